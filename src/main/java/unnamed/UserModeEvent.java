package unnamed;

/**
 * Posted on the EventBus when the user's mode changes, so screens show or hide the entries that
 * depend on it.
 */
public class UserModeEvent {
}
