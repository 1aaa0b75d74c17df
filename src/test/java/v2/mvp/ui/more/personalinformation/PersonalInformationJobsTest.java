/*
 * Robolectric tests that drive the personal-information activity against profile data placed in
 * UserSettings beforehand. Each test stores a UserInfo, builds the activity, and polls until the
 * activity has filled its userInfo field. It then edits the name, clicks save, and polls until the
 * activity is finishing. Finally it reads the profile back from UserSettings to check which fields
 * the save changed and which it kept.
 */
package v2.mvp.ui.more.personalinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// The personal-information screen shows the stored profile, and a name typed there and saved is kept in the user's profile.
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationJobsTest {

    /**
     * Runs after every test, whether it passed or failed, so screens built by one test are handed
     * to StartProgram.closeScreens before the next test starts.
     */
    @After
    public void closeScreens() throws Exception {
        StartProgram.closeScreens();
    }

    @Test
    public void editedNameIsStoredInTheProfile() throws Exception {
        UserInfo info = new UserInfo();
        info.setFullName("Ann");
        info.setAddress("Hanoi");
        UserSettings.setUserInfo(info);

        // As the user panel of the More tab opens it (CommonUtils.startActivity, no extras).
        PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        // The profile can still be missing when setup() returns. Each pass sleeps 100 ms and
        // drains the main looper, up to 50 passes (about 5 seconds). If userInfo never arrives,
        // the assertions below fail rather than the test hanging.
        for (int i = 0; i < 50 && screen.userInfo == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Ann", screen.fullNameInput.getText().toString());
        // Requires the save button to have text and a nonzero laid-out height, so the click below
        // reaches a control the user could see.
        assertTrue("Save shows its word", ((android.widget.TextView) screen.findViewById(R.id.btnSaveProfileInfo)).getText().length() > 0 && screen.findViewById(R.id.btnSaveProfileInfo).getHeight() > 0);

        // Leading and trailing spaces are typed on purpose: the stored name is expected to be "Ann
        // Lee", so saving must trim them.
        screen.fullNameInput.setText(" Ann Lee ");
        screen.findViewById(R.id.btnSaveProfileInfo).performClick();
        // Each pass advances the main looper's clock by 500 ms and sleeps 100 ms of real time, up
        // to 50 passes, stopping as soon as the save has made the activity finish.
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }

        assertEquals("Ann Lee", UserSettings.getUser().getUserInfo().getFullName());
        // The address was never edited on the screen, so this checks that saving keeps fields the
        // user did not touch.
        assertEquals("Hanoi", UserSettings.getUser().getUserInfo().getAddress());
        assertTrue("the screen closes after saving", screen.isFinishing());
    }

    @Test
    public void savingTheProfileKeepsTheStoredEmail() throws Exception {
        UserInfo info = new UserInfo();
        info.setFullName("Ann");
        info.setEmail("ann@example.com");
        UserSettings.setUserInfo(info);
        // The save is run with the migrated flag set to false; the check below is that the email
        // stored beforehand comes through it unchanged.
        UserSettings.setMigrated(false);

        PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        for (int i = 0; i < 50 && screen.userInfo == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.fullNameInput.setText("Ann Lee");
        screen.findViewById(R.id.btnSaveProfileInfo).performClick();
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }

        assertEquals("Ann Lee", UserSettings.getUser().getUserInfo().getFullName());
        // The email is read through UserSettings.getEmail, not through the UserInfo the name was
        // read from.
        assertEquals("ann@example.com", UserSettings.getEmail());
    }
}
