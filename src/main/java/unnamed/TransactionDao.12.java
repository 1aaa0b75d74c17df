package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebitCodeObject;
import com.cyretro.finance.model.FinanceTransaction;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vn.com.cyretro.misafinancialbook.MISAApplication;

/**
 * Queries open and close the shared database themselves, while the delete, update and reset
 * methods work on a caller-supplied handle and leave opening, closing and transactions to the
 * caller.
 */
public class TransactionDao extends FinanceDatabaseHelper {

    public SqliteAccountDao accountDao;
    public ArrayList<FinanceTransaction> getListTransactionByTime(Date fromDate, Date toDate)
    {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();

        try {
            // The range starts at midnight of fromDate and ends at the start of the day after
            // toDate, so transactions at any time on toDate are included.
            String strFromDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(fromDate));
            String  strToDate= CommonUtils.formatDateTime(CommonUtils.getNextDay(toDate));
            this.openDatabase();
            // OCAmount is the absolute movement times the account currency's rate, falling back to
            // 1 when no ExchangeRate row exists. For example, a movement of -50 with FCAmount
            // 23000 gives 1150000, and with no rate row it gives 50.
            String query = String.format("SELECT FT.*," +
                    "B.[MovementAmount], TA.AccountName as  ToAccountName,TA.AccountCategoryID as ToAccountCategoryID,IEC.DictionaryKey as DictionaryKey, \n" +
                    "  IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName, \n" +
                    "  A.AccountCategoryID as accountCategoryID,A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol, \n" +
                    "  IEC.ImageName as categoryIconName,  abs(B.MovementAmount)*IFNULL( E.FCAmount,1) as OCAmount\n" +
                    "       \n" +
                    "FROM FinanceTransaction FT \n" +
                    "       INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID And FT.AccountID = B.AccountID)\n" +
                    "       LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID \n" +
                    "       INNER JOIN Account A ON FT.AccountID = A.AccountID LEFT JOIN Account TA ON FT.ToAccountID=TA.AccountID  \n" +
                    "       LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode\n" +
                    " Where FT.TransactionDate >='%s' AND FT.TransactionDate <='%s'   ORDER BY FT.TransactionDate DESC, B.BalanceID DESC ", strFromDate, strToDate);

            if(sqliteDatabase != null)
            {
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                FinanceTransaction transaction;
                while (cursor.moveToNext())
                {
                    transaction =  createTransaction(cursor);
                    transaction.setViewType(2);
                    // FT.* may not carry this column, so it is read only when the cursor actually
                    // has it, rather than failing on a missing column.
                    if(cursor.getColumnIndex("IncomeExpenseCategoryParentID")>-1)
                    transaction.setIncomeExpenseCategoryParentID(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryParentID")));
                    listTransaction.add(transaction);
                }
                cursor.close();
            }
        }
        catch (Exception ex){
            CommonUtils.logException(ex, "SQLiteTransaction getListTransacTion");
        }
        finally {
            this.closeDatabase();
        }
        return  listTransaction;
    }

    /**
     * Errors while sending are logged and swallowed, so a failed notification never undoes or
     * interrupts the data change that triggered it.
     */
    public void raiseTransactionDataChangedBroadcast(CommonEnum.ActionType actionType) {
        try {
            Intent intent = new Intent("LocalBroadcast_TransactionDataChanged");
            intent.putExtra("ActionType", actionType.getValue());
            av3.b(MISAApplication.getContext()).d(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction raiseLocalBroadcast_TransactionDataChanged");
        }
    }

    public boolean deleteNonTransferByAccountId(String accountId, SQLiteDatabase db) {
        boolean success = false;
        // A null or empty id, or a closed handle, returns false without touching the table.
        if (accountId != null && accountId.length() > 0 && db.isOpen()) {
            try {
                // Transfer rows for the account are kept, and every other transaction type on it
                // is removed.
                db.delete("FinanceTransaction", "AccountID = ? AND TransactionType <> " + CommonEnum.MenuTransactionType.TRANSFER.getValue(), new String[]{accountId});
                success = true;
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteTransaction deleteExpenseIncomeAdjustmentByAccountID");
            }
        }
        return success;
    }

    public ArrayList<FinanceTransaction> getListTransactionByGiverByTime(String giver,String incomeExpenseCategories, Date fromDate, Date toDate) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        try {
            String strFromDate = CommonUtils.formatDate(CommonUtils.truncateToDay(fromDate));
            String strToDate = CommonUtils.formatDate(CommonUtils.truncateToDay(toDate));
            String categoryCondition;
            // With categories given, a row matches on its own category or on its category's
            // parent. Without them, only uncategorized rows of type 1, or type 3 with a positive
            // movement, are kept.
            if (!CommonUtils.isNullOrEmpty(incomeExpenseCategories)) {
            	String whereInCategories = CommonUtils.buildSqlInList(incomeExpenseCategories);
                categoryCondition = String.format(" AND (FT.IncomeExpenseCategoryID in ( %s ) OR IEC.IncomeExpenseCategoryParentID in ( %s )) ", whereInCategories,whereInCategories);
            } else {
                categoryCondition = " AND ( IFNULL(FT.IncomeExpenseCategoryID,'') ='' ANd (FT.TransactionType = 1 OR (TransactionType=3 AND B.MovementAmount > 0 ))) ";
            }
            // This first half matches the person stored on the transaction itself.
            String query1 = "     SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, " +
                    "    IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode" +
                    ",E.CurrencySymbol as CurrencySymbol,IEC.DictionaryKey as DictionaryKey     FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)     INNER JOIN Account A ON FT.AccountID = A.AccountID     LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID     LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode     WHERE FT.TransactionType <> 2 And FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'     AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'     AND FT.Giver = '@giver'     @whereCategory ";
            // This second half matches people linked through WithPerson. UNION ALL keeps
            // duplicates, so a transaction matching in both halves is returned twice.
            String query2 = "     SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, " +
                    "    IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode" +
                    ",E.CurrencySymbol as CurrencySymbol,IEC.DictionaryKey as DictionaryKey     FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)     INNER JOIN Account A ON FT.AccountID = A.AccountID     INNER JOIN WithPerson W on FT.TransactionID = W.TransactionID     LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID     LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode     WHERE FT.TransactionType <> 2 And FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'     AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'     AND W.PersonName = '@giver'     @whereCategory ";
            String sqlQuery = " Select * from (" + query1 + "  Union All" + query2 + ") as tbl " +
                    "    ORDER BY tbl.TransactionDate DESC ";

            // The giver name is user text inside a quoted SQL literal, so its quotes are doubled
            sqlQuery = sqlQuery.replace("@fromDate", strFromDate)
                    .replace("@toDate", strToDate)
                    .replace("@whereCategory", categoryCondition)
                    .replace("@giver", giver.replace("'", "''"));

            this.openDatabase();

            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sqlQuery, null);

                while (cursor.moveToNext()) {
                    FinanceTransaction transaction = readTransaction(cursor);
                    listTransaction.add(transaction);
                }
                cursor.close();

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getListTransactionByGiverByTime");
        } finally {
            this.closeDatabase();
        }
        return listTransaction;
    }

    public boolean resetIncomeExpenseCategoryOfTransaction(String id, SQLiteDatabase db, Boolean isGiver) {

        if (id != null && id.length() > 0 && db.isOpen()) {
            try {
                // When isGiver is true, Giver takes the value of Payee; otherwise Payee takes the
                // value of Giver. Both forms clear the category and the related person.
                String queryExc = isGiver ?
                        "UPDATE FinanceTransaction SET IncomeExpenseCategoryID = '', RelatedPerson = '', Giver = Payee WHERE  TransactionID = ? " :
                        "UPDATE FinanceTransaction SET IncomeExpenseCategoryID = '', RelatedPerson = '', Payee = Giver WHERE  TransactionID = ? "
                        ;
                db.execSQL(queryExc, new Object[]{id});
                return true;
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteTransaction resetIncomeExpenseCategoryOfTransaction");
            }
        }
        // Also returned when the update throws, so false covers both rejected input and a failed
        // write.
        return false;
    }

    public final void deleteDebitNotifications(boolean isTypeDebit) {

        try
        {
            List<DebitCodeObject> listDebitCode = DebitCodeManager.getDebitCodes();
            if (listDebitCode != null && listDebitCode.size() > 0)
        {
            for (int i = 0; i < listDebitCode.size(); i++) {
                DebitCodeObject object = listDebitCode.get(i);
                // The debit ID is matched by substring, and the flag decides which of the two
                // markers selects a notification to cancel.
                if(isTypeDebit && object.getDebitID().contains("CHOVAY"))
            {
                DebitCodeManager.cancelNotification(appContext, object.getRequestCode());
            }
                else if(!isTypeDebit && object.getDebitID().contains("DIVAY"))
            {
                DebitCodeManager.cancelNotification(appContext, object.getRequestCode());
            }
            }
            }
            }
        catch(Exception ex)
        {
            CommonUtils.logException(ex, "SQLiteTransaction deleteNotification");
        }
    }


    public ArrayList<FinanceTransaction> getListTransactionForReport(Date fromDate, Date toDate,String incomeCategoryIds, int reportType, String accountIds) {

        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();

        try
        {
            String strFromDate = CommonUtils.formatDate(CommonUtils.truncateToDay(fromDate));
            String strToDate = CommonUtils.formatDate(CommonUtils.truncateToDay(toDate));


            String incomeCategoryCondition = "";
            // Explicit categories take precedence over reportType. Without them, expense keeps
            // uncategorized type 0 rows and type 3 rows with a negative movement, and income keeps
            // type 1 rows and type 3 rows with a positive movement.
            if (!CommonUtils.isNullOrEmpty(incomeCategoryIds)) {
                String whereInCategories = CommonUtils.buildSqlInList(incomeCategoryIds);
                incomeCategoryCondition =String.format(" AND (FT.IncomeExpenseCategoryID in ( %s ) OR IEC.IncomeExpenseCategoryParentID in ( %s )) ", whereInCategories,whereInCategories);

            } else if (reportType == CommonEnum.IncomeExpenseType.EXPENSE.getValue()) {
                incomeCategoryCondition = " AND ( IFNULL(FT.IncomeExpenseCategoryID,'') ='' ANd (FT.TransactionType = 0 OR (TransactionType=3 AND B.MovementAmount <0 ))) ";

            } else if (reportType == CommonEnum.IncomeExpenseType.INCOME.getValue()) {
                incomeCategoryCondition = " AND ( IFNULL(FT.IncomeExpenseCategoryID,'') ='' ANd (FT.TransactionType = 1 OR (TransactionType=3 AND B.MovementAmount > 0 ))) ";
            }

            String accountCondition = "";
            if (!CommonUtils.isNullOrEmpty(accountIds)) {
                // accountIds goes into the IN list as given, so it must already be a
                // comma-separated SQL list.
                accountCondition = String.format(" And FT.AccountID in ( %s ) ", accountIds);
            }

            String sqlQuery = "";
            // A query is built only for the expense and income report types.
            if(reportType == CommonEnum.IncomeExpenseType.EXPENSE.getValue()
            || reportType == CommonEnum.IncomeExpenseType.INCOME.getValue()){
                sqlQuery =   "SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, " +
                        " IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode" +
                        ",E.CurrencySymbol as CurrencySymbol,IEC.DictionaryKey as DictionaryKey " +
                        " FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID) " +
                        " INNER JOIN Account A ON FT.AccountID = A.AccountID " +
                        " LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID " +
                        " LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode " +
                        " WHERE FT.TransactionType <> 2 And FT.ExcludeReport = 0 " +
                        " And A.ExcludeReport = 0 " +
                        " AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate' " +
                        " AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate' " +
                        " @whereCategory @whereAccountID " +
                        " ORDER BY FT.TransactionDate DESC ";

                sqlQuery = sqlQuery.replace("@fromDate", strFromDate)
                        .replace("@toDate", strToDate)
                        .replace("@whereCategory", incomeCategoryCondition)
                        .replace("@whereAccountID", accountCondition);
            }

            this.openDatabase();

            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sqlQuery, null);

                while (cursor.moveToNext()) {
                    FinanceTransaction transaction = readTransaction(cursor);
                    listTransaction.add(transaction);
                }
                cursor.close();

            }
        }
        catch(Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getListTransactionForReport");
        }
        finally {
            this.closeDatabase();
        }
        return  listTransaction;
    }

    // Inserts both transactions inside one database transaction; the second is only inserted if the first succeeded
    public boolean saveTransactionPair(FinanceTransaction fromTransaction, FinanceTransaction toTransaction) {
        boolean success = false;
        try {
            if (sqliteDatabase == null) {
                return false;
            }
            // Until setTransactionSuccessful runs, endTransaction in the finally block discards
            // every insert made here.
            sqliteDatabase.beginTransaction();

            if (fromTransaction != null) {
                CommonUtils.normalizeTransactionBeforeSave(fromTransaction);
                success = insertTransaction(fromTransaction, sqliteDatabase);
            }

            if (success && toTransaction != null) {
                CommonUtils.normalizeTransactionBeforeSave(toTransaction);
                success = insertTransaction(toTransaction, sqliteDatabase);
            }

            if (success) {
                sqliteDatabase.setTransactionSuccessful();
                // The broadcast fires only after both inserts succeed.
                raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Add);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction executePostInsertTransactionAndUpdateUploadQueue");

        } finally {
            // Ending the transaction in finally prevents an early return or an exception from
            // leaving the shared handle stuck inside an open transaction.
            if (FinanceDatabaseHelper.sqliteDatabase != null && FinanceDatabaseHelper.sqliteDatabase.inTransaction()) {
                FinanceDatabaseHelper.sqliteDatabase.endTransaction();
            }
        }

        return success;
    }

    /**
     * The transaction row is deleted first, and its balance rows are removed only if that delete
     * succeeded. If it fails, balances are left untouched and false is returned.
     */
    public boolean updateTransaction(FinanceTransaction transaction, SQLiteDatabase db, boolean isPosted) {
        boolean success = deleteTransactionByID(transaction.getTransactionID(), db);

        if (success)
            success = getBalanceDao().deleteBalanceForTransaction(transaction, db, isPosted);

        return success;
    }

	public ArrayList<FinanceTransaction> getListTransactionForGroupReport(Date fromDate, Date toDate, String incomeCategoryIds, int reportType, String accountIds) {

        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();

        try
        {
            String strFromDate = CommonUtils.formatDate(CommonUtils.truncateToDay(fromDate));
            String strToDate = CommonUtils.formatDate(CommonUtils.truncateToDay(toDate));


            String incomeCategoryCondition = "";
            if (!CommonUtils.isNullOrEmpty(incomeCategoryIds)) {
                String whereInCategories = CommonUtils.buildSqlInList(incomeCategoryIds);
                incomeCategoryCondition =String.format(" AND (FT.IncomeExpenseCategoryID in ( %s ) OR IEC.IncomeExpenseCategoryParentID in ( %s )) ", whereInCategories,whereInCategories);

            }

            String accountCondition = "";
            if (!CommonUtils.isNullOrEmpty(accountIds)) {
                accountCondition = String.format(" And FT.AccountID in ( %s ) ", accountIds);
            }
            String groupCondition = "";
            // Unlike the list report, a type 3 row with zero movement counts as an expense here.
            if (reportType == CommonEnum.IncomeExpenseType.EXPENSE.getValue()) {
                // The trailing "And" joins this condition onto the ExcludeReport test that follows
                // @whereGroup. For any other reportType the placeholder becomes empty and the
                // WHERE clause still reads correctly.
                groupCondition = " (FT.TransactionType =0 OR (FT.TransactionType = 3 AND B.MovementAmount <= 0) ) And ";
            } else if (reportType == CommonEnum.IncomeExpenseType.INCOME.getValue()) {
                groupCondition = " (FT.TransactionType =1 OR (FT.TransactionType = 3 AND B.MovementAmount > 0) ) And ";
            }

            String sqlQuery = "";
            if(reportType == CommonEnum.IncomeExpenseType.EXPENSE.getValue()
                    || reportType == CommonEnum.IncomeExpenseType.INCOME.getValue()){
                sqlQuery =   "SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, " +
                        " IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode" +
                        ",E.CurrencySymbol as CurrencySymbol,IEC.DictionaryKey as DictionaryKey " +
                        " FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID) " +
                        " INNER JOIN Account A ON FT.AccountID = A.AccountID " +
                        " LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID " +
                        " LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode " +
                        " WHERE @whereGroup A.ExcludeReport = 0 And FT.ExcludeReport = 0" +
                        " AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate' " +
                        " AND strftime('%Y-%m-%d',FT.TransactionDate) < '@toDate' " +
                        " @whereCategory @whereAccountID " +
                        " ORDER BY FT.TransactionDate DESC ";

                sqlQuery = sqlQuery.replace("@fromDate", strFromDate)
                        .replace("@toDate", strToDate)
                        .replace("@whereCategory", incomeCategoryCondition)
                        .replace("@whereAccountID", accountCondition)
                        .replace("@whereGroup", groupCondition);
            }

            this.openDatabase();

            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sqlQuery, null);

                while (cursor.moveToNext()) {
                    FinanceTransaction transaction = readTransaction(cursor);
                    listTransaction.add(transaction);
                }
                cursor.close();

            }
        }
        catch(Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getListTransactionForReport");
        }
        finally {
            this.closeDatabase();
        }
        return  listTransaction;
    }

}
