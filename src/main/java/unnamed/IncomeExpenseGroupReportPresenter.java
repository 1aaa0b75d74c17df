/*
 * Presenter that loads an income/expense group report for a chosen period and passes the resulting
 * list items to its view. loadIncomeExpenseReport compares reportPeriod with the month, quarter
 * and year values and calls the matching model loader with a callback. Each callback routes its
 * results to view.onLoadDataDone.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import java.util.ArrayList;

public class IncomeExpenseGroupReportPresenter extends BasePresenter<IncomeExpenseGroupReportView, IncomeExpenseGroupReportModel> implements IncomeExpenseGroupReportContract {

    public IncomeExpenseGroupReportPresenter(IncomeExpenseGroupReportView view) {
        super(view);
    }

    @Override
    public IncomeExpenseGroupReportModel createModel() {
        return new IncomeExpenseGroupReportModel();
    }



    /**
     * The three handlers behave the same way: each forwards the list unchanged to the view.
     */
    private void handleMonthData(ArrayList<ListItem> results) {
        view.onLoadDataDone(results);
    }

    private void handleQuarterData(ArrayList<ListItem> results) {
        view.onLoadDataDone(results);
    }

    private void handleYearData(ArrayList<ListItem> results) {
        view.onLoadDataDone(results);
    }

    /**
     * Load du lieu bao cao thu chi theo thang, quy hoac nam
     */
    @Override
    public void loadIncomeExpenseReport(ArrayList<Account> categories, boolean showGroupAccount, boolean showGroupWithoutEndingBalance, int reportPeriod,
                                        int reportTime, DateRange columSort) {
        try {
            // Month and quarter loads take reportTime, while the year load takes columSort
            // instead. A reportPeriod matching none of the three values loads nothing and never
            // calls the view.
            if (reportPeriod == CommonEnum.ReportTimeOption.Month.getValue()) {
                // Load data in month
                model.loadMonthlyReports(categories, showGroupAccount, showGroupWithoutEndingBalance, reportTime, incomeExpenseGroupFilterEntities -> {
                    handleMonthData(incomeExpenseGroupFilterEntities);
                });
            } else if (reportPeriod == CommonEnum.ReportTimeOption.Quarter.getValue()) {
                // Load data in quarter
                model.loadQuarterlyReports(categories, showGroupAccount, showGroupWithoutEndingBalance, reportTime, incomeExpenseGroupFilterEntities -> {
                    handleQuarterData(incomeExpenseGroupFilterEntities);
                });
            } else if (reportPeriod == CommonEnum.ReportTimeOption.Year.getValue()) {
                // Load data in year
                model.loadYearlyReports(categories, showGroupAccount, showGroupWithoutEndingBalance, columSort, incomeExpenseGroupFilterEntities -> {
                    handleYearData(incomeExpenseGroupFilterEntities);
                });
            }
        } catch (Exception ex) {
            // Exceptions thrown inside the try are logged and not rethrown, so the caller sees no
            // error.
            CommonUtils.logException(ex, "IncomeExpenseGroupReportPresenter loadDataIncomeExpenseMonthReport");
        }

    }

}
