package unnamed;

/**
 * Posted on the event bus after transactions were written, so open screens reload them.
 */
public class TransactionsChangedEvent {
}
