package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.IncomeExpenseReportDetailGroup;
import com.cyretro.finance.model.ResponseEventStatus;
import com.cyretro.finance.model.event.Event;

import java.util.Date;
import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The overview tab: the balance of all accounts, this month's income and expense and the latest
 * transactions, each loaded through the dashboard presenter.
 */
public class DashBoardFragment extends BaseFragment2<DashboardPresenter> implements DashboardMvpView, DashBoardView {
    /** how many latest transactions the overview lists */
    public static final int latestTransactionCount = 5;

    public static final int notificationPermissionRequestCode = 1012;

    public TextView tvBalance;
    public TextView tvIncome;
    public TextView tvExpense;
    public LinearLayout lnTransactions;

    public static DashBoardFragment newInstance() {
        return new DashBoardFragment();
    }

    @Override
    public DashboardPresenter createPresenter() {
        return new DashboardPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.overview;
    }

    @Override
    public void initViews(View view) {
        tvBalance = view.findViewById(R.id.tvBalance);
        tvIncome = view.findViewById(R.id.tvDashboardIncome);
        tvExpense = view.findViewById(R.id.tvDashboardExpense);
        lnTransactions = view.findViewById(R.id.lnDashboardTransactions);
        loadData();
    }

    public void loadData() {
        try {
            SqliteReport sqliteReport = new SqliteReport(getContext());
            presenter.loadBalance(sqliteReport);
            presenter.loadExpenseIncomePieChart(sqliteReport, CommonEnum.DashboardReportType.ThisMonth);
            presenter.loadTransactionsByDate(new TransactionDao(getContext()), latestTransactionCount, new Date(), this);
        } catch (Exception e) {
            CommonUtils.logException(e, "DashBoardFragment loadData");
        }
    }

    /** the tab became visible again: its figures are read anew */
    public void onVisibilityUpdated(boolean visible) {
        if (visible && isAdded() && tvBalance != null) {
            loadData();
        }
    }

    /** asks for the right to post notifications where the system requires it and it is not granted */
    public void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getContext() != null
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, notificationPermissionRequestCode);
        }
    }

    @Override
    public void setBalance(double balance) {
        if (tvBalance != null) {
            tvBalance.setText(CommonUtils.formatCurrency(balance));
        }
    }

    @Override
    public void showIncomeExpensePie(List<IncomeExpenseReportDetailGroup> groups, IncomeExpenseReport report) {
        if (tvIncome != null && report != null) {
            tvIncome.setText(getString(R.string.income) + ": " + CommonUtils.formatCurrency(report.getIncomeAmount()));
            tvExpense.setText(getString(R.string.expense) + ": " + CommonUtils.formatCurrency(report.getExpenseAmount()));
        }
    }

    @Override
    public void showLatestTransactions(List<FinanceTransaction> transactions) {
        if (lnTransactions == null || getContext() == null) {
            return;
        }
        lnTransactions.removeAllViews();
        for (FinanceTransaction transaction : transactions) {
            // The list holds a header row per day besides the transactions; only rows with a
            // category are transactions.
            if (CommonUtils.isNullOrEmpty(transaction.getIncomeExpenseCategoryName())) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(transaction.getIncomeExpenseCategoryName() + ": "
                    + CommonUtils.formatCurrencyByCode(transaction.getAmount(), transaction.getCurrencyCode()));
            lnTransactions.addView(row);
        }
        if (lnTransactions.getChildCount() == 0) {
            TextView empty = new TextView(getContext());
            empty.setText(R.string.no_data);
            lnTransactions.addView(empty);
        }
    }

    // What follows fills items that this overview does not show (notices, coins, events, debts,
    // savings, rates, trend and budget items), and the handlers of those items' actions.

    @Override
    public void setUnreadCount(int count) {
    }

    @Override
    public void showEvents(List<Event> events) {
    }

    @Override
    public void showDebtLoans(List<DebtLoanReportEntity> debtLoans) {
    }

    @Override
    public void showEventStatus(List<ResponseEventStatus> eventStatuses) {
    }

    @Override
    public void showSavingAccount(Account savingAccount) {
    }

    @Override
    public void setAttendanceDay(int position) {
    }

    @Override
    public void showAttendanceDialog() {
    }

    @Override
    public void showExchangeRates(List<ExchangeRate> exchangeRates) {
    }

    @Override
    public void showTrendReport(List<AnalysisExpenseReportEntity> entities) {
    }

    @Override
    public void showBudgets(List<Budget> budgets) {
    }

    @Override
    public void animateAmounts(LinearLayout amountsLayout) {
    }

    @Override
    public void changeReportType(MenuItem menuItem) {
    }

    @Override
    public void navigateReport() {
    }

    @Override
    public void openReport(IncomeExpenseReport report) {
    }

    @Override
    public void openReportTab() {
    }

    @Override
    public void openFilter() {
    }

    @Override
    public void clearNote() {
    }

    @Override
    public void openNote() {
    }

    @Override
    public void onBannerClosed() {
    }

    @Override
    public void openWebsite(String url) {
    }

    @Override
    public void onEventAndTripClicked() {
    }

    @Override
    public void onLoanItemClick() {
    }

    @Override
    public void onNoteNearestClicked() {
    }

    @Override
    public void onSavingClicked() {
    }

    @Override
    public void onTrackDebtClicked() {
    }

    @Override
    public void showFindView() {
    }

    @Override
    public void handleCustomTextClick() {
    }
}
