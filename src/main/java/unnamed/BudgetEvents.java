package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.Budget;

import java.util.ArrayList;

/**
 * Data side of the budget add/edit and detail screens, and the event posted when a budget is
 * deleted.
 */
public class BudgetEvents extends BaseModel {

    public static class DeleteBudgetEvent {
    }

    /** The accounts named in a budget's account id list. */
    public ArrayList<Account> getAccountList(String listAccountId) {
        return new SqliteAccountDao(context).getAccountsFromIdList(listAccountId);
    }

    /**
     * The stored budget: the period row itself when viewing history, else the budget the id
     * (or, failing it, the key id) names.
     */
    public Budget createBudget(boolean isViewHistory, String budgetId, String keyId) {
        SqliteBudget sqliteBudget = new SqliteBudget(context);
        Budget budget = sqliteBudget.getBudgetByBudgetId(budgetId);
        if (budget == null && !isViewHistory) {
            budget = sqliteBudget.getBudgetByBudgetId(keyId);
        }
        return budget;
    }

    /** Whether the budget has earlier periods, so the carry-over from them can be shown. */
    public boolean validateBudget(Budget budget) {
        return Boolean.TRUE.equals(new SqliteBudget(context).checkBudgetHasHistory(budget));
    }

    public Boolean saveBudget(Budget budget) {
        return new SqliteBudget(context).executePostInsertBudget(budget);
    }

    public Boolean updateBudget(Budget budget) {
        return new SqliteBudget(context).executePostUpdateBudget(budget);
    }

    /** The repeat settings changed: the series is built again from the new dates. */
    public Boolean updateBudgetWithNewDate(Budget budget) {
        return new SqliteBudget(context).executePostRebuildBudget(budget);
    }

    public Boolean deleteBudget(Budget budget) {
        return new SqliteBudget(context).executePostDeleteBudget(budget);
    }

    /** Whether another budget (not the one with excludeId) already has this name. */
    public boolean isNameTaken(String name, String excludeId) {
        for (Budget budget : new SqliteBudget(context).getBudgetsByName()) {
            if (budget.getBudgetName() != null && budget.getBudgetName().trim().equalsIgnoreCase(name.trim())
                    && !budget.getBudgetID().equals(excludeId)) {
                return true;
            }
        }
        return false;
    }
}
