/*
 * Callbacks a transaction report screen implements so its presenter can drive it: reloading,
 * loading and empty states, the delete result, amount suggestions, transaction detail, the debt
 * and loan report, and a suggested category.
 */
package unnamed;

import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ObjectSuggestionAmount;

import java.util.List;

public interface TransactionReportView {

    void reloadForm();

    void hideLoading();

    void showEmptyState();

    void onRefresh();

    void onDeleteTransactionComplete(boolean isSuccess);

    void onCancel();

    void showAmountSuggestions(List<ObjectSuggestionAmount> d);

    /**
     * isEdit tells the screen whether the detail opens for editing.
     */
    void showTransactionDetail(boolean isEdit, FinanceTransaction financeTransaction);

    void showDebtLoanReport(DebtLoanReportEntity data);

    void onCategorySuggested(IncomeExpenseCategory incomeExpenseCategory2);
}
