/*
 * Callbacks for the category-selection screen: error, message and progress display, loading state,
 * showing wallet, options, summary and filter data, enabling input and setting a selection count.
 */
package unnamed;

public interface MoveItemSelectCategoryView extends MessageStream {

    void showError(String err);

    void setProgress(int progress);

    void hideLoading();

    io.grpc.Attributes getDialog();

    void showWallet(WalletInfo wallet);

    void showOptions(CategoryOption options);

    void showSummary(ItemSummary summary);

    void applyFilter(CategoryFilter filter);

    void showMessage(MessageInfo info);

    void setEnabled(boolean check);

    void setSelectionCount(int unCategorizedCount);
}
