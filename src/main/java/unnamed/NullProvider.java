package unnamed;

/**
 * Every call returns null, so callers must treat the ValueHolder as absent.
 */
public final class NullProvider {
    /**
     * @return always null
     */
    public static final ValueHolder getNullValue() { return null; }
}
