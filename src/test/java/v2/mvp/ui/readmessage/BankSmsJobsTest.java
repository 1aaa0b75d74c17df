/*
 * Checks that a bank SMS turns into an offered expense record, with a stub server supplying the
 * bank's message patterns. The pattern is fetched first, on the test thread. A hand-built SMS PDU
 * then goes straight into the receiver, and the notice it posts is read back. The intent saved in
 * that notice starts the main tabs, and the add form is searched for through nested fragment
 * managers. The database handle is a static field on the helper, and the server is a per-test
 * field, so setup and teardown must wrap every test.
 */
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
import android.os.Bundle;
import android.os.Looper;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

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
import unnamed.TransactionExpenseFragment;
import v2.mvp.ui.main.MainTabActivity;

// A received bank SMS that fits the bank's pattern (in any letter case): its notice opens the app, which offers the record read
// from it on the add form, filled with its amount, date and account.
@RunWith(RobolectricTestRunner.class)
public class BankSmsJobsTest {
    /**
     * Started in setup and stopped in teardown, so each test gets its own stub server.
     */
    FinanceServer server;

    @Before
    public void openFreshDatabaseAndServer() throws Exception {
        // The static handle from an earlier test is dropped before this test's application opens
        // its own writable database.
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        server = StartProgram.startServer();
    }

    @After
    public void closeDatabaseAndServer() throws Exception {
        // Open screens are closed before the server and database they may still use are stopped
        // and closed.
        StartProgram.closeScreens();
        server.stop();
        FinanceDatabaseHelper.sqliteDatabase.close();
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void bankSmsBecomesTheOfferedRecord() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The pattern registered here is lowercase, while the SMS below says "BALANCE", so a match
        // shows that case is ignored.
        server.addBankScanMessage("8149", "balance");
        Account wallet = new Account();
        wallet.setAccountID(UUID.randomUUID().toString());
        wallet.setAccountName("Bank");
        wallet.setAccountCategoryID(1);
        wallet.setCurrencyCode("VND");
        assertTrue(new SqliteAccountDao(context).executeAddAccount(wallet));
        // The banks' message patterns, fetched as the main tabs fetch them on start.
        new MainTabActivity.BankScanMessageThread().run();

        // The bank's SMS arrives; its pattern is matched whatever the letters' case, and a notice follows.
        Bundle pdus = new Bundle();
        // The message gives -150,000 and a day-first date; the assertions below expect a positive
        // 150000 and an EXPENSE type, so the sign goes into the type.
        pdus.putSerializable("pdus", new Object[]{deliverPdu("8149", "Acc 0123456789 -150,000 VND on 14/12/2026. BALANCE 2,000,000 VND")});
        // Together with "pdus", this is the pair of extras that the platform's SMS_RECEIVED
        // broadcast carries for 3GPP messages.
        pdus.putString("format", "3gpp");
        new MySmsReceiver().onReceive(context, new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(pdus));
        // Six seconds of the paused main looper are run, so that posted and delayed work has
        // finished before the notices are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        List<Notification> notices = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notices.size());
        // The intent wrapped in the notice's PendingIntent starts the activity as a tap on the
        // notice would.
        Intent open = shadowOf(notices.get(0).contentIntent).getSavedIntent();

        // Opened, the notice offers the add form filled with the message's amount, date and account.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, open).setup().get();
        // Polls for up to 100 rounds of 100 ms and stops as soon as the form is found; the real
        // sleeps let other threads finish, and each idle runs what they posted to the main looper.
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
        // Gives the offered fragment time to create its child pages before they are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TransactionExpenseFragment form = null;
        for (androidx.fragment.app.Fragment each : offered.getChildFragmentManager().getFragments()) {
            // Keeps the last expense page among the children, and stays null if there is none.
            form = each instanceof TransactionExpenseFragment ? (TransactionExpenseFragment) each : form;
        }
        assertNotNull("the expense form shows", form);
        assertEquals(CommonUtils.formatDouble(150000, 0), form.amountInput.getEditTextAmount().getText().toString());
        assertEquals("Bank", form.accountText.getText().toString());
        // A height above zero shows that layout has run on the tap area.
        assertTrue("the amount opens its calculator from a tap area that has height", form.amountInput.tapToEditContainer.getHeight() > 0);
        assertEquals(CommonUtils.formatDateLabel(form.getActivity(), CommonUtils.parseDate("2026-12-14")), form.dateText.getText().toString());
    }

    /** An SMS-DELIVER PDU from a numeric sender, its text in the GSM 7-bit alphabet (which holds ASCII's letters, digits and marks used here). */
    private static byte[] deliverPdu(String sender, String text) {
        // Layout: an empty service-centre field, the first octet, the sender address, PID 0, DCS 0
        // (the GSM 7-bit default alphabet), a seven-octet timestamp, the length in septets, then
        // the packed text.
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(0x04);
        pdu.write(sender.length());
        pdu.write(0x81);
        // Address digits go in as swapped nibble pairs, padded with F when the count is odd:
        // "8149" gives 0x18, 0x94, and "123" becomes "123F", giving 0x21, 0xF3.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0);
        pdu.write(0);
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x41, 0x01, 0x00, 0x00, 0x00});
        // User-data length counts characters (septets), not the octets written after it.
        pdu.write(text.length());
        int bits = 0, carry = 0;
        for (char c : text.toCharArray()) {
            // Each character's 7 bits are ORed in above the bits still pending. For "Ac": 0x41
            // leaves 7 bits; 0x63<<7 makes 0x31C1 with 14 bits, so 0xC1 is written and 0x31 stays
            // with 6 bits.
            carry |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(carry & 0xFF);
                carry >>= 8;
                bits -= 8;
            }
        }
        // Flushes the last partial octet; in the "Ac" example this writes 0x31.
        if (bits > 0) {
            pdu.write(carry & 0xFF);
        }
        return pdu.toByteArray();
    }

    /** The record form, where the tab that shows it put it. */
    private static TransactionAddMainFragment find(androidx.fragment.app.FragmentManager manager) {
        // Depth-first search that returns the first match in fragment order.
        for (androidx.fragment.app.Fragment each : manager.getFragments()) {
            // It recurses only into added fragments, because a fragment that is not attached has
            // no child manager to ask.
            TransactionAddMainFragment form = each instanceof TransactionAddMainFragment ? (TransactionAddMainFragment) each
                    : each.isAdded() ? find(each.getChildFragmentManager()) : null;
            if (form != null) {
                return form;
            }
        }
        // Null when no fragment in this tree is the form; the caller keeps polling.
        return null;
    }
}
