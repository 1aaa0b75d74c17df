package v2.mvp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.misaid.LoginMISAID;
import com.cyretro.finance.model.misaid.LoginMISAIDObj;
import com.cyretro.finance.service.MembershipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.ApiConstants;
import unnamed.SqliteAccountDao;
import v2.mvp.ui.forgotpassword.ForgotPasswordActivity;
import v2.mvp.ui.forgotpassword.webview.ForgotPasswordWebviewActivity;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.login.switchlogin.SwitchUserLoginActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.setpassword.SetPasswordActivity;
import v2.mvp.ui.register.misaid.OtpActivity;
import vn.com.cyretro.misafinancialbook.R;

// Sign-in jobs of a user signed up on the launcher's screens against the server replacement: a password set with the code sent or reset on the forgotten-password page, a saved user switched to, and two users signing in and out in turn, each with only their own accounts.
@RunWith(RobolectricTestRunner.class)
public class UserAccountJobsTest {
    FinanceServer server;
    String userId;
    SettingsCache settings;

    @Before
    public void startServer() throws Exception {
        userId = UserSettings.getUserId();
        server = StartProgram.startServer();
        // The settings of this test's application: the More tab renews the settings cache over them, and one that an
        // earlier test's application left would lose what sign-up stored.
        settings = SettingsCache.Instance;
        SettingsCache.Instance = null;
    }

    @After
    public void stopServer() throws Exception {
        StartProgram.closeScreens();
        server.stop();
        SettingsCache.Instance = settings;
        UserSettings.setUserId(userId);
    }

    @Test
    public void passwordIsSetWithTheCodeSent() throws Exception {
        StartProgram.signUp(server, "set@example.com", "Secret123");
        Activity setting = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class));
        assertTrue("Set password shows its word", ((TextView) setting.findViewById(R.id.btnSetPassword)).getText().length() > 0 && setting.findViewById(R.id.btnSetPassword).getHeight() > 0);
        ((EditText) setting.findViewById(R.id.editEmail)).setText("set@example.com");
        ((EditText) setting.findViewById(R.id.editPassword)).setText("NewPass123");
        ((EditText) setting.findViewById(R.id.editConfirmPassword)).setText("NewPass123");
        setting.findViewById(R.id.btnSetPassword).performClick();
        Intent next = StartProgram.awaitNext(setting);
        assertEquals(OtpActivity.class.getName(), next.getComponent().getClassName());
        Activity otp = StartProgram.open(next);
        ((EditText) otp.findViewById(R.id.edt_otp_code)).setText(server.otpOf("set@example.com"));
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, signIn("set@example.com", "NewPass123"));
        assertNotEquals(0, signIn("set@example.com", "Secret123"));
    }

    @Test
    public void forgottenPasswordIsResetOnTheServersPage() throws Exception {
        StartProgram.signUp(server, "forgot@example.com", "Secret123");
        // As the forgotten-password screen opens the site's page for the typed address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordWebviewActivity.class);
        intent.putExtra(ForgotPasswordActivity.userNameKey, "forgot@example.com");
        ForgotPasswordWebviewActivity page = (ForgotPasswordWebviewActivity) StartProgram.open(intent);
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ApiConstants.baseUrl + "/account/forgotpassword"));
        // The page's forms, as the web view posts them: the address, then the code sent to it and the new password.
        assertTrue(browse(url, "username=forgot%40example.com").contains("name='code'"));
        String code = server.otpOf("forgot@example.com");
        assertTrue(browse(ApiConstants.baseUrl + "/account/resetpassword", "username=forgot%40example.com&code=000000x&password=NewPass123&confirm=NewPass123").contains("Wrong code"));
        HttpURLConnection reset = post(ApiConstants.baseUrl + "/account/resetpassword", "username=forgot%40example.com&code=" + code + "&password=NewPass123&confirm=NewPass123");
        reset.getInputStream().readAllBytes();
        // The web view lands on the site's sign-in page: the screen closes as done.
        page.webView.loadUrl(reset.getURL().toString());
        page.webViewCallback.pageLoadFinish();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(0, signIn("forgot@example.com", "NewPass123"));
        assertNotEquals(0, signIn("forgot@example.com", "Secret123"));
    }

    private static String browse(String url, String form) throws Exception {
        return new String(post(url, form).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static HttpURLConnection post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return connection;
    }

    /** The sign-in request of the login screen; its error code (0: signed in). */
    private static int signIn(String name, String password) {
        LoginMISAIDObj login = new LoginMISAIDObj();
        login.account = new LoginMISAID();
        login.account.UserName = name;
        login.account.Password = password;
        return new MembershipService().loginWithAccount(login).ErrorCode;
    }

    @Test
    public void savedUserIsSwitchedTo() throws Exception {
        Activity first = StartProgram.signUp(server, "switch@example.com", "Secret123");
        String signedUp = UserSettings.getUserId();
        Activity tabs = StartProgram.open(StartProgram.saveFirstAccount((InittialAccountActivity) first, "Wallet", "150000"));
        signOut(tabs);
        // A second user on the device lists only their own account, and signs out in turn.
        tabs = StartProgram.open(StartProgram.saveFirstAccount((InittialAccountActivity) StartProgram.signUp(server, "bob@example.com", "Secret123"), "Bob cash", "100"));
        String bob = UserSettings.getUserId();
        assertEquals("Bob cash;", accountNames());
        signOut(tabs);
        Activity splash = StartProgram.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            // the splash shows for half a second of the device's clock
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(SwitchUserLoginActivity.class.getName(), next.getComponent().getClassName());
        SwitchUserLoginActivity switchUser = (SwitchUserLoginActivity) StartProgram.open(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < switchUser.rcvData.getChildCount(); i++) {
            View row = switchUser.rcvData.getChildAt(i);
            if (((TextView) row.findViewById(R.id.nameText)).getText().toString().startsWith("switch@")) {
                row.findViewById(R.id.loginContainer).performClick();
            }
        }
        next = StartProgram.awaitNext(switchUser);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(signedUp, UserSettings.getUserId());
        assertEquals("Wallet;", accountNames());
        // The first user signs out, and the second signs in on the login screen.
        Activity login = StartProgram.open(signOut(StartProgram.open(next)));
        assertTrue("Log in shows its word", ((TextView) login.findViewById(R.id.btnlogin)).getText().length() > 0 && login.findViewById(R.id.btnlogin).getHeight() > 0);
        ((EditText) login.findViewById(R.id.editEmail)).setText("bob@example.com");
        ((EditText) login.findViewById(R.id.editPass)).setText("Secret123");
        login.findViewById(R.id.btnlogin).performClick();
        Activity screen = login;
        for (int i = 0; i < 3 && !(screen instanceof MainTabActivity); i++) {
            screen = StartProgram.open(StartProgram.awaitNext(screen));
        }
        assertTrue(screen instanceof MainTabActivity);
        assertEquals(bob, UserSettings.getUserId());
        assertEquals("Bob cash;", accountNames());
    }

    /** The user panel's sign-out; returns the login screen that it opens. */
    private static Intent signOut(Activity tabs) {
        CommonUtils.logout(CommonEnum.SessionState.Normal, tabs);
        Intent login = null;
        for (Intent next; (next = shadowOf(tabs).getNextStartedActivity()) != null; ) {
            // the screens before this start, and the login screen
            login = next.getComponent().getClassName().equals(LoginActivitty.class.getName()) ? next : login;
        }
        return login;
    }

    /** The names of the accounts that the signed-in user's Accounts tab lists. */
    private static String accountNames() {
        StringBuilder names = new StringBuilder();
        for (Account account : new SqliteAccountDao(RuntimeEnvironment.getApplication()).getAllAccountsWithBalance()) {
            names.append(account.getAccountName()).append(';');
        }
        return names.toString();
    }
}
