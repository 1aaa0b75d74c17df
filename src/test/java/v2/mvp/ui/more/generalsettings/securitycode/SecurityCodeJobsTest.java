package v2.mvp.ui.more.generalsettings.securitycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.UserSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;

import v2.mvp.ui.more.personalinformation.PersonalInformationActivity;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// A security code set twice on the passcode screen is stored; once the session locks, the next screen asks for it and only the right code lets the user on; with fingerprint use on, the lock screen of the app's start opens to an enrolled finger.
@RunWith(RobolectricTestRunner.class)
public class SecurityCodeJobsTest {

    @After
    public void removeCode() throws Exception {
        StartProgram.closeScreens();
        // The settings object outlives a test: later screens must not ask for this code.
        UserSettings.setUsePasscode(false);
        UserSettings.setUseFinger(false);
        SecurityCodeActivity.sessionActive = true;
    }

    @Test
    public void codeIsSetAndThenRequired() throws Exception {
        // As the general settings' security-code row starts it for a user without a code.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), SecurityCodeActivity.class);
        add.putExtra("PassCodeType", CommonEnum.EntryEditAction.Add.getValue());
        SecurityCodeActivity setting = Robolectric.buildActivity(SecurityCodeActivity.class, add).setup().get();
        type(setting, "2580");
        type(setting, "2580");
        assertTrue(UserSettings.isUsePasscode());
        assertEquals("2580", UserSettings.getPasscode());

        // The lock timer has run out (MISAApplication sets sessionActive): the next screen opens the code screen.
        SecurityCodeActivity.sessionActive = true;
        Activity next = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        Intent asked = shadowOf(next).getNextStartedActivity();
        assertNotNull("the code is asked for", asked);
        assertEquals(SecurityCodeActivity.class.getName(), asked.getComponent().getClassName());
        SecurityCodeActivity lock = Robolectric.buildActivity(SecurityCodeActivity.class, asked).setup().get();
        assertEquals("Enter the security code", lock.titleText.getText().toString());
        type(lock, "1111");
        assertFalse("a wrong code does not open the app", lock.isFinishing());
        type(lock, "2580");
        assertTrue("the right code does", lock.isFinishing());
        assertFalse(SecurityCodeActivity.sessionActive);
    }

    @Test
    public void fingerprintUnlocksTheAppOnStart() throws Exception {
        // A device with a sensor and an enrolled finger; the user has a code and fingerprint use switched on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        UserSettings.setPasscode("2580");
        UserSettings.setUsePasscode(true);
        UserSettings.setUseFinger(true);
        SecurityCodeActivity.sessionActive = true;
        // The app starts: the splash leads on after its steps, and the screen it opens (the intro, none signed in here) asks for the code.
        Activity lock = StartProgram.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        for (int i = 0; i < 200 && !(lock instanceof SecurityCodeActivity); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(lock).getNextStartedActivity();
            lock = next == null ? lock : StartProgram.open(next);
        }
        assertEquals(SecurityCodeActivity.class, lock.getClass());
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the fingerprint dialog shows", shown.isShowing() && shown.findViewById(R.id.message_text) != null);
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the finger opens the app", lock.isFinishing());
        assertFalse(SecurityCodeActivity.sessionActive);
    }

    @Test
    public void codeScreenIsAKeypad() throws Exception {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), SecurityCodeActivity.class);
        add.putExtra("PassCodeType", CommonEnum.EntryEditAction.Add.getValue());
        SecurityCodeActivity screen = Robolectric.buildActivity(SecurityCodeActivity.class, add).setup().get();
        assertTrue(screen.titleText.isShown() && screen.titleText.getText().length() > 0);
        // Rows of three: 1 2 3 / 4 5 6 / 7 8 9 / fingerprint 0 delete.
        View one = screen.findViewById(R.id.btn_1), two = screen.findViewById(R.id.btn_2), four = screen.findViewById(R.id.btn_4);
        View eight = screen.findViewById(R.id.btn_8), zero = screen.findViewById(R.id.btn_0), delete = screen.findViewById(R.id.delete_layout);
        assertTrue(one.getWidth() > 0 && one.getHeight() > 0 && delete.getWidth() > 0);
        assertEquals(one.getTop(), two.getTop());
        assertTrue(two.getLeft() > one.getLeft() && four.getLeft() == one.getLeft());
        assertTrue(((View) four.getParent()).getTop() > ((View) one.getParent()).getTop());
        assertEquals(eight.getLeft(), zero.getLeft());
        assertEquals(zero.getTop(), delete.getTop());
        assertTrue(delete.getLeft() > zero.getLeft());
        // A typed digit fills the first of the four places.
        two.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.firstDot.isShown() && screen.firstDot.getHeight() > 0);
        assertFalse(screen.secondDot.isShown());
        // Its bar's back arrow closes it.
        ((v2.mvp.customview.CustomToolbarV2) screen.findViewById(R.id.toolbar)).buttonLeftIcon.performClick();
        assertTrue(screen.isFinishing());
    }

    /** Presses the four digits on the screen's keypad and lets its check run. */
    private static void type(Activity screen, String code) throws Exception {
        int[] keys = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
        for (char digit : code.toCharArray()) {
            screen.findViewById(keys[digit - '0']).performClick();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
