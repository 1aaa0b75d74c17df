package unnamed;

/**
 * Loads a trip event's history, in full or narrowed by a keyword.
 */
public interface TripHistoryPresenter {
    void loadHistory(String eventId);

    void searchHistory(String keyword, String eventId);
}
