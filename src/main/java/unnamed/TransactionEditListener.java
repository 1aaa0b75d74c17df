package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;

/**
 * Callbacks for edits made to a transaction; each carries the transaction being changed, so one
 * listener can serve several rows.
 */
public interface TransactionEditListener {

    void onTitleChanged(FinanceTransaction transactionToEdit, String newTitle);

    void onAccountChanged(FinanceTransaction transactionToEdit, Account selectedAccount);

    void onCategoryChanged(FinanceTransaction transactionToEdit, IncomeExpenseCategory selectedCategory);

    void onDescriptionChanged(FinanceTransaction transactionToEdit, String newDescription);

    void onNoteChanged(FinanceTransaction transactionToEdit, String newNote);

    void onTransactionDeleted(FinanceTransaction transactionToDelete);

    /**
     * Swaps a whole transaction for another instead of reporting single field changes.
     */
    void onTransactionReplaced(FinanceTransaction transactionToReplace, FinanceTransaction replacementTransaction);
}
