/*
 * Declares only void callbacks, so data moves one way, from whoever holds the listener to the
 * screen that implements it. Most methods ask for something to be shown or hidden, and some carry
 * the model object to display, such as a transaction list, a budget or an account. The last three
 * report clicks on saving and empty-state elements instead of requesting a display.
 */
package unnamed;

import android.view.View;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.TrackDebt;
import com.cyretro.finance.model.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * View operations for the transaction, report, budget and account screens, and their pickers,
 * charts, dialogs and loading or empty states.
 */
public interface DashboardItemListener {
    void showTransactions(ArrayList<FinanceTransaction> listTransaction);

    void showTimeTab();

    void showGoalSaving();

    void showTrackDebt(TrackDebt trackDebt);

    void navigateHome();

    void hideKeyboard();

    void showFlag();

    void showEvent(Event eventDB);

    void showTransactionDetail(FinanceTransaction transaction);

    void showPicker();

    void showAmountInput();

    void showMessage(String message);

    void showSort();

    void showLogin();

    void showPremium();

    void showAccountDetail(Account objAccountDB);

    void showIncomeExpenseReport(IncomeExpenseReport entryItem);

    /**
     * showEmptyView and hideEmptyView form a pair, as do showChart and hideChart and showLoading
     * and hideLoading; nothing here forces a hide to follow a show.
     */
    void showEmptyView();

    void showChart();

    void hideChart();

    void updateChart();

    void showYear(int year);

    /**
     * Receives a ready-built View rather than data, unlike the other show methods.
     */
    void showView(View viewChart);

    void showNoData();

    void showYearPicker();

    void hideEmptyView();

    void showDatePicker();

    void showBudgetDetail(Budget objBudget);

    void showLoading();

    void hideLoading();

    void notifyBudget(Budget budget);

    void showSortOptions();

    void refreshData();

    void showNewFeature();

    void showAnalysisReport(List<AnalysisExpenseReportEntity> newDatas);

    void showVersion();

    void showSettings();

    void showAddDialog();

    void showUserName();

    void showErrorDialog();

    void showCreateDate();

    void showEndDate();

    void onSavingAccountClick(Account account);

    void onSavingDetailClick();

    void onEmptyStateClick();
}
