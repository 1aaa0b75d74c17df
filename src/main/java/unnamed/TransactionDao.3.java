package unnamed;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.MoneyIncomeExpenseEntity;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TransactionDao extends FinanceDatabaseHelper {

    public SqliteAccountDao accountDao;

    /**
     * Builds the transaction list for a report between two days, inclusive. Both bounds are cut to
     * the day and compared as yyyy-MM-dd text, so every time on toDate is included. Returns an
     * empty list when the query fails, because the error is logged and not thrown.
     */
    public ArrayList<FinanceTransaction> getTransactionsForReport(Date fromDate, Date toDate,
                                                                  String accountIds,
                                                                  boolean isIncludeLendRepay, boolean isAllSpending) {
        ArrayList<FinanceTransaction> transactionList = new ArrayList<>();
        try {
            String fromDateString = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(fromDate));
            String toDateString = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(toDate));
            String accountTempIds = "";
            String tempTransferIds = "";

            //Format account ids
            if (!CommonUtils.isNullOrEmpty(accountIds)) {
                // accountIds is pasted into the SQL as the body of an IN list, so it must already
                // be a comma-separated list of quoted ids. When it is null or empty, both
                // placeholders become blank and no account filter applies.
                accountTempIds = String.format(" And FT.AccountID in ( %s ) ", accountIds);
                // The transfer query joins Balance on TransactionID alone, so a transfer gives one
                // row per balance row. This filter on B.AccountID keeps only the sides that belong
                // to the chosen accounts.
                tempTransferIds = String.format(" And B.AccountID in (%s)  ", accountIds);
            }

            // Leave out the loan categories unless all spending is wanted
            String strWhere = "";
            // The excludeVAY_NO placeholder exists only in the non-transfer SELECT, so this filter
            // never touches transfers.
            if (!isAllSpending)
                strWhere = " AND IFNULL(IEC.DictionaryKey,0) not in (57,58,59,60) ";

            String strSql = "";
            if (isIncludeLendRepay) {
                // Non-transfer transactions together with transfer transactions
                strSql = String.format("Select * from ( %s Union all %s ) FTB ORDER BY FTB.TransactionDate DESC  ",
                        "SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType,  IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol,  '' as ToAccountName,'' as ToCurrencyCode ,IEC.DictionaryKey as DictionaryKey  FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)  INNER JOIN Account A ON FT.AccountID = A.AccountID  LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID  LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  WHERE FT.TransactionType <> 2 And FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'  @whereAccountID @excludeVAY_NO ",
                        new StringBuilder()
                                .append(" SELECT FT.*,B.MovementAmount,(B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, '' as IncomeExpenseCategoryName, 0 AS IncomeExpenseCategoryType, ")
                                .append(" '' as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol, ")
                                .append(" AT.AccountName as ToAccountName,AT.CurrencyCode as ToCurrencyCode  ")
                                .append(" FROM FinanceTransaction FT INNER JOIN Balance B ON FT.TransactionID = B.TransactionID ")
                                .append(" INNER JOIN Account A ON FT.AccountID = A.AccountID ")
                                .append(" Left JOIN Account AT ON FT.ToAccountID = AT.AccountID ")
                                .append(" LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode ")
                                .append(" WHERE FT.TransactionType == 2  And A.ExcludeReport = 0 And AT.ExcludeReport = 0    AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate' ")
                                .append(" AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate' ")
                                .append(" @whereTransferAccountID   ")
                                .toString());
            } else {
                // All transactions except transfers
                strSql = new StringBuilder()
                        .append("SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType,  IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol,  '' as ToAccountName,'' as ToCurrencyCode ,IEC.DictionaryKey as DictionaryKey  FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)  INNER JOIN Account A ON FT.AccountID = A.AccountID  LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID  LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  WHERE FT.TransactionType <> 2 And FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'  @whereAccountID @excludeVAY_NO ")
                        .append(" ORDER BY FT.TransactionDate DESC").toString();
            }


            // Placeholders are swapped as plain text after the SQL is built. None of them is a
            // prefix of another, so the order of these replace calls does not change the result.
            strSql = strSql.replace("@fromDate", fromDateString).replace("@toDate", toDateString)
                    .replace("@whereAccountID", accountTempIds).replace("@excludeVAY_NO", strWhere)
                    .replace("@whereTransferAccountID", tempTransferIds);

            // The shared static connection is used, and the finally block closes it on every path,
            // including when the query throws.
            this.openDatabase();
            Cursor cursor = null;
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                cursor = sqliteDatabase.rawQuery(strSql, null);
                while (cursor.moveToNext()) {
                    // readTransaction maps the columns aliased in the SELECT above, so a renamed
                    // alias there must also change here.
                    FinanceTransaction transaction = readTransaction(cursor);
                    transactionList.add(transaction);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getListTransactionForReport");
        } finally {
            closeDatabase();
        }
        return transactionList;
    }

    /**
     * The caller owns the connection and any surrounding SQL transaction, so this method neither
     * opens nor closes it. Returns true only when at least one row with this TransactionID was
     * changed. A null transaction or a closed database returns false without a write.
     */
    public final boolean updateTransaction(FinanceTransaction transaction, SQLiteDatabase sqliteDatabase) {
        boolean update = false;
        if (transaction != null && sqliteDatabase.isOpen()) {
            try {
                ContentValues tblTransaction = this.transactionToContentValues(transaction);

                String strWhere = String.format("%s = ?", "TransactionID");

                int count = sqliteDatabase.update("FinanceTransaction", tblTransaction, strWhere,
                        new String[]{String.valueOf(transaction.getTransactionID())});
                if (count > 0) {
                    update = true;
                }
            } catch (Exception exc) {
                CommonUtils.logException(exc, "SQLiteTransaction updateTransaction");
            }
        }
        return update;
    }

    /**
     * The caller must pass an open database. The inner join with Balance can give several rows for
     * one transaction. They are sorted by date, then BalanceID descending, and only the first row
     * is mapped, which is the highest BalanceID. Returns null when no row matches or the query
     * fails.
     */
    public FinanceTransaction getTransactionById(String transactionID, SQLiteDatabase sqliteDatabase) {
        FinanceTransaction value = null;
        try {
            String strSQL = "SELECT FTB.*,TA.AccountName as  ToAccountName,TA.AccountCategoryID as toAccountCategoryID,R.CurrencySymbol as CurrencySymbol, TA.CurrencyCode as ToCurrencyCode,IEC.DictionaryKey as DictionaryKey,A.CurrencyCode as CurrencyCode, IEC.ImageName as categoryIconName, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID FROM " +
                    "(SELECT FT.*, B.MovementAmount, B.BalanceID FROM FinanceTransaction FT " +
                    " INNER JOIN Balance B ON FT.TransactionID = B.TransactionID WHERE FT.TransactionID=?) FTB" +
                    " LEFT JOIN IncomeExpenseCategory as IEC ON FTB.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID" +
                    " INNER JOIN Account A ON FTB.AccountID = A.AccountID LEFT JOIN Account TA ON FTB.ToAccountID=TA.AccountID LEFT JOIN ExchangeRate R on A.CurrencyCode = R.MainCurrency ORDER BY FTB.TransactionDate DESC, FTB.BalanceID DESC";
            // The id is bound as a parameter, so it is never pasted into the SQL text.
            Cursor cursor = null;
            cursor = sqliteDatabase.rawQuery(strSQL, new String[]{String.valueOf(transactionID)});
            if (cursor.moveToNext()) {
                value = createTransaction(cursor);
            }
            cursor.close();
        } catch (Exception exc) {
            CommonUtils.logException(exc, "SQLiteTransaction excuteGetTransactionByID");
        }
        return value;
    }

    public ArrayList<FinanceTransaction> getTransactionsByIds(List<String> ids) {
        ArrayList<FinanceTransaction> listTransactions = new ArrayList<>();
        try {
            this.openDatabase();
            String strSql = "SELECT F.* FROM FinanceTransaction AS F " +
                    " LEFT JOIN IncomeExpenseCategory AS I ON F.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID" +
                    " LEFT JOIN Account AS A ON F.AccountID = A.AccountID" +
                    " LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode " +
                    " WHERE  F.TransactionID in (%s) AND I.DictionaryKey = 66 AND F.TransactionType=1 ";

            // buildAccountIdSql turns the id list into the text of the IN clause.
            strSql = String.format(strSql, CommonUtils.buildAccountIdSql(ids));

            Cursor cursor = null;
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                cursor = sqliteDatabase.rawQuery(strSql, null);
                while (cursor.moveToNext()) {
                    FinanceTransaction transaction = createTransaction(cursor);
                    listTransactions.add(transaction);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getAccountTransaction");
        } finally {
            closeDatabase();
        }
        return listTransactions;
    }

    /**
     * Works on the already open static connection and never opens or closes it. All inserts and
     * account updates run in one SQL transaction. The first failure stops the loop and leaves the
     * transaction unmarked, so endTransaction rolls back everything done so far. With
     * isInsertTransaction false, no rows are written, and only account dates and account updates
     * happen.
     */
    public boolean postInsertTransactions(boolean isInsertTransaction, List<FinanceTransaction> list, List<Account> account) {
        boolean isSuccess = false;
        try {
            // Accounts are keyed by id. If two entries share an id, the later one wins for the
            // date update, but every entry in the list is still saved below.
            HashMap<String, Account> dictionaryAccount = new HashMap<>();
            for (Account item : account) {
                dictionaryAccount.put(item.getAccountID(), item);
            }
            // If the connection is null, or the list is empty with isInsertTransaction true,
            // isSuccess stays false. In both cases nothing is committed and false is returned.
            if (sqliteDatabase != null) {
                sqliteDatabase.beginTransaction();
                for (FinanceTransaction transaction : list) {
                    if (isInsertTransaction) {
                        CommonUtils.normalizeTransactionBeforeSave(transaction);
                        isSuccess = insertTransaction(transaction, sqliteDatabase);
                    } else {
                        isSuccess = true;
                    }
                    if (!isSuccess) {
                        break;
                    }
                    // Only the destination account of each transaction has its last run date
                    // moved. It only moves forward, and it is stored cut to the day. Example: a
                    // transaction at 15:30 on a later day sets that day's midnight.
                    if (dictionaryAccount.containsKey(transaction.getToAccountID())) {
                        Account toAccount = dictionaryAccount.get(transaction.getToAccountID());
                        if (toAccount != null) {
                            int compare = CommonUtils.compareDates(transaction.getTransactionDate(), toAccount.getLastExcuteDate());
                            if (compare > 0) {
                                toAccount.setLastExcuteDate(CommonUtils.truncateToDay(transaction.getTransactionDate()));
                            }
                        }
                    }
                }
            }
            if (isSuccess) {
                // update blance Amount for account
                SqliteAccountDao accountDao = new SqliteAccountDao(appContext);
                for (Account ac : account) {
                    // The same object is passed as both arguments, so the new dates set above are
                    // what gets saved.
                    isSuccess = accountDao.updateAccountWithQueueDb(ac, ac, sqliteDatabase);
                    if (!isSuccess) {
                        break;
                    }
                }
            }
            if (isSuccess) {
                // The broadcast goes out before endTransaction in finally actually commits the
                // changes.
                sqliteDatabase.setTransactionSuccessful();
                raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Add);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction executePostInsertTransactionAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
            }
        }
        return isSuccess;
    }

    /**
     * A null or empty eventName returns true without touching the database. When
     * isRaiseEditBroadCast is false, transactions keep their EventName and nothing is queued for
     * upload. Only the dictionary entry is removed in that case.
     */
    public boolean postDeleteEventUpdate(String eventName, boolean isDeleteEventOnly, boolean isRaiseEditBroadCast) {
        boolean isSuccess = true;
        try {
            if (!CommonUtils.isNullOrEmpty(eventName)) {
                isSuccess = false;
                openDatabase();
                if (sqliteDatabase != null) {
                    sqliteDatabase.beginTransaction();
                    //delete dictionary object
                    if (!isDeleteEventOnly) {
                        isSuccess = deleteDictionaryObject(eventName, sqliteDatabase);
                    } else {
                        isSuccess = true;
                    }
                    //update all transaction with eventName is deleted to uploadQueue
                    if (isSuccess && isRaiseEditBroadCast) {
                        // The matching transactions are read before the bulk update below clears
                        // EventName, because after it they could no longer be found by event.
                        ArrayList<FinanceTransaction> listDeleteEventTransaction = getTransactionsByEvent(eventName, sqliteDatabase);
                        if (listDeleteEventTransaction != null && listDeleteEventTransaction.size() > 0) {
                            String strSQL = "Update FinanceTransaction Set EventName = '' where EventName = ? ";
                            // One statement clears the event on every matching row. The objects
                            // loaded above are cleared by hand to match, so the queued copies
                            // agree with the table.
                            sqliteDatabase.execSQL(strSQL, new Object[]{eventName});
                            for (int i = 0; i < listDeleteEventTransaction.size(); i++) {
                                FinanceTransaction transactionHasEventDeleted = listDeleteEventTransaction.get(i);
                                transactionHasEventDeleted.setEventName("");
                                // The result of queuing is not checked, so a failed queue entry
                                // does not stop the commit.
                                postTransactionToUploadQueue(transactionHasEventDeleted, "UPDATE", false, sqliteDatabase);
                            }
                        }
                    }
                    if (isSuccess) {
                        sqliteDatabase.setTransactionSuccessful();
                        if (isRaiseEditBroadCast) {
                            raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Edit);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction executePostDeleteEventUpdateTractionAndUploadQueue");
            isSuccess = false;
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return isSuccess;
    }

    /**
     * Sums expense and income from Balance rows of transaction types 0, 1 and 3, converted with
     * the account currency's FCAmount, or 1 when no rate row exists. reportMode 0 counts
     * everything, 1 counts only rows where the account or the transaction is excluded from
     * reports, and 2 counts only rows where neither is excluded.
     */
    public MoneyIncomeExpenseEntity getIncomeExpenseTotal(Date fromDate, Date toDate, CommonEnum.ReportExcludeType reportMode) {
        MoneyIncomeExpenseEntity entity = new MoneyIncomeExpenseEntity();
        String strFromDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(fromDate));
        // The upper bound is the start of the day after toDate and is compared with <, so all of
        // toDate is included. Example: toDate on the 10th at 09:00 becomes a bound at midnight
        // starting the 11th.
        String strToDate = CommonUtils.formatDateTime(CommonUtils.getNextDay(toDate));
        //Statement chi tiêu và thu nhập
        String strSql = new StringBuffer()
                .append(" SELECT SUM(Case When B.[MovementAmount] <= 0 Then abs(B.MovementAmount)*IFNULL( E.FCAmount,1) Else 0 End) as TotalExpense,  ")
                .append(" SUM(Case when B.[MovementAmount] > 0 Then abs(B.MovementAmount)*IFNULL( E.FCAmount,1) Else 0 End) as TotalIncome  ")
                .append("  FROM FinanceTransaction FT  ")
                .append(" INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID And FT.AccountID = B.AccountID)  ")
                .append("  INNER JOIN Account A ON FT.AccountID = A.AccountID  ")
                .append("  LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  ")
                .append("  Where FT.TransactionType in (0,1,3) AND FT.TransactionDate >='%s' AND FT.TransactionDate <'%s'  ")
                .append("AND ((@type = 0) OR (@type = 1 AND (A.ExcludeReport = 1 OR [FT].[ExcludeReport] = 1)) OR (@type = 2 AND A.ExcludeReport = 0 AND [FT].[ExcludeReport] = 0))")
                .toString().replace("@type", String.valueOf(reportMode.getValue()));
        // @type is replaced before String.format runs, so the only % signs left in the text are
        // the two %s date slots.
        strSql = String.format(strSql, strFromDate, strToDate);
        Cursor cursor = null;
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(strSql, null);
            // The aggregate gives a single row, so this loop sets the totals once.
            while (cursor.moveToNext()) {
                entity.setTotalExpense(cursor.getDouble(0));
                entity.setTotalIncome(cursor.getDouble(1));
            }
            cursor.close();
        }
        return entity;
    }

    /**
     * Turns each transfer out of the given account into an income on its destination account. The
     * amount becomes the absolute value of FCAmount when that is positive, otherwise of Amount.
     * The category is set to empty text. Returns true whenever the statement runs, even if no row
     * matched.
     */
    public boolean updateTransferAfterAccountDelete(String accountID, SQLiteDatabase sqLiteDatabase) {
        boolean isDeleteSuccess = false;
        if (accountID != null && accountID.length() > 0 && sqLiteDatabase.isOpen()) {
            try {
                String sqlTransfer = "UPDATE FinanceTransaction SET TransactionType = " + CommonEnum.MenuTransactionType.INCOME.getValue()
                        + ", Amount = abs((Case when (FCAmount>0) then FCAmount else Amount End)), AccountID = ToAccountID, ToAccountID = NULL, " +
                        "IncomeExpenseCategoryID = '" + "" + "' " + "WHERE AccountID = " + "? " + "AND TransactionType = " + CommonEnum.MenuTransactionType.TRANSFER.getValue();
                // The statement must run before the account row is removed, because it finds the
                // transfers by this AccountID.
                sqLiteDatabase.execSQL(sqlTransfer, new Object[]{accountID});
                isDeleteSuccess = true;
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteTransaction updateTransferTransactionAfterDeleteFromAccount");
            }
        }
        return isDeleteSuccess;
    }

    /**
     * A null or empty name returns true without touching the database. Otherwise the name is
     * cleared from both Payee and Giver, and every changed transaction is queued for upload in one
     * SQL transaction.
     */
    public boolean postEditPayeeUpdate(String personName) {
        boolean isSuccess = true;
        try {
            if (!CommonUtils.isNullOrEmpty(personName)) {
                isSuccess = false;
                openDatabase();
                if (sqliteDatabase != null) {
                    sqliteDatabase.beginTransaction();
                    // clear this person as payee or giver and queue the changed transactions for upload
                    ArrayList<FinanceTransaction> listPayeeTransaction = getTransactionsByPayee(personName, sqliteDatabase);
                    ArrayList<FinanceTransaction> listGiverTransaction = getTransactionsByGiver(personName, sqliteDatabase);
                    boolean updatePayeeSuccess = true;
                    boolean updateGiverSuccess = true;
                    if (listPayeeTransaction != null && listPayeeTransaction.size() > 0) {
                        String strSQL = "Update FinanceTransaction Set Payee = '' where Payee = ? ";
                        sqliteDatabase.execSQL(strSQL, new Object[]{personName});
                        for (int i = 0; i < listPayeeTransaction.size(); i++) {
                            FinanceTransaction payeeTransaction = listPayeeTransaction.get(i);
                            payeeTransaction.setPayee("");
                            updatePayeeSuccess = postTransactionToUploadQueue(payeeTransaction, "UPDATE", false, sqliteDatabase);
                        }
                    }
                    if (listGiverTransaction != null && listGiverTransaction.size() > 0) {
                        String strSQLGiver = "Update FinanceTransaction Set Giver = '' where Giver = ? ";
                        sqliteDatabase.execSQL(strSQLGiver, new Object[]{personName});
                        for (int i = 0; i < listGiverTransaction.size(); i++) {
                            FinanceTransaction payeeTransaction = listGiverTransaction.get(i);
                            payeeTransaction.setGiver("");
                            updateGiverSuccess = postTransactionToUploadQueue(payeeTransaction, "UPDATE", false, sqliteDatabase);
                        }
                    }
                    // Each flag holds only the result of the last queue call in its loop, and is
                    // true when its list was empty.
                    isSuccess = (updateGiverSuccess && updatePayeeSuccess);
                    if (isSuccess) {
                        sqliteDatabase.setTransactionSuccessful();
                        raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Edit);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction executePostEditPayeeUpdateTractionAndUploadQueue");
            isSuccess = false;
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
            }
        }
        return isSuccess;
    }

}
