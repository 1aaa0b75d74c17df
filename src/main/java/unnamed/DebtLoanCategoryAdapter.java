/*
 * Recycler adapter that shows income and expense categories as expandable group rows, each with
 * its own nested list of debt and loan report entries. The adapter holds the selected category and
 * passes it, the item list and the click listener into every view holder it creates. Each holder
 * highlights the row whose category ID matches the selection, ignoring case. It builds a child
 * adapter when the group has children. Tapping a child row reports the group's category and that
 * entry to the listener, and tapping the arrow flips the holder's expanded state.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.WrapContentLinearLayoutManager;

/**
 * 债务贷款类别适配器
 *
 */
public class DebtLoanCategoryAdapter extends BaseRecyclerAdapter<ListItem> {

    /**
     * Passed into each holder when the holder is created, so replacing it later affects only
     * holders created afterwards.
     */
    public DebtLoanCategoryAdapter.OnTransactionClickListener listener;

    public IncomeExpenseCategory selectedCategory;

    public DebtLoanCategoryAdapter(Context context, OnTransactionClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * 选择类别
     *
     * @param selectedItem 选定项目
     */
    public void setSelectedCategory(IncomeExpenseCategory selectedItem) {
        // A category with a null or empty ID counts as no selection, so the field becomes null and
        // no row is highlighted. Holders copy this value when created, so holders made earlier
        // keep the previous selection.
        if (selectedItem != null && !CommonUtils.isNullOrEmpty(selectedItem.getIncomeExpenseCategoryID())) {
            selectedCategory = selectedItem;
        } else {
            selectedCategory = null;
        }
    }

    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same group layout, and the selection captured here is what the
        // holder uses on all later binds.
        return new CategoryExpandableViewHolder(context, inflater.inflate(R.layout.item_income_expense_group, parent, false), selectedCategory, items, listener);
    }

    public interface OnTransactionClickListener {
        public void onTransactionClick(IncomeExpenseCategory item, DebtLoanReportEntity trans);

    }

    /**
     * Holds the views of one group row and its nested child list. expanded starts true, matching
     * the child container that bind makes visible.
     */
    public static class CategoryExpandableViewHolder extends BaseViewHolder<ListItem> {

        public OnTransactionClickListener itemListener;
        public boolean expanded = true;
        public IncomeExpenseCategory selected;
        public Context context;
        public List<ListItem> items;
        public TextView nameText;
        public ImageView arrowImage;
        public ImageView checkImage;
        public ImageView iconImage;
        public View divider;
        public LinearLayout headerLayout;
        public CustomTextViewV2 privateLabel;
        public LinearLayout childContainer;
        public RecyclerView childRecyclerView;

        public CategoryExpandableViewHolder(Context context, View view, IncomeExpenseCategory selected, List<ListItem> items, OnTransactionClickListener listener) {
            super(view);
            this.selected = selected;
            this.context = context;
            this.items = items;
            this.itemListener = listener;
        }

        /**
         * Flips expanded and passes it to toggleExpand, which hands it to updateExpandState as
         * shouldExpand with animation on. Example: the first tap sets expanded to false, which
         * hides the child container and rotates the arrow from 180 to 0 degrees.
         */
        private void onArrowClick(View v) {
            expanded = !expanded;
            toggleExpand(expanded);
        }


        /**
         * A failed lookup is logged. Any field not yet assigned stays null, and the catch in
         * bindData absorbs the failures that follow.
         */
        @Override
        public void findViews(View itemView) {
            try {
                nameText = itemView.findViewById(R.id.tv_name);
                childRecyclerView = itemView.findViewById(R.id.recycler_view_children);
                childContainer = itemView.findViewById(R.id.child_container);
                iconImage = itemView.findViewById(R.id.iconImage);
                checkImage = itemView.findViewById(R.id.check_image);
                arrowImage = itemView.findViewById(R.id.img_arrow_1);
                headerLayout = itemView.findViewById(R.id.header_layout);
                divider = itemView.findViewById(R.id.divider);
                privateLabel = itemView.findViewById(R.id.tv_private);
            } catch (Exception e) {
                CommonUtils.logException(e, "CategoryExpanableGroupViewHolder findViewByID");
            }
        }

        /**
         * Only ListItemImpl rows with a non-null category are drawn. Any other item leaves the
         * recycled views as they were last bound.
         */
        @Override
        public void bindData(ListItem data, int position) {
            try {
                if (data instanceof ListItemImpl) {
                    ListItemImpl dataVal = (ListItemImpl) data;
                    IncomeExpenseCategory currentItem = dataVal.getCategory();
                    if (currentItem != null) {
                        nameText.setText(currentItem.getIncomeExpenseCategoryName());
                        // Unselected rows get a white background and a hidden check, and show the
                        // private label only when the category is marked private. The selected row
                        // uses the theme's popup background attribute, falls back to white, and
                        // never shows the private label.
                        if (selected == null || !selected.getIncomeExpenseCategoryID().equalsIgnoreCase(currentItem.getIncomeExpenseCategoryID())) {
                            headerLayout.setBackgroundColor(context.getResources().getColor((R.color.white)));
                            checkImage.setVisibility(View.GONE);
                            if (currentItem.isDictionaryKeyPrivate()) {
                                privateLabel.setVisibility(View.VISIBLE);
                            } else {
                                privateLabel.setVisibility(View.GONE);
                            }
                        } else {
                            checkImage.setVisibility(View.VISIBLE);
                            // The typed array is recycled right after the single color is read, as
                            // TypedArray usage requires.
                            TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.misa_background_popup});
                            int color = ta.getColor(0, context.getResources().getColor(R.color.white));
                            ta.recycle();
                            headerLayout.setBackgroundColor(color);
                            privateLabel.setVisibility(View.GONE);
                        }
                        CommonUtils.loadCategoryIcon(context, currentItem, iconImage);
                        // Without children, the arrow, divider and child container are hidden.
                        // Otherwise a new vertical child adapter with nested scrolling off is
                        // built on every bind, and the container is shown whatever the expanded
                        // flag says.
                        if (dataVal.getChildren() == null || dataVal.getChildren().size() <= 0) {
                            arrowImage.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                            childContainer.setVisibility(View.GONE);
                        } else {
                            arrowImage.setVisibility(View.VISIBLE);
                            arrowImage.setOnClickListener(this::onArrowClick);
                            childContainer.setVisibility(View.VISIBLE);
                            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            childRecyclerView.setLayoutManager(layoutManager);
                            childRecyclerView.setNestedScrollingEnabled(false);
                            // The lambda captures this row's dataVal, so a child tap reports the
                            // group category that was bound when the adapter was built.
                            BaseRecyclerAdapter<DebtLoanReportEntity> adapter = new DebtLoanReportAdapter(context, (DebtLoanReportEntity item) -> onChildItemClick(dataVal, item));
                            adapter.setItems(dataVal.getChildren());
                            childRecyclerView.setAdapter(adapter);
                        }
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "CategoryExpanableGroupViewHolder binData");
            }
        }

        /**
         * Listener failures, including a null listener, are caught and logged here rather than
         * reaching the click dispatch.
         */
        private void onChildItemClick(ListItemImpl dataTemplate, DebtLoanReportEntity transaction) {
            try {
                itemListener.onTransactionClick(dataTemplate.getCategory(), transaction);
            } catch (Exception e) {
                CommonUtils.logException(e, "CategoryExpenseListFrament onClickItemTransaction");
            }
        }

        /**
         * 执行动画旋转
         */
        public final void animateArrow(boolean animated, boolean shouldRotateUp) {
            try {
                // shouldRotateUp true turns the arrow from 180 to 0 degrees and false turns it
                // from 0 to 180, both around the view centre. fillAfter keeps the end angle once
                // the 2 ms animation ends. Nothing happens while the arrow is hidden or when
                // animated is false.
                if (arrowImage.getVisibility() == View.VISIBLE && animated) {
                    final float fromDegrees = shouldRotateUp ? 180f : 0f;
                    final float toDegrees = shouldRotateUp ? 0f : 180f;

                    final RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(2);
                    rotateAnimation.setFillAfter(true);
                    arrowImage.startAnimation(rotateAnimation);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "CategoryExpanableGroupViewHolder executeAnimationRotate");
            }
        }

        public final void toggleExpand(boolean animated) {
            try {
                // The argument is forwarded as shouldExpand, and animated is always passed as
                // true.
                updateExpandState(animated, true);
            } catch (Exception e) {
                CommonUtils.logException(e, "CategoryViewHolder toggleExpand");
            }
        }

        /**
         * 更新展开状态
         */
        public final void updateExpandState(boolean shouldExpand, boolean animated) {
            // When not animated, the arrow angle is set directly: 180 when expanded and 0 when
            // collapsed. The divider is made visible in both states.
            try {
                if (shouldExpand) {
                    childContainer.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    if (animated) {
                        animateArrow(true, false);
                    } else {
                        arrowImage.setRotation(180);
                    }
                } else {
                    childContainer.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                    if (animated) {
                        animateArrow(true, true);
                    } else {
                        arrowImage.setRotation(0);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "CategoryExpanableGroupViewHolder updateExpandState");
            }
        }
    }
}
