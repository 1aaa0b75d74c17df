package unnamed;

/**
 * Posted on the event bus when the notification history changed; state is STATE_NEW while there
 * are unread entries and STATE_READ once they were seen.
 */
public class HistoryNotifyEvent {
    public static final String STATE_NEW = "NEW";
    public static final String STATE_READ = "READ";

    public final String state;

    public HistoryNotifyEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
