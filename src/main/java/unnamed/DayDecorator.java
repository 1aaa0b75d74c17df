/*
 * Calendar day decoration: shouldDecorate picks days, setDecorator styles their view.
 */
package unnamed;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public interface DayDecorator {

    boolean shouldDecorate(CalendarDay day);
    void setDecorator(DayViewFacade view);
}
