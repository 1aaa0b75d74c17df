package unnamed;

/**
 * Receives the account list once AccountModel.sortAccounts has sorted it.
 */
public interface AccountSortCallback {
    void onSorted(AccountListModel wallet);
}
