/*
 * Fixed int ID constants named after date, time, number-picker and calendar views, for looking
 * those views up by ID.
 */
package unnamed;

public final class ViewIds4 {
    /**
     * Compile-time constants are inlined into callers, so a changed value takes effect only where
     * the callers are rebuilt.
     */
    public static final int amPm = 2131296376;
    public static final int calendar_view = 2131296584;
    public static final int cv_day_names = 2131296798;
    public static final int cv_divider = 2131296799;
    public static final int cv_month_name = 2131296800;
    public static final int datePicker = 2131296805;
    public static final int day = 2131296815;
    public static final int divider = 2131296845;
    public static final int first_divider = 2131296982;
    public static final int hMSPicker = 2131297051;
    public static final int hour = 2131297059;
    public static final int minute = 2131298175;
    public static final int month = 2131298183;
    public static final int np__decrement = 2131298236;
    public static final int np__increment = 2131298237;
    public static final int np__numberpicker_input = 2131298238;
    public static final int pickers = 2131298274;
    public static final int second = 2131298505;
    public static final int second_divider = 2131298506;
    public static final int year = 2131299603;
}
