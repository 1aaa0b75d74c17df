package unnamed;

/**
 * Posted on the event bus after a transaction touching a goal-saving account was saved.
 */
public class GoalSavingEvent {
    public final boolean changed;

    public GoalSavingEvent(boolean changed) {
        this.changed = changed;
    }
}
