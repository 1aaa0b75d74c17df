/*
 * Shifts items downward so the free vertical space is split into equal gaps.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public class VerticalSpacer implements ItemsListener {
    @Override
    public void onItemsChanged(BaseLayoutHelper helper, List<ItemRect> items) {
        // With free space 300 and 2 items, spaceY is 100, so the items shift by 100 and then 200.
        int spaceY = LayoutUtils.getAvailableSpace(helper) / (helper.getItemCount() + 1);
        int sumSpaceY = 0;
        for (ItemRect child : items) {
            Rect rect = child.getRect();
            sumSpaceY += spaceY;
            rect.top += sumSpaceY;
            rect.bottom += sumSpaceY;
        }
    }
}
