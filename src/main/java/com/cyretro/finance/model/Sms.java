/*
 * Holds one message's sender, body and time, all as strings filled through setters.
 */
package com.cyretro.finance.model;

/**
 * A received SMS: sender address, text and time.
 */
public class Sms {
    private String address;
    private String msg;
    /**
     * A String, so no parsing or time zone is applied here; its format is whatever the setter was
     * given.
     */
    private String time;

    public String getAddress() {
        return address;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
