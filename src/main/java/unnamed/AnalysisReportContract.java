package unnamed;

import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;

/**
 * What the screen asks of its presenter; DebtLoanReportDetailPresenter carries it out.
 */
public interface AnalysisReportContract {
    void onDateRangeSelected(int timeType, String startDate, String endDate, boolean chooseFromMenu, AnalysisFinanceSelectDateItem time);

    FinanceTransaction convertToTransaction(DebtLoanReportEntity debtLoanReportEntity);
}
