/*
 * Binds one member's advance amount into the expandable list of a division result. initViews looks
 * up the two text views, and bindData fills them from the child's MemberResult.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.MemberResult;

import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableChildMoney;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Child row of a division result: a member and the amount the member advanced.
 */
public class AdvanceViewHolder extends AbstractItemViewHolder<MISAGeneralExpandableChildMoney> {
    public Context context;
    public TextView txtMemberName;
    public TextView txtAmount;

    public AdvanceViewHolder(Context context, View itemView) {
        super(itemView);
        // The stored context is used later, for currency formatting in bindData.
        this.context = context;
    }

    @Override
    public void initViews(View view) {
        txtMemberName = view.findViewById(R.id.txtMemberName);
        txtAmount = view.findViewById(R.id.txtAmount);
    }

    @Override
    public void bindData(MISAGeneralExpandableChildMoney child, int position) {
        // A null child or result throws and is logged, and the row keeps its previous text.
        try {
            MemberResult result = child.getMemberResult();
            txtMemberName.setText(result.getMemberName());
            // The advance amount is formatted with the currency code carried by the same
            // MemberResult, so each row can show its own currency.
            txtAmount.setText(CommonUtils.formatCurrencyWithSymbol(context, result.getAdvanceAmount(), result.getCurrentCode()));
        } catch (Exception e) {
            CommonUtils.logException(e, "AdvanceViewHolder bindData");
        }
    }
}
