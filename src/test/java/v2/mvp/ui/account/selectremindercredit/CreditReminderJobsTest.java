/*
 * Drives the add-account screen under Robolectric as a user would for a credit card. It picks the
 * card type through a simulated picker result, fills the name and credit limit, and turns the
 * reminder switch on. It then starts the reminder picker from the exact intent the screen
 * recorded, ticks one more row and hands the picker's result back. Finally it saves and reads the
 * card back through SqliteAccountDao. Each test opens its own writable database in the static
 * FinanceDatabaseHelper.sqliteDatabase and closes and nulls it afterwards, and idle() advances the
 * main looper between steps so work the screens post has run before the next check.
 */
package v2.mvp.ui.account.selectremindercredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountCategory;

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
import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// A credit card added with its payment reminder on: the days picked on the reminder screen are stored with the card.
@RunWith(RobolectricTestRunner.class)
public class CreditReminderJobsTest {

    /**
     * The Robolectric application, shared by the screens under test and the DAO that reads the
     * result back.
     */
    private Context context;

    @Before
    public void openFreshDatabase() {
        context = RuntimeEnvironment.getApplication();
        FinanceDatabaseHelper.sqliteDatabase = null;
        // The DAOs and screens reach the database through this static field, so each test sets its
        // own connection here before any screen is built.
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
        // A user who has closed the add-account help: its bouncing tooltip never ends on Robolectric's frame clock.
        SettingsCache.getInstance().saveBoolean("KEY_SHOW_HELP_ADD_ACCOUNT", false);
        // Runs whatever the database opening and the settings save posted to the main looper,
        // before the first screen exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens are closed first, so any that touch the database while shutting down still find
        // it open.
        StartProgram.closeScreens();
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        // Nulled after closing, so the next test never inherits a closed connection through the
        // static field.
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void creditCardIsStoredWithTheRemindersPicked() {
        // As AccountListMainFragmentV2.gotoAddAccount opens it.
        Intent intent = new AccountDetailAcitvity().createIntent(context, AccountHelper.createDefaultAccount(), CommonEnum.AddEditMode.Add);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and can be clicked.
        AccountDetailAcitvity screen = Robolectric.buildActivity(AccountDetailAcitvity.class, intent).setup().get();
        idle();
        // The tap starts the account type picker for a result; that picker is never built, and its
        // answer is injected below.
        screen.categoryInput.performClick();
        // The account type picker answers "credit card", as SelectAccountTypeActivity.returnSelectedCategory does.
        AccountCategory creditCard = new AccountCategory();
        creditCard.setId(CommonEnum.AccountCategory2.CreditCard.getValue());
        creditCard.setName("Credit card");
        Intent type = new Intent();
        type.putExtra("isCategoryID", creditCard);
        // The result is paired with the very intent the screen started, so its result handling
        // sees the request it expects.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, type);
        idle();
        screen.nameInput.getEditText().setText("Visa");
        screen.creditLimitInput.getEditTextAmount().setText("1000");
        // Turning the switch on is what makes the reminder row usable; the idle lets the change
        // settle before that row is tapped.
        screen.creditReminderSwitch.performClick();
        idle();

        // The reminder screen, opened as the card's reminder row opens it, gets "one week before" ticked too.
        screen.reminderRow.performClick();
        // Taking the recorded start both checks which screen was asked for and keeps the intent,
        // which is reused later to hand the result back.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectReminderCreditActivity.class.getName(), request.getComponent().getClassName());
        // Building the picker from the recorded intent gives it the extras the account screen
        // passed, including the reminders already chosen.
        SelectReminderCreditActivity reminders = Robolectric.buildActivity(SelectReminderCreditActivity.class, request).setup().get();
        idle();
        // Robolectric does not lay this list out on its own; an exact 1080 by 1920 measure and
        // layout makes the adapter bind its rows, without which findViewHolderForAdapterPosition
        // returns null.
        reminders.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        reminders.recyclerView.layout(0, 0, 1080, 1920);
        // Adapter position 3 is ticked in addition to the entry already selected on arrival; the
        // stored list checked at the end is [0,3].
        reminders.recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rowLayout).performClick();
        // The Done button must be laid out with a height and show the R.string.done text in its
        // first child, so the click below reaches a visible button.
        assertTrue("Done shows its word", reminders.findViewById(R.id.select_button).getHeight() > 0 && reminders.getString(R.string.done).contentEquals(((android.widget.TextView) ((android.view.ViewGroup) reminders.findViewById(R.id.select_button)).getChildAt(0)).getText()));
        reminders.findViewById(R.id.select_button).performClick();
        // A finishing picker has set its result; the code and intent are then copied back to the
        // account screen as the request's answer.
        assertTrue(reminders.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(reminders).getResultCode(), shadowOf(reminders).getResultIntent());
        idle();
        // One child view per picked reminder: the preselected one plus the row ticked above.
        assertEquals("the card lists both reminders", 2, screen.reminderContainer.getChildCount());
        screen.findViewById(R.id.saveButton).performClick();
        idle();

        Account stored = null;
        // Every stored account is scanned by name; the last match wins, and stored stays null if
        // none is found.
        for (Account account : new SqliteAccountDao(context).getAllAccountsWithBalance()) {
            if ("Visa".equals(account.getAccountName())) {
                stored = account;
            }
        }
        assertNotNull("the card is stored", stored);
        assertEquals(CommonEnum.AccountCategory2.CreditCard.getValue(), stored.getAccountCategoryID());
        assertTrue(stored.isCreditCardIsReminder());
        // The test never sets a payment day, so 25 is the value the screen stores by itself for a
        // new card.
        assertEquals(25, stored.getCreditCardPaymentDay());
        // Spaces are stripped so the check holds whether or not the stored list has spaces after
        // its commas.
        assertEquals("[0,3]", stored.getCreditCardListRemindValue().replace(" ", ""));
    }

    /**
     * Advances the main looper by one second, running every task due within that window.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
