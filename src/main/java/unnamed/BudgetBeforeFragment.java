package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Budget;

import java.util.ArrayList;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The earlier periods of a repeating budget, loaded by BudgetHistoryModel (periods that ended
 * before this one). A tap opens that period's detail in history mode.
 */
public class BudgetBeforeFragment extends BaseListFragment<Budget, BasePresenter> {

    /**
     * Bundle key under which newInstance writes the serialized budget and initViews reads it back.
     */
    public static String ARG_BUDGET = "BudgetContent";

    public Budget budget;

    public static BudgetBeforeFragment newInstance(Budget budget) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_BUDGET, budget);
        BudgetBeforeFragment fragment = new BudgetBeforeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(android.view.View view) {
        if (getArguments() != null) {
            // With no arguments the budget stays null, so getTitle returns null and fetchData
            // hands null to the model.
            budget = (Budget) getArguments().getSerializable(ARG_BUDGET);
        }
    }

    @Override
    public String getTitle() {
        return budget != null ? budget.getBudgetName() : null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_budget_before;
    }

    /**
     * The model answers on its own thread, with null when there is no earlier period.
     */
    @Override
    public void fetchData() {
        // A new model is made for each load and given this screen's context before it is used.
        BudgetHistoryModel model = new BudgetHistoryModel();
        model.setContext(getContext());
        model.loadHistoryBudget(budget, budgets -> {
            // With no activity the fragment has left it, so the result is dropped.
            if (getActivity() != null) {
                // A null result becomes an empty list, so the screen shows no rows instead of
                // failing.
                getActivity().runOnUiThread(() -> afterLoadedDataSuccess(budgets != null ? budgets : new ArrayList<>()));
            }
        });
    }

    @Override
    public void onItemClick(Budget item, int pos) {
        // The cast needs a MISAFragmentActivity host; any other host throws, which is logged, and
        // nothing opens.
        try {
            ((MISAFragmentActivity) getActivity()).putContentToFragment(BudgetDetailFragment.newInstance(item, true));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetBeforeFragment onItemClick");
        }
    }

    @Override
    public BaseRecyclerAdapter<Budget> createAdapter() {
        return new BudgetListAdapter(getContext(), null) {
            @Override
            public BaseViewHolder<Budget> onCreateViewHolder(ViewGroup parent, int viewType) {
                // The cast assumes BudgetListAdapter makes a BudgetViewHolder for every view type.
                BudgetViewHolder holder = (BudgetViewHolder) super.onCreateViewHolder(parent, viewType);
                holder.budgetItemView.setHistory(true);
                return holder;
            }
        };
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter: fetchData reads from the model directly.
        return null;
    }
}
