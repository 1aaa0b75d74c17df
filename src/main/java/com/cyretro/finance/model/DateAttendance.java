package com.cyretro.finance.model;

/**
 * The coins given for each day of a week of check-ins, as the remote configuration sends them.
 */
public class DateAttendance {
    private int Date1;
    private int Date2;
    private int Date3;
    private int Date4;
    private int Date5;
    private int Date6;
    private int Date7;

    public int getDate1() {
        return Date1;
    }

    public int getDate2() {
        return Date2;
    }

    public int getDate3() {
        return Date3;
    }

    public int getDate4() {
        return Date4;
    }

    public int getDate5() {
        return Date5;
    }

    public int getDate6() {
        return Date6;
    }

    public int getDate7() {
        return Date7;
    }
}
