/*
 * Turns a calendar day into the text shown for it.
 */
package unnamed;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface DayLabelFormatter {

    CharSequence format(CalendarDay day);

}
