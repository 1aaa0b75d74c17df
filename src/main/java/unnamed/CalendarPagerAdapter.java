/*
 * Supplies calendar pages to a pager and keeps the live pages in step with the adapter's display
 * settings. Most setters store their value on the adapter and push it to each view in pageViews.
 * instantiateItem applies the stored values to a new page before adding it, and destroyItem drops
 * the page from pageViews. Page count, positions and dates come from a DateRange2 that the
 * subclass builds in createAdapter each time setDateRange runs, including once from the
 * constructor. Selected dates live in one list that is pruned against minDate and maxDate before
 * it is handed to the views.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CalendarPagerAdapter<V extends CalendarPagerView> extends BasePagerAdapter {

    /**
     * Holds the pages that have been instantiated and not yet destroyed; every broadcasting setter
     * iterates this deque.
     */
    public final ArrayDeque<V> pageViews;
    public final CalendarDay today;

    public final MaterialCalendarView calendarView;

    /**
     * The constructor's setDateRange call builds this, and each later setDateRange call rebuilds
     * it; getCount, getItemAt and getPosition all read it.
     */
    public DateRange2 adapter;

    public DayLabelFormatter titleFormatter = null;
    /**
     * Null means the value was never set, and instantiateItem skips applying a null value to a new
     * page.
     */
    public Integer selectionColor = null;
    public Integer dateTextAppearance = null;
    public Integer weekDayTextAppearance = null;
    public int showOtherDates = 4;

    public CalendarDay minDate = null;
    public CalendarDay maxDate = null;
    public List<CalendarDay> selectedDates = new ArrayList<>();
    public WeekDayFormatter weekDayFormatter = WeekDayFormatter.DEFAULT;
    public DayFormatter dayFormatter = DayFormatter.DEFAULT;
    public List<DayDecorator> decorators = new ArrayList<>();
    /**
     * Stays null until updateDecorators runs, and then holds only the decorators whose facade
     * ended up decorated.
     */
    public List<ResourcePair> dayViewDecorators = null;
    public boolean selectionEnabled = true;

    public CalendarPagerAdapter(MaterialCalendarView mcv) {
        this.calendarView = mcv;
        this.today = CalendarDay.n();
        this.pageViews = new ArrayDeque<>();
        this.pageViews.iterator();
        // This calls the abstract createAdapter before any subclass constructor body has run, so
        // the subclass's own fields are still unset at that point.
        setDateRange(null, null);
    }

    /**
     * @param position The position of the page to create.
     * @return The view that will be paged.
     */
    public abstract V createView(int position);

    /**
     * @param view The view to look up.
     * @return The position in the adapter of this view, or a negative value if it is gone.
     */
    public abstract int indexOfView(V view);

    public abstract DateRange2 createAdapter(CalendarDay minDate, CalendarDay maxDate);

    public abstract boolean isViewOf(Object object);

    public void updateDecorators() {
        dayViewDecorators = new ArrayList<>();
        // Each decorator fills a fresh facade, and a decorator whose facade is not decorated is
        // dropped. An empty decorator list therefore yields an empty, non-null list.
        for (DayDecorator decorator : decorators) {
            final DayViewFacade facade = new DayViewFacade();
            decorator.setDecorator(facade);
            if (facade.isDecorated()) {
                dayViewDecorators.add(new ResourcePair(decorator, facade));
            }
        }
        // Every view receives the same list instance.
        for (V v : pageViews) {
            v.setDayViewDecorators(dayViewDecorators);
        }
    }

    /**
     * call each view to refresh its selected dates
     */
    public final void refreshSelectedDates() {
        // Pruning first keeps views from being given dates that the current bounds reject.
        removeOutOfRangeSelections();
        for (V v : pageViews) {
            v.setSelectedDates(selectedDates);
        }
    }

    public CalendarPagerAdapter<?> copyStateTo(CalendarPagerAdapter<?> other) {
        other.titleFormatter = this.titleFormatter;
        other.selectionColor = this.selectionColor;
        other.dateTextAppearance = this.dateTextAppearance;
        other.weekDayTextAppearance = this.weekDayTextAppearance;
        other.showOtherDates = this.showOtherDates;
        other.minDate = this.minDate;
        other.maxDate = this.maxDate;
        // The two lists and dayViewDecorators are shared by reference rather than copied, so later
        // edits made through either adapter are seen by both. pageViews, today and the range
        // adapter stay separate.
        other.selectedDates = this.selectedDates;
        other.weekDayFormatter = this.weekDayFormatter;
        other.dayFormatter = this.dayFormatter;
        other.decorators = this.decorators;
        other.dayViewDecorators = this.dayViewDecorators;
        other.selectionEnabled = this.selectionEnabled;
        return other;
    }

    public void setDateSelected(CalendarDay day, boolean selected) {
        boolean changed;
        // Duplicates are ignored: selecting an already-selected day, or deselecting an absent one,
        // leaves changed false and skips the refresh.
        if (selected) {
            if (!selectedDates.contains(day)) {
                selectedDates.add(day);
                changed = true;
            } else {
                changed = false;
            }
        } else {
            changed = selectedDates.contains(day);
            if (changed) {
                selectedDates.remove(day);
            }
        }

        if (changed) {
            refreshSelectedDates();
        }
    }

    public void setDateTextAppearance(int taId) {
        // Zero is ignored, which lets the getters use 0 to mean the value was never set.
        if (taId == 0) {
            return;
        }
        this.dateTextAppearance = taId;
        for (V v : pageViews) {
            v.setDateTextAppearance(taId);
        }
    }

    public void setDayFormatter(DayFormatter formatter) {
        dayFormatter = formatter;
        for (V v : pageViews) {
            v.setDayFormatter(formatter);
        }
    }

    /**
     * @param decorators Set of decorator to use in the calendar
     */
    public void setDecorators(List<DayDecorator> decorators) {
        this.decorators = decorators;
        updateDecorators();
    }

    /**
     * @param min the minimum set of day to show
     * @param max the maximum set of day to show
     */
    public void setDateRange(CalendarDay min, CalendarDay max) {
        // The raw bounds, which may be null, are what the views and the pruning see; the fallback
        // below affects only the page range.
        this.minDate = min;
        this.maxDate = max;
        for (V v : pageViews) {
            v.setMinimumDate(min);
            v.setMaximumDate(max);
        }

        // With no bound, the range adapter is built from today.i() shifted by 200 in each
        // direction, keeping today's h() and g() unchanged.
        if (min == null) {
            min = CalendarDay.b(
                today.i() - 200,
                today.h(),
                today.g()
            );
        }
        if (max == null) {
            max = CalendarDay.b(
                today.i() + 200,
                today.h(),
                today.g()
            );
        }

        this.adapter = createAdapter(min, max);
        // The order matters here. The new range adapter must exist before the pager is told the
        // data changed, and selections are pruned against the new bounds afterwards.
        this.notifyDataSetChanged();
        refreshSelectedDates();
    }

    /**
     * @param color set when setSelectionEnabled to true
     */
    public void setSelectionColor(int color) {
        this.selectionColor = color;
        for (V v : pageViews) {
            v.setSelectionColor(color);
        }
    }

    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;
        for (V v : pageViews) {
            v.setSelectionEnabled(selectionEnabled);
        }
    }

    /**
     * Set a flag to display or not dates outside of the current month
     *
     */
    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        for (V v : pageViews) {
            v.setShowOtherDates(showOtherDates);
        }
    }

    public void setWeekDayFormatter(WeekDayFormatter formatter) {
        this.weekDayFormatter = formatter;
        for (V v : pageViews) {
            v.setWeekDayFormatter(formatter);
        }
    }

    public void setWeekDayTextAppearance(int taId) {
        if (taId == 0) {
            return;
        }
        this.weekDayTextAppearance = taId;
        for (V v : pageViews) {
            v.setWeekDayTextAppearance(taId);
        }
    }

    public void setTitleFormatter(DayLabelFormatter titleFormatter) {
        // Pages are not updated here, because only getPageTitle reads the formatter.
        this.titleFormatter = titleFormatter;
    }

    public final void removeOutOfRangeSelections() {
        // After a removal, i is decremented so that the element that shifted into slot i is
        // checked next. For example, removing index 1 of three dates re-examines the old index 2
        // at index 1.
        for (int i = 0; i < selectedDates.size(); i++) {
            CalendarDay date = selectedDates.get(i);
            if (minDate != null && minDate.k(date)) {
                selectedDates.remove(i);
                // Each removed date is passed to calendarView.D.
                calendarView.D(date);
                i--;
            } else if (maxDate != null && maxDate.l(date)) {
                selectedDates.remove(i);
                calendarView.D(date);
                i--;
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        V view = (V) object;
        // Removing the view from pageViews stops later setters from reaching a destroyed page.
        pageViews.remove(view);
        container.removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns -2 for objects that aren't this adapter's views, for views without a first day,
        // and for views whose index is negative; otherwise it returns the adapter index.
        if (!isViewOf(object)) {
            return -2;
        }
        V current = (V) object;
        if (current.getFirstViewDay() == null) {
            return -2;
        }
        int index = indexOfView(current);
        if (index < 0) {
            return -2;
        }
        return index;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titleFormatter == null ? "" : this.titleFormatter.format(this.getItemAt(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V pageView = createView(position);
        pageView.setContentDescription(calendarView.getCalendarContentDescription());
        // Alpha starts at 0 here, and nothing in this adapter raises it.
        pageView.setAlpha(0);
        pageView.setSelectionEnabled(selectionEnabled);
        pageView.setWeekDayFormatter(weekDayFormatter);
        pageView.setDayFormatter(dayFormatter);
        if (selectionColor != null) {
            pageView.setSelectionColor(selectionColor);
        }
        if (dateTextAppearance != null) {
            pageView.setDateTextAppearance(dateTextAppearance);
        }
        if (weekDayTextAppearance != null) {
            pageView.setWeekDayTextAppearance(weekDayTextAppearance);
        }
        pageView.setShowOtherDates(showOtherDates);
        pageView.setMinimumDate(minDate);
        pageView.setMaximumDate(maxDate);
        // Pages receive the shared selectedDates list itself.
        pageView.setSelectedDates(selectedDates);
        container.addView(pageView);
        pageViews.add(pageView);
        // This passes null if updateDecorators has not run yet.
        pageView.setDayViewDecorators(dayViewDecorators);

        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void clearSelections() {
        selectedDates.clear();
        refreshSelectedDates();
    }

    public int getPosition(CalendarDay day) {
        if (day == null) {
            // With no day, the middle page is chosen: a count of 9 gives 4.
            return getCount() / 2;
        }
        // Days for which day.l(minDate) or day.k(maxDate) holds are clamped to the first or last
        // page rather than looked up in the range adapter.
        if (minDate != null && day.l(minDate)) {
            return 0;
        }
        if (maxDate != null && day.k(maxDate)) {
            return getCount() - 1;
        }
        return adapter.indexOf(day);
    }

    public CalendarDay getItemAt(int position) {
        return adapter.getItem(position);
    }

    public DateRange2 getCalendarAdapter() {
        return adapter;
    }

    public List<CalendarDay> getSelectedDates() {
        // Returns a read-only view of the live list, so it reflects later changes but cannot be
        // used to modify the selection.
        return Collections.unmodifiableList(selectedDates);
    }

    public int getShowOtherDates() {
        return showOtherDates;
    }

    public int getSelectionTextAppearance() {
        final Integer temp = this.dateTextAppearance;
        // Returns 0 when no appearance was set, which is the same value the setter ignores.
        return temp == null ? 0 : temp;
    }

    public int getWeekDayTextAppearance() {
        final Integer temp = this.weekDayTextAppearance;
        return temp == null ? 0 : temp;
    }

}
