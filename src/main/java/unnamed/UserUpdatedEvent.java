package unnamed;

/**
 * Posted on the event bus after the signed-in user's account details were saved.
 */
public class UserUpdatedEvent {
}
