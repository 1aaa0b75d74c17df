/*
 * Lazy iterator base: subclasses produce values in computeNext and call endOfData to finish.
 * hasNext computes at most one value ahead and caches it as READY until next hands it out. State
 * is set to FAILED before computeNext runs, so an exception thrown there leaves the iterator
 * failed and every later hasNext fails its state check.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class StateIterator<T> extends AbstractIterator<T> {
    public State state = State.NOT_READY;
    public T nextValue;

    @Override
    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        state = State.NOT_READY;
        T result = NullCasts.uncheckedCast(nextValue);
        nextValue = null;
        return result;
    }

    @Override
    public final boolean hasNext() {
        StateChecks.checkState(state != State.FAILED);
        switch (state) {
        case DONE:
            return false;
        case READY:
            return true;
        default:
        }
        return tryToComputeNext();
    }

    public final boolean tryToComputeNext() {
        state = State.FAILED;
        nextValue = computeNext();
        if (state != State.DONE) {
            state = State.READY;
            return true;
        }
        return false;
    }

    public abstract T computeNext();

    public final T endOfData() {
        state = State.DONE;
        return null;
    }

    public enum State {
        READY, NOT_READY, DONE, FAILED,
    }

}
