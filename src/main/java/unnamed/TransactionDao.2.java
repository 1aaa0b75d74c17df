package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TransactionGroupV2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionDao extends FinanceDatabaseHelper {

    public void fixPayeeGiverAdjustments() {
        try {
            // Danh sách bản ghi cần update
            List<FinanceTransaction> lstDataUpdate = new ArrayList<>();
            // Returns before any query when no database handle is available. Nothing is updated in
            // that case.
            if (sqliteDatabase == null) {
                return;
            }
            // select những bản ghi có Payee rỗng, Giver khác rỗng, TransactionType = 3 và MovementAmount <= 0 để thực hiện update Payee = Giver, Giver = rỗng
            Cursor mCursor = sqliteDatabase
                    .rawQuery("Select FT.* From FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionId = B.TransactionID  And FT.AccountID= B.AccountID) "
                            + "   where FT.TransactionType = 3 And B.MovementAmount <=0 And IFNULL(FT.Payee ,'') = ''  AND IFNULL(FT.Giver ,'') <> '' ", null);
            FinanceTransaction transaction;
            while (mCursor.moveToNext()) {
                transaction = createTransaction(mCursor);
                transaction.setPayee(transaction.getGiver());
                transaction.setGiver("");
                lstDataUpdate.add(transaction);
            }
            mCursor.close();

            // select những bản ghi có Payee khác rỗng, Giver rỗng, TransactionType = 3 và MovementAmount > 0 để thực hiện update Giver = Payee, Payee = rỗng
            Cursor mCursor2 = sqliteDatabase
                    .rawQuery("Select FT.* From FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionId = B.TransactionID  And FT.AccountID= B.AccountID) "
                            + "   where FT.TransactionType = 3 And B.MovementAmount > 0 And IFNULL(FT.Payee ,'') <> ''  AND IFNULL(FT.Giver ,'') = '' ", null);
            while (mCursor2.moveToNext()) {
                transaction = createTransaction(mCursor2);
                transaction.setGiver(transaction.getPayee());
                transaction.setPayee("");
                lstDataUpdate.add(transaction);
            }
            mCursor2.close();
            // Updates are applied only after both cursors are closed. A row is queued for upload
            // only when its update succeeded.
            if (!lstDataUpdate.isEmpty()) {
                for (FinanceTransaction item : lstDataUpdate) {
                    if (updateTransaction(item, sqliteDatabase)) {
                        // Them ban ghi vao queue
                        postTransactionToUploadQueue(item, "UPDATE", false, sqliteDatabase);
                    }
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction updatePayeeGiverAdjustmentTransaction");
        }
    }

    /**
     * Builds a flat list for display: a header group (view type 1), the day's transactions (view
     * type 2), then a footer copy of the group (view type 3), one set per day. Only rows with an
     * AutoUserBankingId are included.
     */
    public ArrayList<FinanceTransaction> loadTransactionsWithBanking(int iTop, Date lastDate, Date dFromDate,
                                                                     Date dToDate, CommonEnum.ReportFilterType reportFilter, List<Integer> transType, BankAccountInfo bankAccount) {
        ArrayList<FinanceTransaction> mListFinanceTransaction = new ArrayList<>();
        FinanceTransaction transaction;
        String sSQL;
        String sTop = "";
        // A non-positive iTop means no limit on the number of rows.
        if (iTop > 0) {
            sTop = " Limit " + iTop;
        }
        long time = Calendar.getInstance().getTimeInMillis();
        try {
            String sFromDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(dFromDate));
            // The upper bound is the start of the day after dToDate and is exclusive, so the whole
            // of dToDate is included.
            String sToDate = CommonUtils.formatDateTime(CommonUtils.getNextDay(dToDate));
            sSQL = " FT.TransactionDate >='@FromDate' AND FT.TransactionDate < '@ToDate' ";
            sSQL = sSQL.replace("@FromDate", sFromDate);
            sSQL = sSQL.replace("@ToDate", sToDate);
            // With lastDate set, the page continues before midnight of lastDate. Any rows on
            // lastDate itself are assumed to have been loaded on an earlier page.
            if (lastDate != null) {
                sFromDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(lastDate));
                sSQL += String.format(" And FT.TransactionDate < '%s' ", sFromDate);
            }
            // The @type placeholders are replaced with reportFilter's value only after the
            // bank-account clause is prepended. 0 keeps all rows, 1 keeps only rows excluded from
            // reports, and 2 keeps only rows that are not excluded.
            sSQL += "AND ((@type = 0) OR (@type = 1 AND (ExcludeReportAccount = 1 OR [FT].[ExcludeReport] = 1)) OR (@type = 2 AND ExcludeReportAccount = 0 AND [FT].[ExcludeReport] = 0))";
            sSQL += " AND FT.AutoUserBankingId IS NOT NULL AND FT.AutoUserBankingId <> '' ";
            String strFilter = "";
            if (transType != null && !transType.isEmpty()) {
                for (Integer item : transType) {
                    // The first type opens a parenthesised OR group and later types extend it. The
                    // closing parenthesis is added after the loop, so with a non-empty list the
                    // clause is always balanced.
                    if (CommonUtils.isNullOrEmpty(strFilter)) {
                        strFilter = String.format(" AND (FT.TransactionType = '%s' ", item.intValue());
                    } else strFilter += String.format(" OR FT.TransactionType = '%s' ", item.intValue());
                }
                strFilter += ") ";
                sSQL += strFilter;
            }
            String sWhere = sSQL;
            String[] selectionArgs = null;
            // The account number is bound as a query argument instead of being joined into the SQL
            // text. The same prepend is repeated for the last-day reload.
            if (bankAccount != null && !bankAccount.getAccountNumber().isEmpty()) {
                sWhere = " FT.AutoBankAccountNumber = ? AND " + sWhere;
                selectionArgs = new String[]{bankAccount.getAccountNumber()};
            }
            sWhere = sWhere.replace("@type", String.valueOf(reportFilter.getValue()));
            sSQL = String.format("SELECT FT.*,B.[MovementAmount],TA.AccountName as  ToAccountName,TA.AccountCategoryID as ToAccountCategoryID,IEC.DictionaryKey as DictionaryKey, \n" +
                    "  IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName, \n" +
                    "  A.AccountCategoryID as accountCategoryID,A.CurrencyCode as CurrencyCode,[A].[ExcludeReport] AS [ExcludeReportAccount],E.CurrencySymbol as CurrencySymbol, \n" +
                    "  IEC.ImageName as categoryIconName,(Case When (A.Inactive == 1 OR TA.Inactive == 1) THEN Cast(1 as BOOL) Else Cast(0 as BOOL) End ) as Inactive,  abs(B.MovementAmount)*IFNULL( E.FCAmount,1) as OCAmount\n" +
                    ", Bank.Logo AS FromBankLogoUrl        \n" +
                    "FROM FinanceTransaction FT \n" +
                    "       INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID And FT.AccountID = B.AccountID)\n" +
                    "       LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID \n" +
                    "       INNER JOIN Account A ON FT.AccountID = A.AccountID LEFT JOIN Account TA ON FT.ToAccountID=TA.AccountID  \n" +
                    "       LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode        LEFT JOIN Bank ON A.BankID = Bank.BankID Where %s   ORDER BY FT.TransactionDate DESC, B.BalanceID DESC  %s ",
                    sWhere, sTop);
            openDatabase();
            // When the database cannot be opened, an empty list is returned. The finally block
            // still calls closeDatabase.
            if (sqliteDatabase == null) return mListFinanceTransaction;
            Cursor mCursor = sqliteDatabase.rawQuery(sSQL, selectionArgs);
            int currentYearMonthDay = 0;
            int indexNewGroupDate = 0;
            List<FinanceTransaction> lstTransactionInDay = null;

            int index = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            SparseArray<TransactionGroupV2> groupBySpaseArray = new SparseArray<>();
            String currencySymbol = UserSettings.getCurrencySymbol();
            while (mCursor.moveToNext()) {
                transaction = createTransaction(mCursor);
                String dateGroupKey = sdf.format(transaction.getTransactionDate());
                boolean isNewGroup = false;
                // Rows arrive newest first, so a change in the yyyyMMdd key means the previous day
                // is finished. A footer cloned from its group is emitted before the new day's
                // header.
                if (Integer.parseInt(dateGroupKey) != currentYearMonthDay) {
                    TransactionGroupV2 previousGroup = groupBySpaseArray.get(currentYearMonthDay);
                    if (previousGroup != null) {
                        // lưu khối
                        FinanceTransaction item = TransactionGroupV2.cloneObject(previousGroup);
                        item.setViewType(3);
                        if (mListFinanceTransaction.size() > 0) {
                            // Marks the last transaction row of the day that is ending, directly
                            // before its footer. The reload path below does the same for the final
                            // day.
                            mListFinanceTransaction.get(mListFinanceTransaction.size() - 1).setFlag(true);
                        }
                        mListFinanceTransaction.add(item);
                    }
                    // Add header
                    TransactionGroupV2 header = new TransactionGroupV2();
                    header.setCurrencySymbol(currencySymbol);
                    header.setTransactionDate(transaction.getTransactionDate());
                    header.setViewType(1);
                    currentYearMonthDay = Integer.parseInt(dateGroupKey);

                    // A day key seen for the first time gets a new group and a new item list. If a
                    // key repeated after a different day, the header is not re-added and rows keep
                    // going to the earlier list.
                    if (groupBySpaseArray.indexOfKey(currentYearMonthDay) < 0) {
                        lstTransactionInDay = new ArrayList<>();
                        isNewGroup = true;
                        groupBySpaseArray.put(currentYearMonthDay, header);
                    }
                }
                // Rows flagged inactive still appear in the flat list and still count in the day
                // totals, but are left out of the group's item list.
                if (lstTransactionInDay != null && !transaction.isInactive())
                    lstTransactionInDay.add(transaction);
                TransactionGroupV2 group = groupBySpaseArray.get(currentYearMonthDay);
                if (group != null) {
                    // A BALANCE row counts as income when its movement is positive and as expense
                    // when it is zero or negative. OCAmount is the absolute movement times the
                    // exchange rate, or times 1 when no rate row exists.
                    if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue() || (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && transaction.getMovementAmount() > 0)) {
                        double totalIncome = group.getTotalIncome() + transaction.getOCAmount();
                        group.setHasIncome(true);
                        group.setTotalIncome(totalIncome);
                    } else if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() || (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && transaction.getMovementAmount() <= 0)) {
                        double totalExpense = group.getTotalExpense() + transaction.getOCAmount();
                        group.setHasExpense(true);
                        group.setTotalExpense(totalExpense);
                    }
                    // The group row is placed in the output only once, just before its first
                    // transaction. Its totals keep changing afterwards because the same object is
                    // updated.
                    if (isNewGroup) {
                        group.setListItem(lstTransactionInDay);
                        mListFinanceTransaction.add(group);
                        indexNewGroupDate = index;
                    }
                }
                transaction.setViewType(2);
                mListFinanceTransaction.add(transaction);
                index += 1;
            }
            mCursor.close();
            long timeHalf = Calendar.getInstance().getTimeInMillis() - time;
            Logger2.logTime("Time half", String.valueOf(timeHalf));
            // When iTop cuts the page mid-day, the last day holds only some of its rows. This
            // block reloads that whole day with no limit so its totals and its item list are
            // complete.
            TransactionGroupV2 lastGroup = groupBySpaseArray.get(currentYearMonthDay);
            if (lastGroup != null) {
                // bắt đầu tải những dữ liệu ngày cuối cùng trong khoảng đó
                sFromDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(lastGroup.getTransactionDate()));
                sToDate = CommonUtils.formatDateTime(CommonUtils.getNextDay(lastGroup.getTransactionDate()));
                sSQL = " FT.TransactionDate >='@FromDate' AND FT.TransactionDate < '@ToDate' "
                        + "AND ((@type = 0) OR (@type = 1 AND (ExcludeReportAccount = 1 OR [FT].[ExcludeReport] = 1)) OR (@type = 2 AND ExcludeReportAccount = 0 AND [FT].[ExcludeReport] = 0))";
                sSQL = sSQL.replace("@FromDate", sFromDate);
                sSQL = sSQL.replace("@ToDate", sToDate);
                sSQL += " AND FT.AutoUserBankingId IS NOT NULL AND FT.AutoUserBankingId <> '' ";
                if (transType != null && !transType.isEmpty()) sSQL += strFilter;
                sWhere = sSQL;
                selectionArgs = null;
                if (bankAccount != null && !bankAccount.getAccountNumber().isEmpty()) {
                    sWhere = " FT.AutoBankAccountNumber = ? AND " + sWhere;
                    selectionArgs = new String[]{bankAccount.getAccountNumber()};
                }
                sWhere = sWhere.replace("@type", String.valueOf(reportFilter.getValue()));
                sSQL = String.format("SELECT FT.*,B.[MovementAmount],TA.AccountName as  ToAccountName,TA.AccountCategoryID as ToAccountCategoryID,IEC.DictionaryKey as DictionaryKey, \n" +
                        "  IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName, \n" +
                        "  A.AccountCategoryID as accountCategoryID,A.CurrencyCode as CurrencyCode,[A].[ExcludeReport] AS [ExcludeReportAccount],E.CurrencySymbol as CurrencySymbol, \n" +
                        "  IEC.ImageName as categoryIconName,(Case When (A.Inactive == 1 OR TA.Inactive == 1) THEN Cast(1 as BOOL) Else Cast(0 as BOOL) End ) as Inactive,  abs(B.MovementAmount)*IFNULL( E.FCAmount,1) as OCAmount\n" +
                        ", Bank.Logo AS FromBankLogoUrl        \n" +
                        "FROM FinanceTransaction FT \n" +
                        "       INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID And FT.AccountID = B.AccountID)\n" +
                        "       LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID \n" +
                        "       INNER JOIN Account A ON FT.AccountID = A.AccountID LEFT JOIN Account TA ON FT.ToAccountID=TA.AccountID  \n" +
                        "       LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode        LEFT JOIN Bank ON A.BankID = Bank.BankID Where %s   ORDER BY FT.TransactionDate DESC, B.BalanceID DESC  %s ",
                        sWhere, "");
                // danh sách ID các giao dịch của ngày cuối cùng đã có trong danh sách
                StringBuilder transIdLoad = new StringBuilder();
                FinanceTransaction itemTrans;
                // Walks back from the end of the list only while rows share the last day's key,
                // collecting IDs already emitted, so the reload below can skip them. It stops at
                // indexNewGroupDate, a count of transaction rows, not a list position.
                for (int i = mListFinanceTransaction.size() - 1; i >= indexNewGroupDate; i--) {
                    itemTrans = mListFinanceTransaction.get(i);
                    if (Integer.parseInt(sdf.format(itemTrans.getTransactionDate())) != currentYearMonthDay)
                        break;
                    transIdLoad.append(itemTrans.getTransactionID()).append(",");
                }
                mCursor = sqliteDatabase.rawQuery(sSQL, selectionArgs);
                sSQL = transIdLoad.toString();
                while (mCursor.moveToNext()) {
                    transaction = createTransaction(mCursor);
                    // Matching is a substring test on a comma-joined ID list, so an ID that is
                    // contained in a longer listed ID is also skipped.
                    if (sSQL.contains(transaction.getTransactionID())) continue;
                    if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue() || (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && transaction.getMovementAmount() > 0)) {
                        double totalIncome = lastGroup.getTotalIncome() + transaction.getOCAmount();
                        lastGroup.setHasIncome(true);
                        lastGroup.setTotalIncome(totalIncome);
                    } else if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() || (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && transaction.getMovementAmount() <= 0)) {
                        double totalExpense = lastGroup.getTotalExpense() + transaction.getOCAmount();
                        lastGroup.setHasExpense(true);
                        lastGroup.setTotalExpense(totalExpense);
                    }
                    transaction.setViewType(2);
                    mListFinanceTransaction.add(transaction);
                    if (lstTransactionInDay != null && !transaction.isInactive())
                        lstTransactionInDay.add(transaction);
                }
                mCursor.close();
                // lưu khối
                itemTrans = TransactionGroupV2.cloneObject(lastGroup);
                itemTrans.setViewType(3);
                if (mListFinanceTransaction.size() > 0) {
                    mListFinanceTransaction.get(mListFinanceTransaction.size() - 1).setFlag(true);
                }
                mListFinanceTransaction.add(itemTrans);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getListTransactionByTopWithBankingId");
        } finally {
            closeDatabase();
        }
        Logger2.log("txlog", "Tổng banking transactions:" + mListFinanceTransaction.size() + " lastdate:" + lastDate);
        return mListFinanceTransaction;
    }


    /**
     * Returns the account's transactions that have no category and are not of type 2, newest
     * first. Balance fields are joined for this account only, and null is returned when it has no
     * Balance row.
     */
    public ArrayList<FinanceTransaction> getAccountTransactionsBetween(String accountID, Date fromDate, Date toDate, SQLiteDatabase sqliteDatabase) {
        ArrayList<FinanceTransaction> list = new ArrayList<>();
        // An empty accountID or a closed database gives an empty list without querying.
        if (CommonUtils.isNullOrEmpty(accountID) || !sqliteDatabase.isOpen()) return list;
        String sFromDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(fromDate));
        // Both dates are truncated to midnight and the upper bound is exclusive, so transactions
        // on toDate itself are not included.
        String sToDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(toDate));
        try {
            String sSQL = "SELECT C.TransactionID, B.MovementAmount AS Amount,C.FCAmount, C.TransactionType, C.Description, C.TransactionDate , C.AccountID, C.ToAccountID, "
                    + "IFNULL(C.IncomeExpenseCategoryID,'') as IncomeExpenseCategoryID,"
                    + " A1.AccountName AS ToAccountName,A1.AccountCategoryID as toAccountCategoryID,"
                    + " A.AccountName AS AccountName,  A.AccountCategoryID,A.CurrencyCode as AccountCurrencyType, B.ClosingAmount, Cast(1 as Bit)as IsVisibleBalanceInfo FROM FinanceTransaction AS C"
                    + " LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID = ?)"
                    + " LEFT JOIN Account AS A ON C.AccountID = A.AccountID LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID"
                    + " Where (C.AccountID =? ) And IFNULL(C.IncomeExpenseCategoryID,'') ='' And C.TransactionType <> 2"
                    + " And "
                    + "  datetime(C.TransactionDate) >= '" + sFromDate + "'"
                    + " And  datetime(C.TransactionDate) < '" + sToDate + "' Order By C.TransactionDate DESC ";
            Cursor cursor = sqliteDatabase.rawQuery(sSQL, new String[]{accountID, accountID});
            while (cursor.moveToNext()) {
                FinanceTransaction item = createTransaction(cursor);
                list.add(item);
            }
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction excuteGetSavingAccountAdjustTransaction");
        }
        return list;
    }

}
