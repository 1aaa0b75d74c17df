/*
 * Budget persistence entry point: each BudgetService method forwards straight to the BudgetEvents
 * model that createModel builds, and returns its result unchanged.
 */
package unnamed;

import com.cyretro.finance.model.Budget;

public class BudgetPresenter extends BasePresenter<BankDataCallback, BudgetEvents> implements BudgetService {

    public BudgetPresenter(BankDataCallback view) {
        super(view);
    }

    @Override
    public BudgetEvents createModel() {
        return new BudgetEvents();
    }

    @Override
    public Boolean saveBudget(Budget selectedBudget) {
        return model.saveBudget(selectedBudget);
    }

    @Override
    public Boolean updateBudget(Budget selectedBudget, boolean isNewDateTime) {
        // isNewDateTime picks the model method: true routes to updateBudgetWithNewDate and false
        // to plain updateBudget, with the same budget object.
        return (isNewDateTime) ? model.updateBudgetWithNewDate(selectedBudget) : model.updateBudget(selectedBudget);
    }

    @Override
    public Boolean deleteBudget(Budget selectedBudget) {
        return model.deleteBudget(selectedBudget);
    }

    @Override
    public boolean isNameTaken(String budgetName, String beforeBudgetName) {
        return model.isNameTaken(budgetName, beforeBudgetName);
    }
}
