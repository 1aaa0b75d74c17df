package unnamed;

/**
 * Posted on the event bus after a goal-saving reminder check; due is true when the goal's next
 * deposit time has come.
 */
public class LocalNotifyEvent {
    public final boolean due;

    public LocalNotifyEvent(boolean due) {
        this.due = due;
    }
}
