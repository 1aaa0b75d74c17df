package unnamed;

import com.cyretro.finance.model.TransactionHistoryItem;

import java.util.List;

public interface TransactionHistoryView {
    /**
     * Receives the transaction history list to display.
     */
    void showTransactionHistory(List<TransactionHistoryItem> list);
}
