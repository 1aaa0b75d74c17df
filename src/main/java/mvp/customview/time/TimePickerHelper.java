/*
 * Binds an HMPicker found in a caller-supplied view to an initial time and a listener. The
 * constructor only stores the time and listener. initView looks up the picker, styles it, applies
 * the stored time in 24-hour mode, and then forwards each change to the listener. setTime and
 * setCurrentTime use the picker field, so they need initView to have run first.
 */
package mvp.customview.time;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.lany.picker.HMPicker;

import java.util.Calendar;
import vn.com.cyretro.misafinancialbook.R;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class TimePickerHelper {

    /**
     * The picker.
     */
    public HMPicker picker;

    // These are the initial values applied by initView; picker changes go to the listener and do
    // not update these fields.
    public int hour, minute;

    /**
     * The listener.
     */
    public TimeSelectedListener listener;




    /**
     * Instantiates a new time picker helper.
     *
     * @param context the context
     * @param hour the initial hour
     * @param minute the initial minute
     * @param listener notified when the time changes
     */
    public TimePickerHelper(Context context, int hour, int minute, TimeSelectedListener listener) {
        this.listener = listener;
        this.hour = hour;
        this.minute = minute;
    }


    public View initView(View view) {

        picker = view.findViewById(R.id.hm_picker);
        // Draws the selection divider in a fixed opaque colour, 2 pixels high.
        picker.setSelectionDivider(new ColorDrawable(0xFF00AFF0));
        picker.setSelectionDividerHeight(2);
        // The time is applied before the change listener is attached.
        setTime(hour, minute);


        picker.setOnTimeChangedListener(
                (hmPicker, hourOfDay, minute) -> onTimeChanged(hmPicker, hourOfDay, minute));
       return view;
    }

    public void setCurrentTime() {
        picker.setIs24HourView(Boolean.TRUE);
        // Reads the device's current hour and minute and shows them in 24-hour form.
        picker.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE));
        picker.invalidate();
    }

    public void setTime(int hour, int minute) {
        picker.setIs24HourView(Boolean.TRUE);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        picker.invalidate();
    }

    private void onTimeChanged(HMPicker hmPicker, int hourOfDay, int minute) {
        // The listener must be non-null; a null one throws on the first change.
        listener.onTimeSet(hourOfDay, minute);
    }

    public interface TimeSelectedListener {
        void onTimeSet(int hourOfDay, int minute);
    }
}
