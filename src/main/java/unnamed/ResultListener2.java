/*
 * Callback for a result, with one method for success and one for failure.
 */
package unnamed;

public interface ResultListener2 {
    void onDataReady(OnItemMoveListener result);

    void onFailure(ProgressListener result);
}
