package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyretro.finance.service.NotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stubserver.FinanceServer;
import unnamed.ApiConstants;
import unnamed.DashboardContainerFragment;
import unnamed.ImageUploader;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.ui.introview.FinanceIntroActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.register.misaid.OtpActivity;
import v2.mvp.ui.register.misaid.RegisterMISAIDActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * A new install, driven through the program's own screens: the splash leads to the first-run intro,
 * the user signs up against the server stand-in (address and password, then the code it "sent"),
 * the main tabs open on the dashboard and each tab shows its own fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    FinanceServer server;

    @Before
    public void startServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new FinanceServer(port);
        server.start();
        String url = "http://127.0.0.1:" + port;
        System.setProperty("finance.baseUrl", url);
        ApiConstants.baseUrl = url;
        NotificationService.membershipServiceUrl = url + NotificationService.mobilePathPrefix + "/Services/MembershipService.svc/json/";
        ImageUploader.syncServiceUrl = url + NotificationService.mobilePathPrefix + "/Services/SynchronizeService.svc/json/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newUserSignsUpAndReachesTheMainTabs() throws Exception {
        Activity splash = open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FinanceIntroActivity.class.getName(), next.getComponent().getClassName());
        Activity intro = open(next);

        intro.findViewById(R.id.btnRegisterMiSA).performClick();
        next = shadowOf(intro).getNextStartedActivity();
        assertEquals(RegisterMISAIDActivity.class.getName(), next.getComponent().getClassName());
        Activity register = open(next);
        ((CustomEdittext) register.findViewById(R.id.edtEmail)).setText("ann@example.com");
        ((CustomEdittext) register.findViewById(R.id.edtPassword)).setText("Secret123");
        register.findViewById(R.id.btnRegister).performClick();
        next = awaitNext(register);
        assertNotNull("register opens the code screen", next);
        assertEquals(OtpActivity.class.getName(), next.getComponent().getClassName());
        String code = server.otpOf("ann@example.com");
        assertNotNull(code);
        Activity otp = open(next);
        ((android.widget.EditText) otp.findViewById(R.id.edt_otp_code)).setText(code);
        next = awaitNext(otp);
        // No first-account screen comes between: nothing sets UserSettings.isInitializingAccount.
        assertNotNull("the code leads on", next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        MainTabActivity tabs = (MainTabActivity) open(next);
        assertTrue(tabs.getCurrentMainFragment() instanceof DashboardContainerFragment);
        Set<Class<?>> shown = new HashSet<>();
        for (int i = tabs.bottomBar.getTabCount() - 1; i >= 0; i--) {
            tabs.bottomBar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(i, tabs.viewPager.getCurrentItem());
            assertNotNull("tab " + i + " shows its fragment", tabs.getCurrentMainFragment());
            shown.add(tabs.getCurrentMainFragment().getClass());
        }
        assertEquals(tabs.bottomBar.getTabCount(), shown.size());
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    /** Waits for the screen's background request to answer and start the next screen. */
    private static Intent awaitNext(Activity activity) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }
}
