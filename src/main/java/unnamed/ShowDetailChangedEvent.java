package unnamed;

/**
 * Posted on the event bus after the record-detail display setting changed.
 */
public class ShowDetailChangedEvent {
}
