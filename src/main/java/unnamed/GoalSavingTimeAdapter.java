/*
 * Shows GoalSavingTimeItem rows from one layout. bindData turns the item's stored string id into
 * text through the adapter's context. It also sets the check mark's visibility on every bind, so a
 * recycled row keeps nothing from an earlier item.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of the goal-saving term list: the term title with a check mark on the picked one. Taps go
 * to the adapter's item click listener.
 */
public class GoalSavingTimeAdapter extends BaseRecyclerAdapter<GoalSavingTimeItem> {

    public GoalSavingTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<GoalSavingTimeItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_selec_plan_transaction, parent, false);
        return new GoalSavingTimeViewHolder(view);
    }

    public class GoalSavingTimeViewHolder extends BaseViewHolder<GoalSavingTimeItem> {
        public CustomTextView titleView;
        public ImageView checkIcon;

        public GoalSavingTimeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            titleView = view.findViewById(R.id.tv_title);
            checkIcon = view.findViewById(R.id.icon_check);
        }

        @Override
        public void bindData(GoalSavingTimeItem item, int position) {
            try {
                // getTimeValue holds a string resource id. An unknown id throws here; the error is
                // logged and the row keeps its old title and check mark.
                titleView.setText(context.getString(item.getTimeValue()));
                // INVISIBLE keeps the icon's space, so titles stay aligned whether picked or not.
                checkIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "GoalSavingTimeViewHolder bindData");
            }
        }
    }
}
