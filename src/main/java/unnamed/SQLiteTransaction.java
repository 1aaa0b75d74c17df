/*
 * Reads transactions from the local SQLite database and turns them into display lists.
 * loadAccountTransactions builds an account's list grouped by day with one date-range query. It
 * then re-queries the last day it reached, so that day is complete even when a row limit cut it
 * short. getTopTransactionsByBankingId and getIncomingTransfers each run a single query. Rows
 * become FinanceTransaction objects through the shared TransactionDao, except in
 * getIncomingTransfers, which maps columns itself. Each query method closes the connection in its
 * finally block, so an early return or an exception still releases it.
 */
package unnamed;
import android.content.Context;
import android.database.Cursor;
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

/**
 * Uses the helper's openDatabase, closeDatabase and sqliteDatabase; each method checks
 * sqliteDatabase for null right after openDatabase and returns its still-empty result in that
 * case.
 */
public class SQLiteTransaction extends FinanceDatabaseHelper {

    /**
     * Reads the transaction rows of the cursors into FinanceTransaction objects.
     */
    public final TransactionDao transactionDao;

    public SQLiteTransaction(Context context) {
        super(context);
        // createTransaction reads whatever row the cursor is on, so it is only called after a
        // successful moveToNext.
        transactionDao = new TransactionDao(context);
    }

    /**
     * Returns one flat list of day header rows (view type 3) and transaction rows (view type 4),
     * newest first. A header always comes just before its day's first transaction. hasChanged is true
     * when criticalTransactionId is among the rows read, or when the first query returns nothing.
     */
    public TransactionListResult loadAccountTransactions(String accountId, int limit,
                                                         Date fromDate, Date toDate,
                                                         Date valueDate,
                                                         String criticalTransactionId,
                                                         CommonEnum.TransactionFilterScope excludeReportType) {

          // rs.transactions points at this same list, so every row added below is already in the
          // result, including on the early return and the exception path.
          List<FinanceTransaction> lstTransaction = new ArrayList<>();
        TransactionListResult rs = new TransactionListResult();
        rs.transactions = lstTransaction;
        boolean isFound = false;
        try {
            // Tìm trong Top đầu tiên

            String where = String.format(" AND C.TransactionDate >='%s' AND C.TransactionDate < '%s' ",
                    CommonUtils.formatDateTime(CommonUtils.truncateToDay(fromDate)),
                    CommonUtils.formatDateTime(CommonUtils.getNextDay(toDate)));

            // valueDate keeps only days strictly before valueDate's day, even when toDate would
            // include later ones.
            if (valueDate != null) {
                where += String.format(" And  C.TransactionDate < '%s'  ", CommonUtils.formatDateTime(CommonUtils.truncateToDay(valueDate)));
            }

            where += "AND ((@type = 0) OR (@type = 1 AND (ExcludeReportAccount = 1 OR [C].[ExcludeReport] = 1)) OR (@type = 2 AND ExcludeReportAccount = 0 AND [C].[ExcludeReport] = 0))";

            where = where.replace("@type", String.valueOf(excludeReportType.getValue()));

            // The type filter above keeps every row for 0, only rows whose account or transaction
            // is excluded from reports for 1, and only rows where neither is excluded for 2. A
            // limit of zero or less drops the LIMIT clause, so the first pass reads the whole
            // range.
            String topLimit = limit > 0 ? " Limit " + limit : "";


         // The Balance row is joined for this account only, so MovementAmount and the balance
         // columns give this account's side of a transfer. OCAmount is the absolute movement times
         // the exchange rate, or times 1 when no rate row exists; a movement of -200 with FCAmount
         // 0.5 gives 100.
         String sqlTemplate = "SELECT  C.*,(Case When (A.Inactive == 1 OR A1.Inactive == 1) THEN Cast(1 as BOOL) Else Cast(0 as BOOL) End ) as Inactive, A1.CurrencyCode as ToCurrencyCode,B.OpeningAmount, B.MovementAmount," +
                       " F.IncomeExpenseCategoryName,F.DictionaryKey, F.IncomeExpenseCategoryID, B.ClosingAmount, F.IncomeExpenseCategoryType,F.ImageName as categoryIconName,A1.AccountName AS ToAccountName, " +
                       " A1.AccountCategoryID as accountCategoryID, A.AccountName AS AccountName,A.AccountCategoryID as accountCategoryID,A.CurrencyCode AS CurrencyCode,[A].[ExcludeReport] AS [ExcludeReportAccount],E.CurrencySymbol as CurrencySymbol, ABS ([B].[MovementAmount]) * IFNULL ([E].[FCAmount], 1) AS [OCAmount] "
                       + " FROM FinanceTransaction AS C LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID ='@accountID' )"
                       + " LEFT JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID LEFT JOIN Account AS A ON C.AccountID = A.AccountID "
                       + " LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID "
                       + " LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode "
                       + " WHERE (C.AccountID = '@accountID' OR C.ToAccountID = '@accountID' )"
                       + " @whereDateAndType"
                       + " ORDER BY C.TransactionDate DESC, B.BalanceID DESC"
                       + " @limit";

            // The account id is bound as a query argument at each of its three places
            String[] accountArgs = new String[]{accountId, accountId, accountId};
            // The three '?' take the account id in order: the Balance join, the source account and
            // the target account, which is why accountArgs holds it three times.
            String sqlStr = sqlTemplate.replace("'@accountID'", "?");
            sqlStr = sqlStr.replace("@whereDateAndType", where);
            sqlStr = sqlStr.replace("@limit", topLimit);

            openDatabase();
            if (sqliteDatabase == null)
                return rs;
            final Cursor cur = sqliteDatabase.rawQuery(sqlStr, accountArgs);
            FinanceTransaction account;
            int dateToCompare = 0;
            List<FinanceTransaction> tempList = null;
            // Formatting to yyyyMMdd and parsing to int gives one key per calendar day, so two
            // transactions at different times of the same day share a key.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            // dateGroup maps each day key to its header row; dateToCompare starts at 0, which no
            // parsed day equals, so the first row always opens a group.
            SparseArray<TransactionGroupV2> dateGroup = new SparseArray<>();
            // indexFirst ends up as the number of transaction rows read before the last header was
            // added. It is a row count, not a list position, because headers also take list slots;
            // it serves only as the lower bound of the backward scan below.
            int indexFirst = 0;
            String defaultCurrencyCode = UserSettings.getCurrencySymbol();
            int flagWhileCen = 0;
            while (cur.moveToNext()) {
                account = transactionDao.createTransaction(cur);
                // The match ignores case, and a null criticalTransactionId never matches.
                if (account.getTransactionID().equalsIgnoreCase(criticalTransactionId)) {
                    isFound = true;
                }
                int currentDate = Integer.parseInt(dateFormat.format(account.getTransactionDate()));
                boolean isEndList = false;

                // On a new day the list's current last row, the previous day's final transaction,
                // is flagged as the end of its day.
                if (currentDate != dateToCompare) {
                    if (lstTransaction.size() >0) {
                        lstTransaction.get(lstTransaction.size()-1 ).setFlag(true);
                    }

                    // The header takes its currency codes and transaction type from the day's
                    // first transaction and its symbol from the user settings.
                    TransactionGroupV2 rowGroup = new TransactionGroupV2();
                    rowGroup.setCurrencySymbol(defaultCurrencyCode);
                    rowGroup.setTransactionDate(account.getTransactionDate());
                    rowGroup.setViewType(3);
                    rowGroup.setCurrencyCode(account.getCurrencyCode());
                    rowGroup.setToCurrencyCode(account.getToCurrencyCode());
                    rowGroup.setTransactionType(account.getTransactionType());
                    int indexGroup = dateGroup.indexOfKey(currentDate);
                    // Only the first sight of a day creates its item list and stores the header;
                    // for a day already in dateGroup, the header built above is never added.
                    if (indexGroup < 0) {
                        dateToCompare = currentDate;
                        tempList = new ArrayList<>(); // List chứa các account giao dịch
                        dateGroup.put(dateToCompare, rowGroup); // Map tương ứng với mỗi ngày
                        isEndList = true;
                    } else {
                        dateToCompare = currentDate;
                    }
                }
                // Inactive rows, where the source or target account is inactive, stay out of the
                // header's item list but are still added to the flat list below.
                if (tempList != null) {
                    if (!account.isInactive()) {
                        tempList.add(account);
                    }
                }
                TransactionGroupV2 rowGroup = dateGroup.get(dateToCompare);
                if (rowGroup != null) {
                    // First pass: balance and transfer rows go to income when positive and to
                    // expense otherwise, and income counts only when positive, so an income row
                    // with a movement of zero or less matches neither branch. A transfer of +50
                    // adds 50 to totalIncome; one of -30 adds -30 to totalExpense, so the expense
                    // total keeps the movement's sign.
                    if ((account.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()
                            || account.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()
                            || account.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue())
                            && account.getMovementAmount() > 0) {
                        double newIncome = rowGroup.getTotalIncome() + account.getMovementAmount();
                        rowGroup.setHasIncome(true);
                        rowGroup.setTotalIncome(newIncome);
                    } else if (account.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                            || (account.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()
                            || account.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue())
                            && account.getMovementAmount() <= 0) {
                        double newIncome = rowGroup.getTotalExpense() + account.getMovementAmount();
                        rowGroup.setHasExpense(true);
                        rowGroup.setTotalExpense(newIncome);
                    }

                    // The header is inserted just before the day's first transaction, giving the
                    // header-then-rows order.
                    if (isEndList) {
                        rowGroup.setListItem(tempList);
                        lstTransaction.add(rowGroup);
                        //Vị trí đầu tiên của group transaction
                        indexFirst = flagWhileCen;
                    }
                }
                // flagWhileCen counts every transaction row of the first pass, active or not.
                flagWhileCen++;
                account.setViewType(4);
                lstTransaction.add(account);
            }

            cur.close();

            // An empty first query reports the entry as found. date then falls back to
            // valueDate, which may be null.
            if (lstTransaction.size() > 0) {
                // The last row is always a transaction and, with the descending sort, the oldest
                // one read.
                rs.date = (lstTransaction.get(lstTransaction.size()-1 ).getTransactionDate());
                NoOpLogger.log("jsmith", "lastdate_transaction: " +lstTransaction.get(lstTransaction.size()-1 ).getTransactionDate());
            } else {
                rs.date = (valueDate);
                isFound = true;
            }
            // Find in 2 group
            TransactionGroupV2 rowGroup = dateGroup.get(dateToCompare);
            // rowGroup is the last day's header and is non-null whenever the first pass read any
            // row, so this second pass runs even without a limit. Its where covers only that day,
            // from its start to the next day.
            if (rowGroup != null) {
                where = String.format(" AND ( C.TransactionDate >='%s' AND C.TransactionDate < '%s' ) ",
                        CommonUtils.formatDateTime(CommonUtils.truncateToDay(rowGroup.getTransactionDate())),
                        CommonUtils.formatDateTime(CommonUtils.getNextDay(rowGroup.getTransactionDate())));

                where += "AND ((@type = 0) OR (@type = 1 AND (ExcludeReportAccount = 1 OR [C].[ExcludeReport] = 1)) OR (@type = 2 AND ExcludeReportAccount = 0 AND [C].[ExcludeReport] = 0))";
                where = where.replace("@type", String.valueOf(excludeReportType.getValue()));

                sqlStr = sqlTemplate.replace("'@accountID'", "?");
                sqlStr = sqlStr.replace("@whereDateAndType", where);
                sqlStr = sqlStr.replace("@limit", "");
                StringBuilder strBuilder = new StringBuilder();
                // Walks back from the end, collecting the IDs of rows already listed for the last
                // day. It stops at the first row of another day or at indexFirst. The day's header
                // has the same date, so it is collected too.
                for (int i = lstTransaction.size() - 1; i >= indexFirst; i--) {
                    FinanceTransaction transaction = lstTransaction.get(i);
                    int currentDate = Integer.parseInt(dateFormat.format(transaction.getTransactionDate()));
                    if (currentDate != dateToCompare) {
                        break;
                    }
                    strBuilder.append(transaction.getTransactionID()).append(",");
                }
                // The template still has the same three placeholders, so the same accountArgs
                // apply.
                final Cursor curLoop = sqliteDatabase.rawQuery(sqlStr, accountArgs); // Query lại để load tiếp các giao dịch còn lại trong ngày, không lấy các giao dịch đã add rồi.
                String nextTransations =strBuilder.toString();
                while (curLoop.moveToNext()) {
                    account = transactionDao.createTransaction(curLoop);
                    if (account.getTransactionID().equalsIgnoreCase(criticalTransactionId)) {
                        isFound = true;
                    }
                    // A row is skipped when its ID appears in the comma-joined string, so only the
                    // rows the first pass did not reach are appended. With limit 3 and the first
                    // pass getting 2 rows of a 5-row last day, the other 3 are added here.
                    if (!nextTransations.contains(account.getTransactionID())) {
                        // In this pass income, expense, balance and transfer rows count toward the
                        // totals, with the sign of the balance or transfer movement deciding which.
                        if (account.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()
                                || ((account.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()
                                || account.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue())
                                && account.getMovementAmount() > 0)) {
                            double newIncome = rowGroup.getTotalIncome() + account.getMovementAmount();
                            rowGroup.setHasIncome(true);
                            rowGroup.setTotalIncome(newIncome);
                        } else if (account.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                                || ((account.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()
                                || account.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue())
                                && account.getMovementAmount() <= 0)) {
                            double newIncome = rowGroup.getTotalExpense() + account.getMovementAmount();
                            rowGroup.setHasExpense(true);
                            rowGroup.setTotalExpense(newIncome);
                        }
                        account.setViewType(4);
                        // The last day is the final group in the list, so appending at the end
                        // keeps its rows together.
                        lstTransaction.add(account);

                        // tempList is still the last day's list that was set on its header, so
                        // added active rows appear in that header's items as well.
                        if (tempList != null) {
                            if (!account.isInactive()) {
                                tempList.add(account);
                            }
                        }

                    }
                }
                curLoop.close();

                if (lstTransaction.size() > 0) {
                    // Marks the list's final row as the end of its day, as the first pass did for
                    // earlier days.
                    lstTransaction.get(lstTransaction.size() - 1).setFlag(true);
                }
            }

            rs.hasChanged = isFound;
            return rs;


        } catch (Exception ex) {
            // Rows collected so far stay in rs, and hasChanged reflects the matches seen before
            // the failure.
            CommonUtils.logException(ex, "SQLiteTransaction getListTransacTion");
            rs.hasChanged = isFound;
        } finally {
            closeDatabase();
        }
        return rs;
    }

    /**
     * Returns at most the five newest transactions that carry a non-empty AutoUserBankingId, each
     * as view type 2. The inner joins keep only transactions that have a Balance row for their own
     * account and an existing Account row. The logo comes from the Bank linked to that account.
     */
    public ArrayList<FinanceTransaction> getTopTransactionsByBankingId() {

        ArrayList<FinanceTransaction> lstTransaction = new ArrayList<FinanceTransaction>();
        long tickDateFilter = Calendar.getInstance().getTimeInMillis();

        try {

            // Both conditions are needed because an empty string is not NULL in SQL.
            String where = "AutoUserBankingId" + " IS NOT NULL" + " AND " + "AutoUserBankingId" + " <> ''";

            String queryTop = " Limit 5";

            String sqlStrTop = String.format(
                    "SELECT FT.*,B.[MovementAmount],TA.AccountName as  ToAccountName,TA.AccountCategoryID as ToAccountCategoryID,IEC.DictionaryKey as DictionaryKey, \n"
                    + "  IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName, \n"
                    + "  A.AccountCategoryID as accountCategoryID,A.CurrencyCode as CurrencyCode,[A].[ExcludeReport] AS [ExcludeReportAccount],E.CurrencySymbol as CurrencySymbol, \n"
                    + "  IEC.ImageName as categoryIconName,"
                    + "(Case When (A.Inactive == 1 OR TA.Inactive == 1) THEN Cast(1 as BOOL) Else Cast(0 as BOOL) End ) as Inactive, "
                    + " abs(B.MovementAmount)*IFNULL( E.FCAmount,1) as OCAmount\n"
                    + ", Bank.Logo AS FromBankLogoUrl        \n"
                    + "FROM FinanceTransaction FT \n"
                    + "       INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID And FT.AccountID = B.AccountID)\n"
                    + "       LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID \n"
                    + "       INNER JOIN Account A ON FT.AccountID = A.AccountID LEFT JOIN Account TA ON FT.ToAccountID=TA.AccountID  \n"
                    + "       LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode"
                    + "        LEFT JOIN Bank ON A.BankID = Bank.BankID Where %s   ORDER BY FT.TransactionDate DESC, B.BalanceID DESC  %s ",
                    where, queryTop);

            openDatabase();
            if (sqliteDatabase == null)
                return lstTransaction;

            // The query has no placeholders, so no arguments are bound.
            final Cursor curTop = sqliteDatabase.rawQuery(sqlStrTop, null);
            FinanceTransaction transactionItem;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            SparseArray<TransactionGroupV2> dateGroup = new SparseArray<>();
            String defaultCurrencyCode = UserSettings.getCurrencySymbol();
            while (curTop.moveToNext()) {
                transactionItem = transactionDao.createTransaction(curTop);
                transactionItem.setViewType(2);
                lstTransaction.add(transactionItem);
            }

            return lstTransaction;

        } catch (Exception e) {
            // On failure the rows read before the exception are returned.
            CommonUtils.logException(e, "SQLiteTransaction getListTransactionByTopWithBankingId");
        } finally {
            closeDatabase();
        }

        return lstTransaction;
    }



    /**
     * Lists transfers (TransactionType 2) into the given account, newest first. The range starts
     * at fromDate's day and ends before toDate's day begins, so toDate's own day is left out,
     * unlike loadAccountTransactions. An empty or null accountId returns an empty list without
     * querying.
     */
    public ArrayList<FinanceTransaction> getIncomingTransfers(String accountId, Date fromDate, Date toDate) {

        ArrayList<FinanceTransaction> listItem = new ArrayList<FinanceTransaction>();

        try {
            if (CommonUtils.isNullOrEmpty(accountId)) {
                return listItem;
            }

            // Balance is joined on TransactionID alone, and its ClosingAmount is renamed
            // CurrentBalance so it can be read apart from the FinanceTransaction columns.
            String sqlStr =
                    "Select C.*, B.ClosingAmount as CurrentBalance FROM FinanceTransaction AS C LEFT JOIN Balance AS B ON B.TransactionID = C.TransactionID  "

                            + " Where (C.ToAccountID=? And C.TransactionType=2 )"
                            + " And  "
                            + " datetime(C.TransactionDate) >= '" + CommonUtils.formatDateTime(CommonUtils.truncateToDay(fromDate)) + "' And  datetime(C.TransactionDate) < '" + CommonUtils.formatDateTime(CommonUtils.truncateToDay(toDate)) + "'" + " Order By C.TransactionDate DESC ";

            openDatabase();
            if (sqliteDatabase == null)
                return listItem;

            final Cursor cur = sqliteDatabase.rawQuery(sqlStr, new String[]{accountId});

            while (cur.moveToNext()) {

                // Columns are read by name from C.* plus CurrentBalance. getColumnIndex returns -1
                // for a column the result lacks, so the FCAmount and OCAmount reads below are
                // guarded.
                FinanceTransaction item = new FinanceTransaction();
                item.setTransactionID(cur.getString(cur.getColumnIndex("TransactionID")));
                item.setAccountID(cur.getString(cur.getColumnIndex("AccountID")));
                item.setToAccountID(cur.getString(cur.getColumnIndex("ToAccountID")));
                item.setAmount(cur.getDouble(cur.getColumnIndex("Amount")));
                item.setIncomeExpenseCategoryID(cur.getString(cur.getColumnIndex("IncomeExpenseCategoryID")));
                item.setTransactionType(cur.getInt(cur.getColumnIndex("TransactionType")));
                item.setClosingAmount(cur.getDouble(cur.getColumnIndex("CurrentBalance")));
                item.setTransactionDate(CommonUtils.parseDate(cur.getString(cur.getColumnIndex("TransactionDate"))));
                item.setDescription(cur.getString(cur.getColumnIndex("Description")));
                item.setRelatedPerson(cur.getString(cur.getColumnIndex("RelatedPerson")));
                item.setEventName(cur.getString(cur.getColumnIndex("EventName")));

                // These two are set only when the result has the column; otherwise the item keeps
                // whatever value FinanceTransaction starts with.
                if (cur.getColumnIndex("FCAmount") > -1) {
                    item.setFCAmount(cur.getDouble(cur.getColumnIndexOrThrow("FCAmount")));
                }
                if (cur.getColumnIndex("OCAmount") > -1) {
                    item.setOCAmount(cur.getDouble(cur.getColumnIndexOrThrow("OCAmount")));
                }
                item.setPayee(cur.getString(cur.getColumnIndex("Payee")));
                item.setGiver(cur.getString(cur.getColumnIndex("Giver")));
                item.setAutoUserBankingId(cur.getString(cur.getColumnIndex("AutoUserBankingId")));
                item.setAutoBankId(cur.getString(cur.getColumnIndex("AutoBankId")));
                item.setAutoBankCode(cur.getString(cur.getColumnIndex("AutoBankCode")));
                item.setAutoBankAccountNumber(cur.getString(cur.getColumnIndex("AutoBankAccountNumber")));
                item.setAutoBankAccountName(cur.getString(cur.getColumnIndex("AutoBankAccountName")));
                listItem.add(item);
            }

            cur.close();

        } catch (Exception e) {
            // Any exception is logged, and the items mapped up to that point are still returned.
            CommonUtils.logException(e, "SQLiteTransaction getSavingTranferTransaction");
        } finally {
            closeDatabase();
        }

        return listItem;
    }
}
