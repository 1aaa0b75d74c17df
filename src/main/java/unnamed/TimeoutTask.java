/*
 * A Runnable that, when run, cancels a still-pending Future with interruption, passes a message
 * tagged BillingClient to zzb.zzk, then runs the optional onTimeout callback; a future already
 * done or cancelled is left alone.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Future;

public final class TimeoutTask implements Runnable {
    public final Future task;
    public final Runnable onTimeout;

    public TimeoutTask(Future future, Runnable runnable) {
        this.task = future;
        this.onTimeout = runnable;
    }

    @Override
    public final void run() {
        boolean isDone = this.task.isDone();
        if (isDone || this.task.isCancelled()) {
            return;
        }
        Runnable runnable = this.onTimeout;
        this.task.cancel(true);
        zzb.zzk("BillingClient", "Async task is taking too long, cancel it!");
        if (runnable != null) {
            runnable.run();
        }
    }
}
