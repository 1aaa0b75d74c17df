package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.expandable.ExpandableBaseChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Goal saving list: loads the goals grouped into active and inactive, searches them by name,
 * deletes and finishes a goal.
 */
public class GoalSavingPresenter extends BasePresenter<GoalSavingView, GoalSavingModel> {

    /** The groups of the last load, searched by searchAccounts. */
    public List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> loadedGroups = new ArrayList<>();

    public GoalSavingPresenter(GoalSavingView view) {
        super(view);
    }

    @Override
    public GoalSavingModel createModel() {
        return new GoalSavingModel();
    }

    /** Loads the goals, all of them or those in the given currency; the view hears on a worker thread. */
    public void loadGoalSavingAccounts(String currencyCode) {
        model.getGoalSavingAccounts(currencyCode, new GoalSavingModel.AccountListener() {
            @Override
            public void onAccountsLoaded(List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> groups, double total) {
                loadedGroups = groups;
                view.onGetGoalSaveListSuccess(groups, total);
            }

            @Override
            public void onEmpty() {
                loadedGroups = new ArrayList<>();
                view.onGetGoalSaveListFailed();
            }
        });
    }

    /** The loaded groups keeping only the goals whose name holds the text, ignoring case. */
    public void searchAccounts(String searchText) {
        String key = searchText == null ? "" : searchText.trim().toLowerCase(Locale.getDefault());
        List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> result = new ArrayList<>();
        for (MISAGeneralExpandableGroup<GoalSavingGroupSummary> group : loadedGroups) {
            List<ExpandableBaseChild> children = new ArrayList<>();
            for (ExpandableBaseChild child : group.getItems()) {
                Account account = ((MISAGeneralExpandableChild<Account>) child).getData();
                if (account.getAccountName() != null
                        && account.getAccountName().toLowerCase(Locale.getDefault()).contains(key)) {
                    children.add(child);
                }
            }
            if (!children.isEmpty()) {
                MISAGeneralExpandableGroup<GoalSavingGroupSummary> found = new MISAGeneralExpandableGroup<>(group.getTitle(), children);
                found.setData(group.getData());
                result.add(found);
            }
        }
        view.searchDone(result);
    }

    public void deleteGoalAccount(Account account) {
        if (model.deleteGoalSavingAccount(account)) {
            view.onDeleteGoalFinishedAccountSuccess();
        } else {
            view.onDeleteGoalFinishedAccountFailed();
        }
    }

    public void finishGoalAccount(Account account) {
        if (model.finishGoalSavingAccount(account)) {
            view.onFinishAccountSuccess();
        }
    }
}
