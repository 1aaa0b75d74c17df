/*
 * A shared no-op handle: disposing does nothing, it never handles a child exception (it returns
 * false), and it has no parent.
 */
package unnamed;

public final class NonDisposableHandle implements DisposableHandle, ChildJob {

    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public void dispose() {
    }

    @Override
    public boolean tryHandleException(Throwable exception) {
        return false;
    }

    @Override
    public ParentHandle getParent() {
        return null;
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
