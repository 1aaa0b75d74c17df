/*
 * A calendar pager with one page per month. MonthRange turns a page position into the first day of
 * that month, counting from the first day of the min date's month, and turns a day back into a
 * position. Days it has built are cached per position.
 */
package unnamed;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class MonthPagerAdapter extends CalendarPagerAdapter<MonthView> {
    public MonthPagerAdapter(MaterialCalendarView mcv) {
        super(mcv);
    }

    @Override
    public boolean isViewOf(Object object) {
        return object instanceof MonthView;
    }

    @Override
    public MonthView createView(int position) {
        return new MonthView(calendarView, getItemAt(position), calendarView.getFirstDayOfWeek());
    }

    @Override
    public DateRange2 createAdapter(CalendarDay minDate, CalendarDay maxDate) {
        return new MonthRange(minDate, maxDate);
    }

    public static class MonthRange implements DateRange2 {

        public final CalendarDay firstMonth;
        public final int monthCount;
        public DayCache<CalendarDay> dayCache = new DayCache<>();

        public MonthRange(CalendarDay minDate, CalendarDay maxDate) {
            // Both ends are moved to day 1, so only i() and h() count in the position arithmetic.
            this.firstMonth = CalendarDay.b(minDate.i(), minDate.h(), 1);

            CalendarDay lastMonth = CalendarDay.b(maxDate.i(), maxDate.h(), 1);
            // indexOfDay gives 0 for firstMonth, so a range whose max date falls in the same month
            // as the min date has exactly one page.
            monthCount = 1 + indexOfDay(lastMonth);
        }

        @Override
        public int indexOfDay(CalendarDay day) {
            int yearDiff = day.i() - firstMonth.i();
            int monthDiff = day.h() - firstMonth.h();
            // Each step in i() is worth 12 positions and each step in h() is worth one.
            return yearDiff * 12 + monthDiff;
        }

        @Override
        public CalendarDay getItem(int position) {
            CalendarDay cached = dayCache.get(position);
            if (cached != null) {
                return cached;
            }

            int yearOffset = position / 12;
            int monthOffset = position % 12;
            int year = firstMonth.i() + yearOffset;
            int month = firstMonth.h() + monthOffset;
            // Position 14 from a firstMonth with h() = 11 gives i() + 1 and 11 + 2 = 13. That
            // wraps to i() + 2 and h() = 1.
            if (month >= 12) {
                year++;
                month -= 12;
            }
            CalendarDay day = CalendarDay.b(year, month, 1);
            dayCache.put(position, day);
            return day;
        }

        @Override
        public int getCount() {
            return monthCount;
        }
    }

    @Override
    public int indexOfDay(MonthView monthView) {
        CalendarDay day = monthView.getMonth();
        return getCalendarAdapter().indexOfDay(day);
    }

}
