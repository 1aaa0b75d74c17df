/*
 * Loads, partitions and searches finance transactions for a list, doing the database work on newly
 * started threads. The date-range loads fetch up to 60 rows through TransactionDao and hand the
 * list, plus the date of its last view-type-1 row, to a weakly held TransactionsLoadedCallback;
 * the bank load and the bank filter's failure path post back to the main looper, while the other
 * loads call back from the worker thread. The model holds allTransactions and derives
 * include-report and exclude-report subsets from it. Searches run over whichever list the current
 * filter selects and publish a SearchResult on the default EventBus instead of using the callback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.MoneyIncomeExpenseEntity;
import com.cyretro.finance.model.TransactionGroupV2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import v2.mvp.ui.transaction.listmain.GetAllTransactionIntentService;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import org.greenrobot.eventbus.EventBus;

public class TransactionModel extends BaseModel implements GetAllTransactionCallback {
    /**
     * Loads one page of transactions for the given dates on whatever thread runs it, holding
     * context and callback through weak references so the task does not keep them reachable; once
     * the callback has been collected, the result is dropped without notice.
     */
    public static class GetListFromDateTask implements Runnable {
        public WeakReference<Context> contextRef;
        public WeakReference<TransactionsLoadedCallback> callbackRef;
        public Date startDate;
        public Date endDate;
        public Date referenceDate;
        public CommonEnum.TransactionFilterScope filterType;
        public boolean reloadAll;

        public GetListFromDateTask(Date startDate, Date endDate, Date referenceDate,
                Context context, TransactionsLoadedCallback weakReference,
                CommonEnum.TransactionFilterScope filterType,
                boolean reloadAll) {
            this.startDate = startDate;
            this.endDate = endDate;
            this.referenceDate = referenceDate;
            this.filterType = filterType;
            this.reloadAll = reloadAll;
            this.contextRef = new WeakReference<>(context);
            this.callbackRef = new WeakReference<>(weakReference);
        }

        @Override
        public void run() {
            try {
                // Page size handed to the DAO; every loader in this class uses the same 60.
                int limit = 60;

                ArrayList<FinanceTransaction> transactionList = new TransactionDao(contextRef.get()).getTransactionList(limit, startDate, endDate, referenceDate, filterType);

                // Only a load without a start date turns a null or empty result into a single
                // TransactionGroupV2 entry with view type 6, so the receiver gets one row instead
                // of none; a load with a start date and an empty list passes that empty list on.
                if (startDate == null && (transactionList == null || transactionList.size() == 0)) {
                    transactionList = new ArrayList<>();
                    FinanceTransaction emptyEntity = new TransactionGroupV2();
                    emptyEntity.setViewType(6);
                    transactionList.add(emptyEntity);
                }

                boolean isLoadedComplete = false;
                // Scans from the end for the last row of view type 1 and passes its transaction
                // date as lastDate; e.g. rows typed [1, 2, 1, 2] give the date of the third row.
                // At most one callback fires, because the loop breaks on the first hit and the
                // fallback below runs only when none was found.
                for (int i = transactionList.size() - 1; i >= 0; i--) {
                    if (transactionList.get(i).getViewType() == 1) {
                        // Callback Load dữ liệu
                        if (callbackRef.get() != null) {
                            callbackRef.get().onTransactionsLoaded(transactionList, transactionList.get(i).getTransactionDate());
                        }
                        isLoadedComplete = true;
                        break;
                    }
                }

                // Reached when no row has view type 1, such as the lone view-type-6 entry, so
                // lastDate is null.
                if (!isLoadedComplete && callbackRef.get() != null) {
                    callbackRef.get().onTransactionsLoaded(transactionList, null);
                }
            } catch (Exception e) {
                // Failures are only logged; unlike FilterBankTransactionsTask, this task sends
                // nothing to the callback when it fails.
                CommonUtils.logException(e, "RunnableGetListTransactionFromDate  run");
            }
        }
    }

    /**
     * Runs the same query, empty-result handling and lastDate scan as GetListFromDateTask, without
     * a reload flag; which rows come back depends only on the filterType the caller passes.
     */
    public static class ExcludeReportTask implements Runnable {
        public WeakReference<Context> contextRef;
        public WeakReference<TransactionsLoadedCallback> callbackRef;
        public Date startDate;
        public Date endDate;
        public Date referenceDate;
        public CommonEnum.TransactionFilterScope filterType;

        public ExcludeReportTask(Date startDate, Date endDate, Date referenceDate,
                Context context, TransactionsLoadedCallback weakReference,
                CommonEnum.TransactionFilterScope filterType) {
            this.startDate = startDate;
            this.endDate = endDate;
            this.referenceDate = referenceDate;
            this.filterType = filterType;
            this.contextRef = new WeakReference<>(context);
            this.callbackRef = new WeakReference<>(weakReference);
        }

        @Override
        public void run() {
            try {
                int limit = 60;

                ArrayList<FinanceTransaction> transactionList = new TransactionDao(contextRef.get()).getTransactionList(limit, startDate, endDate, referenceDate, filterType);

                if (startDate == null && (transactionList == null || transactionList.size() == 0)) {
                    transactionList = new ArrayList<>();
                    FinanceTransaction emptyEntity = new TransactionGroupV2();
                    emptyEntity.setViewType(6);
                    transactionList.add(emptyEntity);
                }

                boolean isLoadedComplete = false;
                for (int i = transactionList.size() - 1; i >= 0; i--) {
                    if (transactionList.get(i).getViewType() == 1) {
                        // Callback Load dữ liệu
                        if (callbackRef.get() != null) {
                            callbackRef.get().onTransactionsLoaded(transactionList, transactionList.get(i).getTransactionDate());
                        }
                        isLoadedComplete = true;
                        break;
                    }
                }

                if (!isLoadedComplete && callbackRef.get() != null) {
                    callbackRef.get().onTransactionsLoaded(transactionList, null);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableSearchTransaction  run");
            }
        }
    }

    /**
     * Same body and log tag as ExcludeReportTask; this is the task started by
     * loadTransactionsFromDate.
     */
    public static class LoadTransactionsTask implements Runnable {
        public WeakReference<Context> contextRef;
        public WeakReference<TransactionsLoadedCallback> callbackRef;
        public Date startDate;
        public Date endDate;
        public Date referenceDate;
        public CommonEnum.TransactionFilterScope filterType;

        public LoadTransactionsTask(Date startDate, Date endDate, Date referenceDate,
                Context context, TransactionsLoadedCallback weakReference,
                CommonEnum.TransactionFilterScope filterType) {

            this.startDate = startDate;
            this.endDate = endDate;
            this.referenceDate = referenceDate;
            this.filterType = filterType;
            this.contextRef = new WeakReference<>(context);
            this.callbackRef = new WeakReference<>(weakReference);
        }

        @Override
        public void run() {
            try {
                int limit = 60;

                ArrayList<FinanceTransaction> transactionList = new TransactionDao(contextRef.get()).getTransactionList(limit, startDate, endDate, referenceDate, filterType);


                if (startDate == null && (transactionList == null || transactionList.size() == 0)) {
                    transactionList = new ArrayList<>();
                    FinanceTransaction emptyEntity = new TransactionGroupV2();
                    emptyEntity.setViewType(6);
                    transactionList.add(emptyEntity);

                }

                boolean isLoadedComplete = false;
                for (int i = transactionList.size() - 1; i >= 0; i--) {
                    if (transactionList.get(i).getViewType() == 1) {
                        // Callback Load dữ liệu
                        if (callbackRef.get() != null) {
                            callbackRef.get().onTransactionsLoaded(transactionList, transactionList.get(i).getTransactionDate());
                        }
                        isLoadedComplete = true;
                        break;
                    }
                }

                if (!isLoadedComplete && callbackRef.get() != null) {
                    callbackRef.get().onTransactionsLoaded(transactionList, null);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableSearchTransaction  run");
            }
        }
    }

    /**
     * Filters a list already in memory by keyword and publishes the matches as a SearchResult on
     * the default EventBus rather than through a callback. Matched entities are flagged in place,
     * so the flags show in every list sharing those objects, such as allTransactions and its
     * subsets.
     */
    public static class SearchTransactionTask implements Runnable {
        public String keyword;
        public WeakReference<Context> contextRef;
        public ArrayList<FinanceTransaction> transactionList;

        public SearchTransactionTask(String _keyword,
                Context context,
                ArrayList<FinanceTransaction> transactionList) {
            this.keyword = _keyword;
            this.transactionList = transactionList;
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                // The keyword is normalized by removeVietnameseSign first; the emptiness check
                // below runs on this normalized text, and trimming happens only afterwards.
                String normalizedKeyword = CommonUtils.removeVietnameseSign(keyword);

                // Posted unchanged, as an empty list without the view-type-6 entry, when the
                // keyword is empty or there is no list to search.
                ArrayList<FinanceTransaction> tempTransactionListList = new ArrayList<>();
                // Kiểm tra xem có nhập vào ký tự không
                if (!TextUtils.isEmpty(normalizedKeyword) &&
                        transactionList != null
                        && transactionList.size() > 0) {
                    // A keyword made only of spaces passes the emptiness check but trims to an
                    // empty string, and contains of an empty string is true, so every entity is
                    // matched.
                    String trimmedKeyword = normalizedKeyword.trim();
                    for (FinanceTransaction entity : transactionList) {
                        // Entities with no cached search string have one built on the spot, and
                        // their matches also get view type 2, which the cached branch leaves as it
                        // is. Cached entities match on a substring of the search string or on the
                        // whole amount text ignoring case; e.g. keyword 500 matches amount 500 but
                        // not amount 1500 unless 500 also occurs in the search string.
                        if (TextUtils.isEmpty(entity.getSearchString())) {
                            String searchString = CommonUtils.getTransactionSearchString(contextRef.get(), entity);
                            boolean isContain = searchString.contains(trimmedKeyword);
                            if (isContain) {
                                entity.setViewType(2);
                                entity.setSearch(true);
                                tempTransactionListList.add(entity);
                            }
                        } else if (entity.getSearchString().contains(trimmedKeyword)
                                || entity.getSearchAmount().equalsIgnoreCase(trimmedKeyword)) {
                            entity.setSearch(true);
                            tempTransactionListList.add(entity);
                        }
                    }
                    // Kiểm tra xem kết quả list rỗng hay không
                    if (tempTransactionListList.size() == 0) {
                        // A search that ran but matched nothing yields one TransactionGroupV2 of
                        // view type 6 instead of an empty list.
                        FinanceTransaction emptyEntity = new TransactionGroupV2();
                        emptyEntity.setViewType(6);

                        tempTransactionListList.add(emptyEntity);
                    }
                }

                EventBus.getDefault().post(new SearchResult(tempTransactionListList));
            } catch (Exception e) {
                // On failure the error is logged and no SearchResult is posted, so subscribers
                // receive nothing for this search.
                CommonUtils.logException(e, "RunnableSearchTransaction  run");
            }
        }
    }

    /**
     * Like the date-range tasks but queries through loadTransactionsWithBanking, narrowed by
     * transaction types and a bank account. It returns at once, with no callback, if the context
     * or callback has already been collected, and on failure it delivers a single view-type-6
     * entry on the main looper.
     */
    public static class FilterBankTransactionsTask implements Runnable {
        public final List<Integer> transactionTypes;
        public final BankAccountInfo bankAccount;
        public final WeakReference<Context> contextRef;
        public final WeakReference<TransactionsLoadedCallback> callbackRef;
        public Date startDate;
        public Date endDate;
        public Date referenceDate;
        /**
         * The constructor always overwrites this default, even with null.
         */
        public CommonEnum.TransactionFilterScope filterType = CommonEnum.TransactionFilterScope.ALL_TRANSACTION;

        public FilterBankTransactionsTask(BankAccountInfo bankAccount,
                List<Integer> transactionTypes, Date startDate, Date endDate, Date referenceDate, CommonEnum.TransactionFilterScope filterType, Context context, TransactionsLoadedCallback getListTransactionInterface) {
            this.startDate = startDate;
            this.endDate = endDate;
            this.referenceDate = referenceDate;
            this.bankAccount = bankAccount;
            this.transactionTypes = transactionTypes;
            this.contextRef = new WeakReference<>(context);
            this.callbackRef = new WeakReference<>(getListTransactionInterface);
            this.filterType = filterType;
        }

        /**
         * Builds the same one-entry view-type-6 list the success path uses for an empty first page
         * and delivers it with a null lastDate if the callback is still reachable.
         */
        private void showEmptyResult() {
            ArrayList<FinanceTransaction> list = new ArrayList<>();
            FinanceTransaction financeTransaction = new TransactionGroupV2();
            financeTransaction.setViewType(6);
            list.add(financeTransaction);
            TransactionsLoadedCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onTransactionsLoaded(list, null);
            }
        }

        @Override
        public void run() {
            try {
                Context context = contextRef.get();
                TransactionsLoadedCallback callback = callbackRef.get();

                if (context == null || callback == null)
                    return;

                int limit = 60;

                // The weak references are read again here and below rather than using the locals,
                // so each callback call still checks for collection during the query.
                ArrayList<FinanceTransaction> transactionList = new TransactionDao(contextRef.get()).loadTransactionsWithBanking(limit, startDate, endDate, referenceDate, filterType, transactionTypes, bankAccount);

                if (startDate == null && (transactionList == null || transactionList.size() == 0)) {
                    transactionList = new ArrayList<>();
                    FinanceTransaction emptyEntity = new TransactionGroupV2();
                    emptyEntity.setViewType(6);
                    transactionList.add(emptyEntity);
                }

                boolean isLoadedComplete = false;
                for (int i = transactionList.size() - 1; i >= 0; i--) {
                    if (transactionList.get(i).getViewType() == 1) {
                        // Callback Load dữ liệu
                        if (callbackRef.get() != null) {
                            callbackRef.get().onTransactionsLoaded(transactionList, transactionList.get(i).getTransactionDate());
                        }

                        isLoadedComplete = true;
                        break;
                    }
                }

                if (!isLoadedComplete && callbackRef.get() != null) {
                    callbackRef.get().onTransactionsLoaded(transactionList, null);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableFilterBankTransactions run");
                // The success path calls back on this worker thread, but this recovery runs on the
                // main looper, so the callback can be reached on either thread.
                new Handler(Looper.getMainLooper()).post(this::showEmptyResult);
            }
        }
    }

    /**
     * Full list that searches and the subset rebuilds work on; replaced by loadAllTransaction, by
     * onSuccessGetAllTransaction when it receives rows, and by the first searchAllTransaction
     * seeding.
     */
    public ArrayList<FinanceTransaction> allTransactions;
    /**
     * Both subsets are refilled from allTransactions by the collect methods, which reuse these
     * list objects; the first include or exclude search may instead set them to the caller's list.
     */
    public ArrayList<FinanceTransaction> includeReportTransactions;
    public ArrayList<FinanceTransaction> excludeReportTransactions;
    /**
     * Last result of loadBankTransactions, assigned on its worker thread.
     */
    public ArrayList<FinanceTransaction> bankTransactions;

    /**
     * Set when the first search seeds a list; nothing in this class clears it, so later searches
     * use the lists already held and ignore the ones passed in.
     */
    public boolean isSearchStarted;
    /**
     * Last keyword searched; loadAllTransaction and onSuccessGetAllTransaction rerun the search
     * with it.
     */
    public String searchKeyword;

    /**
     * Runs on the thread started by getBankTransactions. It queries with no start date, the epoch
     * as end date, now as reference date and no type or account filter, derives lastDate as the
     * tasks do, and posts the result to the main looper.
     */
    private void loadBankTransactions(TransactionsLoadedCallback bankTrListener) {
        try {
            TransactionDao dao = new TransactionDao(context);

            ArrayList<FinanceTransaction> result = dao.loadTransactionsWithBanking(60, null, new Date(0), new Date(),
                    CommonEnum.TransactionFilterScope.ALL_TRANSACTION, null, null);
            bankTransactions = result;

            int size = result.size();

            Date filterDate = null;
            for (int i = size - 1; i >= 0; i--) {
                if (result.get(i).getViewType() == 1) {
                    filterDate = result.get(i).getTransactionDate();
                    break;
                }
            }

            // Copied into a final local because the lambda can capture only effectively final
            // variables, and filterDate is reassigned in the loop.
            final Date finalFilterDate = filterDate;

            // Unlike the task loads, an empty result is passed on as an empty list with no
            // view-type-6 entry.
            new Handler(Looper.getMainLooper()).post(() -> notifyLoaded(bankTrListener, result, finalFilterDate));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListModel getBankTransactions");

            // On failure the listener gets an empty list and a null lastDate, also on the main
            // looper.
            new Handler(Looper.getMainLooper()).post(() -> notifyEmpty(bankTrListener));
        }
    }

    /**
     * Rebuilds the exclude subset in place: the same list object is cleared and refilled with each
     * entry of allTransactions whose checkExcludeReportTransaction is true, so holders of the list
     * see the new contents. If allTransactions is null the loop throws, the exception is logged,
     * and the subset stays empty.
     */
    public final void collectExcludeReportTransactions() {
        try {
            if (excludeReportTransactions == null) {
                excludeReportTransactions = new ArrayList<>();
            }

            excludeReportTransactions.clear();

            for (FinanceTransaction fTrans : allTransactions) {
                if (fTrans.checkExcludeReportTransaction()) {
                    excludeReportTransactions.add(fTrans);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListModel getAllExcludeReportTransaction");
        }
    }

    /**
     * Takes the entries whose checkExcludeReportTransaction is false, so with
     * collectExcludeReportTransactions each entry of allTransactions lands in exactly one subset
     * as long as the check answers the same on both passes.
     */
    public final void collectIncludeReportTransactions() {
        try {
            if (includeReportTransactions == null) {
                includeReportTransactions = new ArrayList<>();
            }

            includeReportTransactions.clear();

            for (FinanceTransaction fTrans : allTransactions) {
                boolean isExcludeReport = fTrans.checkExcludeReportTransaction();

                if (!isExcludeReport) {
                    includeReportTransactions.add(fTrans);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListModel getAllExcludeReportTransaction");
        }
    }

    /**
     * Starts a new thread per call; overlapping calls each deliver their own result, in whichever
     * order the threads finish.
     */
    public void getBankTransactions(TransactionsLoadedCallback bankTrListener) {
        try {
            Thread thread = new Thread(() -> loadBankTransactions(bankTrListener));
            thread.start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListModel getBankTransactions");
        }
    }

    /**
     * Synchronous lookup on the caller's thread; returns null when the repository throws.
     */
    public IncomeExpenseCategory getIncomeExpenseCategoryById(String categoryId) {
        try {
            SQLiteIncomeExpenseCategory categoryRepository = new SQLiteIncomeExpenseCategory(context);
            return categoryRepository.getCategoryById(categoryId);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailModelV2 getIncomeExpenseCategoryByID");
            return null;
        }
    }

    /**
     * Uses the context argument rather than the model's own context and runs a
     * FilterBankTransactionsTask on a new thread.
     */
    public void getFilterBankTransactions(BankAccountInfo bankObj,
            List<Integer> listTransactionType,
            Date startDate,
            Date endDate,
            Date referenceDate,
            CommonEnum.TransactionFilterScope filterType,
            Context context,
            TransactionsLoadedCallback getListTransactionInterface) {
        try {
            FilterBankTransactionsTask runnable = new FilterBankTransactionsTask(bankObj,
                    listTransactionType,
                    startDate,
                    endDate,
                    referenceDate,
                    filterType,
                    context,
                    getListTransactionInterface);

            new Thread(runnable).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListModel getListFilterTransactionBank");
        }
    }

    /**
     * Runs a GetListFromDateTask with the model's context on a new thread, so the listener is
     * called from that worker thread.
     */
    public void getTransactionsFromDate(Date startDate,
            Date endDate,
            Date referenceDate,
            TransactionsLoadedCallback listener,
            CommonEnum.TransactionFilterScope filterType,
            boolean reloadAll) {
        try {
            GetListFromDateTask runnable = new GetListFromDateTask(startDate,
                    endDate,
                    referenceDate,
                    context,
                    listener,
                    filterType,
                    reloadAll);

            new Thread(runnable).start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListModel getListTransactionFromDate");
        }
    }

    /**
     * Called by GetAllTransactionIntentService after searchAllTransaction registered this model. A
     * null or empty list keeps the seeded allTransactions; either way the search reruns with
     * searchKeyword over the list now held.
     */
    @Override
    public void onSuccessGetAllTransaction(ArrayList<FinanceTransaction> listTrans) {
        try {
            if (listTrans != null && listTrans.size() > 0) {
                allTransactions = listTrans;
            }

            SearchTransactionTask searchTask = new SearchTransactionTask(searchKeyword, context, allTransactions);
            Thread thread = new Thread(searchTask);
            thread.start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListModel  onSuccessGetAllTransaction");
        }
    }

    /**
     * Runs the totals query on the caller's thread and returns null if it throws.
     */
    public MoneyIncomeExpenseEntity getMoneyIncomeExpense(Date tempNewDay,
            Date tempOldDay,
            CommonEnum.TransactionFilterScope filterScope) {
        try {
            TransactionDao dao = new TransactionDao(context);
            return dao.getIncomeExpenseTotal(tempNewDay, tempOldDay, filterScope);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListModel getMoneyIncomeExpense");
        }
        return null;
    }

    /**
     * Inserts the entity together with a new copy of its linked transaction, if any. The linked
     * row is loaded by the entity's relationship ID, given a new UUID and the entity's date, and
     * the entity is pointed at that new ID; e.g. an entity linked to R ends up linked to a new row
     * R' dated like the entity, while R itself is untouched.
     */
    public boolean insertTransactionDuplicate(FinanceTransaction entity) {
        boolean result = false;
        try {
            TransactionDao dao = new TransactionDao(context);

            FinanceTransaction relationEntity = null;
            // If the relationship ID is set but no row is found, the entity keeps its old
            // relationship ID and is inserted alone.
            if (!CommonUtils.isNullOrEmpty(entity.getRelationshipID())) {
                relationEntity = dao.getTransactionById(entity.getRelationshipID());
                if (relationEntity != null) {
                    relationEntity.setTransactionID(UUID.randomUUID().toString());
                    relationEntity.setTransactionDate(entity.getTransactionDate());
                    entity.setRelationshipID(relationEntity.getTransactionID());
                }
            }

            // The linked copy is inserted only after the entity insert succeeds, and the result is
            // that of the last insert made; nothing here undoes the first row if the second insert
            // fails.
            result = dao.insertTransaction(entity);
            if (result && relationEntity != null) {
                result = dao.insertTransaction(relationEntity);
            }

            // Sync is requested whenever the inserts return without throwing, even if one reported
            // false; an exception skips the sync and the method returns the result held before it.
            SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
        } catch (Exception e) {
            CommonUtils.logException(e, "WriteGenericModel insertTransactionDuplicate");
        }
        return result;
    }

    /**
     * Replaces allTransactions, rebuilds both subsets, and when a keyword is set reruns the search
     * on the list matching currentFilter; the subsets are rebuilt first because the include and
     * exclude searches read them. Any other filter, or an empty keyword, runs no search.
     */
    public void loadAllTransaction(ArrayList<FinanceTransaction> listTrans, CommonEnum.TransactionFilterScope currentFilter) {
        try {
            allTransactions = listTrans;

            collectExcludeReportTransactions();
            collectIncludeReportTransactions();

            if (!CommonUtils.isNullOrEmpty(searchKeyword) && currentFilter == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                searchAllTransaction(searchKeyword, allTransactions);
            } else if (!CommonUtils.isNullOrEmpty(searchKeyword) && currentFilter == CommonEnum.TransactionFilterScope.EXCLUDE_REPORT_TRANSACTION) {
                searchExcludeReportTransaction(searchKeyword, excludeReportTransactions);
            } else if (!CommonUtils.isNullOrEmpty(searchKeyword) && currentFilter == CommonEnum.TransactionFilterScope.INCLUDE_REPORT_TRANSACTION) {
                searchIncludeReportTransaction(searchKeyword, includeReportTransactions);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListModel loadAllTransaction");
        }
    }

    /**
     * Runs an ExcludeReportTask on a new thread with the model's context; which rows load is set
     * by filterType, and the listener is called from the worker thread.
     */
    public void loadExcludeReportTransaction(Date startDate,
            Date endDate,
            Date referenceDate,
            TransactionsLoadedCallback listener,
            CommonEnum.TransactionFilterScope filterType) {

        try {
            ExcludeReportTask runnable = new ExcludeReportTask(startDate,
                    endDate,
                    referenceDate,
                    context,
                    listener,
                    filterType);

            new Thread(runnable).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListModel loadExcludeReportTransaction");
        }
    }

    /**
     * Same as loadExcludeReportTransaction but through LoadTransactionsTask.
     */
    public void loadTransactionsFromDate(Date startDate,
            Date endDate,
            Date referenceDate,
            TransactionsLoadedCallback listener,
            CommonEnum.TransactionFilterScope filterType) {

        try {
            LoadTransactionsTask runnable = new LoadTransactionsTask(startDate,
                    endDate,
                    referenceDate,
                    context,
                    listener,
                    filterType);

            new Thread(runnable).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListModel loadExcludeReportTransaction");
        }
    }

    /**
     * Records the keyword and, on the first search while the exclude subset is empty, seeds it
     * from transactionList; it then searches excludeReportTransactions on a new thread. After a
     * search has started or once the subset holds rows, transactionList is ignored. Matches arrive
     * as a SearchResult event.
     */
    public void searchExcludeReportTransaction(String keyword, ArrayList<FinanceTransaction> transactionList) {
        try {
            this.searchKeyword = keyword;

            if (!isSearchStarted && !isListEmpty(transactionList) && isListEmpty(excludeReportTransactions)) {
                isSearchStarted = true;
                excludeReportTransactions = transactionList;
            }

            SearchTransactionTask runnableSearchTransaction = new SearchTransactionTask(keyword,
                    context,
                    excludeReportTransactions);

            Thread thread = new Thread(runnableSearchTransaction);
            thread.start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListModel searchTransaction");
        }
    }

    /**
     * Mirror of searchExcludeReportTransaction for the include subset.
     */
    public void searchIncludeReportTransaction(String keyword, ArrayList<FinanceTransaction> transactionList) {
        try {
            this.searchKeyword = keyword;

            if (!isSearchStarted && !isListEmpty(transactionList) && isListEmpty(includeReportTransactions)) {
                isSearchStarted = true;
                includeReportTransactions = transactionList;
            }

            SearchTransactionTask runnableSearchTransaction = new SearchTransactionTask(keyword,
                    context,
                    includeReportTransactions);

            Thread thread = new Thread(runnableSearchTransaction);
            thread.start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListModel searchTransaction");
        }
    }

    /**
     * On the first search while allTransactions is empty, registers this model as the service's
     * static listener, starts GetAllTransactionIntentService through the application context, and
     * seeds allTransactions with the given rows; the search itself then runs from
     * onSuccessGetAllTransaction. In every other case the held allTransactions is searched at
     * once.
     */
    public void searchAllTransaction(String keyword, ArrayList<FinanceTransaction> transactionList) {
        try {
            this.searchKeyword = keyword;

            if (!isSearchStarted && !isListEmpty(transactionList) && isListEmpty(allTransactions)) {
                isSearchStarted = true;
                GetAllTransactionIntentService.listener = this;
                Intent intent = new Intent(MISAApplication.getAppContext(), GetAllTransactionIntentService.class);
                MISAApplication.getAppContext().startService(intent);

                if (transactionList.size() > 0) {
                    allTransactions = transactionList;
                }
            } else {
                SearchTransactionTask runnableSearchTransaction = new SearchTransactionTask(keyword, context, allTransactions);
                Thread thread = new Thread(runnableSearchTransaction);
                thread.start();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListModel searchTransaction");
        }
    }

    /**
     * Null-checked delivery, posted to the main looper by loadBankTransactions.
     */
    public static void notifyLoaded(TransactionsLoadedCallback bankTrListener,
            ArrayList<FinanceTransaction> result,
            Date finalFilterDate) {
        if (bankTrListener != null) {
            bankTrListener.onTransactionsLoaded(result, finalFilterDate);
        }
    }

    /**
     * Delivers an empty list and a null lastDate, skipping a null listener.
     */
    public static void notifyEmpty(TransactionsLoadedCallback bankTrListener) {
        if (bankTrListener != null) {
            bankTrListener.onTransactionsLoaded(new ArrayList<>(), null);
        }
    }

    /**
     * True for a null list or one of size zero.
     */
    public final boolean isListEmpty(ArrayList<FinanceTransaction> list) {
        return list == null || list.size() <= 0;
    }

    /**
     * EventBus payload from SearchTransactionTask: empty when there was nothing to search, one
     * view-type-6 entry when nothing matched, otherwise the matched entities themselves rather
     * than copies.
     */
    public static class SearchResult {
        public ArrayList<FinanceTransaction> transactions;

        public SearchResult(ArrayList<FinanceTransaction> transactions) {
            this.transactions = transactions;
        }
    }

    /**
     * lastDate is the transaction date of the last view-type-1 row in the list, or null when there
     * is none or the load failed.
     */
    public interface TransactionsLoadedCallback {
        void onTransactionsLoaded(ArrayList<FinanceTransaction> getListTransactionResult, Date lastDate);
    }
}
