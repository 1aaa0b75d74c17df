package unnamed;

/**
 * A row of a trip event's history; a header row carries its day's totals.
 */
public interface TripHistoryItem extends ListItem {
    boolean isHeader();

    HistoryDate getSummary();
}
