/*
 * Tests the currency settings, the account form's currency picker and hand-typed rates against a
 * fresh SQLite database opened for each test, with UserSettings saved before and restored after.
 * Rates are stored as one unit of a currency worth some amount of VND, built by rate(), and
 * balances are converted to a total through AccountModel. Pickers are driven by taking the intent
 * a screen started for a result and handing the result back, because Robolectric does not return
 * it on its own. Only the hand-typed rate test starts the stub server, which it uploads rates to
 * and syncs from.
 */
package v2.mvp.ui.more.currencysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.service.MembershipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.AccountHelper;
import unnamed.CurrencyRatesFragment;
import unnamed.FinanceDatabaseHelper;
import unnamed.ImageUploader;
import unnamed.SQLiteExchangeRateDao;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SqliteAccountDao;
import unnamed.TransactionExpenseFragment;
import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;
import v2.mvp.ui.selectcurrency.SelectCurrencyActivity;
import v2.mvp.ui.more.sync.SyncDataActivity;
import v2.mvp.ui.more.sync.SyncDataFragment;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.ui.transaction.addtransaction.TransactionActivity;
import vn.com.cyretro.misafinancialbook.R;

// The currency settings screen: tapping a currency makes it the main currency and rebases the stored rates on it; an account in
// another currency is made with the form's currency picker and counts in the total at its rate; a rate typed by hand is stored and used.
@RunWith(RobolectricTestRunner.class)
public class CurrencySettingJobsTest {

    /**
     * Snapshot that openFreshDatabase takes and closeDatabase writes back; the tests overwrite the
     * currency code and user id directly.
     */
    private String currency, code, symbol, userId;

    @Before
    public void openFreshDatabase() {
        // The settings object outlives a test: the user's currency is given back afterwards.
        currency = UserSettings.getCurrency();
        code = UserSettings.getCurrencyCode();
        symbol = UserSettings.getCurrencySymbol();
        userId = UserSettings.getUserId();
        // The static handle is cleared and then set to a writable database opened for this test's
        // application; closeDatabase closes and clears it again, so no test sees another's rows.
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens are closed before the settings are restored and before the database handle is
        // closed, so no screen is left running on a closed handle.
        StartProgram.closeScreens();
        UserSettings.setCurrency(currency);
        UserSettings.setCurrencyCode(code);
        UserSettings.setCurrencySymbol(symbol);
        UserSettings.setUserId(userId);
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void chosenCurrencyBecomesTheMainOneAndTheRatesFollow() {
        // A user in VND with a dollar account, and the rates as the download stores them (against VND).
        UserSettings.setCurrencyCode("VND");
        SqliteAccountDao accounts = new SqliteAccountDao(RuntimeEnvironment.getApplication());
        accounts.executeAddAccount(account("a-1", "Cash", "VND"));
        accounts.executeAddAccount(account("a-2", "Dollars", "USD"));
        List<ExchangeRate> rates = new ArrayList<>();
        rates.add(rate("VND", "Vietnamese Dong", 1, "vi-VN", "₫"));
        // Each rate means one unit of the code is worth FCAmount VND: 1 USD = 25,000 VND, and VND
        // itself is 1.
        rates.add(rate("USD", "US Dollar", 25000, "en-US", "$"));
        new SQLiteExchangeRateDao(RuntimeEnvironment.getApplication()).insertOrUpdateExchangeRates(rates);

        // As the general settings open it (CommonUtils.gotoActivity, no extras).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrencySettingChangeRatesMainActivity.class);
        // The screens drop a fragment put within a second of the clock's start; a device has long passed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Built with the intent that has no extras, so the screen takes its default path.
        CurrencySettingChangeRatesMainActivity screen = Robolectric.buildActivity(CurrencySettingChangeRatesMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The content fragment holds the rate tabs; the list tapped here is that of rateFragment.
        CurrencyRatesFragment tabs = (CurrencyRatesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.layoutContent);
        RecyclerView list = tabs.rateFragment.recyclerView;
        assertEquals("every currency is listed, the user's first", 2, list.getAdapter().getItemCount());
        // With VND listed first, position 1 is the dollar. findViewHolderForAdapterPosition
        // returns null for a row that was not laid out, hence the assert.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertNotNull(row);
        row.itemView.performClick();
        // Idling lets the click's handling finish before the settings and stored rates are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("USD", UserSettings.getCurrencyCode());
        assertEquals("$", UserSettings.getCurrencySymbol());
        SQLiteExchangeRateDao stored = new SQLiteExchangeRateDao(RuntimeEnvironment.getApplication());
        // Rebased on the dollar: USD becomes 1 and the dong 1 / 25,000 = 0.00004; the 1e-9
        // tolerance absorbs floating-point division error.
        assertEquals(1, stored.getExchangeByCurrencyCode("USD"), 1e-9);
        assertEquals(0.00004, stored.getExchangeByCurrencyCode("VND"), 1e-9);
    }

    @Test
    public void accountInEurosIsCreatedAndItsExpenseCountsInTheTotalAtTheDownloadedRate() throws Exception {
        // A user in VND with 300,000 in cash, and the rates as the download stores them (against VND).
        UserSettings.setCurrencyCode("VND");
        FinanceDatabaseHelper helper = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication());
        // The default categories give the expense below a top-level category; get(0) further on
        // would throw on an empty list.
        helper.insertDefaultCategories();
        SettingsCache.getInstance().saveBoolean("KEY_SHOW_HELP_ADD_ACCOUNT", false);
        SqliteAccountDao accounts = new SqliteAccountDao(RuntimeEnvironment.getApplication());
        Account cash = account("a-1", "Cash", "VND");
        cash.setAccountInitialBalance(300000);
        accounts.executeAddAccount(cash);
        List<ExchangeRate> rates = new ArrayList<>();
        rates.add(rate("VND", "Vietnamese Dong", 1, "vi-VN", "₫"));
        // Against VND: 1 EUR = 27,000, 1 JPY = 170, 1 USD = 24,000, and these four are what the
        // picker has to list.
        rates.add(rate("EUR", "Euro", 27000, "de-DE", "€"));
        rates.add(rate("JPY", "Japanese Yen", 170, "ja-JP", "¥"));
        rates.add(rate("USD", "US Dollar", 24000, "en-US", "$"));
        new SQLiteExchangeRateDao(RuntimeEnvironment.getApplication()).insertOrUpdateExchangeRates(rates);

        // The account form (as AccountListMainFragmentV2.gotoAddAccount opens it); its currency row opens the picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // createIntent is called on a fresh activity instance only to build the launch intent for
        // a default account in Add mode.
        AccountDetailAcitvity form = Robolectric.buildActivity(AccountDetailAcitvity.class, new AccountDetailAcitvity().createIntent(
                RuntimeEnvironment.getApplication(), AccountHelper.createDefaultAccount(), CommonEnum.AddEditMode.Add)).setup().get();
        form.nameInput.getEditText().setText("Euros");
        form.currencyInput.performClick();
        // The request is the form's own intent to the picker; building the picker from it gives
        // the picker the form's extras.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        SelectCurrencyActivity picker = Robolectric.buildActivity(SelectCurrencyActivity.class, request).setup().get();
        RecyclerView list = null;
        // Rows are filled in after the screen starts, so this polls up to 50 times until at least
        // three rows are laid out; list can stay null only if the view is never found.
        for (int i = 0; i < 50 && (list == null || list.getChildCount() < 3); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            list = picker.findViewById(R.id.rvData);
        }
        assertEquals("every currency is listed", 4, list.getAdapter().getItemCount());
        assertEquals("the picker's bar names it", picker.getString(R.string.activity_select_currency), ((TextView) picker.findViewById(R.id.title)).getText().toString());
        View euro = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // getTop below the list's height means each laid-out row begins inside the list's
            // visible area.
            assertTrue("row " + i + " shows", row.getHeight() > 0 && row.getTop() < list.getHeight());
            // Keeps the last row whose main currency reads EUR; if there is none, euro stays null
            // and the check below throws.
            euro = "EUR".contentEquals(((TextView) row.findViewById(R.id.txtMainCurrency)).getText()) ? row : euro;
        }
        // The flag must be narrower than a quarter of the list and the row's background not blue,
        // or the row counts as covered.
        assertTrue("the search bar, and the euro row's small flag, code and name show (no block over them)", picker.findViewById(R.id.search_word).getHeight() > 0 && euro.findViewById(R.id.imgFlag).getWidth() < list.getWidth() / 4 && euro.findViewById(R.id.txtName).getHeight() > 0 && "Euro".contentEquals(((TextView) euro.findViewById(R.id.txtName)).getText()) && ((android.graphics.drawable.ColorDrawable) euro.findViewById(R.id.linMain).getBackground()).getColor() != android.graphics.Color.BLUE);
        euro.performClick();
        // The picker's result is handed to the form under the original request, as the system
        // would deliver it once the picker finishes.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        form.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Account euros = null;
        // Keeps the last account named Euros; if the save failed, euros stays null and the next
        // line throws.
        for (Account each : accounts.getAllAccountsWithBalance()) {
            euros = "Euros".equals(each.getAccountName()) ? each : euros;
        }
        assertEquals("EUR", euros.getCurrencyCode());
        // A second picker is built from the same request only to test its back button, since the
        // first has already returned its result.
        SelectCurrencyActivity again = Robolectric.buildActivity(SelectCurrencyActivity.class, request).setup().get();
        again.findViewById(R.id.btnLeft).performClick();
        assertTrue("the picker's back closes it", again.isFinishing());

        // A 10 euro expense from it (TransactionActivity as RecurringRecordDialog.openAddTransaction opens it).
        FinanceTransaction expense = new FinanceTransaction();
        expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionActivity.class);
        intent.putExtra(TransactionActivity.keyTransaction, expense);
        intent.putExtra(TransactionActivity.keyEditMode, CommonEnum.AddEditMode.Add);
        // These extras open the screen in Add mode for an expense; keyFromPopupGoalSaving is set
        // as the calling dialog sets it.
        intent.putExtra(TransactionActivity.keyFromPopupGoalSaving, true);
        TransactionActivity screen = Robolectric.buildActivity(TransactionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TransactionExpenseFragment record = null;
        // The expense fragment sits one level down, in a child fragment manager of the screen's
        // fragments; deeper nesting is not searched, and a null record would throw below.
        for (Fragment host : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment each : host.getChildFragmentManager().getFragments()) {
                record = each instanceof TransactionExpenseFragment ? (TransactionExpenseFragment) each : record;
            }
        }
        record.amountInput.getEditTextAmount().setText("10");
        record.layoutCategory.performClick();
        // Each answer must follow its own click, because answer takes the next request the screen
        // started.
        answer(screen, "SelectedCategoryContent", new SQLiteIncomeExpenseCategory(RuntimeEnvironment.getApplication())
                .getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0));
        record.layoutAccount.performClick();
        answer(screen, "SelectedAccountContent", euros);
        // This click comes after amount, category and account are set; the balance check below
        // shows the expense was recorded by then.
        screen.findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The euro account ends at −10 in its own currency, so it started at zero; the total is
        // then 300,000 − 10 × 27,000 = 300,000 − 270,000 = 30,000.
        assertEquals(-10, accounts.getAccountWithBalance(euros.getAccountID()).getAccountCurrentBalance(), 1e-6);
        // The accounts tab's total in VND: 300,000 less 10 euros at 27,000.
        assertEquals(30000, new mvp.ui.account.AccountModel().calculateTotalAmount(accounts.getAllAccountsWithBalance()), 1e-6);
    }

    /** The value the picker the form started returns, as the picker returns it. */
    private static void answer(Activity screen, String key, Serializable value) {
        // getNextStartedActivityForResult takes the oldest pending request off the queue, so
        // successive calls answer requests in the order the screen started them.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(key, value));
        // Idling runs the screen's result handling before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateTypedByHandIsStoredAndConvertsTheTotal() throws Exception {
        // A user in VND with 300,000 in cash and 10 euros, whose rates the server holds; none is on the device yet.
        FinanceServer server = StartProgram.startServer();
        // The finally block stops the server this test started even when an assert fails.
        try {
            // The new user's id goes into the settings so that the upload, download and sync below
            // all address that user.
            UserSettings.setUserId(new MembershipService().createUser("rates@example.com", "Secret123").getUserId());
            UserSettings.setCurrencyCode("VND");
            List<ExchangeRate> rates = new ArrayList<>();
            rates.add(rate("VND", "Vietnamese Dong", 1, "vi-VN", "₫"));
            rates.add(rate("EUR", "Euro", 27000, "de-DE", "€"));
            rates.add(rate("JPY", "Japanese Yen", 170, "ja-JP", "¥"));
            rates.add(rate("USD", "US Dollar", 24000, "en-US", "$"));
            // The rates go up as the JSON the sync controller builds, so the server holds all four
            // while the device holds only the VND row.
            new ImageUploader().uploadExchangeRates(SynchronizeDataController.getInstance(RuntimeEnvironment.getApplication()).buildExchangeRateJson(rates), false);
            // The device holds the main currency's own row, as a sign-up stores it.
            new SQLiteExchangeRateDao(RuntimeEnvironment.getApplication()).insertOrUpdateExchangeRates(rates.subList(0, 1));
            SqliteAccountDao accounts = new SqliteAccountDao(RuntimeEnvironment.getApplication());
            Account cash = account("a-1", "Cash", "VND");
            cash.setAccountInitialBalance(300000);
            Account euros = account("a-2", "Euros", "EUR");
            // Balances in their own currencies: 300,000 VND and 10 EUR.
            euros.setAccountInitialBalance(10);
            accounts.executeAddAccount(cash);
            accounts.executeAddAccount(euros);

            // The rates screen downloads the rates; its second tab lists each of them to type by hand.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            CurrencySettingChangeRatesMainActivity screen = Robolectric.buildActivity(CurrencySettingChangeRatesMainActivity.class).setup().get();
            CurrencyRatesFragment tabs = (CurrencyRatesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.layoutContent);
            // The rates are downloaded after the screen starts; this polls up to 50 rounds, 100 ms
            // apart, until all four rows are in the first tab's list.
            for (int i = 0; i < 50 && tabs.rateFragment.recyclerView.getAdapter().getItemCount() < 4; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            // Tab index 1 is the second tab, whose historyFragment lists each rate with an
            // editable amount.
            tabs.tabLayout.getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            RecyclerView list = tabs.historyFragment.getView().findViewById(R.id.rvData);
            assertEquals("every downloaded rate is listed", 4, list.getAdapter().getItemCount());
            // Saved with nothing typed, the rates stay as downloaded.
            screen.findViewById(R.id.btnRight).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(24000, new SQLiteExchangeRateDao(RuntimeEnvironment.getApplication()).getExchangeByCurrencyCode("USD"), 1e-9);

            // The euro's rate becomes 28,000 on the calculator keys.
            CustomEditTextMoneyV2 euroRate = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("Euro".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.currencyNameText)).getText())) {
                    // Keeps the amount field of the last row named Euro; it stays null if there is
                    // none, which the assert below catches.
                    euroRate = list.getChildAt(i).findViewById(R.id.foreignAmountEdit);
                }
            }
            assertTrue("the euro's rate shows", euroRate != null && euroRate.isShown() && euroRate.getHeight() > 0);
            // The focused field shows its calculator popup once the looper idles, and the keys
            // below are found in that popup.
            euroRate.editTextAmount.requestFocus();
            shadowOf(Looper.getMainLooper()).idle();
            // C clears the field, the digits type 28000 and OK commits; each key is the first view
            // in the popup whose text matches it.
            for (String key : new String[]{"C", "2", "8", "0", "0", "0", "OK"}) {
                ArrayList<View> found = new ArrayList<>();
                euroRate.keyboardPopup.getContentView().findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
                found.get(0).performClick();
            }
            // btnRight saves the typed rate, as it did for the untouched tab above.
            screen.findViewById(R.id.btnRight).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            assertEquals(28000, new SQLiteExchangeRateDao(RuntimeEnvironment.getApplication()).getExchangeByCurrencyCode("EUR"), 1e-9);
            // It went up to the server: the sync screen's sync downloads the rates again and keeps it.
            for (int i = 0; i < 50 && new ImageUploader().fetchExchangeRates(UserSettings.getUserId(), "", null, "VND", 0, 1, true)
                    .getListExchangeRate().stream().noneMatch(rate -> rate.getFCAmount() == 28000); i++) {
                // Up to 50 rounds of 100 ms give the upload time to reach the server before the
                // sync is started.
                Thread.sleep(100);
            }
            // The sync screen's first fragment is its SyncDataFragment, whose button starts the
            // sync.
            SyncDataActivity sync = Robolectric.buildActivity(SyncDataActivity.class).setup().get();
            ((SyncDataFragment) sync.getSupportFragmentManager().getFragments().get(0)).syncButton.performClick();
            // The sync runs off the main thread; the loop waits until isSyncing clears or 50
            // rounds pass.
            for (int i = 0; i < 50 && SynchronizeDataController.getInstance(sync).isSyncing; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Syncing kept 28,000, so the total is 300,000 + 10 × 28,000 = 300,000 + 280,000 =
            // 580,000.
            assertEquals(28000, new SQLiteExchangeRateDao(RuntimeEnvironment.getApplication()).getExchangeByCurrencyCode("EUR"), 1e-9);
            // The accounts tab's total: each balance times its currency's rate.
            assertEquals(580000, new mvp.ui.account.AccountModel().calculateTotalAmount(accounts.getAllAccountsWithBalance()), 1e-6);
        } finally {
            server.stop();
        }
    }

    /**
     * Only id, name and currency are set; any balance is set by the caller before the account is
     * added.
     */
    private static Account account(String id, String name, String currency) {
        Account account = new Account();
        account.setAccountID(id);
        account.setAccountName(name);
        account.setCurrencyCode(currency);
        return account;
    }

    /**
     * Each rate says one unit of code is worth amount VND: OCAmount 1, FCAmount amount, foreign
     * currency VND, and the id is the code followed by -VND, so the VND row itself has amount 1.
     */
    private static ExchangeRate rate(String code, String name, double amount, String culture, String symbol) {
        ExchangeRate rate = new ExchangeRate();
        rate.setExchangeRateID(code + "-VND");
        rate.setMainCurrency(code);
        rate.setForeignCurrency("VND");
        rate.setCurrencyName(name);
        rate.setOCAmount(1);
        rate.setFCAmount(amount);
        rate.setCultureName(culture);
        rate.setCurrencySymbol(symbol);
        return rate;
    }
}
