package unnamed;

import com.cyretro.finance.model.Account;

/**
 * Goal saving detail: the summary row and the account's transactions under date headers, and
 * the delete, reported as onDeleteGoalSavingSuccess (deleted) or hideLoading (failed).
 */
public class GoalSavingDetailPresenter extends BasePresenter<GoalSavingDetailView, GoalSavingModel> implements AccountListener {

    public GoalSavingDetailPresenter(GoalSavingDetailView view) {
        super(view);
    }

    @Override
    public GoalSavingModel createModel() {
        return new GoalSavingModel();
    }

    @Override
    public void onAccountSaved(Account account) {
        if (model.deleteGoalSavingAccount(account)) {
            view.onDeleteGoalSavingSuccess();
        } else {
            view.hideLoading();
        }
    }

    @Override
    public void onAccountDeleted(Account account) {
        model.getGoalSavingDetail(account, (items, goalAccount) -> view.showTransactions(items, goalAccount));
    }
}
