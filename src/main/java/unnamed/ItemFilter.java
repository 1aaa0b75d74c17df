/*
 * Pairs a boolean test over values of type T with access to one item through getItem.
 */
package unnamed;

public interface ItemFilter<T> {
    boolean matches(T o);

    T getItem();
}
