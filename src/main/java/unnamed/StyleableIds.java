/*
 * Pairs four int arrays with constants that name positions inside them. A value read from a typed
 * attribute set is fetched by its index constant, so DatePicker_dp_maxDate = 4 selects the fifth
 * entry of DatePicker. Constants and arrays must change together, because inserting an entry
 * shifts every later index.
 */
package unnamed;

public final class StyleableIds {
    public static final int CalendarView_cv_dateTextAppearance = 0;
    public static final int CalendarView_cv_dividerHorizontal = 1;
    public static final int CalendarView_cv_firstDayOfWeek = 2;
    public static final int CalendarView_cv_focusedMonthDateColor = 3;
    public static final int CalendarView_cv_maxDate = 4;
    public static final int CalendarView_cv_minDate = 5;
    public static final int CalendarView_cv_selectedDateVerticalBar = 6;
    public static final int CalendarView_cv_selectedWeekBackgroundColor = 7;
    public static final int CalendarView_cv_showWeekNumber = 8;
    public static final int CalendarView_cv_shownWeekCount = 9;
    public static final int CalendarView_cv_unfocusedMonthDateColor = 10;
    public static final int CalendarView_cv_weekDayTextAppearance = 11;
    public static final int CalendarView_cv_weekNumberColor = 12;
    public static final int CalendarView_cv_weekSeparatorLineColor = 13;
    /**
     * Fourteen entries, matching indices 0 to 13 declared above; the last index,
     * cv_weekSeparatorLineColor = 13, is the length minus one.
     */
    public static final int[] CalendarView = {2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088};
    public static final int DatePicker_dp_calendarViewShown = 0;
    public static final int DatePicker_dp_dayViewShown = 1;
    public static final int DatePicker_dp_endYear = 2;
    public static final int DatePicker_dp_internalLayout = 3;
    public static final int DatePicker_dp_maxDate = 4;
    public static final int DatePicker_dp_minDate = 5;
    public static final int DatePicker_dp_spinnersShown = 6;
    public static final int DatePicker_dp_startYear = 7;
    public static final int[] DatePicker = {2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131};
    public static final int NumberPicker_internalLayout = 0;
    public static final int NumberPicker_internalMaxHeight = 1;
    public static final int NumberPicker_internalMaxWidth = 2;
    public static final int NumberPicker_internalMinHeight = 3;
    public static final int NumberPicker_internalMinWidth = 4;
    public static final int NumberPicker_selectionDivider = 5;
    public static final int NumberPicker_selectionDividerHeight = 6;
    public static final int NumberPicker_selectionDividersDistance = 7;
    public static final int NumberPicker_solidColor = 8;
    public static final int NumberPicker_virtualButtonPressedDrawable = 9;
    /**
     * Ten entries for indices 0 to 9; unlike the other arrays, these values are not consecutive,
     * so an index cannot be derived by subtracting the first entry.
     */
    public static final int[] NumberPicker = {2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969899, 2130969900, 2130969901, 2130969955, 2130970213};
    /**
     * Indices follow array order, not declaration order: textColor is 1 because
     * android.R.attr.textColor is second in the array below.
     */
    public static final int TextAppearanceCompatStyleable_android_textColor = 1;
    public static final int TextAppearanceCompatStyleable_android_textSize = 0;
    public static final int[] TextAppearanceCompatStyleable = {android.R.attr.textSize, android.R.attr.textColor};
}
