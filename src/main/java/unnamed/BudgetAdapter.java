/*
 * Shows Budget items as recycler rows, each inflated from adapter_budget_item and rendered by an
 * ItemBudgetV2 view that gets setHistory(true) before every bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.model.Budget;

import v2.mvp.customview.ItemBudgetV2;
import vn.com.cyretro.misafinancialbook.R;

/**
 * <b>Description</b><br>
 * Adapter hiển thị thông tin ngân sách
 */
public class BudgetAdapter extends BaseRecyclerAdapter<Budget> {
    public BudgetAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<Budget> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for layout params but not attached, because the recycler adds
        // the row itself.
        return new BudgetViewHolder(inflater.inflate(R.layout.adapter_budget_item, parent, false));
    }

    public static class BudgetViewHolder extends BaseViewHolder<Budget> {
        public ItemBudgetV2 budgetItem;

        public BudgetViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            // Caches the row's ItemBudgetV2 once per holder so bindData can reuse it on every
            // recycle.
            budgetItem = itemView.findViewById(R.id.budgetItem);
        }

        @Override
        public void bindData(Budget item, int position) {
            // Set before bindData on every bind, so a recycled holder is always rebound with the
            // flag on.
            budgetItem.setHistory(true);
            budgetItem.bindData(item);
        }
    }
}
