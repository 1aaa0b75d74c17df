/*
 * Shows the picker in a started FragmentActivity, taps one year in its list and presses OK, then
 * checks the value that reached the callback.
 */
package mvp.customview.time;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The year picker offers the years 1970 to 2100 and reports the year tapped when OK is pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class YearPickerDialogFragmentTest {

    @Test
    public void offersTheYears1970To2100AndReportsTheOneTapped() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the lambda write back the year it is given.
        int[] picked = {0};
        YearPickerDialogFragment dialog = YearPickerDialogFragment.getInstance(activity, year -> picked[0] = year);
        dialog.show(activity.getSupportFragmentManager(), "TAG_YEAR_FRAGMENT");
        // Makes show() take effect now, so the dialog's view and its yearPicker exist before they
        // are read.
        activity.getSupportFragmentManager().executePendingTransactions();

        ListPickerYearView years = dialog.yearPicker;
        // 1970 to 2100 inclusive is 131 years, the last at position 130.
        assertEquals(131, years.getAdapter().getCount());
        assertEquals(1970, years.getAdapter().getItem(0));
        assertEquals(2100, years.getAdapter().getItem(130));

        // The position is the year less 1970, so 2000 sits at position 30.
        years.performItemClick(null, 2000 - 1970, 2000 - 1970);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(2000, picked[0]);
    }
}
