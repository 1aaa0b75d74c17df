/*
 * Describes one selectable repeat frequency: the int value of a CommonEnum.RecurringType, a string
 * resource ID for its name, the selection flags check and isOther, and an optional dayOfWeek
 * string; both flags start false and are changed only through setters.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

public class RecurringFrequency {
    private int resIDRepeatTypeName;
    private int repeatTypeValue;
    private boolean isOther;
    private boolean check;
    private String dayOfWeek;
    /**
     * Turns the enum into its int value and resolves it again through getRecurringTypeEnum before
     * storing it; a null argument throws NullPointerException at getValue().
     */
    public RecurringFrequency(CommonEnum.RecurringType repeatTypeEnum) {
        repeatTypeValue = CommonEnum.RecurringType.getRecurringTypeEnum(repeatTypeEnum.getValue()).getValue();
        resIDRepeatTypeName = CommonEnum.RecurringType.resTitleID;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public int getRepeatTypeValue() {
        return repeatTypeValue;
    }

    public int getResIDRepeatTypeName() {
        return resIDRepeatTypeName;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isOther() {
        return isOther;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    public void setRepeatTypeValue(int repeatTypeValue) {
        this.repeatTypeValue = repeatTypeValue;
    }

    public void setResIDRepeatTypeName(int resIDRepeatTypeName) {
        this.resIDRepeatTypeName = resIDRepeatTypeName;
    }
}
