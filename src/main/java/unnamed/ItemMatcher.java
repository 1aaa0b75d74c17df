/*
 * Predicate that tests whether a single item matches.
 */
package unnamed;

public interface ItemMatcher<T> {
   boolean matches(T item);
}
