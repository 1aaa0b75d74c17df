/*
 * A DisposableObserver that also decides, through matches, whether a value passes.
 */
package unnamed;

public interface ObjectFilter<T> extends DisposableObserver<T> {
    boolean matches(T t);
}
