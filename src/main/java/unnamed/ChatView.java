package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

/**
 * The chat screen, told when a transaction from the chat was saved or updated.
 */
public interface ChatView {
    void onTransactionSaved(FinanceTransaction transaction);

    void onTransactionUpdated(FinanceTransaction transaction);
}
