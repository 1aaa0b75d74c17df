/*
 * Runs submitted tasks one at a time, in submission order, on a delegate executor. execute wraps
 * each task in a SerialTask and queues it, and it starts the queue only when no task is current.
 * Each SerialTask, once its task finishes or throws, calls scheduleNext, which takes the next task
 * and hands it to the delegate. The queue and currentTask are shared state guarded by lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    public final ArrayDeque<SerialTask> tasks;
    public volatile Runnable currentTask;
    public final Executor delegate;
    public final Object lock;

    public SerialExecutor(Executor executor) {
        super();
        this.delegate = executor;
        this.tasks = new ArrayDeque<>();
        this.lock = new Object();
    }

    public boolean hasQueuedTasks() {
        Object object = this.lock;
        synchronized (object) {
            // XOR with true negates the result, so this is true when at least one task is waiting.
            return this.tasks.isEmpty() ^ true;
        }
    }

    public void scheduleNext() {
        Object object = this.lock;
        synchronized (object) {
            Runnable runnable = this.tasks.poll();
            // currentTask becomes null once the queue is empty, and that lets the next execute
            // call restart the chain.
            this.currentTask = runnable;
            if (runnable != null) {
                this.delegate.execute(this.currentTask);
            }
            return;
        }
    }

    @Override
    public void execute(Runnable task) {
        Object object = this.lock;
        synchronized (object) {
            this.tasks.add(new SerialTask(this, task));
            // While a task is current, the new one just waits in the queue, and its predecessor's
            // finally block will start it.
            if (this.currentTask == null) {
                this.scheduleNext();
            }
            return;
        }
    }

    public static class SerialTask implements Runnable {
        public final Runnable task;
        public final SerialExecutor owner;

        public SerialTask(SerialExecutor owner, Runnable task) {
            super();
            this.owner = owner;
            this.task = task;
        }

        @Override
        public void run() {
            try {
                this.task.run();
                return;
            }
            finally {
                // Running this in finally keeps the chain going even when the task throws. The
                // exception still propagates to the delegate.
                this.owner.scheduleNext();
            }
        }
    }
}
