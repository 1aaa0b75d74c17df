/*
 * ThreadFactory built on the default factory that names each thread and, inside the thread,
 * applies an Android priority and an optional StrictMode policy before running the task.
 */
package unnamed;

import android.os.Process;
import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityThreadFactory implements ThreadFactory {
    public static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public final String namePrefix;
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;
    public final AtomicLong counter = new AtomicLong();

    public PriorityThreadFactory(String namePrefix, int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    private void runWithPolicy(Runnable r) {
        // Process.setThreadPriority affects the calling thread, so this must run inside the new
        // thread; a null policy leaves the thread's default policy in place.
        Process.setThreadPriority(priority);
        if (threadPolicy != null) {
            StrictMode.setThreadPolicy(threadPolicy);
        }
        r.run();
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread result = defaultFactory.newThread(() -> {
            runWithPolicy(runnable);
        });
        // The atomic counter gives distinct numbers even under concurrent calls, starting at 0:
        // prefix "io" yields "io Thread #0", then "io Thread #1". Locale.ROOT keeps the digits
        // independent of the device locale.
        result.setName(String.format(
                Locale.ROOT,
                "%s Thread #%d",
                namePrefix,
                counter.getAndIncrement())
        );
        return result;
    }
}
