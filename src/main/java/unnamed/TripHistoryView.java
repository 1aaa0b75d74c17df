package unnamed;

import java.util.List;

/**
 * A trip event history screen: told of the full history and of search results.
 */
public interface TripHistoryView {
    void onHistoryLoaded(List<TripHistoryItem> items);

    void onItemsChanged(List<TripHistoryItem> items);
}
