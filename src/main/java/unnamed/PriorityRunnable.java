/*
 * Runs the wrapped task after setting the current thread's Android priority to 10. On Android a
 * higher number means a lower priority.
 */
package unnamed;

import android.os.Process;

public class PriorityRunnable implements Runnable {
    public final ActiveResourcesThreadFactory factory;
    public final Runnable runnable;

    public PriorityRunnable(ActiveResourcesThreadFactory factory, Runnable runnable) {
        this.factory = factory;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        Process.setThreadPriority(10);
        this.runnable.run();
    }
}
