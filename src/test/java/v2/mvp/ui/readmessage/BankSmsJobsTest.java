package v2.mvp.ui.readmessage;

import start.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.Sms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import stubserver.FinanceServer;
import unnamed.ApiConstants;
import unnamed.FinanceDatabaseHelper;
import unnamed.SqliteAccountDao;
import unnamed.TransactionAddMainFragment;
import v2.mvp.ui.main.MainTabActivity;

// A received bank SMS that fits the bank's pattern: its notice opens the app, which offers the record read from it.
@RunWith(RobolectricTestRunner.class)
public class BankSmsJobsTest {
    FinanceServer server;

    @Before
    public void openFreshDatabaseAndServer() throws Exception {
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        server = StartProgram.startServer();
    }

    @After
    public void closeDatabaseAndServer() {
        server.stop();
        FinanceDatabaseHelper.sqliteDatabase.close();
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void bankSmsBecomesTheOfferedRecord() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server.addBankScanMessage("VCBANK", "balance");
        Account wallet = new Account();
        wallet.setAccountID(UUID.randomUUID().toString());
        wallet.setAccountName("Bank");
        wallet.setAccountCategoryID(1);
        wallet.setCurrencyCode("VND");
        assertTrue(new SqliteAccountDao(context).executeAddAccount(wallet));

        Sms sms = new Sms();
        sms.setAddress("VCBANK");
        sms.setMsg("Acc 0123456789 -150,000 VND on 14/12/2026. Balance 2,000,000 VND");
        sms.setTime(String.valueOf(System.currentTimeMillis()));
        MySmsReceiver.notifyScanResult(context, 7, List.of(sms));
        Notification notice = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, open).setup().get();
        TransactionAddMainFragment offered = null;
        for (int i = 0; i < 100 && offered == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            offered = find(tabs.getSupportFragmentManager());
        }
        assertNotNull("the record is offered", offered);
        FinanceTransaction record = (FinanceTransaction) offered.getArguments().getSerializable("Transaction_content");
        assertEquals(150000, record.getAmount(), 0.001);
        assertEquals(CommonEnum.MenuTransactionType.EXPENSE.getValue(), record.getTransactionType());
        assertEquals(wallet.getAccountID(), record.getAccountID());
    }

    /** The record form, where the tab that shows it put it. */
    private static TransactionAddMainFragment find(androidx.fragment.app.FragmentManager manager) {
        for (androidx.fragment.app.Fragment each : manager.getFragments()) {
            TransactionAddMainFragment form = each instanceof TransactionAddMainFragment ? (TransactionAddMainFragment) each
                    : each.isAdded() ? find(each.getChildFragmentManager()) : null;
            if (form != null) {
                return form;
            }
        }
        return null;
    }
}
