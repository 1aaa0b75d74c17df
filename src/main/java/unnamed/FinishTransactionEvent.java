package unnamed;

/**
 * Posted on the event bus when the add-transaction screen finishes a save.
 */
public class FinishTransactionEvent {
}
