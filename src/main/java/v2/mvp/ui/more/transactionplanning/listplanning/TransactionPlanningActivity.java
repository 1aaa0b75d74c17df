/*
 * Opens the planning list: initViews puts a new PlanningListFragment into R.id.container of the
 * shared activity_fragment_container layout. TransactionDetailPlanningActivity uses the same
 * layout and container for its own fragment.
 */
package v2.mvp.ui.more.transactionplanning.listplanning;

import unnamed.FragmentConstants;
import unnamed.PlanningListFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Hosts PlanningListFragment in the shared container layout, using
 * FragmentConstants.plannedIncomeExpense as the screen tag.
 */
public class TransactionPlanningActivity extends MISAFragmentActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.plannedIncomeExpense;
    }

    @Override
    public void initViews() {
        putContentToFragment(new PlanningListFragment(), true);
    }
}
