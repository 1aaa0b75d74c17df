/*
 * Receives a changed total, a loaded IncomeExpenseReport and a selected PieChartDashBoardData.
 */
package unnamed;

import com.cyretro.finance.model.IncomeExpenseReport;

public interface IncomeReportCallback {
    void onTotalChanged(double amount);

    void onReportLoaded(IncomeExpenseReport report);

    void onAccountSelected(PieChartDashBoardData account);
}
