package v2.mvp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StartProgram;
import stubserver.FinanceServer;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.login.switchlogin.SwitchUserLoginActivity;
import v2.mvp.ui.main.MainTabActivity;
import vn.com.cyretro.misafinancialbook.R;

// Sign-in jobs of a user signed up on the launcher's screens against the server replacement.
@RunWith(RobolectricTestRunner.class)
public class UserAccountJobsTest {
    FinanceServer server;
    String userId;

    @Before
    public void startServer() throws Exception {
        userId = UserSettings.getUserId();
        server = StartProgram.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        UserSettings.setUserId(userId);
    }

    @Test
    public void savedUserIsSwitchedTo() throws Exception {
        Activity first = StartProgram.signUp(server, "switch@example.com", "Secret123");
        String signedUp = UserSettings.getUserId();
        Activity tabs = StartProgram.open(StartProgram.saveFirstAccount((InittialAccountActivity) first, "Wallet", "150000"));
        // The More tab's sign-out.
        CommonUtils.logout(CommonEnum.SessionState.Normal, tabs);
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            // the screens before this start
        }
        Activity splash = StartProgram.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Intent next = StartProgram.awaitNext(splash);
        assertEquals(SwitchUserLoginActivity.class.getName(), next.getComponent().getClassName());
        SwitchUserLoginActivity switchUser = (SwitchUserLoginActivity) StartProgram.open(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        switchUser.rcvData.getChildAt(0).findViewById(R.id.loginContainer).performClick();
        next = StartProgram.awaitNext(switchUser);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(signedUp, UserSettings.getUserId());
    }
}
