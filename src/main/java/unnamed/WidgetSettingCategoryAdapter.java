/*
 * Recycler adapter that shows income and expense categories with a name, an icon and a check mark
 * for the selected one. updateItems marks the selected entry in the incoming list, then replaces
 * the adapter's items and refreshes every row.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

public class WidgetSettingCategoryAdapter extends BaseRecyclerAdapter<IncomeExpenseCategory> {

    public WidgetSettingCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<IncomeExpenseCategory> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from item_category without being attached to the parent; the
        // RecyclerView attaches them itself.
        return new CategoryViewHolder(inflater.inflate(R.layout.item_category, parent, false));
    }

    public class CategoryViewHolder extends BaseViewHolder<IncomeExpenseCategory> {
        public TextView nameText;
        public ImageView iconImage;
        public ImageView checkImage;

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            nameText = itemView.findViewById(R.id.name_text);
            iconImage = itemView.findViewById(R.id.icon_image);
            checkImage = itemView.findViewById(R.id.check_image);
        }

        @Override
        public void bindData(IncomeExpenseCategory item, int position) {
            nameText.setText(item.getIncomeExpenseCategoryName());
            // GONE rather than INVISIBLE, so unselected rows take no space for the check image.
            checkImage.setVisibility(item.isIsSelected() ? View.VISIBLE : View.GONE);
            CommonUtils.loadCategoryIcon(context, item, iconImage);
        }
    }

    public void updateItems(List<IncomeExpenseCategory> items, IncomeExpenseCategory selected) {
        this.items.clear();
        // Matching is by ID ignoring case and stops at the first hit. The flag is set on the
        // caller's own objects and only ever to true, so flags already set on other items stay as
        // they are; a null selected marks nothing.
        if (selected != null) {
            for (IncomeExpenseCategory item : items) {
                if (item.getIncomeExpenseCategoryID().equalsIgnoreCase(selected.getIncomeExpenseCategoryID())) {
                    item.setIsSelected(true);
                    break;
                }
            }
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
