/*
 * Chooses each row's layout from the type stored on the item itself: getItemViewType reads it, and
 * onCreateViewHolder maps it to a holder. Type 2 uses the date holder, type 3 the transaction
 * holder and type 1 the summary holder below. Every other value, VIEW_TYPE_EMPTY included, gets an
 * empty placeholder view. Whoever builds the list must set the type on each item, and only a
 * GoalSavingItem may carry type 1.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The rows of a goal saving's detail: the goal itself, a header for each day, that day's deposits
 * and withdrawals, and an empty row when there are none. Each item carries its row type.
 */
public class GoalSavingDetailAdapter extends BaseRecyclerAdapter<FinanceTransaction> {
    /**
     * Row types held on each item; values outside 1 to 3 all fall back to the blank row.
     */
    public static final int VIEW_TYPE_GOAL_SAVING_ITEM = 1;
    public static final int VIEW_TYPE_DATE_HEADER = 2;
    public static final int VIEW_TYPE_TRANSACTION = 3;
    public static final int VIEW_TYPE_EMPTY = 4;

    public GoalSavingDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows the data, not the position, so inserting or reordering items needs no
        // change here.
        return getItem(position).getViewType();
    }

    @Override
    public BaseViewHolder<FinanceTransaction> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_DATE_HEADER) {
            // The date and transaction holders get the adapter's context; the summary holder reads
            // it from its own view.
            return new GoalSavingDateHolder(inflater.inflate(R.layout.item_goal_saving_date, parent, false), context);
        }
        if (viewType == VIEW_TYPE_TRANSACTION) {
            return new GoalSavingTransactionViewHolder(inflater.inflate(R.layout.item_goal_saving_transaction, parent, false), context);
        }
        if (viewType == VIEW_TYPE_GOAL_SAVING_ITEM) {
            return new GoalSavingSummaryHolder(inflater.inflate(R.layout.item_goal_saving_summary, parent, false));
        }
        // The empty row shows no fields of its own.
        return new BlankViewHolder(new View(context));
    }

    /**
     * The goal's own row (GoalSavingModel.toGoalSavingItem): its amount, what is saved and what is left, as the goals
     * list shows them (an amount passed shows how far), its dates and its state.
     */
    public static class GoalSavingSummaryHolder extends BaseViewHolder<FinanceTransaction> {
        public TextView amountView, savedView, remainingView, startView, endView, stateView;

        public GoalSavingSummaryHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            amountView = itemView.findViewById(R.id.tvGoalAmount);
            savedView = itemView.findViewById(R.id.tvGoalSaved);
            remainingView = itemView.findViewById(R.id.tvGoalRemaining);
            startView = itemView.findViewById(R.id.tvGoalStartDate);
            endView = itemView.findViewById(R.id.tvGoalEndDate);
            stateView = itemView.findViewById(R.id.tvGoalState);
        }

        @Override
        public void bindData(FinanceTransaction transaction, int position) {
            // An item of type 1 that is not a GoalSavingItem throws ClassCastException here, and
            // nothing in this method catches it.
            GoalSavingItem item = (GoalSavingItem) transaction;
            Context context = itemView.getContext();
            amountView.setText(CommonUtils.formatCurrencyWithSymbol(context, item.getAmount(), item.getCurrency()));
            savedView.setText(context.getString(R.string.title_common_goal_saving, CommonUtils.formatCurrencyWithSymbol(context, item.getSavedAmount(), item.getCurrency())));
            // The absolute value lets an over-saved goal read as a positive overshoot. For
            // example, a goal of 1000 with 1200 saved leaves -200, which is shown as the exceed
            // text followed by 200.
            String remaining = CommonUtils.formatCurrencyWithSymbol(context, Math.abs(item.getRemainingAmount()), item.getCurrency());
            remainingView.setText(item.getRemainingAmount() < 0 ? context.getString(R.string.goal_saving_exceed) + " " + remaining
                    : context.getString(R.string.goal_saving_remaining, remaining));
            startView.setText(CommonUtils.formatDate(item.getStartDate()));
            endView.setText(CommonUtils.formatDate(item.getEndDate()));
            // States are tested in the order FINISHED, EXPIRED, COMPLETED. Any other state shows
            // the days left from today to the end date.
            int state = item.getStateGoalAccount();
            stateView.setText(state == CommonEnum.FollowState.FINISHED.getValue() ? context.getString(R.string.goal_saving_inactive)
                    : state == CommonEnum.FollowState.EXPIRED.getValue() ? context.getString(R.string.goal_saving_status_delay)
                    : state == CommonEnum.FollowState.COMPLETED.getValue() ? context.getString(R.string.goal_saving_status_achivement)
                    : context.getString(R.string.goal_saving_status_count, CommonUtils.countDaysBetween(CommonUtils.getCurrentDate(), item.getEndDate())));
        }
    }

    /**
     * Both methods do nothing, so a bare View with no children is enough for the empty row.
     */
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
