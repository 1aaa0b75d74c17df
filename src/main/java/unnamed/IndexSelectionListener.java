/*
 * Callback receiving a selected index, built on the shared base listener.
 */
package unnamed;

public interface IndexSelectionListener extends BaseListener {
    void onIndexSelected(int index);
}
