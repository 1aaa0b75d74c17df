/*
 * Opens a system date picker preset to the given date, or to today when the date is null.
 */
package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker popup of the personal-information screen, opened at the given date.
 */
public class DatePopupDialog extends DatePickerDialog {

    public DatePopupDialog(Context context, Activity activity, Date date) {
        super(context);
        setOwnerActivity(activity);
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar.MONTH is zero-based, the same as updateDate expects, so it is passed unchanged.
        updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
