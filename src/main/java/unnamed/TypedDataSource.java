package unnamed;

/**
 * Subtype of DependencyProvider that adds no members of its own.
 */
public interface TypedDataSource<T> extends DependencyProvider<T> {
}
