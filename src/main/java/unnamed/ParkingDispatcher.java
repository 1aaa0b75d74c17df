/*
 * Event loop base that parks on a subclass-chosen owner thread. wakeUp unparks that thread, and
 * reschedule hands delayed tasks to the shared default executor.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public abstract class ParkingDispatcher extends EventLoop {

    public abstract Thread getOwnerThread();

    public final void wakeUp() {
        Thread thread = getOwnerThread();
        // A call from the owner thread itself skips unparking, since that thread is already
        // running.
        if (Thread.currentThread() != thread) {
            NullProvider.getNullValue();
            LockSupport.unpark(thread);
        }
    }

    // Hands the delayed task over to the shared default executor.
    public void reschedule(long delay, EventLoopBase.DelayedTask task) {
        // The delay and the task are passed on unchanged.
        DefaultExecutor.INSTANCE.schedule(delay, task);

    }
}
