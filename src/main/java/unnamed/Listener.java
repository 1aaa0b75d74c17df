/*
 * Observer contract: onUpdate passes the notifying Listener itself as sender.
 */
package unnamed;

public interface Listener {
    void onUpdate(Listener sender);
}
