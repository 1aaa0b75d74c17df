package unnamed;

/**
 * Posted on the event bus to open another screen; screen is the key of the screen to open.
 */
public class ForwardScreenEvent {
    public final String screen;

    public ForwardScreenEvent(String screen) {
        this.screen = screen;
    }
}
