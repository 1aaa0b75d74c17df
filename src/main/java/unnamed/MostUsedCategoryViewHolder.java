/*
 * Shows one category group as a title above a four-column grid of its categories, and passes a tap
 * on any grid cell to the outer OnCategorySelectedListener. The constructor builds the grid
 * adapter once, and each bindData call only swaps the grid's items and redraws it. Because of
 * this, the holder's views must be bound before the constructor body runs.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;

/**
 * Group row with a title and a grid of the group's categories; a tap on a category goes to the
 * listener.
 */
public class MostUsedCategoryViewHolder extends BaseGroupViewHolder<CategoryExpandableGroupViewModel> {
    public TextView titleView;
    public RecyclerView categoryList;
    public MostUsedCategoryGridAdapter categoryAdapter;
    public CategoryTreeAdapter.OnCategorySelectedListener listener;

    public MostUsedCategoryViewHolder(Context context, View view, CategoryTreeAdapter.OnCategorySelectedListener listener) {
        // categoryList is used right after this call, so bindViews must have filled it by the time
        // the base constructor returns.
        super(context, view);
        this.listener = listener;
        categoryAdapter = new MostUsedCategoryGridAdapter(context, this::onCategoryClick);
        categoryList.setLayoutManager(new GridLayoutManager(context, 4));
        // Nested scrolling is turned off so the grid does not scroll on its own inside the outer
        // list.
        categoryList.setNestedScrollingEnabled(false);
        categoryList.setAdapter(categoryAdapter);
    }

    private void onCategoryClick(IncomeExpenseCategory category) {
        // When the listener is null, taps on the grid do nothing.
        if (listener != null) {
            listener.onCategorySelected(category);
        }
    }

    @Override
    public void bindViews(View view) {
        titleView = view.findViewById(R.id.tvTitle);
        categoryList = view.findViewById(R.id.rvCategory);
    }

    @Override
    public int getIndicatorViewId() {
        return 0;
    }

    @Override
    public void bindData(CategoryExpandableGroupViewModel group, int position) {
        // Any exception is logged, and binding stops at the step that threw.
        try {
            titleView.setText(group.getTitle());
            categoryAdapter.setItems(group.getCategories());
            categoryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "MostUsedCategoryViewHolder bindData");
        }
    }
}
