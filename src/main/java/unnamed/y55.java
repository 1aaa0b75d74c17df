/*
 * One method, a, takes a vo6 that accepts T or any supertype of T.
 */
package unnamed;

public interface y55<T> {
    void a(vo6<? super T> consumer);
}
