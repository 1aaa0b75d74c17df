/*
 * Forwards each TransactionInputListener callback to one inherited TransactionAddTransferPresenter
 * operation. The nested ViewBridge is handed to the superclass as its ExpenseEntryView and turns
 * each callback from that presenter into a TransferDetailView call. The screen therefore never
 * talks to the parent presenter's view type directly.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;

import v2.mvp.customview.CustomEditTextMoneyV2;

/**
 * Presenter of the transfer detail screen: the screen's input callbacks run the transfer logic of
 * TransactionAddTransferPresenter, whose results are shown through TransferDetailView.
 */
public class TransferPresenterImpl extends TransactionAddTransferPresenter implements TransactionInputListener {

    public TransferPresenterImpl(TransferDetailView view) {
        // The bridge is built before the superclass constructor runs, so the parent keeps it as
        // its only view.
        super(new ViewBridge(view));
    }

    @Override
    public void onAccountChanged(FinanceTransaction transaction, Account accountSelected) {
        // A changed account sets the destination side, while onAccountSelected below sets the
        // source side.
        setToAccount(transaction, accountSelected);
    }

    @Override
    public void onCategorySelected(FinanceTransaction transaction, IncomeExpenseCategory incomeExpenseCategory) {
        setTransferFeeCategory(transaction, incomeExpenseCategory);
    }

    @Override
    public void onAccountSelected(FinanceTransaction transaction, Account selectedAccount) {
        setFromAccount(transaction, selectedAccount);
    }

    @Override
    public void onTransactionUpdated(boolean isMainTransaction, double amount, FinanceTransaction detail) {
        calculateApproximate(isMainTransaction, amount, detail);
    }

    /**
     * objects: the transaction, then the amount input and the foreign amount input.
     */
    @Override
    public void onMoneyInputChanged(double amount, CustomEditTextMoneyV2 editTextMoney, Object... objects) {
        // Nothing is caught here: fewer than three extra arguments throws an index exception, and
        // arguments of other types throw a ClassCastException.
        changeAmount(amount, editTextMoney, (FinanceTransaction) objects[0],
                ((CustomEditTextMoneyV2) objects[1]).getAmontValue(), ((CustomEditTextMoneyV2) objects[2]).getAmontValue());
    }

    @Override
    public void onTransactionAdded(FinanceTransaction newTransacton) {
        // Adding a transaction only loads its default transfer fee; nothing is saved here.
        loadDefaultTransferFee(newTransacton);
    }

    @Override
    public void onTransactionEdited(FinanceTransaction oldTransaction, FinanceTransaction newTransaction, CommonEnum.AddEditMode oldMode) {
        // Edits are saved together with their image, unlike copies, which go through
        // saveTransaction without it.
        saveWithImage(oldTransaction, newTransaction, oldMode);
    }

    @Override
    public void onTransactionSelected(FinanceTransaction detail) {
        // Selecting a detail passes it to deleteTransaction.
        deleteTransaction(detail);
    }

    @Override
    public void onTransactionCopied(FinanceTransaction oldTransaction, FinanceTransaction newTransaction, CommonEnum.AddEditMode oldMode) {
        saveTransaction(oldTransaction, newTransaction, oldMode);
    }

    @Override
    public void onTransactionRemoved(FinanceTransaction selectedDetail) {
        // A removed detail is passed to changeToTransfer.
        changeToTransfer(selectedDetail);
    }

    /**
     * Shows what TransactionAddTransferPresenter reports on the transfer detail screen.
     */
    private static class ViewBridge implements ExpenseEntryView {
        private final TransferDetailView view;

        ViewBridge(TransferDetailView view) {
            this.view = view;
        }

        @Override
        public void refreshTransferFeeCategory() {
            // Refreshing the fee category shows the progress indicator; a destination-account
            // change hides it.
            view.showProgress();
        }

        @Override
        public void onToAccountChanged() {
            view.hideProgress();
        }

        @Override
        public void showLoadDataError() {
            view.showError();
        }

        @Override
        public void onDeleteTransferComplete() {
            // A finished delete is reported to the screen as a save success.
            view.onSaveSuccess();
        }

        @Override
        public void onAmountChanged(String approximateText, double amount) {
            view.showAmount(approximateText, amount);
        }

        @Override
        public void setAmountText(String message) {
            view.showMessage(message);
        }

        @Override
        public void onUpdateTransfer(boolean isSuccess, FinanceTransaction item) {
            // On success the item is shown and loading is left as it is; on failure only the
            // loading indicator is hidden.
            if (isSuccess) {
                view.showTransaction(item);
            } else {
                view.hideLoading();
            }
        }

        @Override
        public void refreshAccountViews() {
            view.refreshAccountViews();
        }
    }
}
