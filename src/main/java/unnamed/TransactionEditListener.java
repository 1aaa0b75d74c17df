/*
 * Receives a transaction editor's events: one callback for each field choice (giver, account,
 * category, payee and event), each with the transaction being edited, plus delete and save.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;

public interface TransactionEditListener {

    void onGiverSelected(FinanceTransaction transactionToEdit, String giver);

    void onAccountSelected(FinanceTransaction transactionToEdit, Account selectedAccount);

    void onCategorySelected(FinanceTransaction transactionToEdit, IncomeExpenseCategory selectedCategory);

    void onPayeeSelected(FinanceTransaction transactionToEdit, String payee);

    void onEventSelected(FinanceTransaction transactionToEdit, String eventName);

    void onTransactionDeleted(FinanceTransaction transactionToDelete);

    /**
     * Saves the edited transaction against the original it was loaded from.
     */
    void saveTransaction(FinanceTransaction originalTransaction, FinanceTransaction editedTransaction);
}
