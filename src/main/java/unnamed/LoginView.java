package unnamed;

/**
 * Calls a presenter makes to update the list, selection, messages and loading indicators.
 */
public interface LoginView extends BaseListener {
    void refreshList();

    void setTabPosition(int tabPosiiton);

    void setItemCount(int itemCount);

    void clearSelection();

    void showMessage(String message);

    void showLoading4();

    void hideLoading3();

}
