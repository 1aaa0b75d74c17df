/*
 * Single callback receiving a key and its changed KeyedValue.
 */
package unnamed;

public interface KeyValueListener {
    void onValueChanged(String key, KeyedValue value);
}
