/*
 * Declares the calls a presenter makes to push transfer-entry state back to the screen. These
 * cover load and delete outcomes, amount changes with their approximate text, and update success
 * with the saved transaction.
 */
package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

/**
 * View contract for the transfer entry screen, which TransactionAddTransferPresenter drives.
 */
public interface ExpenseEntryView {
    void refreshTransferFeeCategory();

    void onToAccountChanged();

    void showLoadDataError();

    void onDeleteTransferComplete();

    void onAmountChanged(String approximateText, double amount);

    void setAmountText(String message);

    void onUpdateTransfer(boolean isSuccess, FinanceTransaction item);

    void refreshAccountViews();
}
