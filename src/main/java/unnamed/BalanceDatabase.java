/*
 * Keeps a running balance per account in the Balance table. Each row holds an opening, movement
 * and closing amount for one transaction on one account, and a starting row has no transaction.
 * Adding a transaction anchors on the latest earlier balance and builds a row from its closing
 * amount. It then shifts the amounts of later rows up to the next balance-adjustment row, and that
 * row's movement absorbs the change so its closing amount stays fixed; deleting undoes the same
 * steps. Transfers write rows on both the source and the destination account. Most methods use an
 * open SQLiteDatabase passed in by the caller, while calculateAdjustmentAmount and
 * getFirstBalanceAfterTransactionDate open and close the shared static
 * FinanceDatabaseHelper.sqliteDatabase themselves.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Balance;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BalanceDatabase extends FinanceDatabaseHelper {

    /**
     * Created on first use by getAccountDao and used to look up whether a category is an income or
     * an expense.
     */
    public SQLiteIncomeExpenseCategory accountDao;
    /**
     * Created on first use by getTransactionDao; it resets transaction categories, reloads
     * transactions and queues them for upload.
     */
    public TransactionDao transactionDao;

    public BalanceDatabase(Context context) {super(context);}

    //region Balance
    public boolean addTransactionBalance(FinanceTransaction financeTransaction, SQLiteDatabase db) {
        boolean isAddSuccess = false;
        // A null transaction or a closed database returns false before anything is written.
        if(financeTransaction == null || !db.isOpen()) return isAddSuccess;
        // The source account always gets its row first, and for a transfer the destination account
        // gets one only if this succeeded.
        isAddSuccess = addBalanceForTransaction(financeTransaction, financeTransaction.getAccountID(),db);
        if(isAddSuccess && (financeTransaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue() )) {
            // Accounts whose currency codes differ credit the destination with the
            // foreign-currency amount; otherwise the destination gets the absolute amount, so an
            // amount of -50 credits it with +50.
            boolean isMultiCurrencyTransaction = isDifferentCurrency(financeTransaction,db);
            // The original amount is saved so the caller's transaction object is unchanged after
            // the destination row is written.
            double amount = financeTransaction.getAmount();
            if (isMultiCurrencyTransaction)
                financeTransaction.setAmount(financeTransaction.getFCAmount());
            else
                financeTransaction.setAmount(Math.abs(financeTransaction.getAmount()));
            // The destination result replaces the source result, so true means both rows were
            // added.
            isAddSuccess = addBalanceForTransaction(financeTransaction, financeTransaction.getToAccountID(),db);
            financeTransaction.setAmount(amount);
        }

        return isAddSuccess;
    }

    /**
     * Inserts the balance of the transaction for the given account and shifts the following balances.
     */
    public final boolean addBalanceForTransaction(FinanceTransaction transaction, String accountID, SQLiteDatabase sqLiteDatabase) {
        boolean isAddSuccess = false;
        // The anchor is the latest row on or before the transaction date, or else the starting
        // row; if neither is found, nothing is written and false is returned.
        Balance firstBalance = getFirstBalanceBeforeTransactionDate(transaction.getTransactionDate(), accountID, sqLiteDatabase);
        if (firstBalance != null) {
            Balance transactionBalance = new Balance();
            transactionBalance.setTransactionID(transaction.getTransactionID());
            transactionBalance.setAccountID(accountID);
            transactionBalance.setTransactionDate(transaction.getTransactionDate());
            // The new row continues from the anchor, so its opening amount is the anchor's closing
            // amount.
            transactionBalance.setOpeningAmount(firstBalance.getClosingAmount());
            // For a balance-adjustment transaction the stated closing amount is kept and the
            // movement is derived from it, e.g. anchor closing 100 and stated closing 80 give a
            // movement of -20.
            if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
                transactionBalance.setClosingAmount(transaction.getClosingAmount());
                double movementAmount =  transaction.getClosingAmount() - firstBalance.getClosingAmount();
                transactionBalance.setMovementAmount(movementAmount);
                // A positive movement may not keep an expense category, and a zero or negative one
                // may not keep an income category; the flag passed is true for the positive case
                // and false otherwise.
                if(transaction.getIncomeExpenseCategoryID() != null && transaction.getIncomeExpenseCategoryID().length() > 0) {

                    CommonEnum.CategoryKind incomeExpenseType = getAccountDao().getCategoryTypeById(transaction.getIncomeExpenseCategoryID(),sqLiteDatabase);
                    if(transactionBalance.getMovementAmount() > 0) {
                        if(incomeExpenseType == CommonEnum.CategoryKind.EXPENSE) {
                            getTransactionDao().resetIncomeExpenseCategoryOfTransaction(transaction.getTransactionID(), sqLiteDatabase, true);
                        }
                    } else {
                        if(incomeExpenseType == CommonEnum.CategoryKind.INCOME) {
                            getTransactionDao().resetIncomeExpenseCategoryOfTransaction(transaction.getTransactionID(), sqLiteDatabase, false);
                        }
                    }
                }
            } else {
                // An ordinary transaction adds its signed amount, e.g. anchor closing 100 and
                // amount -30 give a closing of 70.
                transactionBalance.setMovementAmount(transaction.getAmount());
                transactionBalance.setClosingAmount(firstBalance.getClosingAmount() + transaction.getAmount());
            }

            // Later rows are shifted first, and the new row is inserted only if that shift
            // succeeded; passing true also rechecks the category of the next adjustment
            // transaction.
            isAddSuccess = updateFollowingBalances(transactionBalance,accountID,false, sqLiteDatabase, true);
            if (isAddSuccess)
                isAddSuccess = insertBalance(transactionBalance, sqLiteDatabase);
        }
        return isAddSuccess;
    }

    /**
     * Returns the closing amount of the balance before the transaction, minus the transaction's
     * movement amount when another balance lies between that balance and the transaction date.
     */
    public double calculateAdjustmentAmount(FinanceTransaction transaction, Context context) {
        // This ends up as the latest balance on or before the transaction date, leaving out the
        // transaction's own row.
        Balance nextBalance = null;
        double adjustmentAmount = 0;
        try {
            String formattedTransactionDate = CommonUtils.formatDateTime(transaction.getTransactionDate());
            // includeCurrentTransaction is false so that the transaction's own Balance row is not
            // picked as its predecessor.
            nextBalance = getFirstBalanceAfterTransactionDate(transaction.getAccountID(),formattedTransactionDate,transaction.getTransactionID(),false);
            // A separate TransactionDao is built from the given context here, instead of the
            // shared one from getTransactionDao.
            TransactionDao transactionDao = new TransactionDao(context);
            // A starting row has no TransactionID, so it skips the adjustment branch and its
            // closing amount is returned unchanged.
            if(nextBalance!= null && nextBalance.getTransactionID() != null)
            {
                FinanceTransaction transactionOfNextBalance = transactionDao.getTransactionById(nextBalance.getTransactionID());
                // When the preceding row belongs to a balance-adjustment transaction, nothing is
                // subtracted.
                if(transactionOfNextBalance.getTransactionType() != CommonEnum.MenuTransactionType.BALANCE.getValue())
                {
                    // The database is reopened because getFirstBalanceAfterTransactionDate calls
                    // closeDatabase in its finally block.
                    openDatabase();
                    // Looks for any row of the account dated after the transaction's own stored
                    // row and before the given date.
                    String getNextBalanceByTransactionDateSQL = "SELECT BalanceID FROM Balance WHERE AccountID = ? AND TransactionDate > (select TransactionDate  FROM Balance Where AccountID = ? AND TransactionID = ? Limit 1 ) AND TransactionDate < ?  LIMIT 1  ";

                    SQLiteDatabase db = FinanceDatabaseHelper.sqliteDatabase;
                    // Returning here still runs the finally block, so closeDatabase is called.
                    if(db == null) return 0;
                    Cursor cursor = db.rawQuery(getNextBalanceByTransactionDateSQL, new String[]{
                            transaction.getAccountID(), transaction.getAccountID(), transaction.getTransactionID(), formattedTransactionDate});
                    String balanceIdValue = null;
                    // Only whether a row exists matters; the id read is never used beyond the null
                    // check.
                    while (cursor.moveToNext()) {
                        balanceIdValue = cursor.getString(0);
                    }
                    cursor.close();

                    if(balanceIdValue != null) {
                        adjustmentAmount = transaction.getMovementAmount();
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteBalance calculateAdjustmentFinanceTransaction");
        } finally {
            closeDatabase();
        }
        // Example: preceding closing 500, movement 40 and a row found in between give 460, and no
        // row in between gives 500; with no preceding balance the result is 0.
        return  nextBalance != null ? (nextBalance.getClosingAmount() - adjustmentAmount) : adjustmentAmount;
    }

    public final boolean isDifferentCurrency(FinanceTransaction transaction, SQLiteDatabase sqLiteDatabase) {
        boolean isDifferentCurrency = false;
        // A null argument or a closed database counts as the same currency.
        if (transaction == null || sqLiteDatabase == null || !sqLiteDatabase.isOpen()) return isDifferentCurrency;
        try {
            // UNION drops duplicate codes, so two rows mean two distinct currencies, e.g. USD and
            // EUR give 2 (true) and USD and USD give 1 (false); a missing account also gives fewer
            // than 2.
            String sql = "select CurrencyCode from account where AccountID = ? union select CurrencyCode from account where AccountID = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{transaction.getAccountID(), transaction.getToAccountID()});
            int count = 0;
            while (cursor.moveToNext()) {
                count++;
            }
            isDifferentCurrency = count == 2;
            cursor.close();
        } catch (Exception ex) {
            // On any exception the error is logged and false is returned.
            CommonUtils.logException(ex, "SQLiteBalance checkDifferentCurrency");
        }
        return isDifferentCurrency;
    }

    public boolean deleteBalanceByTransactionId(String transactionId) {
        try {
            // The given id is bound to TransactionID, so this deletes every balance of that
            // transaction.
            String SQL = "DELETE FROM Balance WHERE TransactionID = ?";
            // Uses the shared static database without opening it, and returns false when it is
            // null.
            SQLiteDatabase db = FinanceDatabaseHelper.sqliteDatabase;
            if(db == null) return false;
            db.execSQL(SQL, new Object[]{transactionId});
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteBalance  deleteBalanceByTransactionID");
            return false;
        }

        return true;
    }

    /**
     * Shifts the balances after the given balance by its movement amount (subtracted when isReversedBalance)
     * and updates the next adjustment balance.
     * @param adjustment whether the category of the next adjustment transaction is updated as well
     */
    public boolean updateFollowingBalances(Balance balance, String accountID, boolean isReversedBalance, SQLiteDatabase sqLiteDatabase, boolean adjustment) {
        boolean isUpdateSuccess = false;
        // The next adjustment row is read before the batch update, so the batch can stop short of
        // it and its old amounts are the base for the changes below.
        Balance nextBalance = findFirstBalanceForAdjustment(balance, accountID,sqLiteDatabase);
        isUpdateSuccess = updateBatchBalance(balance, nextBalance, accountID, isReversedBalance, sqLiteDatabase);
        // The adjustment row's opening amount follows the shift but its closing amount stays, so
        // its movement changes the opposite way: after adding +30, opening 100 and movement -20
        // become 130 and -50, and closing stays 80.
        if (isUpdateSuccess && nextBalance != null) {
            // On removal of a row with movement +30, the same adjustment row becomes opening 70
            // and movement +10, and closing still stays 80.
            if (isReversedBalance) {
                nextBalance.setOpeningAmount(nextBalance.getOpeningAmount() - balance.getMovementAmount());
                double movementAmount = nextBalance.getMovementAmount() + balance.getMovementAmount();
                // The category check uses the new movement before it is stored on the row.
                if (adjustment) updateAdjustmentTransaction(nextBalance.getTransactionID(), movementAmount, sqLiteDatabase);
                nextBalance.setMovementAmount(movementAmount);
            } else {
                nextBalance.setOpeningAmount(nextBalance.getOpeningAmount() + balance.getMovementAmount());
                double movementAmount = nextBalance.getMovementAmount() - balance.getMovementAmount();
                if (adjustment) updateAdjustmentTransaction(nextBalance.getTransactionID(), movementAmount, sqLiteDatabase);
                nextBalance.setMovementAmount(movementAmount);
            }
            // With no adjustment row, the result is just that of the batch update.
            isUpdateSuccess = editBalance(nextBalance,sqLiteDatabase);
        }
        return isUpdateSuccess;
    }

    /**
     * Shifts opening and closing amounts of the account's balances after the given balance,
     * up to nextBalance when one is given.
     */
    public final boolean updateBatchBalance(Balance balance, Balance nextBalance , String accountID, boolean isReversedBalance, SQLiteDatabase sqLiteDatabase){
        boolean isUpdateSuccess = false;
        // A null balance or a closed database returns false without running any SQL.
        if (!sqLiteDatabase.isOpen() || balance == null) return isUpdateSuccess;
        // The US locale makes %f write a dot as the decimal separator whatever the device locale
        // is, which SQL needs.
        Locale locale = new Locale("en", "US");
        String operator = "+";
        if (isReversedBalance) operator = "-";
        // These defaults match every dated row, so without a balance date all dated rows of the
        // account are shifted.
        String transactionDate = "TransactionDate IS NOT NULL";
        String nextTransactionDate = "TransactionDate IS NOT NULL";
        String whereTransactionDate = "";
        // Bind arguments must follow the placeholder order: AccountID first, then the lower date
        // filter, then the upper bound.
        List<Object> bindArgs = new ArrayList<>();
        bindArgs.add(accountID);
        if (balance.getTransactionDate() != null) {
            whereTransactionDate = CommonUtils.formatDateTime(balance.getTransactionDate());
            if (!CommonUtils.isNullOrEmpty(whereTransactionDate)) {
                // On removal, rows on the same date with a higher BalanceID than the removed row
                // are shifted too; on insertion only strictly later dates are shifted.
                if(isReversedBalance) {
                    transactionDate = "(TransactionDate > ? OR (TransactionDate = ? AND Balance.BalanceID > ?))";
                    bindArgs.add(whereTransactionDate);
                    bindArgs.add(whereTransactionDate);
                    bindArgs.add(String.valueOf(balance.getBalanceID()));
                } else {
                    transactionDate = "TransactionDate > ?";
                    bindArgs.add(whereTransactionDate);
                }
            } else {
                transactionDate = whereTransactionDate;
            }
        }

        String sql = "";
        // With an adjustment row, only rows dated before it are shifted, because that row absorbs
        // the change itself.
        if(nextBalance != null)
        {
            if(nextBalance.getTransactionDate() != null)
            {

                String nextDateValue = CommonUtils.formatDateTime(nextBalance.getTransactionDate());
                nextTransactionDate = nextDateValue;
                if(!CommonUtils.isNullOrEmpty(nextDateValue)) {
                    nextTransactionDate = "TransactionDate < ?";
                    bindArgs.add(nextDateValue);
                }
            }
            // The amount is written into the SQL as text with six decimals, e.g. 12.5 becomes
            // (12.500000); the parentheses stop a negative amount after '-' from forming '--',
            // which SQL reads as the start of a comment.
            sql = String.format(
                    locale,
                    "UPDATE %s SET OpeningAmount = OpeningAmount %s (%f), ClosingAmount = ClosingAmount %s (%f) WHERE AccountID = ? AND (%s AND %s)",
                    "Balance",
                    operator,
                    balance.getMovementAmount(),
                    operator,
                    balance.getMovementAmount(),
                    transactionDate,
                    nextTransactionDate);
        }else {
            // With no adjustment row, every later row of the account is shifted.
            sql = String.format(
                    locale,
                    "UPDATE %s SET OpeningAmount = OpeningAmount %s (%f), ClosingAmount = ClosingAmount %s (%f) WHERE AccountID = ? AND %s",
                    "Balance",
                    operator,
                    balance.getMovementAmount(),
                    operator,
                    balance.getMovementAmount(),
                    transactionDate);
        }


        try {
            // Success means the statement ran, even if it matched no rows.
            sqLiteDatabase.execSQL(sql, bindArgs.toArray());
            isUpdateSuccess = true;
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteBalance updateBatchBalance");
        }
        return isUpdateSuccess;
    }

    /**
     * Gets the latest balance of the account dated on or before transactionDate.
     * Unless includeCurrentTransaction is set, the balance of transactionID is left out.
     */
    public Balance getFirstBalanceAfterTransactionDate(String accountID, String transactionDate, String transactionID, Boolean includeCurrentTransaction){
        Balance balance = null;
        try{
            // The shared database is opened here and closed again in the finally block, including
            // when null is returned early.
            openDatabase();

            String SQL;
            String[] selectionArgs;
            if(!includeCurrentTransaction) {
                // 'Or B.TransactionID is null' keeps the starting row a candidate while the
                // current transaction is left out.
                String conCurrentBalance = " and (B.TransactionID <> ? Or B.TransactionID is null) ";
                // The date argument is already a formatted string; rows whose transaction no
                // longer exists in FinanceTransaction get a null TransID from the LEFT JOIN and
                // are dropped, and the newest date then the highest BalanceID wins.
                SQL =  String.format(
                        "SELECT B.*, FT.TransactionID as TransID FROM Balance B LEFT JOIN FinanceTransaction FT ON B.TransactionID = FT.TransactionID  WHERE (B.TransactionID is NULL or (B.TransactionDate <= ? and ifnull(TransID,'')<>'')) AND B.AccountID = ? %s ORDER BY B.TransactionDate DESC, B.BalanceID DESC LIMIT 1",
                        conCurrentBalance);
                // The argument order matches the placeholders: date, account, then the excluded
                // transaction id.
                selectionArgs = new String[]{transactionDate, accountID, transactionID};
            }else {
                SQL = String.format(
                        "SELECT B.*, FT.TransactionID as TransID FROM Balance B LEFT JOIN FinanceTransaction FT ON B.TransactionID = FT.TransactionID  WHERE (B.TransactionID is NULL or (B.TransactionDate <= ? and ifnull(TransID,'')<>'')) AND B.AccountID = ? %s ORDER BY B.TransactionDate DESC, B.BalanceID DESC LIMIT 1",
                        "");
                selectionArgs = new String[]{transactionDate, accountID};
            }
            SQLiteDatabase sqLiteDatabase = FinanceDatabaseHelper.sqliteDatabase;
            if(sqLiteDatabase == null) return null;
            Cursor cursor = sqLiteDatabase.rawQuery(SQL, selectionArgs);
            // TransactionDate is not read here, so the returned Balance has no date set.
            while (cursor.moveToNext()) {
                balance = new Balance();
                balance.setBalanceID(cursor.getInt(cursor.getColumnIndex("BalanceID")));
                balance.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));

                balance.setOpeningAmount(cursor.getDouble(cursor.getColumnIndex("OpeningAmount")));
                balance.setMovementAmount(cursor.getDouble(cursor.getColumnIndex("MovementAmount")));
                balance.setClosingAmount(cursor.getDouble(cursor.getColumnIndex("ClosingAmount")));
                balance.setTransactionID(cursor.getString(cursor.getColumnIndex("TransactionID")));
            }
            cursor.close();
        }catch (Exception ex){
            CommonUtils.logException(ex, "SQLiteBalance getFirstBalanceAfterTransactionDate");
        }finally {
            closeDatabase();
        }
        return balance;
    }

    /**
     * With no date, the account's starting balance: the Balance row without a transaction, which
     * carries the initial balance. With a date, the last balance on or before it.
     */
    public Balance getFirstBalance(Date transactionDate, String accountID, SQLiteDatabase sqLiteDatabase) {
        // With a date given, the call is passed on unchanged.
        if (transactionDate != null) {
            return getFirstBalanceBeforeTransactionDate(transactionDate, accountID, sqLiteDatabase);
        }
        Balance firstBalance = null;
        // A null or empty account id or a closed database returns null.
        if (accountID == null || accountID.length() <= 0 || !sqLiteDatabase.isOpen())
            return firstBalance;
        try {
            // If several rows have no transaction, the one with the lowest BalanceID is taken.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM Balance WHERE AccountID = ? AND TransactionID IS NULL ORDER BY BalanceID LIMIT 1", new String[]{accountID});
            if (cursor.moveToNext()) {
                firstBalance = cursorToBalance(cursor);
            }
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteBalance getFirstBalance");
        }
        return firstBalance;
    }

    /**
     * get from Balance table a first balance which is a last balance before TransactionDate and AccountID = passed in accountID
     *
     * @return return a Balance object found or NULL it not found any
     */
    public final Balance getFirstBalanceBeforeTransactionDate(Date transactionDate, String accountID, SQLiteDatabase sqLiteDatabase) {
        Balance existingBalance = null;
        // Any missing argument or a closed database returns null without a query.
        if (transactionDate == null || accountID == null || accountID.length() <= 0 || !sqLiteDatabase.isOpen())
            return existingBalance;
        try {
            // The starting row is always a candidate; dated rows count only if their transaction
            // still exists, and ties on the date go to the highest BalanceID.
            String SQL = "SELECT B.*, FT.TransactionID as TransID FROM Balance B LEFT JOIN FinanceTransaction FT ON B.TransactionID = FT.TransactionID WHERE B.AccountID = ? AND (B.TransactionID is NULL or (B.TransactionDate <= ?  and ifnull(TransID,'')<>''))" +
                            "ORDER BY B.TransactionDate DESC, B.BalanceID DESC LIMIT 1";
            Cursor cursor = sqLiteDatabase.rawQuery(SQL, new String[]{accountID, CommonUtils.formatDateTime(transactionDate)});
            while (cursor.moveToNext()) {
                existingBalance = cursorToBalance(cursor);
            }
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteBalance getFirstBalanceBeforeTransactionDate");
        }
        return existingBalance;
    }

    /**
     * Finds the first balance of a balance-adjustment transaction of the account dated after the given balance.
     */
    public final Balance findFirstBalanceForAdjustment(Balance balance, String accountID, SQLiteDatabase sqLiteDatabase) {
        Balance balanceFound = null;
        // A null balance or a null account returns null.
        if (balance == null || accountID == null)
            return balanceFound;
        try {
            if (accountID.length() <= 0 || !sqLiteDatabase.isOpen())
                return balanceFound;
            // The locale fixes the formatting of the transaction type written in through %d.
            Locale locale = new Locale("en", "US");

            // Without a usable date no date filter is added, so the account's first adjustment row
            // in date order is returned.
            String transactionDateFilterSQL = "";
            String[] selectionArgs = new String[]{accountID};
            if (balance.getTransactionDate() != null) {
                String transactionDateString = CommonUtils.formatDateTime(balance.getTransactionDate());
                if (!CommonUtils.isNullOrEmpty(transactionDateString)) {
                    transactionDateFilterSQL = " AND B.TransactionDate > ?";
                    selectionArgs = new String[]{accountID, transactionDateString};
                }
            }

            // Joining on both TransactionID and AccountID counts only Balance rows on the
            // transaction's own account; the extra TransactionType column is ignored by
            // cursorToBalance.
            String sql = String.format(
                    locale,
                    "SELECT B.BalanceID, B.TransactionID, B.AccountID, B.OpeningAmount, B.MovementAmount, B.ClosingAmount, B.TransactionDate, FT.TransactionType FROM FinanceTransaction FT INNER JOIN Balance B ON FT.TransactionID = B.TransactionID AND  FT.AccountID = B.AccountID WHERE B.AccountID = ? AND (FT.TransactionType = %d %s) ORDER BY B.TransactionDate ASC LIMIT 1",
                    CommonEnum.MenuTransactionType.BALANCE.getValue(),
                    transactionDateFilterSQL
            );

            if (sql != null && sql.length() > 0) {
                Cursor cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
                while (cursor.moveToNext()) {
                    balanceFound = cursorToBalance(cursor);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteBalance findFirstBalanceForAdjustmentTransactionAfterBalance");
        }
        return balanceFound;
    }

    public Balance getBalance(String transactionIDInput, String accountID, SQLiteDatabase sqLiteDatabase) {
        Balance balance = null;
        if (accountID == null || accountID.length() <= 0 || !sqLiteDatabase.isOpen())
            return balance;
        try {
            String balanceSQL = "";
            String[] selectionArgs;
            // A null or empty transaction id selects the account's starting row instead.
            if (transactionIDInput != null && transactionIDInput.length() > 0) {
                balanceSQL = "SELECT * FROM Balance WHERE TransactionID = ? AND AccountID = ?";
                selectionArgs = new String[]{transactionIDInput, accountID};
            } else {
                balanceSQL = "SELECT * FROM Balance WHERE TransactionID IS NULL AND AccountID = ?";
                selectionArgs = new String[]{accountID};
            }

            Cursor cursor = sqLiteDatabase.rawQuery(balanceSQL, selectionArgs);
            // Only the first matching row is returned; any further matches are ignored.
            if (cursor.moveToNext()) {
                balance = cursorToBalance(cursor);
            }
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteBalance getBalance");
        }
        return balance;
    }

    public boolean insertBalance(Balance balance, SQLiteDatabase sqLiteDatabase) {
        boolean isInsertSuccess = false;
        if (balance == null || !sqLiteDatabase.isOpen())
            return isInsertSuccess;

        try {
            ContentValues values = new ContentValues();
            // BalanceID is not written, so the database assigns it and the passed Balance object
            // is not given the new id.
            values.put("TransactionID", balance.getTransactionID());
            values.put("AccountID", balance.getAccountID());
            values.put("OpeningAmount", balance.getOpeningAmount());
            values.put("MovementAmount", balance.getMovementAmount());
            values.put("ClosingAmount", balance.getClosingAmount());
            // With no date, the TransactionDate column is left out of the insert.
            if (balance.getTransactionDate() != null) {
                values.put("TransactionDate", CommonUtils.formatDateTime(balance.getTransactionDate()));
            }
            sqLiteDatabase.insert("Balance", null, values);

            isInsertSuccess = true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteBalance insertBalance");
        }
        return isInsertSuccess;
    }

    public boolean deleteBalanceByAccountID(String accountID, SQLiteDatabase sqLiteDatabase) {
        boolean isDeleteSuccess = false;
        if (accountID == null || !sqLiteDatabase.isOpen())
            return isDeleteSuccess;
        try {
            // This removes every row of the account, the starting row included.
            sqLiteDatabase.delete("Balance", "AccountID = ?", new String[]{accountID});
            isDeleteSuccess = true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteBalance deleteBalanceByAccountID");
        }
        return isDeleteSuccess;
    }

    public final boolean deleteBalanceByBalanceID(int balanceID, SQLiteDatabase sqLiteDatabase) {
        boolean isDeleteSuccess = false;
        // Ids of zero or below are rejected without touching the table.
        if (balanceID <= 0 || !sqLiteDatabase.isOpen())
            return isDeleteSuccess;
        try {
            sqLiteDatabase.delete("Balance", "BalanceID = " + balanceID, null);
            isDeleteSuccess = true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteBalance deleteBalanceByBalanceID");
        }
        return isDeleteSuccess;
    }

    public boolean editBalance(Balance balance, SQLiteDatabase sqLiteDatabase) {
        boolean isUpdateSuccess = false;
        if (balance == null || !sqLiteDatabase.isOpen()) return isUpdateSuccess;
        try {
            ContentValues values = new ContentValues();
            // Every column is rewritten from the object, and a missing date is stored as NULL,
            // unlike in insertBalance.
            values.put("BalanceID", balance.getBalanceID());
            values.put("TransactionID", balance.getTransactionID());
            values.put("AccountID", balance.getAccountID());
            values.put("OpeningAmount", balance.getOpeningAmount());
            values.put("MovementAmount", balance.getMovementAmount());
            values.put("ClosingAmount", balance.getClosingAmount());
            if (balance.getTransactionDate() != null) {
                values.put("TransactionDate", CommonUtils.formatDateTime(balance.getTransactionDate()));
            } else {
                values.putNull("TransactionDate");
            }

            // The row is matched by BalanceID, written into the clause as a quoted value.
            sqLiteDatabase.update("Balance", values, String.format("BalanceID='%s'", balance.getBalanceID()), null);

            isUpdateSuccess = true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteBalance editBalance");
        }

        return isUpdateSuccess;
    }

    /**
     * Resets the income/expense category of the adjustment transaction when it no longer fits the sign
     * of the movement amount, and queues the changed transaction for upload.
     */
    public void updateAdjustmentTransaction(String transactionID, double movementAmount, SQLiteDatabase sqLiteDatabase) {
            // A null or empty id, such as that of a starting row, leaves everything unchanged.
            if(CommonUtils.isNullOrEmpty(transactionID))
                return;
            CommonEnum.CategoryKind incomeExpenseType = getAccountDao().getCategoryTypeOfTransaction(transactionID,sqLiteDatabase);
            boolean isChangingOfIncomeExpenseCategoryTransaction = false;
            // This is the same sign rule as in addBalanceForTransaction: a zero movement counts as
            // a decrease.
            if(movementAmount > 0) {
                if(incomeExpenseType == CommonEnum.CategoryKind.EXPENSE)
                    isChangingOfIncomeExpenseCategoryTransaction = getTransactionDao().resetIncomeExpenseCategoryOfTransaction(transactionID, sqLiteDatabase, true);
            } else {
                if(incomeExpenseType == CommonEnum.CategoryKind.INCOME)
                    isChangingOfIncomeExpenseCategoryTransaction = getTransactionDao().resetIncomeExpenseCategoryOfTransaction(transactionID, sqLiteDatabase, false);
            }

            // The transaction is reloaded and queued as an "UPDATE" only when the reset reports a
            // change.
            if(isChangingOfIncomeExpenseCategoryTransaction) {
                FinanceTransaction updateTransaction = getTransactionDao().getTransactionById(transactionID,sqLiteDatabase);
                if(updateTransaction != null)
                    getTransactionDao().postTransactionToUploadQueue(updateTransaction, "UPDATE",false,sqLiteDatabase);
            }
    }

    public Balance cursorToBalance(Cursor cursor) {
        // Columns are looked up by name, so this works both for SELECT * and for the explicit
        // column list in findFirstBalanceForAdjustment, as long as TransactionDate is selected.
        Balance mBalance = new Balance();
        mBalance.setBalanceID(cursor.getInt(cursor.getColumnIndex("BalanceID")));
        mBalance.setTransactionID(cursor.getString(cursor.getColumnIndex("TransactionID")));
        mBalance.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));
        mBalance.setOpeningAmount(cursor.getDouble(cursor.getColumnIndex("OpeningAmount")));
        mBalance.setMovementAmount(cursor.getDouble(cursor.getColumnIndex("MovementAmount")));
        mBalance.setClosingAmount(cursor.getDouble(cursor.getColumnIndex("ClosingAmount")));

        String transactionDateStr = cursor.getString(cursor.getColumnIndex("TransactionDate"));
        // A null or empty date leaves the Balance without a date.
        if (!CommonUtils.isNullOrEmpty(transactionDateStr))
            mBalance.setTransactionDate(CommonUtils.parseDate(transactionDateStr));

        return mBalance;
    }

    public boolean deleteBalanceForTransaction(FinanceTransaction transaction, SQLiteDatabase db, boolean isCheck) {
        boolean isDeleteSuccess = false;
        if(transaction == null || !db.isOpen()) return isDeleteSuccess;

        // The source account's row of the transaction is found first; without it, the result stays
        // false and the destination is not touched.
        Balance currentBalance = getBalance(transaction.getTransactionID(),transaction.getAccountID(),db);
        if(currentBalance != null) {
            // The row is deleted before later rows are shifted down by its movement, and the
            // in-memory currentBalance still holds its amounts and date for that shift.
            isDeleteSuccess = deleteBalanceByBalanceID(currentBalance.getBalanceID(),db);
            if(isDeleteSuccess)
                isDeleteSuccess = updateFollowingBalances(currentBalance,transaction.getAccountID(),true,db, isCheck);
        }

        // For a transfer, the destination account's row is removed in the same way.
        if(isDeleteSuccess && transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
            currentBalance = getBalance(transaction.getTransactionID(),transaction.getToAccountID(),db);
            if(currentBalance != null) {
                isDeleteSuccess = deleteBalanceByBalanceID(currentBalance.getBalanceID(),db);
                if(isDeleteSuccess)
                    updateFollowingBalances(currentBalance,transaction.getToAccountID(),true,db, isCheck);
            }
        }

        return isDeleteSuccess;
    }
    //endregion

    public TransactionDao getTransactionDao() {
        // Created once from the inherited appContext and reused after that.
        if(transactionDao == null) {
            transactionDao = new TransactionDao(appContext);
            FinanceDatabaseHelper.sqliteDatabase = FinanceDatabaseHelper.sqliteDatabase;
        }
        return transactionDao;
    }

    public SQLiteIncomeExpenseCategory getAccountDao() {
        // Created once from the inherited appContext and reused after that.
        if(accountDao == null) {
            accountDao = new SQLiteIncomeExpenseCategory(appContext);
            FinanceDatabaseHelper.sqliteDatabase = FinanceDatabaseHelper.sqliteDatabase;
        }

        return accountDao;
    }
}
