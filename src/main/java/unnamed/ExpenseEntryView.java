package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

/**
 * View contract for the expense entry screen, which a presenter drives.
 */
public interface ExpenseEntryView {
    void showProgress();

    void hideProgress();

    void showEmptyState();

    void navigateBack();

    void showAmount(String currency, double amount);

    void showError(String message);

    void onTransactionUpdated(boolean deleted, FinanceTransaction item);

    void close();
}
