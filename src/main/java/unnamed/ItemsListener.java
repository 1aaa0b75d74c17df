/*
 * Callback that reports a layout together with the item rectangles that are now visible.
 */
package unnamed;

import java.util.List;

public interface ItemsListener {

    void onItemsChanged(BaseLayoutHelper layout, List<ItemRect> visibleItems);
}
