/*
 * Shows a dialog for picking a time of day on a stored date, built from an inflated layout inside
 * an AlertDialog. getInstance reuses or creates the fragment, installs a listener that forwards
 * the confirmed Date with a Vietnamese or English locale, and seeds the shared calendar through
 * setDate. onCreateDialog then restores calendar from saved state and wires the time wheel and the
 * three button views. Each wheel change writes hour and minute into calendar, and the positive
 * button hands calendar's time to the callback. calendar is the one state every step reads or
 * writes, so the value given to setDate is where the picker starts unless saved state replaces it.
 */
package mvp.customview.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lany.picker.HMPicker;
import com.cyretro.finance.common.UserSettings;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.BaseDialogFragment;
import unnamed.DateDecorator;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class DateTimePickerDialogFragment extends BaseDialogFragment {
    /**
     * Holds the date and time being edited; setDate, the wheel, restored state and both button
     * callbacks all use this one instance.
     */
    public Calendar calendar = Calendar.getInstance();
    private static final String STATE_DATETIME = "STATE_DATETIME";
    private static final String LABEL = "LABEL";
    private static final String POSITIVE_BUTTON = "POSITIVE_BUTTON";
    private static final String NEGATIVE_BUTTON = "NEGATIVE_BUTTON";
    private static final String NEUTRAL_BUTTON = "NEUTRAL_BUTTON";

    public CustomTextViewV2 titleText;
    public LinearLayout positiveButtonLayout;
    public LinearLayout negativeButtonLayout;
    public CustomTextViewV2 nowButton;

    public String positiveButtonText;
    public String negativeButtonText;
    public String neutralButtonText;

    public HMPicker timePicker;
    public Integer selectedHour;
    public Integer selectedMinute;
    public SwitchDateTimeDialogFragment.OnButtonClickListener callback;

    public DateDecorator calendarAdapter;
    /**
     * Static, so one value is shared by every instance; onTimeChanged copies the picked time into
     * calendar only once onCreateDialog has set this.
     */
    public static CalendarDay selectedDay;


    /**
     * Looks up a fragment already registered under "TAG_DATE_FRAGMENT" and builds a new one only
     * when none is found, so repeated calls can reuse a dialog; in both cases the callback is
     * replaced and the date reset. A null defaultDate falls back to the current moment.
     */
    public static DateTimePickerDialogFragment getInstance(FragmentActivity context, Date defaultDate, SwitchDateTimeDialogFragment.OnDateTimeSetListener dateTimeCallback) {
        // Chosen once per call and captured by the listener below: a stored language equal to "vi"
        // in any case gives Vietnamese, anything else English.
        Locale language = UserSettings.getLanguage().equalsIgnoreCase("vi") ? new Locale("vi") : Locale.ENGLISH;
        DateTimePickerDialogFragment dateTimeDialogFragment = (DateTimePickerDialogFragment) context.getSupportFragmentManager().findFragmentByTag("TAG_DATE_FRAGMENT");

        if (dateTimeDialogFragment == null) {
            dateTimeDialogFragment = DateTimePickerDialogFragment.newInstance("DateTime", context.getResources().getString(R.string.ok),
                    context.getResources().getString(R.string.common_cancel), context.getResources().getString(R.string.datetime_picker_set_now));
        }
        dateTimeDialogFragment.setCallback(new SwitchDateTimeDialogFragment.OnButtonClickListener() {

            @Override
            public void onPositiveButtonClick(Date date) {
                if (dateTimeCallback != null) {
                    dateTimeCallback.onDateTimeSet(date, language);
                }
            }

            // Cancelling reports nothing to the caller, yet onNegativeClick still dismisses
            // because this listener is non-null.
            @Override
            public void onNegativeButtonClick(Date date) {
            }
        });
        dateTimeDialogFragment.setDate(defaultDate == null ? Calendar.getInstance().getTime() : defaultDate);
        return dateTimeDialogFragment;
    }

    /**
     * Receives times from TimePickerHelper and records them in selectedHour and selectedMinute;
     * calendar itself is updated by onTimeChanged instead.
     */
    private void setTime(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        time.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        time.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
    }

    private void onTimeChanged(HMPicker timePicker, int hour, int minute) {
        if (selectedDay != null) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
        }
    }

    /**
     * Dismisses only when a callback is set; with no callback the tap does nothing and the dialog
     * stays open, and onNegativeClick follows the same rule.
     */
    private void onPositiveClick(View v) {
        if (callback != null) {
            callback.onPositiveButtonClick(calendar.getTime());
            dismiss();
        }
    }

    private void onNegativeClick(View v) {
        if (callback != null) {
            callback.onNegativeButtonClick(calendar.getTime());
            dismiss();
        }
    }

    /**
     * Fills the wheel with the current hour and minute in 24-hour form, and acts only when a
     * callback is set.
     */
    private void onNowClick(View v) {
        if (callback != null) {
            setNowTime();
        }
    }

    /**
     * Stores the button labels in the arguments Bundle so onCreateDialog can read them back after
     * the fragment is recreated.
     */
    public static DateTimePickerDialogFragment newInstance(String label, String positiveButtonText, String negativeButtonText, String neutralButtonText) {
        DateTimePickerDialogFragment dialogFragment = new DateTimePickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LABEL, label);
        bundle.putString(POSITIVE_BUTTON, positiveButtonText);
        bundle.putString(NEGATIVE_BUTTON, negativeButtonText);
        bundle.putString(NEUTRAL_BUTTON, neutralButtonText);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public void setNowTime() {
        timePicker.setIs24HourView(Boolean.TRUE);
        timePicker.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE));
        timePicker.invalidate();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        if (getArguments() != null) {
            positiveButtonText = getArguments().getString(POSITIVE_BUTTON);
            negativeButtonText = getArguments().getString(NEGATIVE_BUTTON);
            neutralButtonText = getArguments().getString(NEUTRAL_BUTTON);
        }

        // Read after any setDate call, so on recreation the time saved by onSaveInstanceState wins
        // over the date given at creation.
        if (savedInstanceState != null) {
            calendar.setTime(new Date(savedInstanceState.getLong(STATE_DATETIME)));
        }

        // Taken from calendar after any restore, so the day decorator is built for the date
        // actually being edited.
        selectedDay = CalendarDay.from(calendar);
        calendarAdapter = new DateDecorator(getContext(), selectedDay);

        LayoutInflater lf = LayoutInflater.from(getActivity());
        getActivity().getTheme().applyStyle(R.style.IQC_DialogMaterialTheme, false);
        View view = lf.inflate(R.layout.datetime_picker, (ViewGroup) getActivity().findViewById(R.id.dateTimePickerRoot));

        titleText = view.findViewById(R.id.dateTimePickerTitle);
        positiveButtonLayout = view.findViewById(R.id.positiveButtonLayout);
        negativeButtonLayout = view.findViewById(R.id.negativeButtonLayout);
        nowButton = view.findViewById(R.id.nowButton);

        SimpleDateFormat timeFormat =
                new SimpleDateFormat("HH:mm", Locale.getDefault());
        // TimePickerHelper starts from calendar's hour and minute and reports changes through
        // setTime.
        TimePickerHelper.TimeSelectedListener timeListener = (hour, minute) -> setTime(hour, minute);
        TimePickerHelper timePickerHelper = new TimePickerHelper(getContext(), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), timeListener);

        timePickerHelper.initView(view);

        timePicker = view.findViewById(R.id.timePicker);
        timePicker.setSelectionDivider(new ColorDrawable(0xff00aff0));
        timePicker.setSelectionDividerHeight(2);
        // Routes every wheel change into onTimeChanged, which is what keeps calendar in step with
        // the visible time.
        timePicker.setOnTimeChangedListener((timePickerView, hour, minute) -> onTimeChanged(timePickerView, hour, minute));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(view);

        // Layout views take the button roles instead of AlertDialog's built-in buttons, so closing
        // the dialog is left to these click handlers.
        positiveButtonLayout.setOnClickListener((View v) -> onPositiveClick(v));
        negativeButtonLayout.setOnClickListener((View v) -> onNegativeClick(v));
        nowButton.setOnClickListener((View v) -> onNowClick(v));

        AlertDialog alertDialog = alertDialogBuilder.create();

        // getWindow can be null; when present its background is cleared so only the inflated
        // layout's own drawing shows.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return alertDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    public void setDate(Date date) {
        calendar.setTime(date);
    }

    public void setCallback(SwitchDateTimeDialogFragment.OnButtonClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(STATE_DATETIME, calendar.getTimeInMillis());
    }
}
