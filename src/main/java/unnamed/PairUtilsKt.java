package unnamed;

/**
 * Helpers for building pairs.
 */
public final class PairUtilsKt {
    /**
     * Builds a Pair with a first and b second; the arguments are passed on unchanged.
     */
    public static final <A, B> Pair<A, B> pairOf(final A a, final B b)
    {
        return new Pair<A, B>(a, b);
    }
}
