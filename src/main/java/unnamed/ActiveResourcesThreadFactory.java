/*
 * Creates threads that run each task through PriorityRunnable at lowered priority, under a fixed
 * thread name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public class ActiveResourcesThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(new PriorityRunnable(this, runnable), "glide-active-resources");
    }
}
