package unnamed;

/**
 * Posted on the event bus after the user's password was changed.
 */
public class PasswordChangedEvent {
}
