package unnamed;

/**
 * Posted on the event bus when the user's linked bank accounts changed: one was linked, saved or
 * unlinked.
 */
public class BankLinkSuccessEvent {
}
