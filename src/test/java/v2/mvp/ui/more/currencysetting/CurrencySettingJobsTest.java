package v2.mvp.ui.more.currencysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.ExchangeRate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.CurrencyRatesFragment;
import unnamed.FinanceDatabaseHelper;
import unnamed.SQLiteExchangeRateDao;
import unnamed.SqliteAccountDao;
import v2.mvp.ui.selectcurrency.SelectCurrencyActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import vn.com.cyretro.misafinancialbook.R;

// The currency settings screen: tapping a currency of the user's accounts makes it the main currency and rebases the stored rates on it.
@RunWith(RobolectricTestRunner.class)
public class CurrencySettingJobsTest {

    private String currency, code, symbol;

    @Before
    public void openFreshDatabase() {
        // The settings object outlives a test: the user's currency is given back afterwards.
        currency = UserSettings.getCurrency();
        code = UserSettings.getCurrencyCode();
        symbol = UserSettings.getCurrencySymbol();
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @After
    public void closeDatabase() {
        UserSettings.setCurrency(currency);
        UserSettings.setCurrencyCode(code);
        UserSettings.setCurrencySymbol(symbol);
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
        rates.add(rate("USD", "US Dollar", 25000, "en-US", "$"));
        new SQLiteExchangeRateDao(RuntimeEnvironment.getApplication()).insertOrUpdateExchangeRates(rates);

        // As the general settings open it (CommonUtils.gotoActivity, no extras).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrencySettingChangeRatesMainActivity.class);
        // The screens drop a fragment put within a second of the clock's start; a device has long passed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CurrencySettingChangeRatesMainActivity screen = Robolectric.buildActivity(CurrencySettingChangeRatesMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CurrencyRatesFragment tabs = (CurrencyRatesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.layoutContent);
        RecyclerView list = tabs.rateFragment.recyclerView;
        assertEquals("the dollar of the user's account is listed", 1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("USD", UserSettings.getCurrencyCode());
        assertEquals("$", UserSettings.getCurrencySymbol());
        SQLiteExchangeRateDao stored = new SQLiteExchangeRateDao(RuntimeEnvironment.getApplication());
        assertEquals(1, stored.getExchangeByCurrencyCode("USD"), 1e-9);
        assertEquals(0.00004, stored.getExchangeByCurrencyCode("VND"), 1e-9);
    }

    @Test
    public void currencyPickerShowsEveryRate() throws Exception {
        // A user in VND with accounts in dollars and euros: the picker lists their two rates.
        UserSettings.setCurrencyCode("VND");
        SqliteAccountDao accounts = new SqliteAccountDao(RuntimeEnvironment.getApplication());
        accounts.executeAddAccount(account("a-2", "Dollars", "USD"));
        accounts.executeAddAccount(account("a-3", "Euros", "EUR"));
        List<ExchangeRate> rates = new ArrayList<>();
        rates.add(rate("EUR", "Euro", 27000, "de-DE", "€"));
        rates.add(rate("USD", "US Dollar", 25000, "en-US", "$"));
        new SQLiteExchangeRateDao(RuntimeEnvironment.getApplication()).insertOrUpdateExchangeRates(rates);
        // As an account form's currency row opens it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SelectCurrencyActivity screen = Robolectric.buildActivity(SelectCurrencyActivity.class).setup().get();
        RecyclerView list = null;
        for (int i = 0; i < 50 && (list == null || list.getChildCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            list = screen.findViewById(R.id.rvData);
        }
        assertEquals("both rates are rows on the screen", 2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertTrue("row " + i + " shows", row.getHeight() > 0 && row.getBottom() <= list.getHeight());
        }
    }

    @Test
    public void rateTypedByHandIsStoredAndConvertsTheTotal() throws Exception {
        // A user in dollars with 100 dollars and 10 euros, and the downloaded rate of the euro (1.1 dollars).
        UserSettings.setCurrencyCode("USD");
        SqliteAccountDao accounts = new SqliteAccountDao(RuntimeEnvironment.getApplication());
        Account dollars = account("a-1", "Dollars", "USD");
        dollars.setAccountInitialBalance(100);
        Account euros = account("a-2", "Euros", "EUR");
        euros.setAccountInitialBalance(10);
        accounts.executeAddAccount(dollars);
        accounts.executeAddAccount(euros);
        List<ExchangeRate> rates = new ArrayList<>();
        rates.add(rate("USD", "US Dollar", 1, "en-US", "$"));
        rates.add(rate("EUR", "Euro", 1.1, "de-DE", "€"));
        for (ExchangeRate each : rates) {
            each.setExchangeRateID(each.getMainCurrency() + "-USD");
            each.setForeignCurrency("USD");
        }
        new SQLiteExchangeRateDao(RuntimeEnvironment.getApplication()).insertOrUpdateExchangeRates(rates);

        // The rates screen's second tab lists the rates to type by hand: the euro's becomes 1.2 on the calculator keys.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CurrencySettingChangeRatesMainActivity screen = Robolectric.buildActivity(CurrencySettingChangeRatesMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CurrencyRatesFragment tabs = (CurrencyRatesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.layoutContent);
        tabs.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = tabs.historyFragment.getView().findViewById(R.id.rvData);
        CustomEditTextMoneyV2 euroRate = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Euro".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.currencyNameText)).getText())) {
                euroRate = list.getChildAt(i).findViewById(R.id.foreignAmountEdit);
            }
        }
        assertTrue("the euro's rate shows", euroRate != null && euroRate.isShown() && euroRate.getHeight() > 0);
        euroRate.editTextAmount.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        for (String key : new String[]{"C", "1", ".", "2", "OK"}) {
            ArrayList<View> found = new ArrayList<>();
            euroRate.keyboardPopup.getContentView().findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
        screen.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1.2, new SQLiteExchangeRateDao(RuntimeEnvironment.getApplication()).getExchangeByCurrencyCode("EUR"), 1e-9);
        // The accounts tab's total: each balance times its currency's rate.
        assertEquals(112, new mvp.ui.account.AccountModel().calculateTotalAmount(accounts.getAllAccountsWithBalance()), 1e-6);
    }

    private static Account account(String id, String name, String currency) {
        Account account = new Account();
        account.setAccountID(id);
        account.setAccountName(name);
        account.setCurrencyCode(currency);
        return account;
    }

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
