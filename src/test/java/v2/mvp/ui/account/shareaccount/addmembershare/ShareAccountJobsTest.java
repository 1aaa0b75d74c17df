/*
 * Starts the add-member screen with the extras the share screen passes, then checks what it shows.
 * The extras are the add mode, the account, and the current members as a JSON string made with the
 * app's Gson. The test checks that the screen stays open, shows its Share button laid out with its
 * label, and has parsed the one existing member into existingShareSettings. Each test gets its own
 * database in the static FinanceDatabaseHelper.sqliteDatabase, which is closed and nulled
 * afterwards.
 */
package v2.mvp.ui.account.shareaccount.addmembershare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountShareSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AccountHelper;
import unnamed.FinanceDatabaseHelper;
import start.StartProgram;

// Add member on an account that already has one, as the share screen opens it.
@RunWith(RobolectricTestRunner.class)
public class ShareAccountJobsTest {

    @Before
    public void openFreshDatabase() {
        // Only the database is prepared here; no settings are changed before the screen opens.
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens close before the database, so nothing they do on closing meets a closed
        // connection.
        StartProgram.closeScreens();
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void addMemberOpensWithTheAccountsMembers() {
        Account account = AccountHelper.createDefaultAccount();
        account.setAccountName("Family");
        AccountShareSetting member = new AccountShareSetting();
        member.setShareEmail("bob@example.com");
        member.setShareDate(new Date());
        List<AccountShareSetting> members = new ArrayList<>();
        members.add(member);
        // As ShareAccountActivity.addMember starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMemberShareActivity.class);
        intent.putExtra("EditMode", CommonEnum.AddEditMode.Add);
        intent.putExtra("Account", account);
        // The members travel as one JSON string rather than as a serializable extra; the app's own
        // Gson instance writes it, so the screen reads back the same field names and date form.
        intent.putExtra("ListEmail", CommonUtils.getGson().toJson(members));
        AddMemberShareActivity screen = Robolectric.buildActivity(AddMemberShareActivity.class, intent).setup().get();

        // If the screen rejected the extras it would finish at once; staying open is the first
        // sign that it accepted them.
        assertFalse("the screen stays open", screen.isFinishing());
        // Both the label, compared with R.string.share, and a laid-out height are required, so a
        // hidden or empty button fails.
        org.junit.Assert.assertTrue("Share shows its word", screen.getString(vn.com.cyretro.misafinancialbook.R.string.share).contentEquals(screen.shareButton.getText()) && screen.shareButton.getHeight() > 0);
        // The single member passed in is the only entry; its address comes back unchanged from the
        // JSON.
        assertEquals(1, screen.existingShareSettings.size());
        assertEquals("bob@example.com", screen.existingShareSettings.get(0).getShareEmail());
    }
}
