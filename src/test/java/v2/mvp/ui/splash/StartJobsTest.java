package v2.mvp.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.SqliteAccountDao;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.main.MainTabActivity;
import vn.com.cyretro.misafinancialbook.R;

// After the start, a new user signs up on the program's screens, declares the first accounts at once and stays on the main tabs (another skips them); started again, the signed-in user reaches the main tabs.
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    FinanceServer server;
    String userId;
    Locale locale = Locale.getDefault();
    SettingsCache settings;

    @Before
    public void startServer() throws Exception {
        userId = UserSettings.getUserId();
        server = StartProgram.startServer();
        // A fresh install: the settings of this test's application (the More tab renews the settings cache over them).
        settings = SettingsCache.Instance;
        SettingsCache.Instance = null;
    }

    @After
    public void stopServer() throws Exception {
        StartProgram.closeScreens();
        server.stop();
        SettingsCache.Instance = settings;
        Locale.setDefault(locale);
        UserSettings.setUserId(userId);
    }

    @Test
    public void firstAccountRightAfterSignUpAndTheMainTabsStay() throws Exception {
        // The start: the splash brings the database up to the version that the main tabs check.
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = org.robolectric.Robolectric.buildActivity(SplashActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup();
        for (int i = 0; i < 100 && shadowOf(splash.get()).peekNextStartedActivity() == null; i++) {
            // until it leads on (the intro), half a second of the device's clock after its steps
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The user leaves it for the sign-up: an earlier test's sync ending later must not lead it to the login screen.
        splash.pause().stop().destroy();
        while (shadowOf(splash.get()).getNextStartedActivity() != null) {
            // where it sent an earlier test's remembered user is not this sign-up's
        }
        // A device in English, whose language would give dollars (an earlier screen may have applied another).
        Locale.setDefault(Locale.US);
        Activity first = StartProgram.signUp(server, "start@example.com", "Secret123");
        // Every reader of the signed-in user's ids gets them (the share-code screens, the notification count).
        assertEquals(UserSettings.getUserId(), UserSettings.getUser().getUserId());
        assertEquals(UserSettings.getUserId(), UserSettings.getSession().getUserId());
        assertNotNull(UserSettings.getUser().getUserInfo().getMisaUserID());
        // The server holds no data of the new user: the first-account screen comes at once.
        assertEquals(InittialAccountActivity.class, first.getClass());
        Intent next = StartProgram.saveFirstAccount((InittialAccountActivity) first, "Wallet", "150000");
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The account is in the main currency that the program set, whatever the device's language gives.
        Account wallet = null;
        for (Account account : new SqliteAccountDao(first).getAllAccountsWithBalance()) {
            wallet = "Wallet".equals(account.getAccountName()) ? account : wallet;
        }
        assertEquals(UserSettings.getCurrencyCode(), wallet.getCurrencyCode());
        while (shadowOf(first).getNextStartedActivity() != null) {
            // what the screens before started is not the main tabs'
        }
        Activity tabs = StartProgram.open(next);
        for (Intent started; (started = shadowOf(tabs).getNextStartedActivity()) != null; ) {
            assertNotEquals("the main tabs do not send the user back", SplashActivity.class.getName(), started.getComponent().getClassName());
        }
        assertFalse(tabs.isFinishing());
        // The dashboard's balance and the accounts tab's total read the account at once (its currency's rate is there),
        // as their loads on other threads answer.
        for (int i = 0; i < 50 && (((TextView) tabs.findViewById(R.id.amount_text)).getText().length() == 0
                || ((TextView) tabs.findViewById(R.id.totalMoneyText)).getText().length() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("150,000 ₫", ((TextView) tabs.findViewById(R.id.amount_text)).getText().toString());
        assertEquals("150,000 ₫", ((TextView) tabs.findViewById(R.id.totalMoneyText)).getText().toString());

        // A second new user on this device gets the first-account screen too, and skips it: Save with no account asks,
        // and Yes leads to the main tabs.
        Activity second = StartProgram.signUp(server, "second@example.com", "Secret123");
        assertEquals(InittialAccountActivity.class, second.getClass());
        second.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog skip = ((androidx.fragment.app.DialogFragment) ((InittialAccountActivity) second).getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertEquals("Skip setting up your accounts?", ((TextView) skip.findViewById(R.id.txtMessage)).getText().toString());
        skip.findViewById(R.id.btnPositive).performClick();
        assertEquals(MainTabActivity.class.getName(), StartProgram.awaitNext(second).getComponent().getClassName());
    }

    @Test
    public void signedInUserRestartsOnTheMainTabsAfterAFreshInstallsUpgradeSteps() throws Exception {
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = org.robolectric.Robolectric.buildActivity(SplashActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup();
        for (int i = 0; i < 100 && shadowOf(splash.get()).peekNextStartedActivity() == null; i++) {
            // until it leads on (the intro), half a second of the device's clock after its steps
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Every upgrade step ran on the splash's thread, the image cache's too, up to the last one's list.
        assertNotNull(SettingsCache.getInstance().getString("ListForceGetDateUpdate"));
        splash.pause().stop().destroy();
        Activity first = StartProgram.signUp(server, "restart@example.com", "Secret123");
        Intent next = StartProgram.saveFirstAccount((InittialAccountActivity) first, "Wallet", "150000");
        StartProgram.open(next);
        while (shadowOf(first).getNextStartedActivity() != null) {
            // the screens before the restart
        }
        // The signed-in user starts the app again from the launcher.
        Activity restart = StartProgram.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            // the splash shows for half a second of the device's clock
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(restart).getNextStartedActivity();
        }
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        Activity tabs = StartProgram.open(next);
        for (Intent started; (started = shadowOf(tabs).getNextStartedActivity()) != null; ) {
            assertNotEquals("the main tabs do not send the user back", SplashActivity.class.getName(), started.getComponent().getClassName());
        }
        assertFalse(tabs.isFinishing());
    }

    /** A sync that fails on the splash does not mark the user's data as synced, so the next start syncs again. */
    @Test
    public void aFailedSyncOnTheSplashIsNotRememberedAsDone() throws Exception {
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = org.robolectric.Robolectric.buildActivity(SplashActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        UserSettings.setUserId("splash-sync-user");
        Intent failed = new Intent("LocalBroadcast_SynchronizeDataDone")
                .putExtra("SynchronizeResult", com.cyretro.finance.common.SynchronizeDataController.SyncResult.SR_NO.getValue());
        splash.get().receiver.onReceive(splash.get(), failed);
        assertFalse(SettingsCache.getInstance().getBooleanWithDefault("SYNCHRONIZE_DATA_SUCCESS_splash-sync-user", false));
    }

    @Test
    public void aCurrencyChosenAfterAnAccountIsDeletedGoesToItsOwnAccount() throws Exception {
        // Two accounts declared, the first deleted; the remaining one's currency is picked.
        InittialAccountActivity initial = (InittialAccountActivity) StartProgram.signUp(server, "currency@example.com", "Secret123");
        initial.findViewById(R.id.btnAddAccount).performClick();
        initial.findViewById(R.id.btnAddAccount).performClick();
        android.view.ViewGroup rows = initial.findViewById(R.id.llMainAccount);
        rows.getChildAt(0).findViewById(R.id.llDeleteAccount).performClick();
        shadowOf(initial).clearNextStartedActivities();
        rows.getChildAt(0).findViewById(R.id.llCurrency).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(initial).getNextStartedActivityForResult();
        assertNotNull("the currency picker opens", picker);
        com.cyretro.finance.model.ExchangeRate usd = new com.cyretro.finance.model.ExchangeRate();
        usd.setMainCurrency("USD");
        shadowOf(initial).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("ExchangeRateContent", usd));
        assertEquals("USD", ((TextView) rows.getChildAt(0).findViewById(R.id.customTextViewGroupType)).getText().toString());
    }
}
