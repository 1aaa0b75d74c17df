/*
 * Grid adapter for categories that highlights the one matching a given category and reports taps
 * to a listener. Every row uses the same layout. bindData fills in the name and icon, restyles the
 * row's background drawable as selected or unselected, and installs a click listener that forwards
 * the bound item.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import v2.mvp.customview.CustomTextView;

import vn.com.cyretro.misafinancialbook.R;

public class SubCategoryGridAdapter extends BaseRecyclerAdapter<IncomeExpenseCategory> {

    public OnCategoryClickListener listener;
    /**
     * Category to highlight, compared by ID with case ignored; when it is null, nothing is
     * highlighted.
     */
    public IncomeExpenseCategory category;

    public SubCategoryGridAdapter(Context context, IncomeExpenseCategory category, OnCategoryClickListener listener) {
        super(context);
        this.listener = listener;
        this.category = category;
    }


    @NonNull
    @Override
    public BaseViewHolder<IncomeExpenseCategory> onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type argument is ignored, so all rows share this layout.
        View view = inflater.inflate(R.layout.item_category_most_used, viewGroup, false);

        return new CategoryViewHolder(view);
    }

    public class CategoryViewHolder extends BaseViewHolder<IncomeExpenseCategory> {

        public CustomTextView nameView;
        public ImageView iconImage;
        public LinearLayout container;
        public ImageView checkIcon;

        public CategoryViewHolder(View view) {
            super(view);
        }
        private void onItemClicked(IncomeExpenseCategory category, View v){
            try {
                // Exceptions from the listener, including a null listener, are logged rather than
                // propagated.
                listener.onCategoryClick(category);
            }catch (Exception ex){
                CommonUtils.logException(ex, "CategoryMostUsedViewHolder onClick");
            }
        }

        @Override
        public void findViews(View itemView) {
            try {
                iconImage = itemView.findViewById(R.id.itemCategoryMostUser_ivIcon);
                checkIcon = itemView.findViewById(R.id.itemCategoryMostUserSelected_ivIcon);
                nameView = itemView.findViewById(R.id.itemCategoryMostUser_tvNameCategory);
                container = itemView.findViewById(R.id.item_llNameCategory);
            } catch (Exception e) {
                CommonUtils.logException(e, "CategoryMostUsedViewHolder findViewByID");
            }
        }

        @Override
        public void bindData(IncomeExpenseCategory item, int position) {
            if (item == null) {
                return;
            }
            try {
                nameView.setText(item.getIncomeExpenseCategoryName());
                // A selected row takes theme colours: index 0 of the array, colorPrimary, fills it
                // and index 1, colorSecondary, draws a 1-pixel stroke; each falls back to blue
                // when it is not resolved.
                if (category != null && category.getIncomeExpenseCategoryID().equalsIgnoreCase(item.getIncomeExpenseCategoryID())) {
                    checkIcon.setVisibility(View.GONE);
                    TypedArray typedArray = context.obtainStyledAttributes(new int[] {
                            R.attr.colorPrimary,
                            R.attr.colorSecondary
                    });
                    int backgroundColor = typedArray.getColor(0, Color.BLUE);
                    int strokeColor = typedArray.getColor(1, Color.BLUE);
                    // Recycling hands the styled-attribute array back and must come after both
                    // colours are read.
                    typedArray.recycle();
                    // The background must be a GradientDrawable; otherwise the cast throws, the
                    // error is logged and the rest of the binding is skipped.
                    GradientDrawable backgroundGradientDrawable = (GradientDrawable) container.getBackground();
                    backgroundGradientDrawable.setStroke(1,strokeColor);
                    backgroundGradientDrawable.setColor(backgroundColor);
                } else {
                    GradientDrawable backgroundGradientDrawable = (GradientDrawable) container.getBackground();
                    // An unselected row gets a fully transparent 2-pixel stroke and fill, which
                    // clears any highlight left on a reused view.
                    backgroundGradientDrawable.setStroke(2,0x00000000);
                    backgroundGradientDrawable.setColor(0x00000000);
                    checkIcon.setVisibility(View.GONE);
                }

                // Icon loading depends on the name being non-empty; an empty name shows the wallet
                // drawable instead.
                if (!CommonUtils.isNullOrEmpty(item.getIncomeExpenseCategoryName())) {
                    iconImage.setVisibility(View.VISIBLE);
                    CommonUtils.loadCategoryIconFromAsset(context, item, iconImage);
                } else {
                    iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wallet));
                }

                // The listener is set on every bind so a recycled view reports its current item.
                itemView.setOnClickListener(v -> onItemClicked(item, v));

            } catch (Exception e) {
                CommonUtils.logException(e, "CategoryMostUsedViewHolder binData");
            }
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(IncomeExpenseCategory category);
    }
}
