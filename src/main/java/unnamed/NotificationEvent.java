package unnamed;

/**
 * Posted on the event bus when something the notification list and widgets show changed; type
 * says what.
 */
public class NotificationEvent {
    public static final String TRANSACTION_ADDED = "TRANSACTION_ADDED";
    public static final String TRANSACTION_CHANGED = "TRANSACTION_CHANGED";
    public static final String REPORT_CLICKED = "REPORT_CLICKED";
    public static final String TYPE_UPDATE = "TYPE_UPDATE";

    public final String type;

    public NotificationEvent(String type) {
        this.type = type;
    }
}
