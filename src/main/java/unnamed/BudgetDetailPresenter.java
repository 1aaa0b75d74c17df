package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.Budget;

import java.util.ArrayList;

public class BudgetDetailPresenter extends BasePresenter<BudgetDetailView, BudgetEvents> implements BudgetDetailPresenterContract {
    @Override
    public BudgetEvents createModel() {
        return new BudgetEvents();
    }

    @Override
    public void showError(String error) {
        // The text is the budget's account id list; the accounts it names go to the view. A null result shows nothing.
        ArrayList<Account> accounts = model.getAccountList(error);
        if (accounts != null) {
            view.onAccountsLoaded(accounts);
        }
    }

    public BudgetDetailPresenter(BudgetDetailView view) {
        super(view);
    }

    /**
     * Creation and validation both go straight to the model, with no logic added here.
     */
    @Override
    public Budget createBudget(boolean isUseForBorrowRepay, String accountId, String activeBudget) {
        return model.createBudget(isUseForBorrowRepay, accountId, activeBudget);
    }

    @Override
    public boolean validateBudget(Budget budget) {
        return model.validateBudget(budget);
    }
}
