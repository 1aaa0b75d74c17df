package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;

/**
 * Group row of a parent category: icon, name, a check when it is the selected category and an
 * arrow when it has subcategories to expand. In expanded mode every group is open, so no arrow
 * shows; in pinned mode the row shows whether the category is pinned (liked).
 */
public class CategoryParentViewHolder extends BaseGroupViewHolder<CategoryExpandableGroupViewModel> {
    public ImageView iconImage;
    public TextView nameText;
    public ImageView selectedIcon;
    public ImageView likedIcon;
    public boolean expandedMode;
    public IncomeExpenseCategory selectedCategory;
    public boolean pinned;

    /**
     * mostUsed changes nothing in a parent row.
     */
    public CategoryParentViewHolder(Context context, View view, boolean expandedMode, IncomeExpenseCategory selectedCategory, boolean pinned, boolean mostUsed) {
        super(context, view);
        this.expandedMode = expandedMode;
        this.selectedCategory = selectedCategory;
        this.pinned = pinned;
    }

    @Override
    public void bindViews(View view) {
        iconImage = view.findViewById(R.id.imgIcon);
        nameText = view.findViewById(R.id.tvName);
        selectedIcon = view.findViewById(R.id.imgSelected);
        likedIcon = view.findViewById(R.id.imgLiked);
    }

    @Override
    public int getIndicatorViewId() {
        return R.id.imgIndicator;
    }

    @Override
    public void bindData(CategoryExpandableGroupViewModel group, int position) {
        try {
            IncomeExpenseCategory category = group.getCategory();
            nameText.setText(category.getIncomeExpenseCategoryName());
            CommonUtils.loadCategoryIcon(context, category, iconImage);
            boolean hasChildren = group.getItems() != null && !group.getItems().isEmpty();
            indicatorView.setVisibility(!expandedMode && hasChildren ? View.VISIBLE : View.INVISIBLE);
            boolean selected = selectedCategory != null
                    && selectedCategory.getIncomeExpenseCategoryID().equalsIgnoreCase(category.getIncomeExpenseCategoryID());
            selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
            likedIcon.setVisibility(pinned && category.isLiked() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryParentViewHolder bindData");
        }
    }
}
