/*
 * Scheduled task that runs a Runnable and then calls the executor's afterTask, even when the
 * Runnable throws.
 */
package unnamed;

public final class RunnableScheduledTask extends ScheduledTask {
    public final Runnable runnable;

    public RunnableScheduledTask(Runnable runnable, long scheduledTime, Scheduler4 executor) {
        super(scheduledTime, executor);
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } finally {
            executor.afterTask();
        }
    }

    @Override
    public String toString() {
        // Combines two DebugStringsKt values for the runnable with the scheduled time and the
        // executor.
        return "Task[" + DebugStringsKt.a(runnable) + '@' + DebugStringsKt.b(runnable) + ", " + scheduledTime + ", " + executor + ']';
    }
}
