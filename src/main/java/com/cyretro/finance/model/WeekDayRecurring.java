/*
 * Pairs a weekday value with a picked flag for a weekly-repeat chooser.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import java.io.Serializable;

/**
 * A weekday option of a weekly repeat and whether it is picked.
 */
public class WeekDayRecurring implements Serializable {
    private int weekTypeValue;
    private boolean checkWeek;

    public WeekDayRecurring(CommonEnum.CalendarWeekDay weekDay) {
        // Maps the CalendarWeekDay value through getWeekTypeEnum and stores that enum's value, so
        // the stored number follows the week-type numbering; checkWeek starts false.
        this.weekTypeValue = CommonEnum.CalendarWeekDay.getWeekTypeEnum(weekDay.getValue()).getValue();
    }

    public int getWeekTypeValue() {
        return weekTypeValue;
    }

    public boolean isCheckWeek() {
        return checkWeek;
    }

    public void setCheckWeek(boolean checkWeek) {
        this.checkWeek = checkWeek;
    }
}
