/*
 * Formats a CalendarDay as the full stand-alone month name followed by the year, in the default
 * locale at the time the formatter was created.
 */
package unnamed;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MonthTitleFormatter implements DayLabelFormatter {
    public final DateFormat monthFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());

    @Override
    public CharSequence format(CalendarDay calendarDay) {
        // Formats the value returned by f(), reusing one SimpleDateFormat instance.
        return this.monthFormat.format(calendarDay.f());
    }
}
