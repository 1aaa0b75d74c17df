package unnamed;

import java.util.List;

/**
 * Called with the loaded list items once loading finishes.
 */
public interface TransactionListener extends BaseListener {
    void onItemsLoaded(List<ListItem> result);
}
