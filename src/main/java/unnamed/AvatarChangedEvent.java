package unnamed;

/**
 * Posted on the event bus after the user's avatar was changed.
 */
public class AvatarChangedEvent {
}
