/*
 * Binds a subcategory row of the expandable category list, showing its icon and name. It marks the
 * row when its ID matches the selection given at construction, and logs any bind failure instead
 * of crashing the list.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import v2.mvp.ui.category.viewmodel.CategoryExpandableChildViewModel;

/**
 * Child row of a subcategory: icon, name and a check when it is the selected category.
 */
public class CategoryChildViewHolder extends AbstractItemViewHolder<CategoryExpandableChildViewModel> {
    public ImageView iconImage;
    public TextView nameText;
    public ImageView selectedIcon;
    /**
     * Fixed when the holder is made, so changing the adapter's selection later only affects
     * holders created afterwards.
     */
    public IncomeExpenseCategory selectedCategory;
    public Context context;

    /**
     * expandedMode and mostUsed change nothing in a child row.
     */
    public CategoryChildViewHolder(View view, boolean expandedMode, IncomeExpenseCategory selectedCategory, Context context, boolean mostUsed) {
        super(view);
        this.selectedCategory = selectedCategory;
        this.context = context;
    }

    @Override
    public void initViews(View view) {
        iconImage = view.findViewById(R.id.imgIcon);
        nameText = view.findViewById(R.id.tvName);
        selectedIcon = view.findViewById(R.id.imgSelected);
    }

    @Override
    public void bindData(CategoryExpandableChildViewModel child, int position) {
        // If a step throws, it is logged, and any view not yet reached keeps its previous state.
        try {
            IncomeExpenseCategory category = child.getCategory();
            nameText.setText(category.getIncomeExpenseCategoryName());
            CommonUtils.loadCategoryIcon(context, category, iconImage);
            // A null selection never shows a check. IDs are compared ignoring case, so "ab12"
            // matches "AB12".
            boolean selected = selectedCategory != null
                    && selectedCategory.getIncomeExpenseCategoryID().equalsIgnoreCase(category.getIncomeExpenseCategoryID());
            selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryChildViewHolder bindData");
        }
    }
}
