package unnamed;

import android.content.Context;
import android.view.View;

import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanGroupItem;

/**
 * Title row of a group of the debt and loan report (the open and the completed ones).
 */
public class DebtLoanGroupViewHolder extends ClickableViewHolder {
    public Context context;
    public CustomTextView titleView;

    public DebtLoanGroupViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(vn.com.cyretro.misafinancialbook.R.id.title);
    }

    public void bindData(DebtLoanGroupItem group, int position) {
        titleView.setText(group.getTitle());
    }
}
