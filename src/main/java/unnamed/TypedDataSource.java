package unnamed;

/**
 * Subtype of Provider2 that adds no members of its own.
 */
public interface TypedDataSource<T> extends Provider2<T> {
}
