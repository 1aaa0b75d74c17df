/*
 * Expandable list adapter that shows income/expense categories as group rows and child rows, each
 * row with a check box for picking that category. Both view holders read the shared categories
 * list that setCategories assigns. A category whose ID appears in that list is drawn at 30%
 * opacity with its check box hidden, and clicks on it are ignored. Any other category flips its
 * selection flag on the data object when its row is clicked, and notifyItemChanged then asks for a
 * rebind, so the next bindData draws the check box and background from the new flag. setCategories
 * only stores the reference and requests no redraw, so rows already bound keep their old look
 * until they are bound again.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.List;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import androidx.core.widget.CompoundButtonCompat;

public class MoveItemSelectCategoryAdapter extends BaseExpandableAdapter<MISAGeneralExpandableGroup<IncomeExpenseCategory>, MISAGeneralExpandableChild<IncomeExpenseCategory>> {


    public MoveItemSelectCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public AbstractItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent.
        return new MoveItemSelectCategoryAdapter.MoveItemSelectCategoryChildViewHolder(inflater.inflate(R.layout.move_item_select_category_child_item, parent, false));
    }

    @Override
    public BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Unlike the child holder, the group holder takes the context here because its bindData
        // reads theme attributes through it.
        return new MoveItemSelectCategoryAdapter.MoveItemSelectCategoryGroupViewHolder(context, inflater.inflate(R.layout.move_item_select_category_group_item, parent, false));
    }

    /**
     * Categories that cannot be picked, matched by ID in every bindData and click handler; null or
     * an empty list makes every row selectable.
     */
    public List<IncomeExpenseCategory> categories;

    public void setCategories(List<IncomeExpenseCategory> categories) {
        this.categories = categories;
    }

    public class MoveItemSelectCategoryGroupViewHolder extends BaseGroupViewHolder<MISAGeneralExpandableGroup<IncomeExpenseCategory>> {
        public LinearLayout childrenLayout;
        public View noChildView;
        public CustomTextViewV2 nameView;

        public ImageView iconView;

        public LinearLayout containerLayout;

        public AppCompatCheckBox checkBox;

        public MoveItemSelectCategoryGroupViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        /**
         * The same view that bindViews stores as childrenLayout and that bindData shows or hides
         * depending on whether the group has items.
         */
        public int getChildrenContainerId() {
            return R.id.childrenLayout;
        }

        public int getContentResId() {
            return R.id.emptyChildLayout;
        }

        /**
         * Group rows have a check box and no expand indicator.
         */
        @Override
        public int getIndicatorViewId() {
            return 0;
        }

        @Override
        public void bindViews(View itemView) {
            // Lookup failures are logged and swallowed, so a missing view leaves its field null;
            // the later bindData then fails inside its own try block and is logged there as well.
            try {
                checkBox = itemView.findViewById(R.id.cbSelected);
                childrenLayout = itemView.findViewById(R.id.childrenLayout);
                nameView = itemView.findViewById(R.id.nameView);
                iconView = itemView.findViewById(R.id.iconView);
                containerLayout = itemView.findViewById(R.id.containerLayout);
                noChildView = itemView.findViewById(R.id.noChildView);
            } catch (Exception ex) {

                CommonUtils.logException(ex, "MoveItemSelectCategoryGroupViewHolder initView");
            }
        }

        @Override
        public void bindData(MISAGeneralExpandableGroup<IncomeExpenseCategory> group, int groupPosition) {
            try {
                nameView.setText(group.getData().getIncomeExpenseCategoryName());
                // Only index 1 (colorSecondary) is read from this array, with R.color.primary as
                // the fallback when the theme does not define it.
                TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.colorPrimaryDark, R.attr.colorSecondary});
                int defaultColor = context.getResources().getColor(R.color.secondary);
                int primaryColor = typedArray.getColor(1, context.getResources().getColor(R.color.primary));
                typedArray.recycle();
                // A ColorStateList uses the first state set that matches, so the empty set must
                // come last: it matches every state and would otherwise hide the checked color.
                int[][] states = new int[][]{new int[]{android.R.attr.state_checked},
                        new int[]{}};

                int[] colors = new int[]{primaryColor, defaultColor};
                CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
                // Background follows the data flag: selectedItemColor when selected, colorDefault
                // otherwise, both falling back to R.color.selectedComponentColor.
                if (group.getData().isIsSelected()) {
                    checkBox.setChecked(true);
                    TypedArray typedArrayStyle = context.obtainStyledAttributes(new int[]{R.attr.selectedItemColor});
                    int selectedColor = typedArrayStyle.getColor(0, context.getResources().getColor(R.color.selectedComponentColor));
                    containerLayout.setBackgroundColor(selectedColor);
                } else {
                    checkBox.setChecked(false);
                    TypedArray typedArrayStyle = context.obtainStyledAttributes(new int[]{R.attr.colorDefault});
                    int selectedColor = typedArrayStyle.getColor(0, context.getResources().getColor(R.color.selectedComponentColor));
                    containerLayout.setBackgroundColor(selectedColor);
                }

                // A null or empty item list swaps the children container for the no-child view, so
                // an empty group shows a placeholder instead of blank space.
                if (group.getItems() == null || group.getItems().isEmpty()) {
                    childrenLayout.setVisibility(View.GONE);
                    noChildView.setVisibility(View.VISIBLE);
                } else {
                    childrenLayout.setVisibility(View.VISIBLE);
                    noChildView.setVisibility(View.GONE);
                }

                // The listener is set again on every bind, so a reused holder acts on the group
                // and position it was last bound to.
                containerLayout.setOnClickListener(view -> {
                    handleGroupClick(group, groupPosition, view);
                });

                // Categories that are in the list are dimmed and cannot be selected
                if (categories != null && categories.size() > 0) {
                    // Matching uses equals on the category ID, so an ID in the list must not be
                    // null. If an entry matches, the loop stops with the row dimmed; each
                    // non-matching entry before that resets alpha and visibility. Example: list
                    // [A, B], group B: A resets, B dims, stop. Group C: both entries reset, so the
                    // row stays opaque with its check box shown.
                    for (IncomeExpenseCategory c : categories) {
                        if (c.getIncomeExpenseCategoryID().equals(group.getData().getIncomeExpenseCategoryID())) {
                            containerLayout.setAlpha(0.3f);
                            checkBox.setVisibility(View.GONE);
                            break;
                        } else {
                            containerLayout.setAlpha(1f);
                            checkBox.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The icon is loaded last, so any exception thrown in the steps above skips it.
                CommonUtils.loadCategoryIcon(context, group.getData(), iconView);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "MoveItemSelectCategoryGroupViewHolder binData");
            }
        }

        /**
         * Uses the same ID test as bindData, so a dimmed row ignores clicks; with a null or empty
         * list every click toggles.
         */
        private void handleGroupClick(MISAGeneralExpandableGroup<IncomeExpenseCategory> group, int groupPosition, View view) {
            if (categories != null && categories.size() > 0) {
                boolean isInList = false;
                for (IncomeExpenseCategory c : categories) {
                    if (c.getIncomeExpenseCategoryID().equals(group.getData().getIncomeExpenseCategoryID())) {
                        isInList = true;
                        break;
                    }
                }
                if (!isInList) {
                    toggleSelection(group, groupPosition);
                }
            } else {
                toggleSelection(group, groupPosition);
            }
        }

        /**
         * The new value is based on the checkbox, not on the data flag; the two agree after
         * bindData has set the checkbox from the flag.
         */
        public final void toggleSelection(MISAGeneralExpandableGroup<IncomeExpenseCategory> group, int groupPosition) {
            if (checkBox.isChecked()) {
                group.getData().setIsSelected(false);
            } else {
                group.getData().setIsSelected(true);
            }
            // Setting the box again from the flag keeps view and data in step before
            // notifyItemChanged asks the adapter to rebind groupPosition.
            checkBox.setChecked(group.getData().isIsSelected());
            notifyItemChanged(groupPosition);
        }
    }

    /**
     * Child rows use the same selection, tint and exclusion rules as group rows, but they carry no
     * children container or placeholder.
     */
    public class MoveItemSelectCategoryChildViewHolder extends AbstractItemViewHolder<MISAGeneralExpandableChild<IncomeExpenseCategory>> {
        public CustomTextView nameView;
        public AppCompatCheckBox checkBox;
        public ImageView iconView;
        public LinearLayout containerLayout;

        public MoveItemSelectCategoryChildViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            try {
                // Check box, icon and container use child-specific IDs, while nameView shares its
                // ID with the group layout.
                checkBox = view.findViewById(R.id.cbSelectedChild);
                iconView = view.findViewById(R.id.iconViewChild);
                nameView = view.findViewById(R.id.nameView);
                containerLayout = view.findViewById(R.id.containerLayoutChild);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "MoveItemSelectCategoryChildViewHolder initView");
            }
        }

        @Override
        public void bindData(MISAGeneralExpandableChild<IncomeExpenseCategory> item, int position) {
            try {
                // Builds the same check box tint as the group holder: the theme's colorSecondary
                // when checked, R.color.secondary in every other state.
                TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.colorPrimaryDark, R.attr.colorSecondary});
                int defaultColor = context.getResources().getColor(R.color.secondary);
                int primaryColor = typedArray.getColor(1, context.getResources().getColor(R.color.primary));
                typedArray.recycle();
                int[][] states = new int[][]{new int[]{android.R.attr.state_checked},
                        new int[]{}};

                int[] colors = new int[]{primaryColor, defaultColor};
                CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));

                // As in the group holder, the background color follows the data flag rather than
                // the check box state.
                if (item.getData().isIsSelected()) {
                    checkBox.setChecked(true);
                    TypedArray typedArrayStyle = context.obtainStyledAttributes(new int[]{R.attr.selectedItemColor});
                    int selectedColor = typedArrayStyle.getColor(0, context.getResources().getColor(R.color.selectedComponentColor));
                    containerLayout.setBackgroundColor(selectedColor);
                } else {
                    checkBox.setChecked(false);
                    TypedArray typedArrayStyle = context.obtainStyledAttributes(new int[]{R.attr.colorDefault});
                    int selectedColor = typedArrayStyle.getColor(0, context.getResources().getColor(R.color.selectedComponentColor));
                    containerLayout.setBackgroundColor(selectedColor);
                }
                nameView.setText(item.getData().getIncomeExpenseCategoryName());
                CommonUtils.loadCategoryIcon(context, item.getData(), iconView);
                // The listener is replaced on each bind, so a reused child holder acts on its
                // current item and position.
                containerLayout.setOnClickListener(view -> {
                    handleChildClick(item, position, view);
                });

                // Categories that are in the list are dimmed and cannot be selected
                if (categories != null && categories.size() > 0) {
                    // Same ID test as the group holder: the loop stops at the first matching entry
                    // with the row dimmed; otherwise the last non-matching entry leaves it opaque
                    // with its check box shown.
                    for (IncomeExpenseCategory c : categories) {
                        if (c.getIncomeExpenseCategoryID().equals(item.getData().getIncomeExpenseCategoryID())) {
                            containerLayout.setAlpha(0.3f);
                            checkBox.setVisibility(View.GONE);
                            break;
                        } else {
                            containerLayout.setAlpha(1f);
                            checkBox.setVisibility(View.VISIBLE);
                        }
                    }

                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "MoveItemSelectCategoryChildViewHolder  binData");
            }

        }

        /**
         * A click on a child in the categories list is ignored, just as bindData hides its check
         * box.
         */
        private void handleChildClick(MISAGeneralExpandableChild<IncomeExpenseCategory> item, int position, View view) {
            if (categories != null && categories.size() > 0) {
                boolean isInList = false;
                for (IncomeExpenseCategory c : categories) {
                    if (c.getIncomeExpenseCategoryID().equals(item.getData().getIncomeExpenseCategoryID())) {
                        isInList = true;
                        break;
                    }
                }
                if (!isInList) {
                    toggleSelection(item, position);
                }
            } else {
                toggleSelection(item, position);
            }
        }

        /**
         * Flips the flag opposite to the current check box state, the same way the group holder
         * does.
         */
        public final void toggleSelection(MISAGeneralExpandableChild<IncomeExpenseCategory> item, int position) {
            if (checkBox.isChecked()) {
                item.getData().setIsSelected(false);
            } else {
                item.getData().setIsSelected(true);
            }
            checkBox.setChecked(item.getData().isIsSelected());
            notifyItemChanged(position);
            // Rebinds the row after this one as well, so for position 3 both positions 3 and 4 are
            // redrawn.
            notifyItemChanged(position + 1);
        }
    }
}
