/*
 * Lists the calls the expense/income detail screen makes on its presenter. These cover deleting,
 * saving or replacing a FinanceTransaction, and changing one part of it at a time: amount,
 * account, category (alone or with a debt/loan entry), giver, note or event name.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;

/**
 * What the expense/income detail screen asks of its presenter.
 */
public interface TransactionDetailContract {
    void deleteTransaction(FinanceTransaction entity);

    void updateAmount(FinanceTransaction entity, double amount);

    void replaceTransaction(FinanceTransaction oldTransaction, FinanceTransaction newTransaction);

    void updateAccount(FinanceTransaction entity, Account account);

    void saveTransaction(FinanceTransaction entity);

    void updateCategory(FinanceTransaction entity, IncomeExpenseCategory category);

    void updateGiver(FinanceTransaction entity, String giver);

    void updateNote(FinanceTransaction entity, String note);

    void updateCategoryAndEntity(FinanceTransaction entity, IncomeExpenseCategory category, DebtLoanReportEntity debtLoan);

    void updateEventName(FinanceTransaction entity, String event);
}
