/*
 * Two Robolectric tests. The first picks the female radio button on the personal-information
 * activity, saves, and checks the gender UserSettings then reports. The second builds the main tab
 * activity and then an about activity, hands the about activity the result a help screen would
 * return, and checks which page the tab pager shows. Both advance the main looper by hand so
 * posted work runs before they assert.
 */
package v2.mvp.ui.more.personalinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.SettingHelpProductFragment;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.SettingAboutProductActivityV2;
import start.StartProgram;

// Profile and about: Female chosen on the personal-information screen is stored as female; a help entry chosen from About opens its tab.
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @After
    public void closeScreens() throws Exception {
        StartProgram.closeScreens();
    }

    @Test
    public void femaleIsStoredAsFemale() throws Exception {
        UserInfo info = new UserInfo();
        info.setFullName("Ann");
        // The stored gender starts at 0, so the expected 1 after saving can come only from the
        // click on the female button.
        info.setGender(0);
        UserSettings.setUserInfo(info);
        PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        for (int i = 0; i < 50 && screen.userInfo == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View job = screen.findViewById(vn.com.cyretro.misafinancialbook.R.id.autoCompleteTextView);
        // The job field must be laid out and wider than half the window, so it takes most of its
        // row rather than a narrow column.
        assertTrue("the job field spans the row", job.getHeight() > 0 && job.getWidth() > screen.getWindow().getDecorView().getWidth() / 2);
        screen.radioFemale.performClick();
        // Clicking female must uncheck male; the two buttons act as one group.
        assertFalse("one gender at a time", screen.radioMale.isChecked());
        screen.findViewById(vn.com.cyretro.misafinancialbook.R.id.btnSaveProfileInfo).performClick();
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(1, UserSettings.getGender());
    }

    @Test
    public void helpFromAboutOpensItsTab() {
        // The tab activity is built first and left open, so the about screen's result has a tab
        // pager to switch. The test reads that pager back through its viewPager field.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SettingAboutProductActivityV2 about = Robolectric.buildActivity(SettingAboutProductActivityV2.class).setup().get();
        // The help screen answers About with the entry the user chose.
        Intent chosen = new Intent().putExtra(SettingHelpProductFragment.KEY_FORWARD, "Account");
        // The result is delivered straight to onActivityResult, using request code 126 and
        // RESULT_OK, instead of starting the help screen.
        about.onActivityResult(126, Activity.RESULT_OK, chosen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Choosing the "Account" entry must leave the tab pager on page index 1.
        assertEquals(1, tabs.viewPager.getCurrentItem());
    }
}
