package unnamed;

/**
 * Posted on the event bus when transactions of a linked bank changed.
 */
public class TransactionChangedEvent {
}
