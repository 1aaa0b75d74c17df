/*
 * Adapts Account rows for a RecyclerView: onCreateViewHolder inflates one goal row per item,
 * GoalViewHolder caches its two text views in findViews, and bindData fills them. The amount shown
 * is worked out at bind time and not stored on the account.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The goals that end today short of their amount: each goal's name and the amount still missing.
 */
public class ReminderAdapter extends BaseRecyclerAdapter<Account> {

    public ReminderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<Account> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, because the RecyclerView adds the row itself while the parent
        // still supplies its layout params.
        return new GoalViewHolder(inflater.inflate(R.layout.item_goal_expire, parent, false));
    }

    public class GoalViewHolder extends BaseViewHolder<Account> {
        public CustomTextView nameView;
        public CustomTextView amountView;

        public GoalViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            nameView = itemView.findViewById(R.id.tvGoalName);
            amountView = itemView.findViewById(R.id.tvGoalRemainingAmount);
        }

        @Override
        public void bindData(Account account, int position) {
            nameView.setText(account.getAccountName());
            // The missing amount is the initial balance less the current goal amount, in the
            // account's own currency; for example 5,000,000 less 3,200,000 shows 1,800,000 with
            // its symbol.
            amountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context,
                    account.getAccountInitialBalance() - account.getCurrentGoalAmount(), account.getCurrencyCode()));
        }
    }
}
