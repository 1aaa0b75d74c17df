/*
 * Callbacks to the recurring income/expense screen, each named for the field or action the screen
 * should now show. All of them return nothing.
 */
package unnamed;

import com.cyretro.finance.model.DebtLoanReportEntity;

/**
 * What RecurringCategoryPresenter tells the recurring income/expense screen.
 */
public interface RecurringView {
    void onSelectedCategoryTransfer();

    void onDeleteRecurringSuccess();

    void onSaveRecurringSuccess();

    void onIncomeExpenseCategoryChanged();

    void onSelectDebtLoanComplete(DebtLoanReportEntity debtLoanReport);

    void refreshForm();

    void onEventNameChanged();

    void onGiverChanged();

    void onPayeeChanged();
}
