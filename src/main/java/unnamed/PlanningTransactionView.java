/*
 * Callbacks sent by the presenter to the planning form. Most signal that a choice has been applied
 * to the planning, so the form can redraw. The rest carry loaded suggestions or the result of a
 * save or delete.
 */
package unnamed;

import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ObjectSuggestionAmount;
import com.cyretro.finance.model.Planning;

import java.util.List;

/**
 * What PlanningTransactionPresenter tells the planning add/edit form.
 */
public interface PlanningTransactionView {
    void onSelectedAccountComplete();

    void onSelectEventComplete();

    void onSelectGiverComplete();

    void onSelectPayeeComplete();

    /**
     * False when the delete returned false or threw.
     */
    void onDeleteComplete(boolean isSuccess);

    void onSelectedIncomeExpenseCategoryComplete();

    void onLoadSuggestionAmount(List<ObjectSuggestionAmount> objectSuggestionAmounts);

    void onSelectDebtLoanComplete(DebtLoanReportEntity relatePerson);

    /**
     * Carries the save result together with the planning that was saved.
     */
    void onSaveComplete(boolean isSaved, Planning transactionObj);

    void onSelectedCategoryTransferComplete();

    void onLoadCategoryByAmountComplete(IncomeExpenseCategory category);
}
