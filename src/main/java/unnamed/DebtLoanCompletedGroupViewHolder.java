/*
 * Binds one completed debt or loan entry to a list row: the related person's name, a letter avatar
 * built from it, and a divider on every row but the first. Tapping the row wraps the group's
 * report entity in a new DebtLoanCompleteItem. That item is passed to the ChildClickListener given
 * at construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;

import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanCompleteItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanCompletedItemGroup;

public class DebtLoanCompletedGroupViewHolder extends ClickableViewHolder {
    /**
     * When this listener is null, taps do nothing.
     */
    public DebtLoanExpandableAdapter.ChildClickListener btnAdjustListener;
    public Context context;
    public DebtLoanCompleteItem debtLoanCompleteItem;
    public View dividerView;
    public ImageView imageView;
    public CustomTextView nameText;
    public View rootView;

    public DebtLoanCompletedGroupViewHolder(Context context, View view, DebtLoanExpandableAdapter.ChildClickListener clickListener) {
        super(view);
        this.context = context;
        this.imageView = view.findViewById(2131297184);
        this.nameText = view.findViewById(2131299133);
        this.btnAdjustListener = clickListener;
        this.rootView = view;
        this.imageView = view.findViewById(2131297184);
        this.nameText = view.findViewById(2131299133);
        this.dividerView = view.findViewById(2131299493);
    }

    /**
     * Builds a new item on each call and also stores it in debtLoanCompleteItem. If setting the
     * entity fails, the new item is returned without one; if construction itself fails, the
     * previously stored item, or null, is returned.
     */
    public final DebtLoanCompleteItem convertObject(DebtLoanCompletedItemGroup group) {
        try {
            this.debtLoanCompleteItem = new DebtLoanCompleteItem();
            this.debtLoanCompleteItem.setReportEntity(group.getReportEntity());
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanPersonGroupViewHolder convertObject");
        }
        return this.debtLoanCompleteItem;
    }

    private void onItemClicked(DebtLoanCompletedItemGroup group, View view) {
        DebtLoanExpandableAdapter.ChildClickListener clickListener = this.btnAdjustListener;
        if (clickListener != null) {
            clickListener.onChildClick(convertObject(group));
        }
    }

    public void bindData(DebtLoanCompletedItemGroup group, int position) {
        try {
            DebtLoanReportEntity reportEntity = group.getReportEntity();

            // Position 0 hides the divider so the list does not open with a line.
            if (position == 0) {
                this.dividerView.setVisibility(View.GONE);
            } else {
                this.dividerView.setVisibility(View.VISIBLE);
            }
            // A missing name clears the text explicitly, so a recycled row does not keep the last
            // person's name.
            if (!CommonUtils.isNullOrEmpty(reportEntity.getRelatedPerson())) {
                this.nameText.setText(reportEntity.getRelatedPerson());
            } else {
                this.nameText.setText("");
            }
            // With no name the avatar is left alone, and the image keeps whatever drawable it had.
            // The name is trimmed for the avatar but not for the label.
            if (!CommonUtils.isNullOrEmpty(reportEntity.getRelatedPerson())) {
                this.imageView.setImageDrawable(CommonUtils.getLetterAvatar(reportEntity.getRelatedPerson().trim(), this.context));
            }
            // The listener is replaced on every bind, so a tap uses the group currently shown.
            this.rootView.setOnClickListener(clickedView -> onItemClicked(group, clickedView));
        } catch (Exception e) {
            // Any exception, such as a null report entity, is logged and leaves the row partly
            // bound.
            CommonUtils.logException(e, "DebtLoanCompleteViewHolder binData");
        }
    }
}
