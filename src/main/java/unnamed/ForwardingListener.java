/*
 * Implements the fragment's TransactionAddListener by holding the fragment passed in, with no
 * other members.
 */
package unnamed;

public final class ForwardingListener implements EventTransactionAddMainFragment.TransactionAddListener {
    public final EventTransactionAddMainFragment registry;

    public ForwardingListener(EventTransactionAddMainFragment registry) {
        this.registry = registry;
    }
}
