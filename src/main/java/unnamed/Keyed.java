package unnamed;

/**
 * Objects that have a key.
 */
public interface Keyed {
    /**
     * Get the key
     *
     * @return key
     */
    String getKey();
}
