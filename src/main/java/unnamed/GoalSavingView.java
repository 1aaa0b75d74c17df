/*
 * Callbacks a presenter uses to hand the goal saving screen its grouped list with the total
 * balance, search results, and the outcome of finishing or deleting a goal account.
 */
package unnamed;

import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.List;

/**
 * The goal saving list, as its presenter reports to it.
 */
public interface GoalSavingView {
    void reloadDataByNotify();

    void onGetGoalSaveListSuccess(List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> accountList, double totalBalance);

    void onGetGoalSaveListFailed();

    void searchDone(List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> accountList);

    void onFinishAccountSuccess();

    void onDeleteGoalFinishedAccountSuccess();

    void onDeleteGoalFinishedAccountFailed();
}
