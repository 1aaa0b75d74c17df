/*
 * Chooses where event delivery runs: LooperScheduler ties to an Android Looper, creates a
 * HandlerPoster worker on it, and reports whether the calling thread owns that Looper.
 */
package unnamed;

import android.os.Looper;

public interface Scheduler2 {
    Dispatcher createWorker(EventBus eventBus);
    boolean isCurrentThread();

    class LooperScheduler implements Scheduler2 {
        public final Looper looper;

        public LooperScheduler(Looper looper) {
            this.looper = looper;
        }

        @Override
        public Dispatcher createWorker(EventBus eventBus) {
            return new HandlerPoster(eventBus, this.looper, 10);
        }

        @Override
        public boolean isCurrentThread() {
            return this.looper == Looper.myLooper();
        }
    }
}
