/*
 * Listener that receives a loaded list of ListItem rows.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemsLoadListener extends BaseListener {
    void onItemsLoaded(ArrayList<ListItem> items);
}
