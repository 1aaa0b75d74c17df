/*
 * Shows a single-date picker dialog built on MaterialCalendarView, with a DatePicker spinner as a
 * second view, and reports the chosen date to a SwitchDateTimeDialogFragment button listener.
 * newInstance reuses a fragment found under a fixed tag or creates one, wires the callback and
 * seeds the Calendar field. onCreateDialog then inflates the layout, calls initViews before
 * setDateSelected, and returns an AlertDialog. Day taps, arrows, the month-year title and the
 * spinner all feed the static selectedDay and the selection decorator. The confirm, today and
 * cancel buttons read that state back into calendar, call the listener and dismiss.
 */
package v2.mvp.customview.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mvp.customview.time.SwitchDateTimeDialogFragment;
import unnamed.BaseDialogFragment;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import unnamed.DateDecorator;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

public class DatePickerDialogFragment extends BaseDialogFragment {
    /**
     * Argument bundle keys written by createInstance; onCreateDialog reads the three button keys
     * back.
     */
    private static final String KEY_LABEL = "LABEL";
    private static final String KEY_POS_BUTTON = "POSITIVE_BUTTON";
    private static final String KEY_NEG_BUTTON = "NEGATIVE_BUTTON";
    private static final String KEY_NEU_BUTTON = "NEUTRAL_BUTTON";

    /**
     * Bundle key under which onSaveInstanceState stores calendar as epoch milliseconds and
     * onCreateDialog restores it.
     */
    private static final String KEY_DATETIME = "STATE_DATETIME";

    /**
     * Returns a fragment ready to show for date, or for the current moment when date is null. The
     * locale is fixed here from UserSettings: Vietnamese when the stored language equals "vi"
     * ignoring case, English otherwise. It is handed to callback on every positive click.
     */
    public static DatePickerDialogFragment newInstance(FragmentActivity activity, Date date, SwitchDateTimeDialogFragment.OnDateTimeSetListener callback) {
        Locale locale = !TextUtils.isEmpty(UserSettings.getLanguage()) && UserSettings.getLanguage().equalsIgnoreCase("vi")
                ? new Locale("vi") : Locale.ENGLISH;
        WeakReference<FragmentActivity> weakReference = new WeakReference<>(activity);
        // Looks up an existing instance under the fixed tag so repeated calls can reuse one
        // fragment; a reused fragment keeps its fields, and the callback and date set below
        // overwrite them.
        DatePickerDialogFragment dialogFragment = (DatePickerDialogFragment) weakReference.get().getSupportFragmentManager().findFragmentByTag("TAG_DATE_FRAGMENT");
        if (dialogFragment == null) {
            // The label and three button captions come from string resources; createInstance
            // stores them in the arguments bundle.
            dialogFragment = DatePickerDialogFragment.createInstance("DateTime"
                    , activity.getResources().getString(R.string.good_lbl)
                    , activity.getResources().getString(R.string.cancel_lbl)
                    , activity.getResources().getString(R.string.today_lbl));
        }

        // Adapts the two-button listener to the caller's OnDateTimeSetListener: only positive
        // clicks (confirm and today) reach callback, and a negative click does nothing here.
        dialogFragment.setCallback(new SwitchDateTimeDialogFragment.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                if (callback != null) {
                    callback.onDateTimeSet(date, locale);
                }
            }

            @Override
            public void onNegativeButtonClick(Date date) {

            }
        });
        // Only calendar is set here; the views read it later in setDateSelected, so a date set
        // after onCreateDialog does not move the calendar view.
        dialogFragment.setDate(date == null ? Calendar.getInstance().getTime() : date);
        return dialogFragment;
    }

    /**
     * Holds the date reported by confirm, today and cancel; those paths overwrite only its year,
     * month and day, so its time of day comes from setDate or the restore in onCreateDialog.
     */
    public Calendar calendar;
    public String positiveText;
    public String negativeText;
    public String neutralText;
    public TextView monthYearText;
    public ImageView prevMonthArrow, prevYearArrow, nextMonthArrow, nextYearArrow;
    public MaterialCalendarView calendarView;
    public DatePicker datePicker;
    public CustomTextViewV2 dateLabel, btnCancel, btnConfirm, btnToday;
    public SwitchDateTimeDialogFragment.OnButtonClickListener listener;
    /**
     * Static, so every instance of this class shares one selected day; it is written by day taps,
     * the spinner listener, setToday, setDateSelected and the empty-selection branch of
     * onMonthYearClicked, and read by onConfirmClicked.
     */
    public static CalendarDay selectedDay;
    public DateDecorator dayDecorator;
    public SelectedDateDecorator selectedDecorator;
    public TodayDecorator todayDecorator;
    /**
     * isMonthMode is true while the calendar grid is visible and the spinner hidden;
     * isPickerShowing is set opposite to it and decides whether confirm reads the spinner or
     * selectedDay.
     */
    public boolean isMonthMode = true;
    public boolean isPickerShowing = false;

    /**
     * Static wrappers that let the anonymous dateChangedListener reach instance members through an
     * explicit instance argument.
     */
    public static DatePicker getDatePicker(DatePickerDialogFragment instance) {
        return instance.datePicker;
    }

    public static CalendarDay getSelectedDay() {
        return selectedDay;
    }

    /**
     * Stores and returns day, so a caller can assign and use the value in one expression.
     */
    public static CalendarDay setSelectedDay(CalendarDay day) {
        selectedDay = day;
        return selectedDay;
    }

    public static void updateDecorator(DatePickerDialogFragment instance, CalendarDay date) {
        instance.updateSelectedDecorator(date);
    }

    public static void colorWeekLabelsFor(DatePickerDialogFragment instance, ViewGroup parent, int color) {
        instance.colorWeekLabels(parent, color);
    }

    /**
     * Starts calendar at the current moment so a fragment never given a date still has one.
     */
    public DatePickerDialogFragment() {
        calendar = Calendar.getInstance();
    }

    /**
     * Builds a fresh fragment with its captions in the arguments bundle, which survives recreation
     * of the fragment.
     */
    public static DatePickerDialogFragment createInstance(String label, String positiveButton, String negativeButton, String neutralButton) {
        DatePickerDialogFragment dialog = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_LABEL, label);
        args.putString(KEY_POS_BUTTON, positiveButton);
        args.putString(KEY_NEG_BUTTON, negativeButton);
        args.putString(KEY_NEU_BUTTON, neutralButton);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Colors the plain TextViews found under rootView, starting one level down. Each child that is
     * a ViewGroup has its own children scanned: TextViews among them are colored and nested
     * ViewGroups go to setWeekdayTextColor for full recursion. TextViews that are direct children
     * of rootView are not touched. CustomTextView and CustomTextViewV2 are skipped at every depth,
     * so the dialog's own labels and buttons keep their colors. An exception is logged and ends
     * this walk.
     */
    public final void colorWeekLabels(ViewGroup rootView, int color) {
        try {
            for (int i = 0; i < rootView.getChildCount(); i++) {
                View child = rootView.getChildAt(i);

                // Nếu node hiện tại là layout container, đệ quy vào sâu hơn
                if (child instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) child;
                    for (int j = 0; j < viewGroup.getChildCount(); j++) {
                        View inner = viewGroup.getChildAt(j);
                        if (inner instanceof TextView) {
                            if (inner instanceof CustomTextView || inner instanceof CustomTextViewV2) {
                                continue;
                            }
                            TextView tv = (TextView) inner;
                            tv.setTextColor(color);
                        } else if (inner instanceof ViewGroup) {
                            setWeekdayTextColor((ViewGroup) inner, color);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DatePickerDialogFragment findAndColorWeekLabels");
        }
    }

    /**
     * Depth-first walk that sets color on every TextView under viewGroup except the two custom
     * text view types, recursing into each nested ViewGroup; exceptions are logged rather than
     * thrown.
     */
    public final void setWeekdayTextColor(ViewGroup viewGroup, int color) {
        try {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);

                if (child instanceof TextView) {
                    if (child instanceof CustomTextView || child instanceof CustomTextViewV2) {
                        continue;
                    }
                    TextView tv = (TextView) child;
                    tv.setTextColor(color);
                } else if (child instanceof ViewGroup) {
                    setWeekdayTextColor((ViewGroup) child, color);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DatePickerDialogFragment findAndSetTextColorForWeekdayLabels");
        }
    }

    /**
     * Called by the calendar when the visible month changes. The CalendarDay month is used
     * zero-based, as elsewhere in this class where it feeds Calendar.MONTH, so +1 gives the
     * display number: a month value of 2 is shown as 3.
     */
    private void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        monthYearText.setText(String.format(getString(R.string.full_month_year_format).toString(), date.getMonth() + 1, date.getYear()));
    }

    /**
     * Runs when the user taps a day (registered in initViews). It stores the day in the shared
     * selectedDay, moves the highlight decorator to it, and refreshes the date label and the
     * month-year title; the selected flag is not read, so a deselect is handled like a select.
     */
    private void updateLabel(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        Date selectedDate = date.getDate();
        selectedDay = date;
        updateSelectedDecorator(date);
        dateLabel.setText(CommonUtils.formatDateLabel(getActivity(), selectedDate));
        monthYearText.setText(String.format(getString(R.string.full_month_year_format).toString(), date.getMonth() + 1, date.getYear()));
    }

    /**
     * The month arrows page the grid one month; the month-change listener then updates the title.
     */
    private void onPreviousMonthClicked(View view) {
        calendarView.goToPrevious();
    }

    private void onNextMonthClicked(View view) {
        calendarView.goToNext();
    }

    /**
     * Moves the grid back a year by copying the displayed date into a Calendar and subtracting one
     * year, so month 5 of year Y becomes month 5 of year Y-1; the selection is not changed.
     */
    private void onPreviousYearClicked(View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(calendarView.getCurrentDate().getDate());
        calendar.add(Calendar.YEAR, -1);
        calendarView.setCurrentDate(calendar.getTime());
    }

    /**
     * Same as onPreviousYearClicked but one year forward.
     */
    private void onNextYearClicked(View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(calendarView.getCurrentDate().getDate());
        calendar.add(Calendar.YEAR, 1);
        calendarView.setCurrentDate(calendar.getTime());
    }

    /**
     * Toggles between the calendar grid and the DatePicker spinner. Entering spinner mode seeds
     * the spinner from the grid selection, or from today when nothing is selected, then hides the
     * four arrows and flips the title icon. Leaving it reads the spinner's year, month and day
     * back, scrolls the grid there and makes that the only selected day, so both views show the
     * same date.
     */
    private void onMonthYearClicked(View view) {
        if (isMonthMode) {
            datePicker.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the grid's space reserved in the layout, unlike GONE, which the
            // spinner uses when hidden.
            calendarView.setVisibility(View.INVISIBLE);
            if (calendarView.getSelectedDate() != null) {
                datePicker.init(calendarView.getSelectedDate().getYear(), calendarView.getSelectedDate().getMonth(), calendarView.getSelectedDate().getDay(), dateChangedListener);
            } else {
                selectedDay = CalendarDay.from(Calendar.getInstance()); // Nếu chưa chọn ngày nào, mặc định lấy ngày hiện tại
                datePicker.init(selectedDay.getYear(), selectedDay.getMonth(), selectedDay.getDay(), dateChangedListener);
            }
            monthYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_dropup_24, 0);
            prevMonthArrow.setVisibility(View.GONE);
            nextMonthArrow.setVisibility(View.GONE);
            prevYearArrow.setVisibility(View.GONE);
            nextYearArrow.setVisibility(View.GONE);
            isMonthMode = false;
            isPickerShowing = true;
        } else {
            isPickerShowing = false;
            isMonthMode = true;
            datePicker.setVisibility(View.GONE);
            calendarView.setVisibility(View.VISIBLE);

            Calendar calendar = Calendar.getInstance();
            // Calendar.getInstance() carries the current time of day; set replaces only year,
            // month and day, so the date matches the spinner.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            calendarView.setCurrentDate(calendar.getTime());
            // Clearing first leaves exactly one selected day even when the spinner date differs
            // from the previous selection.
            calendarView.clearSelection();
            calendarView.setDateSelected(calendar.getTime(), true);
            updateSelectedDecorator(CalendarDay.from(calendar));
            monthYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_dropdown_24, 0);
            prevMonthArrow.setVisibility(View.VISIBLE);
            nextMonthArrow.setVisibility(View.VISIBLE);
            prevYearArrow.setVisibility(View.VISIBLE);
            nextYearArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the chosen date into calendar and reports it. While the spinner is showing, its
     * values are read directly and sent in a new Calendar; otherwise calendar is sent. In both
     * cases year, month and day are replaced and the time of day is kept: a calendar at 14:30 with
     * selectedDay on day 9 reports day 9 at 14:30. A null selectedDay leaves calendar at its
     * seeded date.
     */
    private void onConfirmClicked(View view) {
        try {
            if (selectedDay != null) {
                calendar.set(Calendar.YEAR,selectedDay.getYear());
                calendar.set(Calendar.MONTH,selectedDay.getMonth());
                calendar.set(Calendar.DATE,selectedDay.getDay());
            }
            if (listener != null) {
                if (!isPickerShowing) {
                    listener.onPositiveButtonClick(calendar.getTime());
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    listener.onPositiveButtonClick(calendar.getTime());
                }
            }
            // dismiss runs only if nothing above threw; on a failure the error is logged and the
            // dialog stays open.
            dismiss();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DatePickerDialogFragment btnConfirm click");
        }
    }

    /**
     * Reports calendar, which grid taps do not change; only confirm, today, setDate and a state
     * restore move it, so the negative listener gets the last date written there.
     */
    private void onCancelClicked(View view) {
        try {
            if (listener != null) {
                listener.onNegativeButtonClick(calendar.getTime());
            }
            this.dismiss();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DatePickerDialogFragment btnCancel click");
        }
    }

    /**
     * Selects today, reports it through the positive path and closes in one tap, without waiting
     * for confirm.
     */
    private void onTodayClicked(View view) {
        try {
            setToday();
            if (listener != null) {
                listener.onPositiveButtonClick(calendar.getTime());
            }
            dismiss();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DatePickerDialogFragment btnToday click");
        }
    }

    /**
     * Resets the grid, selection, decorator, labels and calendar to the current day.
     * clearSelection runs before setDateSelected so only today stays selected. calendar keeps its
     * time of day and takes today's year, month and day, which onTodayClicked then reports.
     */
    public final void setToday() {
        calendarView.clearSelection();
        selectedDay = CalendarDay.from(Calendar.getInstance());
        calendarView.setCurrentDate(selectedDay.getDate());
        calendarView.setDateSelected(selectedDay.getCalendar(), true);
        updateSelectedDecorator(selectedDay);

        calendarView.invalidate();
        dateLabel.setText(CommonUtils.formatDateLabel(getActivity(), selectedDay.getDate()));
        monthYearText.setText(String.format(getString(R.string.full_month_year_format), String.valueOf(selectedDay.getMonth() + 1), String.valueOf(selectedDay.getYear())));

        calendar.set(Calendar.YEAR, selectedDay.getYear());
        calendar.set(Calendar.MONTH, selectedDay.getMonth());
        calendar.set(Calendar.DATE, selectedDay.getDay());

    }

    /**
     * Binds every view field and installs the listeners, text appearances and base day color. It
     * needs the inflated dialog_date_picker layout and must run before setDateSelected, which uses
     * calendarView, datePicker, dateLabel and monthYearText.
     */
    public final void initViews(View dialogView) {
        dateLabel = dialogView.findViewById(R.id.dateRange_label);
        calendarView = dialogView.findViewById(R.id.calendarView);
        datePicker = dialogView.findViewById(R.id.datePicker);
        calendarView.setTitleAnimationOrientation(1);

        monthYearText = dialogView.findViewById(R.id.monthYearText);
        prevMonthArrow = dialogView.findViewById(R.id.prevMonthArrow);
        prevYearArrow = dialogView.findViewById(R.id.prevYearArrow);
        nextMonthArrow = dialogView.findViewById(R.id.nextMonthArrow);
        nextYearArrow = dialogView.findViewById(R.id.nextYearArrow);
        btnCancel = dialogView.findViewById(R.id.btnCancel);
        btnToday = dialogView.findViewById(R.id.btnToday);
        btnConfirm = dialogView.findViewById(R.id.btnConfirm);
        // Ẩn TopBar mặc định của MaterialCalendarView
        calendarView.setTopbarVisible(false);
        // Listeners
        calendarView.setOnDateChangedListener(this::updateLabel);
        calendarView.setOnMonthChangedListener(this::onMonthChanged);
        prevMonthArrow.setOnClickListener(this::onPreviousMonthClicked);
        prevYearArrow.setOnClickListener(this::onPreviousYearClicked);
        nextMonthArrow.setOnClickListener(this::onNextMonthClicked);
        nextYearArrow.setOnClickListener(this::onNextYearClicked);
        datePicker.setVisibility(View.GONE);

        monthYearText.setOnClickListener(this::onMonthYearClicked);
        btnConfirm.setOnClickListener(this::onConfirmClicked);
        btnCancel.setOnClickListener(this::onCancelClicked);
        btnToday.setOnClickListener(this::onTodayClicked);
        // Resolves the theme's text_primary color, falling back to the text_primary color resource
        // when the theme lacks the attribute; recycle releases the TypedArray after the single
        // read.
        TypedArray ta0 = getContext().getTheme().obtainStyledAttributes(new int[]{
                R.attr.text_primary
        });

        int defaultColor = ta0.getColor(0,ContextCompat.getColor(getContext(), R.color.text_primary));
        ta0.recycle();
        calendarView.setDateTextAppearance(R.style.TextAppearance_DatePicker_Date);
        calendarView.setWeekDayTextAppearance(R.style.TextAppearance_DatePicker_Header);
        // post defers the weekday recoloring until the view's message queue runs it, after this
        // setup returns. The attach listener repeats the coloring across the whole root view each
        // time the calendar is attached to a window.
        calendarView.post(() -> updateWeekdayColors(defaultColor));
        calendarView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ViewGroup rootView = (ViewGroup) calendarView.getRootView();
                colorWeekLabelsFor(DatePickerDialogFragment.this, rootView, defaultColor);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        // Base decorator that gives every day number the theme text color; the today and selection
        // decorators added later set their own span colors.
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                return true; // Áp dụng cho mọi ngày
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(defaultColor));
            }
        });
    }

    /**
     * Treats the calendar's first child as the weekday header and colors every plain TextView
     * inside it. A null first child is skipped, and any exception, such as the cast failing on a
     * non-ViewGroup child, is logged.
     */
    private void updateWeekdayColors(int defaultColor) {
        try {
            String[] weekDays = getResources().getStringArray(R.array.week_days_short);
            ViewGroup weekDaysContainer = (ViewGroup) calendarView.getChildAt(0);
            if (weekDaysContainer != null) {
                setWeekdayTextColor(weekDaysContainer, defaultColor);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DatePickerDialogFragment update weekday colors");
        }
    }

    /**
     * Shows only when the fragment is not already added, so a reused instance from newInstance is
     * not added to a FragmentManager a second time.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    /**
     * Builds the dialog: reads captions from arguments, restores calendar from the saved millis
     * when recreated, inflates the layout, then runs initViews followed by setDateSelected. The
     * order matters because setDateSelected reads the views initViews binds and the calendar
     * restored above.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        if (getArguments() != null) {
            positiveText = getArguments().getString(KEY_POS_BUTTON);
            negativeText = getArguments().getString(KEY_NEG_BUTTON);
            neutralText = getArguments().getString(KEY_NEU_BUTTON);
        }
        if (savedInstanceState != null) {
            calendar.setTime(new Date(savedInstanceState.getLong(KEY_DATETIME)));
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // applyStyle with force false adds the dialog theme's attributes to the activity theme
        // without overriding ones already set.
        getActivity().getTheme().applyStyle(R.style.Custom_AlertDialog_Theme, false);
        // The content view is passed only so layout params resolve; attachToRoot false leaves the
        // attaching to the AlertDialog.
        View dialogView = layoutInflater.inflate(R.layout.dialog_date_picker, (ViewGroup) getActivity().findViewById(R.id.content), false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);
        initViews(dialogView);
        setDateSelected();

        AlertDialog dialog = builder.create();
        // Replaces the window background with the rounded drawable when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.dialog_white_24dp,getContext().getTheme()));
        }
        return dialog;
    }

    /**
     * Puts the state in calendar into the views. selectedDay, the decorators and the spinner are
     * set from calendar, and the today decorator is always added. For any other date the grid
     * scrolls there, selects it, adds the selection decorator and fills both labels. When calendar
     * is on today's date, only the date label is set, to the today title, and the today decorator
     * supplies the highlight. Errors are logged.
     */
    public final void setDateSelected() {
        try {
            selectedDay = CalendarDay.from(calendar);
            dayDecorator = new DateDecorator(getContext(), selectedDay);
            selectedDecorator = new SelectedDateDecorator(selectedDay);
            todayDecorator = new TodayDecorator();
            calendarView.addDecorator(todayDecorator);
            datePicker.init(selectedDay.getYear(), selectedDay.getMonth(), selectedDay.getDay(), dateChangedListener);
            boolean isToday = CommonUtils.compareDates(calendar.getTime(), CommonUtils.getCurrentDate()) == 0;
            if (!isToday) {
                calendarView.setCurrentDate(calendar.getTime());
                calendarView.setDateSelected(calendar, true);
                calendarView.addDecorator(selectedDecorator);
                dateLabel.setText(CommonUtils.formatDateLabel(getActivity(), calendar.getTime()));
                monthYearText.setText(String.format(getContext().getString(R.string.full_month_year_format).toString(), selectedDay.getMonth() + 1, selectedDay.getYear()));
            }else{
                dateLabel.setText(getResources().getString(R.string.today_title));
            }
            calendarView.invalidate();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DatePickerDialogFragment setDateSelected");
        }
    }

    /**
     * Returning to the dialog clears isPickerShowing, so confirm then reads selectedDay rather
     * than the spinner.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPickerShowing = false;
    }

    /**
     * Moves the highlight to day by replacing the selection decorator instead of changing it.
     * Removing the old one first keeps a single highlighted day, and invalidateDecorators makes
     * the calendar re-run shouldDecorate on the visible days.
     */
    public final void updateSelectedDecorator(CalendarDay day) {
        try {
            if (selectedDecorator != null) {
                calendarView.removeDecorator(selectedDecorator);
            }
            selectedDecorator = new SelectedDateDecorator(day);
            calendarView.addDecorator(selectedDecorator);
            calendarView.invalidateDecorators();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DatePickerDialogFragment updateSelectedDateDecorator");
        }
    }

    public void setDate(Date date) {
        this.calendar.setTime(date);
    }

    public void setCallback(SwitchDateTimeDialogFragment.OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Saves calendar, not selectedDay, so a recreated dialog reopens on the last date written to
     * calendar; setDateSelected then resets selectedDay from it, so an unconfirmed tap is lost.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(KEY_DATETIME, calendar.getTimeInMillis());
    }

    /**
     * Keeps the grid matched to the spinner while it scrolls. Each change updates the title, date
     * label, shared selectedDay and decorator, then scrolls the grid and selects that single day.
     * Values are read back from datePicker through the static helper.
     */
    public DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            monthYearText.setText(String.format(getContext().getString(R.string.full_month_year_format).toString(), getDatePicker(DatePickerDialogFragment.this).getMonth() + 1, getDatePicker(DatePickerDialogFragment.this).getYear()));
            Calendar selectedCal = Calendar.getInstance();
            selectedCal.set(getDatePicker(DatePickerDialogFragment.this).getYear(), getDatePicker(DatePickerDialogFragment.this).getMonth(), getDatePicker(DatePickerDialogFragment.this).getDayOfMonth());
            dateLabel.setText(CommonUtils.formatDateLabel(getActivity(), selectedCal.getTime()));
            setSelectedDay(CalendarDay.from(selectedCal.getTime()));
            updateDecorator(DatePickerDialogFragment.this, getSelectedDay());
            calendarView.setCurrentDate(selectedCal.getTime());
            calendarView.clearSelection();
            calendarView.setDateSelected(selectedCal.getTime(), true);
        }
    };

    /**
     * Highlights the day that was today when the decorator was built, with a rounded rectangle
     * background and the theme button color as text color. It is built in setDateSelected, so the
     * marked day stays fixed while the dialog is open.
     */
    public class TodayDecorator implements DayViewDecorator {
        public final CalendarDay today;
        public final Drawable drawable;

        public TodayDecorator() {
            today = CalendarDay.today();
            GradientDrawable gradientDrawable = new GradientDrawable();
            try {
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(8f);
            } catch (Exception e) {
                CommonUtils.logException(e, "TodayDecorator TodayDecorator");
            }
            this.drawable = gradientDrawable;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return today != null && day.equals(today);
        }

        /**
         * Reads the button_background theme attribute on each decorate call, falling back to the
         * color resource.
         */
        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(drawable);
            TypedArray ta0 = getContext().getTheme().obtainStyledAttributes(new int[]{
                    R.attr.button_background
            });
            int textColorPrimary = ta0.getColor(0,ContextCompat.getColor(getContext(), R.color.button_background));
            ta0.recycle();
            view.addSpan(new ForegroundColorSpan(textColorPrimary));
        }
    }

    /**
     * Marks decoratedDay with a rounded rectangle filled in the theme button color, with white
     * text. updateSelectedDecorator replaces the instance rather than changing decoratedDay.
     */
    public class SelectedDateDecorator implements DayViewDecorator {
        public CalendarDay decoratedDay;
        public final Drawable drawable;

        public SelectedDateDecorator(CalendarDay day) {
            this.decoratedDay = day;
            GradientDrawable gradientDrawable = new GradientDrawable();
            try {
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(8f);
                // Resolved at construction through the fragment's context, so the fill follows the
                // theme in effect when the decorator is created.
                TypedArray ta = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.button_background});
                int defaultColor = ta.getColor(0,ContextCompat.getColor(getContext(), R.color.button_background));
                gradientDrawable.setColor(defaultColor);
                ta.recycle();
            } catch (Exception e) {
                CommonUtils.logException(e, "SelectedDateDecorator SelectedDateDecorator");
            }
            this.drawable = gradientDrawable;

        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches only the one stored day; a null decoratedDay matches nothing.
            return decoratedDay != null && day.equals(decoratedDay);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(drawable);
            int textColor = Color.WHITE;
            view.addSpan(new ForegroundColorSpan(textColor));
        }
    }
}
