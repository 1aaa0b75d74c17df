package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonChildItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonChildItemGroup;

/**
 * A person's row in one currency when it stands as a group of the search result; it is drawn
 * exactly like the child row, by a {@link DebtLoanPersonChildViewHolder} on the same view.
 */
public class DebtLoanChildGroupViewHolder extends ClickableViewHolder {
    public DebtLoanPersonChildViewHolder childViewHolder;

    public DebtLoanChildGroupViewHolder(Context context, DebtLoanReportFragment reportFilter, View itemView, CommonEnum.LoanType statementType,
                                        PersonPopupMenu.OnEntityClickListener popupCallback, DebtLoanExpandableAdapter.ChildClickListener listener) {
        super(itemView);
        childViewHolder = new DebtLoanPersonChildViewHolder(context, reportFilter, itemView, statementType, popupCallback, listener);
    }

    public void bindData(DebtLoanPersonChildItemGroup group, int position) {
        try {
            DebtLoanPersonChildItem item = new DebtLoanPersonChildItem();
            item.setReportEntity(group.getReportEntity());
            childViewHolder.bindData(item, position);
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanChildGroupViewHolder bindData");
        }
    }
}
