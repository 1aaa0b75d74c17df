package unnamed;

/**
 * Posted on the event bus to make the main screen reload its data.
 */
public class DataRefreshEvent {
}
