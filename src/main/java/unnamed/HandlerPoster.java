/*
 * Queues subscription and event pairs from any thread and drains them on the handler's looper,
 * invoking the subscriber for each. The handlerActive flag, set under this object's lock, makes
 * dispatch post a message only when no drain is pending. A drain yields by re-posting itself once
 * it exceeds maxMillisInOneLoop.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBusException;

/**
 * Delivers queued events on the handler's looper.
 */
public class HandlerPoster extends Handler implements Dispatcher {

    public final TaskQueue queue;
    public final int maxMillisInOneLoop;
    public final EventBus subscriber;

    public boolean handlerActive;

    public HandlerPoster(EventBus subscriber, Looper looper, int maxMillisInOneLoop) {
        super(looper);
        this.subscriber = subscriber;
        this.maxMillisInOneLoop = maxMillisInOneLoop;
        queue = new TaskQueue();
    }

    @Override
    public void dispatch(Subscription subscription, Object event) {
        Message2 pendingPost = Message2.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                Message2 pendingPost = queue.dequeue();
                if (pendingPost == null) {
                    // Repeating the dequeue under the lock closes a race: dispatch could enqueue
                    // after the unlocked empty read but before the flag is cleared, and that event
                    // would then wait with no message posted.
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.dequeue();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                subscriber.invokeSubscriber(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // With a budget of 10 ms, a run whose events take 12 ms in total re-posts itself
                // and returns, letting other looper messages run in between.
                if (timeInMethod >= maxMillisInOneLoop) {
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // The flag stays set only when a follow-up message was posted; if a subscriber throws,
            // the flag is cleared so the next dispatch posts afresh.
            handlerActive = rescheduled;
        }
    }
}
