/*
 * Callback that receives an ItemData together with an ActionButton.
 */
package unnamed;

public interface SessionCallback {
    void onSession(ItemData data, ActionButton button);
}
