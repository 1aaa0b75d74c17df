/*
 * Thread factory that names threads with a prefix and a running counter and applies a fixed
 * priority. The counter is the AtomicLong the class extends, so names stay unique even when
 * threads are created concurrently.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The inherited long value serves as the thread counter, starting at 0.
 */
public final class RxThreadFactory extends AtomicLong implements ThreadFactory {

    private static final long serialVersionUID = -7789753024099756196L;

    public final String namePrefix;
    public final    int priority;
    public final boolean daemon;

    /**
     * Uses normal priority and sets the daemon flag to false.
     */
    public RxThreadFactory(String namePrefix) {
        this(namePrefix, Thread.NORM_PRIORITY, false);
    }

    public RxThreadFactory(String namePrefix, int priority) {
        this(namePrefix, priority, false);
    }

    public RxThreadFactory(String namePrefix, int priority, boolean daemon) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.daemon = daemon;
    }
    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet numbers threads from 1, so the prefix "io" gives "io-1", then "io-2",
        // and so on.
        String name = namePrefix + '-' + incrementAndGet();
        Thread t;
        if (daemon) {
            t = new RxThread(r, name);
        } else {
            t = new Thread(r, name);
        }
        // Every thread gets the configured priority whatever its class.
        t.setPriority(priority);
        t.setDaemon(true);
        return t;
    }

    public String toString() {
        return "RxThreadFactory[" + namePrefix + "]";
    }

    public static final class RxThread extends Thread {

        public RxThread(Runnable run, String name) {
            super(run, name);
        }
    }
}
