package unnamed;

/**
 * Posted on the event bus when a linked bank account's settings were changed.
 */
public class UpdateBankAccountEvent {
}
