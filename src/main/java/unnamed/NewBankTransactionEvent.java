package unnamed;

/**
 * Posted on the event bus when synchronisation brought new transactions from a linked bank.
 */
public class NewBankTransactionEvent {
}
