/*
 * Shows the source categories picked for a move, one row per category with its icon and name. A
 * tap on a row's remove icon is passed to the listener given at construction. Each holder finds
 * its three views once in findViews and fills them again in each bindData call.
 */
package v2.mvp.ui.more.expenseincome.moveItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;

import v2.mvp.customview.CustomTextViewV2;

/**
 *adapter danh mục nguồn
 *
 *
 */
public class FromCategoryAdapter extends BaseRecyclerAdapter<IncomeExpenseCategory> {
    /**
     * Called on every remove tap with no null check, so it must be set before any row can be
     * tapped.
     */
    public FromCategoryRemoveListener listener;

    public FromCategoryAdapter(Context context, FromCategoryRemoveListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<IncomeExpenseCategory> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the view type; attachToRoot is false because
        // RecyclerView adds the row itself.
        return new FromCategoryHolder(inflater.inflate(2131493417, parent, false));
    }

    public class FromCategoryHolder extends BaseViewHolder<IncomeExpenseCategory> {
        public ImageView icon;
        public ImageView removeIcon;
        public CustomTextViewV2 nameText;

        public FromCategoryHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            try {
                this.icon = itemView.findViewById(2131297361);
                this.removeIcon = itemView.findViewById(2131297305);
                this.nameText = itemView.findViewById(2131299444);
            } catch (Exception ex) {
                // A failed lookup is only logged and leaves the fields null; bindData then fails
                // inside its own try block and also only logs.
                CommonUtils.logException(ex, "MoveItemHolder  findViewByID");
            }
        }

        @Override
        public void bindData(IncomeExpenseCategory data, int position) {
            try {
                CommonUtils.loadCategoryIcon(context, data, icon);
                nameText.setText(data.getIncomeExpenseCategoryName());
                // The handler is replaced on each bind because a recycled holder shows a different
                // category; capturing data here makes a tap report the category bound last.
                this.removeIcon.setOnClickListener(view -> onRemoveClick(data, view));
            } catch (Exception e) {
                CommonUtils.logException(e, "MoveItemHolder  binData");
            }
        }

        private void onRemoveClick(IncomeExpenseCategory data, View view) {
            listener.onRemoveFromCategory(data);
        }
    }

    public interface FromCategoryRemoveListener {
        void onRemoveFromCategory(IncomeExpenseCategory data);
    }
}
