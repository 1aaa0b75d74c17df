/*
 * Callback invoked when something is reset.
 */
package unnamed;

public interface RefreshListener {
    public void onReset();
}
