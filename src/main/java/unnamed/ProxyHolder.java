/*
 * Item marker for the account adapter that carries one account list fragment.
 */
package unnamed;

/**
 * 代理持有者
 */
public final class ProxyHolder implements AccountAdapter.ItemMarker {
    public final AccountListFragment delegate;

    public ProxyHolder(AccountListFragment delegate) {
        this.delegate = delegate;
    }
}
