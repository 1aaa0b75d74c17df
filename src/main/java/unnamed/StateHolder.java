/*
 * Holds one state value and, whenever it actually changes, runs each queued listener call on its
 * own executor; SHUTDOWN is final.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class StateHolder {
    public ArrayList<ListenerCall> listeners = new ArrayList();
    public volatile State state = State.IDLE;


    public void setState(State newState) {
        ListUtils.checkNotNull(newState, "newState");
        // Setting the same state, or any state after SHUTDOWN, changes nothing and notifies no
        // one.
        if (state != newState && state != State.SHUTDOWN) {
            state = newState;
            if (listeners.isEmpty()) {
                return;
            }

            // The list is swapped for a fresh one before dispatch, so each queued call runs once,
            // and calls added meanwhile wait for the next change.
            ArrayList<ListenerCall> listenerCopy = listeners;
            listeners = new ArrayList<>();
            for (ListenerCall listener : listenerCopy) {
                listener.dispatch();
            }
        }
    }

    public static final class ListenerCall {
        public Executor executor;
        public Runnable task;

        public void dispatch() {
            executor.execute(task);
        }
    }
}
