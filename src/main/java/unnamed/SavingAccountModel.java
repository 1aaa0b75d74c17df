/*
 * Loads, closes, deletes and audits saving accounts, doing the database work on background threads
 * and returning results through callback interfaces or an EventBus event. Each background worker
 * keeps the Context only as a WeakReference and builds its own DAO objects. The Account's and each
 * AccountHistory's interest-payment list is a comma-separated string of transaction ids:
 * finalizeSavingAccount appends to it, and the history and affected-transaction loaders read it
 * back to find interest rows. Saves that succeed start a full sync through
 * SynchronizeDataController. Callbacks fired from doInBackground or from a Runnable run on a
 * background thread, not the UI thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.SavingBank;
import com.cyretro.finance.model.TransactionGroupV2;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The context used throughout is not declared here, so it comes from BaseModel; each public method
 * wraps its work in try/catch and logs failures through CommonUtils.logException instead of
 * throwing.
 */
public class SavingAccountModel extends BaseModel {
    
    /**
     * Starts a new Thread for each call, so several calls can run at once.
     * AccountListCallback.onLoaded is invoked on that worker thread. The catch here only covers
     * creating and starting the thread; errors inside run() are logged by the runnable itself.
     */
    public void loadAccountList(String currencyCode, AccountListCallback callback) {
        try {
            new Thread(new LoadSavingAccountListRunnable(currencyCode, callback, context)).start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListSavingFragment getData");
        }
    }
    
    /**
     * totalAmount is the sum of balance times exchange rate over accounts that are not finalized;
     * totalActive counts the not-finalized accounts actually placed into a group; totalOverdue
     * comes from a DAO count.
     */
    public interface AccountListCallback {
        void onLoaded(double totalAmount, int totalActive, List<MISAGeneralExpandableGroup<SavingBank>> data, int totalOverdue);
    }
    
    /**
     * Arguments are passed as Object varargs in the fixed order account, startDate, callback, and
     * the task casts them back by position, so that order must not change. AsyncTask.execute must
     * be called from the main thread, but the callback fires from doInBackground on a worker
     * thread.
     */
    public void getAffectedTransactions(Account account, Date startDate, TransactionsLoadedCallback callback) {
        try {
            new LoadAffectedTransactionsTask(context).execute(account, startDate, callback);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel checkSavingTransactionAffected");
        }
    }
    
    /**
     * Both lists are built by LoadAffectedTransactionsTask; histories may carry an extra entry
     * that holds only the account's current interest-payment id list.
     */
    public interface TransactionsLoadedCallback {
        void onTransactionsLoaded(ArrayList<FinanceTransaction> transactions, ArrayList<AccountHistory> histories);
    }
    
    /**
     * A null account starts no work. The result is not returned here: the runnable posts a
     * TransactionListHolder on the default EventBus, so callers must be subscribed to receive it.
     */
    public void loadSavingHistory(Account account) {
        if (account != null) {
            try {
                new Thread(new LoadSavingHistoryRunnable(account, context)).start();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SavingAccountModel  loadSavingHistory");
            }
        }
    }
    
    /**
     * Runs synchronously on the caller's thread and performs several database writes. It first
     * inserts a transfer of the account balance to the destination account, then, if the
     * user-entered total differs from that balance, an income or expense row for the difference.
     * Finally it marks the account finalized, records the new transaction ids and updates the
     * account. The returned flag is true only when both the transfer insert and the account update
     * succeed.
     */
    public boolean finalizeSavingAccount(Account account, CustomEditTextMoneyV2 txtTotalAmount, CustomViewInputEditTextDetail txtInterestText, FinanceTransaction transaction) {
        boolean isSaved = false;
        try {
            SqliteAccountDao sqliteAccountDao = new SqliteAccountDao(context);
            TransactionDao transactionDao = new TransactionDao(context);
            // For principal-plus-interest renewal the stored balance is replaced with the DAO's
            // current closing amount, so the transfer amount and the later difference are based on
            // that figure.
            if (account.getDueType() == CommonEnum.LoanRenewalType.RenewPrincipalInterest.getValue()) {
                account.setAccountCurrentBalance(sqliteAccountDao.getCurrentClosingAmount(account.getAccountID()));
            }
            
            FinanceTransaction financeTransaction = new FinanceTransaction();
            // Each written transaction gets a fresh random UUID string as its id, and that id is
            // what ends up in the interest-payment list.
            financeTransaction.setTransactionID(String.valueOf(UUID.randomUUID()));
            financeTransaction.setAccountID(transaction.getAccountID());
            financeTransaction.setToAccountID(transaction.getToAccountID());
            financeTransaction.setDescription(txtInterestText.getValue());
            // The transfer is dated one minute after the user's transaction date, for example
            // 10:00 becomes 10:01, while the difference row created below keeps the original date,
            // so the transfer is the later of the two.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(transaction.getTransactionDate());
            calendar.add(Calendar.MINUTE, 1);
            financeTransaction.setTransactionDate(calendar.getTime());
            financeTransaction.setEventName("");
            financeTransaction.setRelatedPerson("");
            financeTransaction.setPayee("");
            financeTransaction.setIncomeExpenseCategoryName("");
            financeTransaction.setIncomeExpenseCategoryID("");
            financeTransaction.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
            financeTransaction.setAmount(account.getAccountCurrentBalance());
            financeTransaction.setCurrencyCode(account.getCurrencyCode());
            financeTransaction.setToCurrencyCode(transaction.getToCurrencyCode());
            // Same-currency transfers store an FC amount of 0. Otherwise the FC amount is the
            // absolute balance times the DAO exchange rate: a balance of 1,000 at a rate of 2
            // gives 2,000.
            if (financeTransaction.getCurrencyCode().equalsIgnoreCase(financeTransaction.getToCurrencyCode())) {
                financeTransaction.setFCAmount(0);
            } else {
                financeTransaction.setFCAmount(Math.abs((account.getAccountCurrentBalance() * new SQLiteExchangeRateDao(context).
                        getExchangeRateFromTwoCurrency(financeTransaction.getCurrencyCode(),
                                financeTransaction.getToCurrencyCode()))));
            }
            
            // The transfer is always stored as an outflow: an amount of 5,000 becomes -5,000,
            // while an amount that is already negative or zero stays as it is.
            if (financeTransaction.getAmount() > 0) {
                financeTransaction.setAmount(financeTransaction.getAmount() * -1);
            }
            // Everything below depends on this insert; if it fails, no difference row is written
            // and the account is not marked finalized.
            isSaved = transactionDao.insertTransaction(financeTransaction);
            FinanceTransaction financeTransactionCharges = null;
            if (isSaved) {
                // The difference is the user-entered total minus the absolute transfer amount.
                // With a transfer of -5,000, a total of 5,300 gives 300 and an income row, and a
                // total of 4,800 gives -200 and an expense row.
                double totalAmount = txtTotalAmount.getAmontValue();
                if (CommonUtils.parseAmountDefault(totalAmount - Math.abs(financeTransaction.getAmount())) != 0) {
                    double value = CommonUtils.parseAmountDefault((totalAmount - Math.abs(financeTransaction.getAmount())));
                    if (Math.abs(value) != 0) {
                        financeTransactionCharges = new FinanceTransaction();
                        financeTransactionCharges.setTransactionID(String.valueOf(UUID.randomUUID()));
                        if (financeTransaction.getCurrencyCode().equalsIgnoreCase(
                                financeTransaction.getToCurrencyCode())) {
                            financeTransactionCharges.setAmount(value);
                        } else {
                            // When the currencies differ, the difference is converted with the
                            // same exchange rate as the transfer, since this row is posted on the
                            // destination account.
                            financeTransactionCharges.setAmount(value * new SQLiteExchangeRateDao(context).
                                    getExchangeRateFromTwoCurrency(financeTransaction.getCurrencyCode(),
                                            financeTransaction.getToCurrencyCode()));
                        }
                        // A positive difference is treated as extra interest received: the amount
                        // is forced positive and booked as INCOME.
                        if (value > 0) {
                            if (financeTransactionCharges.getAmount() < 0) {
                                financeTransactionCharges.setAmount(financeTransactionCharges.getAmount() * -1);
                            }
                            financeTransactionCharges.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                            // The income category is looked up by dictionary key 66. If the lookup
                            // returns null, the category fields and the description are left unset
                            // and the row is still saved.
                            IncomeExpenseCategory category = new SQLiteIncomeExpenseCategory(context).getCategoryByDictKeyOrNew(66);
                            if (category != null) {
                                financeTransactionCharges.setIncomeExpenseCategoryID(category.getIncomeExpenseCategoryID());
                                financeTransactionCharges.setIncomeExpenseCategoryName(category.getIncomeExpenseCategoryName());
                                financeTransactionCharges.setIncomeExpenseCategoryType(category.getIncomeExpenseCategoryType());
                                financeTransactionCharges.setDescription(String.format(context.getString(R.string.finance_transaction_autocomplete_saving_account_start_with),
                                        account.getAccountName()));
                            }
                        } else {
                            // A negative difference is booked as a fee: the amount is forced
                            // negative, typed EXPENSE, and given an empty category id.
                            if (financeTransactionCharges.getAmount() > 0) {
                                financeTransactionCharges.setAmount(financeTransactionCharges.getAmount() * -1);
                            }
                            financeTransactionCharges.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                            financeTransactionCharges.setDescription(String.format(context.getString(R.string.finance_transaction_autocomplete_saving_account_fee_start_with),
                                    account.getAccountName()));
                            financeTransactionCharges.setIncomeExpenseCategoryID("");
                        }
                        // The difference row belongs to the destination account alone and has no
                        // counterpart account. Its date is the unshifted transaction date, and its
                        // modified date is set to the same value.
                        financeTransactionCharges.setAccountID(transaction.getToAccountID());
                        financeTransactionCharges.setToAccountID("");
                        financeTransactionCharges.setEventName("");
                        financeTransactionCharges.setPayee("");
                        financeTransactionCharges.setRelatedPerson("");
                        financeTransactionCharges.setTransactionDate(transaction.getTransactionDate());
                        financeTransactionCharges.setModifiedDate(financeTransactionCharges.getTransactionDate());
                        financeTransactionCharges.setDictionaryKey(66);
                        financeTransactionCharges.setFCAmount(0);
                        // A row whose converted amount is exactly 0 is not inserted, and the
                        // reference is cleared so its id is not added to the interest-payment
                        // list. The result of this insert does not affect isSaved.
                        if (Math.abs(financeTransactionCharges.getAmount()) != 0) {
                            transactionDao.insertTransaction(financeTransactionCharges);
                        } else {
                            financeTransactionCharges = null;
                        }
                    }
                }
            }
            // The transfer id, and then the difference id if one exists, are appended to the
            // existing list. For example, an existing "a,b" with transfer t and charge c becomes
            // "a,b,t,c"; an empty list becomes just "t,c".
            if (isSaved) {
                account.setIsFinalize(true);
                String listTransactionInterestPayment = account.getListTransactionInterestPayment();
                String listTransactionIds = financeTransaction.getTransactionID();
                if (financeTransactionCharges != null) {
                    listTransactionIds = listTransactionIds + "," + financeTransactionCharges.getTransactionID();
                }
                if (CommonUtils.isNullOrEmpty(listTransactionInterestPayment)) {
                    account.setListTransactionInterestPayment(listTransactionIds);
                } else {
                    account.setListTransactionInterestPayment(listTransactionInterestPayment + "," + listTransactionIds);
                }
                account.setFinalizeDate(transaction.getTransactionDate());
                // The same Account object is passed as both arguments to updateAccount, and
                // isSaved now reflects the result of that update.
                isSaved = sqliteAccountDao.updateAccount(account, account);
            }
            
            // đồng bộ dữ liệu khi lưu thành công
            notifySaveComplete(isSaved);
            
        } catch (Exception ex) {
            // On an exception the method returns whatever value isSaved held at that moment, and
            // notifySaveComplete is skipped.
            CommonUtils.logException(ex, "SavingAccountModel  doSaveFinalize");
        }
        return isSaved;
    }
    
    /**
     * Starts a full sync only when the save succeeded. Exceptions thrown by the sync controller
     * are logged and never reach the caller.
     */
    public final void notifySaveComplete(boolean isSaved) {
        try {
            if (isSaved) {
                SynchronizeDataController.getInstance(context).
                        executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingAccountModel  onSaveComplete");
        }
    }
    
    /**
     * The delete runs in an AsyncTask, so this must be called from the main thread.
     * DeleteCompleteCallback.onDeleted runs on the main thread, and only when the delete succeeds.
     */
    public void deleteSavingAccount(Account account, DeleteCompleteCallback deleteCompleteCallback) {
        try {
            new DeleteSavingAccountTask(deleteCompleteCallback, context).execute(account);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingAccountModel  doDeleteSavingAccount");
        }
    }
    
    /**
     * Runs synchronously on the caller's thread. The date is first formatted by
     * CommonUtils.formatDateTime because the DAO takes it as a string. The callback is skipped
     * when it is null or when the closing amount is exactly 0, so a zero balance produces no call
     * at all.
     */
    public void loadClosingAmount(Date date, String accountId, ClosingAmountCallback callback) {
        try {
            SqliteAccountDao accountDao = new SqliteAccountDao(context);
            double closingAmount = accountDao.getClosingAmountBeforeDate(
                    CommonUtils.formatDateTime(date), accountId);
            if (callback != null && closingAmount != 0) {
                callback.onClosingAmount(closingAmount);
            }
        } catch (Exception ex) {
            // The exception is logged inside its own try, so an error raised while logging is
            // caught and logged again under a second tag instead of escaping.
            try {
                CommonUtils.logException(ex, "SavingDetailModel  getClosingAmount");
            } catch (Exception ex2) {
                CommonUtils.logException(ex2, "SavingAccountModel  getClosingAmount");
            }
        }
    }
    
    /**
     * Arguments are passed positionally as transactions, histories, hostAccount, callback, and
     * DeleteAffectedTransactionsTask casts them in that order. The callback runs on the task's
     * worker thread.
     */
    public void deleteAffectedTransactions(ArrayList<FinanceTransaction> transactions, ArrayList<AccountHistory> histories, Account hostAccount, AccountUpdateCallback callback) {
        try {
            new DeleteAffectedTransactionsTask(context).execute(transactions, histories, hostAccount, callback);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel deleteTransactionAffected");
        }
    }
    
    
    public interface DeleteCompleteCallback {
        // gọi khi đã xóa xong
        void onDeleted();
    }
    
    
    /**
     * Builds one flat, mixed list of display rows for a single saving account and posts it on
     * EventBus. The list holds the balance rows, a header and, for each term period from newest to
     * oldest, that period's interest, in-range and adjustment-transfer rows.
     */
    public static class LoadSavingHistoryRunnable implements Runnable {
        
        public WeakReference<Context> context;
        public Account account;
        
        public LoadSavingHistoryRunnable(Account account, Context context) {
            this.account = account;
            this.context = new WeakReference<>(context);
        }
        
        @Override
        public void run() {
            try {
                Account accountEntity = this.account;
                ArrayList itemList = new ArrayList();
                
                SqliteAccountDao accountDao = new SqliteAccountDao(context.get());
                TransactionDao transactionDao = new TransactionDao(context.get());
                
                // Only the account id of the passed object is used; the account, with its balance,
                // is read again from the database so the rows reflect stored data.
                Account account = accountDao.getAccountWithBalance(accountEntity.getAccountID());
                new ArrayList<>();
                ArrayList<AccountHistory> accountHistories = accountDao.getAccountHistories(account.getAccountID());
                
                // thêm thông tin lịch sử hiện tại để tính toán lãi suất
                AccountHistory historyCurrent = new AccountHistory();
                // The account's current terms are copied into an extra history entry so the
                // current period is handled like the stored past periods. Its end date is the
                // account's end date, and it carries the current interest-payment id list.
                historyCurrent.setListTransactionInterestPayment(account.getListTransactionInterestPayment());
                historyCurrent.setCreateDate(account.getCreateDate());
                historyCurrent.setStartDate(account.getStartDate());
                historyCurrent.setEndDate(account.getEndDate());
                historyCurrent.setBankName(account.getBankName());
                historyCurrent.setBankID(account.getBankID());
                historyCurrent.setTermMonth(account.getTermMonth());
                historyCurrent.setTermType(account.getTermType());
                historyCurrent.setInterestRate(account.getInterestRate());
                historyCurrent.setIsAutoRenew(account.isIsAutoRenew());
                historyCurrent.setDueType(account.getDueType());
                historyCurrent.setInterestPaymentType(account.getInterestPaymentType());
                accountHistories.add(0, historyCurrent);
                
                // A finalized account either marks the current entry as finalized, when the
                // finalize date equals the start date, or gets its own extra period running from
                // the finalize date to the maximum date.
                if (account.isIsFinalize()) {
                    
                    // nếu ngày tất toán trùng ngày bắt đầu -> gán thông tin tất toán cho bản gốc, ngược lại thêm 1 lịch sử tất toán
                    if (CommonUtils.compareDates(account.getFinalizeDate(), account.getStartDate()) == 0) {
                        // set thông tin tất toán cho bản gốc
                        historyCurrent.setIsFinalize(account.isIsFinalize());
                        historyCurrent.setFinalizeDate(account.getFinalizeDate());
                        
                    } else {
                        // thêm 1 lịch sử với thông tin finalize
                        AccountHistory historyFinalize = new AccountHistory();
                        historyFinalize.setListTransactionInterestPayment(account.getListTransactionInterestPayment());
                        historyFinalize.setCreateDate(account.getCreateDate());
                        // Because this period starts on the finalize date, it sorts ahead of the
                        // current period whenever the finalize date is later than the account's
                        // start date.
                        historyFinalize.setStartDate(account.getFinalizeDate());
                        historyFinalize.setEndDate(CommonUtils.getMaxDate());
                        historyFinalize.setBankName(account.getBankName());
                        historyFinalize.setBankID(account.getBankID());
                        historyFinalize.setTermMonth(account.getTermMonth());
                        historyFinalize.setTermType(account.getTermType());
                        historyFinalize.setInterestRate(account.getInterestRate());
                        historyFinalize.setIsAutoRenew(account.isIsAutoRenew());
                        historyFinalize.setIsFinalize(account.isIsFinalize());
                        historyFinalize.setDueType(account.getDueType());
                        historyFinalize.setInterestPaymentType(account.getInterestPaymentType());
                        historyFinalize.setFinalizeDate(account.getFinalizeDate());
                        accountHistories.add(0, historyFinalize);
                        
                    }
                    
                }
                
                if (accountHistories.size() > 0) {
                    
                    // Periods are sorted newest start date first, so index i+1 is always the
                    // period just before period i.
                    Collections.sort(accountHistories, (o1, o2) -> compareByStartDateDesc(o1, o2));
                    // Ids of every row already added, each preceded by a comma, across all
                    // periods. A contains test on this string keeps a transaction from appearing
                    // under more than one period, and the newest period that claims it wins.
                    StringBuilder transactionAllIds = new StringBuilder();
                    
                    for (int i = 0; i < accountHistories.size(); i++) {
                        ArrayList interestTransactions = new ArrayList();
                        ArrayList transactions = new ArrayList();
                        List adjustTransactions = new ArrayList<FinanceTransaction>();
                        List adjustTransSwap = new ArrayList();
                        AccountHistory accountHistory = accountHistories.get(i);
                        HistoryViewItem historyViewItem = buildHistoryViewItem(accountHistory);
                        
                        // For end-of-period interest that is not finalized, the interest ids are
                        // read from the next, older period. With periods [P3, P2, P1], P2 reads
                        // P1's list; finalized periods and other payment types read their own
                        // list.
                        int historyIndex = i;
                        if (accountHistory.getInterestPaymentType() == CommonEnum.InterestPaymentPeriod.EndPeriod.getValue()
                                && !accountHistory.isIsFinalize()) {
                            historyIndex = i + 1;
                        }
                        
                        String interestTransactionIds = "";
                        // For the oldest period, i+1 is out of range, so no interest ids are read
                        // and interestTransactionIds stays empty.
                        if (historyIndex < accountHistories.size()) {
                            AccountHistory lastHistory = accountHistories.get(historyIndex);
                            interestTransactionIds = lastHistory.getListTransactionInterestPayment();
                            
                            if (!CommonUtils.isNullOrEmpty(interestTransactionIds)) {
                                String[] transactionIds = interestTransactionIds.split(",");
                                if (transactionIds.length > 0) {
                                    for (String transactionId : transactionIds) {
                                        // This uses getTransactionBalanceById, while the id-list
                                        // helpers below use getTransactionById.
                                        FinanceTransaction financeTransaction = transactionDao.getTransactionBalanceById(transactionId);
                                        if (financeTransaction != null) {
                                            
                                            // When the account has a separate finalize period,
                                            // that period keeps only transactions dated on the
                                            // finalize day. Note that the first comparison uses
                                            // the account's dates, not this history's dates.
                                            if (accountHistory.isIsFinalize()) {
                                                // nếu ngày tất toán khác ngày bắt đầu thì chỉ lấy giao dịch đúng ngày tất toán
                                                if (CommonUtils.compareDates(account.getFinalizeDate(), account.getStartDate()) != 0) {
                                                    if (CommonUtils.compareDates(financeTransaction.getTransactionDate(), accountHistory.getFinalizeDate()) != 0) {
                                                        continue;
                                                    }
                                                }
                                                
                                            }
                                            
                                            // Interest rows are tagged with the bank name of the
                                            // period whose id list produced them, which can be the
                                            // older period.
                                            financeTransaction.setIsSavingAccount(false);
                                            financeTransaction.setSavingBank(lastHistory.getBankName());
                                            
                                            // gán lãi gốc khi kỳ gửi này là gốc lãi
                                            if (accountHistory.getDueType() == CommonEnum.LoanRenewalType.RenewPrincipalInterest.getValue()) {
                                                // Rows start with the principal-plus-interest flag
                                                // set from the period's due type, and the check
                                                // below can override it.
                                                financeTransaction.setIsRenewPrincipalInterest(true);
                                            }
                                            
                                            // giao dịch không có tài khoản nhận: là gốc lãi khi thuộc tài khoản của lịch sử
                                            if (financeTransaction.getAccountID() != null  && CommonUtils.isNullOrEmpty(financeTransaction.getToAccountID())) {
                                                // For a transaction with no destination account, the
                                                // flag is recomputed: it is true only when its
                                                // account id matches the source history's account
                                                // id, ignoring case.
                                                if (!financeTransaction.getAccountID().equalsIgnoreCase(lastHistory.getAccountID())) {
                                                    financeTransaction.setIsRenewPrincipalInterest(false);
                                                } else {
                                                    financeTransaction.setIsRenewPrincipalInterest(true);
                                                }
                                            }
                                            // thêm giao dịch vào danh sách
                                            if (!(transactionAllIds.toString().contains(financeTransaction.getTransactionID()))) {
                                                // Rows are collected here first and sorted by date
                                                // afterwards.
                                                interestTransactions.add(financeTransaction);
                                                transactionAllIds.append(",");
                                                transactionAllIds.append(financeTransaction.getTransactionID());
                                            }
                                            
                                        }
                                    }
                                }
                                
                            }
                        }
                        
                        // All of the account's transactions inside the period's start to end range
                        // are added as well, skipping any id already claimed.
                        ArrayList<FinanceTransaction> listTransaction = transactionDao.getTransactionsInRange(account.getAccountID(), accountHistory.getStartDate(), accountHistory.getEndDate());
                        if (listTransaction != null && listTransaction.size() > 0) {
                            // thêm giao dịch vào danh sách
                            for (FinanceTransaction ft: listTransaction) {
                                if (!(transactionAllIds.toString().contains(ft.getTransactionID()))) {
                                    interestTransactions.add(ft);
                                    transactionAllIds.append(",");
                                    transactionAllIds.append(ft.getTransactionID());
                                }
                            }
                        }
                        
                        
                        // lấy các giao dịch chuyển khoản điều chỉnh số dư trong kỳ
                        ArrayList<FinanceTransaction> listTransactionAdjust = transactionDao.getSavingTransferTransactions(account.getAccountID(), accountHistory.getStartDate(), accountHistory.getEndDate());
                        // Transfers into or out of the saving account within the period are
                        // handled separately from interest rows.
                        if (listTransactionAdjust != null && !listTransactionAdjust.isEmpty()) {
                            for (FinanceTransaction ft: listTransactionAdjust) {
                                // The view type is set before the filter, so even skipped
                                // transfers get view type 5.
                                ft.setViewType(5);
                                // bỏ qua giao dịch lãi của kỳ hoặc giao dịch đã thêm
                                if ((CommonUtils.isNullOrEmpty(interestTransactionIds) || !interestTransactionIds.contains(ft.getTransactionID())) && !transactionAllIds.toString().contains(ft.getTransactionID())) {
                                    // An id is recorded as claimed once it passes the filter, even
                                    // if the account is on neither side of the transfer and no row
                                    // is shown for it.
                                    transactionAllIds.append(",");
                                    transactionAllIds.append(ft.getTransactionID());
                                    // For an incoming transfer, where this account is the
                                    // destination, the amount is made positive, the source
                                    // account's name and currency are shown, and the row joins the
                                    // interest rows of the period.
                                    if (account.getAccountID().equalsIgnoreCase(ft.getToAccountID())) {
                                        ft.setAmount(Math.abs(ft.getAmount()));
                                        ft.setFCAmount(ft.getFCAmount());
                                        ft.setToCurrencyCode(account.getCurrencyCode());
                                        Account fromAccount = new SqliteAccountDao(context.get()).getAccountWithBalance(ft.getAccountID());
                                        if (fromAccount != null) {
                                            ft.setAccountName(fromAccount.getAccountName());
                                            ft.setCurrencyCode(fromAccount.getCurrencyCode());
                                            ft.setCurrencySymbol(fromAccount.getSymbol());
                                        }
                                        ft.setIsSavingAccountAdjustTransaction(true);
                                        ft.setIsSavingAccount(false);
                                        ft.setToAccountName(account.getAccountName());
                                        interestTransactions.add(ft);
                                    } else if (account.getAccountID().equalsIgnoreCase(ft.getAccountID())) {
                                        // For an outgoing transfer the amount is made negative and
                                        // the row goes to the separate adjustment list, which is
                                        // grouped by day below. Names and currencies are filled in
                                        // only when the destination account can be loaded.
                                        ft.setAmount(-Math.abs(ft.getAmount()));
                                        ft.setFCAmount(ft.getFCAmount());
                                        Account toAccount = new SqliteAccountDao(context.get()).getAccountWithBalance(ft.getToAccountID());
                                        if (toAccount != null) {
                                            ft.setAccountName(account.getAccountName());
                                            ft.setCurrencyCode(account.getCurrencyCode());
                                            ft.setCurrencySymbol(account.getSymbol());
                                            ft.setToAccountName(toAccount.getAccountName());
                                            ft.setToCurrencyCode(toAccount.getCurrencyCode());
                                        }
                                        ft.setIsSavingAccountAdjustTransaction(true);
                                        ft.setIsSavingAccount(false);
                                        adjustTransactions.add(ft);
                                    }
                                }
                            }
                        }
                        // sắp xếp theo ngày
                        if (interestTransactions.size() > 0) {
                            // Period rows are sorted newest first. The lambda casts because the
                            // list is raw.
                            Collections.sort(interestTransactions, (o1, o2) -> compareByDateDesc((FinanceTransaction) o1, (FinanceTransaction) o2));
                            for (Object interestTransactionObject : interestTransactions) {
                                FinanceTransaction interestTransaction = (FinanceTransaction) interestTransactionObject;
                                // A period header still carrying a negative item type is switched
                                // to 101 once the period has at least one row. Types set by
                                // createHistoryViewItem are kept if they are not negative.
                                if (historyViewItem.getItemType() < 0) {
                                    historyViewItem.setItemType(101);
                                }
                                interestTransaction.setViewType(5);
                                transactions.add(interestTransaction);
                            }
                        }
                        if (!adjustTransactions.isEmpty()) {
                            // Outgoing adjustments are grouped by calendar day: a header with view
                            // type 4 and item type 102 is inserted whenever the day key changes.
                            // Grouping follows the DAO order without sorting, so dates 5, 5, 6
                            // give header, t, t, header, t. Because currentDate starts at 0, the
                            // first row always gets a header.
                            SimpleDateFormat formatDateKey = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
                            int currentDate = 0;
                            for (Object adjust : adjustTransactions) {
                                FinanceTransaction transaction = (FinanceTransaction) adjust;
                                
                                int transDateKey = Integer.parseInt(formatDateKey.format(transaction.getTransactionDate()));
                                if (currentDate != transDateKey) {
                                    currentDate = transDateKey;
                                    HistoryViewItem modelViewAdjust = new HistoryViewItem();
                                    modelViewAdjust.setDate(transaction.getTransactionDate());
                                    modelViewAdjust.setInterestRate(accountHistory.getInterestRate());
                                    modelViewAdjust.setTermMonth(accountHistory.getTermMonth());
                                    modelViewAdjust.setTermType(accountHistory.getTermType());
                                    modelViewAdjust.setViewType(4);
                                    modelViewAdjust.setItemType(102);
                                    adjustTransSwap.add(modelViewAdjust);
                                }
                                adjustTransSwap.add(transaction);
                            }
                            
                        }
                        
                        // The period header is added only when the period has interest or in-range
                        // rows, so a period with only outgoing adjustments shows just its per-day
                        // headers.
                        if (transactions.size() > 0) {
                            transactions.add(0, historyViewItem);
                        }
                        
                        // A finalized period lists its own rows before the adjustment groups;
                        // every other period lists the adjustment groups first.
                        if (accountHistory.isIsFinalize()) {
                            itemList.addAll(transactions);
                            itemList.addAll(adjustTransSwap);
                        } else {
                            itemList.addAll(adjustTransSwap);
                            itemList.addAll(transactions);
                        }
                        
                    }
                    
                }
                // -1. khoản gốc sinh lãi
                FinanceTransaction entityBalanceOriginal = new TransactionGroupV2();
                // The fixed rows are inserted at indexes 0, 1 and 2 after all period rows are
                // built. Index 0 is the current balance with view type 1.
                entityBalanceOriginal.setCurrencyCode(account.getCurrencyCode());
                entityBalanceOriginal.setBalanceClosingAmount(account.getAccountCurrentBalance());
                entityBalanceOriginal.setViewType(1);
                itemList.add(0, entityBalanceOriginal);
                
                // 0. khoản gốc ban đầu
                FinanceTransaction entityBalanceInitial = new TransactionGroupV2();
                // Index 1 is the initial balance with view type 6.
                entityBalanceInitial.setCurrencyCode(account.getCurrencyCode());
                entityBalanceInitial.setBalanceClosingAmount(account.getAccountInitialBalance());
                entityBalanceInitial.setViewType(6);
                itemList.add(1, entityBalanceInitial);
                
                // Index 2 is the summary header with view type 2, holding the account's start
                // date, term and interest rate.
                SavingHeaderItem modelLIstViewHeader = new SavingHeaderItem();
                modelLIstViewHeader.setSavingStartDate(account.getStartDate());
                modelLIstViewHeader.setTermType(account.getTermType());
                modelLIstViewHeader.setTermMonth(account.getTermMonth());
                modelLIstViewHeader.setInterestRate(account.getInterestRate());
                modelLIstViewHeader.setViewType(2);
                
                itemList.add(2, modelLIstViewHeader);
                
                // kiểm tra xem có giao dịch không để hiển thị tiêu đề
                if (itemList.size() > 4) {
                    // With three fixed rows in the list, a size above 4 means at least two period
                    // rows exist; only then is a title row with view type 3 inserted at index 3.
                    FinanceTransaction entity = new TransactionGroupV2();
                    entity.setViewType(3);
                    itemList.add(3, entity);
                }
                
                // 1. gửi về
                EventBus.getDefault().post(new TransactionListHolder(itemList));
                
            } catch (Exception ex) {
                // On any exception nothing is posted, so subscribers receive no event for this
                // load.
                CommonUtils.logException(ex, "RunnableloadSavingHistory  run");
            }
        }
        
        /**
         * Arguments are swapped to get descending order: later start dates come first.
         */
        public static int compareByStartDateDesc(AccountHistory o1, AccountHistory o2) {
            return o2.getStartDate().compareTo(o1.getStartDate());
        }
        
        /**
         * Descending by transaction date, so the newest transaction comes first.
         */
        public static int compareByDateDesc(FinanceTransaction o1, FinanceTransaction o2) {
            return o2.getTransactionDate().compareTo(o1.getTransactionDate());
        }
    }
    
    
    /**
     * Groups saving accounts by bank for an expandable list: one group per known bank, then one
     * for accounts without a bank, then one for finalized accounts. It reports the totals through
     * AccountListCallback.
     */
    public static class LoadSavingAccountListRunnable implements Runnable {
        
        public WeakReference<Context> context;
        public String currencyCode;
        public AccountListCallback callback;
        
        public LoadSavingAccountListRunnable(String currencyCode, AccountListCallback callback, Context context) {
            this.currencyCode = currencyCode;
            this.callback = callback;
            this.context = new WeakReference<>(context);
        }
        
        @Override
        public void run() {
            try {
                List<MISAGeneralExpandableGroup<SavingBank>> item = new ArrayList<>();
                double totalAmount = 0;
                int totalItems = 0;
                
                SqliteAccountDao accountDao = new SqliteAccountDao(context.get());
                
                // 1. lấy danh sách tài khoản theo loại tiền
                List<Account> accounts;
                // A null or empty currency code loads saving accounts of every currency.
                if (CommonUtils.isNullOrEmpty(currencyCode)) {
                    accounts = accountDao.getAllSavingAccounts();
                } else {
                    accounts = accountDao.getSavingAccountsByCurrency(currencyCode);
                }
                
                // With no accounts, the callback gets zero totals, an empty list and an overdue
                // count of 0, and the overdue count query is skipped.
                if (accounts == null || accounts.isEmpty()) {
                    if (callback != null) {
                        callback.onLoaded(totalAmount, totalItems, item, 0);
                    }
                    return;
                }
                // sắp xếp lại theo ngày kết thúc gửi
                Collections.sort(accounts, (lhs, rhs) -> compareByEndDate(lhs, rhs));
                
                // The known banks are loaded once. Their SavingBank objects become group data, and
                // their amounts are increased in place below.
                List<SavingBank> listBank = accountDao.getSavingBanks();
                List<MISAGeneralExpandableChild<Account>> elementFinishes = new ArrayList<>();
                List<MISAGeneralExpandableChild<Account>> elementNoBanks = new ArrayList<>();
                // banks and item are parallel lists: banks.get(k) is the title of item.get(k).
                // This holds because only bank groups are added inside the loop; the other groups
                // are appended after it.
                List<String> banks = new ArrayList<>();
                MISAGeneralExpandableGroup<SavingBank> data = null;
                
                double totalAmountStanderNoBank = 0;
                MISAGeneralExpandableChild<Account> child;
                for (Account acc : accounts) {
                    // chỉ cộng số dư của tài khoản chưa tất toán
                    if (!acc.isIsFinalize()) {
                        // Each balance is converted with the account's own exchange rate before
                        // summing: 1,000 at a rate of 3 adds 3,000. Finalized accounts add
                        // nothing.
                        totalAmount += (acc.getAccountCurrentBalance() * acc.getAccountExchangeRate());
                    }
                    child = new MISAGeneralExpandableChild<>();
                    child.setData(acc);
                    
                    // tài khoản đã tất toán đưa vào nhóm riêng
                    if (acc.isIsFinalize()) {
                        // Finalized accounts are neither counted in totalItems nor added to any
                        // bank's amount.
                        elementFinishes.add(child);
                    } else {
                        if (CommonUtils.isNullOrEmpty(acc.getBankName())) {
                            elementNoBanks.add(child);
                            totalItems++;
                            totalAmountStanderNoBank += (acc.getAccountCurrentBalance() * acc.getAccountExchangeRate());
                        } else {
                            // The first time a bank name appears, the matching SavingBank is found
                            // by exact, case-sensitive name, and a group is created. Groups
                            // therefore appear in the order in which their first account appears
                            // in the end-date sort.
                            if (!banks.contains(acc.getBankName())) {
                                data = null;
                                for (SavingBank itemName : listBank) {
                                    if (itemName.getBankName().equals(acc.getBankName())) {
                                        data = new MISAGeneralExpandableGroup<>(acc.getBankName());
                                        data.setData(itemName);
                                        break;
                                    }
                                }
                                
                                if (data != null) {
                                    item.add(data);
                                    banks.add(data.getTitle());
                                    
                                } else {
                                    // An account whose bank name matches no known bank is left out
                                    // of every group and of totalItems, although its balance was
                                    // already added to totalAmount.
                                    continue;
                                }
                                
                            } else {
                                
                                // Later accounts of a bank that has been seen reuse its group
                                // through the parallel banks index.
                                data = item.get(banks.indexOf(acc.getBankName()));
                            }
                            
                            totalItems++;
                            SavingBank objBank = data.getData();
                            // The group amount adds each account's converted balance to whatever
                            // amount the SavingBank already held.
                            objBank.setBankAmount(objBank.getBankAmount() + (acc.getAccountCurrentBalance() * acc.getAccountExchangeRate()));
                            data.getItems().add(child);
                        }
                        
                    }
                }
                
                if (elementNoBanks.size() > 0) {
                    SavingBank bank = new SavingBank();
                    // The group for accounts without a bank uses a resource string as its name and
                    // the summed converted balance as its amount.
                    bank.setBankName(context.get().getString(R.string.saving_bank_empty));
                    bank.setBankAmount(totalAmountStanderNoBank);
                    
                    data = new MISAGeneralExpandableGroup<>(bank.getBankName(), elementNoBanks);
                    data.setData(bank);
                    item.add(data);
                }
                
                if (elementFinishes.size() > 0) {
                    SavingBank bank = new SavingBank();
                    // The finalized group's label adds the account count in parentheses through a
                    // formatted resource string. Its amount is 0 and it starts expanded.
                    bank.setBankName(context.get().getString(R.string.saving_bank_finish) + " (" + String.format(context.get().getString(R.string.saving_bank_finish_expire), String.valueOf(elementFinishes.size())) + ")");
                    bank.setFinalize(true);
                    bank.setBankAmount(0);
                    bank.setIsExpanded(true);
                    data = new MISAGeneralExpandableGroup<>("Finalize", elementFinishes);
                    data.setData(bank);
                    item.add(data);
                }
                
                
                // The overdue count comes from a separate DAO query and is not derived from the
                // accounts loaded above.
                int totalOverdue = accountDao.getCountSavingAccountOver();
                if (callback != null) {
                    callback.onLoaded(totalAmount, totalItems, item, totalOverdue);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnableDoLoadSavingAccount  run");
            }
            
        }
        
        /**
         * Orders by end date ascending, and accounts with equal end dates by name, ignoring case.
         */
        public static int compareByEndDate(Account lhs, Account rhs) {
            int diff = lhs.getEndDate().compareTo(rhs.getEndDate());
            return diff == 0 ? CommonUtils.compareNamesIgnoreCase(lhs.getAccountName(), rhs.getAccountName()) : diff;
        }
    }
    
    
    public interface ClosingAmountCallback {
        void onClosingAmount(double closingAmount);
    }
    
    public interface AccountUpdateCallback {
        void onAccountUpdated(Account account);
    }
    
    /**
     * Deletes an account and the history entries recorded after its start date, then notifies the
     * listener and starts a sync on the main thread.
     */
    public static class DeleteSavingAccountTask extends AsyncTask<Account, Void, Boolean> {
        public DeleteCompleteCallback listener;
        public WeakReference<Context> context;
        
        public DeleteSavingAccountTask(DeleteCompleteCallback listener, Context context) {
            this.listener = listener;
            this.context = new WeakReference<>(context);
        }
        
        @Override
        public Boolean doInBackground(Account... accounts) {
            boolean result = false;
            try {
                // Only the first account passed to execute is used.
                Account account = accounts[0];
                SqliteAccountDao accountDao = new SqliteAccountDao(context.get());
                
                // xóa tài khoản này đi
                result = accountDao.executeDeleteAccount(account);
                // History entries are removed only after the account delete succeeded. The
                // returned result reflects only the account delete, not the history cleanup.
                if (result) {
                    // xóa các lịch sử đằng sau lịch sử cập nhật
                    ArrayList<AccountHistory> accountHistories = accountDao.getAccountHistoriesAfterDate(account.getAccountID(), account.getStartDate(), true);
                    if (accountHistories != null && accountHistories.size() > 0) {
                        accountDao.deleteAccountHistoriesAfterEditSavingAccount(accountHistories, false);
                    }
                }
            } catch (Exception ex) {
                // On an exception the task returns false, so neither the listener nor the sync
                // runs.
                CommonUtils.logException(ex, "AccountDetailModel doInBackground");
            }
            return result;
        }
        
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            
            // The listener is called before the sync starts; both are skipped when the delete
            // failed.
            if (result) {
                if (listener != null) {
                    listener.onDeleted();
                }
                SynchronizeDataController.getInstance(context.get()).
                        executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
            }
        }
    }
    
    /**
     * Undoes an edit's effects: it deletes the given history entries and transactions, restores
     * the account's start and end dates from the last remaining history entry, and syncs. The
     * updated account is passed to AccountUpdateCallback on the worker thread.
     */
    public static class DeleteAffectedTransactionsTask extends AsyncTask<Object, Void, Void> {
        
        public WeakReference<Context> context;
        
        public DeleteAffectedTransactionsTask(Context context) {
            this.context = new WeakReference<>(context);
        }
        
        @Override
        public Void doInBackground(Object... args) {
            try {
                // Arguments arrive in the order set by deleteAffectedTransactions; a different
                // order would fail on these casts and be logged.
                ArrayList<FinanceTransaction> transactions = (ArrayList<FinanceTransaction>) args[0];
                ArrayList<AccountHistory> histories = (ArrayList<AccountHistory>) args[1];
                Account hostAccount = (Account) args[2];
                AccountUpdateCallback callback = (AccountUpdateCallback) args[3];
                
                TransactionDao transactionDao = new TransactionDao(context.get());
                SqliteAccountDao accountDao = new SqliteAccountDao(context.get());
                
                if (histories != null && histories.size() > 0) {
                    // Histories are deleted before the transactions, and transactions are deleted
                    // one at a time.
                    accountDao.deleteAccountHistoriesAfterEditSavingAccount(histories, true);
                }
                if (transactions != null && transactions.size() > 0) {
                    for (FinanceTransaction t : transactions) {
                        transactionDao.deleteTransaction(t);
                    }
                }
                
                // cập nhật lại thông tin tài khoản dựa vào lịch sử cuối cùng
                if (histories != null && histories.size() > 0) {
                    // The last entry of the list supplies the new start date, so the order of the
                    // list passed in decides which period the account returns to.
                    AccountHistory accountHistory = histories.get(histories.size() - 1);
                    // The clone carries the new values while the unchanged hostAccount is passed
                    // as the first argument to updateAccount. Auto-renew is always set to true on
                    // the clone.
                    Account accountParams = Account.cloneAccount(hostAccount);
                    accountParams.setIsAutoRenew(true);
                    accountParams.setStartDate(accountHistory.getStartDate());
                    // The end date is recomputed from the restored start date and the account's
                    // term through computeEndDate.
                    Date endDate = SavingAccountModel.computeEndDate(accountParams);
                    accountParams.setEndDate(endDate);
                    accountDao.updateAccount(hostAccount, accountParams);
                }
                // The account is read again so the callback receives stored values, including the
                // balance.
                Account accountUpdate = accountDao.getAccountWithBalance(hostAccount.getAccountID());
                
                // The sync runs whether or not anything was deleted.
                SynchronizeDataController.getInstance(context.get()).
                        executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                
                if (callback != null) {
                    callback.onAccountUpdated(accountUpdate);
                }
                
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountDetailModel doInBackground");
            }
            return null;
        }
    }
    
    /**
     * Collects everything an edit starting at a given date would affect: interest transactions
     * listed on later history entries and on the account, the account's transactions from that
     * date on, and its saving transfers from that date on.
     */
    public static class LoadAffectedTransactionsTask extends AsyncTask<Object, Void, Void> {
        
        public WeakReference<Context> context;
        
        public LoadAffectedTransactionsTask(Context context) {
            this.context = new WeakReference<>(context);
        }
        
        @Override
        public Void doInBackground(Object... args) {
            try {
                Account account = (Account) args[0];
                Date modifiedDate = (Date) args[1];
                TransactionsLoadedCallback callback = (TransactionsLoadedCallback) args[2];
                
                SqliteAccountDao accountDao = new SqliteAccountDao(context.get());
                TransactionDao transactionDao = new TransactionDao(context.get());
                
                ArrayList<FinanceTransaction> transactionList = new ArrayList<>();
                // This history query passes false as its last argument, where
                // DeleteSavingAccountTask passes true.
                ArrayList<AccountHistory> historyList = accountDao.getAccountHistoriesAfterDate(account.getAccountID(), modifiedDate, false);
                
                // thêm lịch sử hiện tại chứa danh sách giao dịch lãi
                if (!CommonUtils.isNullOrEmpty(account.getListTransactionInterestPayment())) {
                    // The account's current id list is added as an extra history entry holding
                    // only that list. The entry is also included in the histories passed to the
                    // callback.
                    AccountHistory historyCurrent = new AccountHistory();
                    historyCurrent.setListTransactionInterestPayment(account.getListTransactionInterestPayment());
                    historyList.add(historyCurrent);
                }
                if (historyList != null && historyList.size() > 0) {
                    TransactionDao transactionDaoNew = new TransactionDao(context.get());
                    for (AccountHistory accHis: historyList) {
                        // Each history's id list is resolved into transactions, and missing ids
                        // are skipped.
                        transactionList.addAll(loadTransactionsByIds(accHis.getListTransactionInterestPayment(), transactionDaoNew));
                    }
                }
                
                // Transactions from the modified date up to the maximum date are appended. The
                // three sources are concatenated without removing duplicates.
                ArrayList<FinanceTransaction> transactions = transactionDao.getTransactionsInRange(account.getAccountID(), modifiedDate, CommonUtils.getMaxDate());
                if (transactions != null && transactions.size() > 0) {
                    transactionList.addAll(transactions);
                }
                
                // Saving transfers in the same range are appended as well.
                ArrayList<FinanceTransaction> transactionAdjusts = transactionDao.getSavingTransferTransactions(account.getAccountID(), modifiedDate, CommonUtils.getMaxDate());
                if (transactionAdjusts!= null && transactionAdjusts.size() > 0) {
                    transactionList.addAll(transactionAdjusts);
                }
                
                if (callback != null) {
                    callback.onTransactionsLoaded(transactionList, historyList);
                }
                
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountDetailModel doInBackground");
            }
            return null;
        }
    }
    
    /**
     * Event posted by LoadSavingHistoryRunnable. The list is built as a raw ArrayList and holds
     * every row type that run() adds, so subscribers should check each element's type.
     */
    public static class TransactionListHolder {
        public ArrayList<FinanceTransaction> list;
        
        public TransactionListHolder(ArrayList<FinanceTransaction> list) {
            this.list = list;
        }
    }
    
    public static class EmptyPlaceholder {
    }
    
    /**
     * Week-based terms (one, two or three weeks) add termMonth weeks; every other term type adds
     * termMonth months. For example, a TwoWeek term with termMonth 2 starting on the 1st ends on
     * the 15th. Month addition follows Calendar rules, so 31 January plus one month lands on the
     * last day of February. The result is truncated to the day.
     */
    public static Date computeEndDate(Account accountParams) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(accountParams.getStartDate());
        if (accountParams.getTermType() == CommonEnum.TermDuration.OneWeek.getValue()
                || (accountParams.getTermType() == CommonEnum.TermDuration.TwoWeek.getValue()
                || accountParams.getTermType() == CommonEnum.TermDuration.ThreeWeek.getValue())) {
            calendar.add(Calendar.WEEK_OF_MONTH, accountParams.getTermMonth());
        } else {
            calendar.add(Calendar.MONTH, accountParams.getTermMonth());
        }
        return CommonUtils.truncateToDay(calendar.getTime());
    }
    
    /**
     * Builds a period header with view type 4. The item type is chosen in priority order: 100 when
     * finalized, 103 when the start date equals the create date, 104 when auto-renew is on;
     * otherwise it is left unset.
     */
    public static HistoryViewItem createHistoryViewItem(AccountHistory history) {
        HistoryViewItem viewItem = new HistoryViewItem();
        viewItem.setDate(history.getStartDate());
        viewItem.setInterestRate(history.getInterestRate());
        viewItem.setTermMonth(history.getTermMonth());
        viewItem.setTermType(history.getTermType());
        viewItem.setViewType(4);
        viewItem.setDueType(history.getDueType());
        
        if (history.isIsFinalize()) {
            // A finalized period's header shows the finalize date in place of the start date.
            viewItem.setDate(history.getFinalizeDate());
            viewItem.setItemType(100);
        } else if (CommonUtils.compareDates(history.getStartDate(), history.getCreateDate()) == 0) {
            viewItem.setItemType(103);
        } else if (history.isIsAutoRenew()) {
            viewItem.setItemType(104);
        }
        return viewItem;
    }
    
    /**
     * Splits the comma-separated ids and loads each one, skipping ids that return null. A null or
     * empty string gives an empty list, and on an exception the rows loaded so far are returned.
     */
    public static ArrayList<FinanceTransaction> getTransactionsByIds(String listTransactionInterestPayment, TransactionDao transactionDao) {
        ArrayList<FinanceTransaction> transactions = new ArrayList<>();
        try {
            if (!CommonUtils.isNullOrEmpty(listTransactionInterestPayment)) {
                String[] transactionIds = listTransactionInterestPayment.split(",");
                if (transactionIds.length > 0) {
                    for (String transactionId : transactionIds) {
                        FinanceTransaction entity = transactionDao.getTransactionById(transactionId);
                        if (entity != null) {
                            transactions.add(entity);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel getListInterestTransactionByID");
        }
        return transactions;
    }
    
    /**
     * Delegates directly to createHistoryViewItem.
     */
    public static HistoryViewItem buildHistoryViewItem(AccountHistory accountHistory) {
        return createHistoryViewItem(accountHistory);
    }
    
    /**
     * Delegates directly to getTransactionsByIds.
     */
    public static ArrayList<FinanceTransaction> loadTransactionsByIds(String listTransactionInterest, TransactionDao transactionDao) {
        return getTransactionsByIds(listTransactionInterest, transactionDao);
    }
}
