package unnamed;

/**
 * Posted on the event bus when data synchronisation finished.
 */
public class SyncDataEvent {
}
