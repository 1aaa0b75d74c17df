package unnamed;

/**
 * Single-method predicate deciding whether an item matches.
 */
public interface Matcher2<T> {
   boolean matches(T item);
}
