package com.cyretro.finance.model;

/**
 * A weekday option of a weekly repeat and whether it is picked.
 */
public class WeekDayRecurring {
    private int weekTypeValue;
    private boolean checkWeek;

    public int getWeekTypeValue() {
        return weekTypeValue;
    }

    public boolean isCheckWeek() {
        return checkWeek;
    }

    public void setCheckWeek(boolean checkWeek) {
        this.checkWeek = checkWeek;
    }

    public void setWeekTypeValue(int weekTypeValue) {
        this.weekTypeValue = weekTypeValue;
    }
}
