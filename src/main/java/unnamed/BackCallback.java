/*
 * Holds an enabled flag and a list of cancellables for back-navigation handling. Subclasses
 * implement handleOnBack and may override the started, progressed and cancelled hooks, whose
 * default bodies only reject a null event. Calling setEnabled runs the registered change callback,
 * if one is set, so an owner can react to the new state.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BackCallback {
    public final CopyOnWriteArrayList<Cancellable> cancellables = new CopyOnWriteArrayList<>();
    /**
     * Writing this public field directly skips the change callback; only setEnabled fires it.
     */
    public boolean enabled;
    public Function0<UnitValue> enabledChangedCallback;

    public abstract void handleOnBack();

    public BackCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Function0<UnitValue> function0 = this.enabledChangedCallback;
        if (function0 != null) {
            function0.invoke();
        }
    }

    public void onBackStarted(BackEventCompat backEventCompat) {
        Intrinsics.checkNotNullParameter(backEventCompat, "backEvent");
    }

    public void onBackProgressed(BackEventCompat backEventCompat) {
        Intrinsics.checkNotNullParameter(backEventCompat, "backEvent");
    }

    public void onBackCancelled() {
    }

    public final Function0<UnitValue> getEnabledChangedCallback() {
        return this.enabledChangedCallback;
    }

    public final void setEnabledChangedCallback(Function0<UnitValue> function0) {
        this.enabledChangedCallback = function0;
    }

    public final void addCancellable(Cancellable cancellable) {
        Intrinsics.checkNotNullParameter(cancellable, "cancellable");
        this.cancellables.add(cancellable);
    }

    public final void removeCancellable(Cancellable cancellable) {
        Intrinsics.checkNotNullParameter(cancellable, "cancellable");
        this.cancellables.remove(cancellable);
    }

    public final void cancelAllCancellables() {
        // The copy-on-write list iterates over a snapshot, so a cancellable that removes itself
        // while being cancelled does not disturb the loop.
        Iterator<Cancellable> it = this.cancellables.iterator();
        while (it.hasNext()) {
            it.next().cancel();
        }
    }
}
