package unnamed;

import android.view.MenuItem;
import android.widget.LinearLayout;

import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseReport;

import java.util.List;

/**
 * What the items of the dashboard ask of the dashboard screen.
 */
public interface DashBoardView {
    void animateAmounts(LinearLayout amountsLayout);

    /** The period of the income and expense item was changed through its menu. */
    void changeReportType(MenuItem menuItem);

    void navigateReport();

    void openReport(IncomeExpenseReport report);

    void openReportTab();

    void openFilter();

    void clearNote();

    void openNote();

    void onBannerClosed();

    void openWebsite(String url);

    void onEventAndTripClicked();

    void onLoanItemClick();

    void onNoteNearestClicked();

    void onSavingClicked();

    void onTrackDebtClicked();

    void showFindView();

    void handleCustomTextClick();

    void showTrendReport(List<AnalysisExpenseReportEntity> entities);

    void showLatestTransactions(List<FinanceTransaction> transactions);

    void showBudgets(List<Budget> budgets);
}
