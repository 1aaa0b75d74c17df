package unnamed;

/**
 * Posted on the event bus when the server warns about the signed-in account; the screens that
 * receive it show the message.
 */
public class WarningAccountEvent {
    public final String message;

    public WarningAccountEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
