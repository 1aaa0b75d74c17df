/*
 * Lists the calls a bank account detail screen accepts: loading and empty-state toggles, bank
 * account info to display, and messages at several severities.
 */
package unnamed;

import java.util.List;

public interface BankAccountDetailViewContract {
    void setLoading(boolean isLoading);
    void showMessage(String message);
    void showTitle(String message);
    void showEmptyState();
    void hideEmptyState();
    void showCategory(BankAccountInfo categoryId);
    void showCategories(List<BankAccountInfo> category);
    void showWarning(String message);
    void showError(String message);
    void showSuccess(String message);
    void showInfo(String message);
}
