/*
 * Renders template transactions as RecyclerView rows, one CategoryMostUsedViewHolder per item, and
 * reports a tapped row's TemplateTransaction to the ItemClickListener given at construction. The
 * item list and inflater come from BaseRecyclerAdapter. Each item's own getViewType picks the row
 * type, and the holder's findViews fills the view fields that bindData then writes to.
 */
package v2.mvp.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.TemplateTransaction;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import vn.com.cyretro.misafinancialbook.R;

public class CategoryMostUsedAdapter extends BaseRecyclerAdapter<TemplateTransaction>{

    public ItemClickListener itemClickListener;

    public interface ItemClickListener{
        void onItemClick(TemplateTransaction templateTransaction);
    }

    /**
     * The listener may be null, in which case onItemClicked ignores taps.
     */
    public CategoryMostUsedAdapter(Context context, RecyclerView recyclerView, ItemClickListener itemClickListener2) {
        super(context);

        this.itemClickListener = itemClickListener2;

    }

    @Override
    public BaseViewHolder<TemplateTransaction> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 maps to the category_most_used_row layout.
        switch (viewType){
            case 1:
                return new CategoryMostUsedViewHolder(inflater.inflate(R.layout.category_most_used_row, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    public class CategoryMostUsedViewHolder extends BaseViewHolder<TemplateTransaction>{

        public ImageView iconImage;
        public CustomTextView nameText;
        public LinearLayout containerLayout;

        public RelativeLayout selectedLayout;
        public ImageView badgeImage;
        public RelativeLayout optionsLayout;

        public CategoryMostUsedViewHolder(View v) {
            super(v);
        }

        /**
         * Holders are recycled, so every bind first resets the selected marker, badge and icon
         * visibility before it fills in the name. A null item leaves the previous row's content in
         * place. Any exception, including one from a view field that findViews left null, is
         * logged and not thrown.
         */
        @Override
        public void bindData(TemplateTransaction t, int pos) {
            if (t != null) {
                try {
                    selectedLayout.setVisibility(View.GONE);

                    iconImage.setVisibility(View.VISIBLE);

                    badgeImage.setVisibility(View.GONE);

                    nameText.setText(t.getTemplateName());

                    // With a category name, the icon comes from the template's attached category,
                    // or from one built from its type and icon name when none is attached. Without
                    // a name, the row shows the transfer drawable.
                    if (!CommonUtils.isNullOrEmpty(t.getIncomeExpenseCategoryName())) {
                            iconImage.setVisibility(View.VISIBLE);
                            IncomeExpenseCategory category = t.getIncomeExpenseCategory();
                            if (category == null) {
                                category = new IncomeExpenseCategory(t.getIncomeExpenseCategoryType(),
                                        t.getCategoryIconName());
                            }
                            CommonUtils.loadCategoryIconFromAsset(CategoryMostUsedAdapter.this.context, category, iconImage);
                    } else iconImage.setImageDrawable(CategoryMostUsedAdapter.this.context.getResources().getDrawable(R.drawable.ic_account_total_transfer));

                    // The listener is set again on each bind so the lambda captures the item now
                    // shown, not one that an earlier bind gave this recycled holder.
                    itemView.setOnClickListener(v -> onItemClicked(t, v));
                }
                catch (Exception ex)
                {
                    CommonUtils.logException(ex,"CategoryMostUsedViewHolder binData");
                }
            }
        }

        private void onItemClicked(TemplateTransaction templateTransaction, View v) {
            try {
                if(itemClickListener != null)
                    itemClickListener.onItemClick(templateTransaction);
            }
            catch (Exception e) {
                CommonUtils.logException(e, "CategoryMostUsedViewHolder onClick");
            }
        }

        @Override
        public void findViews(View view) {
            try {
                iconImage = view.findViewById(R.id.ivAccountIcon);
                nameText  = view.findViewById(R.id.tvAccountName);
                containerLayout  = view.findViewById(R.id.llAccountRow);
                badgeImage = view.findViewById(R.id.ivBadge);
                optionsLayout     = view.findViewById(R.id.rlOptions);
                selectedLayout     = view.findViewById(R.id.rlSelected);
            }
            catch (Exception ex) {
                CommonUtils.logException(ex, "CategoryMostUsedViewHolder findViewByID");
            }
        }
    }
}
