/*
 * Manages saving accounts: it works out and records periodic interest, rolls matured accounts into
 * new terms, and adds, edits, deletes, tops up and withdraws from saving accounts through the
 * account, transaction, category and exchange-rate DAOs. Interest runs from
 * saveInterestAllTransactions through calculateInterestTransactions into
 * buildInterestTransactionsFromSavingAccount. That method relies on getInterestPaymentDates,
 * getTermEndDate and createInterestTransaction. The static listInterestTransaction field hands the
 * result from the worker thread to SaveInterestTask.onPostExecute. Several operations run on
 * AsyncTask workers and report back through the callback interfaces or EventBus result events.
 * Many successful writes end with a full data synchronization request.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Static members work from a Context passed in and need no instance. Instance members use the
 * appContext inherited from BaseModel and return results by value, by callback or by event.
 */
public class SavingAccountDetailModel extends BaseModel {
    /**
     * Result of the last saveInterestAllTransactions run, read by SaveInterestTask.onPostExecute.
     * It is null when no unfinalized saving account is found. Otherwise it is a flat list in which
     * each account's block starts with a header transaction holding only the account name. It is
     * written on the worker thread and read afterwards on the main thread, so it must be assigned
     * inside doInBackground.
     */
    public static ArrayList<FinanceTransaction> listInterestTransaction;

    /**
     * Calculate and save the interest transactions of all saving accounts
     */
    public static boolean saveInterestAllTransactions(Context context) {
        boolean saveResult = false;
        try {
            // Only accounts the DAO reports as unfinalized are processed.
            // calculateInterestTransactions also inserts interest transactions and renews matured
            // accounts, so this call writes to the database as well as computing.
            ArrayList<Account> listSavingAccounts = new SqliteAccountDao(context).getUnfinalizedSavingAccounts();
            if (listSavingAccounts != null && listSavingAccounts.size() > 0) {
                listInterestTransaction = calculateInterestTransactions(context, listSavingAccounts);
            } else {
                listInterestTransaction = null;
            }
            // True means no exception reached this method. calculateInterestTransactions logs and
            // swallows its own errors, so a failure inside it still leaves this result true.
            saveResult = true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel saveInterestAllTransactionFromDialog");
            saveResult = false;
        }
        return saveResult;
    }

    /**
     * Get end date of the term from the start date and the term length
     */
    public static Date getTermEndDate(Account account) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(account.getStartDate());
        // The three week-based term types treat termMonth as a number of weeks; every other term
        // type treats it as months. For example, termMonth 2 adds 14 days for a week type, or two
        // calendar months otherwise. Calendar clamps month overflow, so a start on the 31st plus
        // one month lands on the last day of a 30-day month.
        if (account.getTermType() == CommonEnum.TermDuration.OneWeek.getValue() || account.getTermType() == CommonEnum.TermDuration.TwoWeek.getValue()
                || account.getTermType() == CommonEnum.TermDuration.ThreeWeek.getValue()) {
            cal.add(Calendar.WEEK_OF_MONTH, account.getTermMonth());
        } else {
            cal.add(Calendar.MONTH, account.getTermMonth());
        }
        // The time of day is dropped, so the result compares cleanly with other day-truncated
        // dates.
        return CommonUtils.truncateToDay(cal.getTime());
    }

    /**
     * GetListDateOfInterestTransactions     Get list date of interest transactions
     */
    public static ArrayList<Date> getInterestPaymentDates(Account account) {
        // Returns the due dates of the current term that are no later than the cutoff
        // CommonUtils.getNextDay(getCurrentDate()), oldest first.
        // buildInterestTransactionsFromSavingAccount uses the list size as the number of payments
        // due and each position as the 1-based period index.
        ArrayList<Date> listTransactions = new ArrayList<Date>();
        Date dueDate = account.getStartDate();
        int numberMonth = 0;
        // Interest paid at the start gives at most one date, the start date, once it is on or
        // before the cutoff.
        if (account.getInterestPaymentType() == CommonEnum.InterestPaymentPeriod.StartPeriod.getValue()) {
            dueDate = account.getStartDate();
            if (dueDate.compareTo(CommonUtils.getNextDay(CommonUtils.getCurrentDate())) <= 0)
                listTransactions.add(dueDate);
        } else if (account.getInterestPaymentType() == CommonEnum.InterestPaymentPeriod.EndPeriod.getValue()) {
            // Interest paid at the end gives only the end date, and only when it is strictly
            // before the cutoff, so an account maturing on the cutoff day yields nothing yet.
            dueDate = account.getEndDate();
            if (dueDate.compareTo(CommonUtils.getNextDay(CommonUtils.getCurrentDate())) < 0)
                listTransactions.add(dueDate);
        } else {
            // Periodic payments: each step moves forward from the last date added, or from the
            // start date on the first step, by numberMonth months, until a date passes the end
            // date or the cutoff.
            while (true) {
                Date lastDate = null;
                if (listTransactions.size() > 0) {
                    lastDate = listTransactions.get(listTransactions.size() - 1);
                }
                if (lastDate == null)
                    lastDate = account.getStartDate();
                // Payment type value 2 steps one month and value 3 steps three months. The date
                // itself only advances for the Monthly and Quaterly types checked just below.
                switch (account.getInterestPaymentType()) {
                    case 2:
                        numberMonth = 1;
                        break;
                    case 3:
                        numberMonth = 3;
                        break;
                }
                Calendar ca = Calendar.getInstance();
                ca.setTime(lastDate);
                if (account.getInterestPaymentType() == CommonEnum.InterestPaymentPeriod.Monthly.getValue() || account.getInterestPaymentType() == CommonEnum.InterestPaymentPeriod.Quaterly.getValue()) {
                    ca.add(Calendar.MONTH, numberMonth);
                    dueDate = ca.getTime();
                }
                // not calculate after end date
                if (dueDate.compareTo(account.getEndDate()) <= 0 && dueDate.compareTo(CommonUtils.getNextDay(CommonUtils.getCurrentDate())) <= 0) {
                    listTransactions.add(dueDate);
                } else {
                    // not calculate after end date
                    break;
                }
                // not calculate the future
                if (dueDate.compareTo(CommonUtils.getNextDay(CommonUtils.getCurrentDate())) >= 0) {
                    break;
                }
            }
        }
        return listTransactions;
    }

    /**
     * Calculate the list of interest transactions of the saving accounts
     */
    public static ArrayList<FinanceTransaction> calculateInterestTransactions(Context context, ArrayList<Account> listSavingAccounts) {
        // Never returns null. On an exception the error is logged and the rows built so far are
        // returned.
        ArrayList<FinanceTransaction> listInterestTransactions = new ArrayList<>();
        try {
            if (context != null && listSavingAccounts != null) {
                if (listSavingAccounts.size() > 0) {
                    for (Account account : listSavingAccounts) {
                        // An account is skipped if it starts after today, or if it has due type
                        // Finalize and pays interest at the end of the period. Processing an
                        // account also persists its new interest transactions and any renewals.
                        if (CommonUtils.compareDates(CommonUtils.getToday(), account.getStartDate()) >= 0
                                && (account.getDueType() != CommonEnum.LoanRenewalType.Finalize.getValue()
                                || account.getInterestPaymentType() != CommonEnum.InterestPaymentPeriod.EndPeriod.getValue())) {
                            // Only transactions newly written for this account come back, so an
                            // account with nothing new adds neither a header nor rows.
                            ArrayList<FinanceTransaction> subList = buildInterestTransactionsFromSavingAccount(context, account);
                            if (subList.size() > 0) {
                                //sort listTransaction by transaction date (latest -> oldest)
                                Collections.sort(subList, (transaction1, transaction2) -> compareTransactionDate(transaction1, transaction2));

                                // The header row carries only the account name, marking where each
                                // account's rows begin. Example: account A with two new rows and
                                // account B with none gives [header A, newest A row, older A row].
                                FinanceTransaction temp = new FinanceTransaction();
                                temp.setAccountName(account.getAccountName());
                                listInterestTransactions.add(temp);
                                listInterestTransactions.addAll(subList);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel CaculaListInterestTransaction");
        }
        return listInterestTransactions;
    }

    /**
     * The arguments are compared in reverse order, so sorting puts the newest first. If t1 is
     * earlier than t2 the result is positive and t1 ends up after t2.
     */
    public static int compareTransactionDate(FinanceTransaction t1, FinanceTransaction t2) {
        return t2.getTransactionDate().compareTo(t1.getTransactionDate());
    }

    /**
     * Build and save the interest transactions of a saving account, renewing the account while its term has passed
     */
    public static ArrayList<FinanceTransaction> buildInterestTransactionsFromSavingAccount(Context context, Account account) {

        // Creates the interest transactions still missing for the current term and inserts them.
        // For RenewPrincipal and RenewPrincipalInterest accounts whose end date has passed, it
        // archives each finished term and rolls the account into the next. The account passed in
        // is mutated (balance, dates, ID list, auto-renew) and, if renewed, written back at the
        // end. Returns an empty list on null input or on an exception.
        ArrayList<FinanceTransaction> listFinalTransactions = new ArrayList<>();
        if (context != null && account != null) {
            try {
                // get Account payment
                Account accountPayment = null;
                // The payment account is loaded only when an ID is set. If it stays null,
                // createInterestTransaction keeps the raw payment-account ID and skips name,
                // currency and conversion.
                if (!CommonUtils.isNullOrEmpty(account.getInterestPaymentAccount()))
                    accountPayment = new SqliteAccountDao(context).getAccountWithBalance(account.getInterestPaymentAccount());
                IncomeExpenseCategory incomeExpenseCategory = null;
                ArrayList<FinanceTransaction> listInterestTransactions = new ArrayList<>();
                SQLiteIncomeExpenseCategory incomeExpenseCategoryDao = new SQLiteIncomeExpenseCategory(context);
                // Every interest transaction built here gets the category the category DAO returns
                // for key 66.
                incomeExpenseCategory = incomeExpenseCategoryDao.getCategoryByDictKeyOrNew(66);
                TransactionDao transactionDao = new TransactionDao(context);
                SqliteAccountDao accountDao = new SqliteAccountDao(context);
                boolean isRenewed = false;
                boolean hasNextTermDates;
                // Each pass handles one term. Renewal passes archive the finished term before the
                // account moves on, so a long-matured account catches up term by term.
                do {
                    ArrayList<Date> listDate = getInterestPaymentDates(account);
                    // The account records the IDs of interest already booked for this term as a
                    // comma-separated string. Blank pieces are ignored, so the recorded count is
                    // the number of non-blank IDs.
                    int countInterest = listDate.size();
                    ArrayList<String> listTransactionID = new ArrayList<>();
                    String[] listID = null;
                    if (!CommonUtils.isNullOrEmpty(account.getListTransactionInterestPayment())) {
                        listID = account.getListTransactionInterestPayment().split(",");
                    }

                    if (listID != null && listID.length > 0) {

                        for (String item : listID) {
                            if (!CommonUtils.isNullOrEmpty(item))
                                listTransactionID.add(item);
                        }
                    }
                    // The balance is refreshed from the stored closing amount before interest is
                    // worked out for this term.
                    account.setAccountCurrentBalance(new SqliteAccountDao(context).getCurrentClosingAmount(account.getAccountID()));
                    // Only due dates beyond the recorded count get a transaction, and i is the
                    // 1-based period index passed to the interest calculation. Example: three due
                    // dates and one recorded ID create periods 2 and 3 from listDate[1] and
                    // listDate[2]. Zero amounts are dropped.
                    if (listTransactionID.size() < countInterest) {
                        for (int i = listTransactionID.size() + 1; i <= countInterest; i++) {
                            FinanceTransaction interestTransaction = createInterestTransaction(context, account, accountPayment, listDate.get(i - 1), i);
                            interestTransaction.setIncomeExpenseCategoryID(incomeExpenseCategory.getIncomeExpenseCategoryID());
                            interestTransaction.setIncomeExpenseCategoryName(incomeExpenseCategory.getIncomeExpenseCategoryName());
                            interestTransaction.setCategoryIconName(incomeExpenseCategory.getImageName());
                            if (interestTransaction.getAmount() != 0)
                                listInterestTransactions.add(interestTransaction);
                        }
                    }
                    // Accounts that do not renew stop after one pass. Their pending transactions
                    // are inserted after the loop.
                    if (account.getDueType() != CommonEnum.LoanRenewalType.RenewPrincipal.getValue()
                            && account.getDueType() != CommonEnum.LoanRenewalType.RenewPrincipalInterest.getValue()) {
                        break;
                    }

                    // The term is over. Pending interest is inserted first so it belongs to the
                    // finished term. Then the stored account is archived as history and the
                    // in-memory account moves to the next term.
                    if (account.getEndDate().compareTo(CommonUtils.getNextDay(CommonUtils.getCurrentDate())) < 0) {
                        int interestCount = listInterestTransactions.size();
                        if (interestCount > 0)
                            for (int j = 0; j < listInterestTransactions.size(); j++) {
                                FinanceTransaction transaction = listInterestTransactions.get(j);
                                // Rows that insert successfully are removed, and j is stepped back
                                // so the element that moved into slot j is not skipped. A row
                                // whose insert returns false stays pending and is inserted again
                                // after the loop.
                                if (transactionDao.insertSavingInterestTransaction(transaction, account)) {
                                    if (transaction.getAmount() != 0)
                                        listFinalTransactions.add(transaction);
                                    // remove save interest
                                    listInterestTransactions.remove(transaction);
                                    j--;
                                }
                            }
                        // The history is copied from the stored account, so it reflects the
                        // database state of the finished term. Only the auto-renew flag comes from
                        // the in-memory account.
                        Account currentAccount = new SqliteAccountDao(context).getAccountWithBalance(account.getAccountID());
                        if (currentAccount != null) {
                            AccountHistory accountHistory = new AccountHistory();
                            accountHistory.setAccountCategoryID(CommonEnum.AccountCategory2.SavingAccount.getValue());
                            accountHistory.setAccountHistoryID(String.valueOf(UUID.randomUUID()));
                            accountHistory.setAccountID(currentAccount.getAccountID());
                            accountHistory.setAccountName(currentAccount.getAccountName());
                            accountHistory.setAccountInitialBalance(currentAccount.getAccountInitialBalance());
                            accountHistory.setAccountSortingOrder(currentAccount.getAccountSortingOrder());
                            accountHistory.setAccountDescription(currentAccount.getAccountDescription());
                            accountHistory.setCurrencyType(currentAccount.getCurrencyType());
                            accountHistory.setCurrencyCode(currentAccount.getCurrencyCode());
                            accountHistory.setBankName(currentAccount.getBankName());
                            accountHistory.setTermType(currentAccount.getTermType());
                            accountHistory.setTermMonth(currentAccount.getTermMonth());
                            accountHistory.setInterestRate(currentAccount.getInterestRate());
                            accountHistory.setInterestPaymentType(currentAccount.getInterestPaymentType());
                            accountHistory.setDueType(currentAccount.getDueType());
                            accountHistory.setStartDate(currentAccount.getStartDate());
                            accountHistory.setEndDate(currentAccount.getEndDate());
                            accountHistory.setInterestPaymentAccount(currentAccount.getInterestPaymentAccount());
                            accountHistory.setSavingFromAccount(currentAccount.getSavingFromAccount());
                            accountHistory.setIsFinalize(currentAccount.isIsFinalize());
                            accountHistory.setListTransactionInterestPayment(currentAccount.getListTransactionInterestPayment());
                            accountHistory.setCreateDate(currentAccount.getCreateDate());
                            accountHistory.setFinalizeDate(currentAccount.getFinalizeDate());
                            accountHistory.setIsAutoRenew(account.isIsAutoRenew());
                            accountDao.executeAddSavingAccountHistory(accountHistory);
                        }
                        //reset Account to renew
                        account.setStartDate(CommonUtils.truncateToDay(account.getEndDate()));
                        account.setEndDate(SavingAccountDetailModel.getTermEndDate(account));
                        account.setListTransactionInterestPayment("");
                        account.setIsAutoRenew(true);
                        ArrayList<Date> listAllDate = getInterestPaymentDates(account);
                        // A term that has not yet ended but already has due dates keeps the loop
                        // going for one more pass, so its interest is generated too. Example:
                        // one-month terms that ended three terms ago give three renewal passes,
                        // then one final pass for the current term, whose else branch ends the
                        // loop.
                        hasNextTermDates = listAllDate.size() > 0;
                        isRenewed = true;
                    } else {
                        hasNextTermDates = false;
                    }
                } while (account.getEndDate().compareTo(CommonUtils.getNextDay(CommonUtils.getCurrentDate())) < 0 || hasNextTermDates);

                // Rows pending from the final pass, or from a non-renewing account, are inserted
                // here. Each is added to the result whatever the insert returns.
                if (listInterestTransactions.size() > 0) {
                    for (FinanceTransaction interestTransaction : listInterestTransactions) {
                        transactionDao.insertSavingInterestTransaction(interestTransaction, account);
                        listFinalTransactions.add(interestTransaction);
                    }
                }
                // Only a renewed account is written back, with the in-memory account passed as
                // both the old and the new state.
                if (isRenewed) {
                    accountDao.updateAccount(account, account);
                }
                return listFinalTransactions;
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountDetailModel buldInterestTransactionFromSavingAccount");
            }
        }
        return listFinalTransactions;
    }

    /**
     * CreateInterestTransaction
     */

    public static FinanceTransaction createInterestTransaction(Context context, Account account, Account accountPayment, Date date, int ind) {
        // Builds an unsaved income transaction for period ind of the account; the caller sets the
        // category and inserts it. The account ID starts as the interest payment account and may
        // be replaced below.
        FinanceTransaction interestTransaction = new FinanceTransaction();
        interestTransaction.setTransactionID(UUID.randomUUID().toString());
        interestTransaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
        interestTransaction.setAccountID(account.getInterestPaymentAccount());
        interestTransaction.setAccountCategoryID(account.getAccountCategoryID());
        interestTransaction.setIsAlreadyToSave(true);
        interestTransaction.setSavingInterestRate(account.getInterestRate());
        interestTransaction.setSavingAccountName(account.getAccountName());
        interestTransaction.setToAccountID("");
        Calendar cal = Calendar.getInstance();

        // Keeps the calendar day of date but takes the current clock time. The deprecated Date
        // setters work in the default time zone.
        Date tempInterestTransactionDate = new Date();
        tempInterestTransactionDate.setTime(date.getTime());
        tempInterestTransactionDate.setHours(cal.get(Calendar.HOUR_OF_DAY));
        tempInterestTransactionDate.setMinutes(cal.get(Calendar.MINUTE));
        tempInterestTransactionDate.setSeconds(cal.get(Calendar.SECOND));
        interestTransaction.setTransactionDate(tempInterestTransactionDate);

        // For the two Chinese language codes the format arguments are name, rate and percent sign.
        // Every other language gets rate, percent sign and name.
        if ("zh-CHS".equalsIgnoreCase(UserSettings.getLanguage()) || "zh-CHT".equalsIgnoreCase(UserSettings.getLanguage()))
            interestTransaction.setDescription(String.format(context.getString(R.string.interest_transaction_description),account.getAccountName(), CommonUtils.convertDoubleToCurrency(account.getInterestRate()), "%"));
        else
            interestTransaction.setDescription(String.format(context.getString(R.string.interest_transaction_description),CommonUtils.convertDoubleToCurrency(account.getInterestRate()), "%",account.getAccountName()));

        interestTransaction.setSavingAccountID(account.getAccountID());
        // The amount is made absolute, so the interest is always booked as a positive income.
        double moneyOfInterest = CommonUtils.calculateInterest(account, false, ind);
        moneyOfInterest = Math.abs(moneyOfInterest);
        interestTransaction.setAmount(moneyOfInterest);
        // Interest goes to the payment account when it is not paid at the end of the period, or
        // when it is paid at the end with due type RenewPrincipal. Interest paid at the end with
        // any other due type is booked on the saving account itself.
        if (account.getInterestPaymentType() != CommonEnum.InterestPaymentPeriod.EndPeriod.getValue() || (account.getInterestPaymentType() == CommonEnum.InterestPaymentPeriod.EndPeriod.getValue() && account.getDueType() == CommonEnum.LoanRenewalType.RenewPrincipal.getValue())) {
            if (accountPayment != null) {
                interestTransaction.setAccountID(accountPayment.getAccountID());
                interestTransaction.setAccountName(accountPayment.getAccountName());
                interestTransaction.setCurrencyCode(accountPayment.getCurrencyCode());
                interestTransaction.setCurrencySymbol(accountPayment.getSymbol());
                // Conversion multiplies the amount in the saving account's currency by the rate
                // from that currency to the payment account's, then rounds with parseAmount for
                // the target currency. Example: interest 120 at rate 0.5 gives 60 before rounding.
                // With the same currency the absolute amount stays as set above.
                if (!accountPayment.getCurrencyCode().equalsIgnoreCase(account.getCurrencyCode())) {
                    SQLiteExchangeRateDao exchangeDao = new SQLiteExchangeRateDao(context);
                    double exchangeRate = exchangeDao.getExchangeRateFromTwoCurrency(account.getCurrencyCode(), accountPayment.getCurrencyCode());
                    moneyOfInterest = moneyOfInterest * exchangeRate;
                    interestTransaction.setAmount(CommonUtils.parseAmount(moneyOfInterest, accountPayment.getCurrencyCode()));
                }
            }
        } else {
            interestTransaction.setAccountID(account.getAccountID());
            interestTransaction.setAccountName(account.getAccountName());
            interestTransaction.setCurrencyCode(account.getCurrencyCode());
            interestTransaction.setCurrencySymbol(account.getSymbol());
        }
        return interestTransaction;
    }

    /**
     * Create default account
     */
    public static Account createDefaultSavingAccountDetail() {
        // Returns an unsaved saving account defaulted to the user's currency, created and starting
        // now, paying interest at the end of the period with due type RenewPrincipalInterest.
        Account account = new Account();
        try {
            account.setCurrencyCode(UserSettings.getCurrencyCode());
            account.setSymbol(UserSettings.getCurrencySymbol());
            account.setAccountCategoryID(CommonEnum.AccountCategory2.SavingAccount.getValue());
            Date currentDate = Calendar.getInstance().getTime();
            account.setCreateDate(currentDate);
            account.setStartDate(currentDate);

            // Interest rate
            double interestRateLatest = CommonUtils.getInterestRateForAccount(null);
            account.setMinInterestRate(interestRateLatest);

            account.setInterestPaymentType(CommonEnum.InterestPaymentPeriod.EndPeriod.getValue());
            account.setDueType(CommonEnum.LoanRenewalType.RenewPrincipalInterest.getValue());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel createDefaultSavingAccountDetail");
        }
        return account;
    }

    /**
     * Delete affected transactions and account histories, then update the account
     *
     * @param listSavingTransactions listSavingTransactions
     * @param listAccountHistory     listAccountHistory
     * @param accountOld             accountOld
     * @param action                 action
     */
    public void deleteTransactionAffected(ArrayList<FinanceTransaction> listSavingTransactions, ArrayList<AccountHistory> listAccountHistory, Account accountOld, AccountUpdateCallback action) {
        try {
            // Work runs on an AsyncTask worker. The arguments travel through execute and are cast
            // back in the same order: transactions, histories, old account, callback.
            new AsyncTask<Object, Void, Void>() {
                @Override
                @SuppressWarnings("unchecked")
                public Void doInBackground(Object... value) {
                    try {
                        ArrayList<FinanceTransaction> listSavingTransactions = (ArrayList<FinanceTransaction>) value[0];
                        ArrayList<AccountHistory> listAccountHistory = (ArrayList<AccountHistory>) value[1];
                        Account accountOld = (Account) value[2];
                        AccountUpdateCallback action =  (AccountUpdateCallback)value[3];
                        TransactionDao transactionDao = new TransactionDao(appContext);
                        SqliteAccountDao accountDao = new SqliteAccountDao(appContext);
                        // Histories are deleted before the transactions.
                        if(listAccountHistory != null && listAccountHistory.size()>0) {
                            accountDao.deleteAccountHistoriesAfterEditSavingAccount(listAccountHistory, true);
                        }
                        if (listSavingTransactions != null && listSavingTransactions.size() > 0) {

                            for (FinanceTransaction financeTransaction : listSavingTransactions) {
                                transactionDao.deleteTransaction(financeTransaction);
                            }
                        }
                        // update last account until checkdate
                        if(!listAccountHistory.isEmpty()) {
                            AccountHistory historyLast = listAccountHistory.get(listAccountHistory.size() - 1);
                            Account accountClone      = Account.cloneAccount(accountOld);
                            accountClone.setIsAutoRenew(true);
                            accountClone.setStartDate(historyLast.getStartDate());
                            accountClone.setEndDate(SavingAccountDetailModel.getTermEndDate(accountClone));
                            accountClone.setListTransactionInterestPayment("");
                            accountDao.updateAccount(accountOld,accountClone);
                        }
                        // The balance is read after the deletions and the update, so the callback
                        // gets the refreshed account.
                        Account accountNewWithBalance = accountDao.getAccountWithBalance(accountOld.getAccountID());
                        // sync after delete
                        SynchronizeDataController.getInstance(appContext).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                        // The callback runs on the worker thread, so receivers must move to the
                        // main thread before touching views.
                        if (action != null) {
                            action.onAccountUpdated(accountNewWithBalance);
                        }

                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AccountDetailModel doInBackground");
                    }
                    return null;
                }

            }.execute(listSavingTransactions, listAccountHistory, accountOld, action);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel deleteTransactionAffected");
        }

    }

    /**
     * Add saving account
     *
     * @param accountNew     accountNew
     * @param accountFrom    accountFrom
     * @param accountInitialBalance accountInitialBalance
     */
    public boolean doAddSavingAccount(Account accountNew, Account accountFrom, double accountInitialBalance) {
        // Without a source account the account is saved with its own initial balance. With a
        // source, the balance is saved as zero and funded by a transfer from the source. Returns
        // false if saving fails or throws. Sync runs only on success.
        boolean isActionSuccess = false;
        try {
            SqliteAccountDao accountDao = new SqliteAccountDao(appContext);
            if (CommonUtils.isNullOrEmpty(accountNew.getSavingFromAccount())) {
                accountNew.setSavingFromAccount("");
                isActionSuccess = accountDao.executeAddAccount(accountNew);
            } else {
                double rootAmount  = accountNew.getAccountInitialBalance();
                accountNew.setAccountInitialBalance(0);
                accountNew.setSavingFromAccount(accountNew.getSavingFromAccount());
                isActionSuccess = accountDao.executeAddAccount(accountNew);

                if (isActionSuccess) {
                    FinanceTransaction financeTransaction = new FinanceTransaction();
                    financeTransaction.setTransactionID(String.valueOf(UUID.randomUUID()));
                    financeTransaction.setAccountID(accountNew.getSavingFromAccount());
                    financeTransaction.setToAccountID(accountNew.getAccountID());
                    financeTransaction.setDescription(appContext.getString(R.string.default_transfer_description));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(accountNew.getCreateDate());
                    // The transfer is dated five seconds after the account's creation time, so it
                    // falls after the creation instant.
                    calendar.add(Calendar.SECOND, 5);
                    financeTransaction.setTransactionDate(calendar.getTime());
                    financeTransaction.setEventName("");
                    financeTransaction.setRelatedPerson("");
                    financeTransaction.setPayee("");
                    financeTransaction.setIncomeExpenseCategoryName("");
                    financeTransaction.setIncomeExpenseCategoryID("");
                    financeTransaction.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
                    // Same currency: the amount is the saving balance and there is no foreign
                    // amount. Different currencies: the amount is accountInitialBalance and the
                    // foreign amount is the absolute saving balance. The amount is then made
                    // negative as an outflow from the source. Example: balance 1000 in the same
                    // currency gives amount -1000 and FC 0.
                    if (accountFrom.getCurrencyCode().equalsIgnoreCase(accountNew.getCurrencyCode())) {
                        financeTransaction.setAmount(rootAmount);
                        financeTransaction.setFCAmount(0);
                    } else {
                        financeTransaction.setAmount(accountInitialBalance);
                        financeTransaction.setFCAmount(Math.abs(rootAmount));
                    }
                    if (financeTransaction.getAmount() > 0)
                        financeTransaction.setAmount(financeTransaction.getAmount() * -1);
                    TransactionDao transactionDao = new TransactionDao(appContext);
                    // The transfer's insert result replaces the account result, so a failed
                    // transfer returns false even though the account row was already added.
                    isActionSuccess = transactionDao.insertTransaction(financeTransaction);
                }
            }

            if (isActionSuccess) {
                SynchronizeDataController.getInstance(appContext).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailModel doAddSavingAccount");
            isActionSuccess = false;
        }
        return isActionSuccess;

    }

    /**
     * Delete saving account and its account histories
     */
    public void doDeleteSavingAccount(Account accountNeedEdit) {
        try {
            // Completion is reported by an AddResultEvent on the default EventBus, not by a return
            // value.
            new DeleteSavingAccountTask().execute(accountNeedEdit);

        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailModel doDeleteSavingAccount");
        }
    }

    public class DeleteSavingAccountTask extends AsyncTask<Account, Void, Boolean> {
        @Override
        public Boolean doInBackground(Account... value) {
            boolean isActionSuccess = false;
            try {
                Account accountNeedEdit = value[0];
                SqliteAccountDao accountDao = new SqliteAccountDao(appContext);
                // Histories dated after the account's start are deleted only once the account
                // delete succeeds.
                isActionSuccess = accountDao.executeDeleteAccount(accountNeedEdit);
                if (isActionSuccess) {
                    ArrayList<AccountHistory> listAccountHistory =  accountDao.getAccountHistoriesAfterDate(accountNeedEdit.getAccountID(), accountNeedEdit.getStartDate(),true);
                    if(listAccountHistory != null && listAccountHistory.size()>0) {
                        accountDao.deleteAccountHistoriesAfterEditSavingAccount(listAccountHistory, false);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "AccountDetailModel doInBackground");
            }
            return isActionSuccess;
        }

        @Override
        public void onPostExecute(Boolean resultDelete) {
            super.onPostExecute(resultDelete);

            // onPostExecute runs on the main thread. Sync runs only on success, but the event is
            // posted in both cases.
            if (resultDelete) {
                SynchronizeDataController.getInstance(appContext).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
            }
            EventBus.getDefault().post(new AddResultEvent(resultDelete));
        }
    }

    /**
     * Event posted by DeleteSavingAccountTask carrying the delete outcome.
     */
    public static class AddResultEvent {
        public boolean result;

        public AddResultEvent(boolean result) {
            this.result = result;
        }

        public boolean isSuccess() {
            return result;
        }
    }

    /**
     * Edit saving account
     *
     * @param accountNew    accountNew
     * @param accountFrom  accountFrom
     * @param liAccountInitialBalance accountInitialBalance
     */
    public boolean doEditSavingAccount(Account accountNew, Account accountFrom, double liAccountInitialBalance, double oldAccountCurrentBalance) {
        // The edit runs in three stages, each only if the previous one reported success. First the
        // account and its funding transfer are updated. Then histories and the old term's
        // transactions are removed. Last, an adjustment transaction restores the balance. Any
        // exception returns false.
        boolean isActionSuccess = false;
        try {
            SqliteAccountDao accountDao = new SqliteAccountDao(appContext);
            TransactionDao transactionDao = new TransactionDao(appContext);
            Account accountOld = accountDao.getAccountWithBalance(accountNew.getAccountID());
            if (CommonUtils.isNullOrEmpty(accountNew.getSavingFromAccount())) {
                isActionSuccess = accountDao.updateAccount(accountOld,accountNew);
                // The source account was removed: the old funding transfer is deleted, and that
                // delete's result becomes the current result.
                if (accountOld.getAccountCategoryID() == CommonEnum.AccountCategory2.SavingAccount.getValue() &&
                        !CommonUtils.isNullOrEmpty(accountOld.getSavingFromAccount())) {
                    //delete old transaction
                    FinanceTransaction transOld = transactionDao.getSavingTransferTransaction(accountOld.getAccountID(), accountOld.getSavingFromAccount());
                    isActionSuccess = transactionDao.deleteTransaction(transOld);
                }
            } else {
                // As in doAddSavingAccount, the balance is stored as zero and carried by the
                // funding transfer.
                double rootAmount = accountNew.getAccountInitialBalance();
                accountNew.setAccountInitialBalance(0);
                isActionSuccess = accountDao.updateAccount(accountOld,accountNew);
                if (isActionSuccess) {

                    FinanceTransaction transOld = null;
                    if (accountOld != null && !CommonUtils.isNullOrEmpty(accountOld.getSavingFromAccount())) {
                        transOld = transactionDao.getSavingTransferTransaction(accountOld.getAccountID(), accountOld.getSavingFromAccount());
                    }
                    // The transfer is written only when the start and creation dates fall on the
                    // same day. Otherwise no transfer is created or updated. Reusing the old ID
                    // lets updateTransaction replace the existing record.
                    if(CommonUtils.truncateToDay(accountNew.getStartDate()).compareTo(CommonUtils.truncateToDay(accountNew.getCreateDate())) == 0) {
                        FinanceTransaction financeTransaction = new FinanceTransaction();
                        if (transOld != null) {
                            financeTransaction.setTransactionID(transOld.getTransactionID());
                        } else {
                            financeTransaction.setTransactionID(String.valueOf(UUID.randomUUID()));
                        }
                        financeTransaction.setAccountID(accountNew.getSavingFromAccount());
                        financeTransaction.setToAccountID(accountNew.getAccountID());
                        financeTransaction.setDescription(String.format(appContext.getString(R.string.transfer_from_saving_account_description), accountNew.getAccountName()));
                        // The transfer is dated exactly at the creation time, without the
                        // five-second offset used when adding.
                        financeTransaction.setTransactionDate(accountNew.getCreateDate());
                        financeTransaction.setEventName("");
                        financeTransaction.setRelatedPerson("");
                        financeTransaction.setPayee("");
                        financeTransaction.setIncomeExpenseCategoryName("");
                        financeTransaction.setIncomeExpenseCategoryID("");
                        financeTransaction.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
                        // The amount rules match doAddSavingAccount, with liAccountInitialBalance
                        // as the amount when the currencies differ.
                        if (accountFrom.getCurrencyCode().equalsIgnoreCase(accountNew.getCurrencyCode())) {
                            financeTransaction.setAmount(rootAmount);
                            financeTransaction.setFCAmount(0);
                        } else {
                            financeTransaction.setAmount(liAccountInitialBalance);
                            financeTransaction.setFCAmount(Math.abs(rootAmount));
                        }
                        if (financeTransaction.getAmount() > 0)
                            financeTransaction.setAmount(financeTransaction.getAmount() * -1);

                        if (transOld != null) {
                            isActionSuccess = transactionDao.updateTransaction(transOld, financeTransaction);
                        } else {
                            isActionSuccess = transactionDao.insertTransaction(financeTransaction);
                        }
                    }

                }
            }
            if (isActionSuccess) {
                if(accountOld != null) {
                    // Histories from the new start date onward are deleted, and so is every
                    // transaction of the account within the old term's start and end dates.
                    ArrayList<AccountHistory> listOldAccountHistory = accountDao.getAccountHistoriesAfterDate(accountOld.getAccountID(), accountNew.getStartDate(), false);
                    if (listOldAccountHistory != null && listOldAccountHistory.size() > 0) {
                        accountDao.deleteAccountHistoriesAfterEditSavingAccount(listOldAccountHistory, true);
                    }
                    // get old transaction
                    ArrayList<FinanceTransaction> listOldTransaction = transactionDao.getTransactionsInRange(accountOld.getAccountID(), accountOld.getStartDate(), accountOld.getEndDate());

                    if (listOldTransaction != null && listOldTransaction.size() > 0) {
                        for (FinanceTransaction item : listOldTransaction) {
                            transactionDao.deleteTransaction(item);
                        }
                    }
                }
                accountNew.setAccountCurrentBalance(accountDao.getCurrentClosingAmount(accountNew.getAccountID()));
                // difMount is the old balance minus the recalculated one, rounded for the
                // currency. Example: old 1200 against recalculated 1000 gives +200, booked as
                // INCOME. Old 900 against 1000 gives -100, booked as EXPENSE with amount -100.
                double difMount =  CommonUtils.parseAmount(oldAccountCurrentBalance - accountNew.getAccountCurrentBalance(), accountNew.getCurrencyCode());
                // Creation and start are compared with their times here, unlike the day-only
                // comparison above, and no adjustment is made for a zero difference.
                if (accountNew.getCreateDate().compareTo(accountNew.getStartDate()) != 0 && difMount != 0) {
                    FinanceTransaction addMoreBalanceTransaction = new FinanceTransaction();
                    addMoreBalanceTransaction.setTransactionID(String.valueOf(UUID.randomUUID()));
                    // Set transaction date to the start date with the current time
                    Calendar calendar = Calendar.getInstance();
                    Date transactiondate = new Date();
                    transactiondate.setTime(accountNew.getStartDate().getTime());
                    // The adjustment is dated on the start day at the current clock time.
                    transactiondate.setHours(calendar.get(Calendar.HOUR_OF_DAY));
                    transactiondate.setMinutes(calendar.get(Calendar.MINUTE));
                    transactiondate.setSeconds(calendar.get(Calendar.SECOND));
                    addMoreBalanceTransaction.setTransactionDate(transactiondate);

                    addMoreBalanceTransaction.setAccountID(accountNew.getAccountID());
                    addMoreBalanceTransaction.setAmount(difMount);
                    addMoreBalanceTransaction.setDescription(appContext.getString(R.string.default_addmore_description));


                    if ((oldAccountCurrentBalance - accountNew.getAccountCurrentBalance()) > 0) {
                        addMoreBalanceTransaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                    } else {
                        addMoreBalanceTransaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                    }
                    isActionSuccess = transactionDao.insertTransaction(addMoreBalanceTransaction);
                }
            }
            if (isActionSuccess) {
                SynchronizeDataController.getInstance(appContext).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel doEditSavingAccount");
            isActionSuccess = false;
        }
        return isActionSuccess;
    }

    /**
     * Get current closing amount .
     *
     * @param endDate  end date of term saving account
     * @param currencyCode currency code
     * @param  callback     call back value to view
     */
    public void getClosingAmount(Date endDate, String currencyCode, ClosingAmountCallback callback) {
        try {
            SqliteAccountDao accountDao = new SqliteAccountDao(appContext);

            // A closing amount of zero produces no callback at all.
            double closingAmount = accountDao.getClosingAmountBeforeDate(CommonUtils.formatDateTime(endDate), currencyCode);
            if (callback != null && closingAmount != 0) {
                callback.onClosingAmount(closingAmount);
            }
        } catch (Exception ex) {
            //Log error
            CommonUtils.logException(ex, "SavingDetailModel  getClosingAmount");
        }
    }


    /**
     * Get maturity date by adding the term to the due date
     *
     * @param dueDate      due date of account
     * @param termType     term type (TermType.OneWeek, TermType.TwoWeek, TermType.ThreeWeek count in weeks, others in months)
     * @param affectedCount number of weeks or months to add
     */
    public Date calculateMaturityDate(Date dueDate, int termType, int affectedCount) {
        // Same rule as getTermEndDate with explicit arguments, and addMoreMoneyToSavingAccount
        // uses it for the new end date. Example: a month-based type with count 6 from the 15th
        // ends on the 15th six months later, and a week-based type with count 3 adds 21 days.
        Calendar cal = Calendar.getInstance();
        cal.setTime(dueDate);
        if (termType == CommonEnum.TermDuration.OneWeek.getValue() || termType == CommonEnum.TermDuration.TwoWeek.getValue()
                || termType == CommonEnum.TermDuration.ThreeWeek.getValue()) {
            cal.add(Calendar.WEEK_OF_MONTH, affectedCount);
        } else {
            cal.add(Calendar.MONTH, affectedCount);
        }
        return CommonUtils.truncateToDay(cal.getTime());
    }

    /**
     * getListBankName     Get list bank name
     */
    public List<String> getListBankName() {
        // Returns null if the DAO call throws; otherwise whatever the DAO returns.
        List<String> listBankNames = null;
        try {
            SqliteAccountDao sqliteAccountDao = new SqliteAccountDao(appContext);
            listBankNames =   sqliteAccountDao.getSavingBankNames();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel getListBankName");
        }
        return listBankNames;
    }

    /**
     * getListInterestTransactionByID     Get list interestTransaction by ID
     */
    public ArrayList<FinanceTransaction> getListInterestTransactionByID( String listTransactionID) {
        // Returns an empty list when no IDs are given, and null on an exception. IDs with no
        // stored transaction are skipped, and the order follows the ID string.
        ArrayList<FinanceTransaction> listInterest = null;
        try {
            listInterest = new ArrayList<>();
            if(!CommonUtils.isNullOrEmpty(listTransactionID))
            {
                String[] arrayID = listTransactionID.split(",");
                if(arrayID.length > 0){
                    TransactionDao transactionDao = new TransactionDao(appContext);
                    for(String id:arrayID){
                        FinanceTransaction item = transactionDao.getTransactionById(id);
                        if(item != null)
                            listInterest.add(item);
                    }
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel getListInterestTransactionByID");
            listInterest = null;
        }
        return listInterest;
    }

    /**
     * getStringConfirmSaveAccount     Return string detail of saving account when save account
     */
    public final String getStringConfirmSaveAccount(Account accountNeedEdit) {
        // Returns an empty string unless the term end, recomputed from the start date and the term
        // settings, is before today.
        String strConfirmSaveAccount = "";
        try {
            Date endDate = getTermEndDate(accountNeedEdit);
            Date dateNow = CommonUtils.getCurrentDate();
            //clear time dateNow
            dateNow = CommonUtils.truncateToDay(dateNow);
            if (endDate.compareTo(dateNow) < 0) {
                // String.valueOf gives "0.0" for a zero rate, which is shown as "0"; other rates
                // keep Java's double text, e.g. 5.5 becomes "5.5".
                String rate = String.valueOf(accountNeedEdit.getInterestRate());
                if (CommonUtils.isNullOrEmpty(rate) || rate.equalsIgnoreCase("0.") || rate.equalsIgnoreCase("0.0") || rate.equalsIgnoreCase("0.00")) {
                    rate = "0";
                }
                strConfirmSaveAccount = String.format(appContext.getString(R.string.edit_saving_account_with_maturity_less_then_today), CommonUtils.formatDateToDisplay(accountNeedEdit.getStartDate())) + " " + rate + appContext.getString(R.string.normal_interest_rate);
            }
        } catch (Exception ex) {
            //Log error
            CommonUtils.logException(ex, "AccountDetailModel getStringConfirmSaveAccount");
        }
        return strConfirmSaveAccount;
    }

    /**
     * save history when add more saving
     *
     * @param interestTransactionId interestTransaction
     * @param requestData           detail data of account and add money
     */
    public final void saveAddMoreHistory(String interestTransactionId, final SavingTransactionRequest requestData) {
        try {

            // Archives the account's state before a top-up as a history ending on the top-up date.
            // It must run before the account is updated because it copies the stored fields.
            SqliteAccountDao accountDao = new SqliteAccountDao(appContext);
            Account accountCurrent = accountDao.getAccountWithBalance(requestData.getSavingAccount().getAccountID());
            if(accountCurrent != null)
            {
                AccountHistory accountHistory = new AccountHistory();
                accountHistory.setAccountCategoryID(CommonEnum.AccountCategory2.SavingAccount.getValue());
                accountHistory.setAccountHistoryID(String.valueOf(UUID.randomUUID()));
                accountHistory.setAccountID(accountCurrent.getAccountID());
                accountHistory.setAccountName(accountCurrent.getAccountName());
                accountHistory.setAccountInitialBalance(accountCurrent.getAccountInitialBalance());
                accountHistory.setAccountSortingOrder(accountCurrent.getAccountSortingOrder());
                accountHistory.setAccountDescription(accountCurrent.getAccountDescription());
                accountHistory.setCurrencyType(accountCurrent.getCurrencyType());
                accountHistory.setCurrencyCode(accountCurrent.getCurrencyCode());
                accountHistory.setBankName(accountCurrent.getBankName());
                accountHistory.setTermType(accountCurrent.getTermType());
                accountHistory.setTermMonth(accountCurrent.getTermMonth());
                accountHistory.setInterestRate(accountCurrent.getInterestRate());
                accountHistory.setInterestPaymentType(accountCurrent.getInterestPaymentType());
                accountHistory.setDueType(accountCurrent.getDueType());

                // The start date is the start of the first history whose range holds the top-up
                // date, start inclusive and end exclusive. Example: histories from the 1st to the
                // 10th and from the 10th to the 20th, with a top-up on the 10th, take the second
                // history's start. If none matches, the start date is left unset.
                if(!requestData.getListAccountHistory().isEmpty()) {
                    for (AccountHistory history : requestData.getListAccountHistory()) {
                        if(CommonUtils.compareDates(history.getStartDate(),requestData.getTransactionDate()) <= 0 && CommonUtils.compareDates(history.getEndDate(),requestData.getTransactionDate()) > 0 ){
                            accountHistory.setStartDate(history.getStartDate());
                            break;
                        }
                    }
                }else
                {
                    accountHistory.setStartDate(accountCurrent.getStartDate());
                }
                accountHistory.setEndDate(requestData.getTransactionDate());
                accountHistory.setInterestPaymentAccount(accountCurrent.getInterestPaymentAccount());
                accountHistory.setSavingFromAccount(accountCurrent.getSavingFromAccount());
                accountHistory.setIsFinalize(accountCurrent.isIsFinalize());
                accountHistory.setListTransactionInterestPayment(interestTransactionId);
                accountHistory.setCreateDate(accountCurrent.getCreateDate());
                accountHistory.setFinalizeDate(accountCurrent.getFinalizeDate());
                accountHistory.setIsAutoRenew(requestData.getSavingAccount().isIsAutoRenew());
                accountHistory.setBankID(accountCurrent.getBankID());
                accountDao.executeAddSavingAccountHistory(accountHistory);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddMoreSavingMoney.java");
        }

    }

    /**
     * Add more amount to saving account
     *
     * @param requestData detail data of account and add money
     */
    public final boolean addMoreSavingTransaction(SavingTransactionRequest requestData) {
        boolean isActionSuccess = false;
        try {
            // A transfer is recorded when a source account is given; otherwise the money is booked
            // as income straight into the saving account.
            if (requestData.getFromAccount() != null) {
                isActionSuccess = createAddMoreTransaction(CommonEnum.MenuTransactionType.TRANSFER.getValue(), requestData);
            } else {
                isActionSuccess = createAddMoreTransaction(CommonEnum.MenuTransactionType.INCOME.getValue(), requestData);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddMoreSavingMoney.java");
        }
        return isActionSuccess;
    }

    /**
     * create interest income transaction when adding more money
     *
     * @param requestData detail data of account
     */
    public final String createAddMoreIncomeTransaction(SavingTransactionRequest requestData) {
        // Books the interest income into the saving account five seconds before the top-up, so it
        // comes before the deposit. Returns the new ID, or "" if the insert fails or throws.
        String incomeTransactionID = "";
        try {

            TransactionDao transactionDao = new TransactionDao(appContext);
            FinanceTransaction interestTransaction = new FinanceTransaction();
            interestTransaction.setTransactionID(String.valueOf(UUID.randomUUID()));
            Calendar cal = Calendar.getInstance();
            cal.setTime(requestData.getTransactionDate());
            cal.add(Calendar.SECOND, -5);
            interestTransaction.setAccountID(requestData.getSavingAccount().getAccountID());
            interestTransaction.setTransactionDate(cal.getTime());
            interestTransaction.setEventName("");
            interestTransaction.setRelatedPerson("");
            interestTransaction.setPayee("");
            interestTransaction.setIncomeExpenseCategoryName("");
            interestTransaction.setDescription(String.format(appContext.getString(R.string.interest_transaction_description_add_more), requestData.getSavingAccount().getAccountName()));
            SQLiteIncomeExpenseCategory incomeExpenseCategoryDao = new SQLiteIncomeExpenseCategory(appContext);
            IncomeExpenseCategory incomeCategory = incomeExpenseCategoryDao.getCategoryByDictKeyOrNew(66);
            interestTransaction.setIncomeExpenseCategoryID(incomeCategory.getIncomeExpenseCategoryID());
            interestTransaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
            interestTransaction.setAmount(requestData.getInterestAmount());
            interestTransaction.setCurrencyCode(requestData.getSavingAccount().getCurrencyCode());
            if (transactionDao.insertTransaction(interestTransaction)) {
                incomeTransactionID = interestTransaction.getTransactionID();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddMoreSavingMoney.java");
        }
        return incomeTransactionID;
    }

    /**
     * Create addmore transaction for transfer and income
     *
     * @param incomeType  incomeType
     * @param requestData detail data of account
     */
    public final boolean createAddMoreTransaction(int incomeType, SavingTransactionRequest requestData) {
        boolean isActionSuccess = false;
        try {
            TransactionDao transactionDao = new TransactionDao(appContext);
            FinanceTransaction addMoreBalanceTransaction = new FinanceTransaction();
            addMoreBalanceTransaction.setTransactionID(String.valueOf(UUID.randomUUID()));
            addMoreBalanceTransaction.setDescription(requestData.getDescription());
            // Transfer: the source account is charged a negative amount. With different currencies
            // it uses the converted amount, and the foreign amount is the top-up. Example: top-up
            // 100 converted to 4 gives amount -4 and FC 100.
            if (incomeType == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                addMoreBalanceTransaction.setAccountID(requestData.getFromAccount().getAccountID());
                addMoreBalanceTransaction.setToAccountID(requestData.getSavingAccount().getAccountID());
                if (requestData.getFromAccount().getCurrencyCode().equalsIgnoreCase(requestData.getSavingAccount().getCurrencyCode())) {
                    addMoreBalanceTransaction.setAmount(-requestData.getAddMoreAmount());
                } else {
                    addMoreBalanceTransaction.setAmount(-requestData.getConvertedAmount());
                    addMoreBalanceTransaction.setFCAmount(requestData.getAddMoreAmount());
                }
            } else {
                // Income: a positive amount on the saving account. In both cases the currency code
                // is the saving account's.
                addMoreBalanceTransaction.setAccountID(requestData.getSavingAccount().getAccountID());
                addMoreBalanceTransaction.setAmount(requestData.getAddMoreAmount());
            }
            addMoreBalanceTransaction.setTransactionDate(requestData.getTransactionDate());
            addMoreBalanceTransaction.setEventName("");
            addMoreBalanceTransaction.setRelatedPerson("");
            addMoreBalanceTransaction.setPayee("");
            addMoreBalanceTransaction.setIncomeExpenseCategoryName("");
            addMoreBalanceTransaction.setIncomeExpenseCategoryID("");
            addMoreBalanceTransaction.setTransactionType(incomeType);
            addMoreBalanceTransaction.setCurrencyCode(requestData.getSavingAccount().getCurrencyCode());
            isActionSuccess = transactionDao.insertTransaction(addMoreBalanceTransaction);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddMoreSavingMoney.java");
        }
        return isActionSuccess;
    }

    /**
     * createWithdrawSavingTransaction     create transfer transaction that withdraws money from the saving account
     */
    public final String createWithdrawSavingTransaction(SavingTransactionRequest requestData, Calendar cal) {

        boolean isSaved = false;
        String publicID = "";
        try {
            TransactionDao transactionDao = new TransactionDao(appContext);
            FinanceTransaction withdrawTransaction = new FinanceTransaction();
            publicID = String.valueOf(UUID.randomUUID());
            withdrawTransaction.setTransactionID(publicID);
            withdrawTransaction.setDescription(requestData.getDescription());
            withdrawTransaction.setAccountID(requestData.getSavingAccount().getAccountID());
            withdrawTransaction.setToAccountID(requestData.getToAccount().getAccountID());
            // The amount is always negative, whatever the sign of the input, since the money
            // leaves the saving account.
            withdrawTransaction.setAmount(-Math.abs(requestData.getAddMoreAmount()));
            withdrawTransaction.setTransactionDate(cal.getTime());
            withdrawTransaction.setEventName("");
            withdrawTransaction.setRelatedPerson("");
            withdrawTransaction.setPayee("");
            withdrawTransaction.setIncomeExpenseCategoryName("");
            withdrawTransaction.setIncomeExpenseCategoryID("");
            withdrawTransaction.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
            withdrawTransaction.setCurrencyCode(requestData.getSavingAccount().getCurrencyCode());
            isSaved = transactionDao.insertTransaction(withdrawTransaction);

        } catch (Exception ex) {
            //Log error
            CommonUtils.logException(ex, "WithdrawSavingMoneyFragment.java");
        }
        // The ID is returned only when the insert succeeded, so callers treat "" as failure.
        if (isSaved) {
            return publicID;
        } else {
            return "";
        }
    }

    /**
     * createWithdrawIncomeTransaction     Create interest income transaction in the receiving account when withdrawing
     */
    public final String createWithdrawIncomeTransaction(SavingTransactionRequest requestData, Calendar cal) {
        String incomeTransactionID = "";
        try {
            TransactionDao transactionDao = new TransactionDao(appContext);
            FinanceTransaction interestTransaction = new FinanceTransaction();
            interestTransaction.setTransactionID(String.valueOf(UUID.randomUUID()));

            // The interest paid out is booked in the receiving account and currency, at the exact
            // instant of cal. Returns the new ID, or "" on failure.
            interestTransaction.setAccountID(requestData.getToAccount().getAccountID());
            interestTransaction.setTransactionDate(cal.getTime());
            interestTransaction.setEventName("");
            interestTransaction.setRelatedPerson("");
            interestTransaction.setPayee("");
            interestTransaction.setIncomeExpenseCategoryName("");

            SQLiteIncomeExpenseCategory incomeExpenseCategoryDao = new SQLiteIncomeExpenseCategory(appContext);
            IncomeExpenseCategory incomeCategory = incomeExpenseCategoryDao.getCategoryByDictKeyOrNew(66);
            interestTransaction.setIncomeExpenseCategoryID(incomeCategory.getIncomeExpenseCategoryID());
            interestTransaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
            interestTransaction.setAmount(requestData.getInterestAmount());
            interestTransaction.setCurrencyCode(requestData.getToAccount().getCurrencyCode());
            interestTransaction.setDescription(String.format(appContext.getString(R.string.withdraw_transaction_description), requestData.getSavingAccount().getAccountName()));
            if (transactionDao.insertTransaction(interestTransaction)) {
                incomeTransactionID = interestTransaction.getTransactionID();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddMoreSavingMoney.java");
        }
        return incomeTransactionID;
    }


    public void saveWithdrawSavingAccount(SavingTransactionRequest requestData) {
        try {
            new AsyncTask<Object, Void, Boolean>() {
                @Override
                public Boolean doInBackground(Object... value) {
                    boolean isActionSuccess = false;
                    try {
                        SavingTransactionRequest requestData = (SavingTransactionRequest) value[0];
                        // The timestamp combines the withdrawal's year, month and day with the
                        // current clock time.
                        Calendar calendarCurrent = Calendar.getInstance();
                        Calendar calendarWithdraw = Calendar.getInstance();
                        calendarWithdraw.setTime(requestData.getTransactionDate());
                        calendarCurrent.set(Calendar.YEAR, calendarWithdraw.get(Calendar.YEAR));
                        calendarCurrent.set(Calendar.MONTH, calendarWithdraw.get(Calendar.MONTH));
                        calendarCurrent.set(Calendar.DAY_OF_MONTH, calendarWithdraw.get(Calendar.DAY_OF_MONTH));
                        String incomeTransactionID = "";
                        // The interest income is created first at that instant. Then the same
                        // Calendar is moved back five seconds, so the withdrawal transfer is dated
                        // just before the income. The shift must come after the income call
                        // because both read this Calendar.
                        if (requestData.getInterestAmount() > 0) {
                            incomeTransactionID = createWithdrawIncomeTransaction(requestData, calendarCurrent);
                        }
                        calendarCurrent.add(Calendar.SECOND, -5);
                        String publicID = createWithdrawSavingTransaction(requestData, calendarCurrent);
                        if (!CommonUtils.isNullOrEmpty(publicID)) {
                            isActionSuccess = true;
                            // Close account if the full amount is withdrawn
                            Account newAccount = Account.cloneAccount(requestData.getSavingAccount());
                            // A full withdrawal is detected by exact equality of the amounts. The
                            // account is then finalized, the withdrawal and income IDs are
                            // appended to its ID list and the finalize date is set. Example: list
                            // "a" with withdrawal w and income i becomes "a,w,i".
                            if (requestData.getAddMoreAmount() == requestData.getSavingAccount().getAccountCurrentBalance()) {
                                newAccount.setIsFinalize(true);
                                String listTransactionID = newAccount.getListTransactionInterestPayment();
                                if(incomeTransactionID != null)
                                    publicID = publicID +"," + incomeTransactionID;
                                if (CommonUtils.isNullOrEmpty(listTransactionID)) {
                                    newAccount.setListTransactionInterestPayment(publicID);
                                } else {
                                    newAccount.setListTransactionInterestPayment(listTransactionID + "," + publicID);
                                }
                                newAccount.setFinalizeDate(requestData.getTransactionDate());
                                SqliteAccountDao accountDao = new SqliteAccountDao(appContext);
                                isActionSuccess = accountDao.updateAccount( requestData.getSavingAccount(),newAccount);
                            } else {
                                // A partial withdrawal moves the account to the current period
                                // when one is supplied. Otherwise the account is left unchanged
                                // and the result is still success.
                                if(requestData.getCurrentPeriod() != null) {
                                    newAccount.setStartDate(requestData.getCurrentPeriod().getStartDate());
                                    newAccount.setEndDate(requestData.getCurrentPeriod().getEndDate());
                                    SqliteAccountDao accountDao = new SqliteAccountDao(appContext);
                                    isActionSuccess = accountDao.updateAccount( requestData.getSavingAccount(),newAccount);
                                }
                                else
                                {
                                    isActionSuccess = true;
                                }
                            }
                        }

                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AccountDetailModel doInBackground");
                    }
                    return isActionSuccess;
                }

                @Override
                public void onPostExecute(Boolean isSaveSuccess) {
                    super.onPostExecute(isSaveSuccess);
                    // Runs on the main thread. Sync happens only on success, but the result event
                    // is posted in both cases.
                    if (isSaveSuccess) {
                        SynchronizeDataController.getInstance(appContext).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                    }
                    EventBus.getDefault().post(new WithdrawResultEvent(isSaveSuccess));
                }
            }.execute(requestData);
        } catch (Exception ex) {
            //Log error
            CommonUtils.logException(ex, "SavingDetailModel saveWithdrawSavingAccount");
        }
    }

    /**
     * Posted once per withdrawal attempt with its outcome.
     */
    public static class WithdrawResultEvent {

        public boolean mIsSuccess;

        public WithdrawResultEvent(boolean isSaveSuccess) {
            mIsSuccess = isSaveSuccess;
        }

        public boolean isSuccess() {
            return mIsSuccess;
        }
    }

    /**
     * Validate conflict saving nameaccount
     *
     * @param savingName   saving account name
     * @param bankName     bank name
     * @param accountID account ID
     */
    public boolean validateConflictSavingName(String savingName, String bankName, String accountID) {
        try {
            // The input name is trimmed and compared case-insensitively with each saving account
            // at the same bank. Returns false on a conflict, and true otherwise or when an
            // exception occurs.
            savingName = savingName.trim().toLowerCase();
            SqliteAccountDao accountDao = new SqliteAccountDao(appContext);
            List<Account> listAccounts = accountDao.getSavingAccountsByBank(bankName);
            // With an account ID, as when editing, that account's own name is not counted as a
            // conflict.
            if (accountID != null) {
                for (Account account : listAccounts) {
                    if (TextUtils.equals(accountID, account.getAccountID()))
                        continue;
                    if (savingName.equalsIgnoreCase(account.getAccountName())) {
                        return false;
                    }
                }
            } else {
                for (Account account : listAccounts) {
                    if (savingName.equalsIgnoreCase(account.getAccountName())) {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            //Log error
            CommonUtils.logException(ex, "SavingDetailModel validateConflictSavingName");
            return true;
        }
        return true;
    }

    /**
     * Handle add more money to saving account
     *
     * @param requestData detail data request add and edit account
     */
    public boolean addMoreMoneyToSavingAccount(SavingTransactionRequest requestData) {
        // Steps run in order: the interest income, then the history snapshot that stores its ID,
        // then the deposit, then the account update. The account is updated only when the deposit
        // insert succeeds.
        boolean resultSave = false;
        try {
            String interestTransactionId = "";
            if (requestData.getInterestAmount() > 0) {
                interestTransactionId = createAddMoreIncomeTransaction(requestData);
            }
            saveAddMoreHistory(interestTransactionId,requestData);
            resultSave = addMoreSavingTransaction(requestData);
            if (resultSave) {
                Account newAccount = Account.cloneAccount(requestData.getSavingAccount());
                // The new balance is old balance plus top-up plus interest; example: 1000 + 500 +
                // 20 = 1520. The term restarts on the top-up date, the end comes from
                // calculateMaturityDate, and auto-renew is cleared.
                newAccount.setAccountCurrentBalance(requestData.getSavingAccount().getAccountCurrentBalance() + requestData.getAddMoreAmount() + requestData.getInterestAmount());
                newAccount.setIsAutoRenew(false);
                newAccount.setInterestRate(requestData.getInterestRate());
                newAccount.setTermType(requestData.getTermType());
                newAccount.setTermMonth(requestData.getTermMonth());
                newAccount.setAccountDescription(requestData.getDescription());
                if (requestData.getFromAccount() != null) {
                    newAccount.setSavingFromAccount(requestData.getFromAccount().getAccountID());
                }
                newAccount.setStartDate(requestData.getTransactionDate());
                newAccount.setEndDate(calculateMaturityDate(newAccount.getStartDate(), newAccount.getTermType(), newAccount.getTermMonth()));
                SqliteAccountDao accountDao = new SqliteAccountDao(appContext);
                resultSave = accountDao.updateAccount(requestData.getSavingAccount(),newAccount);
            }

            if (resultSave) {
                SynchronizeDataController.getInstance(appContext).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel addMoreMoneyToSavingAccount");
            resultSave = false;
        }
        return resultSave;
    }

    /**
     * Set value and call sync when add complete saving account
     */
    public void afterSaveAccountSavingComplete() {
        try {
            // The static flag is set before the sync request is issued.
            UserSettings.isSavingAccountChanged = true;
            SynchronizeDataController.getInstance(appContext).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
        } catch (Exception ex) {
            //Log error
            CommonUtils.logException(ex, "AccountDetailModel afterSaveAccountSavingComplete");
        }
    }

    /**
     * Calculate approximate exchange rate
     *
     * @param isEditFromAmount is edit from amount
     * @param accountFrom            account from
     * @param toCurrencyCode      to currency code
     * @param liAccountInitialBalance           liAccountInitialBalance
     * @param toInitialBalance    to initial balance
     * @param callback      call back value to view
     */
    public void calculateApproximate(final boolean isEditFromAmount, Account accountFrom, final String toCurrencyCode, double liAccountInitialBalance, double toInitialBalance, final ApproximateCallback callback) {
        try {
            SQLiteExchangeRateDao sqLiteExchangeRateDao = new SQLiteExchangeRateDao(appContext);
            double exchangeRate = 0;
            // The rate is the to-amount per from-amount when a from-amount exists. When the from
            // side is being edited, or no rate could be derived, the stored rate between the two
            // currencies is used. Example: from 100 and to 2500 give 25.
            if (liAccountInitialBalance != 0) {
                exchangeRate = toInitialBalance / liAccountInitialBalance;
            }
            if (isEditFromAmount || exchangeRate == 0) {
                exchangeRate = sqLiteExchangeRateDao.getExchangeRateFromTwoCurrency(accountFrom.getCurrencyCode(), toCurrencyCode);
            }

            String approximateCurrencyDisplay = CommonUtils.formatDoubleToString(exchangeRate);
            String tempCurrencyCode = accountFrom.getCurrencyCode() + "-" + toCurrencyCode;
            String leftCurrencySymbol;
            String rightCurrencySymbol;
            String rightValue;
            // A rate that rounds to zero at six decimals is shown as its reciprocal. Example:
            // 0.0000004 gives 2500000, further rounded by roundToThousands for the two listed
            // currency pairs in either order. The label then reads from-symbol on the left and
            // to-symbol on the right.
            if (exchangeRate != 0 && CommonUtils.roundDouble(exchangeRate, 6) == 0) {
                double reverseAmount = 1 / exchangeRate;
                if ("VND-VGO".compareToIgnoreCase(tempCurrencyCode) == 0 || "VGO-VND".compareToIgnoreCase(tempCurrencyCode) == 0)
                    reverseAmount = CommonUtils.roundToThousands(reverseAmount);
                approximateCurrencyDisplay = CommonUtils.formatDoubleToString(reverseAmount);
                leftCurrencySymbol = CommonUtils.getCurrencySymbolByCode(appContext, accountFrom.getCurrencyCode());
                rightCurrencySymbol = CommonUtils.getCurrencySymbolByCode(appContext, toCurrencyCode);
                rightValue = String.format("%s %s", approximateCurrencyDisplay, rightCurrencySymbol);
            } else {
                // Otherwise the label reads 1 to-symbol on the left and the rate in from-symbols
                // on the right. Example: rate 25 gives 1 [to] ≈ 25 [from].
                leftCurrencySymbol = CommonUtils.getCurrencySymbolByCode(appContext, toCurrencyCode);
                rightCurrencySymbol = CommonUtils.getCurrencySymbolByCode(appContext, accountFrom.getCurrencyCode());
                rightValue = String.format("%s %s", approximateCurrencyDisplay, rightCurrencySymbol);
            }
            String resultApproximate = String.format("%s 1 %s \u2248 %s", appContext.getResources().getString(R.string.saving_approximate), leftCurrencySymbol, rightValue);
            if (callback != null) {
                // The second value is the from-amount times the rate, e.g. 100 × 25 = 2500.
                callback.onApproximateCalculated(resultApproximate, liAccountInitialBalance * exchangeRate);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailActivity calculateApproximate");
        }
    }

    /**
     * Check data change when edit saving account
     *
     * @param accountNew     accountNew
     */
    public boolean checkChangeDataSavingAccount(Account accountNew) {
        // True when balance, term type, interest rate, days per year, payment type or start date
        // differ from the stored account; the doubles are compared exactly. False when the stored
        // account is missing or an exception occurs.
        boolean isChange = false;
        try {
            SqliteAccountDao accountDao = new SqliteAccountDao(appContext);
            Account accountOld = accountDao.getAccountWithBalance(accountNew.getAccountID());
            if (accountOld != null) {
                if (accountNew.getAccountCurrentBalance() != accountOld.getAccountCurrentBalance()
                        || accountOld.getTermType() != accountNew.getTermType()
                        || accountOld.getInterestRate() != accountNew.getInterestRate()
                        || accountOld.getNumberDayOfYear() != accountNew.getNumberDayOfYear()
                        || accountOld.getInterestPaymentType() != accountNew.getInterestPaymentType()
                        || accountOld.getStartDate().compareTo(accountNew.getStartDate()) != 0) {
                    isChange = true;
                }
            }
        } catch (Exception ex) {
            //Log error
            CommonUtils.logException(ex, "SavingDetailModel checkChangeDataSavingAccount");
            return isChange;
        }
        return isChange;
    }

    /**
     * check for affected saving transaction
     *
     * @param account    account info
     * @param   callback     call back value to view
     */
    public void checkSavingTransactionAffected(Account account, Date date, AffectedCallback callback) {
        try {
            // Runs on an AsyncTask worker, and the callback is invoked on that worker thread.
            new AsyncTask<Object, Void, Void>() {
                @Override
                @SuppressWarnings("unchecked")
                public Void doInBackground(Object... value) {
                    try {
                        Account account = (Account) value[0];
                        Date date = (Date) value[1];
                        AffectedCallback action = (AffectedCallback)value[2];
                        SqliteAccountDao accountDao = new SqliteAccountDao(appContext);
                        TransactionDao transactionDao = new TransactionDao(appContext);
                        ArrayList<FinanceTransaction> listAffected = new ArrayList<>();
                        // lấy danh sách transaction tính lãi từ ngày đối sau đien tap ( dang bien tap )

                        // lay danh sach account history nằm trong khoảng thời gian (check edit)
                        ArrayList<AccountHistory> listOldAccountHistory = accountDao.getAccountHistoriesAfterDate(account.getAccountID(), date,false);

                        // When the account has recorded interest IDs or later histories exist, a
                        // history entry for the current term is appended. That way the current
                        // term's transactions are collected with the rest, and the callback
                        // receives this entry in the history list.
                        if(!CommonUtils.isNullOrEmpty(account.getListTransactionInterestPayment()) || (listOldAccountHistory != null && !listOldAccountHistory.isEmpty()))
                        {
                            Account accountInfo = new AccountHistory();
                            accountInfo.setStartDate(account.getStartDate());
                            accountInfo.setEndDate(account.getEndDate());
                            accountInfo.setListTransactionInterestPayment(account.getListTransactionInterestPayment());
                            listOldAccountHistory.add((AccountHistory) accountInfo);
                        }
                        if (listOldAccountHistory != null && listOldAccountHistory.size() > 0) {

                            // lấy danh sach transaction backup lai từ account history
                            for (AccountHistory accountHistory : listOldAccountHistory) {
                                // lay list transaction lưu lai từ account history
                                ArrayList<FinanceTransaction> listBackupTransaction = getListInterestTransactionByID(accountHistory.getListTransactionInterestPayment());
                                listAffected.addAll(listBackupTransaction);
                                // lay trabsation thuong trong khoang range save
                                ArrayList<FinanceTransaction>  listTransaction = transactionDao.getTransactionsInRange(account.getAccountID(), accountHistory.getStartDate(),  accountHistory.getEndDate());
                                if (listTransaction != null && listTransaction.size() > 0) {
                                    listAffected.addAll(listTransaction);
                                }
                                // lấy list transaction rut trong database
                                ArrayList<FinanceTransaction> listSavingTransactions = transactionDao.getSavingTransferTransactions(account.getAccountID(),  accountHistory.getStartDate(),  accountHistory.getEndDate());
                                if (listSavingTransactions != null && listSavingTransactions.size() > 0) {
                                    listAffected.addAll(listSavingTransactions);
                                }

                            }
                        }
                        // get all transaction less than end date to now with account ID
                        ArrayList<FinanceTransaction> listTransaction = transactionDao.getTransactionsByAccountAndDate(account.getAccountID(),date, CommonUtils.getMaxDate());
                        if (listTransaction != null && listTransaction.size() > 0) {
                            listAffected.addAll(listTransaction);
                        }
                        if (action != null) {
                            action.onTransactionsAffected(listAffected,listOldAccountHistory);
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AccountDetailModel doInBackground");
                    }
                    return null;
                }

            }.execute(account, date,callback);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel checkSavingTransactionAffected");
        }
    }


    /**
     * Check validate saving account information
     *
     * @param account    account info
     * @param  editMode     add or edit mode
     * @param   callback     call back value to view
     */
    public void checkValidateSavingAccount(Account account, CommonEnum.AddEditMode editMode, final ValidationCallback callback) {
        try {
            String stringConfirm = "";
            // Callback codes: 2 means the interest rate changed, 4 means the days-per-year value
            // changed, 3 means the term has already ended (with a confirm text), and 0 means
            // nothing to confirm. A rate change wins over a days-per-year change. In edit mode
            // with no stored account, the result is 0.
            if (editMode == CommonEnum.AddEditMode.Edit) {
                SqliteAccountDao accountDao = new SqliteAccountDao(appContext);
                Account oldAccount = accountDao.getAccountWithBalance(account.getAccountID());
                if (oldAccount != null) {
                    double newAccountInterest = account.getInterestRate();
                    if (oldAccount.getInterestRate() != newAccountInterest) {
                        stringConfirm = String.format(appContext.getString(R.string.edit_account_interest_rate_changed), appContext.getString(R.string.saving_interest_title));
                        if (callback != null) {
                            callback.onValidated(2, stringConfirm);
                        }
                        return;
                    } else if (oldAccount.getNumberDayOfYear() != account.getNumberDayOfYear()) {
                        stringConfirm = String.format(appContext.getString(R.string.edit_account_interest_rate_changed), appContext.getString(R.string.saving_interest_number_day_of_year_title));
                        if (callback != null) {
                            callback.onValidated(4, stringConfirm);
                        }
                        return;
                    } else {
                        stringConfirm = getStringConfirmSaveAccount(account);
                    }
                }
            } else {
                stringConfirm = getStringConfirmSaveAccount(account);
            }
            if (CommonUtils.isNullOrEmpty(stringConfirm)) {
                if (callback != null) {
                    callback.onValidated(0, stringConfirm);
                }
            } else {
                if (callback != null) {
                    callback.onValidated(3, stringConfirm);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel checkValidateSavingAccount");
        }
    }

    /**
     * Receives the validation code and message from checkValidateSavingAccount.
     */
    public interface ValidationCallback {
        void onValidated(int action, final String result);
    }

    /**
     * Called only with a non-zero closing amount.
     */
    public interface ClosingAmountCallback {
        void onClosingAmount(final double result);
    }

    /**
     * Receives the approximate-rate label and the converted amount.
     */
    public interface ApproximateCallback {
        void onApproximateCalculated(final String result, final  double saveAmount);
    }
    /**
     * Receives the affected transactions and histories, on a worker thread.
     */
    public interface AffectedCallback {
        void onTransactionsAffected(ArrayList<FinanceTransaction> listTransactionAffected,  ArrayList<AccountHistory> listOldAccountHistory);
    }
    /**
     * Receives the account reloaded after the deletions, on a worker thread.
     */
    public interface AccountUpdateCallback {
        void onAccountUpdated(Account newAccount);
    }
    @SuppressLint("StaticFieldLeak")
    public static class SaveInterestTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Only a weak reference to the Context is held, so the task does not keep it alive.
         * doInBackground and the sync both use weakReference.get().
         */
        public WeakReference<Context> weakReference;

        public InterestCallback listener;
        public SaveInterestTask(Context context,InterestCallback listener) {
            weakReference = new WeakReference<>(context);
            this.listener = listener;
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                // The Boolean result is not used here. The listener and the sync run only when the
                // shared static list holds rows, which covers both a null list and an empty one.
                if (listInterestTransaction != null && listInterestTransaction.size()> 0 ) {
                    if(listener != null)
                        listener.onInterestTransactions(listInterestTransaction);
                    // sync after inserting interest transactions
                    SynchronizeDataController.getInstance(weakReference.get()).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountDetailModel saveInterestTransactionFromDialogAsyncTask");
            }

        }

        @Override
        public Boolean doInBackground(Void... value) {
            // Runs the whole interest calculation and insertion on the worker thread and fills
            // listInterestTransaction.
            return saveInterestTransactionFromDialog(weakReference.get());
        }

    }

    /**
     * Receives the flat header-plus-rows list built by calculateInterestTransactions.
     */
    public interface InterestCallback {
        void onInterestTransactions(final ArrayList<FinanceTransaction> listInterestTransactionResult);
    }
    /**
     * Starts a SaveInterestTask, so results arrive through the listener on the main thread.
     */
    public static void saveInterestTransactionFromDialogAsync(Context context,InterestCallback listener) {
        new SaveInterestTask(context,listener).execute();
    }
    /**
     * Synchronous entry point; callers on the main thread should use
     * saveInterestTransactionFromDialogAsync instead, since this one does database writes.
     */
    public static boolean saveInterestTransactionFromDialog(Context context) {
        return saveInterestAllTransactions(context);
    }


}
