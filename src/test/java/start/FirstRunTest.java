package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.ExchangeRate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stubserver.FinanceServer;
import unnamed.ApiConstants;
import unnamed.DashboardContainerFragment;
import unnamed.FinanceDatabaseHelper;
import unnamed.SQLiteExchangeRateDao;
import unnamed.SqliteAccountDao;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.introview.FinanceIntroActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.register.misaid.OtpActivity;
import v2.mvp.ui.register.misaid.RegisterMISAIDActivity;
import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;

/**
 * A new install, driven through the program's own screens: the splash leads to the first-run intro,
 * the user signs up against the server stand-in (address and password, then the code it "sent"),
 * the main tabs open on the dashboard and each tab shows its own fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    FinanceServer server;
    String userId;

    @Before
    public void startServer() throws Exception {
        // A new install: the settings and database of this test's application, not those an earlier test left in the
        // static cache (with its signed-in user, the splash opens the sign-in screen).
        SettingsCache.Instance = null;
        MISAApplication.preferences = SettingsCache.getInstance();
        FinanceDatabaseHelper.sqliteDatabase = null;
        userId = UserSettings.getUserId();
        server = StartProgram.startServer();
    }

    @After
    public void stopServer() throws Exception {
        StartProgram.closeScreens();
        server.stop();
        // The signed-up user would otherwise open its own database file in the tests that follow.
        UserSettings.setUserId(userId);
    }

    @Test
    public void newUserSignsUpAndReachesTheMainTabs() throws Exception {
        Activity splash = open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Intent next = awaitNext(splash);
        assertNotNull(next);
        assertEquals(FinanceIntroActivity.class.getName(), next.getComponent().getClassName());
        Activity intro = open(next);

        intro.findViewById(R.id.btnRegisterMiSA).performClick();
        next = shadowOf(intro).getNextStartedActivity();
        assertEquals(RegisterMISAIDActivity.class.getName(), next.getComponent().getClassName());
        Activity register = open(next);
        assertTrue("Sign up shows its word", ((android.widget.TextView) register.findViewById(R.id.btnRegister)).getText().length() > 0 && register.findViewById(R.id.btnRegister).getHeight() > 0);
        ((CustomEdittext) register.findViewById(R.id.edtLastName)).setText("Nguyen");
        ((CustomEdittext) register.findViewById(R.id.edtFirtName)).setText("An");
        ((CustomEdittext) register.findViewById(R.id.edtPhoneNumber)).setText("0912345678");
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
        assertNotNull("the code leads on", next);
        assertEquals("the signed-up user is named as typed", "Nguyen An", UserSettings.getUser().getUserInfo().getFullName());
        // The server holds no data of the new user yet: the first-account screen comes right after sign-up, and what
        // it saves is the user's account.
        assertEquals(InittialAccountActivity.class.getName(), next.getComponent().getClassName());
        // The rate of the currency that the device's language gives (en-US: USD), as the rates download stores it.
        ExchangeRate rate = new ExchangeRate();
        rate.setExchangeRateID("USD-USD");
        rate.setMainCurrency("USD");
        rate.setForeignCurrency("USD");
        rate.setOCAmount(1);
        rate.setFCAmount(1);
        rate.setCurrencySymbol("$");
        new SQLiteExchangeRateDao(otp).insertOrUpdateExchangeRates(new java.util.ArrayList<>(java.util.List.of(rate)));
        InittialAccountActivity initial = (InittialAccountActivity) open(next);
        for (int i = 0; i < 50 && initial.currencySymbol == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        initial.findViewById(R.id.btnAddAccount).performClick();
        android.view.ViewGroup rows = initial.findViewById(R.id.llMainAccount);
        assertEquals("Enter the account name", ((CustomViewInputEditTextDetail) rows.getChildAt(0).findViewById(R.id.customEdtAccountName)).edtValue.getHint().toString());
        assertEquals("Opening balance", ((CustomEditTextMoneyV2) rows.getChildAt(0).findViewById(R.id.customEdtInitialBalance)).editTextAmount.getHint().toString());
        ((CustomViewInputEditTextDetail) rows.getChildAt(0).findViewById(R.id.customEdtAccountName)).setValue("Wallet");
        ((CustomEditTextMoneyV2) rows.getChildAt(0).findViewById(R.id.customEdtInitialBalance)).editTextAmount.setText("150000");
        initial.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog asks whether to create the accounts; its Create word saves them.
        android.app.Dialog confirm = ((androidx.fragment.app.DialogFragment) initial.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertEquals("Create these accounts?|Create|Cancel", ((android.widget.TextView) confirm.findViewById(R.id.txtMessage)).getText() + "|"
                + ((android.widget.TextView) confirm.findViewById(R.id.txtPositive)).getText() + "|" + ((android.widget.TextView) confirm.findViewById(R.id.txtNegative)).getText());
        confirm.findViewById(R.id.btnPositive).performClick();
        next = awaitNext(initial);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainTabActivity.class, CommonUtils.getClassForNextScreen());
        boolean stored = false;
        for (Account account : new SqliteAccountDao(initial).getAllAccountsWithBalance()) {
            stored |= "Wallet".equals(account.getAccountName()) && account.getAccountInitialBalance() == 150000;
        }
        assertTrue("the first account is stored with its balance", stored);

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

    /**
     * Waits for the screen's background work to end and start the next screen. The clock moves on as it waits: the
     * splash stays up 500 ms from when its load thread began, which may be after open() idled.
     */
    private static Intent awaitNext(Activity activity) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }
}
