/*
 * Callback for a day in a MaterialCalendarView being selected or deselected, with the selection
 * flag passed in.
 */
package unnamed;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public interface DateSelectedListener {
    void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay calendarDay, boolean selected);
}
