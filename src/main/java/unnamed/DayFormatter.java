package unnamed;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Allows you to customize the day of month labels.
 */
public interface DayFormatter {
    /**
     * Default day formatter
     */
    DayFormatter DEFAULT = new DefaultDayFormatter();

    /**
     * Format a day for display
     *
     * @param day value to format
     * @return formatted day
     */
    String formatDay(CalendarDay day);
}
