package unnamed;

/**
 * Asks the goal-saving list, through the event bus, to reload when it is next shown; needRefresh
 * says whether that reload also offers the recurring dialog.
 */
public class RefreshRequestEvent {
    public final boolean needRefresh;

    public RefreshRequestEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
