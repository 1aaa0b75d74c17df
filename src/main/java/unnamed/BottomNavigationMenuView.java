/*
 * Lays out the navigation items as one horizontal row: onMeasure picks a width for every child and
 * onLayout places the children edge to edge at those widths. onMeasure rebuilds menuItemWidths
 * with one entry per child, using 0 for GONE children, and measures each visible child to exactly
 * its entry; onLayout reads the measured widths, so it depends on a measure pass having run first.
 * When isShifting holds and horizontal translation is enabled, the selected child gets its own
 * width within the active min/max bounds and the other items share what is left; otherwise every
 * visible item gets an equal share capped at activeMaxItemWidth. Pixels left over from integer
 * division are added one per child, in index order.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Class BottomNavigationMenuView khởi tạo các Icon lựa chọn ở dưới cùng của ứng dụng
 */

public class BottomNavigationMenuView extends BaseNavigationMenuView {

    // region Member
    public final int minItemWidth;
    /**
     * Pixel sizes come from dimension resources in the constructor; the fields are final, so they
     * are not re-read afterwards.
     */
    public final int maxItemWidth;
    public final int activeMinItemWidth;
    public final int activeMaxItemWidth;
    /**
     * Indexed like getChildAt(i); each onMeasure clears and refills it, and GONE children hold 0
     * so that the positions stay aligned.
     */
    public final List<Integer> menuItemWidths = new ArrayList<>();

    //region Constructor
    public BottomNavigationMenuView(Context context) {
        super(context);

        // Wraps content and is centred in a FrameLayout parent; onMeasure reports the sum of the
        // item widths, so the row can be narrower than its parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);

        Resources resources = getResources();
        maxItemWidth =
                resources.getDimensionPixelSize(R_Design.design_bottom_navigation_item_max_width);
        minItemWidth =
                resources.getDimensionPixelSize(R_Design.design_bottom_navigation_item_min_width);
        activeMaxItemWidth =
                resources.getDimensionPixelSize(
                        R_Design.design_bottom_navigation_active_item_max_width);
        activeMinItemWidth =
                resources.getDimensionPixelSize(
                        R_Design.design_bottom_navigation_active_item_min_width);
    }
    //endregion

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each visible child fills the full height at its measured width, and used holds the
        // running x offset.
        int count = getChildCount();
        int width = right - left;
        int height = bottom - top;
        int used = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children take no space and do not advance the offset.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // In RTL the offset is counted from the right edge: with width 300 and two 100px
            // children, the first spans 200–300 and the second 100–200.
            if (ViewCompatUtil.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
                child.layout(width - used - child.getMeasuredWidth(), 0, width - used, height);
            } else {
                child.layout(used, 0, used + child.getMeasuredWidth(), height);
            }
            used += child.getMeasuredWidth();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MenuBuilder menu = getMenu();
        int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // The width arithmetic divides by visibleCount, while the loops below walk all
        // getChildCount() children.
        int visibleCount = menu.G().size();
        int childCount = getChildCount();

        menuItemWidths.clear();
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Every child is measured to the exact incoming height, whatever the mode of the height
        // spec.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize,
                View.MeasureSpec.EXACTLY);
        if (isShifting(getLabelVisibilityMode(), visibleCount) && isItemHorizontalTranslationEnabled()) {
            // The selected position is used directly as a child index.
            View activeChild = getChildAt(getSelectedItemPosition());
            int activeItemWidth = activeMinItemWidth;
            if (activeChild.getVisibility() != GONE) {
                // AT_MOST activeMaxItemWidth finds the width the child prefers, and the result is
                // then raised to at least activeMinItemWidth.
                activeChild.measure(
                        View.MeasureSpec.makeMeasureSpec(activeMaxItemWidth,
                                View.MeasureSpec.AT_MOST),
                        heightSpec);
                activeItemWidth = Math.max(activeItemWidth, activeChild.getMeasuredWidth());
            }
            // If the selected child is GONE, all visibleCount items count as inactive.
            int inactiveCount =
                    activeChild.getVisibility() != View.GONE ? visibleCount - 1 : visibleCount;
            // Example: availableWidth 400, 4 items, minItemWidth 56, active child measuring 120,
            // activeMaxItemWidth 168 gives activeMaxAvailable 232 and activeWidth 120, which
            // leaves 280 for the inactive items.
            int activeMaxAvailable = availableWidth - inactiveCount * minItemWidth;
            int activeWidth = Math.min(activeMaxAvailable, Math.min(activeItemWidth, activeMaxItemWidth));
            int inactiveMaxAvailable = availableWidth - activeWidth;
            int inactiveItemWidth =
                    Math.min(inactiveMaxAvailable / ((inactiveCount == 0) ? 1 : inactiveCount), maxItemWidth);
            int extra = inactiveMaxAvailable - inactiveCount * inactiveItemWidth;
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i).getVisibility() == GONE) {
                    menuItemWidths.add(0);
                    continue;
                }
                int position = getSelectedItemPosition();
                int itemWidth;
                if (i == position) {
                    itemWidth = activeWidth;
                } else {
                    itemWidth = inactiveItemWidth;
                }
                // extra adds at most 1px per child, in index order and including the active child,
                // so in the example only the first visible child becomes 94 (or 121 if it is the
                // active one).
                if (extra > 0) {
                    itemWidth++;
                    extra--;
                }
                menuItemWidths.add(itemWidth);
            }
        } else {
            // Equal split: availableWidth 400 with 3 items and a cap of 168 gives 133 each, extra
            // 1, so the first visible child gets 134.
            int maxAvailable = Math.min(availableWidth / ((visibleCount == 0) ? 1 : visibleCount), activeMaxItemWidth);
            int extra = availableWidth - visibleCount * maxAvailable;
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i).getVisibility() == GONE) {
                    menuItemWidths.add(0);
                    continue;
                }
                int itemWidth = maxAvailable;
                if (extra > 0) {
                    itemWidth++;
                    extra--;
                }
                menuItemWidths.add(itemWidth);
            }
        }
        int count = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured with EXACTLY their menuItemWidths entry, so every child's own
            // width preference is overridden.
            child.measure(
                    View.MeasureSpec.makeMeasureSpec(menuItemWidths.get(i), View.MeasureSpec.EXACTLY),
                    heightSpec);
            // This writes the measured width back into the child's LayoutParams as a side effect
            // of every measure.
            child.getLayoutParams().width = child.getMeasuredWidth();
            count += child.getMeasuredWidth();
        }
        // The reported width is the sum of the child widths, whatever the width spec mode; the
        // height is the spec size.
        setMeasuredDimension(
                count,
                heightSize);
    }

    @Override
    public NavigationItemFactory createItemView(Context context) {
        // Each menu entry is shown by a BottomNavigationItemView.
        return new BottomNavigationItemView(context);
    }

    /**
     * @return Whether item horizontal translation enabled.
     */
    public boolean isItemHorizontalTranslationEnabled() {
        return itemHorizontalTranslationEnabled;
    }

    /**
     * Sets whether items can have horizontal translation enabled.
     *
     * @param itemHorizontalTranslationEnabled {@code true} to enable, {@code false} to disable
     */
    public void setItemHorizontalTranslationEnabled(boolean itemHorizontalTranslationEnabled) {
        // No layout is requested here; the new value takes effect at the next onMeasure.
        this.itemHorizontalTranslationEnabled = itemHorizontalTranslationEnabled;
    }

    /**
     * Read by onMeasure to decide whether the selected item gets its own width.
     */
    public boolean itemHorizontalTranslationEnabled;

}
