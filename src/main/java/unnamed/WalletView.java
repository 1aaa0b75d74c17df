/*
 * View callbacks for showing a provider, an empty state and the selection.
 */
package unnamed;

public interface WalletView extends BaseListener {
    void showEmptyState();
    void setPosition(int position);
    void showProvider(ListItem provider);
    void setSelectedIndex(int index);
}
