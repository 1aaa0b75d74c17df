/*
 * Callbacks for transaction input: ten methods report account and category choices, amount edits,
 * and adding, editing, copying, selecting or removing FinanceTransaction entries. Edits and copies
 * pass the old and new objects plus the previous AddEditMode.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;

import v2.mvp.customview.CustomEditTextMoneyV2;

public interface TransactionInputListener {
    void onAccountChanged(FinanceTransaction transaction, Account accountSelected);
    void onCategorySelected(FinanceTransaction transaction, IncomeExpenseCategory incomeExpenseCategory);
    void onAccountSelected(FinanceTransaction transaction, Account selectedAccount);
    void onTransactionUpdated(boolean isMainTransaction, double amount, FinanceTransaction detail);
    /**
     * objects is a varargs array, so a caller passing no extra values gives the implementer an
     * empty array.
     */
    void onMoneyInputChanged(double amount, CustomEditTextMoneyV2 editTextMoney, Object... objects);
    void onTransactionAdded(FinanceTransaction newTransacton);
    void onTransactionEdited(FinanceTransaction oldTransaction, FinanceTransaction newTransaction, CommonEnum.AddEditMode oldMode);
    void onTransactionSelected(FinanceTransaction detail);
    void onTransactionCopied(FinanceTransaction oldTransaction, FinanceTransaction newTransaction, CommonEnum.AddEditMode oldMode);
    void onTransactionRemoved(FinanceTransaction selectedDetail);
}
