package unnamed;

/**
 * Posted on the event bus when the server warns about the signed-in account; the screens that
 * receive it show the message.
 */
public class WarningAccountEvent {
    public final String message;
    // Still to be shown; cleared once a screen has shown the warning.
    private boolean showing = true;

    public WarningAccountEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
