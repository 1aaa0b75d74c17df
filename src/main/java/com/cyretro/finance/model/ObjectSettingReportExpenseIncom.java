/*
 * Holds the choices the user made for the report screen: the date-range items, the chosen
 * accounts, and transfer and lend check flags. The setters keep the list references they are
 * given, so changes a caller makes to a list later are seen here too.
 */
package com.cyretro.finance.model;

import java.util.ArrayList;

/**
 *Setting người dùng chọn cho screen report.
 */
public class ObjectSettingReportExpenseIncom {
    /**
     * Both lists are null until their setters run, because no empty default is created.
     */
    private ArrayList<ChooseDateReportItem> listChooseDateReportItem;
    private ArrayList<Account> chooseAccountReportItem;
    /**
     * Both flags start false.
     */
    private boolean isCheckTransfer;
    private boolean ischeckLend;


    public ArrayList<Account> getChooseAccountReportItem() {
        return chooseAccountReportItem;
    }

    public ArrayList<ChooseDateReportItem> getListChooseDateReportItem() {
        return listChooseDateReportItem;
    }

    public boolean isCheckTransfer() {
        return isCheckTransfer;
    }

    public boolean ischeckLend() {
        return ischeckLend;
    }

    public void setCheckTransfer(boolean checkTransfer) {
        isCheckTransfer = checkTransfer;
    }

    public void setChooseAccountReportItem(ArrayList<Account> chooseAccountReportItem) {
        this.chooseAccountReportItem = chooseAccountReportItem;
    }

    public void setIscheckLend(boolean ischeckLend) {
        this.ischeckLend = ischeckLend;
    }

    public void setListChooseDateReportItem(ArrayList<ChooseDateReportItem> listChooseDateReportItem) {
        this.listChooseDateReportItem = listChooseDateReportItem;
    }
}
