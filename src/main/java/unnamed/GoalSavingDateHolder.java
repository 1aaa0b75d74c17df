/*
 * Renders a date-header row in a list of finance transactions. findViews looks up the title text
 * view and the date layout. bindData then casts the item to DateHeaderItem and shows its date,
 * formatted through the holder's context. Failures in either step are logged and not thrown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class GoalSavingDateHolder extends BaseViewHolder<FinanceTransaction> {
    public Context context;

    public CustomTextView titleDateView;
    public LinearLayout dateItemLayout;

    public GoalSavingDateHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View view) {
        try {
            titleDateView = view.findViewById(R.id.tv_goal_saving_title_date);
            dateItemLayout = view.findViewById(R.id.ll_goal_saving_date_item);
        } catch (Exception e) {
            CommonUtils.logException(e, "HolderGoalSavingDate  findViewByID");
        }
    }

    @Override
    public void bindData(FinanceTransaction item, int pos) {
        try {
            final DateHeaderItem dateHeaderItem = (DateHeaderItem) item;
            // The context must be an Activity for this cast. A wrong context or a
            // non-DateHeaderItem item is caught and logged, so the title keeps its earlier text.
            titleDateView.setText(CommonUtils.formatDateLabel((Activity) context, dateHeaderItem.getDate()));
        } catch (Exception e) {
            CommonUtils.logException(e, "HolderGoalSavingDate  binData");
        }
    }
}
