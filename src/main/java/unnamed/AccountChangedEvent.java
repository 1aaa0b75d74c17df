package unnamed;

/**
 * Posted on the event bus after the user's login e-mail or phone was changed and confirmed.
 */
public class AccountChangedEvent {
}
