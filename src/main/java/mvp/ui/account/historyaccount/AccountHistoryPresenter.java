/*
 * Presents one account's transaction history. It forwards searches and summaries to
 * AccountHistoryModel, starts worker threads that reload the history or recalculate the balance,
 * and edits the row list the adapter shows. Each worker runnable holds the view only through a
 * WeakReference and reports back on its own thread through an AccountHistoryView callback, so a
 * view that has been collected gets no callback. showTransactionList prepends a summary row of
 * view type 8, and getTransactionGroup makes group rows of view type 6. Deleting, duplicating and
 * building a debt/loan transaction run directly on the caller's thread.
 */
package mvp.ui.account.historyaccount;

import android.content.Context;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.MoneyIncomeExpenseEntity;
import com.cyretro.finance.model.TransactionGroupV2;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AccountHistoryView;
import unnamed.BasePresenter;
import unnamed.NoOpLogger;
import unnamed.TransactionDao;
import unnamed.TransactionListResult;
import org.greenrobot.eventbus.Subscribe;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The view, model and context fields used throughout are inherited from BasePresenter, not
 * declared here.
 */
public class AccountHistoryPresenter extends BasePresenter<AccountHistoryView, AccountHistoryModel> implements AccountHistoryContract {

    public AccountHistoryPresenter(AccountHistoryView view) {
        super(view);
    }

    @Override
    public AccountHistoryModel createModel() {
        return new AccountHistoryModel();
    }

    /**
     * Always returns null, so adjustTransactionAmount never fills in a category. Callers must
     * cope with a transaction that has no category fields set.
     */
    public IncomeExpenseCategory getIncomeExpenseCategory(String incomeExpenseCategoryID) {
        return null;
    }


    //////////////////////////////SUBSCRIBE/////////////////////////
    @Subscribe
    public void onEvent(AccountHistoryModel.EmptyMarker event) {
        super.onEvent(event);
    }

    @Subscribe
    public void onEvent(AccountHistoryModel.SearchResultEvent event) {
        // Under EventBus's default thread mode this runs on the thread that posted the event, so
        // onSearchDataDone may be called off the main thread.
        super.onEvent(event);
        if (event != null) {
            view.onSearchDataDone(event.results);
        }
    }

    @Subscribe
    public void onEvent(AccountHistoryModel.EmptyHolder event) {
        super.onEvent(event);
    }
    /////////////////////////////////////////////////////////////

    /**
     * Lấy thông tin thu chi của tai khoản
     *
     * @param selectedAccount
     * @param fromDate
     * @param toDate
     */
    public MoneyIncomeExpenseEntity getMoneyIncomeExpense(Account selectedAccount, Date fromDate, Date toDate, CommonEnum.TransactionFilterScope historyFilterType) {
        // Passes straight to the model. The result may be null, and showTransactionList
        // checks for that before using it.
        return model.getMoneyIncomeExpense(selectedAccount, fromDate, toDate, historyFilterType);
    }


    /**
     * Tính lại số duw
     *
     * @param selectedAccount
     * @param analysisFinanceSelectDateItem
     * @param presenterDate
     */
    @Override
    public void showAnalysisTransactions(Account selectedAccount, AnalysisFinanceSelectDateItem analysisFinanceSelectDateItem, Date presenterDate) {
        // Only creating and starting the thread is inside this try. Errors during the
        // recalculation itself are caught and logged inside CalculateBalanceRunnable.run.
        try {
            new Thread(new CalculateBalanceRunnable(
                    selectedAccount,
                    analysisFinanceSelectDateItem,
                    context,
                    view,
                    model
            )).start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryPresenter  calculateBalance");
        }
    }

    /**
     * Lay danh sach giao dich
     *
     * @param selectedAccount
     * @param keyword
     * @param fromDate
     * @param toDate
     * @param listLineSelectDate
     */
    @Override
    public void showTransactionsForAccount(Account selectedAccount, String keyword, Date fromDate, Date toDate, List<FinanceTransaction> listLineSelectDate, CommonEnum.TransactionFilterScope historyFilterType) {
        model.searchTransaction(selectedAccount, keyword, fromDate, toDate, listLineSelectDate, historyFilterType);
    }

    /**
     * Xử lý bản ghi sau khi
     *
     * @param account
     * @param listTransaction
     * @param fromDate
     * @param toDate
     * @param hideCategory
     */
    @Override
    public void showTransactionList(Account account, List<FinanceTransaction> listTransaction, Date fromDate, Date toDate, boolean hideCategory, CommonEnum.TransactionFilterScope historyFilterType) {
        try {
            // A list of zero or one rows gets no summary row. The instanceof test on the first row
            // stops a second call on the same list from inserting a second summary.
            if (listTransaction.size() > 1) {
                if (listTransaction.get(0) instanceof MoneyIncomeExpenseEntity == false) {
                    MoneyIncomeExpenseEntity moneyIncomeExpenseEntity = null;
                    // With hideCategory the totals are summed from the rows already in the list.
                    // Otherwise the model computes them for the account, date range and filter
                    // scope.
                    if (hideCategory) {
                        double totalExpense = 0, totalIncome = 0;
                        for (int i = 0; i < listTransaction.size(); i++) {
                            FinanceTransaction transaction = listTransaction.get(i);
                            // Rows of type INCOME, BALANCE or TRANSFER with a positive movement
                            // count as income. The continue keeps such a row from also being
                            // tested as an expense.
                            if ((transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue() || transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() || transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) && transaction.getMovementAmount() > 0) {
                                totalIncome += transaction.getMovementAmount();
                                continue;
                            }
                            // By Java precedence this reads EXPENSE, or else BALANCE/TRANSFER with
                            // movement <= 0. So an EXPENSE row counts whatever its sign, and an
                            // INCOME row with movement <= 0 counts nowhere. Expense sums the
                            // signed movements: rows INCOME +100, TRANSFER -30 and EXPENSE -50
                            // give income 100 and expense -80.
                            if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() || (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() || transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) && transaction.getMovementAmount() <= 0) {

                                totalExpense += transaction.getMovementAmount();
                            }
                        }
                        moneyIncomeExpenseEntity = new MoneyIncomeExpenseEntity();
                        moneyIncomeExpenseEntity.setTotalExpense(totalExpense);
                        moneyIncomeExpenseEntity.setTotalIncome(totalIncome);
                    } else {
                        moneyIncomeExpenseEntity = getMoneyIncomeExpense(account, fromDate, toDate, historyFilterType);
                    }
                    if (moneyIncomeExpenseEntity != null) {
                        // View type 8 marks the summary row for the adapter. It must stay
                        // different from the group row type 6 set in getTransactionGroup.
                        moneyIncomeExpenseEntity.setViewType(8);
                        moneyIncomeExpenseEntity.setCurrencyCode(account.getCurrencyCode());
                        // The caller's list is changed in place. The summary becomes index 0 and
                        // every other row moves down by one.
                        listTransaction.add(0, moneyIncomeExpenseEntity);
                    }
                }
            }
        } catch (Exception ex) {
            // A null list ends up here. The error is logged and nothing is returned or rethrown.
            CommonUtils.logException(ex, "AccountHistoryPresenter calculateAndDisplayMoney");
        }
    }

    /**
     * Receives the outcome of deleteTransactions from showAffectedHistory.
     */
    public interface DeleteCallback {
        void onDeleted(boolean isSuccess);
    }

    /**
     * Xóa giao dich ghi chéo
     *
     * @param lstTransaction
     */
    @Override
    public void showAffectedHistory(ArrayList<FinanceTransaction> lstTransaction, DeleteCallback callback) {
        try {
            // The delete runs on the caller's thread, so a call from the main thread waits for the
            // database.
            TransactionDao transactionDao = new TransactionDao(context);
            boolean isSuccess = transactionDao.deleteTransactions(lstTransaction);

            // The callback hears the result before the sync and broadcast start. It is not called
            // at all if deleteTransactions throws.
            if (callback != null) {
                callback.onDeleted(isSuccess);
            }

            if (isSuccess) {
                // đẩy dữ liệu lên server
                SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                transactionDao.raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Delete);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryPresenter  deleteTransaction");
        }
    }


    @Override
    public void removeTransaction(FinanceTransaction transaction) {
        try {
            // Asks the model to insert a duplicate of the given transaction and tells the view
            // whether it worked. If an exception is thrown, neither view callback is called.
            boolean isSuccess = model.insertDuplicateTransaction(transaction);
            if (isSuccess) {
                view.onInsertTransactionDuplicateSuccess();
            } else {
                view.onInsertTransactionDuplicateFail();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryPresenter insertTransactionDuplicate");
        }
    }

    /**
     * Tạo ghi chéo vay nợ
     *
     * @param financeTransaction
     * @param amount
     */
    @Override
    public FinanceTransaction adjustTransactionAmount(FinanceTransaction financeTransaction, double amount) {
        // Created before the try, so a failure part way through still returns this object with
        // only the fields set so far. A null financeTransaction gives one with just
        // isTranDebtLoadDifferent set.
        FinanceTransaction newTransaction = new FinanceTransaction();
        try {
            newTransaction.isTranDebtLoadDifferent = true;
            newTransaction.setAmount(amount);
            newTransaction.setAccountID(financeTransaction.getAccountID());
            newTransaction.setAccountName(financeTransaction.getAccountName());
            newTransaction.setAccountCategoryID(financeTransaction.getAccountCategoryID());
            // Dated three seconds after CommonUtils' current date; for example, 10:00:00 becomes
            // 10:00:03.
            Calendar c = Calendar.getInstance();
            c.setTime(CommonUtils.getCurrentDate());
            c.add(Calendar.SECOND, 3);
            newTransaction.setTransactionDate(c.getTime());
            String description = "";
            IncomeExpenseCategory incomeExpenseCategory = null;
            // A ThuNo source produces an INCOME with the related person as giver. Any other
            // dictionary key produces an EXPENSE with that person as payee. Either way the
            // description is a string resource formatted with the related person.
            if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                newTransaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                description = String.format(context.getString(R.string.transaction_grant_loan_content), financeTransaction.getRelatedPerson());
                newTransaction.setGiver(financeTransaction.getRelatedPerson());
                String incomeCategoryID = UserSettings.getKeyCategoryIdIncome();
                incomeExpenseCategory = getIncomeExpenseCategory(incomeCategoryID);
            } else {
                newTransaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                description = String.format(context.getString(R.string.transaction_pay_content), financeTransaction.getRelatedPerson());
                newTransaction.setPayee(financeTransaction.getRelatedPerson());
                String expenseCategoryID = UserSettings.getKeyCategoryIdExpense();
                incomeExpenseCategory = getIncomeExpenseCategory(expenseCategoryID);
            }
            if (incomeExpenseCategory != null) {
                newTransaction.setIncomeExpenseCategory(incomeExpenseCategory);
                newTransaction.setIncomeExpenseCategoryID(incomeExpenseCategory.getIncomeExpenseCategoryID());
                newTransaction.setIncomeExpenseCategoryName(incomeExpenseCategory.getIncomeExpenseCategoryName());
                newTransaction.setCategoryIconName(incomeExpenseCategory.getImageName());
                newTransaction.setDictionaryKey(incomeExpenseCategory.getDictionaryKey());
            }
            newTransaction.setDescription(description);
            newTransaction.setAddress(financeTransaction.getAddress());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryPresenter setNewTransactionDebtLoan");
        }
        return newTransaction;
    }

    @Override
    public TransactionGroupV2 getTransactionGroup() {
        // Returns a new object on each call, marked with view type 6 for the adapter.
        TransactionGroupV2 groupTransaction = new TransactionGroupV2();
        groupTransaction.setViewType(6);
        return groupTransaction;
    }

    /**
     * Nap ghi chép
     */
    @Override
    public void loadTransactionsByPeriod(Account selectedAccount, Date presenterDate, Date fromDate, Date toDate, CommonEnum.TransactionFilterScope historyFilterType) {
        // Each call starts a new thread, and nothing cancels or orders earlier ones. Results from
        // overlapping calls can therefore reach the view in any order.
        try {
            new Thread(new LoadDataRunnable(
                    selectedAccount,
                    presenterDate,
                    fromDate,
                    toDate,
                    view,
                    model,
                    historyFilterType
            )).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryPresenter loadExcludeReportTransaction");
        }
    }

    /**
     * Nap ghi chép
     */
    @Override
    public void showTransactionsByDate(Account selectedAccount, Date presenterDate, Date fromDate, Date toDate, CommonEnum.TransactionFilterScope historyFilterType) {
        try {
            new Thread(new LoadMoreRunnable(
                    selectedAccount,
                    presenterDate,
                    fromDate,
                    toDate,
                    view,
                    model,
                    historyFilterType
            )).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryPresenter doLoadDataMore");
        }
    }

    /**
     * Same work as loadTransactionsByPeriod, but the result goes to
     * onExcludeReportLoadMore instead of onAllDataLoadMore.
     */
    @Override
    public void showTransactionsByPeriod(Account selectedAccount, Date presenterDate, Date fromDate, Date toDate, CommonEnum.TransactionFilterScope historyFilterType) {
        try {
            new Thread(new LoadExcludeReportRunnable(
                    selectedAccount,
                    presenterDate,
                    fromDate,
                    toDate,
                    view,
                    model,
                    historyFilterType
            )).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryPresenter loadExcludeReportTransaction");
        }
    }

    /**
     * Luồng lấy lại dư
     */
    public static class CalculateBalanceRunnable implements Runnable {
        public Account selectedAccount;
        public AnalysisFinanceSelectDateItem analysisFinanceSelectDateItem;
        public WeakReference<AccountHistoryView> presenterRef;
        public AccountHistoryModel model;
        public WeakReference<Context> contextRef;

        public CalculateBalanceRunnable(Account selectedAccount, AnalysisFinanceSelectDateItem analysisFinanceSelectDateItem, Context context, AccountHistoryView presenter, AccountHistoryModel model) {
            this.selectedAccount = selectedAccount;
            this.analysisFinanceSelectDateItem = analysisFinanceSelectDateItem;
            this.model = model;
            // The context and view are held weakly so this thread does not keep them alive; the
            // model is held strongly.
            contextRef = new WeakReference<>(context);
            presenterRef = new WeakReference<AccountHistoryView>(
                    presenter);
        }

        @Override
        public void run() {
            try {
                if (this.selectedAccount != null) {
                    NoOpLogger.log("CalulateBalance", "B\u1eaft \u0111\u1ea7u l\u1ea5y h\u1ebft ghi ch\u00e9p");
                    // Kiểm tra xem có cần chọn lại số dư ko
                    TransactionDao transactionDao = new TransactionDao(contextRef.get());
                    // The recalculation runs on this worker thread and must finish before the
                    // history is read, so the reloaded rows carry the recalculated balances.
                    boolean isSuccess = CommonUtils.recalculateBalanceForAccount(contextRef.get(), selectedAccount, transactionDao);

                    if (isSuccess) {
                        String searchString = "";
                        // The history is filtered by a search string built from the account ID
                        // when the account has one.
                        if (CommonUtils.isNullOrEmpty(searchString) && !TextUtils.isEmpty(selectedAccount.getAccountID())) {
                            searchString = model.buildSearchString(selectedAccount.getAccountID());
                        }
                        // Unlike the other runnables, this one reads the range from the date item
                        // and calls getTransactionHistory with a null fourth argument, without the
                        // filter scope.
                        TransactionListResult transactionListResult = model.getTransactionHistory(selectedAccount, analysisFinanceSelectDateItem.getFromDate(), analysisFinanceSelectDateItem.getToDate(), null, searchString);
                        // The view callback runs here on the worker thread, not on the main
                        // thread.
                        if (presenterRef.get() != null) {
                            presenterRef.get().onInclueReportLoadMore(transactionListResult);
                        }
                    } else {
                        if (presenterRef.get() != null) {
                            presenterRef.get().onLoadDataMoreDoneFail();
                        }
                    }
                } else {
                    if (presenterRef.get() != null) {
                        presenterRef.get().onLoadDataMoreDoneFail();
                    }
                }
            } catch (Exception ex) {
                // Errors are only logged, so the view receives neither the success nor the failure
                // callback.
                CommonUtils.logException(ex, "RunnableCalculateBalance  run");
            }
        }
    }

    /**
     * Luồng nap ghi chép
     */
    public static class LoadDataRunnable implements Runnable {
        public Account selectedAccount;
        public Date presenterDate;
        public Date fromDate;
        public Date toDate;
        public WeakReference<AccountHistoryView> presenterRef;
        public AccountHistoryModel model;
        public CommonEnum.TransactionFilterScope historyFilterType;

        public LoadDataRunnable(Account selectedAccount, Date presenterDate, Date fromDate, Date toDate, AccountHistoryView presenter, AccountHistoryModel model, CommonEnum.TransactionFilterScope historyFilterType) {
            this.selectedAccount = selectedAccount;
            this.presenterDate = presenterDate;
            this.fromDate = fromDate;
            this.historyFilterType = historyFilterType;
            this.toDate = toDate;
            presenterRef = new WeakReference<AccountHistoryView>(
                    presenter);
            this.model = model;
        }

        @Override
        public void run() {
            try {
                if (this.selectedAccount != null) {
                    String searchString = "";
                    if (CommonUtils.isNullOrEmpty(searchString) && !TextUtils.isEmpty(selectedAccount.getAccountID())) {
                        searchString = model.buildSearchString(selectedAccount.getAccountID());
                    }
                    // Both the query and the view callback below run on this worker thread.
                    TransactionListResult transactionListResult = model.getTransactionHistoryByType(selectedAccount, presenterDate, fromDate, toDate, searchString, historyFilterType);
                    if (presenterRef.get() != null) {
                        // Only this runnable reports through onAllDataLoadMore.
                        // LoadMoreRunnable uses onInclueReportLoadMore for the same query.
                        presenterRef.get().onAllDataLoadMore(transactionListResult);
                    }
                } else {
                    if (presenterRef.get() != null) {
                        presenterRef.get().onLoadDataMoreDoneFail();
                    }
                }
            } catch (Exception ex) {
                // An exception leaves the view without any callback.
                CommonUtils.logException(ex, "RunnbalLoadDataMore  run");
            }
        }
    }

    /**
     * Luồng nap ghi chép
     */
    public static class LoadExcludeReportRunnable implements Runnable {
        public Account selectedAccount;
        public Date presenterDate;
        public Date fromDate;
        public Date toDate;
        public WeakReference<AccountHistoryView> presenterRef;
        public AccountHistoryModel model;
        public CommonEnum.TransactionFilterScope historyFilterType;

        public LoadExcludeReportRunnable(Account selectedAccount, Date presenterDate, Date fromDate, Date toDate, AccountHistoryView presenter, AccountHistoryModel model, CommonEnum.TransactionFilterScope historyFilterType) {
            this.selectedAccount = selectedAccount;
            this.presenterDate = presenterDate;
            this.fromDate = fromDate;
            this.historyFilterType = historyFilterType;
            this.toDate = toDate;
            presenterRef = new WeakReference<AccountHistoryView>(
                    presenter);
            this.model = model;
        }

        @Override
        public void run() {
            try {
                if (this.selectedAccount != null) {
                    String searchString = "";
                    if (CommonUtils.isNullOrEmpty(searchString) && !TextUtils.isEmpty(selectedAccount.getAccountID())) {
                        searchString = model.buildSearchString(selectedAccount.getAccountID());
                    }
                    TransactionListResult transactionListResult = model.getTransactionHistoryByType(selectedAccount, presenterDate, fromDate, toDate, searchString, historyFilterType);
                    if (presenterRef.get() != null) {
                        presenterRef.get().onExcludeReportLoadMore(transactionListResult);
                    }
                } else {
                    if (presenterRef.get() != null) {
                        presenterRef.get().onLoadDataMoreDoneFail();
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnbalLoadDataMore  run");
            }
        }
    }

    /**
     * Has the same fields and query as LoadDataRunnable. Its success callback is
     * onInclueReportLoadMore.
     */
    public static class LoadMoreRunnable implements Runnable {
        public Account selectedAccount;
        public Date presenterDate;
        public Date fromDate;
        public Date toDate;
        public WeakReference<AccountHistoryView> presenterRef;
        public AccountHistoryModel model;
        public CommonEnum.TransactionFilterScope historyFilterType;

        public LoadMoreRunnable(Account selectedAccount, Date presenterDate, Date fromDate, Date toDate, AccountHistoryView presenter, AccountHistoryModel model, CommonEnum.TransactionFilterScope historyFilterType) {
            this.selectedAccount = selectedAccount;
            this.presenterDate = presenterDate;
            this.fromDate = fromDate;
            this.historyFilterType = historyFilterType;
            this.toDate = toDate;
            presenterRef = new WeakReference<AccountHistoryView>(
                    presenter);
            this.model = model;
        }

        @Override
        public void run() {
            try {
                if (this.selectedAccount != null) {
                    String searchString = "";
                    if (CommonUtils.isNullOrEmpty(searchString) && !TextUtils.isEmpty(selectedAccount.getAccountID())) {
                        searchString = model.buildSearchString(selectedAccount.getAccountID());
                    }
                    TransactionListResult transactionListResult = model.getTransactionHistoryByType(selectedAccount, presenterDate, fromDate, toDate, searchString, historyFilterType);
                    if (presenterRef.get() != null) {
                        presenterRef.get().onInclueReportLoadMore(transactionListResult);
                    }
                } else {
                    if (presenterRef.get() != null) {
                        presenterRef.get().onLoadDataMoreDoneFail();
                    }
                }
            } catch (Exception ex) {
                // As in the other runnables, an exception here is logged and the view gets no
                // callback.
                CommonUtils.logException(ex, "RunnbalLoadDataMore  run");
            }
        }
    }
}
