/*
 * Shows the categories of one CategoryKind and lets the user pick one. fetchData asks the
 * presenter for categories of that kind and hands them to the list base class. CategoryAdapter
 * draws each row with its name, icon and divider, and marks the row whose ID equals categoryId
 * with a check and a highlighted background. A tap passes the category to the listener and then
 * leaves the screen. initViews replaces a null ID with an empty one and a null kind with EXPENSE.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

import v2.mvp.customview.CustomToolbarV2;

public class SelectCategoryFragment extends BaseListFragment<IncomeExpenseCategory, IncomeExpenseCategoryPresenter> implements IncomeExpenseCategoryView {

    /**
     * Compared with each row's ID in bindData, so it must be non-null by then, which initViews
     * ensures.
     */
    public String categoryId;

    public CommonEnum.CategoryKind type;

    public SelectCategoryFragment.CategorySelectListener listener;


    /**
     * All three values go straight into fields; with a null listener taps do nothing.
     */
    public static SelectCategoryFragment newInstance(String categoryId, CommonEnum.CategoryKind type, CategorySelectListener listener) {
        SelectCategoryFragment fragment = new SelectCategoryFragment();
        fragment.categoryId = categoryId;
        fragment.type = type;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void initViews(View view) {
        // Defaults keep bindData's equals call and fetchData's type.getValue() from failing on
        // null; with no kind given, expense categories are listed.
        if (categoryId == null) {
            categoryId = "";
        }
        if (type == null) {
            type = CommonEnum.CategoryKind.EXPENSE;
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbarV2) {
        super.setupToolbar(customToolbarV2);
        // Runs after the base setup so the hidden state is applied last.
        customToolbarV2.setRightButtonVisible(false);
    }

    @Override
    public void updateView() {
    }

    /**
     * load data
     */
    @Override
    public void fetchData() {
        // The presenter returns the list directly, filtered by the kind's int value, and it is
        // shown at once.
        List<IncomeExpenseCategory> results = presenter.getCategoriesByType(type.getValue());
        afterLoadedDataSuccess(results);
    }

    @Override
    public BaseRecyclerAdapter<IncomeExpenseCategory> createAdapter() {
        return new SelectCategoryFragment.CategoryAdapter(getContext());
    }

    /**
     * Event khi chọn vào 1 hạng mục
     *
     * @param model item được chọn
     * @param pos   vị trí của item trong list
     */
    @Override
    public void onItemClick(IncomeExpenseCategory model, int pos) {
        // Without a listener the tap is ignored and the screen stays open; otherwise the choice is
        // delivered before onBack leaves.
        if (listener != null) {
            listener.onCategorySelected(model);
            onBack();
        }
    }

    /**
     * Inner class so its holders can reach the fragment's categoryId and context; inflater and
     * items come from the base adapter.
     */
    public class CategoryAdapter extends BaseRecyclerAdapter<IncomeExpenseCategory> {

        public CategoryAdapter(Context activity) {
            super(activity);
        }

        @Override
        public BaseViewHolder<IncomeExpenseCategory> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectCategoryFragment.CategoryAdapter.CategoryViewHolder(inflater.inflate(R.layout.item_income_expense_category, parent, false));
        }

        /**
         * Hiển thị item
         */
        public class CategoryViewHolder extends BaseViewHolder<IncomeExpenseCategory> {

            /**
             * Tiêu đề hạng mục
             */
            public TextView nameView;
            /**
             * Icon được chọn
             */
            public ImageView checkView;
            /**
             * Icon hạng mục
             */
            public ImageView iconView;
            /**
             * đường ngăn cách
             */
            public View divider;
            /**
             * container
             */
            public LinearLayout container;

            public CategoryViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void findViews(View view) {
                nameView = view.findViewById(R.id.tv_category_name);
                checkView = view.findViewById(R.id.img_category_check);
                iconView = view.findViewById(R.id.img_category_icon);
                divider = view.findViewById(R.id.vw_divider);
                container = view.findViewById(R.id.ll_container);
            }

            /**
             * Binding dữ liệu
             */
            @Override
            public void bindData(IncomeExpenseCategory model, int pos) {
                try {
                    nameView.setText(model.getIncomeExpenseCategoryName());
                    // Hides the divider under the last row only: with 5 items, position 4 has
                    // none.
                    if (pos == items.size() - 1) {
                        divider.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                    }
                    // The selected row shows the check and the theme's colorSelected, falling back
                    // to white when the theme lacks it; other rows hide the check and use
                    // colorBackgroundItem with the same fallback.
                    if (categoryId.equals(model.getIncomeExpenseCategoryID())) {
                        checkView.setVisibility(View.VISIBLE);
                        TypedArray typedArray = SelectCategoryFragment.this.getContext().obtainStyledAttributes(new int[]{R.attr.colorSelected});
                        int color = typedArray.getColor(0, SelectCategoryFragment.this.getContext().getResources().getColor(R.color.white));
                        typedArray.recycle();
                        container.setBackgroundColor(color);
                    } else {
                        checkView.setVisibility(View.GONE);
                        TypedArray typedArray = SelectCategoryFragment.this.getContext().obtainStyledAttributes(new int[]{R.attr.colorBackgroundItem});
                        int color = typedArray.getColor(0, SelectCategoryFragment.this.getContext().getResources().getColor(R.color.white));
                        container.setBackgroundColor(color);
                    }
                    // Position 0 always gets the theme's ic_cate_tab_all icon instead of its own,
                    // whatever category sits there; other rows load their category icon.
                    if (pos == 0) {
                        TypedArray typedArray = SelectCategoryFragment.this.getContext().obtainStyledAttributes(new int[]{R.attr.ic_cate_tab_all});
                        Drawable drawable = typedArray.getDrawable(0);
                        typedArray.recycle();
                        iconView.setImageDrawable(drawable);
                    } else {
                        CommonUtils.loadCategoryIcon(SelectCategoryFragment.this.getContext(), model, iconView);
                    }
                } catch (Exception ex) {
                    // Any failure is logged and may leave the row partly bound.
                    CommonUtils.logException(ex, "SelectCatagoryIconActivity.java");
                }
            }
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseCategory;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_category;
    }

    @Override
    public IncomeExpenseCategoryPresenter createPresenter() {
        return new IncomeExpenseCategoryPresenterImpl(this);
    }

    /**
     * Receives the tapped category, and is called before the fragment goes back.
     */
    public interface CategorySelectListener {
        /**
         * Khi có hạng mục được chọn
         */
        void onCategorySelected(IncomeExpenseCategory item);
    }
}
