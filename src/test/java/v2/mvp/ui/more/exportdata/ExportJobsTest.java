/*
 * A Robolectric test runs the export flow end to end against a stub finance server started for
 * each test. Setup saves the current user id and puts a freshly opened writable database in the
 * static handle on FinanceDatabaseHelper; teardown closes the screens, stops the server, restores
 * the id, then closes and clears that handle. The test creates and logs in a user, stores an
 * account and an expense locally, and syncs them. It then drives the activity, form fragment and
 * dialog through the main looper, and reads back what the server received for the typed address.
 */
package v2.mvp.ui.more.exportdata;

import start.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.service.MembershipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;

import stubserver.FinanceServer;
import unnamed.ApiConstants;
import unnamed.ExportDataFragment;
import unnamed.FinanceDatabaseHelper;
import unnamed.SqliteAccountDao;
import unnamed.TransactionDao;
import vn.com.cyretro.misafinancialbook.R;

// The export screen, opened as the More tab opens it, mails the user's synced expense: the server holds the file for the address and the dialog shows it sent.
@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest {
    private FinanceServer server;
    /**
     * Saved so teardown can restore the user id the test replaces with the new user's.
     */
    private String userId;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServerAndOpenFreshDatabase() throws Exception {
        server = StartProgram.startServer();
        userId = UserSettings.getUserId();
        FinanceDatabaseHelper.sqliteDatabase = null;
        // Each test gets its own writable connection in the static handle, which teardown closes
        // and sets back to null.
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
    }

    @After
    public void stopServerAndCloseDatabase() throws Exception {
        StartProgram.closeScreens();
        server.stop();
        UserSettings.setUserId(userId);
        // The handle can be null if setup failed before opening it, so closing is skipped then.
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void syncedExpenseIsMailedAsExport() throws Exception {
        MembershipService membership = new MembershipService();
        String user = membership.createUser("ann@example.com", "secret1").getUserId();
        assertEquals(CommonEnum.LoginResultCode.Success.getValue(), membership.login("ann@example.com", "secret1", "", 0));
        // The new user becomes current; teardown puts back the id saved in setup.
        UserSettings.setUserId(user);
        Account wallet = new Account();
        wallet.setAccountID("acc-1");
        wallet.setAccountName("Wallet");
        wallet.setAccountCategoryID(1);
        wallet.setCurrencyCode(UserSettings.getCurrencyCode());
        assertTrue(new SqliteAccountDao(context).executeAddAccount(wallet));
        FinanceTransaction expense = new FinanceTransaction();
        expense.setTransactionID("tr-1");
        expense.setAccountID("acc-1");
        // The expense is stored as a negative amount together with the EXPENSE type.
        expense.setAmount(-42);
        expense.setDescription("Lunch");
        expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        expense.setTransactionDate(new Date());
        assertTrue(new TransactionDao(context).insertTransaction(expense));
        // The sync must report SR_YES, so the server already holds the account and expense when
        // the export is requested.
        assertEquals(SynchronizeDataController.SyncResult.SR_YES, SynchronizeDataController.getInstance(context).synchronizeDataServer());

        // As the More tab opens it (CommonUtils.openActivity, no extras).
        Intent intent = new Intent(context, ExportDataActivity.class);
        // The screens drop a fragment put within a second of the clock's start; a device has long passed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ExportDataActivity screen = Robolectric.buildActivity(ExportDataActivity.class, intent).setup().get();
        // Idling runs work posted during setup, so the form fragment sits in the container before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ExportDataFragment form = (ExportDataFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        assertEquals("the accounts row names what will be exported", "Wallet", form.accountNamesView.getText().toString());
        form.getView().findViewById(R.id.llExcel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The Excel row's tap shows the export dialog as the form's first child fragment.
        DialogExportData dialog = (DialogExportData) form.getChildFragmentManager().getFragments().get(0);
        // A height above zero checks the button was laid out, not only that its text is set.
        assertTrue("Send shows its word", dialog.tvRight.getText().toString().equals("Send") && dialog.tvRight.getHeight() > 0);
        dialog.ctvEmail.setText("ann.export@example.com");
        dialog.tvRight.performClick();
        // Polls at most 50 times at 100 ms, about five seconds, idling the main looper each round
        // so results posted back by the send can run; it stops as soon as emailSent turns true.
        for (int i = 0; i < 50 && !dialog.emailSent; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String export = server.exportOf("ann.export@example.com");
        assertNotNull("the server holds the export for the address", export);
        // The export text is the failure message, so a mismatch prints what the server received.
        assertTrue(export, export.contains("Lunch") && export.contains("acc-1"));
        assertTrue("the dialog shows the e-mail sent", dialog.emailSent);
        assertEquals(context.getString(R.string.email_sent), dialog.ctvTitle.getText().toString());
        // After sending, the address field is hidden.
        assertEquals(View.GONE, dialog.ctvEmail.getVisibility());
    }
}
