package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.AccountHistorySerializer;
import com.cyretro.finance.model.AccountSerializer;
import com.cyretro.finance.model.AccountTitle;
import com.cyretro.finance.model.AccountTypeTitle;
import com.cyretro.finance.model.Balance;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.SavingBank;
import com.cyretro.finance.model.UploadQueue;
import com.cyretro.finance.model.bank.Bank;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Extends FinanceDatabaseHelper, which supplies appContext, the static sqliteDatabase handle and
 * the openDatabase and closeDatabase calls that the methods below rely on.
 */
public class SqliteAccountDao extends FinanceDatabaseHelper {
    /**
     * Only passes the context on; none of the helper DAOs is built here, each getter creates its
     * own the first time it is asked for.
     */
    public SqliteAccountDao(Context context) {
        super(context);
    }

    //region Declare object
    public BalanceDatabase balanceDao;
    /**
     * The helper DAO fields here and just above stay null until their getters first run; code in
     * this class reaches each one through its getter, which builds it with appContext and then
     * reuses it.
     */
    public TransactionDao transactionDao;
    public TransactionTrashDao transactionTrashDao;
    public UploadQueueDao uploadQueueDao;
    public SQLiteRecurring budgetDao;
    public SQLiteTemplateTransaction templateTransactionDao;
    public SQLiteExchangeRateDao exchangeRateDao;
    public PlanningModel planningModel;
    public Gson jsonMapper = new Gson();
    public double pendingTotal = 0;
    //endregion

    public static int compareActiveAccountName(Collator collator, Account account, Account account1) {
        if (account1.getAccountName() != null && account.getAccountName() != null) {
            return collator.compare(account.getAccountName(), account1.getAccountName());
        }
        return 1;
    }

    /**
     * Applies the same name rule as compareActiveAccountName, including the fixed 1 for a null
     * name; buildAccountListSortName uses it for the inactive list.
     */
    public static int compareInactiveAccountName(Collator collator, Account account, Account account1) {
        if (account1.getAccountName() != null && account.getAccountName() != null) {
            return collator.compare(account.getAccountName(), account1.getAccountName());
        }
        return 1;
    }

    /**
     * Same name rule again; groupAccountsByType uses it to sort the accounts under each category
     * header unless the sort mode is SORT_CUSTOM.
     */
    public static int compareGroupedAccountName(Collator collator, Account account, Account account1) {
        if (account1.getAccountName() != null && account.getAccountName() != null) {
            return collator.compare(account.getAccountName(), account1.getAccountName());
        }
        return 1;
    }

    //region Get
    public ArrayList<Account> getAccountsByCategoryAndCurrency(int accountCategoryId, String currency) {
        // Returns the accounts of one category in one currency, skipping those with ExcludeReport
        // set, each with a balance, currency symbol, exchange rate and bank logo, highest
        // AccountSortingOrder first. Any failure is logged and the list gathered so far is
        // returned.
        String tableName = "Account";
        String columnFilter = "AccountCategoryID";
        ArrayList<Account> list = new ArrayList<>();
        try {
            // A fixed en-US locale keeps the %d category id written with ASCII digits whatever the
            // device locale is, so the SQL text stays valid.
            Locale locale = new Locale("en", "US");
            // Two texts are chosen by SDK level and differ only in the sort direction inside the
            // Balance subquery. GROUP BY AccountID then gives one Balance row per account, and the
            // INNER JOIN drops accounts that have no Balance row at all. The category id is
            // formatted into the text while the currency is bound as the only ? parameter.
            String sql = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R ? String.format(locale, "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance, E.CurrencySymbol as Symbol,  E.FCAmount as AccountExchangeRate , Bank.Logo AS BankLogoUrl   FROM " + tableName + " A " + "INNER JOIN (" + "SELECT * " + "FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID" + ") AS B ON A.AccountID = B.AccountID  LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  LEFT JOIN Bank ON A.BankID = Bank.BankID  " + "WHERE " + "A." + columnFilter + " = %d And A.CurrencyCode = ? And A.ExcludeReport = 0 " + "ORDER BY AccountSortingOrder DESC", accountCategoryId) : String.format(locale, "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance, E.CurrencySymbol as Symbol,  E.FCAmount as AccountExchangeRate , Bank.Logo AS BankLogoUrl  FROM " + tableName + " A " + "INNER JOIN (" + "SELECT * " + "FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID" + ") AS B ON A.AccountID = B.AccountID  LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  LEFT JOIN Bank ON A.BankID = Bank.BankID  " + "WHERE " + "A." + columnFilter + " = %d And A.CurrencyCode = ? And A.ExcludeReport = 0 " + "ORDER BY AccountSortingOrder DESC", accountCategoryId);
            // Opens the shared handle here; the finally block closes it again on every path,
            // including after an exception.
            openDatabase();
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                // String.valueOf turns a null currency into the text "null", so the bind never
                // receives a null value and simply matches nothing.
                Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{String.valueOf(currency)});
                while (cursor.moveToNext()) {
                    Account account = cursorToAccount(cursor);
                    list.add(account);
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "executeGetListAccountByAccountCategoryID");
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Built on first call and then reused; deleteAccountData reaches the template clean-up through
     * this getter.
     */
    public SQLiteTemplateTransaction getTemplateTransactionDao() {
        if (templateTransactionDao == null) {
            templateTransactionDao = new SQLiteTemplateTransaction(appContext);
            FinanceDatabaseHelper.sqliteDatabase = FinanceDatabaseHelper.sqliteDatabase;
        }
        return templateTransactionDao;
    }

    /**
     * Adds one account inside its own transaction on the shared handle. It does not call
     * openDatabase, so the handle must already be open. When the caller passes any extra argument,
     * an extra argument is also passed to addAccount, which then skips the upload queue.
     */
    public boolean executeAddAccount(Account account, Object... args) {
        boolean result = false;
        try {
            SQLiteDatabase database = sqliteDatabase;
            // A null handle returns false before any transaction begins, so the finally block
            // finds nothing to end.
            if (database == null) {
                return false;
            }
            // Every write made by addAccount, the Account row, its opening Balance and the queue
            // entry, joins this transaction and is kept or rolled back as one unit.
            database.beginTransaction();
            // The third argument only makes args non-empty inside addAccount; its content is never
            // read.
            result = args.length > 0 ? addAccount(account, sqliteDatabase, "khong dong bo") : addAccount(account, sqliteDatabase);
            if (result) {
                // Notifications and the broadcast run after the success flag is set but before
                // endTransaction in the finally block, so listeners hear of the change while the
                // transaction is still open.
                sqliteDatabase.setTransactionSuccessful();
                updateNotifications(CommonEnum.EntryEditAction.Add, null, account);
                raiseAccountDataChanged(CommonEnum.DataChangeAction.Add);
            }
        } catch (Exception e) {
            CommonUtils.logException(e,
                    "SQLiteAccount executePostAddAccountAndUpdateUploadQueuek\u1ebft qu\u1ea3" + result);
        } finally {
            // Runs on every path; without setTransactionSuccessful the end rolls back the Account
            // row together with its Balance and queue entry.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
            }
        }
        return result;
    }

    /**
     * Built on first call and reused; deleteAccountData uses it to remove the planning rows of a
     * deleted account.
     */
    public PlanningModel getPlanningModel() {
        if (planningModel == null) {
            planningModel = new PlanningModel(appContext);
            FinanceDatabaseHelper.sqliteDatabase = FinanceDatabaseHelper.sqliteDatabase;
        }
        return planningModel;
    }

    /**
     * Same flow as executeAddAccount without the extra-argument switch and without
     * raiseAccountDataChanged; resendGoalSavingAccounts calls it once per row it reads. It also
     * relies on the handle being open already.
     */
    public boolean executeAddAccountWithoutBroadcast(Account account) {
        boolean result = false;
        try {
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return false;
            }
            // Starts the transaction that the row insert, the opening Balance and the queue entry
            // all join.
            database.beginTransaction();
            result = addAccount(account, sqliteDatabase);
            if (result) {
                sqliteDatabase.setTransactionSuccessful();
                updateNotifications(CommonEnum.EntryEditAction.Add, null, account);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount executePostAddAccountAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
            }
        }
        return result;
    }

    /**
     * Built on first call and reused; deleteAccountData and
     * deleteAccountHistoriesAfterEditSavingAccount remove and rewrite transactions through it.
     */
    public TransactionDao getTransactionDao() {
        if (transactionDao == null) {
            transactionDao = new TransactionDao(appContext);
            FinanceDatabaseHelper.sqliteDatabase = FinanceDatabaseHelper.sqliteDatabase;
        }
        return transactionDao;
    }

    /**
     * Inserts one AccountHistory row and queues it for upload inside a transaction, opening the
     * shared handle first.
     */
    public boolean executeAddSavingAccountHistory(AccountHistory history) {
        boolean result = false;
        try {
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return false;
            }
            database.beginTransaction();
            // addAccountHistory inserts the row and then queues an INSERT; both writes share this
            // transaction.
            result = addAccountHistory(history, sqliteDatabase);
            if (result) {
                sqliteDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            CommonUtils.logException(e,
                    "SQLiteAccount executePostAddSavingAccountHistoryAndUpdateUploadQueue");
        } finally {
            // Ending the transaction and closing the handle sit in the same check, so both run
            // only when a transaction is still open at this point.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * Built on first call and reused; both queue-merge methods look up, edit, delete and insert
     * upload-queue entries through it.
     */
    public UploadQueueDao getUploadQueueDao() {
        if (uploadQueueDao == null) {
            uploadQueueDao = new UploadQueueDao(appContext);
            FinanceDatabaseHelper.sqliteDatabase = FinanceDatabaseHelper.sqliteDatabase;
        }
        return uploadQueueDao;
    }

    /**
     * Deletes an account and what hangs off it in one transaction: deleteAccount removes the row,
     * balances and transactions and queues a DELETE, then budget references, recurring rows and
     * planning rows are cleaned, notifications cancelled and a Delete broadcast sent.
     */
    public boolean executeDeleteAccount(Account account, Object... args) {
        boolean result = false;
        try {
            openDatabase();
            // There is no null check on the handle here; if opening left it null, the call throws,
            // the catch logs it and false is returned.
            sqliteDatabase.beginTransaction();
            result = deleteAccount(account, sqliteDatabase);
            if (result) {
                // The clean-up steps below run after the success flag is set but still inside the
                // open transaction, so endTransaction commits them with the delete; each helper
                // only logs its own failure and the return value ignores them.
                sqliteDatabase.setTransactionSuccessful();
                removeAccountFromBudgets(account, sqliteDatabase);
                deleteRecurringByAccount(account, sqliteDatabase);
                deletePlanningByAccount(account, sqliteDatabase);
                updateNotifications(CommonEnum.EntryEditAction.Delete, account, null);
                raiseAccountDataChanged(CommonEnum.DataChangeAction.Delete);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount executePostDeleteAccountAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * Built on first call and reused; deleteAccountData uses it to purge trash rows linked to a
     * deleted account as source, target or otherwise.
     */
    public TransactionTrashDao getTransactionTrashDao() {
        if (transactionTrashDao == null) {
            transactionTrashDao = new TransactionTrashDao(appContext);
        }
        return transactionTrashDao;
    }

    /**
     * Updates an account, shifts its balances when the initial balance changed and queues an
     * UPDATE, all inside one transaction, then reschedules notifications and broadcasts an Edit.
     */
    public boolean executeUpdateAccount(Account oldAccount, Account newAccount) {
        boolean result = false;
        try {
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return false;
            }
            database.beginTransaction();
            // updateAccountInDatabase saves the row and balances first and queues the upload only
            // if that succeeded.
            result = updateAccountInDatabase(oldAccount, newAccount, sqliteDatabase);
            if (result) {
                sqliteDatabase.setTransactionSuccessful();
                // The old account is passed so its notifications are cancelled before new ones are
                // scheduled for the new state.
                updateNotifications(CommonEnum.EntryEditAction.Edit, oldAccount, newAccount);
                raiseAccountDataChanged(CommonEnum.DataChangeAction.Edit);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount executePostUpdateAccountAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * Returns category-5 accounts of one bank that are not finalized, on the shared handle. The
     * extra lower(AccountName) column has no name cursorToAccount looks for, so it does not reach
     * the Account objects.
     */
    public List<Account> getSavingAccountsByBank(String bankName) {
        List<Account> list = new ArrayList<>();
        try {
            String sql = "Select lower(A.[AccountName]),A.* from Account A where (A.[AccountCategoryID] = 5 and A.[BankName] = ? and A.[IsFinalize] = 0)";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return list;
            }
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(bankName)});
            while (cursor.moveToNext()) {
                list.add(cursorToAccount(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getSavingAccountByBank");
        }
        return list;
    }

    /**
     * Same as executeUpdateAccount except that no local broadcast is sent; notifications are still
     * refreshed.
     */
    public boolean executeUpdateAccountWithoutBroadcast(Account oldAccount, Account newAccount) {
        boolean result = false;
        try {
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return false;
            }
            database.beginTransaction();
            result = updateAccountInDatabase(oldAccount, newAccount, sqliteDatabase);
            if (result) {
                sqliteDatabase.setTransactionSuccessful();
                updateNotifications(CommonEnum.EntryEditAction.Edit, oldAccount, newAccount);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount executePostUpdateAccountAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * Builds a comma-separated list of the names of category-5 accounts whose
     * InterestPaymentAccount equals accountId, in cursor order; names A then B give "A, B".
     */
    public String getSavingAccountNamesByInterestAccount(String accountId) {
        String names = "";
        try {
            // An empty or null id returns an empty string without opening the database.
            if (CommonUtils.isNullOrEmpty(accountId)) {
                return names;
            }
            String sql = "Select * from Account where AccountCategoryID = 5 and InterestPaymentAccount = ?";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, new String[]{accountId});
                while (cursor.moveToNext()) {
                    Account account = cursorToAccount(cursor);
                    // The first name starts the string with no separator; each later one is
                    // appended after ", ".
                    if (CommonUtils.isNullOrEmpty(names)) {
                        names = account.getAccountName();
                        continue;
                    }
                    names = names + ", " + account.getAccountName();
                }
                cursor.close();
                return names;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, " SQLiteAccount getSavingAccountByInterestToAccount");
            return names;
        } finally {
            closeDatabase();
        }
        // Reached only when the handle was still null after openDatabase.
        return "";
    }

    /**
     * Loads an account paired with its latest Balance row, newest TransactionDate first with ties
     * broken by the highest BalanceID, on a handle owned by the caller, which it neither opens nor
     * closes. Returns null for an empty id, a closed handle, an account without any Balance row or
     * a failed query. saveAccountFromSync uses it to choose between update and insert.
     */
    public final Account findAccountWithBalance(String accountId, SQLiteDatabase database) {
        boolean isEmpty = CommonUtils.isNullOrEmpty(accountId);
        Account account = null;
        if (!isEmpty && database.isOpen()) {
            try {
                // The table names are formatted into the text; the account id is bound as a
                // parameter.
                Cursor cursor = database.rawQuery(String.format(new Locale("en", "US"),
                        "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance FROM %s A INNER JOIN %s B On A.AccountID = B.AccountID WHERE A.AccountID = ? ORDER BY TransactionDate DESC, B.BalanceID DESC  LIMIT 1",
                        "Account", "Balance"), new String[]{accountId});
                if (cursor.moveToNext()) {
                    account = cursorToAccount(cursor);
                }
                cursor.close();
            } catch (Exception e) {
                CommonUtils.logException(e, "getAccountByAccountID");
            }
        }
        return account;
    }

    /**
     * Lists accounts of any category whose SavingFromAccount equals accountId, with symbol and
     * exchange rate, on the caller's handle. updateSavingAccountAfterDeleteAccount uses it to find
     * accounts that still point at a deleted account.
     */
    public ArrayList<Account> getSavingAccountsBySavingFromAccount(String accountId, SQLiteDatabase database) {
        ArrayList<Account> list = new ArrayList<>();
        try {
            if (!CommonUtils.isNullOrEmpty(accountId) && database.isOpen()) {
                Cursor cursor = database.rawQuery("Select A.*,E.CurrencySymbol as Symbol , E.FCAmount as AccountExchangeRate from Account A LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency where A.SavingFromAccount = ?",
                        new String[]{accountId});
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, " getSavingAccountBySavingFromAccount");
        }
        return list;
    }

    // Returns the requested account first, followed by the top-sorted active account.
    public List<Account> getAccountOrDefault(String accountId) {
        // sortValue 1 marks the requested row and 2 the fallback, and the final ORDER BY keeps
        // them in that order. Both parts require Inactive = 0 and exclude categories 5 and 6, so
        // an inactive or category-5 request yields only the fallback, and a request for the top
        // account itself returns it twice. With no qualifying accounts the list is empty.
        ArrayList<Account> list = new ArrayList<>();
        try {
            String sql = "SELECT \n       1 AS [sortValue],[A].*,\n       \n       [Bank].[Logo] AS [BankLogoUrl]\nFROM   [Account] [A]\n       LEFT JOIN [Bank] ON [A].[BankID] = [Bank].[BankID]\nWHERE  [AccountID] = ?\n         AND [A].[Inactive] = 0\n         AND [A].[AccountCategoryID] <> 5\n         AND [A].[AccountCategoryID] <> 6\nUNION ALL\nSELECT \n       2 AS [sortValue], [A2].*\n       \nFROM   (SELECT A1.*, [Bank].[Logo] AS [BankLogoUrl]\n        FROM   [Account] [A1]\n        LEFT JOIN [Bank] ON [A1].[BankID] = [Bank].[BankID]\n        WHERE  [A1].[Inactive] = 0\n                 AND [A1].[AccountCategoryID] <> 5\n                 AND [A1].[AccountCategoryID] <> 6\n        ORDER  BY [A1].[AccountSortingOrder] DESC\n        LIMIT 1) AS A2\nORDER  BY [sortValue];";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                // The id is the only bound parameter; the fallback part takes none.
                Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(accountId)});
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllAccount");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Returns the history rows of one account, newest StartDate first; each row goes through
     * cursorToAccountHistory, which also looks up an exchange rate per row. An empty id returns an
     * empty list without opening the database.
     */
    public ArrayList<AccountHistory> getAccountHistories(String accountId) {
        ArrayList<AccountHistory> list = new ArrayList<>();
        try {
            if (CommonUtils.isNullOrEmpty(accountId)) {
                return list;
            }
            String sql = "Select * from AccountHistory where AccountID = ? order by StartDate DESC ";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, new String[]{accountId});
                while (cursor.moveToNext()) {
                    list.add(cursorToAccountHistory(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllSavingAccount");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Finds the account used by the most recent FinanceTransaction with this RelatedPerson,
     * limited to accounts in the given currency; null when nothing matches or the query fails.
     */
    public Account getLastAccountByRelatedPerson(String relatedPerson, String currencyCode) {
        Account account = null;
        try {
            String sql = "select A.* From FinanceTransaction F inner join Account A on F.AccountID=A.AccountID   where F.RelatedPerson =?   And A.CurrencyCode=?   ORder by F.TransactionDate DESC Limit 1 ";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql,
                        new String[]{String.valueOf(relatedPerson), String.valueOf(currencyCode)});
                if (cursor.moveToNext()) {
                    account = cursorToAccount(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllAccount");
        } finally {
            closeDatabase();
        }
        return account;
    }

    /**
     * Returns one account's history rows, newest StartDate first. With all set the date is
     * ignored; otherwise only rows whose EndDate is later than date are kept. An empty id or a
     * null date returns an empty list without querying.
     */
    public ArrayList<AccountHistory> getAccountHistoriesAfterDate(String accountId, Date date, boolean all) {
        ArrayList<AccountHistory> list = new ArrayList<>();
        try {
            if (!CommonUtils.isNullOrEmpty(accountId) && date != null) {
                // The filter is chosen here and the argument array below must match its
                // placeholder count: one value when all is set, two otherwise.
                String sql = String.format("Select * from AccountHistory where %s order by StartDate DESC",
                        all ? "AccountID = ?" : "AccountID = ? and EndDate > ?");
                String[] args = all ? new String[]{accountId}
                        : new String[]{accountId, String.valueOf(CommonUtils.formatDateTime(date))};
                openDatabase();
                Cursor cursor = sqliteDatabase.rawQuery(sql, args);
                while (cursor.moveToNext()) {
                    list.add(cursorToAccountHistory(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllSavingAccount");
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Same query as findAccountWithBalance on the shared handle, which must already be open;
     * returns null when the handle is null and never opens or closes it.
     */
    public Account getAccountWithBalance(String accountId) {
        SQLiteDatabase database = sqliteDatabase;
        Account account = null;
        if (database == null) {
            return null;
        }
        if (!CommonUtils.isNullOrEmpty(accountId) && sqliteDatabase.isOpen()) {
            try {
                String sql = String.format(new Locale("en", "US"),
                        "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance FROM %s A INNER JOIN %s B On A.AccountID = B.AccountID WHERE A.AccountID = ? ORDER BY TransactionDate DESC, B.BalanceID DESC  LIMIT 1",
                        "Account", "Balance");
                Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{accountId});
                if (cursor.moveToNext()) {
                    account = cursorToAccount(cursor);
                }
                cursor.close();
            } catch (Exception e) {
                CommonUtils.logException(e, "getAccountByAccountID");
            }
        }
        return account;
    }

    /**
     * Returns all category-5 accounts with IsFinalize 0, each with a balance, symbol and exchange
     * rate, and closes the handle afterwards.
     */
    public ArrayList<Account> getUnfinalizedSavingAccounts() {
        ArrayList<Account> list = new ArrayList<>();
        try {
            String sql = Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol , E.FCAmount as AccountExchangeRate FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  WHERE AccountCategoryID = 5 and IsFinalize = 0"
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol , E.FCAmount as AccountExchangeRate FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  WHERE AccountCategoryID = 5 and IsFinalize = 0";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, " SQLiteAccount getSavingAccountFinalize");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Maps the current cursor row to a new Account. Each column is read only when the projection
     * contains it, so narrow queries such as getAccountSummary and wide joins share this mapper
     * and absent columns keep the Account defaults. Integer flags become true only for the value
     * 1; any other stored value gives false.
     */
    public final Account cursorToAccount(Cursor cursor) {
        Account account = new Account();
        if (cursor.getColumnIndex("AccountID") > -1) {
            account.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));
        }
        if (cursor.getColumnIndex("AccountName") > -1) {
            account.setAccountName(cursor.getString(cursor.getColumnIndex("AccountName")));
        }
        if (cursor.getColumnIndex("AccountDescription") > -1) {
            account.setAccountDescription(cursor.getString(cursor.getColumnIndex("AccountDescription")));
        }
        if (cursor.getColumnIndex("AccountInitialBalance") > -1) {
            account.setAccountInitialBalance(cursor.getDouble(cursor.getColumnIndex("AccountInitialBalance")));
        }
        if (cursor.getColumnIndex("AccountSortingOrder") > -1) {
            account.setAccountSortingOrder(cursor.getInt(cursor.getColumnIndex("AccountSortingOrder")));
        }
        if (cursor.getColumnIndex("AccountCategoryID") > -1) {
            account.setAccountCategoryID(cursor.getInt(cursor.getColumnIndex("AccountCategoryID")));
        }
        // Filled from the ClosingAmount alias; queries without the Balance join leave the balance
        // at the Account default.
        if (cursor.getColumnIndex("AccountCurrentBalance") > -1) {
            account.setAccountCurrentBalance(cursor.getDouble(cursor.getColumnIndex("AccountCurrentBalance")));
        }
        if (cursor.getColumnIndex("CurrencyType") > -1) {
            account.setCurrencyType(cursor.getString(cursor.getColumnIndex("CurrencyType")));
        }
        if (cursor.getColumnIndex("CurrencyCode") > -1) {
            account.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
        }
        if (cursor.getColumnIndex("BankName") > -1) {
            account.setBankName(cursor.getString(cursor.getColumnIndex("BankName")));
        }
        if (cursor.getColumnIndex("TermType") > -1) {
            account.setTermType(cursor.getInt(cursor.getColumnIndex("TermType")));
        }
        if (cursor.getColumnIndex("TermMonth") > -1) {
            account.setTermMonth(cursor.getInt(cursor.getColumnIndex("TermMonth")));
        }
        if (cursor.getColumnIndex("InterestRate") > -1) {
            account.setInterestRate(cursor.getDouble(cursor.getColumnIndex("InterestRate")));
        }
        if (cursor.getColumnIndex("NumberDayOfYear") > -1) {
            account.setNumberDayOfYear(cursor.getInt(cursor.getColumnIndex("NumberDayOfYear")));
        }
        if (cursor.getColumnIndex("InterestPaymentType") > -1) {
            account.setInterestPaymentType(cursor.getInt(cursor.getColumnIndex("InterestPaymentType")));
        }
        if (cursor.getColumnIndex("DueType") > -1) {
            account.setDueType(cursor.getInt(cursor.getColumnIndex("DueType")));
        }
        if (cursor.getColumnIndex("StartDate") > -1) {
            // Date columns go through CommonUtils.parseDate, the reader for the text layout
            // toContentValues writes.
            account.setStartDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("StartDate"))));
        }
        if (cursor.getColumnIndex("EndDate") > -1) {
            account.setEndDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("EndDate"))));
        }
        if (cursor.getColumnIndex("InterestPaymentAccount") > -1) {
            account.setInterestPaymentAccount(cursor.getString(cursor.getColumnIndex("InterestPaymentAccount")));
        }
        if (cursor.getColumnIndex("SavingFromAccount") > -1) {
            account.setSavingFromAccount(cursor.getString(cursor.getColumnIndex("SavingFromAccount")));
        }
        if (cursor.getColumnIndex("CreditLine") > -1) {
            account.setCreditLine(cursor.getDouble(cursor.getColumnIndex("CreditLine")));
        }
        // Each flag is set on both branches, so a stored 0 or any value other than 1 writes false
        // explicitly.
        if (cursor.getColumnIndex("IsFinalize") > -1) {
            if (cursor.getInt(cursor.getColumnIndex("IsFinalize")) == 1) {
                account.setIsFinalize(true);
            } else {
                account.setIsFinalize(false);
            }
        }
        if (cursor.getColumnIndex("IsAutoRenew") > -1) {
            if (cursor.getInt(cursor.getColumnIndex("IsAutoRenew")) == 1) {
                account.setIsAutoRenew(true);
            } else {
                account.setIsAutoRenew(false);
            }
        }
        if (cursor.getColumnIndex("ListTransactionInterestPayment") > -1) {
            account.setListTransactionInterestPayment(cursor.getString(cursor.getColumnIndex("ListTransactionInterestPayment")));
        }
        if (cursor.getColumnIndex("CreateDate") > -1) {
            account.setCreateDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("CreateDate"))));
        }
        if (cursor.getColumnIndex("FinalizeDate") > -1) {
            account.setFinalizeDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("FinalizeDate"))));
        }
        // Comes from the ExchangeRate FCAmount alias; queries that do not join ExchangeRate leave
        // it unset.
        if (cursor.getColumnIndex("AccountExchangeRate") > -1) {
            account.setAccountExchangeRate(cursor.getDouble(cursor.getColumnIndex("AccountExchangeRate")));
        }
        // Once the currency columns are read, missing values fall back to the user's settings: a
        // null CurrencyType gets UserSettings.getCurrency() and a null or empty CurrencyCode gets
        // UserSettings.getCurrencyCode().
        if (account.getCurrencyType() == null) {
            account.setCurrencyType(UserSettings.getCurrency());
        }
        if (CommonUtils.isNullOrEmpty(account.getCurrencyCode())) {
            account.setCurrencyCode(UserSettings.getCurrencyCode());
        }
        if (cursor.getColumnIndex("Symbol") > -1) {
            account.setSymbol(cursor.getString(cursor.getColumnIndex("Symbol")));
        }
        if (cursor.getColumnIndex("MinInterestRate") > -1) {
            account.setMinInterestRate(cursor.getDouble(cursor.getColumnIndex("MinInterestRate")));
        }
        if (cursor.getColumnIndex("Inactive") > -1) {
            if (cursor.getInt(cursor.getColumnIndex("Inactive")) == 1) {
                account.setInactive(true);
            } else {
                account.setInactive(false);
            }
        }
        if (cursor.getColumnIndex("ExcludeReport") > -1) {
            if (cursor.getInt(cursor.getColumnIndex("ExcludeReport")) == 1) {
                account.setExcludeReport(true);
            } else {
                account.setExcludeReport(false);
            }
        }
        if (cursor.getColumnIndex("CreditCardIsReminder") > -1) {
            if (cursor.getInt(cursor.getColumnIndex("CreditCardIsReminder")) == 1) {
                account.setCreditCardIsReminder(true);
            } else {
                account.setCreditCardIsReminder(false);
            }
        }
        if (cursor.getColumnIndex("CreditCardPaymentDay") > -1) {
            account.setCreditCardPaymentDay(cursor.getInt(cursor.getColumnIndex("CreditCardPaymentDay")));
        }
        if (cursor.getColumnIndex("CreditCardListRemindValue") > -1) {
            account.setCreditCardListRemindValue(cursor.getString(cursor.getColumnIndex("CreditCardListRemindValue")));
        }
        if (cursor.getColumnIndex("RangeType") > -1) {
            account.setRangeType(cursor.getInt(cursor.getColumnIndex("RangeType")));
        }
        if (cursor.getColumnIndex("IsCreatRecurring") > -1) {
            if (cursor.getInt(cursor.getColumnIndex("IsCreatRecurring")) == 1) {
                account.setCreatRecurring(true);
            } else {
                account.setCreatRecurring(false);
            }
        }
        if (cursor.getColumnIndex("RecurringType") > -1) {
            account.setRecurringType(cursor.getInt(cursor.getColumnIndex("RecurringType")));
        }
        if (cursor.getColumnIndex("ListOtherValue") > -1) {
            account.setListOtherValue(cursor.getString(cursor.getColumnIndex("ListOtherValue")));
        }
        if (cursor.getColumnIndex("RecordTime") > -1) {
            account.setRecordTime(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("RecordTime"))));
        }
        if (cursor.getColumnIndex("RecurringAmount") > -1) {
            account.setRecurringAmount(cursor.getDouble(cursor.getColumnIndex("RecurringAmount")));
        }
        if (cursor.getColumnIndex("RecurringFromAccount") > -1) {
            account.setRecurringFromAccount(cursor.getString(cursor.getColumnIndex("RecurringFromAccount")));
        }
        if (cursor.getColumnIndex("IconName") > -1) {
            account.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
        }
        if (cursor.getColumnIndex("LastExcuteDate") > -1) {
            account.setLastExcuteDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("LastExcuteDate"))));
        }
        if (cursor.getColumnIndex("CurrentGoalAmount") > -1) {
            account.setCurrentGoalAmount(cursor.getDouble(cursor.getColumnIndex("CurrentGoalAmount")));
        }
        if (cursor.getColumnIndex("BankID") > -1) {
            account.setBankID(cursor.getString(cursor.getColumnIndex("BankID")));
        }
        // The alias BankLogoUrl maps to the bank logo and exists only in queries that join Bank.
        if (cursor.getColumnIndex("BankLogoUrl") > -1) {
            account.setBankLogo(cursor.getString(cursor.getColumnIndex("BankLogoUrl")));
        }
        if (cursor.getColumnIndex("IsUploadPhoto") > -1) {
            if (cursor.getInt(cursor.getColumnIndex("IsUploadPhoto")) == 1) {
                account.setUploadPhoto(true);
            } else {
                account.setUploadPhoto(false);
            }
        }
        return account;
    }

    /**
     * Picks one category-5 account for the dashboard: not finalized, EndDate today or later in
     * local time, the one ending soonest, ties going to the larger balance. Uses the shared handle
     * without opening it and returns null when nothing matches.
     */
    public Account getSavingAccountForDashboard() {
        Account account = null;
        try {
            String sql = Build.VERSION.SDK_INT < 30
                    ? " SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate  FROM Account A INNER JOIN (SELECT * FROM ( SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC)                              GROUP BY AccountID)  AS B ON A.AccountID = B.AccountID      LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency   WHERE AccountCategoryID = 5 And Date(A.EndDate) >= Date('now', 'localtime')  And A.IsFinalize = 0   ORDER BY A.EndDate ASC,  B.ClosingAmount DESC   Limit 1 "
                    : " SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate  FROM Account A INNER JOIN (SELECT * FROM ( SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC)                              GROUP BY AccountID)  AS B ON A.AccountID = B.AccountID      LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency   WHERE AccountCategoryID = 5 And Date(A.EndDate) >= Date('now', 'localtime')  And A.IsFinalize = 0   ORDER BY A.EndDate ASC,  B.ClosingAmount DESC   Limit 1 ";
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return null;
            }
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                account = cursorToAccount(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getSavingToDashBoard");
        }
        return account;
    }

    /**
     * Maps a full AccountHistory row. Unlike cursorToAccount, most columns are read without a
     * presence check, so the projection must include them; only MinInterestRate, BankID and
     * IsUploadPhoto are optional. It also fills a currency symbol and an exchange rate that are
     * not stored in the row.
     */
    public final AccountHistory cursorToAccountHistory(Cursor cursor) {
        AccountHistory history = new AccountHistory();
        history.setAccountHistoryID(cursor.getString(cursor.getColumnIndex("AccountHistoryID")));
        history.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));
        history.setAccountName(cursor.getString(cursor.getColumnIndex("AccountName")));
        history.setAccountDescription(cursor.getString(cursor.getColumnIndex("AccountDescription")));
        history.setAccountInitialBalance(cursor.getDouble(cursor.getColumnIndex("AccountInitialBalance")));
        history.setAccountSortingOrder(cursor.getInt(cursor.getColumnIndex("AccountSortingOrder")));
        history.setAccountCategoryID(cursor.getInt(cursor.getColumnIndex("AccountCategoryID")));
        history.setCurrencyType(cursor.getString(cursor.getColumnIndex("CurrencyType")));
        history.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
        history.setBankName(cursor.getString(cursor.getColumnIndex("BankName")));
        history.setTermType(cursor.getInt(cursor.getColumnIndex("TermType")));
        history.setTermMonth(cursor.getInt(cursor.getColumnIndex("TermMonth")));
        history.setInterestRate(cursor.getDouble(cursor.getColumnIndex("InterestRate")));
        history.setInterestPaymentType(cursor.getInt(cursor.getColumnIndex("InterestPaymentType")));
        history.setDueType(cursor.getInt(cursor.getColumnIndex("DueType")));
        history.setStartDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("StartDate"))));
        history.setEndDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("EndDate"))));
        history.setInterestPaymentAccount(cursor.getString(cursor.getColumnIndex("InterestPaymentAccount")));
        history.setSavingFromAccount(cursor.getString(cursor.getColumnIndex("SavingFromAccount")));
        // A flag counts as true only when it equals 1; any other value writes false.
        if (cursor.getInt(cursor.getColumnIndex("IsFinalize")) == 1) {
            history.setIsFinalize(true);
        } else {
            history.setIsFinalize(false);
        }
        if (cursor.getInt(cursor.getColumnIndex("IsAutoRenew")) == 1) {
            history.setIsAutoRenew(true);
        } else {
            history.setIsAutoRenew(false);
        }
        history.setListTransactionInterestPayment(cursor.getString(cursor.getColumnIndex("ListTransactionInterestPayment")));
        history.setCreateDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("CreateDate"))));
        history.setFinalizeDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("FinalizeDate"))));
        // Currency defaults match cursorToAccount: a null type and a null or empty code fall back
        // to the user's settings before the symbol and rate are derived.
        if (history.getCurrencyType() == null) {
            history.setCurrencyType(UserSettings.getCurrency());
        }
        if (CommonUtils.isNullOrEmpty(history.getCurrencyCode())) {
            history.setCurrencyCode(UserSettings.getCurrencyCode());
        }
        if (!CommonUtils.isNullOrEmpty(history.getCurrencyCode())) {
            // The symbol comes from CommonUtils.getCurrencySymbol for the code, not from a column.
            history.setSymbol(CommonUtils.getCurrencySymbol(appContext, history.getCurrencyCode()));
        }
        // The rate is 1.0 when the history uses the user's own currency code, compared ignoring
        // case; otherwise it comes from the exchange-rate DAO on the shared handle, one lookup per
        // row.
        if (history.getCurrencyCode().equalsIgnoreCase(UserSettings.getCurrencyCode())) {
            history.setAccountExchangeRate(1.0);
        } else {
            history.setAccountExchangeRate(getExchangeRateDao().getFcAmountByCode(history.getCurrencyCode(), sqliteDatabase));
        }
        if (cursor.getColumnIndex("MinInterestRate") > -1) {
            history.setMinInterestRate(cursor.getDouble(cursor.getColumnIndex("MinInterestRate")));
        }
        if (cursor.getColumnIndex("BankID") > -1) {
            history.setBankID(cursor.getString(cursor.getColumnIndex("BankID")));
        }
        if (cursor.getColumnIndex("IsUploadPhoto") > -1) {
            if (cursor.getInt(cursor.getColumnIndex("IsUploadPhoto")) == 1) {
                history.setUploadPhoto(true);
            } else {
                history.setUploadPhoto(false);
            }
        }
        return history;
    }

    /**
     * Built on first call and reused; deleteAccountData removes the rows of a deleted account
     * through its deleteByAccountId.
     */
    public SQLiteRecurring getBudgetDao() {
        if (budgetDao == null) {
            budgetDao = new SQLiteRecurring(appContext);
            FinanceDatabaseHelper.sqliteDatabase = FinanceDatabaseHelper.sqliteDatabase;
        }
        return budgetDao;
    }

    /**
     * Returns the Account row with this id from the shared handle as already opened. When nothing
     * matches, or on failure, it returns a new empty Account rather than null, so callers cannot
     * test for null to detect a miss.
     */
    public Account getAccountById(String accountId) {
        Account account = new Account();
        try {
            String sql = "SELECT * from [Account] A WHERE A.[AccountID] = ?";
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return account;
            }
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(accountId)});
            // If several rows matched, the last one read would be the one returned.
            while (cursor.moveToNext()) {
                account = cursorToAccount(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount  getAccountID");
        }
        return account;
    }

    /**
     * Turns a flat account list into a flat display list: one AccountTypeTitle header per
     * AccountCategoryID followed by that category's accounts. Each header's total is the sum of
     * balance times rate of its children, and children are sorted by name unless sortType is
     * SORT_CUSTOM, when they keep input order. A null input gives an empty list.
     */
    public final List<Account> groupAccountsByType(List<Account> accounts, CommonEnum.SimpleSortMode sortType,
            boolean expanded, Context context) {
        ArrayList<Account> result = new ArrayList<>();
        List titles = new ArrayList<>();
        // Names are compared with a Vietnamese collator.
        Collator collator = Collator.getInstance(new Locale("vi"));
        if (accounts != null) {
            try {
                Iterator<Account> iterator = accounts.iterator();
                boolean found = false;
                while (iterator.hasNext()) {
                    Account account = iterator.next();
                    // The first account seeds the header list; the search below then finds that
                    // header and creates its child list.
                    if (titles.isEmpty()) {
                        AccountTypeTitle title = new AccountTypeTitle();
                        title.setmTile(CommonEnum.AccountCategory2.getTitle(context, account.getAccountCategoryID()));
                        // expanded switches every header built here to display type 4.
                        if (expanded) {
                            title.setDisplayType(4);
                        }
                        title.setTypeGroup(account.getAccountCategoryID());
                        titles.add(title);
                    }
                    // Searches for the header of this account's category. found is reset on each
                    // non-matching header and set only on a match, which also breaks out, so after
                    // the loop it tells whether a header exists.
                    for (AccountTypeTitle title : (List<AccountTypeTitle>) titles) {
                        if (title.getTypeGroup() != account.getAccountCategoryID()) {
                            found = false;
                            continue;
                        }
                        if (title.getAccountChildList() != null) {
                            title.getAccountChildList().add(account);
                        } else {
                            List<Account> children = new ArrayList<>();
                            children.add(account);
                            title.setAccountChildList(children);
                        }
                        found = true;
                        break;
                    }
                    // No header matched, so a new one is created already holding this account.
                    // Example: categories 1, 2, 1 give header 1 with two children and header 2
                    // with one.
                    if (!found) {
                        AccountTypeTitle title = new AccountTypeTitle();
                        if (expanded) {
                            title.setDisplayType(4);
                        }
                        title.setmTile(CommonEnum.AccountCategory2.getTitle(context, account.getAccountCategoryID()));
                        title.setTypeGroup(account.getAccountCategoryID());
                        List<Account> children = new ArrayList<>();
                        children.add(account);
                        title.setAccountChildList(children);
                        titles.add(title);
                    }
                }
                // The headers are ordered by their own compareTo; AccountTypeTitle must be
                // Comparable for this call.
                Collections.sort(titles);
                for (AccountTypeTitle title : (List<AccountTypeTitle>) titles) {
                    // Example: children with balances 100 and 50 at rates 2 and 1 give a header
                    // total of 250.
                    title.setTotalAmount(sumConvertedBalance(title.getAccountChildList()));
                    result.add(title);
                    if (title.getAccountChildList() != null) {
                        // SORT_CUSTOM keeps the incoming order, which for getSortedAccountList is
                        // the query's AccountSortingOrder DESC.
                        if (sortType != CommonEnum.SimpleSortMode.SORT_CUSTOM) {
                            Collections.sort(title.getAccountChildList(),
                                    (first, second) -> compareGroupedAccountName(collator, first, second));
                        }
                        result.addAll(title.getAccountChildList());
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SelectedAccountPresenter groupAccountType");
            }
        }
        return result;
    }

    /**
     * Loads one account with its latest balance, symbol, rate and bank logo; null for an empty id,
     * no Balance row or a failed query.
     */
    public Account getAccountDetail(String accountId) {
        Account account = null;
        try {
            // The handle is opened before the id check, so the early return for an empty id still
            // passes through the finally that closes it.
            openDatabase();
            if (CommonUtils.isNullOrEmpty(accountId)) {
                return null;
            }
            String sql = "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance, E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate, Bank.Logo AS BankLogoUrl   FROM Account A INNER JOIN Balance B On A.AccountID = B.AccountID  LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  LEFT JOIN Bank ON A.BankID = Bank.BankID   WHERE A.AccountID = ? ORDER BY TransactionDate DESC, B.BalanceID DESC  LIMIT 1";
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, new String[]{accountId});
                if (cursor.moveToNext()) {
                    account = cursorToAccount(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "get Account by ID");
        } finally {
            closeDatabase();
        }
        return account;
    }

    /**
     * Reports whether the transaction id occurs in the ListTransactionInterestPayment text of any
     * Account or AccountHistory row. The LIKE pattern matches a substring, so the result is true
     * whenever the stored text contains the id anywhere.
     */
    public boolean isTransactionInterestPayment(String transactionId) {
        boolean result = false;
        try {
            if (CommonUtils.isNullOrEmpty(transactionId)) {
                return false;
            }
            // Both placeholders take the same id; UNION merges the two tables' hits and a single
            // row is enough for true.
            String sql = "select AccountID from Account where ListTransactionInterestPayment like '%' || ? || '%'"
                    + "  UNION select AccountID from AccountHistory where ListTransactionInterestPayment like '%' || ? || '%'";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, new String[]{transactionId, transactionId});
                result = cursor.moveToNext();
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getCountSavingAccountOver");
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Returns every account with a Balance row except one category, sorted by a computed SortOrder
     * descending. Without includeSaving the excluded category is the SavingAccount enum value;
     * with it the filter compares against -100 instead.
     */
    public ArrayList<Account> getAllTransactionAccounts(boolean includeSaving) {
        ArrayList<Account> list = new ArrayList<>();
        try {
            openDatabase();
            int savingValue = CommonEnum.AccountCategory2.SavingAccount.getValue();
            int excludedCategory = includeSaving ? -100 : savingValue;
            // SortOrder shifts AccountSortingOrder into bands: ExcludeReport subtracts 9000,
            // category 6 subtracts 5000, category 5 subtracts 3000, active accounts of other
            // categories add 1000, and inactive ones keep it. For an order of 7 that gives -8993,
            // -4993, -2993, 1007 and 7. Only the text for SDK below 30 joins Bank, so BankLogoUrl
            // is filled only there.
            String sql = String.format(Build.VERSION.SDK_INT < 30
                    ? "select A.*,  B.ClosingAmount AS AccountCurrentBalance, IFNULL( FCAmount,1) as FCAmount , R.CurrencySymbol as CurrencySymbol, R.FCAmount as AccountExchangeRate, Bank.Logo AS BankLogoUrl,       (Case When  A.ExcludeReport = 1 Then (A.AccountSortingOrder - 9000)              else  (Case when A.AccountCategoryID = 6 Then (A.AccountSortingOrder - 5000)                          when A.AccountCategoryID = 5 Then (A.AccountSortingOrder - 3000)                          When A.AccountCategoryID NOT in (5,6) AND A.InActive = 0 Then (A.AccountSortingOrder + 1000)                          Else  A.AccountSortingOrder  End ) END  ) as SortOrder from Account  A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID Left join ExchangeRate R on R.MainCurrency = A.CurrencyCode LEFT JOIN Bank ON A.BankID = Bank.BankID WHERE A.AccountCategoryID <> %d  Order by SortOrder DESC"
                    : "select A.*,  B.ClosingAmount AS AccountCurrentBalance, IFNULL( FCAmount,1) as FCAmount , R.CurrencySymbol as CurrencySymbol, R.FCAmount as AccountExchangeRate,        (Case When  A.ExcludeReport = 1 Then (A.AccountSortingOrder - 9000)              else  (Case when A.AccountCategoryID = 6 Then (A.AccountSortingOrder - 5000)                          when A.AccountCategoryID = 5 Then (A.AccountSortingOrder - 3000)                          When A.AccountCategoryID NOT in (5,6) AND A.InActive = 0 Then (A.AccountSortingOrder + 1000)                          Else  A.AccountSortingOrder  End ) END  ) as SortOrder from Account  A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID Left join ExchangeRate R on R.MainCurrency = A.CurrencyCode  WHERE A.AccountCategoryID <> %d  Order by SortOrder DESC",
                    Integer.valueOf(excludedCategory));
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllTransactionAccount");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Returns accounts of categories 0, 1, 2, 3, 4 and 7, highest AccountSortingOrder first and
     * then by name. The Balance join is a LEFT JOIN, so accounts without a balance are kept with 0
     * and a missing rate reads as 1 through IFNULL.
     */
    public ArrayList<Account> getTransactionAccountsByCategories(boolean includeSaving) {
        ArrayList<Account> list = new ArrayList<>();
        try {
            openDatabase();
            int savingValue = CommonEnum.AccountCategory2.SavingAccount.getValue();
            int excludedCategory = includeSaving ? -100 : savingValue;
            String sql = String.format(Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, IFNull(E.FCAmount,1) as AccountExchangeRate , IFNULL(B.ClosingAmount,0) AS AccountCurrentBalance , Bank.Logo AS BankLogoUrl FROM Account A      LEFT JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID       LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  LEFT JOIN Bank ON A.BankID = Bank.BankID  where A.AccountCategoryID In (0,1,2,3,4,7) Order By A.AccountSortingOrder DESC, A.AccountName"
                    : "SELECT A.*, IFNull(E.FCAmount,1) as AccountExchangeRate , IFNULL(B.ClosingAmount,0) AS AccountCurrentBalance , Bank.Logo AS BankLogoUrl FROM Account A      LEFT JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID       LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency LEFT JOIN Bank ON A.BankID = Bank.BankID where A.AccountCategoryID In (0,1,2,3,4,7) Order By A.AccountSortingOrder DESC, A.AccountName",
                    Integer.valueOf(excludedCategory));
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllTransactionAccount");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Returns every account outside category 5 that has a Balance row, ranked by the same
     * SortOrder bands as getAllTransactionAccounts without the ExcludeReport band. It uses the
     * shared handle as already opened and does not close it.
     */
    public ArrayList<Account> getAccountsExceptSaving() {
        ArrayList<Account> list = new ArrayList<>();
        try {
            String sql = Build.VERSION.SDK_INT < 30
                    ? "select A.*,  B.ClosingAmount AS AccountCurrentBalance, IFNULL( FCAmount,1) as FCAmount , R.CurrencySymbol as CurrencySymbol, R.FCAmount as AccountExchangeRate, Bank.Logo AS BankLogoUrl,        (Case when A.AccountCategoryID = 6 Then (A.AccountSortingOrder - 5000)              when A.AccountCategoryID = 5 Then (A.AccountSortingOrder - 3000)              When A.AccountCategoryID NOT in (5,6) AND A.InActive = 0 Then (A.AccountSortingOrder + 1000)              Else  A.AccountSortingOrder  End   ) as SortOrder from Account  A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID Left join ExchangeRate R on R.MainCurrency = A.CurrencyCode LEFT JOIN Bank ON A.BankID = Bank.BankID WHERE A.AccountCategoryID <> 5 Order by SortOrder DESC"
                    : "select A.*,  B.ClosingAmount AS AccountCurrentBalance, IFNULL( FCAmount,1) as FCAmount , R.CurrencySymbol as CurrencySymbol, R.FCAmount as AccountExchangeRate, Bank.Logo AS BankLogoUrl,       (Case when A.AccountCategoryID = 6 Then (A.AccountSortingOrder - 5000)              when A.AccountCategoryID = 5 Then (A.AccountSortingOrder - 3000)              When A.AccountCategoryID NOT in (5,6) AND A.InActive = 0 Then (A.AccountSortingOrder + 1000)              Else  A.AccountSortingOrder  End   ) as SortOrder from Account  A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID Left join ExchangeRate R on R.MainCurrency = A.CurrencyCode LEFT JOIN Bank ON A.BankID = Bank.BankID WHERE A.AccountCategoryID <> 5 Order by SortOrder DESC";
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return list;
            }
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursorToAccount(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllTransactionAccount");
        }
        return list;
    }

    /**
     * Reads only id, name, category, currency code and bank logo; cursorToAccount leaves every
     * other field at its default and fills the currency type from settings. Returns an empty
     * Account when nothing matches.
     */
    public Account getAccountSummary(String accountId) {
        Account account = new Account();
        try {
            String sql = "SELECT A.[AccountID], A.[AccountName], A.[AccountCategoryID], A.[CurrencyCode], Bank.Logo AS BankLogoUrl FROM Account A LEFT JOIN Bank ON A.BankID = Bank.BankID WHERE A.AccountID = ?";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(accountId)});
                while (cursor.moveToNext()) {
                    account = cursorToAccount(cursor);
                }
                cursor.close();
                return account;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllTransactionAccount");
            return account;
        } finally {
            closeDatabase();
        }
        return account;
    }

    /**
     * Serializes a history with AccountHistorySerializer registered for its type; returns null for
     * null input or when serialization throws. postAccountHistoryToUploadQueue stores the result
     * as a queue entry's ObjectValue.
     */
    public String accountHistoryToJson(AccountHistory history) {
        if (history != null) {
            try {
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(AccountHistory.class, new AccountHistorySerializer());
                return builder.create().toJson(history);
            } catch (Exception e) {
                CommonUtils.logException(e, "parserAccountHistoryToJson");
            }
        }
        return null;
    }

    /**
     * Collects bank names typed on accounts that have no BankID, each wrapped in a Bank with the
     * most-used flag set. DISTINCT runs over both selected columns, and empty names are filtered
     * again after reading.
     */
    public ArrayList<Bank> getBanksFromAccountNames() {
        ArrayList<Bank> list = new ArrayList<>();
        try {
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery("Select distinct BankName,BankID from Account WHERE IFNULL(BankName,'') <> '' AND IFNULL(Account.BankID,'') = '' ",
                        null);
                while (cursor.moveToNext()) {
                    String bankName = cursor.getString(cursor.getColumnIndex("BankName"));
                    if (!CommonUtils.isNullOrEmpty(bankName)) {
                        Bank bank = new Bank();
                        bank.setMostUser(true);
                        bank.setName(bankName);
                        list.add(bank);
                    }
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getListSavingBankName");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Serializes an account with AccountSerializer; null for null input or on failure.
     * postAccountToUploadQueue stores the result in the queue entry it inserts.
     */
    public String accountToJson(Account account) {
        if (account != null) {
            try {
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(Account.class, new AccountSerializer());
                return builder.create().toJson(account);
            } catch (Exception e) {
                CommonUtils.logException(e, "parserAccountToJson");
            }
        }
        return null;
    }

    /**
     * Returns every account with a Balance row; category 5 is pushed down by subtracting 100 from
     * its sort order, so with two accounts at order 5 the category-5 one ranks as -95, behind the
     * other.
     */
    public ArrayList<Account> getAllAccountsWithBalance() {
        ArrayList<Account> list = new ArrayList<>();
        try {
            String sql = Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol , E.FCAmount as AccountExchangeRate,  (Case WHEN   A.AccountCategoryID = 5 Then (A.AccountSortingOrder - 100) ELSE  A.AccountSortingOrder End) as SortOrder FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency ORDER BY SortOrder DESC "
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol , E.FCAmount as AccountExchangeRate,  (Case WHEN   A.AccountCategoryID = 5 Then (A.AccountSortingOrder - 100) ELSE  A.AccountSortingOrder End) as SortOrder FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency ORDER BY SortOrder DESC ";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllAccount");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Merges a history change with entries already waiting in the upload queue, on the caller's
     * handle. A null history or closed handle counts as success. With skipQueue set it only
     * reconciles pending entries, which is how the sync methods use it; otherwise it also appends
     * an entry holding the history JSON, table AccountHistory and the action.
     */
    public boolean postAccountHistoryToUploadQueue(AccountHistory history, String action, boolean skipQueue,
            SQLiteDatabase database) {
        boolean result = false;
        // shouldQueue first tracks whether the queue deletions in the DELETE branch succeeded and
        // is then reused to mean whether a new entry should be added.
        boolean shouldQueue = true;
        if (history != null && database.isOpen()) {
            try {
                boolean success;
                // Actions other than INSERT, UPDATE and DELETE fall through to plain success
                // without touching pending entries.
                if (!action.equalsIgnoreCase("INSERT") && !action.equalsIgnoreCase("UPDATE")) {
                    if (action.equalsIgnoreCase("DELETE")) {
                        ArrayList<String> ids = new ArrayList<>();
                        ids.add(history.getAccountHistoryID());
                        // Fetches the queue entries affected by deleting this id; only those for
                        // table AccountHistory are handled here.
                        ArrayList<UploadQueue> queues = getUploadQueueDao().getUploadQueueEffectWhenDeleteItem(ids, database);
                        if (queues != null && queues.size() > 0) {
                            Iterator<UploadQueue> iterator = queues.iterator();
                            boolean addToQueue = true;
                            while (iterator.hasNext()) {
                                UploadQueue queue = iterator.next();
                                if (shouldQueue && queue != null && queue.getTableName().equalsIgnoreCase("AccountHistory")) {
                                    // Each AccountHistory entry is removed until a removal fails.
                                    // A pending INSERT means the row never reached the server, so
                                    // no DELETE is queued for it.
                                    shouldQueue = getUploadQueueDao().deleteUploadQueueById(queue.getObjectID(), database);
                                    if (queue.getAction().equalsIgnoreCase("INSERT")) {
                                        addToQueue = false;
                                        continue;
                                    }
                                    if (queue.getAction().equalsIgnoreCase("DELETE")) {
                                        // A pending DELETE for the same id clears history.
                                        history = null;
                                    }
                                }
                            }
                            // success records whether every removal went through, and shouldQueue
                            // now carries the INSERT rule. Example: a pending INSERT removed
                            // cleanly gives success true and shouldQueue false, so with skipQueue
                            // false the method returns true without adding anything.
                            success = shouldQueue;
                            shouldQueue = addToQueue;
                        } else {
                            success = true;
                        }
                    } else {
                        success = true;
                    }
                } else {
                    // For INSERT and UPDATE only the single pending entry for this id is checked;
                    // a pending INSERT or UPDATE is deleted so the new entry replaces it and one
                    // entry per id waits in the queue.
                    UploadQueue queue = getUploadQueueDao().getUploadQueueById(history.getAccountHistoryID(), database);
                    if (queue != null) {
                        if (queue.getAction().equalsIgnoreCase("UPDATE") || queue.getAction().equalsIgnoreCase("INSERT")) {
                            success = getUploadQueueDao().deleteUploadQueueById(queue.getObjectID(), database);
                        } else {
                            // A pending DELETE keeps its place and clears history.
                            if (queue.getAction().equalsIgnoreCase("DELETE")) {
                                history = null;
                            }
                            success = true;
                        }
                    } else {
                        success = true;
                    }
                }
                // A new entry is added only when the caller did not ask to skip and no pending
                // INSERT was absorbed; its insert result becomes the return value.
                if (!skipQueue && shouldQueue) {
                    UploadQueue queue = new UploadQueue();
                    queue.setObjectID(history.getAccountHistoryID());
                    queue.setObjectValue(accountHistoryToJson(history));
                    queue.setAction(action);
                    queue.setTableName("AccountHistory");
                    result = getUploadQueueDao().insertUploadQueue(queue, database);
                } else {
                    result = success;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteAccount postAccountHistoryToUploadQueue");
            }
        } else {
            // Nothing to merge is treated as success.
            result = true;
        }
        return result;
    }

    /**
     * Builds the account screen list for categories other than 5 and 6: an Active header and its
     * accounts, then an Inactive header and its accounts when any exist. Each header total is the
     * sum of balance times exchange rate, and the expanded flags are copied onto the headers and
     * onto each account under them.
     */
    public AccountListModel getAccountList(boolean activeExpanded, boolean inactiveExpanded) {
        ArrayList<Account> list = new ArrayList<>();
        AccountListModel result = new AccountListModel();
        try {
            // ORDER BY InActive puts active rows before inactive ones, and within each group the
            // highest AccountSortingOrder comes first.
            String sql = Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate, Bank.Logo AS BankLogoUrl FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID ) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency LEFT JOIN Bank ON A.BankID = Bank.BankID  WHERE A.AccountCategoryID <> 5 AND A.AccountCategoryID <> 6 ORDER BY A.InActive, A.AccountSortingOrder DESC"
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate, Bank.Logo AS BankLogoUrl FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID ) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency LEFT JOIN Bank ON A.BankID = Bank.BankID  WHERE A.AccountCategoryID <> 5 AND A.AccountCategoryID <> 6 ORDER BY A.InActive, A.AccountSortingOrder DESC";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return result;
            }
            Cursor cursor = database.rawQuery(sql, null);
            AccountTitle activeTitle = new AccountTitle();
            // Headers are AccountTitle rows with display type 1 and the SharingStatus value as
            // their group, so they can sit in the same list as accounts.
            activeTitle.setDisplayType(1);
            activeTitle.setTypeGroup(CommonEnum.SharingStatus.Active.getValue());
            activeTitle.setIsExpanded(activeExpanded);
            AccountTitle inactiveTitle = new AccountTitle();
            inactiveTitle.setDisplayType(1);
            inactiveTitle.setTypeGroup(CommonEnum.SharingStatus.InActive.getValue());
            inactiveTitle.setIsExpanded(inactiveExpanded);
            // The Active header is always added, even with no active account; the Inactive header
            // only when at least one inactive account exists.
            list.add(activeTitle);
            List<Account> activeAccounts = new ArrayList<>();
            List<Account> inactiveAccounts = new ArrayList<>();
            double activeTotal = 0.0;
            double inactiveTotal = 0.0;
            // Each row is routed by its Inactive flag and its converted balance added to that
            // group's total.
            while (cursor.moveToNext()) {
                Account account = cursorToAccount(cursor);
                if (account.isInactive()) {
                    account.setIsExpanded(inactiveTitle.isIsExpanded());
                    inactiveAccounts.add(account);
                    // Example: a balance of 100 at rate 25 adds 2500 to the inactive total.
                    inactiveTotal += account.getAccountCurrentBalance() * account.getAccountExchangeRate();
                    continue;
                }
                account.setIsExpanded(activeTitle.isIsExpanded());
                activeAccounts.add(account);
                activeTotal += account.getAccountCurrentBalance() * account.getAccountExchangeRate();
            }
            cursor.close();
            activeTitle.setmTotalAmount(activeTotal);
            list.addAll(activeAccounts);
            activeTitle.setListChild(activeAccounts);
            if (!inactiveAccounts.isEmpty()) {
                result.setHasInactive(true);
                inactiveTitle.setmTotalAmount(inactiveTotal);
                inactiveTitle.setListChild(inactiveAccounts);
                list.add(inactiveTitle);
                list.addAll(inactiveAccounts);
            }
            // A null handle returns result earlier without an account list.
            result.setAccounts(list);
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllTransactionAccount");
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Merges an account change with entries already waiting in the upload queue, on the caller's
     * handle and usually inside the caller's transaction. A null account or closed handle counts
     * as success. With skipQueue set, pending entries are reconciled but nothing new is added;
     * otherwise a new entry with the account JSON, table Account and the action is appended when
     * the rules below allow it.
     */
    public boolean postAccountToUploadQueue(Account account, String action, boolean skipQueue, SQLiteDatabase database) {
        boolean result = false;
        if (account != null && database.isOpen()) {
            try {
                boolean isInsert = action.equalsIgnoreCase("INSERT");
                Account queuedAccount = null;
                boolean addToQueue;
                boolean success;
                if (!isInsert && !action.equalsIgnoreCase("UPDATE")) {
                    // For DELETE the queue is asked for every entry affected by removing this id,
                    // which can include entries of other tables.
                    if (action.equalsIgnoreCase("DELETE")) {
                        ArrayList<String> ids = new ArrayList<>();
                        ids.add(account.getAccountID());
                        ArrayList<UploadQueue> queues = getUploadQueueDao().getUploadQueueEffectWhenDeleteItem(ids, database);
                        if (queues != null && queues.size() > 0) {
                            Iterator<UploadQueue> iterator = queues.iterator();
                            queuedAccount = account;
                            success = true;
                            addToQueue = true;
                            while (iterator.hasNext()) {
                                UploadQueue queue = iterator.next();
                                // Work stops once any queue operation has failed; the remaining
                                // entries are left as they are.
                                if (success && queue != null) {
                                    if (queue.getTableName().equalsIgnoreCase("Account")) {
                                        // A pending Account entry is always removed. A pending
                                        // INSERT means the server never saw the account, so
                                        // addToQueue turns false and no DELETE is sent; a pending
                                        // DELETE clears queuedAccount, which also blocks a new
                                        // entry.
                                        success = getUploadQueueDao().deleteUploadQueueById(queue.getObjectID(), database);
                                        if (queue.getAction().equalsIgnoreCase("INSERT")) {
                                            addToQueue = false;
                                            continue;
                                        }
                                        if (queue.getAction().equalsIgnoreCase("DELETE")) {
                                            queuedAccount = null;
                                        }
                                        continue;
                                    }
                                    // Pending transactions are parsed back from their JSON.
                                    // Transfers are rewritten into one-sided entries by
                                    // convertTransferTransaction and saved back to the queue; any
                                    // other parsed transaction is removed from the queue.
                                    if (queue.getTableName().equalsIgnoreCase("FinanceTransaction")) {
                                        Gson parser = CommonUtils.getJsonParser();
                                        FinanceTransaction transaction = parser.fromJson(queue.getObjectValue(),
                                                FinanceTransaction.class);
                                        if (transaction != null) {
                                            if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                                                // Date fields are rebuilt from their ISO strings
                                                // before the object is serialized again.
                                                transaction.generateDateTimeFromIsoString();
                                                convertTransferTransaction(transaction, queuedAccount.getAccountID());
                                                queue.setObjectValue(parser.toJson(transaction));
                                                success = getUploadQueueDao().editUploadQueue(queue, database);
                                                continue;
                                            }
                                            success = getUploadQueueDao().deleteUploadQueueById(queue.getObjectID(), database);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Nothing pending for this id: a DELETE entry for the account will be
                            // queued.
                            queuedAccount = account;
                            success = true;
                            addToQueue = true;
                        }
                    } else {
                        queuedAccount = account;
                        success = true;
                        addToQueue = true;
                    }
                } else {
                    // INSERT and UPDATE look at the single pending entry for the id. A pending
                    // INSERT or UPDATE is deleted and replaced by the new one; a pending DELETE
                    // leaves queuedAccount null so nothing new follows; any other pending action
                    // is kept and a new entry is still added.
                    UploadQueue queue = getUploadQueueDao().getUploadQueueById(account.getAccountID(), database);
                    if (queue != null) {
                        if (queue.getAction().equalsIgnoreCase("UPDATE") || queue.getAction().equalsIgnoreCase("INSERT")) {
                            success = getUploadQueueDao().deleteUploadQueueById(queue.getObjectID(), database);
                            queuedAccount = account;
                        } else {
                            if (!queue.getAction().equalsIgnoreCase("DELETE")) {
                                queuedAccount = account;
                            }
                            success = true;
                        }
                    } else {
                        queuedAccount = account;
                        success = true;
                    }
                    addToQueue = true;
                }
                // Example: an account added and then edited before upload ends with only an UPDATE
                // entry, because the pending INSERT was deleted first.
                if (!skipQueue && addToQueue) {
                    UploadQueue queue = new UploadQueue();
                    if (queuedAccount != null) {
                        queue.setObjectID(queuedAccount.getAccountID());
                        queue.setObjectValue(accountToJson(queuedAccount));
                        queue.setAction(action);
                        queue.setTableName("Account");
                        // The insert outcome replaces success as the return value.
                        return getUploadQueueDao().insertUploadQueue(queue, database);
                    }
                }
                // Reached when no entry is added; the reconciliation outcome is returned.
                result = success;
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteAccount postAccountToUploadQueue");
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same query and totals as getAccountList, but the display list is shaped by groupByType and
     * sortType. Grouped lists with SORT_NAME or SORT_CUSTOM go through buildAccountTypeList,
     * ungrouped SORT_NAME through buildAccountListSortName, and ungrouped SORT_CUSTOM keeps query
     * order. Any other sort mode leaves the list empty, and headers appear only for groups that
     * have accounts.
     */
    public AccountListModel getSortedAccountList(boolean activeExpanded, boolean inactiveExpanded,
            CommonEnum.SimpleSortMode sortType, boolean groupByType, Context context) {
        ArrayList<Account> list = new ArrayList<>();
        AccountListModel result = new AccountListModel();
        try {
            String sql = Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate, Bank.Logo AS BankLogoUrl FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID ) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency LEFT JOIN Bank ON A.BankID = Bank.BankID  WHERE A.AccountCategoryID <> 5 AND A.AccountCategoryID <> 6 ORDER BY A.InActive, A.AccountSortingOrder DESC"
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate, Bank.Logo AS BankLogoUrl FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID ) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency LEFT JOIN Bank ON A.BankID = Bank.BankID  WHERE A.AccountCategoryID <> 5 AND A.AccountCategoryID <> 6 ORDER BY A.InActive, A.AccountSortingOrder DESC";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, null);
                AccountTitle activeTitle = new AccountTitle();
                activeTitle.setDisplayType(1);
                activeTitle.setTypeGroup(CommonEnum.SharingStatus.Active.getValue());
                activeTitle.setIsExpanded(activeExpanded);
                AccountTitle inactiveTitle = new AccountTitle();
                inactiveTitle.setDisplayType(1);
                inactiveTitle.setTypeGroup(CommonEnum.SharingStatus.InActive.getValue());
                inactiveTitle.setIsExpanded(inactiveExpanded);
                List<Account> activeAccounts = new ArrayList<>();
                List<Account> inactiveAccounts = new ArrayList<>();
                double inactiveTotal = 0.0;
                double activeTotal = 0.0;
                while (cursor.moveToNext()) {
                    Account account = cursorToAccount(cursor);
                    if (account.isInactive()) {
                        account.setIsExpanded(inactiveTitle.isIsExpanded());
                        inactiveAccounts.add(account);
                        inactiveTotal += account.getAccountCurrentBalance() * account.getAccountExchangeRate();
                        continue;
                    }
                    account.setIsExpanded(activeTitle.isIsExpanded());
                    activeAccounts.add(account);
                    activeTotal += account.getAccountCurrentBalance() * account.getAccountExchangeRate();
                }
                cursor.close();
                // Both grouped branches make the same call; sortType inside groupAccountsByType
                // decides whether children are sorted by name.
                if (groupByType) {
                    if (sortType == CommonEnum.SimpleSortMode.SORT_NAME) {
                        buildAccountTypeList(activeExpanded, inactiveExpanded, result, list, activeAccounts,
                                inactiveAccounts, activeTitle, inactiveTitle, context, sortType);
                    } else if (sortType == CommonEnum.SimpleSortMode.SORT_CUSTOM) {
                        buildAccountTypeList(activeExpanded, inactiveExpanded, result, list, activeAccounts,
                                inactiveAccounts, activeTitle, inactiveTitle, context, sortType);
                    }
                } else if (sortType == CommonEnum.SimpleSortMode.SORT_NAME) {
                    buildAccountListSortName(result, activeAccounts, inactiveAccounts, list, activeTitle, inactiveTitle);
                } else if (sortType == CommonEnum.SimpleSortMode.SORT_CUSTOM) {
                    if (!activeAccounts.isEmpty()) {
                        list.add(activeTitle);
                        activeTitle.setListChild(activeAccounts);
                        list.addAll(activeAccounts);
                    }
                    if (!inactiveAccounts.isEmpty()) {
                        inactiveTitle.setListChild(inactiveAccounts);
                        list.add(inactiveTitle);
                        list.addAll(inactiveAccounts);
                    }
                }
                // Totals are set after the list is built; the header objects are already in the
                // list, so the values show there too.
                activeTitle.setmTotalAmount(activeTotal);
                if (!inactiveAccounts.isEmpty()) {
                    result.setHasInactive(true);
                    inactiveTitle.setmTotalAmount(inactiveTotal);
                }
                result.setAccounts(list);
                return result;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllTransactionAccount");
            return result;
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Inserts the Account row and, only if that succeeded, its opening Balance on the caller's
     * handle. Example: an initial balance of 500 gives opening 500, movement 0 and closing 500.
     * Returns the Balance insert result, or false when the account insert fails, the input is null
     * or the handle is closed.
     */
    public final boolean insertAccountWithBalance(Account account, SQLiteDatabase database) {
        boolean result = false;
        if (account != null && database.isOpen()) {
            boolean inserted = false;
            try {
                // SQLiteDatabase.insert returns the new row id or -1 on failure, so a positive id
                // means the row was written.
                if (database.insert("Account", null, toContentValues(account)) > 0L) {
                    inserted = true;
                } else {
                    inserted = false;
                }
                if (inserted) {
                    Balance balance = new Balance();
                    balance.setAccountID(account.getAccountID());
                    balance.setOpeningAmount(account.getAccountInitialBalance());
                    balance.setMovementAmount(0.0);
                    balance.setClosingAmount(account.getAccountInitialBalance());
                    // The opening Balance is written through the balance DAO on the same handle,
                    // inside the caller's transaction when there is one.
                    result = getBalanceDao().insertBalance(balance, database);
                } else {
                    result = inserted;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteAccount postAddAccountrsInsert" + inserted);
            }
        }
        return result;
    }

    /**
     * Sorts active and inactive accounts by name with a Vietnamese collator, then rebuilds list as
     * header followed by accounts for each non-empty group. list is cleared first, so anything the
     * caller put there is dropped.
     */
    public final void buildAccountListSortName(AccountListModel result, List<Account> activeAccounts,
            List<Account> inactiveAccounts, List<Account> list, AccountTitle activeTitle, AccountTitle inactiveTitle) {
        try {
            Collator collator = Collator.getInstance(new Locale("vi"));
            Collections.sort(activeAccounts, (account, account1) -> compareActiveAccountName(collator, account, account1));
            Collections.sort(inactiveAccounts, (account, account1) -> compareInactiveAccountName(collator, account, account1));
            list.clear();
            if (!activeAccounts.isEmpty()) {
                list.add(activeTitle);
                activeTitle.setListChild(activeAccounts);
                list.addAll(activeAccounts);
            }
            if (!inactiveAccounts.isEmpty()) {
                inactiveTitle.setListChild(inactiveAccounts);
                list.add(inactiveTitle);
                list.addAll(inactiveAccounts);
            }
            result.setAccounts(list);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountModel buildAccountListSortName");
        }
    }

    /**
     * Returns accounts outside categories 5 and 6 from the shared handle as already opened,
     * without balances; the lower-cased name column is not mapped.
     */
    public List<Account> getNonSavingAccountsWithLowerName() {
        List<Account> list = new ArrayList<>();
        try {
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return list;
            }
            Cursor cursor = database.rawQuery("SELECT lower(A.[AccountName]),A.*\nFROM Account A \nWHERE (A.AccountCategoryID <> 5 AND A.AccountCategoryID <> 6)",
                    null);
            while (cursor.moveToNext()) {
                list.add(cursorToAccount(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllGoalSavingAccountActive");
        }
        return list;
    }

    /**
     * Inserts an account with its opening balance and, unless extra arguments are passed, queues
     * an INSERT. A null description is stored as empty text. With extra arguments a successful
     * insert returns true without queueing.
     */
    public boolean addAccount(Account account, SQLiteDatabase database, Object... args) {
        boolean result = false;
        if (account != null && database.isOpen()) {
            if (account.getAccountDescription() == null) {
                account.setAccountDescription("");
            }
            boolean inserted = insertAccountWithBalance(account, database);
            // Precedence makes this (inserted && no args) ? queue call : inserted, so a failed
            // insert never reaches the queue.
            result = inserted && args.length == 0 ? postAccountToUploadQueue(account, "INSERT", false, database) : inserted;
        }
        return result;
    }

    /**
     * Returns every account outside categories 5 and 6 from the shared handle as already opened,
     * without balance or rate columns.
     */
    public List<Account> getNonSavingAccounts() {
        List<Account> list = new ArrayList<>();
        try {
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return list;
            }
            Cursor cursor = database.rawQuery("SELECT * FROM Account A WHERE (A.AccountCategoryID <> 5 AND A.AccountCategoryID <> 6) ",
                    null);
            while (cursor.moveToNext()) {
                list.add(cursorToAccount(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllGoalSavingAccountActive");
        }
        return list;
    }

    /**
     * Inserts synced accounts one by one after rebuilding their dates from ISO strings; items must
     * be Account instances. The return value is the outcome of the last non-null item only, and an
     * empty or null list returns true.
     */
    public boolean insertAccountsFromSync(List<?> list, SQLiteDatabase database) {
        boolean result = true;
        if (list != null && list.size() > 0) {
            for (Object item : list) {
                if (item != null) {
                    Account account = (Account) item;
                    account.generateDateTimeFromIsoString();
                    result = insertAccountFromSync(account, database);
                    if (result) {
                        // Notifications are scheduled for each account inserted, independent of
                        // how later items fare.
                        updateNotifications(CommonEnum.EntryEditAction.Add, null, account);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Groups active and inactive accounts by category through groupAccountsByType and appends each
     * non-empty group under its header. Each header's child list is the grouped list, which
     * includes the category headers.
     */
    public final void buildAccountTypeList(boolean activeExpanded, boolean inactiveExpanded, AccountListModel result,
            List<Account> list, List<Account> activeAccounts, List<Account> inactiveAccounts,
            AccountTitle activeTitle, AccountTitle inactiveTitle, Context context, CommonEnum.SimpleSortMode sortType) {
        try {
            List<Account> activeGroups = groupAccountsByType(activeAccounts, sortType, activeExpanded, context);
            if (!activeGroups.isEmpty()) {
                activeTitle.setListChild(activeGroups);
                // The Active header is put at the front of list before its groups.
                list.add(0, activeTitle);
                list.addAll(activeGroups);
            }
            List<Account> inactiveGroups = groupAccountsByType(inactiveAccounts, sortType, inactiveExpanded, context);
            if (!inactiveGroups.isEmpty()) {
                inactiveTitle.setListChild(inactiveGroups);
                list.add(inactiveTitle);
                list.addAll(inactiveGroups);
            }
            result.setAccounts(list);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountModel buildAccountTypeList");
        }
    }

    /**
     * Reads every Account row on a caller-owned handle, without balances or rates.
     */
    public ArrayList<Account> getAllAccounts(SQLiteDatabase database) {
        ArrayList<Account> list = new ArrayList<>();
        try {
            if (database.isOpen()) {
                Cursor cursor = database.rawQuery("Select * from Account", null);
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllAccountWhenLogin");
        }
        return list;
    }

    /**
     * Inserts synced history rows one by one after rebuilding their dates; as in
     * insertAccountsFromSync, only the last item's outcome is returned and an empty list returns
     * true.
     */
    public boolean insertAccountHistoriesFromSync(List<?> list, SQLiteDatabase database) {
        boolean result = true;
        if (list != null && list.size() > 0) {
            for (Object item : list) {
                if (item != null) {
                    AccountHistory history = (AccountHistory) item;
                    history.generateDateTimeFromIsoString();
                    result = insertAccountHistory(history, database);
                }
            }
        }
        return result;
    }

    /**
     * Sums balance times exchange rate over the list; null gives 0. Example: 100 at 2.0 and 30 at
     * 1.0 give 230.
     */
    public final double sumConvertedBalance(List<Account> list) {
        double total = 0.0;
        if (list == null) {
            return 0.0;
        }
        for (Account account : list) {
            total += account.getAccountCurrentBalance() * account.getAccountExchangeRate();
        }
        return total;
    }

    /**
     * Returns active accounts outside categories 5 and 6 with only id, name, category and currency
     * code, highest sort order first.
     */
    public ArrayList<Account> getActiveAccountBasics() {
        ArrayList<Account> list = new ArrayList<>();
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery("SELECT A.[AccountID], A.[AccountName], A.[AccountCategoryID], A.[CurrencyCode]FROM Account A WHERE A.AccountCategoryID <> 5 and A.AccountCategoryID <> 6 and A.Inactive = 0 ORDER BY A.AccountSortingOrder DESC",
                        null);
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllTransactionAccount");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Inserts the Account row as insertAccountWithBalance does, but returns the account insert
     * result alone.
     */
    public final boolean insertAccountFromSync(Account account, SQLiteDatabase database) {
        boolean result = false;
        if (account != null && database.isOpen()) {
            try {
                boolean inserted;
                if (database.insert("Account", null, toContentValues(account)) > 0L) {
                    inserted = true;
                } else {
                    inserted = false;
                }
                if (inserted) {
                    Balance balance = new Balance();
                    balance.setAccountID(account.getAccountID());
                    balance.setOpeningAmount(account.getAccountInitialBalance());
                    balance.setMovementAmount(0.0);
                    balance.setClosingAmount(account.getAccountInitialBalance());
                    // Sync inserts do not write Balance rows directly. The opening balance is
                    // collected in the shared TransactionDao.balances list, and the list is
                    // created on first use.
                    if (TransactionDao.balances == null) {
                        TransactionDao.balances = new ArrayList<>();
                    }
                    TransactionDao.balances.add(balance);
                }
                result = inserted;
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteAccount postAddAccountnew");
            }
        }
        return result;
    }

    /**
     * Looks up an account row by id with opening and closing of the handle; null for a null id, no
     * match or failure.
     */
    public Account checkAccountByAccountId(String accountId) {
        Account account = null;
        if (accountId != null) {
            try {
                openDatabase();
                String sql = "select * from Account where AccountID = ? Limit 1";
                SQLiteDatabase database = sqliteDatabase;
                if (database != null) {
                    Cursor cursor = database.rawQuery(sql, new String[]{accountId});
                    if (cursor.moveToNext()) {
                        account = cursorToAccount(cursor);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteAccount checkAccountByAccountID");
            } finally {
                closeDatabase();
            }
        }
        return account;
    }

    /**
     * Returns all category-6 accounts from the shared handle as already opened, without balances.
     */
    public List<Account> getGoalSavingAccounts() {
        List<Account> list = new ArrayList<>();
        try {
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return list;
            }
            Cursor cursor = database.rawQuery("SELECT * FROM Account A WHERE A.AccountCategoryID =6 ", null);
            while (cursor.moveToNext()) {
                list.add(cursorToAccount(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllGoalSavingAccountActive");
        }
        return list;
    }

    /**
     * Applies a synced account: when findAccountWithBalance finds it, pending queue entries are
     * reconciled as an UPDATE and the row and balances updated; otherwise they are reconciled as
     * an INSERT and the row inserted with its opening balance. skipQueue is true both times, so
     * nothing is queued for data that came in through sync.
     */
    public boolean saveAccountFromSync(Account account, SQLiteDatabase database) {
        boolean result;
        if (account != null && !CommonUtils.isNullOrEmpty(account.getAccountID()) && database.isOpen()) {
            // An account that has no Balance row is not found here and takes the insert path.
            Account existing = findAccountWithBalance(account.getAccountID(), database);
            if (existing != null) {
                result = postAccountToUploadQueue(account, "UPDATE", true, database);
                if (result) {
                    result = updateAccountAndBalance(existing, account, database);
                }
            } else {
                result = postAccountToUploadQueue(account, "INSERT", true, database);
                if (result) {
                    result = insertAccountWithBalance(account, database);
                }
            }
            // Notifications are refreshed whatever the write returned; on the insert path existing
            // is null, so no old notifications are cancelled.
            updateNotifications(CommonEnum.EntryEditAction.Edit, existing, account);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns category-6 accounts with balance, symbol and rate: active ones first, then by sort
     * order descending, soonest EndDate and largest initial balance.
     */
    public ArrayList<Account> getAllGoalSavings() {
        ArrayList<Account> list = new ArrayList<>();
        try {
            openDatabase();
            String sql = Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate \nFROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID \nLEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency \nWHERE A.AccountCategoryID = 6 \nORDER BY A.InActive, A.AccountSortingOrder DESC, A.[EndDate] ASC, A.[AccountInitialBalance] DESC"
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate \nFROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID \nLEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency \nWHERE A.AccountCategoryID = 6 \nORDER BY A.InActive, A.AccountSortingOrder DESC, A.[EndDate] ASC, A.[AccountInitialBalance] DESC";
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return list;
            }
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursorToAccount(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllGoalSaving");
        }
        return list;
    }

    /**
     * Applies a synced history row: pending queue entries are reconciled as an INSERT without
     * adding one, then the row is inserted. An empty id or closed handle returns false.
     */
    public boolean saveAccountHistoryFromSync(AccountHistory history, SQLiteDatabase database) {
        boolean result;
        if (history != null && !CommonUtils.isNullOrEmpty(history.getAccountHistoryID()) && database.isOpen()) {
            result = postAccountHistoryToUploadQueue(history, "INSERT", true, database);
            if (result) {
                result = insertAccountHistory(history, database);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Same ordering as getAllGoalSavings, limited to one currency and to accounts with
     * ExcludeReport 0.
     */
    public List<Account> getGoalSavingsByCurrency(String currency) {
        ArrayList<Account> list = new ArrayList<>();
        try {
            String sql = Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate \nFROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID \nLEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency \nWHERE A.AccountCategoryID = 6 And A.ExcludeReport = 0 And A.CurrencyCode = ? \nORDER BY A.InActive, A.AccountSortingOrder DESC, A.[EndDate] ASC, A.[AccountInitialBalance] DESC"
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate \nFROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID \nLEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency \nWHERE A.AccountCategoryID = 6 And A.ExcludeReport = 0 And A.CurrencyCode = ? \nORDER BY A.InActive, A.AccountSortingOrder DESC, A.[EndDate] ASC, A.[AccountInitialBalance] DESC";
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return list;
            }
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(currency)});
            while (cursor.moveToNext()) {
                list.add(cursorToAccount(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllGoalSavingCurrentCode");
        }
        return list;
    }

    /**
     * Writes an AccountHistory row on the caller's handle. Other null or empty text columns become
     * empty text, CreateDate defaults to the current date and FinalizeDate is left out when null.
     * Returns true only when insert yields a row id above 0.
     */
    public final boolean insertAccountHistory(AccountHistory history, SQLiteDatabase database) {
        boolean result = false;
        if (history != null && database.isOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put("AccountHistoryID", history.getAccountHistoryID());
                values.put("AccountID", history.getAccountID());
                values.put("AccountName", history.getAccountName());
                values.put("AccountInitialBalance", Double.valueOf(history.getAccountInitialBalance()));
                values.put("AccountDescription", history.getAccountDescription());
                values.put("AccountSortingOrder", Integer.valueOf(history.getAccountSortingOrder()));
                values.put("AccountCategoryID", Integer.valueOf(history.getAccountCategoryID()));
                // These currency defaults are set on the history object itself, so the caller sees
                // the filled values afterwards.
                if (history.getCurrencyType() == null) {
                    history.setCurrencyType(UserSettings.getCurrency());
                }
                if (history.getCurrencyCode() == null) {
                    history.setCurrencyCode(UserSettings.getCurrencyCode());
                }
                values.put("CurrencyType", history.getCurrencyType());
                values.put("CurrencyCode", history.getCurrencyCode());
                if (!CommonUtils.isNullOrEmpty(history.getBankName())) {
                    values.put("BankName", history.getBankName());
                } else {
                    values.put("BankName", "");
                }
                values.put("TermType", Integer.valueOf(history.getTermType()));
                values.put("TermMonth", Integer.valueOf(history.getTermMonth()));
                values.put("InterestRate", Double.valueOf(history.getInterestRate()));
                values.put("InterestPaymentType", Integer.valueOf(history.getInterestPaymentType()));
                values.put("DueType", Integer.valueOf(history.getDueType()));
                // Dates are stored as text in the CommonUtils.formatDateTime layout; text
                // comparisons such as the EndDate filter in getAccountHistoriesAfterDate rely on
                // it.
                if (history.getStartDate() != null) {
                    values.put("StartDate", CommonUtils.formatDateTime(history.getStartDate()));
                } else {
                    values.put("StartDate", "");
                }
                if (history.getEndDate() != null) {
                    values.put("EndDate", CommonUtils.formatDateTime(history.getEndDate()));
                } else {
                    values.put("EndDate", "");
                }
                if (!CommonUtils.isNullOrEmpty(history.getInterestPaymentAccount())) {
                    values.put("InterestPaymentAccount", history.getInterestPaymentAccount());
                } else {
                    values.put("InterestPaymentAccount", "");
                }
                if (!CommonUtils.isNullOrEmpty(history.getSavingFromAccount())) {
                    values.put("SavingFromAccount", history.getSavingFromAccount());
                } else {
                    values.put("SavingFromAccount", "");
                }
                // Flags are put as Boolean values; cursorToAccountHistory reads them back as true
                // only when the column equals 1.
                values.put("IsFinalize", Boolean.valueOf(history.isIsFinalize()));
                if (history.getListTransactionInterestPayment() != null) {
                    values.put("ListTransactionInterestPayment", history.getListTransactionInterestPayment());
                } else {
                    values.put("ListTransactionInterestPayment", "");
                }
                if (history.getCreateDate() != null) {
                    values.put("CreateDate", CommonUtils.formatDateTime(history.getCreateDate()));
                } else {
                    values.put("CreateDate", CommonUtils.formatDateTime(CommonUtils.getCurrentDate()));
                }
                if (history.getFinalizeDate() != null) {
                    values.put("FinalizeDate", CommonUtils.formatDateTime(history.getFinalizeDate()));
                }
                values.put("IsAutoRenew", Boolean.valueOf(history.isIsAutoRenew()));
                values.put("MinInterestRate", Double.valueOf(history.getMinInterestRate()));
                if (!CommonUtils.isNullOrEmpty(history.getBankID())) {
                    values.put("BankID", history.getBankID());
                } else {
                    values.put("BankID", "");
                }
                if (database.insert("AccountHistory", null, values) > 0L) {
                    result = true;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteAccount postAddAccount");
            }
        }
        return result;
    }

    /**
     * Returns every category-5 account with balance, symbol, rate and bank logo, latest EndDate
     * first.
     */
    public ArrayList<Account> getAllSavingAccounts() {
        ArrayList<Account> list = new ArrayList<>();
        try {
            openDatabase();
            String sql = Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate, Bank.Logo AS BankLogoUrl FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency LEFT JOIN Bank ON A.BankID = Bank.BankID  WHERE AccountCategoryID = 5 ORDER BY EndDate DESC"
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate,  Bank.Logo AS BankLogoUrl FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency LEFT JOIN Bank ON A.BankID = Bank.BankID WHERE AccountCategoryID = 5 ORDER BY EndDate DESC";
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllSavingAccount");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Inserts a history row and queues it for upload; a null description becomes empty text first.
     */
    public boolean addAccountHistory(AccountHistory history, SQLiteDatabase database) {
        boolean result = false;
        if (history != null && database.isOpen()) {
            if (history.getAccountDescription() == null) {
                history.setAccountDescription("");
            }
            boolean inserted = insertAccountHistory(history, database);
            // The queue entry is attempted only after a successful insert, otherwise false is
            // returned.
            result = inserted ? postAccountHistoryToUploadQueue(history, "INSERT", false, database) : inserted;
        }
        return result;
    }

    /**
     * True when any FinanceTransaction has this account as source or target; uses the shared
     * handle as already opened.
     */
    public boolean goalSavingHasTransaction(String accountId) {
        boolean result = false;
        try {
            String sql = "select count( F.TransactionID) From FinanceTransaction F where F.AccountID = ? Or F.ToAccountID = ?";
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return false;
            }
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(accountId), String.valueOf(accountId)});
            // COUNT always returns one row, so the test is on its value.
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                result = true;
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount checkGoalSavingHasTransaction");
        }
        return result;
    }

    /**
     * Category-5 accounts in one currency with ExcludeReport 0, latest EndDate first, with
     * balance, symbol, rate and logo.
     */
    public ArrayList<Account> getSavingAccountsByCurrency(String currency) {
        ArrayList<Account> list = new ArrayList<>();
        try {
            openDatabase();
            String sql = Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate , Bank.Logo AS BankLogoUrl FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency LEFT JOIN Bank ON A.BankID = Bank.BankID WHERE AccountCategoryID = 5 And A.ExcludeReport = 0 And A.CurrencyCode = ? ORDER BY EndDate DESC"
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate , Bank.Logo AS BankLogoUrl FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency LEFT JOIN Bank ON A.BankID = Bank.BankID WHERE AccountCategoryID = 5 And A.ExcludeReport = 0 And A.CurrencyCode = ? ORDER BY EndDate DESC";
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(currency)});
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllSavingAccount");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    // Deletes the account row and, step by step, the data that belongs to it.
    public final boolean deleteAccountData(String accountId, SQLiteDatabase database) {
        boolean result = false;
        // An empty id or closed handle returns false without touching anything.
        if (accountId != null && accountId.length() > 0 && database.isOpen()) {
            try {
                // Each gated step runs only if the previous one succeeded: account row, balances,
                // non-transfer transactions, transfers where it is the source, then transfers
                // where it is the target. The trash deletions run alongside and their results are
                // not checked.
                boolean success = deleteAccountRow(accountId, database);
                if (success) {
                    success = getBalanceDao().deleteBalanceByAccountID(accountId, database);
                    if (success) {
                        success = getTransactionDao().deleteNonTransferByAccountId(accountId, database);
                        getTransactionTrashDao().deleteTrashByAccount(accountId, database);
                        if (success) {
                            success = getTransactionDao().updateTransferAfterAccountDelete(accountId, database);
                            getTransactionTrashDao().deleteTrashByToAccount(accountId, database);
                            if (success) {
                                success = getTransactionDao().updateTransferTransactionsAfterDeleteToAccount(accountId, database);
                                getTransactionTrashDao().deleteTrashRelatedToAccount(accountId, database);
                                if (success) {
                                    // These last four clean-ups run only when every gated step
                                    // passed; their results do not change the return value.
                                    getBudgetDao().deleteByAccountId(accountId, database);
                                    updateSavingAccountAfterDeleteAccount(accountId, database);
                                    // The template clean-up takes no handle argument, unlike the
                                    // other steps here.
                                    getTemplateTransactionDao().deleteByAccountID(accountId);
                                    getPlanningModel().deletePlanningByAccountID(accountId, database);
                                }
                            }
                        }
                    }
                }
                result = success;
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteAccount postDeleteAccount");
            }
        }
        return result;
    }

    /**
     * Returns distinct non-empty bank names, each wrapped in a SavingBank with amount 0.
     */
    public ArrayList<SavingBank> getSavingBanks() {
        ArrayList<SavingBank> list = new ArrayList<>();
        try {
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery("SELECT Distinct BankName FROM Account WHERE BankName <> ''", null);
                while (cursor.moveToNext()) {
                    SavingBank bank = new SavingBank();
                    String bankName = cursor.getString(cursor.getColumnIndex("BankName"));
                    if (bankName != null) {
                        bank.setBankName(bankName);
                        bank.setBankAmount(0.0);
                        list.add(bank);
                    }
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllSavingBank");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Removes the account's data through deleteAccountData and queues a DELETE unless extra
     * arguments are passed; with them a successful delete returns true without queueing.
     */
    public boolean deleteAccount(Account account, SQLiteDatabase database, Object... args) {
        boolean result = false;
        if (account != null && database.isOpen()) {
            boolean deleted = deleteAccountData(account.getAccountID(), database);
            result = deleted && args.length == 0 ? postAccountToUploadQueue(account, "DELETE", false, database) : deleted;
        }
        return result;
    }

    /**
     * Active accounts outside categories 5 and 6 with balance, symbol, rate and logo, highest sort
     * order first.
     */
    public ArrayList<Account> getActiveTransactionAccounts() {
        ArrayList<Account> list = new ArrayList<>();
        try {
            String sql = Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate , Bank.Logo AS BankLogoUrl  FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  LEFT JOIN Bank ON A.BankID = Bank.BankID  WHERE A.AccountCategoryID <> 5 and A.AccountCategoryID <> 6 and A.Inactive = 0 ORDER BY A.AccountSortingOrder DESC"
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate , Bank.Logo AS BankLogoUrl FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  LEFT JOIN Bank ON A.BankID = Bank.BankID  WHERE A.AccountCategoryID <> 5 and A.AccountCategoryID <> 6 and A.Inactive = 0 ORDER BY A.AccountSortingOrder DESC";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllTransactionAccount");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Applies a remote delete: the queue is reconciled with skipQueue set, so pending entries for
     * the account are cleaned up but no DELETE is queued; then the data, budget references and
     * recurring rows are removed and notifications cancelled. An empty id or closed handle returns
     * true.
     */
    public boolean deleteAccountFromSync(String accountId, SQLiteDatabase database) {
        boolean isEmpty = CommonUtils.isNullOrEmpty(accountId);
        boolean result = true;
        if (!isEmpty && database.isOpen()) {
            Account account = new Account();
            // Only the id is known here, so a bare Account carries it into the queue merge and the
            // clean-ups.
            account.setAccountID(accountId);
            result = postAccountToUploadQueue(account, "DELETE", true, database);
            if (result) {
                result = deleteAccountData(accountId, database);
                // The budget and recurring clean-ups run after deleteAccountData whatever it
                // returned.
                removeAccountFromBudgets(account, database);
                deleteRecurringByAccount(account, database);
                Account deletedAccount = new Account();
                deletedAccount.setAccountID(accountId);
                updateNotifications(CommonEnum.EntryEditAction.Delete, deletedAccount, null);
            }
        }
        return result;
    }

    /**
     * Converts an Account to column values for insert and update. It writes default currency type
     * and code back onto the account, stores null or empty bank name, dates, linked account ids
     * and bank id as empty text, and uses the current date for a missing CreateDate. FinalizeDate,
     * RecordTime and LastExcuteDate are left out when null, so an update keeps their stored
     * values.
     */
    public final ContentValues toContentValues(Account account) {
        ContentValues values = new ContentValues();
        values.put("AccountID", account.getAccountID());
        values.put("AccountName", account.getAccountName());
        values.put("AccountInitialBalance", Double.valueOf(account.getAccountInitialBalance()));
        values.put("AccountDescription", account.getAccountDescription());
        values.put("AccountSortingOrder", Integer.valueOf(account.getAccountSortingOrder()));
        values.put("AccountCategoryID", Integer.valueOf(account.getAccountCategoryID()));
        if (account.getCurrencyType() == null) {
            account.setCurrencyType(UserSettings.getCurrency());
        }
        if (account.getCurrencyCode() == null) {
            account.setCurrencyCode(UserSettings.getCurrencyCode());
        }
        values.put("CurrencyType", account.getCurrencyType());
        values.put("CurrencyCode", account.getCurrencyCode());
        if (!CommonUtils.isNullOrEmpty(account.getBankName())) {
            values.put("BankName", account.getBankName());
        } else {
            values.put("BankName", "");
        }
        values.put("TermType", Integer.valueOf(account.getTermType()));
        values.put("TermMonth", Integer.valueOf(account.getTermMonth()));
        values.put("InterestRate", Double.valueOf(account.getInterestRate()));
        values.put("InterestPaymentType", Integer.valueOf(account.getInterestPaymentType()));
        values.put("DueType", Integer.valueOf(account.getDueType()));
        if (account.getStartDate() != null) {
            values.put("StartDate", CommonUtils.formatDateTime(account.getStartDate()));
        } else {
            values.put("StartDate", "");
        }
        if (account.getEndDate() != null) {
            values.put("EndDate", CommonUtils.formatDateTime(account.getEndDate()));
        } else {
            values.put("EndDate", "");
        }
        if (!CommonUtils.isNullOrEmpty(account.getInterestPaymentAccount())) {
            values.put("InterestPaymentAccount", account.getInterestPaymentAccount());
        } else {
            values.put("InterestPaymentAccount", "");
        }
        if (!CommonUtils.isNullOrEmpty(account.getSavingFromAccount())) {
            values.put("SavingFromAccount", account.getSavingFromAccount());
        } else {
            values.put("SavingFromAccount", "");
        }
        // Flags are put as Boolean values; cursorToAccount reads each back as true only when the
        // column equals 1.
        values.put("IsFinalize", Boolean.valueOf(account.isIsFinalize()));
        if (account.getListTransactionInterestPayment() != null) {
            values.put("ListTransactionInterestPayment", account.getListTransactionInterestPayment());
        } else {
            values.put("ListTransactionInterestPayment", "");
        }
        if (account.getCreateDate() != null) {
            values.put("CreateDate", CommonUtils.formatDateTime(account.getCreateDate()));
        } else {
            values.put("CreateDate", CommonUtils.formatDateTime(CommonUtils.getCurrentDate()));
        }
        if (account.getFinalizeDate() != null) {
            values.put("FinalizeDate", CommonUtils.formatDateTime(account.getFinalizeDate()));
        }
        values.put("IsAutoRenew", Boolean.valueOf(account.isIsAutoRenew()));
        values.put("CreditLine", Double.valueOf(account.getCreditLine()));
        values.put("MinInterestRate", Double.valueOf(account.getMinInterestRate()));
        values.put("NumberDayOfYear", Integer.valueOf(account.getNumberDayOfYear()));
        values.put("Inactive", Boolean.valueOf(account.isInactive()));
        values.put("ExcludeReport", Boolean.valueOf(account.isExcludeReport()));
        values.put("CreditCardIsReminder", Boolean.valueOf(account.isCreditCardIsReminder()));
        values.put("CreditCardListRemindValue", account.getCreditCardListRemindValue());
        values.put("CreditCardPaymentDay", Integer.valueOf(account.getCreditCardPaymentDay()));
        values.put("RangeType", Integer.valueOf(account.getRangeType()));
        values.put("IsCreatRecurring", Boolean.valueOf(account.isCreatRecurring()));
        values.put("RecurringType", Integer.valueOf(account.getRecurringType()));
        values.put("ListOtherValue", account.getListOtherValue());
        if (account.getRecordTime() != null) {
            values.put("RecordTime", CommonUtils.formatDateTime(account.getRecordTime()));
        }
        if (account.getLastExcuteDate() != null) {
            values.put("LastExcuteDate", CommonUtils.formatDateTime(account.getLastExcuteDate()));
        }
        values.put("RecurringAmount", Double.valueOf(account.getRecurringAmount()));
        values.put("RecurringFromAccount", account.getRecurringFromAccount());
        values.put("IconName", account.getIconName());
        if (!CommonUtils.isNullOrEmpty(account.getBankID())) {
            values.put("BankID", account.getBankID());
        } else {
            values.put("BankID", "");
        }
        values.put("IsUploadPhoto", Boolean.valueOf(account.isUploadPhoto()));
        return values;
    }

    /**
     * Accounts outside categories 5 and 6, active or not, with balance, symbol, rate and logo,
     * highest sort order first.
     */
    public ArrayList<Account> getTransactionAccounts() {
        ArrayList<Account> list = new ArrayList<>();
        try {
            String sql = Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate , Bank.Logo AS BankLogoUrl FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  LEFT JOIN Bank ON A.BankID = Bank.BankID  WHERE A.AccountCategoryID <> 5 and A.AccountCategoryID <> 6 ORDER BY A.AccountSortingOrder DESC"
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate , Bank.Logo AS BankLogoUrl FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  LEFT JOIN Bank ON A.BankID = Bank.BankID  WHERE A.AccountCategoryID <> 5 and A.AccountCategoryID <> 6 ORDER BY A.AccountSortingOrder DESC";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllTransactionAccount");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Deletes the history row and then queues a DELETE; the queue merge drops it when an INSERT
     * for the row was still pending.
     */
    public boolean deleteAccountHistory(AccountHistory history, SQLiteDatabase database) {
        boolean result = false;
        if (history != null && database.isOpen()) {
            boolean deleted = deleteAccountHistoryRow(history.getAccountHistoryID(), database);
            result = deleted ? postAccountHistoryToUploadQueue(history, "DELETE", false, database) : deleted;
        }
        return result;
    }

    /**
     * Active accounts of category 1 only, with balance, symbol and rate, highest sort order first.
     */
    public ArrayList<Account> getActiveCategoryOneAccounts() {
        ArrayList<Account> list = new ArrayList<>();
        try {
            String sql = Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  WHERE A.AccountCategoryID == 1 and A.Inactive = 0 ORDER BY A.AccountSortingOrder DESC"
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  WHERE A.AccountCategoryID == 1 and A.Inactive = 0 ORDER BY A.AccountSortingOrder DESC";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllTransactionAccount");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Applies a remote history delete: pending entries are reconciled without queueing a DELETE,
     * then the row is removed. An empty id or closed handle returns true.
     */
    public boolean deleteAccountHistoryFromSync(String historyId, SQLiteDatabase database) {
        boolean isEmpty = CommonUtils.isNullOrEmpty(historyId);
        boolean result = true;
        if (!isEmpty && database.isOpen()) {
            AccountHistory history = new AccountHistory();
            history.setAccountHistoryID(historyId);
            result = postAccountHistoryToUploadQueue(history, "DELETE", true, database);
            if (result) {
                result = deleteAccountHistoryRow(historyId, database);
            }
        }
        return result;
    }

    /**
     * Schedules a notification for each category-5 account with DueType 2 whose EndDate is after
     * today's date text; uses the handle after opening it and does not close it here.
     */
    public void createSavingNotifications() {
        try {
            // The current date is formatted into the SQL text rather than bound, and compared as
            // text with the stored EndDate.
            String sql = String.format("Select * From Account A Where A.[AccountCategoryID]= 5 And A.[DueType]= 2 And A.[EndDate] > '%s' ",
                    CommonUtils.formatDateOnly(CommonUtils.getCurrentDate()));
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return;
            }
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                Account account = cursorToAccount(cursor);
                AccountNotificationHelper.scheduleSavingNotification(appContext, account);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount.java  createLocalNotifyWhenUpdateVersion");
        }
    }

    /**
     * Returns the closing amount of the latest Balance row dated before date, or 0 when there is
     * none. IFNULL maps a missing TransactionDate to integer 0, and SQLite orders numbers before
     * text, so undated rows count as earlier than any date string.
     */
    public double getClosingAmountBeforeDate(String date, String accountId) {
        double amount = 0.0;
        try {
            String sql = "SELECT ClosingAmount FROM Balance WHERE AccountID = ? And IFNULL(TransactionDate,0) < ? ORDER BY TransactionDate DESC, BalanceID DESC LIMIT 1 ";
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return 0.0;
            }
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(accountId), String.valueOf(date)});
            // LIMIT 1 means the loop reads at most one row.
            while (cursor.moveToNext()) {
                amount = cursor.getDouble(0);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllGoalSavingCurrentCode");
        }
        return amount;
    }

    /**
     * Updates the row and balances on the shared handle and queues an UPDATE; no transaction is
     * opened here, so the caller decides about atomicity.
     */
    public boolean updateAccount(Account oldAccount, Account newAccount) {
        boolean result = false;
        if (oldAccount != null && newAccount != null && sqliteDatabase.isOpen()) {
            boolean updated = updateAccountAndBalance(oldAccount, newAccount, sqliteDatabase);
            result = updated ? postAccountToUploadQueue(newAccount, "UPDATE", false, sqliteDatabase) : updated;
        }
        return result;
    }

    /**
     * Counts category-5 accounts with DueType 2 that are not finalized and whose EndDate text is
     * before the start of today.
     */
    public int getCountSavingAccountOver() {
        int count = 0;
        try {
            String sql = String.format("Select Count(AccountID) as TotalOver from Account where AccountCategoryID = 5  and DueType = 2 and EndDate <'%s' and IsFinalize = 0",
                    CommonUtils.formatDateTime(CommonUtils.getStartOfDay(CommonUtils.getCurrentDate())));
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex("TotalOver"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getCountSavingAccountOver");
        } finally {
            closeDatabase();
        }
        return count;
    }

    /**
     * Saves the account row and, when the initial balance changed, moves the account's first
     * Balance to the new value and hands the difference on to the later balances.
     */
    public final boolean updateAccountAndBalance(Account oldAccount, Account newAccount, SQLiteDatabase database) {
        boolean result = false;
        if (oldAccount != null && newAccount != null && database.isOpen()) {
            try {
                boolean updated = editAccount(newAccount, database);
                if (updated && oldAccount.getAccountInitialBalance() != newAccount.getAccountInitialBalance()) {
                    // Without a first Balance row the method returns false at this point.
                    Balance balance = getBalanceDao().getFirstBalance(null, newAccount.getAccountID(), database);
                    if (balance == null) {
                        return result;
                    }
                    // Example: old 500 and new 800 store opening and closing 800 on the first
                    // balance, then hand a movement of 300 to updateFollowingBalances.
                    balance.setOpeningAmount(newAccount.getAccountInitialBalance());
                    balance.setClosingAmount(newAccount.getAccountInitialBalance());
                    updated = getBalanceDao().editBalance(balance, database);
                    if (updated) {
                        // The movement is set after editBalance has run, so it reaches
                        // updateFollowingBalances in memory.
                        balance.setMovementAmount(newAccount.getAccountInitialBalance()
                                - oldAccount.getAccountInitialBalance());
                        // Its result is returned directly.
                        return getBalanceDao().updateFollowingBalances(balance, newAccount.getAccountID(), false, database, true);
                    }
                }
                result = updated;
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteAccount postUpdateAccount");
            }
        }
        return result;
    }

    /**
     * Closing amount of the latest Balance row, newest TransactionDate then highest BalanceID; 0
     * for an empty id, no rows or failure.
     */
    public double getCurrentClosingAmount(String accountId) {
        double amount = 0.0;
        try {
            if (CommonUtils.isNullOrEmpty(accountId)) {
                return amount;
            }
            String sql = "SELECT ClosingAmount FROM Balance WHERE AccountID = ? ORDER BY TransactionDate DESC, BalanceID DESC LIMIT 1";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, new String[]{accountId});
                if (cursor.moveToNext()) {
                    amount = cursor.getDouble(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getCurrentClosingAmount");
        } finally {
            closeDatabase();
        }
        return amount;
    }

    /**
     * Updates the row and balances on the caller's handle and queues an UPDATE only after that
     * succeeded; the execute wrappers, saveAccountChanges and
     * updateSavingAccountAfterDeleteAccount call it.
     */
    public boolean updateAccountInDatabase(Account oldAccount, Account newAccount, SQLiteDatabase database) {
        boolean result = false;
        if (oldAccount != null && newAccount != null && database.isOpen()) {
            boolean updated = updateAccountAndBalance(oldAccount, newAccount, database);
            result = updated ? postAccountToUploadQueue(newAccount, "UPDATE", false, database) : updated;
        }
        return result;
    }

    /**
     * Built on first call and reused; cursorToAccountHistory asks it for the rate of any currency
     * other than the user's own.
     */
    public SQLiteExchangeRateDao getExchangeRateDao() {
        if (exchangeRateDao == null) {
            exchangeRateDao = new SQLiteExchangeRateDao(appContext);
            FinanceDatabaseHelper.sqliteDatabase = FinanceDatabaseHelper.sqliteDatabase;
        }
        return exchangeRateDao;
    }

    /**
     * Sends a local broadcast with action LocalBroadcast_AccountDataChanged and the change type's
     * value in ActionType; failures are only logged.
     */
    public void raiseAccountDataChanged(CommonEnum.DataChangeAction changeType) {
        try {
            Intent intent = new Intent("LocalBroadcast_AccountDataChanged");
            intent.putExtra("ActionType", changeType.getValue());
            LocalBroadcastManager.getInstance(appContext.getApplicationContext()).sendBroadcast(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount raiseLocalBroadcast_AccountDataChanged");
        }
    }

    /**
     * Top-sorted account outside category 5 using the given currency code; null for an empty code,
     * no match or failure.
     */
    public Account getFirstAccountByCurrency(String currencyCode) {
        Account account = null;
        try {
            if (CommonUtils.isNullOrEmpty(currencyCode)) {
                return null;
            }
            String sql = "Select * from Account where CurrencyCode = ? and AccountCategoryID <>5 ORDER BY AccountSortingOrder DESC limit 1";
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, new String[]{currencyCode});
                if (cursor.moveToNext()) {
                    account = cursorToAccount(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "get Account by ID");
        } finally {
            closeDatabase();
        }
        return account;
    }

    /**
     * Saves each account and queues an UPDATE for each one saved. No transaction is opened, so
     * earlier saves stay if a later one fails, and the return value reflects only the last account
     * whose save succeeded.
     */
    public boolean reOrderAccounts(List<Account> list) {
        boolean result = false;
        try {
            openDatabase();
            Iterator<Account> iterator = list.iterator();
            while (iterator.hasNext()) {
                Account account = iterator.next();
                if (editAccount(account, sqliteDatabase)) {
                    result = postAccountToUploadQueue(account, "UPDATE", false, sqliteDatabase);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount reOrderAccount");
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Active category-6 accounts from the shared handle as already opened, without balances.
     */
    public List<Account> getActiveGoalSavingAccounts() {
        List<Account> list = new ArrayList<>();
        try {
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return list;
            }
            Cursor cursor = database.rawQuery("SELECT lower(A.[AccountName]),A.*\nFROM Account A \nWHERE (A.AccountCategoryID = 6 AND A.Inactive = 0) ",
                    null);
            while (cursor.moveToNext()) {
                list.add(cursorToAccount(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllGoalSavingAccountActive");
        }
        return list;
    }

    /**
     * Applies a batch of edits in one transaction, dispatching on each account's edit mode: ADD
     * inserts, EDIT updates against the original parsed from getAccountOriginal JSON, DELETED
     * deletes, other modes are skipped. Each call also queues its upload entry.
     */
    public boolean saveAccountChanges(List<Account> list) {
        boolean result = false;
        if (list == null) {
            return false;
        }
        try {
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return false;
            }
            // All adds, edits and deletes, with their balance and queue writes, join this one
            // transaction.
            database.beginTransaction();
            Gson parser = new Gson();
            Iterator<Account> iterator = list.iterator();
            while (iterator.hasNext()) {
                Account account = iterator.next();
                // result is overwritten per handled account, so the commit depends on the last
                // ADD, EDIT or DELETED outcome alone. Example: an ADD that succeeds followed by an
                // EDIT that fails gives false and the whole batch rolls back.
                switch (account.getEditModeEntity()) {
                    case ADD:
                        result = addAccount(account, sqliteDatabase);
                        continue;
                    case EDIT:
                        result = updateAccountInDatabase(parser.fromJson(account.getAccountOriginal(), Account.class), account, sqliteDatabase);
                        continue;
                    case DELETED:
                        result = deleteAccount(account, sqliteDatabase);
                        continue;
                    default:
                        continue;
                }
            }
            if (result) {
                sqliteDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount executePostAddAccountAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * First account that names accountId as its InterestPaymentAccount, or null; uses the shared
     * handle as already opened.
     */
    public Account getAccountByInterestPaymentAccount(String accountId) {
        Account account = null;
        try {
            String sql = "SELECT * FROM [Account] A WHERE A.[InterestPaymentAccount] = ?";
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return null;
            }
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(accountId)});
            if (cursor.moveToNext()) {
                account = cursorToAccount(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount  isCheckInterestPaymentAccount");
        }
        return account;
    }

    /**
     * Runs each category-6 account row back through executeAddAccountWithoutBroadcast, one
     * transaction per account, while the cursor is still open.
     */
    public void resendGoalSavingAccounts() {
        try {
            String sql = Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate \nFROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID \nLEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency \nWHERE A.AccountCategoryID = 6 \nORDER BY A.InActive, A.AccountSortingOrder DESC, A.[EndDate] ASC, A.[AccountInitialBalance] DESC"
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate \nFROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID \nLEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency \nWHERE A.AccountCategoryID = 6 \nORDER BY A.InActive, A.AccountSortingOrder DESC, A.[EndDate] ASC, A.[AccountInitialBalance] DESC";
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return;
            }
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                executeAddAccountWithoutBroadcast(cursorToAccount(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllGoalSaving");
        }
    }

    /**
     * Deletes the Account row by id; returns true whenever delete does not throw, including when
     * no row matched, and false for an empty id.
     */
    public final boolean deleteAccountRow(String accountId, SQLiteDatabase database) {
        boolean result = false;
        if (accountId != null && accountId.length() > 0) {
            try {
                database.delete("Account", "AccountID = ?", new String[]{accountId});
                result = true;
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteAccount deleteAccount");
            }
        }
        return result;
    }

    /**
     * Active accounts in one currency outside category 6, and outside the SavingAccount category
     * unless includeSaving is set, with balance, symbol, rate and logo.
     */
    public ArrayList<Account> getActiveAccountsByCurrency(String currencyCode, boolean includeSaving) {
        ArrayList<Account> list = new ArrayList<>();
        try {
            openDatabase();
            String sql = Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate , Bank.Logo AS BankLogoUrl  FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  LEFT JOIN Bank ON A.BankID = Bank.BankID  WHERE A.CurrencyCode = ? AND A.AccountCategoryID <> 6 AND A.AccountCategoryID <> @type  AND A.Inactive = 0 ORDER BY AccountSortingOrder DESC"
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance , E.CurrencySymbol as Symbol, E.FCAmount as AccountExchangeRate , Bank.Logo AS BankLogoUrl FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency  LEFT JOIN Bank ON A.BankID = Bank.BankID  WHERE A.CurrencyCode = ? AND A.AccountCategoryID <> 6 AND A.AccountCategoryID <> @type  AND A.Inactive = 0 ORDER BY AccountSortingOrder DESC";
            // @type is replaced with the SavingAccount enum value, or with -100 when includeSaving
            // is set.
            String finalSql = !includeSaving ? sql.replace("@type", String.valueOf(CommonEnum.AccountCategory2.SavingAccount.getValue()))
                    : sql.replace("@type", "-100");
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(finalSql, new String[]{String.valueOf(currencyCode)});
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getAllTransactionAccount");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Drops the account from Budget.ListAccountID. A list equal to "id," or "id" removes the whole
     * budget row; in other lists containing the id, each "id," is removed. Example: for id x,
     * "x,y," becomes "y,".
     */
    public final void removeAccountFromBudgets(Account account, SQLiteDatabase database) {
        try {
            String accountId = String.valueOf(account.getAccountID());
            String deleteSql = "Delete From Budget Where (ListAccountID = ? OR  ListAccountID = ?) ";
            String updateSql = "Update Budget Set ListAccountID = replace(ListAccountID, ?, '')  Where  ListAccountID like ? ";
            if (database.isOpen()) {
                if (!CommonUtils.isNullOrEmpty(deleteSql)) {
                    database.execSQL(deleteSql, new Object[]{accountId + ",", accountId});
                }
                if (!CommonUtils.isNullOrEmpty(updateSql)) {
                    database.execSQL(updateSql, new Object[]{accountId + ",", "%" + accountId + "%"});
                }
            }
        } catch (Exception e) {
            // Failures here are printed rather than logged through CommonUtils.
            e.printStackTrace();
        }
    }

    /**
     * Up to two active accounts of categories 0 to 4 and 7, oldest CreateDate first, then by name.
     */
    public ArrayList<Account> getFreeAccounts() {
        ArrayList<Account> list = new ArrayList<>();
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return list;
            }
            Cursor cursor = database.rawQuery("SELECT A.* FROM Account A where A.Inactive = 0 And A.AccountCategoryID In (0, 1,2,3,4,7) Order By A.CreateDate, A.AccountName ASC LIMIT 2",
                    null);
            while (cursor.moveToNext()) {
                list.add(cursorToAccount(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getListAccountFree");
        }
        return list;
    }

    // Gives accounts without a real create date descending dates, one day apart, starting today.
    public void fixMissingCreateDate() {
        try {
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return;
            }
            // Rows qualify when CreateDate is null or its date part is 1753-01-01; they are walked
            // in ascending sort order.
            Cursor cursor = database.rawQuery("Select * From Account A Where date(IFNULL(A.CreateDate,'1753-01-01')) = '1753-01-01' Order By A.AccountSortingOrder ASC",
                    null);
            Date date = CommonUtils.getCurrentDate();
            Calendar calendar = Calendar.getInstance();
            // Example: three qualifying accounts get today, yesterday and the day before, in that
            // order.
            while (cursor.moveToNext()) {
                Account account = cursorToAccount(cursor);
                account.setCreateDate(date);
                // Each account is queued as an UPDATE only if the row update went through.
                if (editAccount(account, sqliteDatabase)) {
                    postAccountToUploadQueue(account, "UPDATE", false, sqliteDatabase);
                }
                calendar.setTime(date);
                calendar.add(Calendar.DATE, -1);
                date = calendar.getTime();
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount.java  createLocalNotifyWhenUpdateVersion");
        }
    }

    /**
     * Deletes a history row by id; true whenever delete does not throw, even with no match, false
     * for an empty id.
     */
    public final boolean deleteAccountHistoryRow(String historyId, SQLiteDatabase database) {
        boolean isEmpty = CommonUtils.isNullOrEmpty(historyId);
        boolean result = false;
        if (!isEmpty) {
            try {
                database.delete("AccountHistory", "AccountHistoryID = ?", new String[]{historyId});
                result = true;
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteAccount deleteAccountHistory");
            }
        }
        return result;
    }

    /**
     * Loads the accounts whose ids appear in a text list converted by CommonUtils.toSqlInList,
     * highest sort order first; the converted list is formatted into the SQL text.
     */
    public ArrayList<Account> getAccountsFromIdList(String accountIds) {
        ArrayList<Account> list = new ArrayList<>();
        try {
            if (CommonUtils.isNullOrEmpty(accountIds)) {
                return list;
            }
            String sql = String.format("Select * from Account A Where  A.AccountID in (%s) Order by AccountSortingOrder DESC",
                    CommonUtils.toSqlInList(accountIds));
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getListAccountFromListID");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Keeps local notifications in line with an account change. Delete cancels the old account's
     * account and goal-saving notifications. Edit cancels those, then schedules by the new
     * account's category: a saving notification, a credit-card reminder or a goal-saving refresh.
     * Add schedules the same way without cancelling.
     */
    public final void updateNotifications(CommonEnum.EntryEditAction action, Account oldAccount, Account newAccount) {
        if (action == CommonEnum.EntryEditAction.Delete) {
            if (oldAccount != null) {
                AccountNotificationHelper.cancelNotification(appContext, oldAccount);
                GoalSavingNotificationHelper.cancelGoalSavingNotification(appContext, oldAccount);
            }
        } else if (action == CommonEnum.EntryEditAction.Edit) {
            if (oldAccount != null) {
                AccountNotificationHelper.cancelNotification(appContext, oldAccount);
                GoalSavingNotificationHelper.cancelGoalSavingNotification(appContext, oldAccount);
            }
            if (newAccount != null) {
                if (newAccount.getAccountCategoryID() == CommonEnum.AccountCategory2.SavingAccount.getValue()) {
                    AccountNotificationHelper.scheduleSavingNotification(appContext, newAccount);
                } else if (newAccount.getAccountCategoryID() == CommonEnum.AccountCategory2.CreditCard.getValue()) {
                    AccountNotificationHelper.scheduleCreditCardReminder(appContext, newAccount);
                } else if (newAccount.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                    // The goal-saving call receives null rather than the account.
                    GoalSavingNotificationHelper.scheduleGoalSavingNotification(appContext, null);
                }
            }
        } else if (action == CommonEnum.EntryEditAction.Add && newAccount != null) {
            if (newAccount.getAccountCategoryID() == CommonEnum.AccountCategory2.SavingAccount.getValue()) {
                AccountNotificationHelper.scheduleSavingNotification(appContext, newAccount);
            } else if (newAccount.getAccountCategoryID() == CommonEnum.AccountCategory2.CreditCard.getValue()) {
                AccountNotificationHelper.scheduleCreditCardReminder(appContext, newAccount);
            } else if (newAccount.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                GoalSavingNotificationHelper.scheduleGoalSavingNotification(appContext, null);
            }
        }
    }

    /**
     * Deletes history rows in one transaction and, for each one deleted, every transaction of its
     * account between its StartDate and EndDate. With postToQueue, deleteAccountHistory also
     * queues a DELETE; without it only the row is removed. Commit and the Delete broadcast depend
     * on the last history's outcome.
     */
    public boolean deleteAccountHistoriesAfterEditSavingAccount(ArrayList<AccountHistory> list, boolean postToQueue) {
        boolean result = false;
        try {
            if (list != null && list.size() > 0) {
                openDatabase();
                SQLiteDatabase database = sqliteDatabase;
                if (database != null) {
                    database.beginTransaction();
                    if (postToQueue) {
                        for (AccountHistory history : list) {
                            // Rows without an id are skipped in this branch only.
                            if (CommonUtils.isNullOrEmpty(history.getAccountHistoryID())) {
                                continue;
                            }
                            result = deleteAccountHistory(history, sqliteDatabase);
                            if (result) {
                                ArrayList<FinanceTransaction> transactions = getTransactionDao()
                                        .getAccountTransactionsBetween(history.getAccountID(), history.getStartDate(),
                                        history.getEndDate(), sqliteDatabase);
                                if (transactions != null && transactions.size() > 0) {
                                    for (FinanceTransaction transaction : transactions) {
                                        // Each transaction in the range is removed through the
                                        // transaction DAO; the results are not checked.
                                        getTransactionDao().deleteTransaction(transaction, sqliteDatabase);
                                    }
                                }
                            }
                        }
                    } else {
                        for (AccountHistory history : list) {
                            result = deleteAccountHistoryRow(history.getAccountHistoryID(), sqliteDatabase);
                            if (result) {
                                ArrayList<FinanceTransaction> transactions = getTransactionDao()
                                        .getAccountTransactionsBetween(history.getAccountID(), history.getStartDate(),
                                        history.getEndDate(), sqliteDatabase);
                                if (transactions != null && transactions.size() > 0) {
                                    for (FinanceTransaction transaction : transactions) {
                                        getTransactionDao().deleteTransaction(transaction, sqliteDatabase);
                                    }
                                }
                            }
                        }
                    }
                    if (result) {
                        sqliteDatabase.setTransactionSuccessful();
                        raiseAccountDataChanged(CommonEnum.DataChangeAction.Delete);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount deleteAccountHistoryAfterEditSavingAccount");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * List form of getAccountsFromIdList; the ids joined by CommonUtils.joinToSqlInList are
     * formatted into the SQL text.
     */
    public ArrayList<Account> getAccountsFromIds(List<String> accountIds) {
        ArrayList<Account> list = new ArrayList<>();
        try {
            if (!accountIds.isEmpty()) {
                String sql = String.format("Select * from Account A Where  A.AccountID in (%s) Order by AccountSortingOrder DESC",
                        CommonUtils.joinToSqlInList(accountIds));
                openDatabase();
                SQLiteDatabase database = sqliteDatabase;
                if (database == null) {
                    return list;
                }
                Cursor cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    list.add(cursorToAccount(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getListAccountFromListID");
        }
        return list;
    }

    // Clears the interest payment account of saving accounts that were funded from the deleted account.
    public final boolean updateSavingAccountAfterDeleteAccount(String accountId, SQLiteDatabase database) {
        try {
            if (!CommonUtils.isNullOrEmpty(accountId) && database.isOpen()) {
                // Each account whose SavingFromAccount matches is rebuilt with the constructor
                // argument after its InterestPaymentAccount set to empty, then saved and queued
                // through updateAccountInDatabase. The method returns true once the id is
                // non-empty and the handle open, whatever the updates return.
                ArrayList<Account> list = getSavingAccountsBySavingFromAccount(accountId, database);
                if (list != null && list.size() > 0) {
                    for (Account account : list) {
                        Account updated = new Account(account.getAccountID(), account.getAccountName(),
                                account.getAccountInitialBalance(), account.getAccountSortingOrder(),
                                account.getAccountCategoryID(), account.getAccountDescription(),
                                account.getCurrencyType(), account.getCurrencyCode(), account.getBankName(),
                                account.getTermType(), account.getTermMonth(), account.getInterestRate(),
                                account.getInterestPaymentType(), account.getDueType(), account.getStartDate(),
                                account.getEndDate(), account.getInterestPaymentAccount(), "", account.isIsFinalize(),
                                account.getListTransactionInterestPayment(), account.getCreateDate(),
                                account.getFinalizeDate(), account.getBankID(), account.isUploadPhoto());
                        updated.setMinInterestRate(account.getMinInterestRate());
                        updated.setIsAutoRenew(account.isIsAutoRenew());
                        updated.setNumberDayOfYear(account.getNumberDayOfYear());
                        updated.setInactive(account.isInactive());
                        updated.setExcludeReport(account.isExcludeReport());
                        updated.setCreditLine(account.getCreditLine());
                        updated.setCreditCardIsReminder(account.isCreditCardIsReminder());
                        updated.setCreditCardListRemindValue(account.getCreditCardListRemindValue());
                        updated.setCreditCardPaymentDay(account.getCreditCardPaymentDay());
                        updated.setRangeType(account.getRangeType());
                        updated.setCreatRecurring(account.isCreatRecurring());
                        updated.setRecurringType(account.getRecurringType());
                        updated.setListOtherValue(account.getListOtherValue());
                        updated.setRecordTime(account.getRecordTime());
                        updated.setLastExcuteDate(account.getLastExcuteDate());
                        updated.setRecurringAmount(account.getRecurringAmount());
                        updated.setRecurringFromAccount(account.getRecurringFromAccount());
                        updated.setIconName(account.getIconName());
                        // MinInterestRate and the other fields above are not constructor
                        // arguments, so they are copied separately to avoid resetting them.
                        updateAccountInDatabase(account, updated, database);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount updateSavingAccountAfterDeleteAccount");
        }
        return false;
    }

    /**
     * Removes every AccountHistory row; true unless the handle is null or the statement throws.
     */
    public boolean deleteAllAccountHistory() {
        try {
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return false;
            }
            database.execSQL("DELETE FROM AccountHistory");
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount deleteAllAccountHistoryWhenResetData");
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Finds active category-6 accounts whose EndDate falls on today that have no transactions or
     * still fall short of their target. CurrentGoalAmount is closing minus initial balance, and a
     * row passes when initial minus that is above 0. Example: initial 1000 and closing 1400 give
     * 400 and a shortfall of 600, so it is listed.
     */
    public ArrayList<Account> getGoalSavingAccountsNeedToClose() {
        ArrayList<Account> list = new ArrayList<>();
        try {
            // Today is written as yyyy-MM-dd and replaces @now, matching the strftime format
            // applied to EndDate.
            String today = CommonUtils.formatDateWithPattern("yyyy-MM-dd", CommonUtils.getNow(true));
            String sql = (Build.VERSION.SDK_INT < 30
                    ? "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance  , (B.ClosingAmount - A.AccountInitialBalance) as CurrentGoalAmount, ( Case When ACTemp.countTransaction IS NULL OR ACTemp.countTransaction <=0 THEN Cast(0 as BOOL) Else Cast(1 as BOOL) End ) as HasTransaction FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID  LEFT JOIN (SELECT A1.AccountID, IFNULL(Count(A1.AccountID),0) as countTransaction  FROM Account A1 inner join FinanceTransaction F on (A1.AccountID = F.AccountID OR A1.AccountID = F.ToAccountID)  Group by A1.AccountID ) ACTemp     on A.AccountID = ACTemp.AccountID  WHERE A.AccountCategoryID = 6   AND A.Inactive = 0  AND strftime('%Y-%m-%d',A.EndDate) = '@now'  And (  ( hasTransaction = 1 AND (A.AccountInitialBalance - CurrentGoalAmount) > 0 )     OR hasTransaction = 0  )ORDER BY A.AccountName DESC  "
                    : "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance  , (B.ClosingAmount - A.AccountInitialBalance) as CurrentGoalAmount, ( Case When ACTemp.countTransaction IS NULL OR ACTemp.countTransaction <=0 THEN Cast(0 as BOOL) Else Cast(1 as BOOL) End ) as HasTransaction FROM Account A INNER JOIN (SELECT * FROM (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) GROUP BY AccountID) AS B ON A.AccountID = B.AccountID  LEFT JOIN (SELECT A1.AccountID, IFNULL(Count(A1.AccountID),0) as countTransaction  FROM Account A1 inner join FinanceTransaction F on (A1.AccountID = F.AccountID OR A1.AccountID = F.ToAccountID)  Group by A1.AccountID ) ACTemp     on A.AccountID = ACTemp.AccountID  WHERE A.AccountCategoryID = 6   AND A.Inactive = 0  AND strftime('%Y-%m-%d',A.EndDate) = '@now'  And (  ( hasTransaction = 1 AND (A.AccountInitialBalance - CurrentGoalAmount) > 0 )     OR hasTransaction = 0  )ORDER BY A.AccountName DESC  ")
                    .replace("@now", today);
            SQLiteDatabase database = sqliteDatabase;
            if (database == null) {
                return list;
            }
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(cursorToAccount(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getListAccountGoalSavingNeedToClose");
        }
        return list;
    }

    // Turns a transfer touching the deleted account into a plain income or expense.
    public void convertTransferTransaction(FinanceTransaction transaction, String accountId) {
        if (transaction != null) {
            // If accountId was the source, the target becomes the account and the entry turns into
            // income, its amount taken from a non-zero FCAmount (then cleared) or else the
            // absolute amount; amount -200 with FCAmount 0 becomes income 200. If it was the
            // target, the target is cleared and the entry becomes an expense with its amount
            // unchanged. Ids are compared ignoring case.
            if (!CommonUtils.isNullOrEmpty(transaction.getAccountID())
                    && transaction.getAccountID().equalsIgnoreCase(accountId)) {
                transaction.setAccountID(transaction.getToAccountID());
                transaction.setToAccountID(null);
                transaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                if (transaction.getFCAmount() != 0.0) {
                    transaction.setAmount(transaction.getFCAmount());
                    transaction.setFCAmount(0.0);
                } else {
                    transaction.setAmount(Math.abs(transaction.getAmount()));
                }
            } else if (!CommonUtils.isNullOrEmpty(transaction.getToAccountID())
                    && transaction.getToAccountID().equalsIgnoreCase(accountId)) {
                transaction.setToAccountID(null);
                transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            }
        }
    }

    /**
     * Cancels planning notifications and then deletes the account's planning rows. The select is
     * handed to PlanningNotificationHelper before the delete, while the rows still exist; the id
     * is quoted with sqlEscapeString for that text query and bound as a parameter in the delete.
     */
    public final void deletePlanningByAccount(Account account, SQLiteDatabase database) {
        try {
            String selectSql = String.format("Select * From Planning where AccountID = %s",
                    DatabaseUtils.sqlEscapeString(String.valueOf(account.getAccountID())));
            PlanningNotificationHelper.cancelNotifications(appContext, database, selectSql);
            String deleteSql = "delete From Planning where AccountID = ?";
            if (database.isOpen()) {
                database.execSQL(deleteSql, new Object[]{String.valueOf(account.getAccountID())});
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount  deleteNotifyPlanning");
        }
    }

    /**
     * Distinct non-empty bank names from accounts without a BankID, sorted with
     * CommonUtils.compareText.
     */
    public ArrayList<String> getSavingBankNames() {
        ArrayList<String> list = new ArrayList<>();
        try {
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery("Select distinct BankName from Account WHERE IFNULL(Account.BankID,'') = ''  AND IFNULL(BankName,'') <> ''",
                        null);
                while (cursor.moveToNext()) {
                    String bankName = cursor.getString(cursor.getColumnIndex("BankName"));
                    if (!CommonUtils.isNullOrEmpty(bankName)) {
                        list.add(bankName);
                    }
                }
                cursor.close();
                Collections.sort(list, CommonUtils::compareText);
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getListSavingBankName");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Hands RecurringCacheHelper a query for every Recurring row where the account is source or
     * target, then deletes those rows; the helper runs first so it can still read them.
     */
    public final void deleteRecurringByAccount(Account account, SQLiteDatabase database) {
        try {
            String quotedId = DatabaseUtils.sqlEscapeString(String.valueOf(account.getAccountID()));
            String selectSql = String.format("Select *  From Recurring where AccountID = %s OR ToAccountID=%s",
                    quotedId, quotedId);
            RecurringCacheHelper.refreshCache(appContext, database, selectSql);
            String deleteSql = "delete From Recurring where AccountID = ? OR ToAccountID= ?";
            if (database.isOpen()) {
                database.execSQL(deleteSql, new Object[]{String.valueOf(account.getAccountID()),
                        String.valueOf(account.getAccountID())});
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount deleteRecurringIfNeed");
        }
    }

    /**
     * Returns the lowest AccountSortingOrder, or 0 for an empty table through IFNULL; the value is
     * read by column index, so the alias name plays no part.
     */
    public int getMinSortOrder() {
        openDatabase();
        Locale locale = new Locale("en", "US");
        int minOrder = 0;
        String sql = String.format(locale,
                "SELECT IFNULL(Min(AccountSortingOrder) , 0) as MaxAccountSortingOrder FROM %s", "Account");
        try {
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor.moveToNext()) {
                    minOrder = cursor.getInt(0);
                }
                cursor.close();
                return minOrder;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getMinSortOrderOfAccountTable");
            return minOrder;
        } finally {
            closeDatabase();
        }
        return 0;
    }

    /**
     * Overwrites the Account row with toContentValues; returns true whenever update does not
     * throw, even if no row has that id.
     */
    public final boolean editAccount(Account account, SQLiteDatabase database) {
        if (account != null && database.isOpen()) {
            try {
                database.update("Account", toContentValues(account), "AccountID = ?",
                        new String[]{String.valueOf(account.getAccountID())});
                return true;
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteAccount editAccount");
            }
        }
        return false;
    }

    /**
     * Distinct BankIDs used by accounts whose bank is missing from Bank or has WalletType 0,
     * wrapped as Bank objects with only the id and the most-used flag.
     */
    public ArrayList<Bank> getUsedBanks() {
        ArrayList<Bank> list = new ArrayList<>();
        try {
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database != null) {
                Cursor cursor = database.rawQuery("Select distinct A.BankID from Account AS A\nLEFT JOIN Bank AS B ON A.BankID = B.BankID\nWHERE IFNULL(A.BankID,'') <> '' AND (IFNULL(B.WalletType, 0) = 0 OR B.WalletType = 0)",
                        null);
                while (cursor.moveToNext()) {
                    String bankId = cursor.getString(cursor.getColumnIndex("BankID"));
                    if (!CommonUtils.isNullOrEmpty(bankId)) {
                        Bank bank = new Bank();
                        bank.setId(bankId);
                        bank.setMostUser(true);
                        list.add(bank);
                    }
                }
                cursor.close();
                return list;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteAccount getListSavingBankName");
            return list;
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Account with its latest balance and bank logo; null for an empty id, no Balance row or
     * failure. Opens and closes the handle.
     */
    public Account getAccountWithBankLogo(String accountId) {
        boolean isEmpty = CommonUtils.isNullOrEmpty(accountId);
        Account account = null;
        if (!isEmpty) {
            try {
                openDatabase();
                String sql = String.format(new Locale("en", "US"),
                        "SELECT A.*, B.ClosingAmount AS AccountCurrentBalance, Bank.Logo AS BankLogoUrl FROM %s A INNER JOIN %s B On A.AccountID = B.AccountID LEFT JOIN [Bank] ON [A].[BankID] = [Bank].[BankID]  WHERE A.AccountID = ? ORDER BY TransactionDate DESC, B.BalanceID DESC LIMIT 1",
                        "Account", "Balance");
                SQLiteDatabase database = sqliteDatabase;
                if (database != null) {
                    Cursor cursor = database.rawQuery(sql, new String[]{accountId});
                    if (cursor.moveToNext()) {
                        account = cursorToAccount(cursor);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteAccount executeGetAccountByAccountIDNew");
            } finally {
                closeDatabase();
            }
        }
        return account;
    }

    /**
     * Built on first call and reused; supplies opening balances, the first-balance lookup, balance
     * edits, follow-on updates and balance deletion.
     */
    public BalanceDatabase getBalanceDao() {
        if (balanceDao == null) {
            balanceDao = new BalanceDatabase(appContext);
            FinanceDatabaseHelper.sqliteDatabase = FinanceDatabaseHelper.sqliteDatabase;
        }
        return balanceDao;
    }

}
