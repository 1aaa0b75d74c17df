/*
 * Shifts every item rectangle left by half the header's spacing, moving both edges so widths stay
 * unchanged; a spacing of 5 shifts by 2.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public class ItemOffsetShifter implements ItemsListener {

    @Override
    public void onItemsChanged(BaseLayoutHelper header, List<ItemRect> itemRects) {
        int offset = LayoutUtils.getSpacing(header) / 2;

        for (ItemRect itemRect : itemRects) {
            Rect rect = itemRect.getRect();
            rect.left -= offset;
            rect.right -= offset;
        }
    }
}
