/*
 * Callback that reports budget changes, progress, empty or list states, and save, delete or cancel
 * outcomes.
 */
package unnamed;

import com.cyretro.finance.model.Budget;

public interface BudgetListener {
    void onBudgetChanged(Budget budget);

    void showProgress();

    void hideProgress();

    void showEmptyState();

    void showBudgets();

    void showItemBudget();

    void onDelete();

    void onSaveSuccess();

    void onCancel();
}
