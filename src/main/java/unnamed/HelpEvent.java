package unnamed;

/**
 * Posted on the EventBus to show a help content on the main tab screen.
 */
public class HelpEvent {
    public String content;

    public HelpEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
