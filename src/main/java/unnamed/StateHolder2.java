/*
 * Holder contract: an active flag and values set by integer key.
 */
package unnamed;

public interface StateHolder2 {
    boolean isActive();

    void setValue(int key, Object value);
}
