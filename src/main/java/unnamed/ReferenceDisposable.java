/*
 * Disposable that holds one non-null value and releases it once. dispose swaps the reference to
 * null, and only the caller that got the value back runs onValueReleased. A null reference is what
 * marks it as disposed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {
    private static final long serialVersionUID = 6537757548749041217L;

    public abstract void onValueReleased(T value);

    public ReferenceDisposable(T value) {
        super(ObjectChecks.checkNotNull(value, "value is null"));
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final void dispose() {
        // The plain read skips the atomic swap when the value is already gone.
        if (get() != null) {
            T value = getAndSet(null);
            if (value != null) {
                onValueReleased(value);
            }
        }
    }
}
