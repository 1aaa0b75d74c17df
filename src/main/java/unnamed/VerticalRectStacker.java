/*
 * Shifts item rects vertically after a layout change, spacing them by the available height divided
 * by the span count.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public class VerticalRectStacker implements ItemsListener {
    @Override
    public void onItemsChanged(BaseLayoutHelper baseLayoutHelper, List<ItemRect> itemRectInfoList) {
        // Integer division truncates the step. For example, a height of 300 over 3 spans gives a
        // step of 100. A rect at the helper's offset keeps its top, and its bottom grows by the
        // current step. Every other rect moves its top down by the step, the step grows by 100,
        // and its bottom moves by the larger step. So a rect from 50 to 100 becomes 150 to 300.
        int offset = LayoutUtils.getAvailableHeight(baseLayoutHelper) / baseLayoutHelper.getSpanCount();
        int div = offset;
        for (ItemRect itemRectInfo : itemRectInfoList) {
            Rect rect = itemRectInfo.getRect();
            if (rect.top == baseLayoutHelper.getOffset()) {
                int oldTop = rect.top - baseLayoutHelper.getOffset();
                rect.top = baseLayoutHelper.getOffset();
                rect.bottom = rect.bottom - oldTop + div;
            } else {
                rect.top = rect.top + div;
                div = div + offset;
                rect.bottom = rect.bottom + div;
            }
        }
    }
}
