package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.model.FinanceTransaction;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The rows of a goal saving's detail: the goal itself, a header for each day, that day's deposits
 * and withdrawals, and an empty row when there are none. Each item carries its row type.
 */
public class GoalSavingViewType extends BaseRecyclerAdapter<FinanceTransaction> {
    public static final int VIEW_TYPE_GOAL_SAVING_ITEM = 1;
    public static final int VIEW_TYPE_DATE_HEADER = 2;
    public static final int VIEW_TYPE_TRANSACTION = 3;
    public static final int VIEW_TYPE_EMPTY = 4;

    public GoalSavingViewType(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public BaseViewHolder<FinanceTransaction> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_DATE_HEADER) {
            return new GoalSavingDateHolder(inflater.inflate(R.layout.item_goal_saving_date, parent, false), context);
        }
        if (viewType == VIEW_TYPE_TRANSACTION) {
            return new TransactionViewHolder2(inflater.inflate(R.layout.item_goal_saving_transaction, parent, false), context);
        }
        // The goal row and the empty row show no fields of their own.
        return new BlankViewHolder(new View(context));
    }

    public static class BlankViewHolder extends BaseViewHolder<FinanceTransaction> {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
        }

        @Override
        public void bindData(FinanceTransaction item, int position) {
        }
    }
}
