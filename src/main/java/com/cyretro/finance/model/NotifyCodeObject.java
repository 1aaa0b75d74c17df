/*
 * Pairs an int request code with an int number, with plain accessors.
 */
package com.cyretro.finance.model;

public class NotifyCodeObject {
    private int requestCode;
    private int number;

    public NotifyCodeObject(int requestCode, int number) {
        this.requestCode = requestCode;
        this.number = number;
    }
    /**
     * Both fields end up 0 here: requestCode is assigned 0 and number keeps the int default.
     */
    public NotifyCodeObject() {
        this.requestCode = 0;
    }

    public int getNumber() {
        return number;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }


}
