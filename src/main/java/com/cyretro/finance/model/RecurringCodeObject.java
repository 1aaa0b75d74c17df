/*
 * Pairs an int request code with a recurring entry's ID string, set either through the
 * two-argument constructor or through setters after the empty one.
 */
package com.cyretro.finance.model;

public class RecurringCodeObject {
    private int requestCode;
    private String recurringID;

    public RecurringCodeObject(int requestCode, String recurringID) {
        this.requestCode = requestCode;
        this.recurringID = recurringID;
    }

    public RecurringCodeObject() {
    }

    public String getRecurringID() {
        return recurringID;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRecurringID(String recurringID) {
        this.recurringID = recurringID;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
