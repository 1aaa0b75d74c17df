/*
 * View-side contract for a transaction suggestion screen: its methods toggle progress and saving,
 * update the edited transaction with a replace flag, and show suggestions, suggested amounts or an
 * empty state.
 */
package unnamed;

import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.ObjectSuggestionAmount;

import java.util.List;

public interface TransactionSuggestionView {

    public void showProgress();

    public void hideProgress();

    public void updateTransaction(boolean isReplace, FinanceTransaction financeTransaction);

    /**
     * show not found
     */
    public void showEmptyState();

    /**
     * clear suggestion
     */
    public void clearSuggestions();

    /**
     * set enable/disable save action
     */
    public void setSaveEnabled(boolean enabled);

    /**
     * show suggestion
     */
    public void showSuggestions();

    /**
     * show suggestion amount
     */
    public void showSuggestionAmounts(List<ObjectSuggestionAmount> suggestionAmounts);
}
