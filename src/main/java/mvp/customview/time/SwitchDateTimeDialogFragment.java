package mvp.customview.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyretro.finance.common.UserSettings;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import vn.com.cyretro.misafinancialbook.R;

/**
 * One dialog for a date and a time of day: a date page and a time page, switched by the two tabs
 * on top or by the caller before and after showing. The positive button reports the date and time
 * set, the neutral one sets both to now, the negative one closes.
 */
public class SwitchDateTimeDialogFragment extends DialogFragment {

    public String positiveText;
    public String negativeText;
    public String neutralText;
    public Calendar calendar = Calendar.getInstance();
    public boolean timeMode;
    public OnDateTimeSetListener listener;
    public DatePicker datePicker;
    public TimePicker timePicker;
    public TextView dateTab;
    public TextView timeTab;

    public static SwitchDateTimeDialogFragment newInstance(FragmentActivity activity, String positiveText, String negativeText,
                                                           String neutralText, Date date, OnDateTimeSetListener listener) {
        SwitchDateTimeDialogFragment dialog = new SwitchDateTimeDialogFragment();
        dialog.positiveText = positiveText;
        dialog.negativeText = negativeText;
        dialog.neutralText = neutralText;
        dialog.listener = listener;
        dialog.setDefaultDateTime(date);
        return dialog;
    }

    /**
     * The date and time the pickers start from; null keeps the current one.
     */
    public void setDefaultDateTime(Date date) {
        if (date != null) {
            calendar.setTime(date);
        }
        if (datePicker != null) {
            showCalendar();
        }
    }

    /**
     * Opens on the date page (call before show).
     */
    public void setDateMode() {
        timeMode = false;
    }

    /**
     * Opens on the time page (call before show).
     */
    public void setTimeMode() {
        timeMode = true;
    }

    /**
     * Shows the page the mode names, once the dialog's views exist.
     */
    public void updateTimeView() {
        if (datePicker == null) {
            return;
        }
        datePicker.setVisibility(timeMode ? View.GONE : View.VISIBLE);
        timePicker.setVisibility(timeMode ? View.VISIBLE : View.GONE);
        dateTab.setSelected(!timeMode);
        timeTab.setSelected(timeMode);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_switch_date_time, null, false);
        datePicker = view.findViewById(R.id.switch_date_picker);
        timePicker = view.findViewById(R.id.switch_time_picker);
        dateTab = view.findViewById(R.id.switch_date_tab);
        timeTab = view.findViewById(R.id.switch_time_tab);
        timePicker.setIs24HourView(true);
        showCalendar();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                (picker, year, month, day) -> {
                    calendar.set(year, month, day);
                    showTabs();
                });
        timePicker.setOnTimeChangedListener((picker, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            showTabs();
        });
        dateTab.setOnClickListener(v -> {
            setDateMode();
            updateTimeView();
        });
        timeTab.setOnClickListener(v -> {
            setTimeMode();
            updateTimeView();
        });
        updateTimeView();
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(positiveText, (d, which) -> onPositive())
                .setNegativeButton(negativeText, (d, which) -> dismiss())
                .setNeutralButton(neutralText, null)
                .create();
        // The neutral button sets now without closing the dialog.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> {
            calendar = Calendar.getInstance();
            showCalendar();
        }));
        return dialog;
    }

    private void showCalendar() {
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        showTabs();
    }

    private void showTabs() {
        dateTab.setText(DateFormat.format("dd/MM/yyyy", calendar));
        timeTab.setText(DateFormat.format("HH:mm", calendar));
    }

    private void onPositive() {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (listener != null) {
            listener.onDateTimeSet(calendar.getTime(), getLocale());
        }
    }

    /**
     * Vietnamese when the app's language is set to it, else English.
     */
    private static Locale getLocale() {
        String language = UserSettings.getLanguage();
        return language != null && language.equalsIgnoreCase("vi") ? new Locale("vi") : Locale.ENGLISH;
    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(Date date, Locale locale);
    }

    public interface OnButtonClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);
    }
}
