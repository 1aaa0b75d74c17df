package unnamed;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.DictionaryObject;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.MoneyIncomeExpenseEntity;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class TransactionDao extends  AbsBaseSqliteDao{

    public BalanceDatabase detailPresenter;
    public UploadQueueDao giverRepository;
    public SqliteAccountDao accountDao;

    public MoneyIncomeExpenseEntity getIncomeExpenseTotals(String accountId, Date startDate, Date endDate, CommonEnum.ReportBalanceExcludeType reportBalanceExclude)
    {
        MoneyIncomeExpenseEntity financeTransaction = new MoneyIncomeExpenseEntity();
        String sqlStart;
        String sqlEnd;

        sqlStart = CommonUtils.formatDateTime(CommonUtils.truncateToDay(startDate));
        // The end bound is the day after endDate and the query uses "<", so all of endDate is
        // included. For example, a range of 1 to 31 March becomes 00:00 on 1 March up to, but not
        // including, 00:00 on 1 April.
        sqlEnd = CommonUtils.formatDateTime(CommonUtils.getNextDay(endDate));

        StringBuffer sqlBuffer = new StringBuffer();
        // A zero movement lands in the expense branch but adds nothing to either total.
        sqlBuffer.append(" SELECT SUM(Case When B.[MovementAmount] <= 0 Then abs(B.MovementAmount) ELSE 0 END) as TotalExpense,  ");
        sqlBuffer.append(" SUM(Case when B.[MovementAmount] > 0 Then abs(B.MovementAmount) ELSE 0 END) as TotalIncome  ");
        sqlBuffer.append("  FROM FinanceTransaction FT  ");
        sqlBuffer.append(" INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID");
        // A transfer has a Balance row for each side, so the join accepts a row on either the
        // source or the destination account.
        sqlBuffer.append(" AND (FT.AccountID = B.AccountID OR FT.ToAccountID = B.AccountID))");
        sqlBuffer.append("  INNER JOIN Account A ON FT.AccountID = A.AccountID  ");
        sqlBuffer.append("  LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  ");
        // B.AccountID = ? keeps only this account's own Balance row. Money transferred in
        // therefore counts as income, and money transferred out counts as expense.
        sqlBuffer.append(" WHERE ((FT.AccountID = ? OR FT.ToAccountID = ?) AND B.AccountID = ?)");
        sqlBuffer.append("  AND FT.TransactionType in (0,1,2,3) AND FT.TransactionDate >= ? AND FT.TransactionDate < ?  ");
        // @type is replaced as text with the enum's value. 0 keeps every row, 1 keeps only rows
        // where the account or the transaction is excluded from reports, and 2 keeps only rows
        // where neither is excluded.
        sqlBuffer.append(" AND ((@type = 0) OR (@type = 1 AND (A.ExcludeReport = 1 OR [FT].[ExcludeReport] = 1)) OR (@type = 2 AND A.ExcludeReport = 0 AND [FT].[ExcludeReport] = 0))");
        String sqlReal = sqlBuffer.toString()
                .replace("@type", String.valueOf(reportBalanceExclude.getValue()));

        // With no database the entity is returned with its default totals and no query is run.
        if(sqliteDatabase == null)
            return  financeTransaction;

        Cursor cursor = sqliteDatabase.rawQuery(sqlReal, new String[]{accountId, accountId, accountId, sqlStart, sqlEnd});

        // SUM with no matching rows still returns one row, holding NULL values, which
        // Cursor.getDouble reads as 0.
        while (cursor.moveToNext())
        {
            financeTransaction.setTotalExpense(cursor.getDouble(0));
            financeTransaction.setTotalIncome(cursor.getDouble(1));
        }

        cursor.close();
        return financeTransaction;
    }

    /**
     * Transfers that point at the given ToAccountID become expenses with no destination and an
     * empty category. The caller supplies the database and owns any surrounding transaction.
     * Returns false for a null or empty id, for a closed database, or if the update throws.
     */
    public boolean updateTransferTransactionsAfterDeleteToAccount(String transactionID, SQLiteDatabase mSqlDatabase)
    {
        boolean result = false;
        if (transactionID != null && transactionID.length() > 0)
        {
            if(mSqlDatabase.isOpen())
            {
                try
                {
                    String sql = "UPDATE FinanceTransaction SET TransactionType = " + CommonEnum.TransactionType.EXPENSE.getValue() + ", ToAccountID = NULL," +
                            " IncomeExpenseCategoryID = '' WHERE ToAccountID = ? AND TransactionType = " +
                            CommonEnum.TransactionType.TRANSFER.getValue();

                    mSqlDatabase.execSQL(sql, new Object[]{transactionID});
                    result = true;
                }
                catch (Exception ex)
                {
                    CommonUtils.logException(ex,"SQLiteTransaction updateTransferTransactionAfterDeleteToAccount");
                }
            }
        }
        return result;
    }

    public boolean clearPayeeFromTransactions(String payee)
    {
        boolean result = false;

        try {
            if (CommonUtils.isNullOrEmpty(payee)) return result;

            openDatabase();
            if (sqliteDatabase != null) {
                // 2. Đang mở thì mở transaction lên để thao tác với dữ liệu
                sqliteDatabase.beginTransaction();

                // 3. Thực thi SQL
                // 3.1 Cập nhật lại người nhận của thu chi
                ArrayList<FinanceTransaction> transactionsFilter = getTransactionsByPayee(payee, sqliteDatabase);
                // If no transaction has this payee, result stays false, so nothing is committed
                // and false is returned.
                if (transactionsFilter != null && transactionsFilter.size() > 0) {
                    // Single quotes are doubled so a name such as O'Neil is written into the SQL
                    // as 'O''Neil' and still matches.
                    String sqlUpdateTransactions = String.format("Update FinanceTransaction Set Payee = '' where Payee = '%s' ", payee.replace("'", "''"));
                    sqliteDatabase.execSQL(sqlUpdateTransactions);

                    result = true;

                    // Đưa các giao dịch đã sửa vào hàng đợi đồng bộ
                    for (int i = 0; i < transactionsFilter.size(); i++) {
                        FinanceTransaction financeTransaction = transactionsFilter.get(i);
                        financeTransaction.setPayee("");
                        // The queue entries are written inside the same database transaction as
                        // the update, so both commit or roll back together.
                        postTransactionToUploadQueue(financeTransaction, "UPDATE", false, sqliteDatabase);
                    }
                }

                // 4. Close connection
                // 4.1 trước khi đóng thì commit
                if (result)
                {
                    sqliteDatabase.setTransactionSuccessful();
                    raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Edit);
                }
            }
        } catch (Exception ex) {
            result = false;
            CommonUtils.logException(ex, "SQLiteTransaction executePostDeletePayeeUpdateTractionAndUploadQueue");
        }
        finally {
            // closeDatabase runs only when a transaction was begun. An early return before
            // openDatabase leaves the connection as it was.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }

        return result;
    }

    public String getOldestDebtRepaymentDate(String personName,int dictionaryKey, Date toDate) {
        String vDate = null;
        try {
            String fromDate = CommonUtils.formatDateTime(toDate);
            // 1. Mở database
            openDatabase();

            // 2. Execute
            String sql = "select F.TransactionDate From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] Left join Account A on A.AccountID =  F.AccountID  where F.[RelatedPerson]='%s' and I1.[DictionaryKey] =%d and F.TransactionDate<'%s' order by F.TransactionDate ASC Limit 1 ";

            // The dictionary key goes in through %d, and the cut-off is strictly before toDate.
            // Ascending order with LIMIT 1 yields the oldest date.
            String sqlReal = String.format(sql, personName == null ? null : personName.replace("'", "''"), dictionaryKey, fromDate);
            // Returns null when there is no database or no matching row.
            if(sqliteDatabase == null) return vDate;
            Cursor mCursor = sqliteDatabase.rawQuery(sqlReal, null);

            while (mCursor.moveToNext()) {
                vDate = mCursor.getString(0);
            }

            mCursor.close();
        }
        catch (Exception ex)
        {
            CommonUtils.logException(ex, "SQLiteTransaction getOldestTransactionDateDeb_Repayment");
        }
        finally {
            closeDatabase();
        }
        return vDate;
    }
    /**
     * Lưu mảng các giao dịch
     */
    public boolean writeFinanceTransactions(List<FinanceTransaction> financeTransactions) {
        boolean result = false;

        try {
            // No openDatabase call is made here. The method works only on a connection the caller
            // has already set, and it does not close that connection.
            if (sqliteDatabase != null)
            {
                // 1. Start transaction
                sqliteDatabase.beginTransaction();

                // 3. Lặp insert
                for (FinanceTransaction ft: financeTransactions) {
                    // 3.1 normalize
                    CommonUtils.normalizeTransactionBeforeSave(ft);

                    // 3.2 Ghi
                    result =  insertTransaction(ft, sqliteDatabase);
                }

                // 4. Commit
                if (result)
                {
                    // The commit depends on the value left in result after the loop. An empty list
                    // leaves result false, so nothing is committed.
                    sqliteDatabase.setTransactionSuccessful();
                    AppEventBus.getDefault().post(new TransactionsChangedEvent());
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction writeFinanceTransaction");
        }
        finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
            }
        }
        return result;
    }

    /**
     * Passing any value for isDoNotRaiseEvent suppresses the broadcast, including false. Only
     * calling with no extra argument raises it.
     */
    public boolean deleteTransaction(FinanceTransaction financeTransaction, boolean... isDoNotRaiseEvent)
    {
        boolean result = false;

        try {
            // 1. Mở database
            openDatabase();
            if (sqliteDatabase != null) {
                // 2. Đang mở thì mở transaction lên để thao tác với dữ liệu
                sqliteDatabase.beginTransaction();

                // 3. Thực thi SQL
                result = deleteTransactionRecord(financeTransaction, sqliteDatabase);

                // 4. Close connection
                // 4.1 trước khi đóng thì commit
                if (result)
                {
                    sqliteDatabase.setTransactionSuccessful();
                    // The broadcast is sent only after the transaction has been marked successful.
                    if (isDoNotRaiseEvent == null || isDoNotRaiseEvent.length <= 0) {
                        raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Delete);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction executePostDeleteTractionAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }

        return result;
    }

    public final List<String> getRelatedPersonsWithNonZeroTotal(List<DebtLoanReportEntity> debLoadRepoot) {
        List<String> listResult = new ArrayList<String>();
        if(debLoadRepoot != null && debLoadRepoot.size()>0)
        {
            for (DebtLoanReportEntity debt : debLoadRepoot)
            {
                // The test is an exact comparison with 0.0, so even a tiny nonzero total keeps the
                // person.
                if (debt.getTotalAmount() != 0.0)
                {
                    listResult.add(debt.getRelatedPerson());
                }
            }
        }
        return  listResult;
    }


    /**
     * Sửa tên người liên quan của các giao dịch có người liên quan được chọn sửa
     *
     * @param currentRelationName : tên của người liên quan cần sửa
     * @param newRelationName     : tên mới của người liên quan
     */
    public boolean updateRelatedPerson(String currentRelationName, String newRelationName,
                                       int dictionaryKey,
                                       boolean isDebLoanReport) {
        boolean result = false;

        // Debt/loan reports always use dictionary key 57
        if(isDebLoanReport) dictionaryKey = 57;

        try {
            // A null or empty current name returns false before the database is opened.
            if (CommonUtils.isNullOrEmpty(currentRelationName)) return result;

            // 1. Mở database
            openDatabase();
            if (sqliteDatabase != null) {
                // 2. Đang mở thì mở transaction lên để thao tác với dữ liệu
                sqliteDatabase.beginTransaction();

                // 3. Thực thi SQL
                // 3.1 Cập nhật lại người liên quan của thu chi

                List<FinanceTransaction> transactionsFilter = getTransactionsByRelationAndDictionaryKey(currentRelationName, sqliteDatabase, dictionaryKey);
                List<String> listTransactionID = new ArrayList<String>();
                if (transactionsFilter != null && transactionsFilter.size() > 0) {

                    // Each matched transaction is queued with the new name before the table update
                    // runs. Both steps share one database transaction.
                    for (FinanceTransaction financeTransaction : transactionsFilter) {
                        financeTransaction.setGiver(newRelationName);
                        postTransactionToUploadQueue(financeTransaction, "UPDATE", false, sqliteDatabase);
                        listTransactionID.add(financeTransaction.getTransactionID());
                    }
                    // The IN list is built from the ids collected above, so only the matched rows
                    // are renamed.
                    String sqlUpdateTransactions = String.format("Update FinanceTransaction Set RelatedPerson = '%s' where TransactionID IN (%s) ", newRelationName == null ? null : newRelationName.replace("'", "''"), CommonUtils.buildAccountIdSql(listTransactionID));
                    sqliteDatabase.execSQL(sqlUpdateTransactions);

                    result = true;
                }

                // 4. Close connection
                // 4.1 trước khi đóng thì commit
                if (result)
                {
                    sqliteDatabase.setTransactionSuccessful();
                    raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Edit);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction executePostEditCurrentTypeRelationUpdateTractionAndUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }

        return result;
    }


    /**
     * The DAO is created once and is given the connection handle current at that moment. A later
     * change to sqliteDatabase is not passed on to the cached instance.
     */
    public SqliteAccountDao getEventRepository()
    {
        if (accountDao == null)
        {
            accountDao = new SqliteAccountDao(appContext);
            accountDao.sqliteDatabase = sqliteDatabase;
        }
        return accountDao;
    }

    public boolean updateEventName(String oldEventName, String newEventName, boolean isInsert, boolean isUpdate)
    {
        boolean result = false;
        CommonEnum.EventType eventType = CommonEnum.EventType.Event;

        try {
            // Empty names are treated as success without touching the database.
            if (CommonUtils.isNullOrEmpty(oldEventName)) return true;
            if (CommonUtils.isNullOrEmpty(newEventName)) return true;

            // 1. Mở database
            openDatabase();
            if (sqliteDatabase != null) {
                // 2. Đang mở thì mở transaction lên để thao tác với dữ liệu
                sqliteDatabase.beginTransaction();

                // 3. Thực thi SQL
                result = true;
                boolean resultRenameDic = false;
                // When the names are equal, the dictionary rename and the transaction update are
                // both skipped, but step 4 below may still insert or delete.
                if(!oldEventName.equals(newEventName))
                {
                    // When isInsert is false, the dictionary rename's outcome decides whether the
                    // transaction will commit.
                    if (!isInsert)
                    {
                        // 2.1 Cập nhật từ điển
                        resultRenameDic = renameDictionaryObject(oldEventName,newEventName,sqliteDatabase);
                        result = resultRenameDic;
                    }
                    else
                    {
                        result = true; // Add new
                    }

                    // 3.2 Cập nhật lại sự kiện của thu chi
                    ArrayList<FinanceTransaction> transactionsFilter = getTransactionsByEvent(oldEventName,sqliteDatabase);
                    if (transactionsFilter != null && transactionsFilter.size() > 0)
                    {
                        String sqlUpdateTransactions = String.format("Update FinanceTransaction Set EventName = '%s' where EventName = '%s' ",newEventName.replace("'", "''"),oldEventName.replace("'", "''"));
                        sqliteDatabase.execSQL(sqlUpdateTransactions);

                        // Đưa các giao dịch đã sửa vào hàng đợi đồng bộ
                        for (int i = 0; i < transactionsFilter.size(); i++)
                        {
                            FinanceTransaction financeTransaction = transactionsFilter.get(i);
                            financeTransaction.setEventName(newEventName);
                            postTransactionToUploadQueue(financeTransaction, "UPDATE", false, sqliteDatabase);
                        }
                    }
                }



                // 4. Xoá event hiện tại ở danh mục event và add lại event mới
                // Kiểm tra là thêm mới hay sửa
                if((isUpdate && isInsert) || (!isUpdate && !isInsert))
                {
                    if (isInsert)
                    {
                        // add: mới chỉ add mà k sửa event cũ
                        DictionaryObject event1 = new DictionaryObject(String.valueOf(UUID.randomUUID()), newEventName, eventType.getValue());

                        result = insertDictionaryObject(event1, sqliteDatabase);
                    }
                    else
                    {
                        if (!CommonUtils.isNullOrEmpty(oldEventName))
                        {
                            // After a successful rename, the dictionary entry can only be found
                            // under the new name.
                            if (resultRenameDic)
                            {
                                // Trường hợp đã sửa rồi thì lấy id theo tên mới
                                result = deleteDictionaryObject(newEventName, sqliteDatabase);
                            }
                            else
                            {
                                result = deleteDictionaryObject(oldEventName, sqliteDatabase);
                            }
                        }
                    }
                }


                // 5. Close connection
                // 5.1 trước khi đóng thì commit
                if (result)
                {
                    sqliteDatabase.setTransactionSuccessful();
                    raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Edit);
                }
            }
        } catch (Exception ex) {
            // Any exception forces false, and the uncommitted transaction is rolled back in
            // finally.
            result = false;
            CommonUtils.logException(ex, "SQLiteTransaction executePostEditPayeeUpdateTractionAndUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }

        return result;
    }
    /**
     * Lazily created, and bound to the connection handle current at creation.
     */
    public BalanceDatabase getPayeeRepository()
    {
        if (detailPresenter == null)
        {
            detailPresenter = new BalanceDatabase(appContext);
            detailPresenter.sqliteDatabase = sqliteDatabase;
        }
        return detailPresenter;
    }
    public boolean updateGiver(String currentGiver, String newGiver) {
        boolean result = false;

        try {
            // A null or empty current giver returns false before the database is opened.
            if (CommonUtils.isNullOrEmpty(currentGiver)) return result;

            // 1. Mở database
            openDatabase();
            if (sqliteDatabase != null) {
                // 2. Đang mở thì mở transaction lên để thao tác với dữ liệu
                sqliteDatabase.beginTransaction();

                // 3. Thực thi SQL
                // 3.1 Cập nhật lại Giver của thu chi
                ArrayList<FinanceTransaction> transactionsFilter = getTransactionsByGiver(currentGiver, sqliteDatabase);
                if (transactionsFilter != null && transactionsFilter.size() > 0) {
                    // Escaping happens after the lookup, which used the raw name.
                    newGiver = newGiver.replace("'","''");
                    currentGiver = currentGiver.replace("'","''");

                    String sqlUpdateTransactions = String.format("Update FinanceTransaction Set Giver = '%s' where Giver = '%s' ",newGiver, currentGiver);
                    sqliteDatabase.execSQL(sqlUpdateTransactions);

                    result = true;

                    // Đưa các giao dịch đã sửa vào hàng đợi đồng bộ
                    for (int i = 0; i < transactionsFilter.size(); i++) {
                        FinanceTransaction financeTransaction = transactionsFilter.get(i);
                        financeTransaction.setGiver(newGiver);
                        postTransactionToUploadQueue(financeTransaction, "UPDATE", false, sqliteDatabase);
                    }
                }

                // 4. Close connection
                // 4.1 trước khi đóng thì commit
                if (result)
                {
                    sqliteDatabase.setTransactionSuccessful();
                    raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Edit);
                }
            }
        } catch (Exception ex) {
            result = false;
            CommonUtils.logException(ex, "SQLiteTransaction executePostEditPayeeUpdateTractionAndUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }

        return result;
    }
    /**
     * Lazily created, and bound to the connection handle current at creation.
     */
    public UploadQueueDao getGiverRepository()
    {
        if(giverRepository == null)
        {
            giverRepository = new UploadQueueDao(appContext);
            giverRepository.sqliteDatabase = sqliteDatabase;
        }

        return giverRepository;
    }
    public boolean updatePayee(String currentPayee, String newPayee)
    {
        boolean result = false;

        try {
            // Both the current and the new payee must be non-empty, or false is returned without
            // opening the database.
            if (CommonUtils.isNullOrEmpty(currentPayee) || CommonUtils.isNullOrEmpty(newPayee)) return result;

            // 1. Mở database
            openDatabase();
            if (sqliteDatabase != null) {
                // 2. Đang mở thì mở transaction lên để thao tác với dữ liệu
                sqliteDatabase.beginTransaction();

                // 3. Thực thi SQL
                // 3.1 Cập nhật lại người nhận của thu chi
                ArrayList<FinanceTransaction> transactionsFilter = getTransactionsByPayee(currentPayee, sqliteDatabase);

                String newPayee_ = newPayee.replace("'", "''");
                String currentPayee_ = currentPayee.replace("'", "''");
                // With no matching transactions, result stays false and the open transaction ends
                // without a commit.
                if (transactionsFilter != null && transactionsFilter.size() > 0) {
                    String sqlUpdateTransactions = String.format("Update FinanceTransaction Set Payee = '%s' where Payee = '%s' ", newPayee_, currentPayee_);
                    sqliteDatabase.execSQL(sqlUpdateTransactions);

                    result = true;

                    // Đưa các giao dịch đã sửa vào hàng đợi đồng bộ
                    for (int i = 0; i < transactionsFilter.size(); i++) {
                        FinanceTransaction financeTransaction = transactionsFilter.get(i);
                        financeTransaction.setPayee(newPayee_);
                        postTransactionToUploadQueue(financeTransaction, "UPDATE", false, sqliteDatabase);
                    }
                }

                // 4. Close connection
                // 4.1 trước khi đóng thì commit
                if (result)
                {
                    sqliteDatabase.setTransactionSuccessful();
                    raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Edit);
                }
            }
        } catch (Exception ex) {
            result = false;
            CommonUtils.logException(ex, "SQLiteTransaction executePostEditPayeeUpdateTractionAndUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }

        return result;
    }


}
