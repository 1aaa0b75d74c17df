package v2.mvp.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;

import unnamed.FinanceDatabaseHelper;
import unnamed.IncomeExpenseCurrentReportFragment;
import unnamed.PayeeReportListFragment;
import unnamed.SqliteAccountDao;
import unnamed.TransactionDao;
import v2.mvp.ui.main.MainTabActivity;
import vn.com.cyretro.misafinancialbook.R;

/** The report tab's income/expense report shows, on its today row, the income and expense written through the DAOs. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    private Context context;

    @Before
    public void writeTransactions() {
        context = RuntimeEnvironment.getApplication();
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
        Account account = new Account();
        account.setAccountID("acc-1");
        account.setAccountName("Cash");
        account.setAccountCategoryID(0);
        account.setCurrencyCode(UserSettings.getCurrencyCode());
        account.setAccountInitialBalance(100);
        new SqliteAccountDao(context).executeAddAccount(account);
        TransactionDao transactions = new TransactionDao(context);
        transactions.insertTransaction(transaction("tr-1", -30, CommonEnum.MenuTransactionType.EXPENSE));
        transactions.insertTransaction(transaction("tr-2", -12, CommonEnum.MenuTransactionType.EXPENSE));
        transactions.insertTransaction(transaction("tr-3", 50, CommonEnum.MenuTransactionType.INCOME));
    }

    @After
    public void closeDatabase() {
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void incomeExpenseReportShowsTodaysSums() throws Exception {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent(context, MainTabActivity.class)).setup().get();
        idle();
        tabs.bottomBar.getChildAt(3).performClick();
        idle();
        View menu = tabs.findViewById(R.id.llIncomeAndExpenditureSituation);
        assertNotNull("the report tab lists the income/expense report", menu);
        menu.performClick();

        IncomeExpenseCurrentReportFragment report = null;
        for (int i = 0; i < 50 && (report == null || report.adapter.getItemCount() == 0); i++) {
            idle();
            Thread.sleep(100);
            report = find(tabs.getSupportFragmentManager(), IncomeExpenseCurrentReportFragment.class);
        }
        assertNotNull("the income/expense report opens on its current tab", report);
        RecyclerView list = report.recyclerView;
        // The placeholder main layout leaves the tab pager no height here, so the list is laid out at a phone's size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View today = null;
        for (View period : find(list, R.id.period_text)) {
            if (context.getString(R.string.chart_today).contentEquals(((TextView) period).getText())) {
                today = (View) period.getParent();
            }
        }
        assertNotNull("the report shows a row for today", today);
        String currency = UserSettings.getCurrencyCode();
        assertEquals(CommonUtils.convertDoubleToCurrencyWithSymbol(context, 50, currency), text(today, R.id.income_text));
        assertEquals(CommonUtils.convertDoubleToCurrencyWithSymbol(context, 42, currency), text(today, R.id.expense_text));
        assertEquals(CommonUtils.convertDoubleToCurrencyWithSymbol(context, 8, currency), text(today, R.id.balance_text));
    }

    @Test
    public void payeeReportSumsWhatWasPaidToEachPayee() throws Exception {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent(context, MainTabActivity.class)).setup().get();
        idle();
        tabs.bottomBar.getChildAt(3).performClick();
        idle();
        tabs.findViewById(R.id.menuObjectCollectOrSpend).performClick();
        PayeeReportListFragment report = null;
        for (int i = 0; i < 50 && (report == null || report.adapter.getItemCount() == 0); i++) {
            idle();
            Thread.sleep(100);
            report = find(tabs.getSupportFragmentManager(), PayeeReportListFragment.class);
        }
        assertNotNull("the payee report opens", report);
        RecyclerView list = report.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View ann = null;
        for (View name : find(list, R.id.tvPayeeName)) {
            if ("Ann".contentEquals(((TextView) name).getText())) {
                ann = (View) name.getParent();
            }
        }
        assertNotNull("the report lists the payee", ann);
        // Paid to Ann: 30 + 12.
        assertEquals(CommonUtils.convertDoubleToCurrencyWithSymbol(context, 42, UserSettings.getCurrencyCode()), text(ann, R.id.tvPayeeAmount));
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) find(row, id).get(0)).getText().toString();
    }

    private static java.util.List<View> find(View root, int id) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    private static FinanceTransaction transaction(String id, double amount, CommonEnum.MenuTransactionType type) {
        FinanceTransaction transaction = new FinanceTransaction();
        transaction.setTransactionID(id);
        transaction.setAccountID("acc-1");
        transaction.setAmount(amount);
        transaction.setTransactionType(type.getValue());
        transaction.setTransactionDate(new Date());
        if (type == CommonEnum.MenuTransactionType.EXPENSE) {
            transaction.setPayee("Ann");
        }
        return transaction;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
