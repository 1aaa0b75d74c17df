package com.cyretro.finance.model;

import java.util.Date;
import java.util.List;

/**
 * A debt reminder to schedule: its date, the person and whether it is money lent (cho vay).
 */
public class DebitItem {
    private Date date;
    private String relatePerson;
    private boolean choVay;
    private List<Date> lstDates;

    public Date getDate() {
        return date;
    }

    /** Names the reminder of this date (its own alarm code), with the marker that deleteDebitNotifications looks for. */
    public String getDebitID() {
        return (choVay ? "CHOVAY_" : "DIVAY_") + relatePerson + "_" + date.getTime();
    }

    public List<Date> getLstDates() {
        return lstDates;
    }

    public String getRelatePerson() {
        return relatePerson;
    }

    public boolean isChoVay() {
        return choVay;
    }

    public void setChoVay(boolean choVay) {
        this.choVay = choVay;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setLstDates(List<Date> lstDates) {
        this.lstDates = lstDates;
    }

    public void setRelatePerson(String relatePerson) {
        this.relatePerson = relatePerson;
    }
}
