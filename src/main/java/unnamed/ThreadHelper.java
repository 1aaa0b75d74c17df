/*
 * Returns a new ThreadWorker Scheduler tied to whichever thread calls it.
 */
package unnamed;

public final class ThreadHelper {
    public static final Scheduler currentThreadWorker() {
        return new ThreadWorker(Thread.currentThread());
    }
}
