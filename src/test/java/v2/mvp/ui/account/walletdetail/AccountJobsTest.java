package v2.mvp.ui.account.walletdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IconAccount;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.AccountHelper;
import unnamed.FinanceDatabaseHelper;
import unnamed.SqliteAccountDao;
import v2.mvp.ui.account.chooseicon.ChooseIconAccountActivity;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// The add-account screen, opened as the accounts tab opens it, stores the account with its opening balance.
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void openFreshDatabase() {
        // A fresh database of this test's own, not a signed-in user's file left by another test.
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // A user who has closed the add-account help (the screen saves this on leaving): its tooltip
        // bounces for as long as it shows, which Robolectric's frame clock never lets end.
        SettingsCache.getInstance().saveBoolean("KEY_SHOW_HELP_ADD_ACCOUNT", false);
    }

    @After
    public void closeDatabase() throws Exception {
        StartProgram.closeScreens();
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void addAccountIsStoredWithItsOpeningBalance() {
        // As AccountListMainFragmentV2.gotoAddAccount opens it.
        Intent intent = new AccountDetailAcitvity().createIntent(RuntimeEnvironment.getApplication(),
                AccountHelper.createDefaultAccount(), CommonEnum.AddEditMode.Add);
        AccountDetailAcitvity screen = Robolectric.buildActivity(AccountDetailAcitvity.class, intent).setup().get();
        assertTrue("Save shows its word", screen.getString(R.string.action_save).contentEquals(((android.widget.TextView) screen.findViewById(R.id.saveButton)).getText()) && screen.findViewById(R.id.saveButton).getHeight() > 0);
        screen.nameInput.getEditText().setText("Wallet");
        screen.balanceInput.getEditTextAmount().setText("500");
        screen.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Account stored = null;
        for (Account account : new SqliteAccountDao(screen).getAllAccountsWithBalance()) {
            if ("Wallet".equals(account.getAccountName())) {
                stored = account;
            }
        }
        assertNotNull("the account is stored", stored);
        assertEquals(500, stored.getAccountInitialBalance(), 0.001);
        assertEquals(500, stored.getAccountCurrentBalance(), 0.001);
        assertTrue("the screen closes after saving", screen.isFinishing());
    }

    @Test
    public void chosenIconIsStoredWithTheAccount() throws Exception {
        Intent intent = new AccountDetailAcitvity().createIntent(RuntimeEnvironment.getApplication(),
                AccountHelper.createDefaultAccount(), CommonEnum.AddEditMode.Add);
        AccountDetailAcitvity screen = Robolectric.buildActivity(AccountDetailAcitvity.class, intent).setup().get();
        screen.nameInput.layoutContainer.performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ChooseIconAccountActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ChooseIconAccountActivity picker = Robolectric.buildActivity(ChooseIconAccountActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView icons = picker.findViewById(R.id.rvData);
        for (int i = 0; i < 50 && (icons.getAdapter() == null || icons.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the picker lists the account icons", icons.getAdapter().getItemCount() > 1);
        icons.measure(0, 0);
        icons.layout(0, 0, 1080, 1920);
        icons.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        IconAccount chosen = (IconAccount) shadowOf(picker).getResultIntent().getSerializableExtra(AccountDetailAcitvity.KEY_CHOOSE_ICON);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        screen.nameInput.getEditText().setText("Piggy");
        screen.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Account stored = null;
        for (Account account : new SqliteAccountDao(screen).getAllAccountsWithBalance()) {
            if ("Piggy".equals(account.getAccountName())) {
                stored = account;
            }
        }
        assertNotNull("the account is stored", stored);
        assertEquals(chosen.getImageName(), stored.getIconName());
        assertNotNull("the chosen icon is an image of the assets", screen.getAssets().open(chosen.getPath()));
    }
}
