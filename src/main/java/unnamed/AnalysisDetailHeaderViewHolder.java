/*
 * Binds the header row above the analysis details and turns its arrow to match whether those
 * details are expanded. findViews has to set arrowImage before bindData runs.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Header row above the finance analysis details; its arrow points up while the details are shown.
 */
public class AnalysisDetailHeaderViewHolder extends BaseViewHolder<ListItem> {
    public ImageView arrowImage;

    public AnalysisDetailHeaderViewHolder(Context context, View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View itemView) {
        arrowImage = itemView.findViewById(R.id.ivDetailArrow);
    }

    @Override
    public void bindData(ListItem item, int position) {
        // The item must be a DetailHeaderItem. Any other type throws a ClassCastException, which
        // is logged, and the arrow keeps its earlier rotation. Expanded gives 180 degrees and
        // collapsed gives 0.
        try {
            arrowImage.setRotation(((DetailHeaderItem) item).isExpanded() ? 180 : 0);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisDetailHeaderViewHolder bindData");
        }
    }
}
