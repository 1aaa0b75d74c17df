/*
 * Coroutine context element that reads and writes a state value of type S.
 */
package unnamed;

public interface StateSaver<S> extends CoroutineContext.Element {
    S readState(CoroutineContext previous);

    void writeState(CoroutineContext current, S state);
}
