/*
 * Receives all rows of a finished load as one list.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemsLoadedListener extends BaseListener {
    void onItemsLoaded(ArrayList<ListItem> items);
}
