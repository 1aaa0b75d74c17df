/*
 * Callback that receives a single ItemData result through onResult.
 */
package unnamed;

public interface ResultCallback3 {
    void onResult(ItemData result);
}
