/*
 * Shows a dialog with a start-date tab and an end-date tab, each backed by a month calendar that
 * can be swapped for an Android DatePicker, and hands the chosen pair to a listener when the user
 * confirms or taps the today button. The fromDate and toDate fields are the shared state: calendar
 * taps, picker scrolling and the today action all write them, and setTimeDisplay copies each
 * change into its label and the title. isFromTabActive and selectedTab decide which calendar the
 * month and year buttons move, while isFromCalendarShown and isToCalendarShown record whether each
 * tab shows its calendar or its picker. Callers obtain an instance through getInstance and must
 * supply both dates through setFromDate and setToDate, or through saved state, before
 * onCreateDialog wires views, decorators and listeners. Two inner decorators paint today's cell
 * and the single selected cell, and a recursive view walk recolors the weekday labels after
 * layout.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserSettingInfo;
import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;
import java.util.Locale;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import mvp.customview.time.MonthPickerViewAnimator;

/**
 * Dialog for picking a from/to date range.
 **/
public class FromToDatePickerFragment extends BaseDialogFragment {

    /**
     * Static, so one value is shared by every instance; getInstance overwrites it on each call,
     * and onConfirmClick reads it to choose which warning dialog to show.
     */
    public static boolean mIsShrinkMode = false;

    /**
     * Callback that receives the final start and end days; it is called only after the dialog has
     * been dismissed.
     */
    public interface OnRangeSelectedListener {
        void onRangeSelected(CalendarDay dateFrom, CalendarDay dateTo);
    }

    /**
     * May stay null; the confirm and today handlers then neither dismiss the dialog nor report a
     * range.
     */
    public OnRangeSelectedListener rangeListener;

    // UI components
    public ImageView yearIcon;
    /**
     * Shown for the start tab and hidden for the end tab by setSelectedTab, while yearIcon does
     * the opposite.
     */
    public ImageView titleIcon;
    /**
     * Tab captions whose alpha drops to 0.7 when their tab is inactive and returns to 1.0 when it
     * is active.
     */
    public CustomTextView tabFromTitle, tabToTitle;
    /**
     * Page switcher holding one page per tab; child 0 is the start page and child 1 the end page,
     * matching selectedTab.
     */
    public MonthPickerViewAnimator monthPickerAnimator;
    /**
     * The two labels show the formatted start and end dates; titleDateText shows the month and
     * year being viewed and also acts as the toggle between calendar and picker.
     */
    public CustomTextViewV2 fromDateLabel, toDateLabel, titleDateText;
    /**
     * Navigation buttons that act on whichever calendar isFromTabActive selects; they are hidden
     * whenever the active tab shows its picker.
     */
    public ImageView btnPrevMonth, btnNextMonth, btnPrevYear, btnNextYear;
    /**
     * The two month calendars, configured identically in onCreateDialog but given separate
     * listeners and decorators.
     */
    public MaterialCalendarView fromCalendarView, toCalendarView;

    // Custom calendar view variables
    public DatePicker fromDatePicker, toDatePicker;
    /**
     * Current selected-day decorators, one per calendar; updateFromDecorator and updateToDecorator
     * swap them so that each calendar carries at most one.
     */
    public SelectedDateDecorator fromDecorator, toDecorator;
    /**
     * Today decorators, created once per dialog build and never replaced.
     */
    public TodayDecorator fromTodayDecorator, toTodayDecorator;

    // State variables
    public boolean isFromTabActive = true;
    /**
     * True while the start tab shows its calendar, false while it shows its picker; kept
     * separately from the end tab so each tab remembers its own mode.
     */
    public boolean isFromCalendarShown = true;
    public boolean isToCalendarShown = true;
    /**
     * Index of the visible tab, 0 for start and 1 for end; the tab click handlers compare against
     * it so that tapping the tab already shown does nothing.
     */
    public int selectedTab = 0;

    // Date variables
    public CalendarDay fromDate;
    /**
     * Together with fromDate, the value reported to the listener; both must be non-null before
     * onCreateDialog runs, because it dereferences them outside any try block.
     */
    public CalendarDay toDate;

    /**
     * Held as fields so every DatePicker.init call passes the same listener instance back in.
     */
    public DatePicker.OnDateChangedListener fromPickerListener =
            (view, year, monthOfYear, dayOfMonth) -> onFromPickerDateChanged(view, year, monthOfYear, dayOfMonth);


    public DatePicker.OnDateChangedListener toPickerListener =
            (view, year, monthOfYear, dayOfMonth) -> onToPickerDateChanged(view, year, monthOfYear, dayOfMonth);

    /**
     * Returns the existing fragment from the activity or creates a new one.
     */
    public static FromToDatePickerFragment getInstance(boolean shrinkMode, FragmentActivity context,
                                                       FromToDatePickerFragment.OnRangeSelectedListener listener) {
        //set shrinkMode
        mIsShrinkMode = shrinkMode;
        Locale locale;
        if (UserSettings.getLanguage().equalsIgnoreCase("vi")) {
            locale = new Locale("vi");
        } else {
            locale = Locale.ENGLISH;
        }

        // The lookup succeeds only if an earlier instance was shown under this exact tag and is
        // still attached; otherwise a fresh fragment is created.
        FromToDatePickerFragment fromToDatePickerFragment = (FromToDatePickerFragment) context.getSupportFragmentManager().findFragmentByTag("TAG_FROM_TO_DATE_FRAGMENT");

        // A found instance is reused with its current dates and view state, so only the listener
        // below is refreshed.
        if (fromToDatePickerFragment == null) {
            fromToDatePickerFragment = createInstance();
        }
        // Always replaces the listener, even on a reused fragment, so the latest caller receives
        // the result.
        fromToDatePickerFragment.rangeListener = listener;
        return fromToDatePickerFragment;
    }

    /**
     * Runs on every picker scroll step, so fromDate and the start label follow the picker live
     * rather than only when the calendar is shown again.
     */
    private void onFromPickerDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // Calendar.getInstance still carries the current time of day, but CalendarDay.from keeps
        // only year, month and day, so the time is dropped.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        CalendarDay selectedDay = CalendarDay.from(calendar);

        setTimeDisplay(fromDateLabel, selectedDay);
        fromDate = selectedDay;
    }

    /**
     * Mirror of onFromPickerDateChanged for the end picker, writing toDate and the end label.
     */
    private void onToPickerDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        CalendarDay selectedDay = CalendarDay.from(calendar);

        setTimeDisplay(toDateLabel, selectedDay);
        toDate = selectedDay;
    }

    /**
     * Apply weekday colors for the from-calendar
     *
     * @param foregroundColor color from theme
     */
    private void applyFromWeekColors(int foregroundColor) {
        // Any failure here is logged and swallowed, so weekday labels simply keep their default
        // color.
        try {
            String[] content = getResources().getStringArray(2130903056);
            // The calendar's first child is the container the recursive walk starts from; before
            // layout it can be null, in which case nothing is colored.
            ViewGroup view = (ViewGroup) fromCalendarView.getChildAt(0);
            if (view != null) {
                setWeekdayTextColor(view, foregroundColor);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragmentV2 update weekday colors");
        }
    }

    /**
     * Apply weekday colors for the to-calendar
     *
     * @param foregroundColor color from theme
     */
    private void applyToWeekColors(int foregroundColor) {
        try {
            String[] content = getResources().getStringArray(2130903056);
            // Same walk as for the start calendar, rooted at the end calendar's first child.
            ViewGroup view = (ViewGroup) toCalendarView.getChildAt(0);
            if (view != null) {
                setWeekdayTextColor(view, foregroundColor);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragmentV2 update weekday colors");
        }
    }

    /**
     * Date-selection handler for the end calendar; it is replaced later in onCreateDialog by
     * onToCalendarDateChanged, which does the same work.
     */
    private void onToCalendarSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        setTimeDisplay(toDateLabel, date);
        toDate = date;
        updateToDecorator(date);
    }

    /**
     * Updates the end label and title, stores the day as toDate and moves the selected-day
     * highlight to it.
     */
    private void onToCalendarDateChanged(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        setTimeDisplay(toDateLabel, date);
        toDate = date;
        updateToDecorator(date);
    }

    /**
     * Resets both tabs to today and, when a listener is set, closes the dialog and reports today
     * as both start and end.
     */
    private void onTodayClick(View v) {
        try {
            //set calendar view
            setToday(true);
            // Runs after the start tab's reset, so the title ends up showing the end tab's state,
            // which is also today.
            setToday(false);

            //notify listener
            if (rangeListener != null) {
                // Dismissal comes before the callback, so the listener runs with the dialog
                // already closed.
                dismiss();
                rangeListener.onRangeSelected(fromDate, toDate);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragmentV2 btnToday onClick");
        }
    }

    /**
     * Closes the dialog without calling the listener, leaving fromDate and toDate as they were.
     */
    private void onCancelClick(View v) {
        try {
            dismiss();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragmentV2 btnCancel onClick");
        }
    }

    /**
     * Validates the range by comparing the two days' millisecond values; an end day before the
     * start day shows a warning and keeps the dialog open, and an equal day passes.
     */
    private void onConfirmClick(View v) {
        try {

            //check from/to date
            if (toDate.getDate().getTime() < fromDate.getDate().getTime()) {
                // Shrink mode uses the context-based warning helper, otherwise the activity-based
                // one, each with its own message resource.
                if (mIsShrinkMode) {
                    //safe warning
                    CommonUtils.showWarningDialogSafe(getContext(), getString(2131888949));
                } else {
                    //normal warning
                    CommonUtils.showWarningDialog(getActivity(), getString(2131886999));
                }
            } else {
                //notify listener
                if (rangeListener != null) {
                    // As with the today button, the dialog closes only when a listener is set, and
                    // the listener is called after dismissal.
                    dismiss();
                    rangeListener.onRangeSelected(fromDate, toDate);
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragmentV2 btnConfirm onClick");
        }
    }

    /**
     * Moves the active tab's calendar back one month, then reads the month it now displays to
     * rebuild the title; CalendarDay months are zero-based, so a displayed month index of 2 is
     * written as 3.
     */
    private void onPrevMonthClick(View v) {

        try {
            if (isFromTabActive) {
                // goToPrevious moves the visible page only; the selected day and fromDate stay
                // unchanged.
                fromCalendarView.goToPrevious();
                Calendar shownMonth = Calendar.getInstance();
                shownMonth.setTime(fromCalendarView.getCurrentDate().getDate());
                titleDateText
                        .setText(String.format(getString(2131889016).toString(), shownMonth.get(Calendar.MONTH) + 1, shownMonth.get(Calendar.YEAR)));
            } else {
                toCalendarView.goToPrevious();
                Calendar shownMonth = Calendar.getInstance();
                shownMonth.setTime(toCalendarView.getCurrentDate().getDate());
                titleDateText
                        .setText(String.format(getString(2131889016).toString(), shownMonth.get(Calendar.MONTH) + 1, shownMonth.get(Calendar.YEAR)));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragmentV2 ivBack onClick");
        }
    }

    /**
     * Forward counterpart of onPrevMonthClick, using goToNext on whichever calendar is active.
     */
    private void onNextMonthClick(View v) {
        try {
            if (isFromTabActive) {
                fromCalendarView.goToNext();
                Calendar shownMonth = Calendar.getInstance();
                shownMonth.setTime(fromCalendarView.getCurrentDate().getDate());
                titleDateText
                        .setText(String.format(getString(2131889016).toString(), shownMonth.get(Calendar.MONTH) + 1, shownMonth.get(Calendar.YEAR)));
            } else {
                toCalendarView.goToNext();
                Calendar shownMonth = Calendar.getInstance();
                shownMonth.setTime(toCalendarView.getCurrentDate().getDate());
                titleDateText
                        .setText(String.format(getString(2131889016).toString(), shownMonth.get(Calendar.MONTH) + 1, shownMonth.get(Calendar.YEAR)));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragmentV2 ivNext onClick");
        }
    }

    /**
     * Steps the active calendar back one year while keeping the month, by adding -1 to YEAR on a
     * Calendar built from the displayed date and jumping there with setCurrentDate.
     */
    private void onPrevYearClick(View v) {
        try {

            if (isFromTabActive) {
                Calendar shownMonth = Calendar.getInstance();
                shownMonth.setTime(fromCalendarView.getCurrentDate().getDate());
                // Calendar.add handles the rollover, so a displayed month index 0 in year Y
                // becomes month index 0 in year Y-1, shown in the title as month 1 of Y-1.
                shownMonth.add(Calendar.YEAR, -1);
                fromCalendarView.setCurrentDate(shownMonth.getTime());
                titleDateText
                        .setText(String.format(getString(2131889016).toString(), shownMonth.get(Calendar.MONTH) + 1, shownMonth.get(Calendar.YEAR)));
            } else {
                Calendar shownMonth = Calendar.getInstance();
                shownMonth.setTime(toCalendarView.getCurrentDate().getDate());
                shownMonth.add(Calendar.YEAR, -1);
                toCalendarView.setCurrentDate(shownMonth.getTime());
                titleDateText
                        .setText(String.format(getString(2131889016).toString(), shownMonth.get(Calendar.MONTH) + 1, shownMonth.get(Calendar.YEAR)));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragmentV2 ivBackYear onClick");
        }
    }

    /**
     * Forward counterpart of onPrevYearClick, adding one year to the displayed month of the active
     * calendar.
     */
    private void onNextYearClick(View v) {
        try {
            if (isFromTabActive) {
                Calendar shownMonth = Calendar.getInstance();
                shownMonth.setTime(fromCalendarView.getCurrentDate().getDate());
                shownMonth.add(Calendar.YEAR, 1);
                fromCalendarView.setCurrentDate(shownMonth.getTime());
                titleDateText
                        .setText(String.format(getString(2131889016).toString(), shownMonth.get(Calendar.MONTH) + 1, shownMonth.get(Calendar.YEAR)));
            } else {
                Calendar shownMonth = Calendar.getInstance();
                shownMonth.setTime(toCalendarView.getCurrentDate().getDate());
                shownMonth.add(Calendar.YEAR, 1);
                toCalendarView.setCurrentDate(shownMonth.getTime());
                titleDateText
                        .setText(String.format(getString(2131889016).toString(), shownMonth.get(Calendar.MONTH) + 1, shownMonth.get(Calendar.YEAR)));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragmentV2 ivNextYear onClick");
        }
    }

    /**
     * Switches the active tab between its calendar view and its date picker.
     */
    private void onToggleDatePicker(View v) {

        //toggle picker
        if (isFromTabActive) {
            // On the start tab, shows the picker when the calendar is visible and the calendar
            // when the picker is visible, flipping isFromCalendarShown each time.
            if (isFromCalendarShown) {
                //show picker
                fromDatePicker.setVisibility(View.VISIBLE);
                // The calendar becomes INVISIBLE rather than GONE, so it keeps its layout space
                // while the picker sits on top.
                fromCalendarView.setVisibility(View.INVISIBLE);
                // The picker starts at the calendar's selected day and is given the shared
                // listener; CalendarDay and DatePicker both use zero-based months, so the month is
                // passed through unchanged.
                fromDatePicker.init(fromCalendarView.getSelectedDate().getYear(), fromCalendarView.getSelectedDate().getMonth(),
                        fromCalendarView.getSelectedDate().getDay(), fromPickerListener);

                //update ui
                titleDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231829, 0);

                // Month and year navigation only applies to the calendar, so the four buttons are
                // hidden while the picker is shown.
                btnPrevMonth.setVisibility(View.GONE);
                btnNextMonth.setVisibility(View.GONE);
                btnPrevYear.setVisibility(View.GONE);
                btnNextYear.setVisibility(View.GONE);
                isFromCalendarShown = false;
            } else {
                //show calendar
                isFromCalendarShown = true;
                // Returning to the calendar hides the picker completely and rebuilds the
                // calendar's selection from the picker's current year, month and day.
                fromDatePicker.setVisibility(View.GONE);
                fromCalendarView.setVisibility(View.VISIBLE);
                Calendar pickedDate = Calendar.getInstance();
                pickedDate.set(fromDatePicker.getYear(), fromDatePicker.getMonth(), fromDatePicker.getDayOfMonth());
                //set calendar date
                fromCalendarView.setCurrentDate(pickedDate.getTime());
                // Clearing first leaves exactly one selected day once the picked date is selected.
                fromCalendarView.clearSelection();
                fromCalendarView.setDateSelected(pickedDate.getTime(), true);
                //create custom selected date decorator
                updateFromDecorator(CalendarDay.from(pickedDate));

                //update ui
                titleDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231826, 0);
                btnPrevMonth.setVisibility(View.VISIBLE);
                btnNextMonth.setVisibility(View.VISIBLE);
                btnPrevYear.setVisibility(View.VISIBLE);
                btnNextYear.setVisibility(View.VISIBLE);
            }

        } else {
            // Same toggle for the end tab, driven by isToCalendarShown and the end picker and
            // calendar.
            if (isToCalendarShown) {
                //show picker
                toDatePicker.setVisibility(View.VISIBLE);
                toCalendarView.setVisibility(View.INVISIBLE);
                toDatePicker.init(toCalendarView.getSelectedDate().getYear(), toCalendarView.getSelectedDate().getMonth(), toCalendarView
                        .getSelectedDate().getDay(), toPickerListener);

                //update ui
                titleDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231829, 0);
                btnPrevMonth.setVisibility(View.GONE);
                btnNextMonth.setVisibility(View.GONE);
                btnPrevYear.setVisibility(View.GONE);
                btnNextYear.setVisibility(View.GONE);
                isToCalendarShown = false;
            } else {
                //show calendar
                isToCalendarShown = true;
                toDatePicker.setVisibility(View.GONE);
                toCalendarView.setVisibility(View.VISIBLE);
                Calendar pickedDate = Calendar.getInstance();
                pickedDate.set(toDatePicker.getYear(), toDatePicker.getMonth(), toDatePicker.getDayOfMonth());
                //set calendar date
                toCalendarView.setCurrentDate(pickedDate.getTime());
                toCalendarView.clearSelection();
                toCalendarView.setDateSelected(pickedDate.getTime(), true);
                //create custom selected date decorator
                updateToDecorator(CalendarDay.from(pickedDate));

                //update ui
                titleDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231826, 0);
                btnPrevMonth.setVisibility(View.VISIBLE);
                btnNextMonth.setVisibility(View.VISIBLE);
                btnPrevYear.setVisibility(View.VISIBLE);
                btnNextYear.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Switches to the start tab only when the end tab is showing; tapping the start tab while it
     * is already active does nothing beyond the delay call.
     */
    private void onFromTabClick(View v) {

        CommonUtils.disableViewAfterDelay(v);
        // selectedTab is 1 while the end page is shown, so this check is what lets the switch
        // happen.
        if (selectedTab == 1) {
            //set active tab
            setSelectedTab(0 + 0, true);
            // setSelectedTab does not touch isFromTabActive, so it is set here so that the
            // navigation and toggle handlers act on the start calendar.
            isFromTabActive = true;
            if (isFromCalendarShown) {
                btnNextMonth.setVisibility(View.VISIBLE);
                btnPrevMonth.setVisibility(View.VISIBLE);
                btnPrevYear.setVisibility(View.VISIBLE);
                btnNextYear.setVisibility(View.VISIBLE);
            } else {
                btnNextMonth.setVisibility(View.GONE);
                btnPrevMonth.setVisibility(View.GONE);
                btnPrevYear.setVisibility(View.GONE);
                btnNextYear.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Mirror of onFromTabClick: switches to the end page only from the start page and points
     * isFromTabActive at the end calendar.
     */
    private void onToTabClick(View v) {
        CommonUtils.disableViewAfterDelay(v);
        if (selectedTab == 0) {
            //set active tab
            setSelectedTab(1, true);
            isFromTabActive = false;
            if (isToCalendarShown) {
                btnNextMonth.setVisibility(View.VISIBLE);
                btnPrevMonth.setVisibility(View.VISIBLE);
                btnPrevYear.setVisibility(View.VISIBLE);
                btnNextYear.setVisibility(View.VISIBLE);
            } else {
                btnNextMonth.setVisibility(View.GONE);
                btnPrevMonth.setVisibility(View.GONE);
                btnPrevYear.setVisibility(View.GONE);
                btnNextYear.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Runs when a day is tapped on the start calendar: updates the label and title, stores
     * fromDate and moves the highlight to that day.
     */
    private void onFromCalendarSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        setTimeDisplay(fromDateLabel, date);
        fromDate = date;
        updateFromDecorator(date);
    }

    /**
     * Creates a new fragment with empty arguments.
     */
    public static FromToDatePickerFragment createInstance() {

        // The arguments bundle stays empty; the dates reach the fragment through setFromDate and
        // setToDate, not through arguments.
        Bundle args = new Bundle();
        FromToDatePickerFragment fragment = new FromToDatePickerFragment();
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Find and color all potential week date labels
     *
     * @param parent
     * @param textColor
     */
    public final void findAndColorWeekLabels(ViewGroup parent, int textColor) {
        // Looks only at grandchildren and below: direct children of parent are descended into but
        // never recolored, plain TextViews one level further down are recolored and resized, and
        // deeper groups are passed to setWeekdayTextColor.
        try {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // Called with the window's root view, so the walk covers every plain TextView at
                // least two levels below that root, not just the calendar's.
                if (child instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) child;
                    for (int j = 0; j < group.getChildCount(); j++) {
                        View subChild = group.getChildAt(j);
                        // Views of either custom text type are skipped even when they extend
                        // TextView, which leaves those labels with their own styling.
                        if (subChild instanceof TextView && !(subChild instanceof CustomTextView) && !(subChild instanceof CustomTextViewV2)) {
                            TextView textView = (TextView) subChild;
                            textView.setTextColor(textColor);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131166198));
                        } else if (subChild instanceof ViewGroup) {
                            // Recursively check deeper
                            setWeekdayTextColor((ViewGroup) subChild, textColor);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "FromToDatePickerFragmentV2 findAndColorWeekLabels");
        }
    }

    /**
     * Recursively colors plain text views
     *
     * @param parent
     * @param textColor
     */
    public final void setWeekdayTextColor(ViewGroup parent, int textColor) {
        // Depth-first walk that recolors and resizes every plain TextView under parent and
        // recurses into nested groups; each level has its own try, so a failure inside one subtree
        // is logged and the walk carries on with the siblings of that subtree.
        try {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);

                // The text size comes from a dimension resource read in pixels and is applied with
                // COMPLEX_UNIT_PX, so it is not scaled a second time.
                if (child instanceof TextView && !(child instanceof CustomTextView) && !(child instanceof CustomTextViewV2)) {
                    // Only color plain TextViews, skip custom text views
                    TextView textView = (TextView) child;
                    textView.setTextColor(textColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131166198));
                } else if (child instanceof ViewGroup) {
                    // Recursively search deeper
                    setWeekdayTextColor((ViewGroup) child, textColor);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "FromToDatePickerFragmentV2 findAndSetTextColorForWeekdayLabels");
        }
    }

    /**
     * Builds the whole dialog view; the restore step runs first because the date pickers and
     * titles set up further down read fromDate and toDate directly.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // After a configuration change the dates come back from the bundle written in
        // onSaveInstanceState, so the dialog reopens on the same range.
        if (savedInstanceState != null) {
            fromDate = savedInstanceState.getParcelable("FROM_DATE");
            toDate = savedInstanceState.getParcelable("TO_DATE");
        }
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View content;
        // The style is applied with force set to false, so attributes already defined on the
        // activity's theme are left as they are.
        getActivity().getTheme().applyStyle(2131952411, false);
        // The main page is passed only to provide layout parameters, and attachToRoot is false, so
        // the view is attached later by the dialog builder.
        content = inflater.inflate(2131493267, (ViewGroup) getActivity().findViewById(R.id.mainPage), false);

        //init variable
        yearIcon = content.findViewById(R.id.ivIconYear);
        titleIcon = content.findViewById(R.id.ivIconTitle);
        tabFromTitle = content.findViewById(R.id.tvTabFromTitle);
        tabToTitle = content.findViewById(R.id.tvTabToTitle);
        titleDateText = content.findViewById(R.id.tvTitleCurrentDate);
        btnPrevMonth = content.findViewById(R.id.ivBack);
        btnNextMonth = content.findViewById(R.id.ivNext);
        btnPrevYear = content.findViewById(R.id.ivBackYear);
        btnNextYear = content.findViewById(R.id.ivNextYear);
        //custom calendar variable
        fromCalendarView = content.findViewById(R.id.materialCalendarViewFrom);

        // Get theme colors
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{2130970114, 2130970108, 2130968966});
        // Each theme attribute falls back to a fixed color resource when the theme does not define
        // it; the three ints are copied into locals here, so the later recycle does not affect the
        // listeners that capture them.
        int titleColor = typedArray.getColor(0, ContextCompat.getColor(getContext(), 2131099772));
        int colorPrimary = typedArray.getColor(1, ContextCompat.getColor(getContext(), 2131100828));
        int colorText = typedArray.getColor(2, ContextCompat.getColor(getContext(), 2131100045));

        // The calendar's own top bar is hidden, because the title text and the four arrow buttons
        // replace its header.
        fromCalendarView.setHeaderTextAppearance(2131951939);
        fromCalendarView.setDateTextAppearance(2131951939);
        fromCalendarView.setWeekDayTextAppearance(2131951940);
        fromCalendarView.setSelectionColor(colorPrimary);
        fromCalendarView.setTopbarVisible(false);

        // Post a callback to handle weekday color.
        fromCalendarView.post(() -> applyFromWeekColors(colorText));

        // Also handle when the view gets attached to window
        fromCalendarView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Attachment can happen after the posted callback, so the labels are recolored again
            // here, starting from the whole root view.
            @Override
            public void onViewAttachedToWindow(View v) {
                // Apply colors again when view is attached
                ViewGroup calendarDecorView = (ViewGroup) fromCalendarView.getRootView();
                findAndColorWeekLabels(calendarDecorView, colorText);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        //from today decorator
        fromTodayDecorator = new TodayDecorator();
        // The today decorator is added before the decorator that tints all days, and the
        // selected-day decorator is added later still by updateFromDecorator.
        fromCalendarView.addDecorator(fromTodayDecorator);

        // Applies the title color to every day cell, since shouldDecorate always returns true.
        fromCalendarView.addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(titleColor));
            }

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                return true;
            }
        });

        //custom calendar variable
        toCalendarView = content.findViewById(R.id.materialCalendarViewTo);

        // The end calendar gets the same appearance, colors and decorators as the start calendar
        // so both tabs look alike.
        toCalendarView.setHeaderTextAppearance(2131951939);
        toCalendarView.setDateTextAppearance(2131951939);
        toCalendarView.setWeekDayTextAppearance(2131951940);
        toCalendarView.setSelectionColor(colorPrimary);
        toCalendarView.setTopbarVisible(false);

        // Post a callback to handle weekday color.
        toCalendarView.post(() -> applyToWeekColors(colorText));

        // Also handle when the view gets attached to window
        toCalendarView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Apply colors again when view is attached
                ViewGroup calendarDecorView = (ViewGroup) toCalendarView.getRootView();
                findAndColorWeekLabels(calendarDecorView, colorText);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        //to today decorator
        toTodayDecorator = new TodayDecorator();
        toCalendarView.addDecorator(toTodayDecorator);

        // Same all-days color decorator as on the start calendar.
        toCalendarView.addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(titleColor));
            }

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                return true;
            }
        });
        // Recycled only after both calendars have read their colors; the values were copied out
        // earlier, so nothing reads the array afterwards.
        typedArray.recycle();

        //from picker
        fromDatePicker = content.findViewById(R.id.datePickerFrom);

        //to picker
        toDatePicker = content.findViewById(R.id.datePickerTo);

        //picker animation
        monthPickerAnimator = content.findViewById(R.id.vsMonthDatePicker);

        //labels for from/to date
        fromDateLabel = content.findViewById(R.id.tvFromDateLabel);
        toDateLabel = content.findViewById(R.id.tvToDateLabel);

        //tabs
        RelativeLayout tabFrom = content.findViewById(R.id.tabFrom);
        RelativeLayout tabTo = content.findViewById(R.id.tabTo);

        btnPrevMonth.setOnClickListener(v -> onPrevMonthClick(v));

        btnNextMonth.setOnClickListener(v -> onNextMonthClick(v));

        btnPrevYear.setOnClickListener(v -> onPrevYearClick(v));

        btnNextYear.setOnClickListener(v -> onNextYearClick(v));

        // Both pickers start hidden, matching isFromCalendarShown and isToCalendarShown starting
        // as true.
        fromDatePicker.setVisibility(View.GONE);
        toDatePicker.setVisibility(View.GONE);

        // Tapping the title toggles the active tab between its calendar and its picker.
        titleDateText.setOnClickListener(v -> onToggleDatePicker(v));

        tabFrom.setOnClickListener(v -> onFromTabClick(v));

        tabTo.setOnClickListener(v -> onToTabClick(v));

        //set active tab
        setSelectedTab(selectedTab, true);

        //set value to calendar
        fromCalendarView.setOnDateChangedListener((widget, date, selected) -> onFromCalendarSelected(widget, date, selected));
        fromCalendarView.setOnMonthChangedListener((widget, date) -> onFromMonthChanged(widget, date));

        //to calendar
        toCalendarView.setOnDateChangedListener((widget, date, selected) -> onToCalendarSelected(widget, date, selected));
        toCalendarView.setOnMonthChangedListener((widget, date) -> onToMonthChanged(widget, date));

        // set datepicker from
        fromDatePicker.init(fromDate.getYear(), fromDate.getMonth(), fromDate.getDay(), fromPickerListener);
        // set default title month picker
        titleDateText
                .setText(String.format(getString(2131889016).toString(), fromDate.getMonth() + 1, fromDate.getYear()));

        // replace the to-calendar date listener
        toCalendarView.setOnDateChangedListener((widget, date, selected) -> onToCalendarDateChanged(widget, date, selected));

        // set datepicker to
        toDatePicker.init(toDate.getYear(), toDate.getMonth(), toDate.getDay(), toPickerListener);

        // Selects both stored dates on their calendars, scrolls each calendar to its month,
        // installs the selected-day decorators and fills both labels.
        setFromAndToDate(fromDate, toDate);

        // Makes isFromTabActive agree with the page actually shown, which can differ from the
        // default when a reused or restored fragment is built again.
        if (monthPickerAnimator.getDisplayedChild() == 0) {
            isFromTabActive = true;
            titleDateText
                    .setText(String.format(getString(2131889016).toString(), fromDate.getMonth() + 1, fromDate.getYear()));
        } else {
            isFromTabActive = false;
            titleDateText.setText(String.format(getString(2131889016).toString(), toDate.getMonth() + 1, toDate.getYear()));
        }

        // The three action buttons are custom text views with click handlers rather than the
        // dialog's own buttons.
        CustomTextViewV2 btnToday = content.findViewById(R.id.btnToday);
        CustomTextViewV2 btnCancel = content.findViewById(R.id.btnCancel);
        CustomTextViewV2 btnConfirm = content.findViewById(R.id.btnConfirm);

        btnToday.setOnClickListener(v -> onTodayClick(v));

        btnCancel.setOnClickListener(v -> onCancelClick(v));

        btnConfirm.setOnClickListener(v -> onConfirmClick(v));

        // Build dialog
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        // The whole layout becomes the dialog's view, so the builder adds no title or buttons of
        // its own.
        builder.setView(content);

        android.app.AlertDialog alertDialog = builder.create();
        // The window can be null, in which case the dialog keeps the default background.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow()
                    .setBackgroundDrawable(getContext().getResources().getDrawable(2131231529,
                            getContext().getTheme()));
        }
        return alertDialog;
    }

    /**
     * CalendarDay is Parcelable, so both dates are stored directly under the keys that
     * onCreateDialog reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("FROM_DATE", fromDate);
        outState.putParcelable("TO_DATE", toDate);
    }

    /**
     * Weekday labels can be reset when the fragment comes back, so their color is applied again
     * here, using only the text color attribute.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            //reapply weekday colors
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{2130968966});
            // Falls back to the same color resource as onCreateDialog when the theme does not
            // define the attribute.
            int colorText = typedArray.getColor(0, ContextCompat.getColor(getContext(), 2131100045));
            typedArray.recycle();

            if (fromCalendarView != null) {
                // Each calendar is checked for null, since onResume can run before the views
                // exist, and the walk starts at the calendar's first child just like the posted
                // callbacks.
                ViewGroup calendarContentView = (ViewGroup) fromCalendarView.getChildAt(0);
                if (calendarContentView != null) {
                    setWeekdayTextColor(calendarContentView, colorText);
                }
            }
            if (toCalendarView != null) {
                ViewGroup calendarContentView = (ViewGroup) toCalendarView.getChildAt(0);
                if (calendarContentView != null) {
                    setWeekdayTextColor(calendarContentView, colorText);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "FromToDatePickerFragmentV2 onResume");
        }
    }

    /**
     * setSelectedTab
     *
     * @param position tab index (0 = from, 1 = to)
     * @param isScroll whether to animate the switch
     */
    public void setSelectedTab(int position, boolean isScroll) {

        // Resets the alphas to the start tab's look first, so a position other than 0 or 1 only
        // leaves this default and changes nothing else.
        fromDateLabel.setAlpha(1.0f);
        tabFromTitle.setAlpha(1.0f);
        toDateLabel.setAlpha(0.7f);
        tabToTitle.setAlpha(0.7f);

        // Each case moves the page switcher, rebuilds the title from that tab's date, swaps the
        // icons, sets the alphas and decides whether the navigation buttons are shown from that
        // tab's calendar-or-picker flag.
        switch (position) {
            case 0:
                monthPickerAnimator.setDisplayedChild(0, isScroll);
                titleDateText
                        .setText(String.format(getString(2131889016).toString(), fromDate.getMonth() + 1, fromDate.getYear()));
                titleIcon.setVisibility(View.VISIBLE);
                yearIcon.setVisibility(View.GONE);
                fromDateLabel.setAlpha(1.0f);
                toDateLabel.setAlpha(0.7f);
                tabToTitle.setAlpha(0.7f);
                tabFromTitle.setAlpha(1.0f);
                // selectedTab is updated here but isFromTabActive is not; the callers set that
                // themselves.
                selectedTab = 0;
                // The navigation buttons follow the mode this tab had when it was last left, so a
                // tab left in picker mode comes back without them.
                if (isFromCalendarShown) {
                    btnNextMonth.setVisibility(View.VISIBLE);
                    btnPrevMonth.setVisibility(View.VISIBLE);
                    btnPrevYear.setVisibility(View.VISIBLE);
                    btnNextYear.setVisibility(View.VISIBLE);
                } else {
                    btnNextMonth.setVisibility(View.GONE);
                    btnPrevMonth.setVisibility(View.GONE);
                    btnPrevYear.setVisibility(View.GONE);
                    btnNextYear.setVisibility(View.GONE);
                }
                break;
            // End tab: shows page 1, builds the title from toDate and shows the year icon in place
            // of the title icon.
            case 1:
                monthPickerAnimator.setDisplayedChild(1, isScroll);
                titleDateText.setText(String.format(getString(2131889016).toString(), toDate.getMonth() + 1, toDate.getYear()));
                titleIcon.setVisibility(View.GONE);
                yearIcon.setVisibility(View.VISIBLE);
                selectedTab = 1;
                fromDateLabel.setAlpha(0.7f);
                tabFromTitle.setAlpha(0.7f);
                toDateLabel.setAlpha(1.0f);
                tabToTitle.setAlpha(1.0f);
                if (isToCalendarShown) {
                    btnNextMonth.setVisibility(View.VISIBLE);
                    btnPrevMonth.setVisibility(View.VISIBLE);
                    btnPrevYear.setVisibility(View.VISIBLE);
                    btnNextYear.setVisibility(View.VISIBLE);
                } else {
                    btnNextMonth.setVisibility(View.GONE);
                    btnPrevMonth.setVisibility(View.GONE);
                    btnPrevYear.setVisibility(View.GONE);
                    btnNextYear.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Shows the dialog only if it is not already added.
     *
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing is skipped when the fragment is already added, so a second show call does not
        // add it to the manager again.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    /**
     * set from date, to date
     *
     * @param dateFrom
     * @param dateTo
     */
    public void setFromAndToDate(CalendarDay dateFrom, CalendarDay dateTo) {
        // Any failure is logged and swallowed, which can leave the end side untouched if the start
        // side fails first.
        try {
            // The start picker is initialized here as well; the end picker is not, because
            // onCreateDialog initializes it just before this call.
            fromCalendarView.setDateSelected(dateFrom, true);
            fromDatePicker.init(dateFrom.getYear(), dateFrom.getMonth(), dateFrom.getDay(), fromPickerListener);
            fromCalendarView.setCurrentDate(dateFrom, true);
            updateFromDecorator(dateFrom);

            setTimeDisplay(fromDateLabel, dateFrom);

            // The end calendar gets its selection, visible month, decorator and label in the same
            // order as the start side.
            toCalendarView.setDateSelected(dateTo, true);
            toCalendarView.setCurrentDate(dateTo, true);
            updateToDecorator(dateTo);

            setTimeDisplay(toDateLabel, dateTo);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MonthPickerDialogFragment setFromAndToDate");
        }
    }

    /**
     * Shows the formatted date in the given label and updates the title.
     *
     * @param textView
     * @param date
     */
    public final void setTimeDisplay(CustomTextViewV2 textView, CalendarDay date) {
        // Formats the date into the given label and moves the title to the date's month, so every
        // label update also changes the title.
        try {

            //format date to display
            UserSettingInfo userSettingInfo = UserSettings.getSettingInfo();
            // Used when no settings exist or the stored format is empty; otherwise the user's
            // display format replaces it.
            String moduleFormat = "dd/MM/yyyy";
            // A missing or empty DateFormatDisplay keeps the default pattern instead of passing an
            // empty pattern to formatDate.
            if (userSettingInfo != null && !CommonUtils.isNullOrEmpty(userSettingInfo.DateFormatDisplay)) {
                moduleFormat = userSettingInfo.DateFormatDisplay;
            }
            //set
            textView.setText(CommonUtils.formatDate(moduleFormat, date.getDate()));

            //set title name
            titleDateText.setText(String.format(getString(2131889016).toString(), date.getMonth() + 1, date
                    .getYear()));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragmentV2  setTimeDisplay");
        }
    }

    /**
     * Selects today on the from or to calendar.
     *
     * @param isFrom
     */
    public final void setToday(boolean isFrom) {

        // Resets one side to today: clears the calendar selection, jumps to today's month, selects
        // and highlights today, updates the label and the stored date, and realigns the picker
        // when it is the view being shown.
        try {
            // The local Calendar created next to it is not read; the calendar is driven from the
            // CalendarDay.
            CalendarDay today = CalendarDay.today();
            Calendar calendar = Calendar.getInstance();
            if (isFrom) {

                // Set new date
                fromCalendarView.clearSelection();
                // The month is changed before the day is selected, so today is on the visible page
                // when the highlight is redrawn.
                fromCalendarView.setCurrentDate(today.getDate());
                fromCalendarView.setDateSelected(today.getCalendar(), true);
                // Update decorators
                updateFromDecorator(today);
                fromCalendarView.invalidate();
                // Update display
                setTimeDisplay(fromDateLabel, today);
                fromDate = today;

                // The picker is reinitialized only while it is visible; a hidden picker is rebuilt
                // from the calendar the next time it is toggled on.
                if (!isFromCalendarShown) {
                    fromDatePicker.init(today.getYear(), today.getMonth(), today.getDay(), fromPickerListener);
                }

            } else {

                toCalendarView.clearSelection();
                toCalendarView.setCurrentDate(today.getDate());
                toCalendarView.setDateSelected(today.getCalendar(), true);
                updateToDecorator(today);
                toCalendarView.invalidate();
                // Update display
                setTimeDisplay(toDateLabel, today);
                toDate = today;
                if (!isToCalendarShown) {
                    toDatePicker.init(today.getYear(), today.getMonth(), today.getDay(), toPickerListener);
                }

            }
            // setTimeDisplay has already set this text for today, so the title shows today's month
            // and year whichever side was reset.
            titleDateText.setText(String.format(getString(2131889016).toString(), today.getMonth() + 1, today
                    .getYear()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragmentV2 setToday");
        }
    }

    /**
     * updateFromDecorator
     *
     * @param selectedDate
     */
    public final void updateFromDecorator(CalendarDay selectedDate) {
        // Swaps the start calendar's selected-day highlight: the old decorator is removed before
        // the new one is added, which keeps exactly one highlighted day; without the removal,
        // earlier days would stay painted.
        try {
            if (fromDecorator != null) {
                fromCalendarView.removeDecorator(fromDecorator);
            }
            // A new decorator is created on each call rather than mutating the old one, because
            // its background is built once in the constructor.
            fromDecorator = new SelectedDateDecorator(selectedDate);
            fromCalendarView.addDecorator(fromDecorator);
            // Force re-decoration
            fromCalendarView.invalidateDecorators();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragmentV2 updateFromSelectedDateDecorator");
        }
    }

    /**
     * Same swap as updateFromDecorator, applied to the end calendar and toDecorator.
     */
    public final void updateToDecorator(CalendarDay selectedDate) {
        try {
            if (toDecorator != null) {
                toCalendarView.removeDecorator(toDecorator);
            }
            toDecorator = new SelectedDateDecorator(selectedDate);
            toCalendarView.addDecorator(toDecorator);
            // Force re-decoration
            toCalendarView.invalidateDecorators();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragmentV2 updateToSelectedDateDecorator");
        }
    }

    /**
     * TodayDecorator
     */
    public class TodayDecorator implements DayViewDecorator {

        /**
         * Captured once when the decorator is built, so the highlighted day stays the same for the
         * life of the calendar.
         */
        public final CalendarDay todayDay;
        /**
         * Rounded rectangle filled with the transparent color, so today keeps a plain background
         * and is marked only by its text color.
         */
        public final Drawable todayBackground;

        /**
         * Must be built while the fragment has a context; if reading the color fails, the error is
         * logged and the drawable keeps its default look.
         */
        public TodayDecorator() {
            todayDay = CalendarDay.today();

            GradientDrawable drawable = new GradientDrawable();
            try {
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(8);
                // The 8 passed to setCornerRadius is in pixels, as GradientDrawable expects.
                int backColor = ContextCompat.getColor(getContext(), android.R.color.transparent);
                drawable.setColor(backColor);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "TodayDecorator TodayDecorator");
            }
            todayBackground = drawable;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches exactly one day, comparing by CalendarDay equality, and never matches when
            // todayDay is null.
            return todayDay != null && day.equals(todayDay);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // The primary color is read from the theme on every decorate call, so the fragment
            // must still have a context whenever the calendar redraws.
            view.setBackgroundDrawable(todayBackground);
            // Get theme color
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{2130970108});
            // Falls back to a fixed color resource when the theme lacks the attribute, matching
            // the fallback used in onCreateDialog.
            int colorPrimary = typedArray.getColor(0, ContextCompat.getColor(getContext(), 2131100828));
            typedArray.recycle();
            view.addSpan(new ForegroundColorSpan(colorPrimary));
        }
    }


    /**
     * Keeps the title on the month the start calendar shows after any page change, including
     * swipes that bypass the arrow buttons.
     */
    private void onFromMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        titleDateText
                .setText(String.format(getString(2131889016).toString(), date.getMonth() + 1, date.getYear()));
    }

    /**
     * Same title update for page changes on the end calendar.
     */
    private void onToMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        titleDateText
                .setText(String.format(getString(2131889016).toString(), date.getMonth() + 1, date.getYear()));
    }

    /**
     * Must be called, with setToDate, before the dialog is created unless saved state will supply
     * the dates; it only stores the value and does not touch any views.
     */
    public void setFromDate(CalendarDay date) {
        this.fromDate = date;
    }

    /**
     * Stores the end date for onCreateDialog to read; the views are not changed.
     */
    public void setToDate(CalendarDay date) {
        this.toDate = date;
    }

    /**
     * SelectedDateDecorator
     */
    public class SelectedDateDecorator implements DayViewDecorator {

        /**
         * The single day this decorator paints; a null day matches nothing.
         */
        public CalendarDay selectedDay;
        public final Drawable selectedBackground;

        /**
         * SelectedDateDecorator
         *
         * @param date
         */
        public SelectedDateDecorator(CalendarDay date) {
            // The fill color is the theme's primary color with a fixed fallback; if reading it
            // fails, the error is logged and the drawable keeps its default look.
            selectedDay = date;

            // Get theme attributes
            GradientDrawable drawable = new GradientDrawable();
            try {
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(8);
                // getContext is the enclosing fragment's, so the decorator has to be constructed
                // while the fragment is attached.
                TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{2130970108});
                int backColor = typedArray.getColor(0, ContextCompat.getColor(getContext(), 2131100828));
                typedArray.recycle();
                drawable.setColor(backColor);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectedDateDecorator SelectedDateDecorator");
            }
            selectedBackground = drawable;
        }

        /**
         * Matches only the stored day, using CalendarDay equality, so changing the highlight means
         * replacing the decorator.
         */
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return selectedDay != null && day.equals(selectedDay);
        }

        /**
         * Fills the cell with the primary-colored rounded rectangle and colors the number white so
         * it stays readable on the fill.
         */
        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(selectedBackground);
            view.addSpan(new ForegroundColorSpan(Color.WHITE)); // Always white
        }
    }
}
