package com.cyretro.finance.model;

/**
 * A reminder option of a recurring transaction and whether it is picked.
 */
public class OptionsNotificationRecurring {
    private int optionTypeValue;
    private boolean check;

    public OptionsNotificationRecurring(int optionTypeValue) {
        this.optionTypeValue = optionTypeValue;
    }

    public int getOptionTypeValue() {
        return optionTypeValue;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
