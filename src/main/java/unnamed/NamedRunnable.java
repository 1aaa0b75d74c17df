/*
 * Runnable base class that renames the current thread while runTask executes. The previous name is
 * restored in a finally block, so it comes back even if runTask throws.
 */
package unnamed;

/**
 * Runnable implementation which always sets its thread name.
 */
public abstract class NamedRunnable implements Runnable {
	public final String threadName;

	public NamedRunnable(String format, Object... args) {
		// The name is formatted once, here, and the same string is reused on every run.
		this.threadName = FormatUtils.format(format, args);
	}

	public final void run() {
		String oldName = Thread.currentThread().getName();
		Thread.currentThread().setName(threadName);
		try {
			runTask();
		}
		finally {
			Thread.currentThread().setName(oldName);
		}
	}

	public abstract void runTask();
}
