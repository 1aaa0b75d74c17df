/*
 * Loads, adjusts and searches the transaction history of one account for the account history
 * screen. The history getters read a page from TransactionDao and may pass it through
 * AccountHistoryAdjuster, which recalculates balances once per model and then reloads. They may
 * also append a closing balance row. searchTransaction first caches every transaction of the
 * account, using a background service that calls back into onTransactionsLoaded. It then runs
 * SearchTransactionTask off the main thread, which posts its matches as a SearchResultEvent on the
 * default EventBus. The cached list and its two report partitions are shared state between the
 * load callback and the delayed search.
 */
package mvp.ui.account.historyaccount;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.MoneyIncomeExpenseEntity;
import com.cyretro.finance.model.TransactionGroupV2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import unnamed.BaseModel;
import unnamed.TransactionDao;
import unnamed.TransactionListResult;
import unnamed.TransactionLoadListener;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import org.greenrobot.eventbus.EventBus;

public class AccountHistoryModel extends BaseModel implements TransactionLoadListener {
    /**
     * Full cache of the account's transactions that searches run over; it is replaced only by a
     * non-empty service result or by a non-empty list handed to searchTransaction.
     */
    public ArrayList<FinanceTransaction> allTransactions;
    /**
     * Together with includeReportTransactions this splits allTransactions by
     * checkExcludeReportTransaction, so each cached transaction lands in exactly one of the two
     * lists.
     */
    public ArrayList<FinanceTransaction> excludeReportTransactions;
    public ArrayList<FinanceTransaction> includeReportTransactions;
    /**
     * Set to true when searchTransaction starts the background load; the next searchTransaction
     * call sets it back to false, whether or not the load has finished.
     */
    public boolean isLoading;
    /**
     * Milliseconds the Timer in searchTransaction waits before searching; recomputed on every
     * call.
     */
    public int searchDelay = 0;
    /**
     * Once AccountHistoryAdjuster has recalculated balances and reloaded, this stays true, and
     * every later adjuster on this model skips that work.
     */
    public boolean isDataLoaded;

    @Override
    public void onTransactionsLoaded(ArrayList<FinanceTransaction> results) {
        try {
            // An empty or null result keeps the previous cache, yet both partitions below are
            // still rebuilt from it.
            if (results != null && results.size() > 0) {
                allTransactions = results;
            }
            buildExcludeReportList();
            buildIncludeReportList();
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryModel  onSuccess");
        }
    }

    public final void buildExcludeReportList() {
        try {
            if (excludeReportTransactions == null) {
                excludeReportTransactions = new ArrayList<>();
            }
            // The existing list object is cleared and refilled rather than replaced, so any holder
            // of the reference sees the new contents.
            excludeReportTransactions.clear();
            for (FinanceTransaction account : allTransactions) {
                if (account.checkExcludeReportTransaction()) {
                    excludeReportTransactions.add(account);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListModel getAllExcludeReportTransaction");
        }
    }

    public final void buildIncludeReportList() {
        try {
            if (includeReportTransactions == null) {
                includeReportTransactions = new ArrayList<>();
            }
            includeReportTransactions.clear();
            for (FinanceTransaction account : allTransactions) {
                if (!account.checkExcludeReportTransaction())
                    includeReportTransactions.add(account);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListModel getAllExcludeReportTransaction");
        }
    }

    public TransactionListResult getTransactionHistory(Account account, Date mStartDate, Date mEndDate, Date balanceDate, String searchType) {
        TransactionListResult result = new TransactionListResult();
        try {
            TransactionDao repository = new TransactionDao(appContext);
            // The 60 is passed straight through to the DAO together with the date range, balance
            // date and search type.
            TransactionListResult loaded = repository.loadAccountTransactions(account.getAccountID(), 60, mStartDate, mEndDate, balanceDate, searchType);
            List<FinanceTransaction> transactionList = loaded.transactions;
            if (transactionList.size() > 0) {
                // The start and end dates go into the adjuster's endDate and periodEndDate fields
                // in that order, and loadBalance passes them back in the same order, so any reload
                // covers the same range.
                AccountHistoryAdjuster adjuster = new AccountHistoryAdjuster(account, mStartDate, mEndDate, balanceDate, repository,
                        loaded, transactionList, searchType).loadBalance();
                loaded = adjuster.getResult();
                transactionList = adjuster.getTransactions();
            }
            // Nếu result không có phân trang thì add thêm dòng Hiện có và số tiền của account
            if (loaded.hasChanged && transactionList.size() != 0) {
                if (CommonUtils.compareDates(mStartDate, CommonUtils.getCurrentDate()) == 0) {
                    if (CommonUtils.compareDates(mEndDate, CommonUtils.getMaxDate()) == 0) {
                        TransactionGroupV2 transactionGroupV2 = new TransactionGroupV2();
                        transactionGroupV2.setCurrencyCode(account.getCurrencyCode());
                        transactionGroupV2.setBalanceClosingAmount(account.getAccountInitialBalance());
                        transactionGroupV2.setViewType(5);
                        transactionList.add(transactionList.size(), transactionGroupV2);
                    }
                }
            }

            result.transactions = transactionList;
            result.date = loaded.date;
            result.hasChanged = loaded.hasChanged;
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryModel getListTransactionHistoryAccount");
        }
        // If anything throws, the caller still gets a fresh TransactionListResult with none of the
        // loaded fields copied in.
        return result;
    }

    public TransactionListResult getTransactionHistoryByType(Account account, Date mStartDate, Date mEndDate, Date balanceDate, String searchTextValueHistory, CommonEnum.TransactionFilterScope transactionType) {
        TransactionListResult result = new TransactionListResult();
        try {
            TransactionDao repository = new TransactionDao(appContext);
            TransactionListResult loaded = repository.loadAccountTransactions(account.getAccountID(), 60, mStartDate, mEndDate, balanceDate, searchTextValueHistory, transactionType);
            List<FinanceTransaction> transactionList = loaded.transactions;
            // For the other filter scopes, balances are not recalculated and no closing row is
            // added below, so their lists come back exactly as the DAO returned them.
            if (transactionList.size() > 0 && transactionType == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                AccountHistoryAdjuster adjuster = new AccountHistoryAdjuster(account, mStartDate, mEndDate, balanceDate, repository,
                        loaded, transactionList, searchTextValueHistory).loadBalance();
                loaded = adjuster.getResult();
                transactionList = adjuster.getTransactions();
            }
            // Nếu result không có phân trang thì add thêm dòng Hiện có và số tiền của account
            if (loaded.hasChanged && transactionList.size() != 0) {
                if (CommonUtils.compareDates(mStartDate, CommonUtils.getCurrentDate()) == 0) {
                    if (CommonUtils.compareDates(mEndDate, CommonUtils.getMaxDate()) == 0) {
                        if (transactionType == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                            TransactionGroupV2 transactionGroupV2 = new TransactionGroupV2();
                            transactionGroupV2.setCurrencyCode(account.getCurrencyCode());
                            transactionGroupV2.setBalanceClosingAmount(account.getAccountInitialBalance());
                            transactionGroupV2.setViewType(5);
                            transactionList.add(transactionList.size(), transactionGroupV2);
                        }
                    }
                }
            }

            result.transactions = transactionList;
            result.date = loaded.date;
            result.hasChanged = loaded.hasChanged;
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryModel getListTransactionHistoryAccount");
        }
        return result;
    }

    /*
    Lấy danh sách số tiền thu - chi giao dịch của account trong khoảng thời gian
     */
    public MoneyIncomeExpenseEntity getMoneyIncomeExpense(Account account, Date startDate, Date endDate, CommonEnum.TransactionFilterScope transactionType) {
        try {
            TransactionDao repository = new TransactionDao(appContext);
            // Callers must handle null, which is returned when the DAO call throws.
            return repository.getIncomeExpenseTotals(account.getAccountID(), startDate, endDate, transactionType);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListModel getMoneyIncomeExpense");
            return null;
        }
    }

    public boolean insertDuplicateTransaction(FinanceTransaction transaction) {
        boolean result = false;
        try {
            TransactionDao repository = new TransactionDao(appContext);
            FinanceTransaction relationTransaction = null;
            // The related transaction is copied under a new ID and the duplicate's relationship ID
            // is pointed at that copy before either insert. This way the new pair links to each
            // other instead of to the original partner.
            if (!CommonUtils.isNullOrEmpty(transaction.getRelationshipID())) {
                // Lấy giao dịch liên quan đến giao dịch được sửa hiện tại
                relationTransaction = repository.getTransactionById(transaction.getRelationshipID());
                if (relationTransaction != null) {
                    // New transactionID
                    relationTransaction.setTransactionID(UUID.randomUUID().toString());
                    relationTransaction.setTransactionDate(transaction.getTransactionDate());
                    transaction.setRelationshipID(relationTransaction.getTransactionID());
                }
            }

            // If this insert fails, the related copy is never inserted; if the second insert
            // fails, the first row stays and the method still reports false.
            result = repository.insertTransaction(transaction);

            if (result) {
                if (relationTransaction != null) {
                    result = repository.insertTransaction(relationTransaction);
                }
            }

            // Sync runs after the inserts whatever their result, but it is skipped if an exception
            // was thrown earlier.
            SynchronizeDataController.getInstance(appContext).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
        } catch (Exception e) {
            CommonUtils.logException(e, "WriteGenericModel insertTransactionDuplicate");
        }
        return result;
    }

    public void searchTransaction(Account account, String stringSearch, Date mStartDate, Date mEndDate, List<FinanceTransaction> transactionList, CommonEnum.TransactionFilterScope transactionType) {
        try {
            // A load is started only when no search is already loading and the cache is empty; a
            // call made while loading just clears the flag and searches at once.
            if (!isLoading) {
                if (allTransactions == null || allTransactions.size() == 0) {
                    isLoading = true;
                    Intent intent = new Intent(MISAApplication.getAppContext(), GetAllTransactionToAccountIntentService.class);
                    intent.putExtra("ACCOUNTID", account.getAccountID());
                    // transactionListener is a static field, so only the most recently started search
                    // receives onTransactionsLoaded.
                    GetAllTransactionToAccountIntentService.transactionListener = this;
                    MISAApplication.getAppContext().startService(intent);
                    // Until the service answers, the caller's list serves as the cache so the
                    // delayed search has something to scan.
                    if (transactionList != null && transactionList.size() > 0) {
                        allTransactions = (ArrayList<FinanceTransaction>) transactionList;
                    }
                } else {
                    isLoading = false;
                }
            } else {
                isLoading = false;
            }

            // Give the background load time to finish before searching
            if (isLoading)
                searchDelay = 1000;
            else
                searchDelay = 0;

            (new Timer()).schedule(new TimerTask() {
                @Override
                public void run() {
                    // The list fields are read when the timer fires, not when it is scheduled, so
                    // a cache replaced by onTransactionsLoaded during the delay is the one
                    // searched. A scope other than these three starts no search.
                    if (transactionType == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                        (new SearchTransactionTask(mStartDate, mEndDate, allTransactions, appContext))
                                .execute(stringSearch);
                    } else if (transactionType == CommonEnum.TransactionFilterScope.EXCLUDE_REPORT_TRANSACTION) {
                        (new SearchTransactionTask(mStartDate, mEndDate, excludeReportTransactions, appContext))
                                .execute(stringSearch);
                    } else if (transactionType == CommonEnum.TransactionFilterScope.INCLUDE_REPORT_TRANSACTION) {
                        (new SearchTransactionTask(mStartDate, mEndDate, includeReportTransactions, appContext))
                                .execute(stringSearch);
                    }
                }
            }, searchDelay);

        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryModel  searchTransaction");
        }
    }

    /**
     * Inner class, so it reads the model's appContext and isDataLoaded directly.
     */
    public class AccountHistoryAdjuster {
        public Account account;
        public Date balanceDate;
        public TransactionListResult result;
        public TransactionDao repository;
        public String searchText;
        public List<FinanceTransaction> transactions;
        public Date endDate;
        public Date periodEndDate;

        public AccountHistoryAdjuster(Account account, Date endDate, Date periodEndDate, Date balanceDate, TransactionDao repository, TransactionListResult result, List<FinanceTransaction> transactions, String searchText) {
            this.account = account;
            this.balanceDate = balanceDate;
            this.repository = repository;
            this.result = result;
            this.transactions = transactions;
            this.searchText = searchText;
            this.endDate = endDate;
            this.periodEndDate = periodEndDate;
        }

        public AccountHistoryAdjuster loadBalance() {
            if (!isDataLoaded) {
                // A reload happens only when calculateBalance returns true. The reload passes a
                // null balance date, and its result and list then replace the ones given to the
                // constructor.
                if (CommonUtils.calculateBalance(appContext, transactions, account)) {
                    result = repository.loadAccountTransactions(account.getAccountID(), 60, endDate, periodEndDate, null, searchText);
                    transactions = result.transactions;
                    isDataLoaded = true;
                }
            }
            return this;
        }

        public List<FinanceTransaction> getTransactions() {
            return transactions;
        }

        public TransactionListResult getResult() {
            return result;
        }
    }

    /**
     * Returns whatever the DAO's first-transaction-ID lookup gives for the passed account string,
     * using a new DAO each time.
     */
    public String buildSearchString(String account) {
        return new TransactionDao(appContext).getFirstTransactionIdOfAccount(account);
    }

    public static class SearchTransactionTask extends AsyncTask<String, Void, ArrayList<FinanceTransaction>> {

        public Date mStartDate;
        public Date mEndDate;
        public ArrayList<FinanceTransaction> data;
        /**
         * Held weakly so a queued search does not keep the context alive.
         */
        public WeakReference<Context> appContext;

        public SearchTransactionTask(Date mStartDate, Date mEndDate, ArrayList<FinanceTransaction> data, Context appContext) {
            this.mStartDate = mStartDate;
            this.mEndDate = mEndDate;
            this.data = data;
            this.appContext = new WeakReference<>(appContext);
        }

        @Override
        public ArrayList<FinanceTransaction> doInBackground(String... strings) {
            ArrayList<FinanceTransaction> result = null;
            // Diacritics are stripped from the query first, so cached search strings are matched
            // against the plain form.
            String stringSearch = CommonUtils.removeVietnameseSign(strings[0]);
            try {
                result = new ArrayList<>();
                // A blank query, or no data, yields an empty list rather than null, so subscribers
                // always receive a list.
                if (!TextUtils.isEmpty(stringSearch)) {
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            FinanceTransaction transaction = data.get(i);
                            String searchString = transaction.getSearchString();
                            // Transactions without a cached search string get one built on the
                            // spot from the context; that string is only compared here, never
                            // stored.
                            if (TextUtils.isEmpty(searchString)) {
                                if (CommonUtils.getTransactionSearchString(appContext.get(), transaction).contains(CommonUtils.removeVietnameseSign(stringSearch.trim()))) {
                                    if (AccountHistoryModel.isInDateRange(transaction, mStartDate, mEndDate)) {
                                        // Matches are marked for the search view type on the
                                        // shared transaction objects themselves, so the cached
                                        // lists carry these flags afterwards.
                                        transaction.setViewType(4);
                                        transaction.setSearch(true);
                                        result.add(transaction);
                                    }
                                }
                            } else {
                                // The cached-string match is case-sensitive, while the amount
                                // match ignores case. For example, a query of " 50000 " is trimmed
                                // to "50000" and matches a transaction whose search amount is
                                // "50000".
                                if (searchString.contains(stringSearch.trim()) || stringSearch.trim().equalsIgnoreCase(transaction.getSearchAmount())) {
                                    if (AccountHistoryModel.isInDateRange(transaction, mStartDate, mEndDate)) {
                                        transaction.setViewType(4);
                                        transaction.setSearch(true);
                                        result.add(transaction);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionListModel searchTransaction");
            }

            return result;
        }

        @Override
        public void onPostExecute(final ArrayList<FinanceTransaction> result) {
            super.onPostExecute(result);
            // Runs on the main thread after the background work and hands the matches to EventBus
            // subscribers.
            EventBus.getDefault().post(new SearchResultEvent(result));
        }
    }

    public static boolean isInDateRange(FinanceTransaction item, Date mStartDate, Date mEndDate) {
        return isInDateRangeInclusive(item, mStartDate, mEndDate);
    }

    /**
     * Both ends are inclusive, at whatever granularity compareDates uses. A transaction on the end
     * day itself compares equal to mEndDate, returns 0 and is kept. One before mStartDate fails
     * the first clause.
     */
    public static boolean isInDateRangeInclusive(FinanceTransaction item, Date mStartDate, Date mEndDate) {

        return (CommonUtils.compareDates(item.getTransactionDate(), mStartDate) == 1
                || CommonUtils.compareDates(item.getTransactionDate(), mStartDate) == 0)
                && (CommonUtils.compareDates(mEndDate, item.getTransactionDate()) == 1 ||
                CommonUtils.compareDates(mEndDate, item.getTransactionDate()) == 0);
    }

    /**
     * Posted once per finished search; its results list is the task's output as-is.
     */
    public static class SearchResultEvent {
        public ArrayList<FinanceTransaction> results;

        public SearchResultEvent(ArrayList<FinanceTransaction> results) {
            this.results = results;
        }
    }

    public static class EmptyHolder {

    }

    public static class EmptyMarker {

    }
}
