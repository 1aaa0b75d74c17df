package unnamed;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface DayDecorator {

    /**
     * Called per calendar day. setDecorator supplies the appearance to apply.
     */
    boolean shouldDecorate(CalendarDay day);
    void setDecorator(DayViewAppearance view);
}
