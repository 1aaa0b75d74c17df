/*
 * Each bind writes the related person's name into the title view and installs a fresh click
 * handler for that item, replacing the one from the previous bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;

import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanCompleteItem;

/**
 * A completed debt or loan under the completed group: the person's name; a click opens its detail
 * through the listener.
 */
public class DebtLoanCompleteViewHolder extends BaseExpandableViewHolder {
    public Context context;
    public CustomTextView nameText;
    public DebtLoanExpandableAdapter.ChildClickListener clickListener;

    public DebtLoanCompleteViewHolder(Context context, View itemView, DebtLoanExpandableAdapter.ChildClickListener clickListener) {
        super(itemView);
        this.context = context;
        this.clickListener = clickListener;
        // Looks up the title view once, at construction.
        nameText = itemView.findViewById(vn.com.cyretro.misafinancialbook.R.id.title);
    }

    public void bindData(DebtLoanCompleteItem item, int position) {
        try {
            DebtLoanReportEntity reportEntity = item.getReportEntity();
            // A null or empty name is shown as an empty string. A null item or report entity
            // throws here and is only logged, leaving the row as it was.
            nameText.setText(CommonUtils.isNullOrEmpty(reportEntity.getRelatedPerson()) ? "" : reportEntity.getRelatedPerson());
            itemView.setOnClickListener(view -> {
                // A null listener makes the click do nothing.
                if (clickListener != null) {
                    clickListener.onChildClick(item);
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanCompleteViewHolder bindData");
        }
    }
}
