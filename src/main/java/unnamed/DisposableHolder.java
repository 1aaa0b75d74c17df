/*
 * Keeps one kl1 in an atomic reference and is itself a kl1; setting, replacing, disposing and the
 * disposed check all go through static helpers of nl1 applied to this reference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DisposableHolder extends AtomicReference<kl1> implements kl1 {
    private static final long serialVersionUID = -754898800686245608L;

    public boolean replaceDisposable(kl1 nd) {
        return nl1.replace(this, nd);
    }

    public boolean setDisposable(kl1 nd) {
        return nl1.set(this, nd);
    }

    @Override
    public void dispose() {
        nl1.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return nl1.isDisposed(this.get());
    }
}
