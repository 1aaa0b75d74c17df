/*
 * Recycler adapter that shows income and expense categories as grid cells. Each cell has an icon,
 * a name, a liked marker, and a highlight when it matches the selected category. The layout is
 * chosen when a view holder is created, while bindData reads the adapter's selectedCategory at
 * bind time. Taps are passed to the listener given in the constructor.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import v2.mvp.customview.CustomTextView;

public class MostUsedCategoryGridAdapter extends BaseRecyclerAdapter<IncomeExpenseCategory> {

    public CategoryMostUsedListener listener;
    public IncomeExpenseCategory selectedCategory;

    /**
     * Read during each bindData, so existing cells reflect a change only once they are rebound.
     */
    public void setSelectedCategory(IncomeExpenseCategory selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public boolean useAlternateLayout = false;

    /**
     * Read only in onCreateViewHolder, so holders that already exist keep their layout.
     */
    public void setUseAlternateLayout(boolean useAlternateLayout) {
        this.useAlternateLayout = useAlternateLayout;
    }

    public interface CategoryMostUsedListener {
        void onCategoryClick(IncomeExpenseCategory category);
    }

    public MostUsedCategoryGridAdapter(Context mContext, CategoryMostUsedListener listener) {
        super(mContext);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<IncomeExpenseCategory> onCreateViewHolder(ViewGroup parent, int viewType) {
        if(useAlternateLayout){
            // The holder constructor does not store the category passed here; highlighting reads
            // the adapter's field at bind time.
            return new CategoryMostUsedViewHolder(inflater.inflate(2131493530, parent, false), selectedCategory);
        }
        return new CategoryMostUsedViewHolder(inflater.inflate(2131493529, parent, false), selectedCategory);
    }

    public class CategoryMostUsedViewHolder extends BaseViewHolder<IncomeExpenseCategory> {
        public ImageView iconView;
        public ImageView selectedIcon;
        public ImageView likedIcon;
        public CustomTextView nameView;
        public LinearLayout container;

        public CategoryMostUsedViewHolder(View itemView, IncomeExpenseCategory selectedCategory){
            super(itemView);
        }

        /**
         * Exceptions from the listener are logged and swallowed, so a failing handler does not
         * propagate out of the click.
         */
        private void onItemClick(IncomeExpenseCategory category, View v) {
            try {
                listener.onCategoryClick(category);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CategoryMostUsedViewHolder onClick");
            }
        }

        @Override
        public void findViews(View view) {
            try {
                iconView = view.findViewById(R.id.iv_category_most_used);
                selectedIcon = view.findViewById(R.id.iv_selected_item);
                nameView = view.findViewById(R.id.tv_category_most_used);
                container = view.findViewById(R.id.layout_container);
                likedIcon = view.findViewById(R.id.iv_liked_item);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CategoryMostUsedViewHolder findViewByID");
            }
        }

        @Override
        public void bindData(IncomeExpenseCategory category, int position) {
            try {

                nameView.setText(category.getIncomeExpenseCategoryName());
                //default
                int defaultColor = context.obtainStyledAttributes(new int[]{2130970114}).getColor(0, context.getResources().getColor(2131099918));
                nameView.setTextColor(defaultColor);

                // Branch order matters. A category with a name gets its asset icon. Only nameless
                // categories are tested for the edit placeholder, which gets a fixed label, icon,
                // 10 px padding and its own text color. Any other nameless category gets a default
                // drawable.
                if( !CommonUtils.isNullOrEmpty(category.getIncomeExpenseCategoryName())){
                    iconView.setVisibility(View.VISIBLE);
                    CommonUtils.loadCategoryIconFromAsset(context, category, iconView);
                    // Padding is reset in every branch because a recycled view may still carry the
                    // 10 px padding from an edit cell.
                    iconView.setPaddingRelative(0,0,0,0);
                } else if(category.isEditCategory()) {
                    nameView.setText(context.getText(2131887418));
                    iconView.setImageDrawable(context.getResources().getDrawable(2131233049, context.getTheme()));
                    iconView.setPaddingRelative(10, 10, 10, 10);
                    int edit_categoryTextColor = context.obtainStyledAttributes( new int[]{2130970108}).getColor(0, context.getResources().getColor(2131100479));
                    nameView.setTextColor(edit_categoryTextColor);
                } else {
                    iconView.setPaddingRelative(0,0,0,0);
                    iconView.setImageDrawable(context.getResources().getDrawable(2131232934));
                }

                // Re-set on every bind so that a recycled view reports the category it now shows.
                itemView.setOnClickListener(v -> {
                    onItemClick(category, v);
                });

                // Highlights only when a selection exists, it is not the edit placeholder, and the
                // IDs match ignoring case; for example, abc and ABC match.
                if (selectedCategory != null && !selectedCategory.isEditCategory()
                        && selectedCategory.getIncomeExpenseCategoryID().equalsIgnoreCase(category.getIncomeExpenseCategoryID())) {
                    // Background and border colors come from two theme attributes, each defaulting
                    // to blue. The array is recycled once both colors are read.
                    TypedArray typedArray = context.obtainStyledAttributes(new int[]{2130968957, 2130968954});
                    int backgroundColor = typedArray.getColor(0, Color.BLUE);
                    int borderColor = typedArray.getColor(1, Color.BLUE);
                    typedArray.recycle();

                    // Lấy GradientDrawable từ nền của container
                    GradientDrawable gradientDrawable = (GradientDrawable) container.getBackground();

                    // Thiết lập màu đường viền và màu nền với các biến lưu trữ trước đó
                    gradientDrawable.setStroke(1, borderColor);
                    gradientDrawable.setColor(backgroundColor);
                    selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    // Unselected cells must reset the background and hide the tick, since the view
                    // may be recycled from a selected cell.
                    selectedIcon.setVisibility(View.GONE);
                    // Lấy GradientDrawable từ nền của container
                    GradientDrawable gradientDrawable = (GradientDrawable) container.getBackground();

                    // Xóa đường viền và thay đổi màu nền thành transparent
                    gradientDrawable.setStroke(2, Color.TRANSPARENT);
                    gradientDrawable.setColor(Color.TRANSPARENT);
                }

                // Set both ways so that a recycled cell does not keep a liked marker from its
                // previous item.
                if(category.isLiked()){
                    likedIcon.setVisibility(View.VISIBLE);
                } else {
                    likedIcon.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                // A failure anywhere above is only logged, leaving the cell partly bound.
                CommonUtils.logException(ex, "CategoryMostUsedViewHolder binData");
            }
        }
    }

}
