/*
 * Declares callbacks an implementer receives when an item is deleted by id, when the title
 * changes, and when a date range or a date item is picked for a given loan type. It also declares
 * one conversion from a debt-loan report entity to a transaction. Nothing here fixes the order of
 * calls.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;

public interface AnalysisListener {
    /**
     * Hàm xóa item
     */
    void onItemDeleted(String id);

    /**
     * Hàm thay đổi tiêu đề
     */
    void onTitleChanged(String title);

    /**
     * Hàm thay đổi khoảng thời gian
     */
    void onDateRangeChanged(boolean isCustom, CommonEnum.LoanType financeDepartmentDebtKind, String datePrefer, AnalysisFinanceSelectDateItem financeTimeReportEntity, String timeName);

    FinanceTransaction toTransaction(DebtLoanReportEntity entity);

    void onDateItemSelected(CommonEnum.LoanType financeDepartmentDebtKind, AnalysisFinanceSelectDateItem item, String timeIdChoose);
}
