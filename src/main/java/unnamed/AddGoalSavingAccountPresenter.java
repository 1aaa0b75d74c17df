/*
 * Connects an add-goal-saving screen to a GoalSavingModel, and nearly every public method forwards
 * to the model built by createModel. Several of them wrap the call in try/catch, so a thrown
 * exception is logged and replaced with a default result instead of reaching the caller.
 * onSelectedFromAccount copies the chosen source account's identity, currency and display fields
 * onto the goal account and then notifies the view. getItems and getItemsByFilter fulfil
 * GoalSavingModelListener by returning the model's time and frequency lists.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.List;

public class AddGoalSavingAccountPresenter extends BasePresenter<AddGoalSavingAccountView, GoalSavingModel> implements GoalSavingModelListener {
    public AddGoalSavingAccountPresenter(AddGoalSavingAccountView callback) {
        super(callback);
    }


    @Override
    public GoalSavingModel createModel() {
        return new GoalSavingModel();
    }

    public boolean checkAccountValid(Account account) {
        return model.editAccount(account);
    }

    /**
     * Returns null when the model lookup throws, so callers must treat a null result as either a
     * failed or an empty lookup.
     */
    public Account getAccountById(String accountID) {
        Account accountModel = null;
        try {
            accountModel = model.getAccountById(accountID);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddGoalSavingAccountPresenter  getAccountID");
        }
        return accountModel;
    }

    /**
     * Any exception yields false, so a failed check is reported as "not used".
     */
    public boolean isAccountUsed(Account account) {
        boolean isUsed = false;
        try {
            return model.isAccountUsed(account);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddGoalSavingAccountPresenter  ischeckUsed");
        }
        return isUsed;
    }

    /**
     * The fields are copied one after another before view.onSelectedFromAccount. If a getter or
     * setter throws partway, the fields set so far stay copied, the view is not notified, and the
     * exception is only logged.
     */
    public void onSelectedFromAccount(Account account, Account accountModel) {
        try {
            account.setRecurringFromAccount(accountModel.getAccountID());
            account.setRecurringFromAccountName(accountModel.getAccountName());
            account.setRecurringFromAccountCategoryID(accountModel.getAccountCategoryID());
            account.setCurrencyCode(accountModel.getCurrencyCode());
            account.setSymbol(accountModel.getSymbol());
            account.setBankLogo(accountModel.getBankLogo());
            account.setIconName(accountModel.getIconName());
            account.setBankID(accountModel.getBankID());
            account.setUploadPhoto(accountModel.isUploadPhoto());
            view.onSelectedFromAccount();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddGoalSavingAccountPresenter  onSelectedFromAccount");
        }
    }

    /**
     * Returns the model's own result, or false if saving throws.
     */
    public boolean saveGoalSaving(Account account) {
        boolean isSuccess = false;
        try {
            return model.saveGoalSaving(account);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddGoalSavingAccountPresenter  saveDataGoalSaving");
        }
        return isSuccess;
    }

    @Override
    public List<GoalSavingTimeItem> getItems(int type) {
        return model.getTimeGoalSavingList(type);
    }

    @Override
    public List<FrequencyBase> getItemsByFilter(int type, List<WeekTypeModel> listWeekType) {
        return model.getAllFrequencyList(type, listWeekType);
    }

    public Boolean validateAccount(Account accountModel) {
        return model.deleteAccount(accountModel);
    }


    public List<FinanceTransaction> getTransactions(String accountID) {
        return model.getTransactions(accountID);
    }


    public boolean checkAccountExists(String accountName, String accountID) {
        return model.validateConflictName(accountName, accountID);
    }
}
