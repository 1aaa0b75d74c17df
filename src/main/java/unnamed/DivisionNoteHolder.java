/*
 * Shows the description of a member result as a note row in an expandable, grouped division
 * result. bindViews must run before bindData, because bindData reads the three fields that
 * bindViews fills from the row view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.MemberResult;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableGroupMoney;
import vn.com.cyretro.misafinancialbook.R;

public class DivisionNoteHolder extends BaseGroupViewHolder<MISAGeneralExpandableGroupMoney> {
    public CustomEdittext noteInput;
    public ImageView clearButton;
    public LinearLayout noteContainer;

    @Override
    public void bindViews(View view) {
        this.noteInput = view.findViewById(R.id.tvNoteResultDivision);
        this.clearButton = view.findViewById(R.id.btnClearNoteDivision);
        this.noteContainer = view.findViewById(R.id.layoutNoteResultDivision);
    }

    @Override
    public void bindData(MISAGeneralExpandableGroupMoney group, int position) {
        try {
            MemberResult result = group.getMemberResult();
            // A null or empty description hides the whole note container. Any other text shows the
            // container.
            if (CommonUtils.isNullOrEmpty(result.getDescription())) {
                this.noteContainer.setVisibility(View.GONE);
            } else {
                this.noteContainer.setVisibility(View.VISIBLE);
            }

            // The clear button is hidden on every bind, whatever the description holds.
            this.clearButton.setVisibility(View.GONE);
            this.noteInput.setText(result.getDescription());
            // Style 0 is the normal style, so a bold or italic style set earlier on this view does
            // not carry over.
            this.noteInput.setTypeface(this.noteInput.getTypeface(), 0);
        } catch (Exception e) {
            CommonUtils.logException(e, "ResultDivisionNote  binData");
        }

    }

    public DivisionNoteHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public int getIndicatorViewId() {
        return 0;
    }
}
