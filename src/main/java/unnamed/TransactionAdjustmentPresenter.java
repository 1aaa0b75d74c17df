/*
 * Presents the add-or-adjust transaction screen: it forwards edits to the model and view, saves
 * transactions, and copies deleted ones into the trash. For ThuNo and TraNo transactions whose
 * absolute amount is greater than amountDebtLoan, checkDebtLoanDifference cuts the amount down to
 * the debt and builds a second transaction for the rest. Model callbacks come in through
 * suggestionListener and onSaveComplete, and each wraps its view call so a view exception is
 * logged instead of thrown back into the model. Several public methods also catch and log their
 * own exceptions.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.WithPerson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class TransactionAdjustmentPresenter extends BasePresenter<TransactionSuggestionView, TransactionDetailModelV2> {

    /**
     * Set in the constructor to notifyAmountSuggestions and handed to the model by updateAccount,
     * so suggestions reach the view.
     */
    public AmountSuggestionListener suggestionListener;

    private void notifyAmountSuggestions(List amountSuggestions) {
        try {
            view.showSuggestionAmounts(amountSuggestions);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddAdjustmentPresenter onGetAmountSuggesstion");
        }
    }

    private void onSaveComplete(boolean completed, FinanceTransaction saveTransaction) {
        try {
            view.updateTransaction(completed, saveTransaction);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddAdjustmentPresenter onSaveTransactionComplete");
        }
    }

    public TransactionAdjustmentPresenter(TransactionSuggestionView view) {
        super(view);
        suggestionListener = this::notifyAmountSuggestions;
    }

    @Override
    public TransactionDetailModelV2 createModel() {
        return new TransactionDetailModelV2();
    }

    public void deleteTransaction(FinanceTransaction financeTransaction) {
        try {
            // The trash copy is written only when the model reports that the delete went through,
            // and the same flag sets the view's save button.
            boolean canDelete = model.deleteTransactionAndNotify(financeTransaction);
            if (canDelete) {
                TransactionTrashDao trashDao = new TransactionTrashDao(context);
                trashDao.saveTransaction(financeTransaction);
            }
            view.setSaveEnabled(canDelete);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddAdjustmentPresenter " +
                    " onDeleteTransaction");
        }
    }

    public void setEventName(FinanceTransaction currentTransaction, String eventName) {
        currentTransaction.setEventName(eventName);
        view.hideProgress();
    }

    public void updateAccount(FinanceTransaction currentTransaction, Account account) {
        // The model gets suggestionListener, so any amount suggestions for the new account come
        // back through notifyAmountSuggestions.
        model.applyAccountToTransaction(currentTransaction, account, suggestionListener);
        view.showProgress();
    }

    public void checkDebtLoanDifference(FinanceTransaction financeTransaction) {
        try {
            // Cleared first so a split left from an earlier call is never saved again; if any
            // later step throws, it stays null.
            financeTransaction.tranDebtLoadDifferent = null;
            // Only ThuNo and TraNo transactions are split; any other dictionary key returns with
            // no split.
            if (financeTransaction.getDictionaryKey() != CommonEnum.DebtLoanType.ThuNo.getValue()
                    && financeTransaction.getDictionaryKey() != CommonEnum.DebtLoanType.TraNo.getValue())
                return;
            // Compares absolute values: amount -150 with amountDebtLoan 100 gives 50, so 100 stays
            // on the original and 50 goes to the split; a difference of zero or less leaves the
            // transaction as it is.
            double difference = Math.abs(financeTransaction.getAmount())
                    - Math.abs(financeTransaction.amountDebtLoan);
            if (difference > 0) {
                FinanceTransaction splitTransaction = new FinanceTransaction();
                splitTransaction.isTranDebtLoadDifferent = true;
                splitTransaction.setAmount(difference);
                splitTransaction.setAccountID(financeTransaction.getAccountID());
                splitTransaction.setAccountName(financeTransaction.getAccountName());
                splitTransaction.setAccountCategoryID(financeTransaction.getAccountCategoryID());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(financeTransaction.getTransactionDate());
                // The split is dated three seconds after the original, so it falls after it in
                // date order.
                calendar.add(Calendar.SECOND, 3);
                splitTransaction.setTransactionDate(calendar.getTime());
                List<WithPerson> listWithPerson = new ArrayList<>();
                String description = null;
                WithPerson withPerson = new WithPerson();
                withPerson.setTransactionID(splitTransaction.getTransactionID());
                // ThuNo makes the split an income with the related person as giver; TraNo makes it
                // an expense with that person as payee, each with its own description.
                if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                    splitTransaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                    description = String.format(context.getString(R.string.debt_description), financeTransaction.getRelatedPerson());
                    splitTransaction.setGiver(financeTransaction.getRelatedPerson());
                } else {
                    splitTransaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                    description = String.format(context.getString(R.string.loan_description), financeTransaction.getRelatedPerson());
                    splitTransaction.setPayee(financeTransaction.getRelatedPerson());
                }
                withPerson.setPersonName(financeTransaction.getRelatedPerson());
                withPerson.setWithPersonID(UUID.randomUUID().toString());
                listWithPerson.add(withPerson);
                splitTransaction.setWithPersonList(listWithPerson);
                // The rest is a new debt (borrowed from them, 57) or loan (lent to them, 59) of the same person.
                splitTransaction.setRelatedPerson(financeTransaction.getRelatedPerson());
                model.setCategoryOnTransaction(splitTransaction, new SQLiteIncomeExpenseCategory(context)
                        .findCategoryByDictKey(financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() ? 57 : 59));
                splitTransaction.setDescription(description);
                // The original keeps only the debt amount, and its closing amount moves by the
                // difference, down for ThuNo and up for TraNo; with a difference of 50, a closing
                // amount of 500 becomes 450 or 550.
                financeTransaction.setAmount(Math.abs(financeTransaction.amountDebtLoan));
                if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                    financeTransaction.setClosingAmount(financeTransaction.getClosingAmount() - difference);
                } else {
                    financeTransaction.setClosingAmount(financeTransaction.getClosingAmount() + difference);
                }
                // Attached to the original; saveTransaction stores it after the original.
                financeTransaction.tranDebtLoadDifferent = splitTransaction;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddAdjustmentPresenter " +
                    " checkDictionnary");
        }
    }

    public boolean hasLinkedRecords(FinanceTransaction transaction) {
        // Returns what deleteTransactionById reports for this transaction's ID on the shared
        // database handle.
        TransactionTrashDao trashDao = new TransactionTrashDao(context);
        return trashDao.deleteTransactionById(transaction.getTransactionID(), FinanceDatabaseHelper.sqliteDatabase);
    }

    public void saveTransaction(FinanceTransaction transactionOrigin, FinanceTransaction sTransaction, BudgetCallback listener) {

        // Must run before saving, so the model receives the reduced amount and any split in
        // tranDebtLoadDifferent, which is stored as a record of its own.
        checkDebtLoanDifference(sTransaction);
        // Read after the check, because the check replaces or clears this field.
        FinanceTransaction difference = sTransaction.tranDebtLoadDifferent;
        // The original is saved with onSaveComplete and the caller's listener; the split is saved
        // as a new record with no origin and no callbacks, so only the original's result reaches
        // the view.
        model.onSaveTransaction(transactionOrigin, sTransaction, this::onSaveComplete, listener);
        if (difference != null) {
            model.onSaveTransaction(null, difference, null, null);
        }
    }


    public void refreshDefaultUI(FinanceTransaction newTransaction) {
        try {
            // Errors from the reset are logged, not passed to the caller.
            model.resetTransactionAfterSave(newTransaction);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddAdjustmentPresenter refreshUIDefault");
        }

    }

    /**
     * Unlike the plain setters below, the category goes through the model before the view shows
     * suggestions.
     */
    public void applyCategory(FinanceTransaction currentTransaction, IncomeExpenseCategory category) {
        model.setCategoryOnTransaction(currentTransaction, category);
        view.showSuggestions();
    }

    public void setPayee(FinanceTransaction currentTransaction, String payee) {
        currentTransaction.setPayee(payee);
        view.showEmptyState();
    }

    public void setGiver(FinanceTransaction currentTransaction, String giver) {
        currentTransaction.setGiver(giver);
        view.clearSuggestions();
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public List<WithPerson> getWithPersons(FinanceTransaction detail, boolean isDefault) {
        // Delegates to the model and passes isDefault through unchanged.
        return model.getListWithPersonByTransactionID(detail, isDefault);
    }
}
