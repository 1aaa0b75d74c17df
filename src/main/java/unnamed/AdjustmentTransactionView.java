/*
 * Lists the callbacks the balance adjustment screen implements. They cover change notices for
 * account, category, event, giver and payee, the results of save and delete, and amount
 * suggestions to display.
 */
package unnamed;

import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.ObjectSuggestionAmount;

import java.util.List;

/**
 * What AdjustmentTransactionPresenter tells the balance adjustment screen.
 */
public interface AdjustmentTransactionView {
    void onAccountChanged();

    void onDeleteTransactionComplete(boolean isSuccess);

    void onCategoryChanged();

    void onSelectIncomeExpenseComplete(DebtLoanReportEntity totalObj);

    void onEventChanged();

    void onGiverChanged();

    void onPayeeChanged();

    void showAmountSuggestions(List<ObjectSuggestionAmount> listSuggestion);

    /**
     * Through the presenter's bridge, isSuccess receives the superclass's isReplace flag.
     */
    void onSaveTransactionComplete(boolean isSuccess, FinanceTransaction transactionObj);
}
