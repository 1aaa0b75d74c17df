package unnamed;

/**
 * Keeps a reference to the fragment passed in and adds no methods of its own.
 */
public final class ForwardingListener implements TransactionAddMainFragment2.TransactionAddListener {
    public final TransactionAddMainFragment2 registry;

    public ForwardingListener(TransactionAddMainFragment2 registry) {
        this.registry = registry;
    }
}
