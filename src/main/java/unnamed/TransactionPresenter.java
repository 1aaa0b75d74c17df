/*
 * Presenter that routes transaction-list requests to TransactionModel and passes the results to
 * the view. The four paged loads (bank-filtered, all, exclude-report and include-report) each pass
 * a callback that forwards the page and its date to the matching view method. Each callback also
 * passes a flag that is true when the request's date argument was null, and the newest callback of
 * each kind is kept in a field. Search results come back separately through a subscribed
 * SearchResult event. The presenter also builds debt and loan adjustment transactions, inserts a
 * duplicated transaction, and deletes transactions through TransactionDao, followed by a sync and
 * a change broadcast on success.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.MoneyIncomeExpenseEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;

public class TransactionPresenter extends BasePresenter<TransactionListView, TransactionModel> implements TransactionHistoryContract {

    // The loads hold their callbacks weakly: the presenter holds the last of each kind, so a collection
    // during a load drops no page.
    private TransactionModel.TransactionsLoadedCallback bankCallback, allCallback, excludeCallback, includeCallback;

    public TransactionPresenter(TransactionListView view) {
        super(view);
    }

    @Override
    public TransactionModel createModel() {
        return new TransactionModel();
    }

    @Override
    public void loadBankTransactions(
            BankAccountInfo bankAccountInfo,
            List<Integer> accountIds,
            Date filterFromDate,
            Date filterToDate,
            Date reportFromDate,
            CommonEnum.TransactionFilterScope scope) {
        // Unlike the other loads, this call has no try/catch, so an exception from the model
        // reaches the caller.
        TransactionModel m = this.model;
        m.getFilterBankTransactions(
                bankAccountInfo, accountIds,
                filterFromDate, filterToDate, reportFromDate,
                scope, this.context,
                bankCallback = new TransactionModel.TransactionsLoadedCallback() {
                    @Override
                    public void onTransactionsLoaded(ArrayList<FinanceTransaction> transactions, Date loadedDate) {
                        // The flag is true only when no filter start date was given.
                        view.onLoadMoreDataDone(transactions, loadedDate, filterFromDate == null);
                    }
                });
    }

    @Override
    public void prepareSearchData(ArrayList<FinanceTransaction> transactions, CommonEnum.TransactionFilterScope scope) {
        try {
            // Nothing is returned here; failures are only logged.
            model.loadAllTransaction(transactions, scope);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListPresenter loadAllTransaction");
        }
    }

    @Override
    public void insertTransaction(FinanceTransaction financeTransactions) {
        try {
            // Only a boolean result reaches the view; an exception is reported to the view as a
            // failure.
            boolean resultInsert = this.model.insertTransactionDuplicate(financeTransactions);
            if (resultInsert) {
                this.view.insertTransactionDuplicateSuccess();
            } else {
                this.view.insertTransactionDuplicateFailed();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WriteGenericPresenter insertTransactionDuplicate");
            this.view.insertTransactionDuplicateFailed();
        }
    }

    @Override
    public void loadTransactions(Date date, Date dateTo, Date dateFrom, CommonEnum.TransactionFilterScope transactionScope, boolean isFilter) {
        try {
            this.model.getTransactionsFromDate(date, dateTo, dateFrom, allCallback = new TransactionModel.TransactionsLoadedCallback() {
                @Override
                public void onTransactionsLoaded(ArrayList<FinanceTransaction> transactions, Date dateNext) {
                    // As in the bank load, the flag marks a request made with a null date, and
                    // that date is captured from the method argument.
                    view.onLoadMoreDataDone(transactions, dateNext, date == null);
                }
            }, transactionScope, isFilter);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListPresenter loadMoreData");
        }
    }

    @Override
    public void loadExcludeReportTransactions(Date date, Date dateTo, Date dateFrom, CommonEnum.TransactionFilterScope transactionScope) {
        try {
            this.model.loadExcludeReportTransaction(date, dateTo, dateFrom, excludeCallback = new TransactionModel.TransactionsLoadedCallback() {
                @Override
                public void onTransactionsLoaded(ArrayList<FinanceTransaction> transactions, Date dateFinal) {
                    // Pages of this kind go to a separate view method, so exclude-report results
                    // never reach onLoadMoreDataDone.
                    view.onLoadMoreExcludeReportDataDone(transactions, dateFinal, date == null);
                }
            }, transactionScope);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListPresenter loadExcludeReportTransaction");
        }
    }

    @Override
    public void loadIncludeReportTransactions(Date date, Date dateTo, Date dateFrom, CommonEnum.TransactionFilterScope transactionScope) {
        try {
            this.model.loadTransactionsFromDate(date, dateTo, dateFrom, includeCallback = new TransactionModel.TransactionsLoadedCallback() {
                @Override
                public void onTransactionsLoaded(ArrayList<FinanceTransaction> transactions, Date dateFinal) {
                    // Include-report pages use their own view method, again flagged by a null
                    // request date.
                    view.onLoadMoreIncludeReportDataDone(transactions, dateFinal, date == null);
                }
            }, transactionScope);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListPresenter loadIncludeReportTransaction");
        }
    }

    @Override
    public MoneyIncomeExpenseEntity getIncomeExpenseHeader(Date dateFrom, Date dateTo, CommonEnum.TransactionFilterScope transactionScope) {
        // Not guarded, so model exceptions propagate to the caller.
        return this.model.getMoneyIncomeExpense(dateFrom, dateTo, transactionScope);
    }

    @Override
    public FinanceTransaction createAdjustmentTransaction(FinanceTransaction financeTransaction, double amount) {
        // Returned even when building fails part-way, so a caller may receive a partly filled
        // transaction.
        FinanceTransaction mTran = new FinanceTransaction();;
        try {

            mTran.isTranDebtLoadDifferent = true;
            mTran.setAmount(amount);
            mTran.setAccountID(financeTransaction.getAccountID());
            mTran.setAccountName(financeTransaction.getAccountName());
            mTran.setAccountCategoryID(financeTransaction.getAccountCategoryID());

            Calendar transactionTime = Calendar.getInstance();
            transactionTime.setTime(CommonUtils.getCurrentDate());
            // The timestamp is the current date plus three seconds; for example, 10:00:00 becomes
            // 10:00:03.
            transactionTime.add(Calendar.SECOND, 3);
            Date transactionDate = transactionTime.getTime();

            mTran.setTransactionDate(transactionDate);

            String tranName = "";

            IncomeExpenseCategory category = null;
            // A ThuNo key yields an income entry with the related person as giver and the income
            // category from settings. Any other key yields an expense entry with that person as
            // payee and the expense category.
            if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                // I've borrowed money from somebody else
                mTran.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                // The resource string is used as a format pattern whose placeholder receives the
                // related person.
                tranName = String.format(context.getString(R.string.borrow_money_from_somebody), financeTransaction.getRelatedPerson());
                mTran.setGiver(financeTransaction.getRelatedPerson());

                category = getCategoryById(UserSettings.getKeyCategoryIdIncome());
            } else {
                // I lent someone money
                mTran.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                tranName = String.format(context.getString(R.string.lend_money_for_somebody), financeTransaction.getRelatedPerson());
                mTran.setPayee(financeTransaction.getRelatedPerson());

                category = getCategoryById(UserSettings.getKeyCategoryIdExpense());
            }

            // When the configured id finds no category, or the lookup fails and returns null, the
            // category fields stay unset.
            if (category != null) {
                mTran.setIncomeExpenseCategory(category);
                mTran.setIncomeExpenseCategoryID(category.getIncomeExpenseCategoryID());
                mTran.setIncomeExpenseCategoryName(category.getIncomeExpenseCategoryName());
                mTran.setCategoryIconName(category.getImageName());
                mTran.setDictionaryKey(category.getDictionaryKey());
            }

            mTran.setDescription(tranName);
            mTran.setAddress(financeTransaction.getAddress());

        } catch (Exception ex) {
            CommonUtils.logException(ex, "WriteGenericFragment setNewTransactionDebtLoan");
        }
        return mTran;
    }

    @Override
    public void search(String text, ArrayList<FinanceTransaction> transArrayList, CommonEnum.TransactionFilterScope transactionScope) {
        try {
            // Any scope other than these three starts no search.
            if(transactionScope == CommonEnum.TransactionFilterScope.ALL_TRANSACTION){
                model.searchAllTransaction(text,transArrayList);
            } else if (transactionScope == CommonEnum.TransactionFilterScope.EXCLUDE_REPORT_TRANSACTION){
                model.searchExcludeReportTransaction( text,transArrayList);
            } else if (transactionScope == CommonEnum.TransactionFilterScope.INCLUDE_REPORT_TRANSACTION){
                model.searchIncludeReportTransaction(text,transArrayList);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListPresenter searchTransaction");
        }
    }

    /**
     * Returns null after logging when the lookup throws, and createAdjustmentTransaction handles
     * that null.
     */
    public IncomeExpenseCategory getCategoryById(String categoryId) {
        try {
            return model.getIncomeExpenseCategoryById(categoryId);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddExpenseIncomePresenter getCategoryById");
        }
        return null;
    }

    @Subscribe
    public void onEvent(TransactionModel.SearchResult event) {
        // Called for every SearchResult posted on the event bus, and it does not check which scope
        // started the search.
        this.view.onSearchDataDone(event.transactions);
    }

    @Override
    public void deleteTransactions(final ArrayList<FinanceTransaction> transactions, DeleteCallback callback) {
        // notified stops the callback from getting a second answer: if it already received the
        // result and sync or broadcast then throws, no false follows.
        boolean notified = false;
        try {
            TransactionDao transactionDao = new TransactionDao(context);
            boolean result = transactionDao.deleteTransactions(transactions);
            if (callback != null) {
                notified = true;
                callback.onDeleteResult(result);
            }
            if (result) {
                // Sync and the data-changed broadcast run only after a successful delete, and only
                // after the callback has been told.
                SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                transactionDao.raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Delete);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListPresenter  deleteTransaction");
            if (callback != null && !notified) {
                callback.onDeleteResult(false);
            }
        }
    }

    /**
     * Receives the delete result once: the DAO's result, or false when an exception occurs before
     * notification.
     */
    public interface DeleteCallback {
        void onDeleteResult(boolean isSuccess);
    }
}
