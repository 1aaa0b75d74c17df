package unnamed;

/**
 * Posted on the event bus when a bank account was linked successfully.
 */
public class BankLinkSuccessEvent {
}
