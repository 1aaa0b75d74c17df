// Stand-in for com.lany.picker.HMPicker (lany pickers, not served): an hour wheel and a minute
// wheel side by side; each change is reported with the hour of day (0-23) and the minute.
package com.lany.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HMPicker extends LinearLayout {
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private OnTimeChangedListener listener;
    private boolean is24HourView;

    public HMPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setFormatter(this::formatHour);
        minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(value -> String.format("%02d", value));
        NumberPicker.OnValueChangeListener changed = (picker, oldVal, newVal) -> onTimeChanged();
        hourPicker.setOnValueChangedListener(changed);
        minutePicker.setOnValueChangedListener(changed);
        addView(hourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(minutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private String formatHour(int hour) {
        if (is24HourView) {
            return String.format("%02d", hour);
        }
        int h = hour % 12;
        return (h == 0 ? 12 : h) + (hour < 12 ? " AM" : " PM");
    }

    /** The platform wheel has no setter for its divider's drawable: it keeps its own. */
    public void setSelectionDivider(Drawable divider) {
    }

    public void setSelectionDividerHeight(int height) {
        hourPicker.setSelectionDividerHeight(height);
        minutePicker.setSelectionDividerHeight(height);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    public void setIs24HourView(Boolean is24HourView) {
        this.is24HourView = is24HourView;
        hourPicker.invalidate();
    }

    /** Like the platform TimePicker, setting a different time tells the listener. */
    public void setCurrentHour(Integer hour) {
        if (hour != hourPicker.getValue()) {
            hourPicker.setValue(hour);
            onTimeChanged();
        }
    }

    public void setCurrentMinute(Integer minute) {
        if (minute != minutePicker.getValue()) {
            minutePicker.setValue(minute);
            onTimeChanged();
        }
    }

    private void onTimeChanged() {
        if (listener != null) {
            listener.onTimeChanged(this, hourPicker.getValue(), minutePicker.getValue());
        }
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(HMPicker view, int hourOfDay, int minute);
    }
}
