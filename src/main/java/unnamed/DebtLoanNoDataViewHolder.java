package unnamed;

import android.view.View;

import v2.mvp.customview.CustomTextView;

/**
 * The child row shown when a group of the debt and loan report is empty; the title is fixed at
 * construction.
 */
public class DebtLoanNoDataViewHolder extends BaseExpandableViewHolder {
    public CustomTextView titleView;

    public DebtLoanNoDataViewHolder(View itemView, String title) {
        super(itemView);
        titleView = itemView.findViewById(vn.com.cyretro.misafinancialbook.R.id.title);
        titleView.setText(title);
    }
}
