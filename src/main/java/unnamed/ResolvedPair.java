/*
 * Immutable pair of a resolver key and its resolved value, both fixed in the constructor.
 */
package unnamed;

public final class ResolvedPair {

    public final Resolver.Key key;
    public final ResolvedValue value;

    public ResolvedPair(Resolver.Key key, ResolvedValue value) {
        this.key = key;
        this.value = value;
    }
}
