package mvp.customview.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The month range picker reports whole months: the first day of the "from" month and the last day
 * of the "to" month, and nothing when "to" lies before "from".
 */
@RunWith(RobolectricTestRunner.class)
public class MonthPickerDialogFragmentTest {
    private final CalendarDay[] result = new CalendarDay[2];

    private MonthPickerDialogFragment picker(CalendarDay from, CalendarDay to) {
        MonthPickerDialogFragment dialog = new MonthPickerDialogFragment();
        dialog.rangeListener = (fromDate, toDate) -> {
            result[0] = fromDate;
            result[1] = toDate;
        };
        dialog.fromDate = from;
        dialog.toDate = to;
        return dialog;
    }

    @Test
    public void positiveReportsTheFirstDayOfFromAndTheLastDayOfTo() {
        picker(CalendarDay.from(2024, 0, 15), CalendarDay.from(2024, 1, 10)).defaultListener().onPositive(null);

        assertEquals(CalendarDay.from(2024, 0, 1), result[0]);
        assertEquals(CalendarDay.from(2024, 1, 29), result[1]);
    }

    @Test
    public void aRangeEndingBeforeItStartsIsNotReported() {
        picker(CalendarDay.from(2024, 5, 1), CalendarDay.from(2024, 2, 31)).defaultListener().onPositive(null);

        assertNull(result[0]);
    }
}
