/*
 * Robolectric test of the repeat screen, built from an intent that carries a monthly repeat. It
 * first checks that each of the four option rows is laid out with a real height and has room for
 * its value. It then follows the frequency row into the frequency list and closes that list with
 * its bar's back button. Last, it presses Done and reads back the repeat that the screen returns
 * as its result.
 */
package v2.mvp.ui.recurring.option_repeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.RepeatObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.ui.recurring.option_repeat.frequency.SelecteTimeRecurringActivity;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

/**
 * The repeat screen, as the recurring form's repeat row opens it: each option (start, frequency, time, end) has a row
 * of its own, and its toolbar's Done hands the repeat back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecurringRepeatJobsTest {

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void closeScreens() throws Exception {
        StartProgram.closeScreens();
    }

    @Test
    public void repeatOptionsShowInRowsAndDoneReturnsThem() {
        RepeatObject repeat = new RepeatObject();
        repeat.startDate = CommonUtils.getCurrentDate();
        repeat.recordDate = CommonUtils.getCurrentDate();
        repeat.isRecordByTime = true;
        repeat.repeatTypeEnum = CommonEnum.RecurringType.Bymonthly;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecurringRepeatActivity.class);
        intent.putExtra(RecurringRepeatActivity.KEY_REPEAT, repeat);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        RecurringRepeatActivity screen = Robolectric.buildActivity(RecurringRepeatActivity.class, intent).setup().get();
        // Runs the main looper's posted work for five simulated seconds, so the rows are laid out
        // before their sizes are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int height = screen.getWindow().getDecorView().getHeight();
        for (CustomViewInputDetail row : new CustomViewInputDetail[]{screen.startDateInput, screen.frequencyInput, screen.timeInput, screen.endDateInput}) {
            // Each row needs a height above zero and below a quarter of the window: with a
            // 1920-pixel window, that is 1 to 479 pixels.
            assertTrue("a row of its own", row.isShown() && row.getHeight() > 0 && row.getHeight() < height / 4);
            // Either the value or the hint view counts, since a row may show only its hint.
            assertTrue("with room for its value", row.tvValue.getWidth() > 0 || row.tvHint.getWidth() > 0);
        }
        // The frequency row opens the list of frequencies, one row each.
        screen.frequencyInput.performClick();
        // The click only records the intent it would start, so the test builds the frequency
        // screen itself from that intent.
        SelecteTimeRecurringActivity frequencies = Robolectric.buildActivity(SelecteTimeRecurringActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // More than one child, with the first shorter than the list, means each frequency sits in
        // its own row.
        assertTrue(frequencies.recyclerView.getChildCount() > 1 && frequencies.recyclerView.getChildAt(0).getHeight() < frequencies.recyclerView.getHeight());
        assertEquals(screen.getString(R.string.frequency_title), ((android.widget.TextView) frequencies.findViewById(R.id.title)).getText().toString());
        frequencies.findViewById(R.id.btnLeft).performClick();
        assertTrue("the bar's back closes the list", frequencies.isFinishing());
        View done = screen.findViewById(R.id.btnRightText);
        assertTrue("Done also stands under the rows", screen.repeatLayout.getHeight() > 0);
        assertEquals(screen.getString(R.string.done_text), ((android.widget.TextView) done).getText().toString());
        done.performClick();
        // Lets the click's posted work finish before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The repeat that was passed in comes back as a Serializable extra with its monthly type
        // unchanged.
        assertEquals(CommonEnum.RecurringType.Bymonthly,
                ((RepeatObject) shadow.getResultIntent().getSerializableExtra(RecurringRepeatActivity.KEY_REPEAT)).repeatTypeEnum);
    }
}
