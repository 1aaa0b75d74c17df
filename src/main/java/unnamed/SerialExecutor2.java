/*
 * Runs submitted tasks one at a time, in submission order, on a wrapped executor. Each task is
 * wrapped so that its completion, even by exception, starts the next one.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor2 implements Executor {
	public final ArrayDeque<Runnable> taskQueue =
			new ArrayDeque<Runnable>();
	public final Executor executor;
	public Runnable runningTask;

	public SerialExecutor2(Executor executor) {
		this.executor = executor;
	}

	public synchronized void scheduleNext() {
		if ((runningTask = taskQueue.poll()) != null) {
			executor.execute(runningTask);
		}
	}

	@Override
	public synchronized void execute(final Runnable command) {
		taskQueue.offer(new Runnable() {
			@Override
			public void run() {
				try {
					command.run();
				} finally {
					scheduleNext();
				}
			}
		});
		// A null runningTask means the queue is idle, so the new task starts at once; otherwise it
		// waits its turn.
		if (runningTask == null) {
			scheduleNext();
		}
	}
}
