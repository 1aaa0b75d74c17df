/*
 * Runs the whole sharing flow end to end against a local FinanceServer stub that StartProgram
 * starts. A first user signs up, creates a wallet with an opening balance, records one expense and
 * syncs it up. That user then shares the wallet with an existing user through an injected QR
 * result and with an address that has no account yet. A second sign-up with that address accepts
 * the invitation from the pending list. The test then checks the share screen's member count, the
 * member list, the accounts tab's balance and the shared account's records. Server answers arrive
 * off the main looper, so await polls each condition while running the looper, and the hooks save
 * and restore the user id and SettingsCache instance that the sign-ups replace.
 */
package v2.mvp.ui.account.shareaccount.addmembershare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static v2.mvp.ui.main.MainTabJobsTest.find;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.service.MembershipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.UUID;

import mvp.ui.account.AccountListMainFragmentV2;
import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.ImageUploader;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SqliteAccountDao;
import unnamed.TransactionDao;
import unnamed.UploadQueueDao;
import v2.mvp.customview.dialog.recordshareaccount.RecordShareAccountDialog;
import v2.mvp.ui.account.shareaccount.historyrecord.HistoryTransactionShareFragment;
import v2.mvp.ui.account.shareaccount.listaccountpending.ListAccountPendingActivity;
import v2.mvp.ui.account.shareaccount.qrcode.QRCodeScannerActivity;
import v2.mvp.ui.account.shareaccount.sharev2.ShareAccountActivity;
import v2.mvp.ui.account.shareaccount.sharev2.listmembershare.ListMemberShareActivity;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.sync.SyncDataActivity;
import v2.mvp.ui.more.sync.SyncDataFragment;
import vn.com.cyretro.misafinancialbook.R;

// Sharing: Ann shares her wallet by QR code (Carol) and by address (Bob, not yet signed up); Bob signs up, accepts it in the pending list and opens it from his accounts tab at its balance to read its records under their categories.
@RunWith(RobolectricTestRunner.class)
public class SharedAccountJobsTest {
    /**
     * A new stub server for each test, stopped in stopServer.
     */
    private FinanceServer server;
    /**
     * The user id from before the test, put back after it, since each sign-up replaces it.
     */
    private String userId;

    /**
     * The settings cache from before the test, put back after it.
     */
    private SettingsCache settings;

    @Before
    public void startServer() throws Exception {
        userId = UserSettings.getUserId();
        server = StartProgram.startServer();
        // The settings of this test's application (the main tabs renew the settings cache over them).
        settings = SettingsCache.Instance;
        // Cleared for the duration of the test; stopServer restores the saved instance.
        SettingsCache.Instance = null;
    }

    @After
    public void stopServer() throws Exception {
        // Screens close while the server they may still call is up; only then is it stopped.
        StartProgram.closeScreens();
        server.stop();
        SettingsCache.Instance = settings;
        UserSettings.setUserId(userId);
    }

    @Test
    public void accountSharedByAddressAndQrCodeIsAcceptedAndReadByTheMember() throws Exception {
        // Carol has an account already: her QR code holds her user id.
        String carol = new MembershipService().createUser("carol@example.com", "Secret123").getUserId();
        Activity first = StartProgram.signUp(server, "ann@example.com", "Secret123");
        // For a new user signUp returns the first-account screen, which is why the cast holds.
        StartProgram.saveFirstAccount((InittialAccountActivity) first, "Wallet", "150000");
        Account wallet = null;
        // The last account named Wallet wins; if none exists wallet stays null and the next use of
        // it fails.
        for (Account account : new SqliteAccountDao(first).getAllAccountsWithBalance()) {
            wallet = "Wallet".equals(account.getAccountName()) ? account : wallet;
        }
        // An expense in the wallet under a default category, sent to the server from the sync screen.
        FinanceTransaction lunch = new FinanceTransaction();
        lunch.setTransactionID(UUID.randomUUID().toString());
        lunch.setAccountID(wallet.getAccountID());
        // Picks the id of the category named Food & dining, keeping the previous value otherwise,
        // so the id stays null if no such category exists.
        for (IncomeExpenseCategory each : new SQLiteIncomeExpenseCategory(first).getAllCategories()) {
            lunch.setIncomeExpenseCategoryID("Food & dining".equals(each.getIncomeExpenseCategoryName()) ? each.getIncomeExpenseCategoryID() : lunch.getIncomeExpenseCategoryID());
        }
        // An expense of 12 against the opening 150000 gives the 149,988 the second user is
        // expected to see.
        lunch.setAmount(-12);
        lunch.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        lunch.setTransactionDate(new Date());
        lunch.setDescription("Lunch");
        assertTrue(new TransactionDao(first).insertTransaction(lunch));
        // After the sync that the sign-up started.
        await(() -> !SynchronizeDataController.getInstance(first).isSyncing);
        SyncDataActivity sync = (SyncDataActivity) StartProgram.open(new Intent(first, SyncDataActivity.class));
        ((SyncDataFragment) sync.getSupportFragmentManager().getFragments().get(0)).syncButton.performClick();
        // An empty upload queue means the expense has reached the server, and the second user's
        // download depends on that.
        await(() -> new UploadQueueDao(sync).getTotalUploadQueue() == 0);
        // The accounts tab's share entry (AccountListFragment.navigateShareInfo).
        Intent intent = new Intent(first, ShareAccountActivity.class);
        intent.putExtra("KEY_PASS_DATA_ACCOUNT", wallet);
        intent.putExtra("KEY_PASS_DATA_STATE", wallet.isInactive());
        ShareAccountActivity share = (ShareAccountActivity) StartProgram.open(intent);
        // The share screen loads the account's sharing data from the server; nothing below works
        // until that answer is in.
        await(() -> share.accountShareResponse != null);
        // The Add member row must be laid out and its first child must read Add member before it
        // is tapped.
        assertTrue("Add member shows its word", share.llAddMember.getHeight() > 0 && "Add member".contentEquals(((TextView) share.llAddMember.getChildAt(0)).getText()));
        share.llAddMember.performClick();
        // The add-member screen is opened from the intent the tap recorded, so it gets the extras
        // the share screen passed.
        AddMemberShareActivity add = (AddMemberShareActivity) StartProgram.open(shadowOf(share).getNextStartedActivity());
        // The user lets the app use the camera.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Tapping scan records a start of QRCodeScannerActivity; the scanner itself never runs.
        add.qrScanButton.performClick();
        idle();
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(QRCodeScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner's answer is injected as the SCAN_QR_CODE_RESULT extra holding the existing
        // member's user id.
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_QR_CODE_RESULT", carol));
        // The scanned id becomes a new share entry only after the screen has dealt with it, which
        // can finish later, so the test polls.
        await(() -> add.newShareSettings.size() == 1);
        add.emailInput.setText("bob@example.com");
        add.addEmailButton.performClick();
        // The typed address is the second new entry; both are pending on the screen before Share
        // is tapped.
        await(() -> add.newShareSettings.size() == 2);
        add.shareButton.performClick();
        // The toast is the first visible sign that sharing finished.
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Account Wallet was shared", ShadowToast.getTextOfLatestToast());
        // Carol's pending shares (the list her pending screen loads) hold it.
        AccountShareSetting carols = new ImageUploader().getAccountShareSettingByUserId(carol).getShareSettingList().get(0);
        assertEquals(wallet.getAccountID(), carols.getAccountID());
        assertEquals(CommonEnum.InvitationStatus.Waiting.getValue(), carols.getShareState());

        // Bob signs up with the address the account was shared to and accepts it in the list of pending shares.
        StartProgram.signUp(server, "bob@example.com", "Secret123");
        // His accounts tab asks him first: the invitation's row has its Accept and Decline words.
        MainTabActivity invited = (MainTabActivity) StartProgram.open(new Intent(first, MainTabActivity.class));
        // Child 1 of the bottom bar is the accounts tab, as in the other tests.
        invited.bottomBar.getChildAt(1).performClick();
        RecordShareAccountDialog[] dialog = new RecordShareAccountDialog[1];
        // The one-element array lets the lambda store the found dialog, since a lambda can only
        // capture effectively final locals; the wait lasts until the fragment exists and has
        // created its Dialog.
        await(() -> (dialog[0] = find(invited.getSupportFragmentManager(), RecordShareAccountDialog.class)) != null && dialog[0].getDialog() != null);
        idle();
        TextView accept = dialog[0].getDialog().findViewById(R.id.btnAccept);
        assertEquals("Accept", accept.getText().toString());
        assertTrue(accept.isShown() && accept.getHeight() > 0);
        // The invitation is left unanswered here, so acceptance happens through the pending list
        // instead.
        dialog[0].dismiss();
        ListAccountPendingActivity pending = (ListAccountPendingActivity) StartProgram.open(new Intent(first, ListAccountPendingActivity.class));
        // The pending list must hold exactly one row, the wallet, before it is inspected.
        await(() -> pending.rcvAccount.getChildCount() == 1);
        View row = pending.rcvAccount.getChildAt(0);
        assertEquals("Wallet", ((TextView) row.findViewById(R.id.tv_account_name)).getText().toString());
        assertEquals("ann@example.com", ((TextView) row.findViewById(R.id.tv_author)).getText().toString());
        row.findViewById(R.id.btn_accept).performClick();
        // The no-data view appears once the accepted invitation has left the list.
        await(() -> pending.lnNoData.getVisibility() == View.VISIBLE);

        // The account's share screen counts Bob as its member, and its member list shows him and Carol.
        Intent shared = new Intent(first, ShareAccountActivity.class);
        shared.putExtra("KEY_PASS_DATA_ACCOUNT", wallet);
        shared.putExtra("KEY_PASS_DATA_STATE", false);
        ShareAccountActivity members = (ShareAccountActivity) StartProgram.open(shared);
        await(() -> members.accountShareResponse != null);
        // The count is one while the member list below holds two addresses, so this count leaves
        // out the invitation that is still waiting.
        assertEquals("(1)", members.tvNumberMember.getText().toString());
        members.llListMember.performClick();
        ListMemberShareActivity list = (ListMemberShareActivity) StartProgram.open(shadowOf(members).getNextStartedActivity());
        String shown = "";
        // The addresses are joined with semicolons so a failed assertion shows every member
        // listed.
        for (AccountShareSetting member : list.adapter.getItems()) {
            shown += member.getShareEmail() + ";";
        }
        assertTrue(shown, shown.contains("bob@example.com") && shown.contains("carol@example.com"));

        // Bob's accounts tab lists the shared wallet (Carol's invitation, listed first, still waits); a tap opens its records.
        MainTabActivity tabs = (MainTabActivity) StartProgram.open(new Intent(first, MainTabActivity.class));
        tabs.bottomBar.getChildAt(1).performClick();
        idle();
        // The list of the accounts tab's inner account fragment, searched for the wallet's row
        // below.
        RecyclerView accounts = find(tabs.getSupportFragmentManager(), AccountListMainFragmentV2.class).accountListFragment.recyclerView;
        View[] walletRow = new View[1];
        // rowOf returns null until the row is bound, so the wait repeats until the wallet appears.
        await(() -> (walletRow[0] = rowOf(accounts, "Wallet")) != null);
        // 150000 minus 12, shown with grouping and the currency sign, the same balance the owner
        // sees.
        assertEquals("the balance that Ann sees", "149,988 ₫", ((TextView) walletRow[0].findViewById(R.id.lblAccountBalance)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        walletRow[0].findViewById(R.id.pnlAccountItem).performClick();
        idle();
        HistoryTransactionShareFragment records = find(tabs.getSupportFragmentManager(), HistoryTransactionShareFragment.class);
        assertTrue("the shared account opens", records != null);
        assertEquals("its bar names it", "Wallet", records.toolbar.titleText.getText().toString());
        // Its record shows, named by its category as on Ann's device.
        await(() -> records.adapter.getItems().stream().anyMatch(item -> "Lunch".equals(item.getDescription()) && item.getAmount() == -12));
        idle();
        View food = null;
        // The last row whose title reads Food & dining wins; food stays null if none does.
        for (int i = 0; i < records.recyclerView.getChildCount(); i++) {
            TextView title = records.recyclerView.getChildAt(i).findViewById(R.id.tvTitle);
            food = title != null && "Food & dining".contentEquals(title.getText()) ? title : food;
        }
        assertTrue("the record's row shows", food != null && food.isShown() && food.getHeight() > 0);
    }

    private static View rowOf(RecyclerView list, String name) {
        // Only rows currently attached to the list are searched, so a row scrolled out of view is
        // not found; returns the first match or null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.lblAccountName);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        // At most 100 rounds, each sleeping 100 ms so other threads can progress and then running
        // 500 ms of main looper time; a condition already true skips the loop, and one still false
        // afterwards fails the assertion.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        // Advances the main looper by half a second, running every task due within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
