/*
 * A task that, when executed, returns the TaskScheduler state of the handler's client to idle in
 * three steps: reset, clear the current task, mark it not running.
 */
package unnamed;

public final class ResetStateAction extends TaskRunnable {
    public final ServiceConnectionHandler callbacks;

    public ResetStateAction(final ServiceConnectionHandler callbacks) {
        super();
        this.callbacks = callbacks;
    }

    @Override
    public final void execute() {
        TaskScheduler.reset(this.callbacks.client);
        TaskScheduler.setCurrentTask(this.callbacks.client, null);
        TaskScheduler.setRunning(this.callbacks.client, false);
    }
}
