/*
 * Declares how a result is converted and whether a given failure should be retried.
 */
package unnamed;

public interface ResultMapper<E> {
    Object transform(E e);

    boolean shouldRetry(Throwable e);
}
