/*
 * Marker identified by its key alone: equals compares keys and hashCode uses the key's hash, so
 * markers with equal keys match in hash-based collections. The super call passes fixed base
 * values.
 */
package unnamed;

public class KeyedMarker extends BaseMarker {
    public ItemKey key;

    public KeyedMarker(ItemKey key) {
        super(5, 0.5f, 0.5f, 0.5f);
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyedMarker)) {
            return false;
        }
        KeyedMarker other = (KeyedMarker) o;
        return other.key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public ItemKey getKey() {
        return key;
    }
}
