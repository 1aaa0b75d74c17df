package unnamed;

import java.util.List;

/**
 * The list of related-person names: shows the names and hears back after a change.
 */
public interface RelatePersonView {
    void showData(List<String> items);

    /** A change touched the stored transactions: reload and sync. */
    void onSyncCompleted();

    void onEditSuccess(String warning);

    void onDeleteSuccess(String warning);
}
