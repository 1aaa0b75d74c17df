/*
 * Bolds the text of one stored calendar day wherever the calendar view asks whether to decorate
 * it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Shows one day of a calendar in bold.
 */
public class DateDecorator implements DayViewDecorator {
    public final Context context;
    public final CalendarDay day;

    public DateDecorator(Context context, CalendarDay day) {
        this.context = context;
        this.day = day;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null stored day matches nothing, so every day is left plain.
        return this.day != null && this.day.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Runs only for days that passed shouldDecorate.
        view.addSpan(new StyleSpan(Typeface.BOLD));
    }
}
