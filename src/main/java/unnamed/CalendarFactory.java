/*
 * Builds Calendar instances from an optional stored instant and time zone. A null zone falls back
 * to the default zone and a null instant to the current time. The shared EMPTY instance, returned
 * by getEmpty, carries neither.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarFactory {
    public static final CalendarFactory EMPTY = new CalendarFactory(null, null);
    public final Long timeMillis;
    public final TimeZone timeZone;

    public CalendarFactory(Long timeMillis, TimeZone timeZone) {
        this.timeMillis = timeMillis;
        this.timeZone = timeZone;
    }

    public Calendar createCalendar(TimeZone timeZone) {
        Calendar calendar;
        if (timeZone == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = Calendar.getInstance(timeZone);
        }
        // Without a stored instant the calendar keeps the current time that getInstance gave it.
        if (timeMillis != null) {
            calendar.setTimeInMillis(timeMillis);
        }
        return calendar;
    }

    public static CalendarFactory getEmpty() {
        return EMPTY;
    }


    public Calendar getCalendar() {
        return createCalendar(this.timeZone);
    }
}
