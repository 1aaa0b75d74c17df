/*
 * Shows the target categories picked for a move, reusing the row layout and view IDs of the source
 * adapter. A tap on a row's remove icon goes to ToCategoryRemoveListener. The holder finds its
 * views once and fills them again on each bind.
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
 *adapter danh mục đích
 *
 *
 */
public class ToCategoryAdapter extends BaseRecyclerAdapter<IncomeExpenseCategory> {
    /**
     * Used on every remove tap without a null check, so it must be set before rows can be tapped.
     */
    public ToCategoryRemoveListener listener;

    public ToCategoryAdapter(Context context,ToCategoryRemoveListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<IncomeExpenseCategory> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; all view types share
        // this layout.
        return new ToCategoryHolder(inflater.inflate(2131493417, parent, false));
    }

    public class ToCategoryHolder extends BaseViewHolder<IncomeExpenseCategory> {
        public ImageView icon;
        public ImageView removeIcon;
        public CustomTextViewV2 nameText;

        public ToCategoryHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            try {
                this.icon = itemView.findViewById(2131297361);
                this.removeIcon = itemView.findViewById(2131297305);
                this.nameText = itemView.findViewById(2131299444);
            } catch (Exception ex) {
                // Errors are only logged, so a failed lookup shows up later as a logged failure in
                // bindData.
                CommonUtils.logException(ex, "MoveItemHolder  findViewByID");
            }
        }

        @Override
        public void bindData(IncomeExpenseCategory data, int position) {
            try {
                CommonUtils.loadCategoryIcon(context, data, icon);
                nameText.setText(data.getIncomeExpenseCategoryName());
                // Replaced on each bind because recycled holders show different categories; the
                // captured data is the category bound last.
                this.removeIcon.setOnClickListener(view -> onRemoveClick(data, view));
            } catch (Exception e) {
                CommonUtils.logException(e, "MoveItemHolder  binData");
            }
        }

        private void onRemoveClick(IncomeExpenseCategory data, View view) {
            listener.onRemoveToCategory(data);
        }
    }

    public interface ToCategoryRemoveListener {
        void onRemoveToCategory(IncomeExpenseCategory data);
    }
}
