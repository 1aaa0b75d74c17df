/*
 * Runnable base whose subclasses put their work in execute. An Exception thrown there is passed to
 * the optional TaskCompletionSource as a failure instead of propagating.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskRunnable implements Runnable {
    public final TaskCompletionSource taskSource;

    public TaskRunnable() {
        this(null);
    }

    public TaskRunnable(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch(Exception exception) {
            handleException(exception);
        }
    }

    public abstract void execute();

    public final TaskCompletionSource getTaskSource() {
        return taskSource;
    }

    /**
     * With no task source the exception is dropped, and trySetException does nothing if the task
     * has already completed.
     */
    public final void handleException(Exception exception) {
        if(taskSource != null) {
            taskSource.trySetException(exception);
        }
    }
}
