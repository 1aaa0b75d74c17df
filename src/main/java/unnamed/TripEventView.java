/*
 * Declares callbacks a view implements for loaded data, errors, loading, refreshes and tab
 * changes.
 */
package unnamed;

public interface TripEventView {
    void onDataLoaded();

    void showError(String message);
    void hideLoading();

    void refreshView();
    void setTabIndex(int index);
}
