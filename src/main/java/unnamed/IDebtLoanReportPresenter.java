/*
 * Requests of the debt and loan report screen: load the report for a loan type, period and
 * keyword, with or without a filter, search, set the currency code, and turn a report row into its
 * transaction.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;

/**
 * What the screen asks of its presenter; DebtLoanReportPresenter carries it out.
 */
public interface IDebtLoanReportPresenter {
    void loadReportData(CommonEnum.LoanType reportType, AnalysisFinanceSelectDateItem selectedDateItem, String searchKeyword);

    FinanceTransaction getTransaction(DebtLoanReportEntity data);

    void loadFilteredData(boolean isFiltered, CommonEnum.LoanType reportType, String type, AnalysisFinanceSelectDateItem selectedDateItem, String searchKeyword);

    void onSearch(String keyword);

    void setCurrencyCode(String currencyCode);
}
