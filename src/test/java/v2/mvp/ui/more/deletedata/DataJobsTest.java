/*
 * Robolectric tests that drive the data settings screens against a stub finance server, which is
 * started before each test and stopped after it. Each test gets a fresh writable SQLite database,
 * held in the static `FinanceDatabaseHelper.sqliteDatabase`. A test seeds accounts through the
 * DAOs and uploads them with `SynchronizeDataController.syncData`. It then taps through
 * `DeleteDataActivity` or `ResetDataActivity` and polls the main looper until the next screen or
 * toast appears. Finally it checks the accounts left in the database. The tests share the static
 * database handle, the user id in `UserSettings` (saved before each test and put back after it),
 * and the stored default screen, which is cleared after each test.
 */
package v2.mvp.ui.more.deletedata;

import start.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.Screen;
import com.cyretro.finance.service.MembershipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.FinanceServer;
import unnamed.ApiConstants;
import unnamed.ConfirmResetDataDialog;
import unnamed.DeleteDataFragment;
import unnamed.FinanceDatabaseHelper;
import unnamed.SqliteAccountDao;
import unnamed.TransactionDao;
import com.cyretro.finance.model.FinanceTransaction;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest;
import v2.mvp.ui.more.linkBank.BankLinkJobsTest;
import v2.mvp.ui.more.linkBank.LinkAccountBankActivity;
import vn.com.cyretro.misafinancialbook.R;

// Settings and data: the main tabs open on the stored default screen; the data screens show their rows with words under the back button; delete data shows one bar, titled beside its back, which closes it; delete data, confirmed with the password, removes every account; with a linked bank account it asks to unlink it first, and once the bank's screen unlinks it goes on to the password and deletes; reset data, agreed to with its Yes, downloads the server's data again; a deleted account is not downloaded again.
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    private FinanceServer server;
    /**
     * The user id in settings before the test; restored afterwards, because sign-up and
     * `setUserId` switch the current user.
     */
    private String userId;
    /**
     * Robolectric's application, used to build DAOs and to look up strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServerAndOpenFreshDatabase() throws Exception {
        server = StartProgram.startServer();
        userId = UserSettings.getUserId();
        // The static handle is cleared first and then replaced by a new writable database; the
        // test's queries and DAO calls pass this handle.
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
        // Advances the paused main looper by two seconds so that work posted during setup has run
        // before the test body.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void stopServerAndCloseDatabase() throws Exception {
        // Screens opened through `StartProgram` are closed while the server is still up.
        StartProgram.closeScreens();
        server.stop();
        // Clears the default screen stored under "Key_DefaultScreen" plus the current user id;
        // this runs before the id is restored, so the key is the one the test wrote.
        SettingsCache.getInstance().saveString("Key_DefaultScreen" + UserSettings.getUserId(), "");
        UserSettings.setUserId(userId);
        // Closed only if set, then nulled, so the next `@Before` starts from a null handle.
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void mainTabsOpenOnTheStoredDefaultScreen() {
        // As the default-screen setting stores the add-record screen.
        Screen screen = new Screen();
        // The tag "AddTransaction" with state true is what `saveDefaultScreen` stores as the
        // chosen screen.
        screen.setTAG("AddTransaction");
        screen.setState(true);
        SettingsCache.getInstance().saveDefaultScreen(screen);
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Page 2 of the tabs' pager is the position expected for the stored AddTransaction screen
        // once two seconds of startup work have run.
        assertEquals(2, tabs.viewPager.getCurrentItem());
    }

    @Test
    public void deleteDataRemovesEveryAccount() throws Exception {
        // A real user is created first, so that the later login and sync act for this user id.
        MembershipService membership = new MembershipService();
        String user = membership.createUser("ann@example.com", "secret1").getUserId();
        UserSettings.setUserId(user);
        // As sign-up keeps them.
        UserSettings.setUserNameCrypt(CommonUtils.encodeBase64("ann@example.com"));
        UserSettings.setPasswordCrypt(CommonUtils.encodeBase64("secret1"));
        SqliteAccountDao accounts = new SqliteAccountDao(context);
        // Two accounts, Wallet and Bank, each get one expense of -42, so the delete must remove
        // both accounts and their records.
        for (String name : new String[]{"Wallet", "Bank"}) {
            Account account = new Account();
            account.setAccountID("acc-" + name);
            account.setAccountName(name);
            account.setAccountCategoryID(1);
            account.setCurrencyCode(UserSettings.getCurrencyCode());
            // `executeAddAccount` and `insertTransaction` return true on success; a false return
            // fails here, before any screen is opened.
            assertTrue(accounts.executeAddAccount(account));
            FinanceTransaction expense = new FinanceTransaction();
            expense.setTransactionID("tr-" + name);
            expense.setAccountID(account.getAccountID());
            expense.setAmount(-42);
            expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            expense.setTransactionDate(new java.util.Date());
            assertTrue(new TransactionDao(context).insertTransaction(expense));
        }
        // The login must return Success before the sync.
        assertEquals(CommonEnum.LoginResultCode.Success.getValue(), membership.login("ann@example.com", "secret1", "", 0));
        // `syncData(false, All, true)` must report `SR_YES`, so the two accounts have been synced
        // before anything is deleted.
        assertEquals(com.cyretro.finance.common.SynchronizeDataController.SyncResult.SR_YES, com.cyretro.finance.common.SynchronizeDataController.getInstance(context).syncData(false, CommonEnum.ShoppingFilter.All.getValue(), true));

        // A first screen checks only the bar: its back button beside the title "Delete data" must
        // finish it.
        DeleteDataActivity left = Robolectric.buildActivity(DeleteDataActivity.class).setup().get();
        v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest.backFromBar(left.getWindow().getDecorView(), "Delete data");
        assertTrue(left.isFinishing());
        // A second instance is used for the delete itself; its form fragment sits in the
        // activity's container.
        DeleteDataActivity screen = Robolectric.buildActivity(DeleteDataActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DeleteDataFragment form = (DeleteDataFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        android.widget.TextView delete = form.getView().findViewById(R.id.bt_delete_data);
        // A height above zero and a visible rectangle mean the button is really laid out on
        // screen, not just inflated.
        assertTrue(delete.getHeight() > 0 && delete.getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals("Delete all data", delete.getText().toString());
        delete.performClick();
        // Runs the posted work that shows the password dialog, which then becomes the form's first
        // child fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmResetDataDialog dialog = (ConfirmResetDataDialog) form.getChildFragmentManager().getFragments().get(0);
        dialog.edtPassword.setText("secret1");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = null;
        // Polls up to 100 times, sleeping 100 ms of real time and idling the looper each round
        // (about 10 s in all), until the screen has started another activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("the screen goes on after the delete", next);
        // After a delete the app goes on to the initial-account screen.
        assertEquals(InittialAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, accounts.getAllAccounts(FinanceDatabaseHelper.sqliteDatabase).size());
        // The sync that the delete starts sends the deletions and downloads none of the accounts again.
        com.cyretro.finance.common.SynchronizeDataController sync = com.cyretro.finance.common.SynchronizeDataController.getInstance(context);
        // Waits, for up to about 10 s, while a sync is running or the upload queue still holds
        // rows, so the deletions have been sent before the checks below.
        for (int i = 0; i < 100 && (sync.isSyncing || new unnamed.UploadQueueDao(context).getTotalUploadQueue() > 0); i++) {
            Thread.sleep(100);
        }
        assertEquals(0, new unnamed.UploadQueueDao(context).getTotalUploadQueue());
        // Still zero after the sync, so the sync brought none of the deleted accounts back.
        assertEquals(0, accounts.getAllAccounts(FinanceDatabaseHelper.sqliteDatabase).size());
    }

    @Test
    public void deleteDataWithALinkedBankAccountAsksToUnlinkIt() throws Exception {
        // A user's bank account linked on the server, which the app keeps among its linked accounts as the main tabs do at their start.
        server.addBank("VCB", "Vietcombank");
        start.StartProgram.signUp(server, "linked@example.com", "Secret123");
        server.addBankAccount("linked@example.com", "VCB", "0011", "ANN");
        com.cyretro.finance.model.banks.BankConfigRequest link = new com.cyretro.finance.model.banks.BankConfigRequest();
        link.setUserId(UserSettings.getUserId());
        link.setBankCode("VCB");
        link.setBankAccountNumber("0011");
        assertEquals("Success", new MembershipService().updateBankConfig(link).getResultMessage());
        // `run()` is called directly rather than `start()`, so the bank lookup finishes on the
        // test thread before the delete screen opens.
        new unnamed.MainTabPresenter.GetBanksThread().run();
        try {
            DeleteDataActivity screen = Robolectric.buildActivity(DeleteDataActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            DeleteDataFragment form = (DeleteDataFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
            GeneralSettingsJobsTest.fingerTap(form.getView().findViewById(R.id.bt_delete_data));
            // The first child fragment of the form is the warning dialog shown instead of the
            // password question.
            android.app.Dialog warning = ((androidx.fragment.app.DialogFragment) form.getChildFragmentManager().getFragments().get(0)).getDialog();
            android.view.ViewGroup unlink = warning.findViewById(R.id.btn_negative);
            // The warning counts one linked account, and the first child of its `btn_negative`
            // group carries the word Unlink.
            assertEquals("You have 1 linked accounts. Unlink them before deleting your data.|Unlink",
                    ((android.widget.TextView) warning.findViewById(R.id.tv_content)).getText() + "|" + ((android.widget.TextView) unlink.getChildAt(0)).getText());
            GeneralSettingsJobsTest.fingerTap(unlink);
            // Link bank: the bank lists the account, whose Unlink, approved on the bank's page, unlinks it; then back.
            LinkAccountBankActivity banks = (LinkAccountBankActivity) start.StartProgram.open(shadowOf(screen).getNextStartedActivity());
            BankLinkJobsTest.unlink(BankLinkJobsTest.openBank(banks));
            // Waits until the cached list of linked accounts is empty; the second delete tap below
            // depends on this.
            BankLinkJobsTest.await(() -> SettingsCache.getInstance().getLinkedBankAccounts().isEmpty());
            GeneralSettingsJobsTest.fingerTap(banks.backButton);
            assertTrue(banks.isFinishing());
            // Delete all data goes on to the password question, and deletes.
            GeneralSettingsJobsTest.fingerTap(form.getView().findViewById(R.id.bt_delete_data));
            // The question is looked up by its type among the form's child fragments rather than
            // by position.
            ConfirmResetDataDialog question = v2.mvp.ui.main.MainTabJobsTest.find(form.getChildFragmentManager(), ConfirmResetDataDialog.class);
            question.edtPassword.setText("Secret123");
            GeneralSettingsJobsTest.fingerTap(((AlertDialog) question.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            // `awaitNext` waits for the next started activity, which must be the initial-account
            // screen.
            assertEquals(InittialAccountActivity.class.getName(), start.StartProgram.awaitNext(screen).getComponent().getClassName());
        } finally {
            // Clears the cached linked-account list even when an assertion fails, so the linked
            // account does not carry into other tests.
            SettingsCache.getInstance().saveString("KEY_CACHE_LIST_ACCOUNT_BANK_LINKED", "");
        }
    }

    @Test
    public void resetDataDownloadsTheServersDataAgain() throws Exception {
        syncedWalletRenamedOnTheDevice("reset@example.com");

        // Settings, data: reload the data from the server, and agree.
        android.app.Activity data = start.StartProgram.open(new Intent(context, v2.mvp.ui.more.SettingDataActivity.class));
        android.widget.TextView reload = data.findViewById(R.id.tvSettingReload);
        // Visible, laid out and labelled "Reload data" before it is clicked.
        assertTrue(reload.getHeight() > 0 && reload.getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals("Reload data", reload.getText().toString());
        reload.performClick();
        // The reload entry starts `ResetDataActivity`, which is opened from the captured intent.
        v2.mvp.ui.more.resetdata.ResetDataActivity screen = (v2.mvp.ui.more.resetdata.ResetDataActivity) start.StartProgram.open(shadowOf(data).getNextStartedActivity());
        unnamed.ResetDataFragment form = (unnamed.ResetDataFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        // `layoutFetchData` asks the reload question as a dialog fragment, which the idle below
        // shows.
        form.getView().findViewById(R.id.layoutFetchData).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The buttons say what they do: Cancel closes the question, Yes reloads.
        AlertDialog question = (AlertDialog) ((androidx.fragment.app.DialogFragment) form.getChildFragmentManager().getFragments().get(0)).getDialog();
        // The ids are crossed against the words: `btn_positive` reads Cancel and `btn_negative`
        // reads Yes, which is why the helper clicks `btn_negative`.
        assertEquals("Cancel", ((android.widget.TextView) ((android.view.ViewGroup) question.findViewById(R.id.btn_positive)).getChildAt(0)).getText().toString());
        assertEquals("Yes", ((android.widget.TextView) ((android.view.ViewGroup) question.findViewById(R.id.btn_negative)).getChildAt(0)).getText().toString());
        answerYesAndAwaitTheReload(question);
        // After the reload only the server's copy remains: one account, renamed back from
        // "Changed" to "Wallet", with a balance of 150000.
        java.util.List<Account> reset = new SqliteAccountDao(context).getAllAccountsWithBalance();
        assertEquals(1, reset.size());
        assertEquals("Wallet", reset.get(0).getAccountName());
        assertEquals(150000, reset.get(0).getAccountCurrentBalance(), 0);
    }

    @Test
    public void resetDataWithAPendingUploadSendsItThenDownloadsAgain() throws Exception {
        // The returned object is reused with a new id and name, so Box has the same category,
        // balance and currency as the wallet.
        Account wallet = syncedWalletRenamedOnTheDevice("reset2@example.com");
        // A new account waits in the upload queue.
        wallet.setAccountID("acc-Box");
        wallet.setAccountName("Box");
        assertTrue(new SqliteAccountDao(context).executeAddAccount(wallet));
        // Adding through the DAO queues an upload; the test relies on that queue being non-empty
        // before the reload.
        assertTrue(new unnamed.UploadQueueDao(context).getTotalUploadQueue() > 0);

        android.app.Activity data = start.StartProgram.open(new Intent(context, v2.mvp.ui.more.SettingDataActivity.class));
        data.findViewById(R.id.tvSettingReload).performClick();
        v2.mvp.ui.more.resetdata.ResetDataActivity screen = (v2.mvp.ui.more.resetdata.ResetDataActivity) start.StartProgram.open(shadowOf(data).getNextStartedActivity());
        unnamed.ResetDataFragment form = (unnamed.ResetDataFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        form.getView().findViewById(R.id.layoutFetchData).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerYesAndAwaitTheReload((AlertDialog) ((androidx.fragment.app.DialogFragment) form.getChildFragmentManager().getFragments().get(0)).getDialog());
        // The queued account went up first, then everything came down again.
        assertEquals(0, new unnamed.UploadQueueDao(context).getTotalUploadQueue());
        // Wallet has its server name back, so the rename to "Changed" was replaced by the
        // download.
        assertEquals("Wallet", new SqliteAccountDao(context).getAccountById("acc-Wallet").getAccountName());
        assertEquals("Box", new SqliteAccountDao(context).getAccountById("acc-Box").getAccountName());
    }

    /** Signs the user up with a Wallet of 150,000 that the server holds, then renames it on the device without a record of it. */
    private Account syncedWalletRenamedOnTheDevice(String email) throws Exception {
        start.StartProgram.signUp(server, email, "Secret123");
        Account wallet = new Account();
        wallet.setAccountID("acc-Wallet");
        wallet.setAccountName("Wallet");
        wallet.setAccountCategoryID(1);
        wallet.setAccountInitialBalance(150000);
        wallet.setCurrencyCode(UserSettings.getCurrencyCode());
        assertTrue(new SqliteAccountDao(context).executeAddAccount(wallet));
        assertEquals(com.cyretro.finance.common.SynchronizeDataController.SyncResult.SR_YES, com.cyretro.finance.common.SynchronizeDataController.getInstance(context).syncData(false, CommonEnum.ShoppingFilter.All.getValue(), true));
        // The raw `UPDATE` bypasses the DAO and has no `WHERE`, so it renames every Account row;
        // here the wallet is the only one.
        FinanceDatabaseHelper.sqliteDatabase.execSQL("UPDATE Account SET AccountName = ?", new Object[]{"Changed"});
        return wallet;
    }

    /** Yes in the reload question, then waits for the toast that the data was reloaded. */
    private void answerYesAndAwaitTheReload(AlertDialog question) throws Exception {
        // `btn_negative` is the button that reads Yes in this dialog.
        question.findViewById(R.id.btn_negative).performClick();
        // Polls up to 100 times, 100 ms of real time each plus a looper idle, until the latest
        // toast text equals `replace_db_success`.
        for (int i = 0; i < 100 && !context.getString(R.string.replace_db_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the toast never appeared within the wait.
        assertEquals(context.getString(R.string.replace_db_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletedAccountStaysDeletedThroughASyncThatDownloadsAll() throws Exception {
        start.StartProgram.signUp(server, "deleted@example.com", "Secret123");
        SqliteAccountDao accounts = new SqliteAccountDao(context);
        for (String name : new String[]{"Wallet", "Bank"}) {
            Account account = new Account();
            account.setAccountID("acc-" + name);
            account.setAccountName(name);
            account.setAccountCategoryID(1);
            account.setCurrencyCode(UserSettings.getCurrencyCode());
            assertTrue(accounts.executeAddAccount(account));
        }
        com.cyretro.finance.common.SynchronizeDataController sync = com.cyretro.finance.common.SynchronizeDataController.getInstance(context);
        // The first sync uploads both accounts, so the server holds Wallet and Bank.
        assertEquals(com.cyretro.finance.common.SynchronizeDataController.SyncResult.SR_YES, sync.syncData(false, CommonEnum.ShoppingFilter.All.getValue(), true));
        // The wallet is deleted on the device; a sync that downloads everything (as sign-in's) runs before the deletion went up.
        Account wallet = accounts.getAllAccounts(FinanceDatabaseHelper.sqliteDatabase).get(0);
        wallet = "Wallet".equals(wallet.getAccountName()) ? wallet : accounts.getAllAccounts(FinanceDatabaseHelper.sqliteDatabase).get(1);
        assertTrue(accounts.deleteAccount(wallet, FinanceDatabaseHelper.sqliteDatabase));
        // The first argument switches from false to true here; this sync must also empty the
        // queue, so the deletion went up in the same run.
        assertEquals(com.cyretro.finance.common.SynchronizeDataController.SyncResult.SR_YES, sync.syncData(true, CommonEnum.ShoppingFilter.All.getValue(), true));
        assertEquals(0, new unnamed.UploadQueueDao(context).getTotalUploadQueue());
        assertEquals(1, accounts.getAllAccounts(FinanceDatabaseHelper.sqliteDatabase).size());
        // The server holds it no more: the next full download leaves it deleted too.
        assertEquals(com.cyretro.finance.common.SynchronizeDataController.SyncResult.SR_YES, sync.syncData(true, CommonEnum.ShoppingFilter.All.getValue(), true));
        assertEquals("Bank", accounts.getAllAccounts(FinanceDatabaseHelper.sqliteDatabase).get(0).getAccountName());
        assertEquals(1, accounts.getAllAccounts(FinanceDatabaseHelper.sqliteDatabase).size());
    }
}
