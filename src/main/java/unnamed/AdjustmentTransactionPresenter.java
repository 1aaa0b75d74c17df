/*
 * Adapts the balance adjustment screen to TransactionAdjustmentPresenter. Each
 * TransactionEditListener callback is passed to the matching inherited method. Whatever the
 * superclass reports through TransactionSuggestionView is wrapped in ViewBridge, so it arrives as
 * AdjustmentTransactionView calls. The bridge is built once in the constructor and holds the
 * screen.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ObjectSuggestionAmount;

import java.util.List;

/**
 * Presenter of the balance adjustment screen: its edits run the adjustment logic of
 * TransactionAdjustmentPresenter, whose results are shown through AdjustmentTransactionView.
 */
public class AdjustmentTransactionPresenter extends TransactionAdjustmentPresenter implements TransactionEditListener {

    public AdjustmentTransactionPresenter(AdjustmentTransactionView view) {
        // The superclass receives the bridge, not the screen itself.
        super(new ViewBridge(view));
    }

    /**
     * Each listener callback below calls one inherited method with the same arguments and adds no
     * checks of its own.
     */
    @Override
    public void onGiverSelected(FinanceTransaction transactionToEdit, String giver) {
        setGiver(transactionToEdit, giver);
    }

    @Override
    public void onAccountSelected(FinanceTransaction transactionToEdit, Account selectedAccount) {
        updateAccount(transactionToEdit, selectedAccount);
    }

    @Override
    public void onCategorySelected(FinanceTransaction transactionToEdit, IncomeExpenseCategory selectedCategory) {
        applyCategory(transactionToEdit, selectedCategory);
    }

    @Override
    public void onPayeeSelected(FinanceTransaction transactionToEdit, String payee) {
        setPayee(transactionToEdit, payee);
    }

    @Override
    public void onEventSelected(FinanceTransaction transactionToEdit, String eventName) {
        setEventName(transactionToEdit, eventName);
    }

    @Override
    public void onTransactionDeleted(FinanceTransaction transactionToDelete) {
        deleteTransaction(transactionToDelete);
    }

    @Override
    public void saveTransaction(FinanceTransaction originalTransaction, FinanceTransaction editedTransaction) {
        // The two-argument save from the listener passes null as the superclass's third argument.
        super.saveTransaction(originalTransaction, editedTransaction, null);
    }

    /**
     * Shows what TransactionAdjustmentPresenter reports on the balance adjustment screen.
     */
    private static class ViewBridge implements TransactionSuggestionView {
        /**
         * Each callback below goes to a fixed screen method. showProgress becomes onAccountChanged
         * and hideProgress becomes onEventChanged. showEmptyState becomes onPayeeChanged,
         * clearSuggestions becomes onGiverChanged, and showSuggestions becomes onCategoryChanged.
         */
        private final AdjustmentTransactionView view;

        ViewBridge(AdjustmentTransactionView view) {
            this.view = view;
        }

        @Override
        public void showProgress() {
            view.onAccountChanged();
        }

        @Override
        public void hideProgress() {
            view.onEventChanged();
        }

        @Override
        public void updateTransaction(boolean isReplace, FinanceTransaction financeTransaction) {
            // isReplace is passed on as the isSuccess argument of onSaveTransactionComplete.
            view.onSaveTransactionComplete(isReplace, financeTransaction);
        }

        @Override
        public void showEmptyState() {
            view.onPayeeChanged();
        }

        @Override
        public void clearSuggestions() {
            view.onGiverChanged();
        }

        @Override
        public void setSaveEnabled(boolean enabled) {
            // The enabled flag arrives as the isSuccess argument of onDeleteTransactionComplete.
            view.onDeleteTransactionComplete(enabled);
        }

        @Override
        public void showSuggestions() {
            view.onCategoryChanged();
        }

        @Override
        public void showSuggestionAmounts(List<ObjectSuggestionAmount> suggestionAmounts) {
            // The list of suggested amounts is handed to the screen as it is.
            view.showAmountSuggestions(suggestionAmounts);
        }
    }
}
