/*
 * Binds one category row in a RecyclerView: a header with name, icon, selection marker and private
 * label, plus an expandable grid of sub-categories. findViews looks up and stores the child views,
 * and bindData fills them from a ListItemImpl, using the field values findViews set. The arrow's
 * click handler flips the holder's isExpanded flag. setExpanded then shows or hides the
 * sub-category container and sets or animates the arrow's angle. Taps on a child cell in the grid
 * are routed through onChildClick to the listener given in the constructor.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import v2.mvp.customview.CustomTextViewV2;

public class CategoryViewHolder extends BaseViewHolder<ListItem> {
    public TextView nameText;
    public ImageView iconImage, selectedIcon;
    public CustomTextViewV2 privateLabel;
    public RecyclerView subCategoryList;
    public Context context;
    public LinearLayout subCategoryContainer;
    public LinearLayout headerLayout;
    public View dividerView;
    public ImageView expandIcon;
    /**
     * Starts true, so rows with children first appear expanded. It belongs to the holder and
     * bindData never resets it, so a recycled holder carries its last toggle state into the next
     * item it binds.
     */
    public boolean isExpanded = true;
    public CategoryListAdapter.CategoryItemListener listener;
    /**
     * Matched by ID against each bound category to mark the selected row, and handed to every
     * sub-category grid adapter so it can mark a selected child.
     */
    public IncomeExpenseCategory selectedCategory;

    public CategoryViewHolder(Context context, View v, IncomeExpenseCategory selectedCategory, CategoryListAdapter.CategoryItemListener event) {
        super(v);
        this.selectedCategory = selectedCategory;
        this.context = context;
        setListener(event);
    }

    @Override
    public void findViews(View itemView) {
        // A failed lookup is logged and leaves the remaining fields null; bindData's own catch
        // then absorbs the resulting failures.
        try {
            nameText = itemView.findViewById(R.id.tvItemTransCategoryName);
            iconImage = itemView.findViewById(R.id.cirImageViewItemTransCate);
            selectedIcon = itemView.findViewById(R.id.img_category_item_selected);
            privateLabel = itemView.findViewById(R.id.tvPrivateCategory);


            subCategoryList = this.itemView.findViewById(R.id.rvSubCategory);
            subCategoryContainer = this.itemView.findViewById(R.id.layout_container_sub_category);
            headerLayout = this.itemView.findViewById(R.id.layout_category_header);
            dividerView = this.itemView.findViewById(R.id.view_divider);
            expandIcon = this.itemView.findViewById(R.id.img_toggle_expand);
            // Only a LinearLayout parent gets the transition. With CHANGING enabled, size changes
            // caused by showing or hiding the sub-category container are animated over 300 ms
            // instead of jumping.
            if (headerLayout != null) {
                // Tạo hiệu ứng animation khi thay đổi layout
                if (headerLayout.getParent() instanceof LinearLayout) {
                    LinearLayout parent = (LinearLayout) headerLayout.getParent();
                    LayoutTransition transition = new LayoutTransition();
                    transition.setDuration(300); // 300ms
                    transition.enableTransitionType(LayoutTransition.CHANGING);
                    parent.setLayoutTransition(transition);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryViewHolder findViewByID");
        }
    }

    @Override
    public void bindData(ListItem object, int position) {
        try {
            // Only ListItemImpl items are bound. For null or any other ListItem, the views keep
            // whatever the previous binding left in them.
            if (object != null && object instanceof ListItemImpl) {
                ListItemImpl clItem = (ListItemImpl) object;
                IncomeExpenseCategory itemCategory = clItem.getCategory();
                if (itemCategory != null) {
                    nameText.setText(itemCategory.getIncomeExpenseCategoryName());

                    // IDs are compared ignoring case. The selected row uses the theme's
                    // colorPrimaryDark, falling back to R.color.selected_color when the attribute
                    // does not resolve, and always hides the private label.
                    if (selectedCategory != null && selectedCategory.getIncomeExpenseCategoryID().equalsIgnoreCase(itemCategory.getIncomeExpenseCategoryID())) {
                        selectedIcon.setVisibility(View.VISIBLE);
                        // Sử dụng màu từ theme thay vì hardcode
                        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.colorPrimaryDark});
                        int primaryColor = a.getColor(0, context.getResources().getColor(R.color.selected_color));
                        // The TypedArray must be recycled after reading, since
                        // obtainStyledAttributes hands out pooled arrays.
                        a.recycle();
                        headerLayout.setBackgroundColor(primaryColor);
                        privateLabel.setVisibility(View.GONE);
                    } else {
                        // Unselected rows set their background explicitly so a recycled holder
                        // does not keep the highlight from an earlier selected binding.
                        headerLayout.setBackgroundColor(context.getResources().getColor(R.color.selected_color));
                        selectedIcon.setVisibility(View.GONE);
                        if (itemCategory.isDictionaryKeyPrivate()){
                            privateLabel.setVisibility(View.VISIBLE);
                        }  else {
                            privateLabel.setVisibility(View.GONE);
                        }
                    }


                    CommonUtils.loadCategoryIcon(context, itemCategory, iconImage);

                    // Kiểm tra xem có danh mục con không
                    if (clItem.getSubCategories() != null && clItem.getSubCategories().size() > 0) {
                        // Hiển thị và thiết lập trạng thái cho nút toggle
                        expandIcon.setVisibility(View.VISIBLE);

                        // Thiết lập trạng thái ban đầu không có animation
                        setExpanded(isExpanded, false);

                        // Thêm sự kiện click
                        expandIcon.setOnClickListener(this::onToggleClick);

                        // Children are laid out four per row. Nested scrolling is turned off so
                        // the inner grid does not scroll on its own inside the outer list.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
                        subCategoryList.setLayoutManager(gridLayoutManager);
                        subCategoryList.setNestedScrollingEnabled(false);

                        // Each bind builds a new adapter. Child taps go to onChildClick, and the
                        // same selectedCategory is passed so a selected child can be marked.
                        BaseRecyclerAdapter<IncomeExpenseCategory> adapter = new SubCategoryGridAdapter(context, selectedCategory, this::onChildClick);

                        adapter.setItems(clItem.getSubCategories());

                        subCategoryList.setAdapter(adapter);

                    } else {
                        // Ẩn phần danh mục con và nút toggle nếu không có danh mục con
                        expandIcon.setVisibility(View.GONE);
                        // Rows without children hide the arrow, divider and container whatever
                        // isExpanded holds.
                        dividerView.setVisibility(View.GONE);
                        subCategoryContainer.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryViewHolder binData");
        }
    }

    /**
     * Xây dựng hiệu ứng xoay biểu tượng mũi tên
     *
     * @param doAnimation true nếu hiện hiệu ứng
     */
    public final void rotateExpandIcon(boolean doAnimation, boolean isExpand) {
        // Does nothing unless the arrow is visible and doAnimation is true. The isExpand flag here
        // means the collapse direction: setExpanded passes false when expanding, giving 0 to 180
        // degrees, and true when collapsing, giving 180 to 0. These end angles match the static
        // 180 and 0 it sets without animation.
        if (expandIcon.getVisibility() == View.VISIBLE && doAnimation) {
            float fromRotation = isExpand ? 180f : 0f;
            float toRotation = isExpand ? 0f : 180f;

            RotateAnimation rotate = new RotateAnimation(
                    fromRotation, toRotation,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            // fillAfter keeps the final angle drawn after the animation ends. The view's own
            // rotation is zeroed first so that angle is not added on top of a static 180 left by
            // an earlier non-animated setExpanded.
            rotate.setFillAfter(true);
            expandIcon.setRotation(0f);
            expandIcon.startAnimation(rotate);
        }
    }

    /**
     * Hàm xử lí sự kiện khi click vào nút toggle
     */
    private void onToggleClick(View v) {
        // The flag is flipped before toggleExpand so that later rebinds of this holder restore the
        // state the user just chose.
        isExpanded = !isExpanded;
        toggleExpand(isExpanded);
    }


    /**
     * Xử lí sự kiện hiện hoặc ẩn danh mục con
     */
    public final void toggleExpand(boolean isExpand) {
        try {
            setExpanded(isExpand, true);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryViewHolder toggleExpand");
        }
    }

    /**
     * Xử lí sự kiện hiện hoặc ẩn danh mục con khi khởi tạo
     *
     * @param isExpand    true nếu mở rộng danh mục con
     * @param doAnimation true nếu hiện hiệu ứng xoay biểu tượng mũi tên
     */
    public final void setExpanded(boolean isExpand, boolean doAnimation) {
        if (isExpand) {
            // In both branches the divider stays visible; only the no-children branch of bindData
            // hides it.
            subCategoryContainer.setVisibility(View.VISIBLE);

            dividerView.setVisibility(View.VISIBLE);
            if (doAnimation) {
                rotateExpandIcon(true, false);
            } else {
                // Clearing the animation drops any fillAfter transform from an earlier animated
                // toggle, so the static rotation set next is what shows.
                expandIcon.clearAnimation();
                expandIcon.setRotation(180f);
            }
        } else {
            subCategoryContainer.setVisibility(View.GONE);

            dividerView.setVisibility(View.VISIBLE);
            if (doAnimation) {
                rotateExpandIcon(true, true);
            } else {
                expandIcon.clearAnimation();
                expandIcon.setRotation(0f);
            }
        }
    }

    /**
     * Xử lí sự kiện khi click vào 1 danh mục con
     */
    private void onChildClick(IncomeExpenseCategory category) {
        try {
            // Child taps always pass false as the second argument. If no listener was set, the
            // failure is caught and logged.
            listener.onCategoryClick(category, false);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament onClickItemTransaction");
        }
    }


    public void setListener(CategoryListAdapter.CategoryItemListener listener) {
        this.listener = listener;
    }

}
