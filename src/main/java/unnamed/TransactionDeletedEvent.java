package unnamed;

/**
 * Posted on the event bus after a transaction was deleted.
 */
public class TransactionDeletedEvent {
}
