/*
 * Renders a balance row, reusing BalanceGroupViewHolder's views and binding and adding only a
 * title chosen by a flag fixed at construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.model.FinanceTransaction;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * A balance row at the top of a saving account's history: the principal earning interest, or the
 * initial principal.
 */
public class SavingBalanceViewHolder extends BalanceGroupViewHolder {
    public CustomTextView titleView;
    public final boolean interestBearing;

    public SavingBalanceViewHolder(View itemView, Context context, boolean interestBearing) {
        super(itemView, context);
        this.interestBearing = interestBearing;
    }

    @Override
    public void findViews(View view) {
        // Calling super first lets the base class find its own views; this override only adds the
        // title.
        super.findViews(view);
        titleView = view.findViewById(R.id.tvTitle);
    }

    @Override
    public void bindData(FinanceTransaction data, int position) {
        // interestBearing is final, so a holder shows the same title for every item bound to it:
        // true picks the interest-bearing label, false the initial one.
        titleView.setText(interestBearing ? R.string.saving_balance_interest_bearing : R.string.saving_balance_initial);
        super.bindData(data, position);
    }
}
