/*
 * Keeps scheduled thread pools from holding cancelled tasks. Executors made by
 * createScheduledExecutor are registered, and one shared scheduler runs PurgeTask at a fixed
 * period to purge each registered pool and drop the ones that are shut down. The on/off switch and
 * the period come from system properties, read once in the static initializer, which then starts
 * the scheduler, so loading the class starts purging when it is enabled.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SchedulerPurger {

    /**
     * Holds the purge scheduler once it starts; compareAndSet from null keeps at most one, even
     * when starts race.
     */
    public static final AtomicReference<ScheduledExecutorService> scheduler = new AtomicReference<>();
    /**
     * Used as a concurrent set: each executor maps to itself, and only the keys are read.
     */
    public static final Map<ScheduledThreadPoolExecutor, Object> purgeRegistry = new ConcurrentHashMap<>();

    public static final boolean purgeEnabled;
    public static final int purgePeriodSeconds;

    static {
        Properties properties = System.getProperties();

        PurgeConfig config = new PurgeConfig();
        config.loadConfig(properties);

        purgeEnabled = config.enabled;
        purgePeriodSeconds = config.periodSeconds;

        // Runs after both flags are assigned, because startPurgeThread reads purgePeriodSeconds.
        schedulePurge();
    }

    public static ScheduledExecutorService createScheduledExecutor(ThreadFactory factory) {
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, factory);

        // Registers using the static flag; when purging is disabled, the executor is still
        // returned but never purged.
        registerExecutor(purgeEnabled, executor);
        return executor;
    }

    public static void registerExecutor(boolean purgeEnabled, ScheduledExecutorService executor) {
        // Only ScheduledThreadPoolExecutor offers purge, so other ScheduledExecutorService types
        // are not registered.
        if (purgeEnabled && (executor instanceof ScheduledThreadPoolExecutor)) {
            purgeRegistry.put((ScheduledThreadPoolExecutor) executor, executor);
        }
    }


    public static void schedulePurge() {
        startPurgeThread(SchedulerPurger.purgeEnabled);
    }

    public static void startPurgeThread(boolean purgeEnabled) {
        if (purgeEnabled) {
            // Loops until a scheduler exists. The winner of compareAndSet schedules PurgeTask; a
            // loser shuts its own pool down, loops, finds the winner's pool and stops.
            while (true) {
                ScheduledExecutorService exec = scheduler.get();
                if (exec != null) {
                    break;
                }
                ScheduledExecutorService next = Executors.newScheduledThreadPool(1, new RxThreadFactory("RxSchedulerPurge"));
                if (scheduler.compareAndSet(exec, next)) {

                    PurgeTask purgeTask = new PurgeTask();
                    int periodSeconds = SchedulerPurger.purgePeriodSeconds;
                    // The initial delay and the period are both purgePeriodSeconds, so with the
                    // default of 1 the first purge runs one second after start. A value of 0 or
                    // less makes scheduleAtFixedRate throw IllegalArgumentException, here during
                    // class initialization.
                    next.scheduleAtFixedRate(purgeTask, periodSeconds, periodSeconds, TimeUnit.SECONDS);
                    break;
                }
                next.shutdownNow();
            }
        }
    }

    public static final class PurgeTask implements Runnable {
        @Override
        public void run() {
            // Iterates over a snapshot of the keys so entries can be removed during the loop.
            for (ScheduledThreadPoolExecutor e : new ArrayList<>(SchedulerPurger.purgeRegistry.keySet())) {
                if (e.isShutdown()) {
                    SchedulerPurger.purgeRegistry.remove(e);
                } else {
                    e.purge();
                }
            }
        }
    }

    public static final class PurgeConfig {
        public boolean enabled;
        public int periodSeconds;

        public void loadConfig(Properties properties) {
            // A missing rx2.purge-enabled means enabled; any value other than "true" (ignoring
            // case) parses to false.
            if (properties.containsKey("rx2.purge-enabled")) {
                this.enabled = Boolean.parseBoolean(properties.getProperty("rx2.purge-enabled"));
            } else {
                this.enabled = true;
            }
            // The period is read only when purging is enabled. A missing, disabled or unparsable
            // value, such as "abc", gives 1 second.
            if (this.enabled && properties.containsKey("rx2.purge-period-seconds")) {
                try {
                    this.periodSeconds = Integer.parseInt(properties.getProperty("rx2.purge-period-seconds"));
                } catch (NumberFormatException e) {
                    this.periodSeconds = 1;
                }
            } else {
                this.periodSeconds = 1;
            }
        }

    }

}
