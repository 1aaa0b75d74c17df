/*
 * Export settings: export and file type codes, a Date range, an account list and an event name.
 */
package com.cyretro.finance.model.entity;

import com.cyretro.finance.model.Account;

import java.util.ArrayList;
import java.util.Date;

public class ExportParamater {
    private int ExportType;
    private int FileType;
    /**
     * Null until set; nothing checks that it comes before ToDate.
     */
    private Date FromDate;
    private Date ToDate;
    private ArrayList<Account> lsAccount;
    /**
     * Public and without accessors, unlike the other fields.
     */
    public String eventName;


    public int getExportType() {
        return ExportType;
    }

    public int getFileType() {
        return FileType;
    }

    public Date getFromDate() {
        return FromDate;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here; null until
     * setLsAccount is called.
     */
    public ArrayList<Account> getLsAccount() {
        return lsAccount;
    }

    public Date getToDate() {
        return ToDate;
    }

    public void setExportType(int exportType) {
        ExportType = exportType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public void setFromDate(Date fromDate) {
        FromDate = fromDate;
    }

    public void setLsAccount(ArrayList<Account> lsAccount) {
        this.lsAccount = lsAccount;
    }

    public void setToDate(Date toDate) {
        ToDate = toDate;
    }
}
