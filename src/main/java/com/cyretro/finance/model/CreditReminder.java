package com.cyretro.finance.model;

/**
 * A credit card reminder option and whether it is picked.
 */
public class CreditReminder {
    private String name;
    private boolean check;

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setName(String name) {
        this.name = name;
    }
}
