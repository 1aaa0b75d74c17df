/*
 * Shows income and expense categories as an expandable list: groups are category rows that can
 * hold children, and children are subcategory rows. The adapter creates one holder type for each
 * level from its own layouts. Both holders read the adapter's selectable and clickDisabled flags
 * each time they bind, so the flags decide icons, background colours and whether a row reacts to
 * taps. A row that is neither selectable nor marked selected gets a plain category icon on white;
 * otherwise it gets an expand arrow on the theme's active-area colour.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class IncomeExpenseCategoryAdapter extends BaseExpandableAdapter<MISAGeneralExpandableGroup<IncomeExpenseCategory>, MISAGeneralExpandableChild<IncomeExpenseCategory>> {

    /**
     * When true, every row is drawn in the highlighted style even if its category is not marked
     * selected.
     */
    public boolean selectable;
    /**
     * When true, rows are made non-clickable at bind time and show the disabled arrow; child rows
     * also get the primary theme colour as their item background.
     */
    public boolean clickDisabled;

    public IncomeExpenseCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public AbstractItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new CategoryChildViewHolder(inflater.inflate(R.layout.earn_category_detail_item_v2, parent, false));
    }

    @Override
    public BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new CategoryGroupViewHolder(context, inflater.inflate(R.layout.earn_category_expand_item_v2, parent, false));
    }

    /**
     * Only stores the flag; rows already on screen keep their look until they are bound again.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setClickDisabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
    }

    /**
     * Holder for a group row; bindViews looks up its views once, and every bindData call then
     * reuses them.
     */
    public class CategoryGroupViewHolder extends BaseGroupViewHolder<MISAGeneralExpandableGroup<IncomeExpenseCategory>> {
        public ImageView indicatorImage;
        public LinearLayout childContainer;
        public CustomTextViewV2 nameText;
        public ImageView iconImage;
        public LinearLayout backgroundView;
        public View rootView;

        public CategoryGroupViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        public void bindViews(View view) {
            try {
                rootView = view;
                indicatorImage = view.findViewById(R.id.imgIndicator);
                childContainer = view.findViewById(R.id.childContainer);
                nameText = view.findViewById(R.id.tvName);
                iconImage = view.findViewById(R.id.imgIcon);
                backgroundView = view.findViewById(R.id.linInformation);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BudgetSelectCategoryGroupViewHolder initView");
            }
        }

        /**
         * No indicator for the base class to swap: bindData draws imgIndicator itself.
         */
        @Override
        public int getIndicatorViewId() {
            return 0;
        }

        @Override
        public void bindData(MISAGeneralExpandableGroup<IncomeExpenseCategory> data, int pos) {
            try {
                // Index 0 resolves primaryColorV2 and index 1 resolves activeAreaColor; the
                // getColor calls below depend on this order.
                int[] attrs = new int[]{R.attr.primaryColorV2, R.attr.activeAreaColor};// This is the array of attributes you want to resolve
                TypedArray ta = context.obtainStyledAttributes(attrs);
                // Both branches set clickability, so a holder bound earlier as disabled is
                // switched back when the flag is off.
                if (clickDisabled) {
                    rootView.setClickable(false);
                } else {
                    rootView.setClickable(true);
                }

                nameText.setText(data.getData().getIncomeExpenseCategoryName());

                // Example: with selectable false and the category not selected, the row gets the
                // plain icon on white. Setting either one true gives the arrow on activeAreaColor,
                // with white as the fallback if the theme lacks that colour.
                if (!selectable && !data.getData().isIsSelected()) {
                    indicatorImage.setImageResource(R.drawable.category_type);
                    backgroundView.setBackgroundColor(context.getResources().getColor(R.color.WFFFFFF));
                } else {
                    int color = ta.getColor(1, context.getResources().getColor(R.color.WFFFFFF));
                    if (clickDisabled)
                        indicatorImage.setImageResource(R.drawable.ic_arrow_expand_disable);
                    else
                        indicatorImage.setImageResource(R.drawable.ic_arrow_expand);
                    backgroundView.setBackgroundColor(color);
                }
                // INVISIBLE rather than GONE keeps the container's space, so the row layout does
                // not shift between groups with and without children.
                if (data.getItems() != null && !data.getItems().isEmpty()) {
                    childContainer.setVisibility(View.VISIBLE);
                } else {
                    childContainer.setVisibility(View.INVISIBLE);
                }
                CommonUtils.loadCategoryIcon(context,data.getData(), iconImage);
            } catch (Exception ex) {
                // A failure while binding is only logged, and the row keeps whatever was set
                // before the failure.
                CommonUtils.logException(ex, "BudgetSelectCategoryGroupViewHolder binData");
            }
        }
    }

    /**
     * Holder for a subcategory row; unlike the group holder, it puts the expand arrow in iconImage
     * and the category picture in logoImage.
     */
    public class CategoryChildViewHolder extends AbstractItemViewHolder<MISAGeneralExpandableChild<IncomeExpenseCategory>> {
        public CustomTextView nameText;
        public ImageView iconImage, logoImage;
        public LinearLayout backgroundView;
        public View itemView;

        public CategoryChildViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            try {
                this.itemView = itemView;
                iconImage = itemView.findViewById(2131297117);
                logoImage = itemView.findViewById(R.id.imgLogo);
                nameText = (CustomTextView) itemView.findViewById(R.id.tvName);
                backgroundView = itemView.findViewById(R.id.linInformation);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BudgetSelectCategoryChildViewHolder initView");
            }
        }

        @Override
        public void bindData(MISAGeneralExpandableChild<IncomeExpenseCategory> child, int pos) {
            try {
                int[] attrs = new int[]{R.attr.primaryColorV2, R.attr.activeAreaColor};// This is the array of attributes you want to resolve
                TypedArray ta = context.obtainStyledAttributes(attrs);
                // The same plain-or-highlighted choice as the group row, applied to the child's
                // own selected flag.
                if (!selectable && !child.getData().isIsSelected()) {
                    iconImage.setImageResource(R.drawable.category_type);
                    backgroundView.setBackgroundColor(context.getResources().getColor(R.color.WFFFFFF));
                } else {
                    int color = ta.getColor(1, context.getResources().getColor(R.color.WFFFFFF));
                    if (clickDisabled)
                        iconImage.setImageResource(R.drawable.ic_arrow_expand_disable);
                    else
                        iconImage.setImageResource(R.drawable.ic_arrow_expand);
                    backgroundView.setBackgroundColor(color);
                }
                nameText.setText(child.getData().getIncomeExpenseCategoryName());
                CommonUtils.loadCategoryIcon(context,child.getData(), logoImage);
                // Disabled rows have the whole item painted with primaryColorV2 (index 0), falling
                // back to the W999EA1 colour resource. This is in addition to the inner background
                // chosen above.
                if (clickDisabled) {
                    itemView.setClickable(false);
                    int color;
                    color = ta.getColor(0, context.getResources().getColor(R.color.W999EA1));
                    itemView.setBackgroundColor(color);
                } else {
                    itemView.setClickable(true);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "BudgetSelectCategoryChildViewHolder binData");
            }
        }
    }
}
