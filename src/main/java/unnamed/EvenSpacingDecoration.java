/*
 * Spreads item rectangles across the free space after a layout change. The free space is split
 * into itemCount - 1 equal gaps, and each item that does not already end at the right border moves
 * left by a growing multiple of that gap.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public class EvenSpacingDecoration implements ItemsListener {
    @Override
    public void onItemsChanged(BaseLayoutHelper layoutHelper, List<ItemRect> items) {
        // A single item has no gaps, and returning here also keeps the division below from
        // dividing by zero.
        if (layoutHelper.getItemCount() == 1)
            return;
        int spacing = LayoutUtils.getFreeSpace(layoutHelper) / (layoutHelper.getItemCount() - 1);
        int i = 0;
        for (ItemRect item : items) {
            Rect rect  = item.getRect();
            if (rect.right == layoutHelper.getRightBorder()) {
                int offset = layoutHelper.getRightBorder() - rect.right;
                rect.left += offset;
                rect.right = layoutHelper.getRightBorder();
            } else {
                // The shift grows as it goes: with spacing 10, the first such item moves left 10,
                // the next 20, and so on.
                i += spacing;
                rect.right -= i;
                rect.left -= i;
            }
        }
    }
}
