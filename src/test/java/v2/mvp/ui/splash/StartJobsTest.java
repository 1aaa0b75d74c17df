package v2.mvp.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyretro.finance.common.UserSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.StartProgram;
import stubserver.FinanceServer;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.main.MainTabActivity;

// A new user signs up on the launcher's screens, declares the first account, starts the app again and stays on the main tabs.
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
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
    public void signedInStartSettlesOnTheMainTabs() throws Exception {
        Activity first = StartProgram.signUp(server, "start@example.com", "Secret123");
        // Every reader of the signed-in user's ids gets them (the share-code screens, the notification count).
        assertEquals(UserSettings.getUserId(), UserSettings.getUser().getUserId());
        assertEquals(UserSettings.getUserId(), UserSettings.getSession().getUserId());
        assertNotNull(UserSettings.getUser().getUserInfo().getMisaUserID());
        StartProgram.saveFirstAccount((InittialAccountActivity) first, "Wallet", "150000");
        while (shadowOf(first).getNextStartedActivity() != null) {
            // what the screens before started is not this start's
        }
        Activity splash = StartProgram.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Intent next = StartProgram.awaitNext(splash);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        Activity tabs = StartProgram.open(next);
        assertNull("the main tabs start no other screen", shadowOf(tabs).getNextStartedActivity());
        assertFalse(tabs.isFinishing());
    }
}
