/*
 * Callbacks a goal-saving detail screen implements to receive its transactions and checking
 * account, deletion success, and the end of loading.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.List;

public interface GoalSavingDetailView {
    void showTransactions(List<FinanceTransaction> financeTransactions, Account checkingAccount);

    void onDeleteGoalSavingSuccess();

    void hideLoading();
}
