package unnamed;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class MonthLabelFormatter implements DayLabelFormatter {

    public final CharSequence[] monthLabels;

    /**
     * Create a new formatter that uses the provided array of labels to represent months. The array
     * must represent Jan - Dec at the respective indices.
     *
     * @param monthLabels CharSequence array to use
     */
    public MonthLabelFormatter(CharSequence[] monthLabels) {
        if (monthLabels == null) {
            throw new IllegalArgumentException("Label array cannot be null");
        }
        if (monthLabels.length < 12) {
            throw new IllegalArgumentException("Label array is too short");
        }
        this.monthLabels = monthLabels;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return new SpannableStringBuilder().append(monthLabels[day.getMonth()]).append(" ").append(String.valueOf(day.getYear()));
    }
}
