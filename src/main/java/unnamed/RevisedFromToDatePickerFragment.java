/*
 * Shows a dialog for picking a date range, with one month calendar for the start date and one for
 * the end date held in a view animator, and a spinner-style DatePicker behind each calendar that
 * tapping the title swaps in. The fields fromDate and toDate hold the current choice; calendar
 * taps, DatePicker changes and the Today button all write them, and each also redraws a highlight
 * decorator and rewrites the shared title. isFromSelected decides which side the title toggle and
 * the navigation arrows act on, while isFromPickerShown and isToPickerShown record which widget
 * each side is showing. Callers get an instance from obtainInstance or obtainInstanceWithMode and
 * must call setFromDate and setToDate before the dialog is created, because onCreateDialog reads
 * both dates directly. Confirming checks that the end is not before the start, then dismisses and
 * passes both dates to the listener.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.common.CommonUtils;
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

public class RevisedFromToDatePickerFragment extends BaseDialogFragment {
    /**
     * Picks which side the arrows and title toggle drive: true for the start calendar. Tab clicks
     * set it, and onCreateDialog resets it from the animator's displayed child.
     */
    public boolean isFromSelected = true;
    /**
     * True while the month grid of that side is visible and its DatePicker is hidden;
     * onTogglePickerClick flips it, and the tab handlers read it to decide whether the navigation
     * arrows should show.
     */
    public boolean isFromPickerShown = true, isToPickerShown = true;
    public MaterialCalendarView calendarFrom, calendarTo;
    public DatePicker datePickerFrom, datePickerTo;
    public MonthPickerViewAnimator monthPickerAnimator;
    public CustomTextViewV2 tvFromDate, tvToDate;
    public CustomTextView tvFromLabel, tvToLabel;
    public TextView tvTitle;
    public ImageView ivPrevMonth, ivNextMonth, ivPrevYear, ivNextYear;
    public ImageView ivYearPicker, ivCalendarPicker;
    /**
     * Static, so it is shared by every instance and overwritten by each obtainInstanceWithMode
     * call; it only chooses which warning helper the confirm handlers use.
     */
    public static boolean useOtherToast = false;
    /**
     * Holds MODE_FROM or MODE_TO. The tab handlers compare against it so that tapping the tab
     * already active does nothing, and onCreateDialog passes it back to setCurrentMode so a
     * recreated dialog keeps the same side.
     */
    public int currentMode = 0;
    /**
     * Receives the range on confirm or Today; when it is null, those buttons neither dismiss nor
     * report anything.
     */
    public OnDateRangeSelectedListener listener;
    /**
     * The chosen range; both must be non-null before onCreateDialog runs, since their year, month
     * and day are read there without checks.
     */
    public CalendarDay fromDate, toDate;

    /**
     * The current highlight decorator for each calendar, kept so the update methods can remove the
     * old one before adding a new one.
     */
    public SelectedDateDecorator fromDecorator, toDecorator;
    public TodayDecorator fromTodayDecorator, toTodayDecorator;

    // Constants for modes
    private static final int MODE_FROM = 0;
    private static final int MODE_TO = 1;

    // Create callbacks for pickers
    public DatePicker.OnDateChangedListener fromDateChangedListener = (view, year, monthOfYear, dayOfMonth) -> {
        onFromDateChanged(view, year, monthOfYear, dayOfMonth);
    };
    public DatePicker.OnDateChangedListener toDateChangedListener = (view, year, monthOfYear, dayOfMonth) -> {
        onToDateChanged(view, year, monthOfYear, dayOfMonth);
    };


    /**
     * Reuses a fragment already registered under the tag when there is one, otherwise creates a
     * fresh one; either way the listener is replaced, so the latest caller receives the result.
     */
    public static RevisedFromToDatePickerFragment obtainInstanceWithMode(boolean isUseOtherToast, FragmentActivity activity, OnDateRangeSelectedListener listener) {
        useOtherToast = isUseOtherToast;
        Locale currentLocale;
        if (UserSettings.getLanguage().equalsIgnoreCase("vi")) {
            currentLocale = new Locale("vi");
        } else {
            currentLocale = Locale.ENGLISH;
        }
        // findFragmentByTag only finds the dialog if it was shown with this same tag, so callers
        // must use it when calling show.
        RevisedFromToDatePickerFragment dialog = (RevisedFromToDatePickerFragment) activity
                .getSupportFragmentManager()
                .findFragmentByTag("TAG_FROM_TO_DATE_FRAGMENT");
        if (dialog == null) {
            dialog = RevisedFromToDatePickerFragment.newInstance();
        }
        dialog.listener = listener;
        return dialog;
    }

    // Factory method for creating new instances
    public static RevisedFromToDatePickerFragment newInstance() {
        Bundle args = new Bundle();
        RevisedFromToDatePickerFragment fragment = new RevisedFromToDatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Set the From date
    public void setFromDate(CalendarDay date) {
        fromDate = date;
    }

    // Set the To date
    public void setToDate(CalendarDay date) {
        toDate = date;
    }

    /**
     * Builds the date from the DatePicker's fields; monthOfYear is 0-based like Calendar.MONTH, so
     * it passes straight into calendar.set, while the time of day stays at the current time from
     * getInstance. updateDateText also moves the title to this month.
     */
    private void onFromDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Handle date changes from DatePicker
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        CalendarDay selectedDate = CalendarDay.from(calendar);
        updateDateText(tvFromDate, selectedDate);
        fromDate = selectedDate;
    }

    /**
     * Same as onFromDateChanged but writes toDate and the end-date text.
     */
    private void onToDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Handle date changes from DatePicker
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        CalendarDay selectedDate = CalendarDay.from(calendar);
        updateDateText(tvToDate, selectedDate);
        toDate = selectedDate;
    }

    /**
     * Skips show when the fragment is already added, because adding the same fragment a second
     * time makes FragmentManager throw.
     */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    /**
     * Builds the dialog: finds views, styles both calendars, wires every listener, seeds both
     * sides from fromDate and toDate, then picks custom or standard buttons. Any null date here
     * throws, since none of these calls is guarded.
     */
    @NonNull
    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // With force set to false, applyStyle only fills theme attributes the activity theme has
        // not already set.
        getActivity().getTheme().applyStyle(R.style.MonthPicker, false);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_from_to_date_picker_revised, getActivity().findViewById(2131299522));

        ivYearPicker = dialogView.findViewById(R.id.iv_year_picker);
        ivCalendarPicker = dialogView.findViewById(R.id.iv_calendar_picker);
        tvFromLabel = dialogView.findViewById(R.id.tv_from_label);
        tvToLabel = dialogView.findViewById(R.id.tv_to_label);

        // Initialize views
        tvTitle = dialogView.findViewById(R.id.tv_month_year);
        ivPrevMonth = dialogView.findViewById(R.id.iv_prev_month);
        ivNextMonth = dialogView.findViewById(R.id.iv_next_month);
        ivPrevYear = dialogView.findViewById(R.id.iv_prev_year);
        ivNextYear = dialogView.findViewById(R.id.iv_next_year);

        calendarFrom = dialogView.findViewById(R.id.calendar_month_from);
        // apply theme attrs
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.appBackground, R.attr.colorPrimary, R.attr.colorBlack});
        int appBg = ta.getColor(0, ContextCompat.getColor(getContext(), R.color.colorWhite));
        int primary = ta.getColor(1, ContextCompat.getColor(getContext(), R.color.colorPrimary));
        int black = ta.getColor(2, ContextCompat.getColor(getContext(), R.color.colorBlack));
        calendarFrom.setHeaderTextAppearance(R.style.TextAppearanceMonthTitle);
        calendarFrom.setDateTextAppearance(R.style.TextAppearanceMonthTitle);
        calendarFrom.setWeekDayTextAppearance(R.style.TextAppearanceWeekday);
        calendarFrom.setSelectionColor(primary);

        // Deferred with post so the calendar's child views exist by the time the weekday labels
        // are recolored.
        calendarFrom.post(() -> {
            updateFromWeekdayColors(black);
        });
        calendarFrom.setTopbarVisible(false);
        fromTodayDecorator = new TodayDecorator();
        calendarFrom.addDecorator(fromTodayDecorator);
        // shouldDecorate returns true for every day, so each day cell gets the app background
        // color as a text span.
        calendarFrom.addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(appBg));
            }

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                return true;
            }
        });

        calendarTo = dialogView.findViewById(R.id.calendar_month_to);
        calendarTo.setHeaderTextAppearance(R.style.TextAppearanceMonthTitle);
        calendarTo.setDateTextAppearance(R.style.TextAppearanceMonthTitle);
        calendarTo.setWeekDayTextAppearance(R.style.TextAppearanceWeekday);
        calendarTo.setSelectionColor(primary);
        calendarTo.setTopbarVisible(false);
        // Posted for the same reason as the start calendar: the child views must exist before
        // recoloring.
        calendarTo.post(() -> {
            updateToWeekdayColors(black);
        });
        toTodayDecorator = new TodayDecorator();
        calendarTo.addDecorator(toTodayDecorator);
        calendarTo.addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(appBg));
            }

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                return true;
            }
        });
        // All colors were copied into ints above, so the anonymous decorators keep working after
        // the array is recycled.
        ta.recycle();


        datePickerFrom = dialogView.findViewById(R.id.date_picker_from);
        datePickerTo = dialogView.findViewById(R.id.date_picker_to);
        monthPickerAnimator = dialogView.findViewById(R.id.viewanimator);
        tvFromDate = dialogView.findViewById(R.id.tv_from_date);
        tvToDate = dialogView.findViewById(R.id.tv_to_date);
        RelativeLayout btnFromTab = dialogView.findViewById(R.id.rl_from_tab);
        RelativeLayout btnToTab = dialogView.findViewById(R.id.rl_to_tab);

        // Setup button listeners
        ivPrevMonth.setOnClickListener(this::onPrevMonthClick);
        ivNextMonth.setOnClickListener(this::onNextMonthClick);
        ivPrevYear.setOnClickListener(this::onPrevYearClick);
        ivNextYear.setOnClickListener(this::onNextYearClick);

        // Hide DatePicker initially
        datePickerFrom.setVisibility(View.GONE);
        datePickerTo.setVisibility(View.GONE);

        // Toggle between MaterialCalendar and DatePicker when tapping the title
        tvTitle.setOnClickListener(this::onTogglePickerClick);

        // Set listeners for range tab headers
        btnFromTab.setOnClickListener(this::onFromTabClick);
        btnToTab.setOnClickListener(this::onToTabClick);
        // Set initial mode
        setCurrentMode(currentMode, true);


        // Configure calendar view
        calendarFrom.setOnDateChangedListener((widget, date, selected) -> {
            onFromDateSelected(widget, date, selected);
        });
        calendarFrom.setOnMonthChangedListener((widget, date) -> {
            onFromMonthChanged(widget, date);
        });


        // Configure DatePicker
        datePickerFrom.init(
                fromDate.getYear(),
                fromDate.getMonth(),
                fromDate.getDay(),
                fromDateChangedListener);

        // Configure calendar view
        calendarTo.setOnDateChangedListener((widget, date, selected) -> {
            onToDateSelected(widget, date, selected);
        });
        calendarTo.setOnMonthChangedListener((widget, date) -> {
            onToMonthChanged(widget, date);
        });


        // Configure DatePicker
        datePickerTo.init(
                toDate.getYear(),
                toDate.getMonth(),
                toDate.getDay(),
                toDateChangedListener);
        // Set selected dates
        setDateRange(fromDate, toDate);


        // Child 0 of the animator is the start calendar. This realigns isFromSelected with the
        // visible side and replaces the title left by setDateRange; month index 0 is shown as 1.
        if (monthPickerAnimator.getDisplayedChild() == 0) {
            isFromSelected = true;
            tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                    fromDate.getMonth() + 1, fromDate.getYear()));
        } else {
            isFromSelected = false;
            tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                    toDate.getMonth() + 1, toDate.getYear()));
        }

        // The Today button is optional in the layout; without it no Today handler is attached.
        CustomTextViewV2 btnToday = dialogView.findViewById(R.id.btn_today);
        if (btnToday != null) {
            btnToday.setOnClickListener(this::onTodayClick);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);

        CustomTextViewV2 btnCancel = dialogView.findViewById(R.id.btn_cancel);
        CustomTextViewV2 btnConfirm = dialogView.findViewById(R.id.btn_confirm);
        // When the layout supplies its own buttons, the builder adds none and the custom views get
        // the handlers; otherwise standard buttons are added and the positive one's real handler
        // is attached in onResume.
        if (btnCancel != null && btnConfirm != null) {
            // Xóa các nút gây xung đột khi dùng nút custom
            builder.setPositiveButton(null, null);
            builder.setNegativeButton(null, null);

            // Gắn custom listener
            btnCancel.setOnClickListener(this::onCancelClick);
            btnConfirm.setOnClickListener(this::onConfirmClick);
        } else {
            // Fallback nếu không tìm thấy view custom
            builder.setPositiveButton(getString(R.string.actionBar_label_confirm), null);
            // The no-op callback is enough, since AlertDialog dismisses itself after a standard
            // button click.
            builder.setNegativeButton(getString(R.string.actionBar_label_cancel), RevisedFromToDatePickerFragment::onNegativeClick);
        }

        final AlertDialog dialog = builder.create();

        // Only sets the rounded background when the dialog has a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    getContext().getResources().getDrawable(R.drawable.dialog_background, getContext().getTheme()));
        }

        return dialog;
    }

    /**
     * Recolors the weekday labels of both calendars again, then styles the standard buttons and
     * reroutes the positive click. Failures during recoloring are logged and do not stop the
     * button setup.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.colorBlack});
            int black = typedArray.getColor(0, ContextCompat.getColor(getContext(), R.color.colorBlack));
            typedArray.recycle();

            if (calendarFrom != null) {
                // The calendar's first child is treated as the container of the day and weekday
                // views; a failing cast is caught by the surrounding try.
                ViewGroup daysContainer = (ViewGroup) calendarFrom.getChildAt(0);
                if (daysContainer != null) {
                    setWeekdayTextColor(daysContainer, black);
                }
            }

            if (calendarTo != null) {
                ViewGroup daysContainer = (ViewGroup) calendarTo.getChildAt(0);
                if (daysContainer != null) {
                    setWeekdayTextColor(daysContainer, black);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment onResume");
        }

        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // getButton only gives real buttons once the dialog's view has been set up, which is
            // why this runs in onResume rather than onCreateDialog.
            final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

            // Đặt màu và font cho nút positive và negative
            if (positiveButton != null && negativeButton != null) {
                positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                negativeButton.setTextColor(getResources().getColor(2131100804));

                // The font is loaded from assets again on every resume.
                final Typeface myCustomFont = Typeface.createFromAsset(
                        getContext().getAssets(), "Roboto_Medium.ttf");
                positiveButton.setTypeface(myCustomFont);
                negativeButton.setTypeface(myCustomFont);

                // Setting the button's own OnClickListener replaces AlertDialog's default handler,
                // so an invalid range keeps the dialog open instead of dismissing it.
                positiveButton.setOnClickListener(this::onPositiveButtonClick);
            }
        }

    }

    // Set current mode (FROM or TO)
    public final void setCurrentMode(int mode, boolean animate) {
        // Default styling highlights the start side, so a mode other than 0 or 1 leaves that
        // styling in place and does not change currentMode.
        tvFromDate.setAlpha(1f);
        tvFromLabel.setAlpha(1f);
        tvToDate.setAlpha(0.7f);
        tvToLabel.setAlpha(0.7f);
        switch (mode) {
            case MODE_FROM:
                // The animator's child index matches the mode value: 0 is the start calendar and 1
                // is the end calendar.
                monthPickerAnimator.setDisplayedChild(0, animate);
                tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                        fromDate.getMonth() + 1, fromDate.getYear()));
                // Each side shows a different header icon, so the visible icon tells which side is
                // active.
                ivCalendarPicker.setVisibility(View.VISIBLE);
                ivYearPicker.setVisibility(View.GONE);
                tvFromDate.setAlpha(1f);
                tvToDate.setAlpha(0.7f);
                tvFromLabel.setAlpha(1f);
                tvToLabel.setAlpha(0.7f);
                currentMode = mode;
                break;

            case MODE_TO:
                monthPickerAnimator.setDisplayedChild(1, animate);
                tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                        toDate.getMonth() + 1, toDate.getYear()));
                ivCalendarPicker.setVisibility(View.GONE);
                ivYearPicker.setVisibility(View.VISIBLE);
                tvFromDate.setAlpha(0.7f);
                tvFromLabel.setAlpha(0.7f);
                tvToDate.setAlpha(1f);
                tvToLabel.setAlpha(1f);
                currentMode = mode;
                break;
        }
    }

    // Set date range
    public void setDateRange(CalendarDay from, CalendarDay to) {
        try {
            calendarFrom.setDateSelected(from, true);
            // The picker is re-seeded while hidden, so it already matches when the title toggle
            // reveals it.
            datePickerFrom.init(
                    from.getYear(),
                    from.getMonth(),
                    from.getDay(),
                    fromDateChangedListener);

            calendarFrom.setCurrentDate(from, true);
            updateFromDecorator(from);
            updateDateText(tvFromDate, from);

            calendarTo.setDateSelected(to, true);
            calendarTo.setCurrentDate(to, true);
            datePickerTo.init(
                    to.getYear(),
                    to.getMonth(),
                    to.getDay(),
                    toDateChangedListener);
            updateToDecorator(to);
            updateDateText(tvToDate, to);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MonthPickerDialogFragment setFromAndToDate");
        }
    }

    // Event handlers
    private void onFromTabClick(View v) {
        CommonUtils.disableViewAfterDelay(v);
        if (currentMode == MODE_TO) {
            setCurrentMode(MODE_FROM, true);
            isFromSelected = true;
            if (isFromPickerShown) {
                ivPrevMonth.setVisibility(View.VISIBLE);
                ivNextMonth.setVisibility(View.VISIBLE);
                ivPrevYear.setVisibility(View.VISIBLE);
                ivNextYear.setVisibility(View.VISIBLE);
            } else {
                ivPrevMonth.setVisibility(View.GONE);
                ivNextMonth.setVisibility(View.GONE);
                ivPrevYear.setVisibility(View.GONE);
                ivNextYear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirror of onFromTabClick for the end side, using isToPickerShown.
     */
    private void onToTabClick(View v) {
        CommonUtils.disableViewAfterDelay(v);
        if (currentMode == MODE_FROM) {
            setCurrentMode(MODE_TO, true);
            isFromSelected = false;
            if (isToPickerShown) {
                ivPrevMonth.setVisibility(View.VISIBLE);
                ivNextMonth.setVisibility(View.VISIBLE);
                ivPrevYear.setVisibility(View.VISIBLE);
                ivNextYear.setVisibility(View.VISIBLE);
            } else {
                ivPrevMonth.setVisibility(View.GONE);
                ivNextMonth.setVisibility(View.GONE);
                ivPrevYear.setVisibility(View.GONE);
                ivNextYear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The selected flag is not read; whatever date the callback carries becomes fromDate, and its
     * text, title and highlight are updated.
     */
    private void onFromDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        updateDateText(tvFromDate, date);
        fromDate = date;
        updateFromDecorator(fromDate);
    }

    /**
     * Keeps the title in step with swiping the end calendar; CalendarDay months are 0-based, so
     * index 11 appears as 12.
     */
    private void onToMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                date.getMonth() + 1, date.getYear()));

    }

    private void onFromMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                date.getMonth() + 1, date.getYear()));

    }

    /**
     * Mirror of onFromDateSelected for the end calendar.
     */
    private void onToDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        updateDateText(tvToDate, date);
        toDate = date;
        updateToDecorator(date);
    }

    /**
     * On the active side, swaps between the month grid and the DatePicker. Going to the picker
     * seeds it from the calendar's selected date; going back copies the picker's date into the
     * calendar as its only selection. The icon and the arrow visibility show which widget is up.
     */
    private void onTogglePickerClick(View v) {

        if (isFromSelected) {
            if (isFromPickerShown) {
                datePickerFrom.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the calendar's layout space while the picker
                // sits in its place.
                calendarFrom.setVisibility(View.INVISIBLE);

                datePickerFrom.init(
                        calendarFrom.getSelectedDate().getYear(),
                        calendarFrom.getSelectedDate().getMonth(),
                        calendarFrom.getSelectedDate().getDay(),
                        fromDateChangedListener);

                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_top_blue, 0);
                ivPrevMonth.setVisibility(View.GONE);
                ivNextMonth.setVisibility(View.GONE);
                ivPrevYear.setVisibility(View.GONE);
                ivNextYear.setVisibility(View.GONE);
                // Cleared only after the picker is seeded and shown, so the next tap takes the
                // branch that goes back to the grid.
                isFromPickerShown = false;
            } else {
                isFromPickerShown = true;
                datePickerFrom.setVisibility(View.GONE);
                calendarFrom.setVisibility(View.VISIBLE);

                // getInstance carries the current time of day, and set only replaces the date
                // fields.
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePickerFrom.getYear(), datePickerFrom.getMonth(), datePickerFrom.getDayOfMonth());
                calendarFrom.setCurrentDate(calendar.getTime());
                // Clearing first keeps exactly one selected day; fromDate itself is already
                // current because the picker's listener wrote it on each change.
                calendarFrom.clearSelection();
                calendarFrom.setDateSelected(calendar.getTime(), true);
                updateFromDecorator(CalendarDay.from(calendar));


                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_bottom_blue, 0);
                ivPrevMonth.setVisibility(View.VISIBLE);
                ivNextMonth.setVisibility(View.VISIBLE);
                ivPrevYear.setVisibility(View.VISIBLE);
                ivNextYear.setVisibility(View.VISIBLE);
            }
        } else {
            // Same swap as above for the end calendar and its picker.
            if (isToPickerShown) {
                datePickerTo.setVisibility(View.VISIBLE);
                calendarTo.setVisibility(View.INVISIBLE);

                datePickerTo.init(
                        calendarTo.getSelectedDate().getYear(),
                        calendarTo.getSelectedDate().getMonth(),
                        calendarTo.getSelectedDate().getDay(),
                        toDateChangedListener);

                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_top_blue, 0);
                ivPrevMonth.setVisibility(View.GONE);
                ivNextMonth.setVisibility(View.GONE);
                ivPrevYear.setVisibility(View.GONE);
                ivNextYear.setVisibility(View.GONE);
                isToPickerShown = false;
            } else {
                isToPickerShown = true;
                datePickerTo.setVisibility(View.GONE);
                calendarTo.setVisibility(View.VISIBLE);

                Calendar calendar = Calendar.getInstance();
                calendar.set(datePickerTo.getYear(), datePickerTo.getMonth(), datePickerTo.getDayOfMonth());
                calendarTo.setCurrentDate(calendar.getTime());
                calendarTo.clearSelection();
                calendarTo.setDateSelected(calendar.getTime(), true);
                updateToDecorator(CalendarDay.from(calendar));


                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_bottom_blue, 0);
                ivPrevMonth.setVisibility(View.VISIBLE);
                ivNextMonth.setVisibility(View.VISIBLE);
                ivPrevYear.setVisibility(View.VISIBLE);
                ivNextYear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pages the active calendar back one month, then reads the calendar's current month back to
     * build the title; failures are logged.
     */
    private void onPrevMonthClick(View v) {
        try {
            if (isFromSelected) {
                calendarFrom.goToPrevious();

                Calendar calendar = Calendar.getInstance();
                // Read back from the calendar rather than computed, so the title shows the month
                // the calendar actually landed on.
                calendar.setTime(calendarFrom.getCurrentDate().getDate());
                tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR)));

            } else {
                calendarTo.goToPrevious();

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(calendarTo.getCurrentDate().getDate());
                tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR)));
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment ivBack onClick");

        }
    }

    /**
     * Pages forward one month, otherwise the same as onPrevMonthClick.
     */
    private void onNextMonthClick(View v) {
        try {
            if (isFromSelected) {
                calendarFrom.goToNext();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(calendarFrom.getCurrentDate().getDate());
                tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR)));
            } else {
                calendarTo.goToNext();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(calendarTo.getCurrentDate().getDate());
                tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR)));
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment ivNext onClick");

        }
    }

    /**
     * Moves the active calendar back one year while keeping the month; a current month of index 4
     * stays index 4 and shows as 5.
     */
    private void onPrevYearClick(View v) {
        try {
            if (isFromSelected) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(calendarFrom.getCurrentDate().getDate());
                // Calendar.add rolls the year field and keeps the month, so only the year part of
                // the title changes.
                calendar.add(Calendar.YEAR, -1);
                calendarFrom.setCurrentDate(calendar.getTime());

                tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR)));
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(calendarTo.getCurrentDate().getDate());
                calendar.add(Calendar.YEAR, -1);
                calendarTo.setCurrentDate(calendar.getTime());

                tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR)));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment ivBackYear onClick");
        }
    }

    /**
     * Moves forward one year, otherwise the same as onPrevYearClick.
     */
    private void onNextYearClick(View v) {
        try {
            if (isFromSelected) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(calendarFrom.getCurrentDate().getDate());
                calendar.add(Calendar.YEAR, 1);
                calendarFrom.setCurrentDate(calendar.getTime());

                tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR)));
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(calendarTo.getCurrentDate().getDate());
                calendar.add(Calendar.YEAR, 1);
                calendarTo.setCurrentDate(calendar.getTime());

                tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR)));
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment ivNextYear onClick");
        }
    }

    /**
     * Used for the standard positive button. Compares full timestamps, so equal dates pass and an
     * end before the start shows a warning, with the helper chosen by useOtherToast. The dialog is
     * dismissed before the listener is called.
     */
    private void onPositiveButtonClick(View v) {
        if (toDate.getDate().getTime() < fromDate.getDate().getTime()) {
            if (useOtherToast)
                CommonUtils.showWarningDialogSafe(getContext(), getString(R.string.toDateMustBeGreaterThanFromDate));
            else
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.toDateMustBeGreaterThanFromDateAlt));
        } else {
            if (listener != null) {
                this.dismiss();
                listener.onDateRangeSelected(fromDate, toDate);
            }
        }
    }

    /**
     * Sets both sides to today, then reports the range at once without the ordering check, since
     * both dates are the same day.
     */
    private void onTodayClick(View v) {
        try {
            setTodayDate(true);
            setTodayDate(false);
            if (listener != null) {
                this.dismiss();
                listener.onDateRangeSelected(fromDate, toDate);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment btnToday onClick");
        }
    }

    /**
     * Same validation as onPositiveButtonClick for the custom confirm view, but with any exception
     * logged instead of thrown.
     */
    private void onConfirmClick(View v) {
        try {
            if (toDate.getDate().getTime() < fromDate.getDate().getTime()) {
                if (useOtherToast) {
                    CommonUtils.showWarningDialogSafe(getContext(), getString(R.string.toDateMustBeGreaterThanFromDate));
                } else {
                    CommonUtils.showWarningDialog(getActivity(), getString(R.string.toDateMustBeGreaterThanFromDateAlt));
                }
            } else {
                if (listener != null) {
                    this.dismiss();
                    listener.onDateRangeSelected(fromDate, toDate);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment btnConfirm onClick");
        }
    }

    /**
     * Closes without calling the listener, so the caller keeps its previous range.
     */
    private void onCancelClick(View v) {
        this.dismiss();
    }

    /**
     * Method reference target for the standard negative button.
     */
    public static void onNegativeClick(DialogInterface dialog, int which) {
        // Nothing to do; the dialog dismisses itself.
    }

    /**
     * Formats the date with the user's display format when one is set, otherwise with
     * "dd/MM/yyyy", and also moves the title to the date's month. Every date change therefore also
     * changes the header.
     */
    public final void updateDateText(CustomTextViewV2 textView, CalendarDay date) {
        try {
            UserSettingInfo userSettings = UserSettings.getSettingInfo();

            // Used whenever there are no settings or the saved format is empty.
            String datePickerFormat = "dd/MM/yyyy";

            if (userSettings != null && !CommonUtils.isNullOrEmpty(userSettings.DateFormatDisplay)) {

                datePickerFormat = userSettings.DateFormatDisplay;

            }

            textView.setText(CommonUtils.formatDate(datePickerFormat, date.getDate()));
            tvTitle.setText(String.format(getString(R.string.format_month_year).toString(),
                    date.getMonth() + 1, date.getYear()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment  setTimeDisplay");
        }
    }

    /**
     * Moves one side to today: selects it, scrolls to it, moves its highlight, updates text and
     * the stored date. The DatePicker is re-seeded only when it is the visible widget; otherwise
     * the picker is seeded from the calendar on the next toggle.
     */
    public final void setTodayDate(boolean isFromDate) {
        try {
            CalendarDay today = CalendarDay.today();
            Calendar.getInstance();

            if (isFromDate) {
                // Cleared first so today becomes the only selected day.
                calendarFrom.clearSelection();
                calendarFrom.setCurrentDate(today.getDate());
                calendarFrom.setDateSelected(today.getCalendar(), true);
                updateFromDecorator(today);
                calendarFrom.invalidate();
                updateDateText(tvFromDate, today);
                fromDate = today;

                if (!isFromPickerShown) {
                    datePickerFrom.init(
                            today.getYear(),
                            today.getMonth(),
                            today.getDay(),
                            fromDateChangedListener
                    );
                }
            } else {
                calendarTo.clearSelection();
                calendarTo.setCurrentDate(today.getDate());
                calendarTo.setDateSelected(today.getCalendar(), true);
                updateToDecorator(today);
                calendarTo.invalidate();
                updateDateText(tvToDate, today);
                toDate = today;

                if (!isToPickerShown) {
                    datePickerTo.init(
                            today.getYear(),
                            today.getMonth(),
                            today.getDay(),
                            toDateChangedListener
                    );
                }
            }
            // Runs for either side, so the title always ends showing today's month and year.
            tvTitle.setText(String.format(
                    getString(R.string.format_month_year),
                    today.getMonth() + 1, today.getYear()
            ));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment setToday");
        }
    }

    /**
     * Removes the previous highlight before adding the new one, so only one start date is marked;
     * invalidateDecorators makes the calendar redraw with the change.
     */
    public final void updateFromDecorator(CalendarDay date) {
        try {
            if (fromDecorator != null) {
                calendarFrom.removeDecorator(fromDecorator);
            }
            fromDecorator = new SelectedDateDecorator(date);
            calendarFrom.addDecorator(fromDecorator);
            calendarFrom.invalidateDecorators();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment updateFromSelectedDateDecorator");
        }
    }

    /**
     * End-calendar version of updateFromDecorator.
     */
    public final void updateToDecorator(CalendarDay date) {
        try {
            if (toDecorator != null) {
                calendarTo.removeDecorator(toDecorator);
            }
            toDecorator = new SelectedDateDecorator(date);
            calendarTo.addDecorator(toDecorator);
            calendarTo.invalidateDecorators();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment updateToSelectedDateDecorator");
        }
    }

    /**
     * Recolors every plain TextView under the start calendar's first child; the weekday name array
     * that is read is not used by this method.
     */
    private void updateFromWeekdayColors(int black) {
        try {
            String[] weekdayNames = getResources().getStringArray(R.array.weekdays_medium);
            ViewGroup calendarContainer = (ViewGroup) calendarFrom.getChildAt(0);
            if (calendarContainer != null) {
                setWeekdayTextColor(calendarContainer, black);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment update weekday colors");
        }
    }

    private void updateToWeekdayColors(int black) {
        try {
            String[] weekdayNames = getResources().getStringArray(R.array.weekdays_medium);
            ViewGroup calendarContainer = (ViewGroup) calendarTo.getChildAt(0);
            if (calendarContainer != null) {
                setWeekdayTextColor(calendarContainer, black);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment update weekday colors");
        }
    }

    // Recursively colors and sizes the plain TextView labels inside the calendar
    public final void setWeekdayTextColor(ViewGroup container, int color) {
        // Only plain TextViews are recolored and resized; the two custom text view types are left
        // alone. An exception inside a nested call is caught at that level, so the parent loop
        // carries on with its remaining children.
        try {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof TextView && !(child instanceof CustomTextView) && !(child instanceof CustomTextViewV2)) {
                    ((TextView) child).setTextColor(color);
                    ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize_140));
                } else if (child instanceof ViewGroup) {
                    // Recursively process child ViewGroup
                    setWeekdayTextColor((ViewGroup) child, color);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FromToDatePickerFragment findAndSetTextColorForWeekdayLabels");
        }
    }

    /**
     * Decorate the selected date
     */
    public class SelectedDateDecorator implements DayViewDecorator {
        public final Drawable selectedDrawable;
        public CalendarDay selectedDate;

        /**
         * Builds a rounded rectangle with radius 8 px in the theme's primary color, falling back
         * to the color resource. If reading the theme throws, the drawable keeps its shape and
         * radius but no color is set.
         */
        public SelectedDateDecorator(CalendarDay date) {
            selectedDate = date;
            GradientDrawable selectedTodayBackground = new GradientDrawable();
            try {
                selectedTodayBackground.setShape(GradientDrawable.RECTANGLE);
                selectedTodayBackground.setCornerRadius(8);
                TypedArray array = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
                selectedTodayBackground.setColor(array.getColor(0, ContextCompat.getColor(getContext(), R.color.colorPrimary)));
                array.recycle();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectedDateDecorator SelectedDateDecorator");
            }

            selectedDrawable = selectedTodayBackground;

        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Relies on CalendarDay equality, so it matches the day and ignores the time of day; a
            // null date decorates nothing.
            return selectedDate != null && day.equals(selectedDate);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Primary background with white text, so the chosen day stands out against the
            // app-background text color given to every day.
            view.setBackgroundDrawable(selectedDrawable);
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
        }
    }

    /**
     * Decorates today's date
     */
    public class TodayDecorator implements DayViewDecorator {
        /**
         * Captured once when the decorator is built, so it keeps the day on which the dialog was
         * created.
         */
        public final CalendarDay today = CalendarDay.today();
        public final Drawable todayDrawable;

        /**
         * The background is transparent, so today is marked only by its text color.
         */
        public TodayDecorator() {
            GradientDrawable todayBackground = new GradientDrawable();
            try {
                todayBackground.setShape(GradientDrawable.RECTANGLE);
                todayBackground.setCornerRadius(8);
                todayBackground.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            } catch (Exception ex) {
                CommonUtils.logException(ex, "TodayDecorator TodayDecorator");
            }

            todayDrawable = todayBackground;

        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches a single day equal to the captured today value.
            return today != null && day.equals(today);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(todayDrawable);
            // The theme color is read and recycled on each decorate call instead of once in the
            // constructor.
            TypedArray array = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});

            view.addSpan(new ForegroundColorSpan(array.getColor(0, ContextCompat.getColor(getContext(), R.color.colorPrimary))));
            array.recycle();

        }
    }

    /**
     * Callback interface for date range selection
     */
    public interface OnDateRangeSelectedListener {
        /**
         * Called after the dialog is dismissed; on the confirm paths the end date is never before
         * the start date, and from Today both are today.
         */
        void onDateRangeSelected(CalendarDay fromDate, CalendarDay toDate);
    }

    /**
     * Shortcut that uses the default warning helper by passing false for useOtherToast.
     */
    public static RevisedFromToDatePickerFragment obtainInstance(FragmentActivity activity, OnDateRangeSelectedListener listener) {
        return obtainInstanceWithMode(false, activity, listener);
    }

}
