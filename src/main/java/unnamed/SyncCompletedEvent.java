package unnamed;

/**
 * Posted on the event bus when data synchronisation completed.
 */
public class SyncCompletedEvent {
}
