/*
 * Runnable base holding a scheduled time and an executor, which default to 0 and
 * TaskExecutors.DEFAULT.
 */
package unnamed;

public abstract class ScheduledTask implements Runnable {
	public long scheduledTime;
	public Scheduler4 executor;
	
	public ScheduledTask() {
		this(0, TaskExecutors.DEFAULT);
	}
	
	public ScheduledTask(long scheduledTime, Scheduler4 executor) {
		this.scheduledTime = scheduledTime;
		this.executor = executor;
	}
}
