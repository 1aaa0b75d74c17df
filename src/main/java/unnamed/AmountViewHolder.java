/*
 * Binds the top row of a division result, showing the group's total expense as currency with the
 * symbol of the result's own currency code. bindViews has to set txtAmount before bindData runs.
 * The context used for formatting comes from BaseGroupViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.MemberResult;

import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableGroupMoney;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Top row of a division result: the total amount that is divided.
 */
public class AmountViewHolder extends BaseGroupViewHolder<MISAGeneralExpandableGroupMoney> {
    public TextView txtAmount;

    public AmountViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bindViews(View itemView) {
        txtAmount = itemView.findViewById(R.id.txtAmount);
    }

    @Override
    public void bindData(MISAGeneralExpandableGroupMoney group, int position) {
        // Any failure, such as a group with no member result, is logged, and the text keeps
        // whatever it showed before.
        try {
            MemberResult total = group.getMemberResult();
            txtAmount.setText(CommonUtils.formatCurrencyWithSymbol(context, total.getTotalExpense(), total.getCurrentCode()));
        } catch (Exception e) {
            CommonUtils.logException(e, "AmountViewHolder bindData");
        }
    }

    @Override
    public int getIndicatorViewId() {
        // Returns 0, which is not a valid view id, so this row names no indicator view.
        return 0;
    }
}
