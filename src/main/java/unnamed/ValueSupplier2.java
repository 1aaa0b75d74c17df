/*
 * Adds to ParentHandle a value getter and a Continuation-taking subscribeTo method.
 */
package unnamed;

public interface ValueSupplier2<T> extends ParentHandle {
    public T getValue();

    public Object subscribeTo(Continuation<? super T> $completion);
}
