/*
 * Backs a grid of parent categories in a RecyclerView. Each row is a CategoryViewHolder given the
 * context, the click listener and the current selected category.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.cyretro.finance.model.IncomeExpenseCategory;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Grid of parent categories, each with its subcategories; the selected category is marked.
 */
public class CategoryListAdapter extends BaseRecyclerAdapter<ListItem> {
    public CategoryItemListener listener;
    /**
     * Read only when a holder is created. The setter does not refresh, so holders already made
     * keep the earlier selection.
     */
    public IncomeExpenseCategory selectedCategory;

    public interface CategoryItemListener {
        void onCategoryClick(IncomeExpenseCategory category, boolean isMostUsed);
    }

    public CategoryListAdapter(Context context, CategoryItemListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setSelectedCategory(IncomeExpenseCategory selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder gets the selection as it stands at this moment.
        return new CategoryViewHolder(context, inflater.inflate(R.layout.item_category_grid, parent, false), selectedCategory, listener);
    }
}
