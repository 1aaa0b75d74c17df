package unnamed;

import android.database.Cursor;
import android.util.SparseArray;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TransactionGroupV2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Loads transactions for list display and budgets; each public method closes the database in its
 * finally block, so callers reopen it for the next query.
 */
public class TransactionDao extends FinanceDatabaseHelper {

    /**
     * Builds a flat list mixing day-summary rows (view type 3) and transaction rows (view type 4),
     * newest first; limit <= 0 means no row limit, and lastDate pages backward by excluding its
     * day and everything after it.
     */
    public TransactionListResult loadAccountTransactions(String accountId, int limit, Date startDate, Date endDate, Date lastDate, String selectedTransactionId) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        TransactionListResult result = new TransactionListResult();
        result.items = listTransaction;
        boolean flag = false;
        try {

            // The upper bound is the start of the day after endDate, so every transaction on
            // endDate itself is included.
            String dateFlag = String.format(" AND C.TransactionDate >='%s' AND C.TransactionDate < '%s' ",
                    CommonUtils.formatDateTime(CommonUtils.truncateToDay(startDate)),
                    CommonUtils.formatDateTime(CommonUtils.getNextDay(endDate)));
            if (lastDate != null) {
                // lastDate is truncated to midnight, so the next page starts strictly before the
                // day of the last loaded row; the rest of that day is loaded by the second query
                // below, not by paging.
                dateFlag += String.format(" And  C.TransactionDate < '%s'  ", CommonUtils.formatDateTime(CommonUtils.truncateToDay(lastDate)));
            }

            String limitWhere = "";
            if (limit > 0) {
                limitWhere = " Limit " + limit;
            }
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("SELECT  C.*,(Case When (A.Inactive == 1 OR A1.Inactive == 1) THEN Cast(1 as BOOL) Else Cast(0 as BOOL) End ) as Inactive, A1.CurrencyCode as ToCurrencyCode,B.OpeningAmount, B.MovementAmount, F.IncomeExpenseCategoryName,F.DictionaryKey, F.IncomeExpenseCategoryID, B.ClosingAmount, F.IncomeExpenseCategoryType,F.ImageName as categoryIconName,A1.AccountName AS ToAccountName, ");
            queryBuilder.append(" A1.AccountCategoryID as accountCategoryID, A.AccountName AS AccountName,A.AccountCategoryID as accountCategoryID,A.CurrencyCode AS CurrencyCode,[A].[ExcludeReport] AS [ExcludeReportAccount],E.CurrencySymbol as CurrencySymbol, ABS ([B].[MovementAmount]) * IFNULL ([E].[FCAmount], 1) AS [OCAmount] ");
            // Balance is joined on the requested account, so for a transfer the movement amount is
            // the one seen from this account's side.
            queryBuilder.append(" FROM FinanceTransaction AS C LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID = ? )");
            queryBuilder.append(" LEFT JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID LEFT JOIN Account AS A ON C.AccountID = A.AccountID ");
            queryBuilder.append(" LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID ");
            queryBuilder.append(" LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode ");
            queryBuilder.append(" WHERE (C.AccountID = ? OR C.ToAccountID = ? )");
            queryBuilder.append(" @whereDate");
            // BalanceID breaks ties between rows with the same timestamp so pages keep a stable
            // order.
            queryBuilder.append(" ORDER BY C.TransactionDate DESC, B.BalanceID DESC");
            queryBuilder.append(" @limit");
            String query = queryBuilder.toString()
                    .replace("@whereDate", dateFlag)
                    .replace("@limit", limitWhere);
            // The same id fills the Balance join and both sides of the WHERE clause, so incoming
            // and outgoing transfers are both listed.
            String[] accountArgs = new String[]{accountId, accountId, accountId};

            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(query, accountArgs);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                FinanceTransaction itemEntity;
                SparseArray<TransactionGroupV2> listGroupTran = new SparseArray<>();

                // Zero never matches a yyyyMMdd value, so the first row always opens a new day
                // group.
                int dayOld = 0;
                ArrayList<FinanceTransaction> listBackUp = null;
                String currencySymbol = UserSettings.getCurrencySymbol();
                int index = 0;
                int indexStartGroup = 0;
                while (cursor.moveToNext()) {
                    itemEntity = createTransaction(cursor);
                    if (itemEntity.getTransactionID().equalsIgnoreCase(selectedTransactionId)) {
                        flag = true;
                    }
                    // A day as an integer, e.g. 2024-03-05 becomes 20240305, used as the group
                    // key.
                    int day = Integer.parseInt(sdf.format(itemEntity.getTransactionDate()));
                    boolean flagUpdate = false;
                    if (day != dayOld) {
                        if (listTransaction.size() > 0) {
                            // Marks the last row of the previous day so the view can draw the
                            // group's end.
                            listTransaction.get(listTransaction.size() - 1).setFlag(true);
                        }
                        //add row summary
                        TransactionGroupV2 groupDateEntity = new TransactionGroupV2();
                        groupDateEntity.setCurrencySymbol(currencySymbol);
                        groupDateEntity.setTransactionDate(itemEntity.getTransactionDate());
                        groupDateEntity.setViewType(3);
                        groupDateEntity.setCurrencyCode(itemEntity.getCurrencyCode());
                        groupDateEntity.setToCurrencyCode(itemEntity.getToCurrencyCode());
                        groupDateEntity.setTransactionType(itemEntity.getTransactionType());
                        //add key
                        if (listGroupTran.indexOfKey(day) < 0) {
                            listBackUp = new ArrayList<>();
                            listGroupTran.put(day, groupDateEntity);
                            flagUpdate = true;
                        }
                        dayOld = day;
                    }
                    // Inactive transactions still appear in the list but are left out of the
                    // group's item list.
                    if (listBackUp != null && !itemEntity.isInactive()) {
                        listBackUp.add(itemEntity);
                    }
                    TransactionGroupV2 groupTemp = listGroupTran.get(dayOld);
                    if (groupTemp != null) {
                        if (itemEntity.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()
                                || itemEntity.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && itemEntity.getMovementAmount() > 0) {
                            double totalIncome = groupTemp.getTotalIncome() + itemEntity.getMovementAmount();
                            groupTemp.setHasIncome(true);
                            groupTemp.setTotalIncome(totalIncome);
                        } else if (itemEntity.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                                || itemEntity.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && itemEntity.getMovementAmount() <= 0) {
                            // Expense totals add movement amounts as they are, so they accumulate
                            // as negative or zero values.
                            double totalIncome = groupTemp.getTotalExpense() + itemEntity.getMovementAmount();
                            groupTemp.setHasExpense(true);
                            groupTemp.setTotalExpense(totalIncome);
                        }
                        // The summary row is inserted before the day's first transaction, after
                        // its totals include that transaction.
                        if (flagUpdate) {
                            groupTemp.setListItem(listBackUp);
                            listTransaction.add(groupTemp);
                            // index counts only transaction rows, not summary rows, so it is lower
                            // than the real position of the group in listTransaction.
                            indexStartGroup = index;
                        }
                    }
                    itemEntity.setViewType(4);
                    listTransaction.add(itemEntity);
                    index++;
                }
                cursor.close();


                if (listTransaction.size() > 0) {
                    // With a limit, this date feeds the next call's lastDate to continue paging.
                    result.lastDate = listTransaction.get(listTransaction.size() - 1).getTransactionDate();
                    Logger2.log("devuser", "lastdate_transaction: " + listTransaction.get(listTransaction.size() - 1).getTransactionDate());
                } else {
                    result.lastDate = lastDate;
                    // With nothing loaded there is nothing further to look for, so the caller sees
                    // selectedFound as true.
                    flag = true;
                }
                // the last day group may continue past the limit, so load the rest of that day
                TransactionGroupV2 lastGroupTran = listGroupTran.get(dayOld);
                // The limit can cut the oldest day in half; this reloads that whole day and
                // appends the rows not yet shown.
                if (null != lastGroupTran) {
                    String dateLastTran = String.format(" AND ( C.TransactionDate >='%s' AND C.TransactionDate < '%s' ) ",
                            CommonUtils.formatDateTime(CommonUtils.truncateToDay(lastGroupTran.getTransactionDate())), CommonUtils.formatDateTime(CommonUtils.getNextDay(lastGroupTran.getTransactionDate())));
                    String queryLastGroupTran = queryBuilder.toString()
                            .replace("@whereDate", dateLastTran)
                            .replace("@limit", "");

                    // append id transaction
                    StringBuilder stringBuilder = new StringBuilder();
                    FinanceTransaction itemTran;
                    // Walks back from the end while rows fall on the oldest day, collecting their
                    // ids to skip duplicates.
                    for (int idx = listTransaction.size() - 1; idx >= indexStartGroup; idx--) {
                        itemTran = listTransaction.get(idx);
                        int day = Integer.parseInt(sdf.format(itemTran.getTransactionDate()));
                        if (day != dayOld) break;
                        stringBuilder.append(itemTran.getTransactionID()).append(",");
                    }

                    cursor = sqliteDatabase.rawQuery(queryLastGroupTran, accountArgs);
                    while (cursor.moveToNext()) {
                        itemEntity = createTransaction(cursor);
                        if (itemEntity.getTransactionID().equalsIgnoreCase(selectedTransactionId)) {
                            flag = true;
                        }
                        // A substring test on the comma-joined ids, so an id that is contained in
                        // another loaded id is also skipped.
                        if (stringBuilder.toString().contains(itemEntity.getTransactionID())) {
                            continue;
                        }

                        if (itemEntity.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()
                                || itemEntity.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && itemEntity.getMovementAmount() > 0) {
                            double totalIncome = lastGroupTran.getTotalIncome() + itemEntity.getMovementAmount();
                            lastGroupTran.setHasIncome(true);
                            lastGroupTran.setTotalIncome(totalIncome);
                        } else if (itemEntity.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                                || itemEntity.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && itemEntity.getMovementAmount() <= 0) {
                            double totalIncome = lastGroupTran.getTotalExpense() + itemEntity.getMovementAmount();
                            lastGroupTran.setHasExpense(true);
                            lastGroupTran.setTotalExpense(totalIncome);
                        }
                        itemEntity.setViewType(4);
                        listTransaction.add(itemEntity);
                        // Rows are added to the list even when no group buffer exists; only the
                        // group's item list is skipped.
                        if (listBackUp == null) continue;
                        if (!itemEntity.isInactive()) {
                            listBackUp.add(itemEntity);
                        }

                    }
                    cursor.close();
                    if (listTransaction.size() > 0) {
                        // The final row closes the last group, which may now be a row added by the
                        // second query.
                        listTransaction.get(listTransaction.size() - 1).setFlag(true);
                    }
                }
                // selectedFound is true if selectedTransactionId appeared in either query,
                // including rows skipped as duplicates.
                result.selectedFound = flag;
                return result;
            }
        } catch (Exception ex) {
            // On failure the partly filled list is still returned, and selectedFound keeps
            // whatever was seen before the error.
            CommonUtils.logException(ex, "SQLiteTransaction getListTransacTion");
        } finally {
            closeDatabase();
        }
        result.selectedFound = flag;
        return result;
    }

    /**
     * Returns the expense-side transactions counted toward a budget within its execution period; a
     * null budget or one without an id gives an empty list.
     */
    public ArrayList<FinanceTransaction> getBudgetTransactions(Budget item) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        if (item == null || CommonUtils.isNullOrEmpty(item.getBudgetID())) {
            closeDatabase();
            return listTransaction;
        }
        try {
            // Counts expenses (type 0) and BALANCE rows with a negative movement, and leaves out
            // the categories whose dictionary keys are 57 to 60.
            String query = String.format(""
                    + "SELECT C.TransactionID as TransactionID, C.ImageAttachName as ImageAttachName,"
                    + " B.MovementAmount AS Amount,B.MovementAmount AS MovementAmount,C.FCAmount as FCAmount,"
                    + "C.RelatedPerson, C.EventName,C.Payee,C.Giver,C.TransactionType as TransactionType, C.Description as Description, C.TransactionDate as TransactionDate , C.AccountID as AccountID, C.ToAccountID as ToAccountID,"
                    + "'' as ToAccountName, F.IncomeExpenseCategoryName as IncomeExpenseCategoryName,"
                    + " F.DictionaryKey as DictionaryKey, F.IncomeExpenseCategoryID as IncomeExpenseCategoryID, B.ClosingAmount as ClosingAmount,"
                    + " F.IncomeExpenseCategoryType as IncomeExpenseCategoryType,"
                    + " F.ImageName as categoryIconName,"
                    + " A.AccountName AS AccountName,A.AccountCategoryID as accountCategoryID,'' as ToCurrencyCode,A.CurrencyCode AS CurrencyCode,A.CurrencyCode as AccountCurrencyType,E.CurrencySymbol as CurrencySymbol, "
                    + "B.ClosingAmount,"
                    + "(IFNULL( B.MovementAmount,0)"
                    + "* IFNULL(E.FCAmount,1)) as OCAmount "
                    + "FROM FinanceTransaction AS C "
                    + "LEFT JOIN Balance AS B "
                    + "ON (B.TransactionID = C.TransactionID "
                    + "AND B.AccountID = C.AccountID) "
                    + "LEFT JOIN IncomeExpenseCategory AS F "
                    + "ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID "

                    + "LEFT JOIN Account AS A "
                    + "ON C.AccountID = A.AccountID "

                    + "LEFT JOIN ExchangeRate E ON A.CurrencyCode= E.MainCurrency "
                    + "WHERE "
                    + " C.TransactionDate >='%s' And  "
                    + " C.TransactionDate <'%s' and (C.TransactionType =0 Or (C.TransactionType = 3 AND B.MovementAmount < 0)) "
                    + " %s %s and IFNULL(F.DictionaryKey,0) not in (57,58,59,60) Order by C.TransactionDate DESC ",

                    CommonUtils.formatDateTime(item.getStartDateExecute()), CommonUtils.formatDateTime(item.getEndDateExecute()),
                    CommonUtils.isNullOrEmpty(item.getListExpenseCategoryID()) ? " And IFNULL(C.IncomeExpenseCategoryID,'')<>'' " : "  And C.IncomeExpenseCategoryID In (" + CommonUtils.buildSqlInList(item.getListExpenseCategoryID()) + ")",
                    CommonUtils.isNullOrEmpty(item.getListAccountID()) ? "" : "  And C.AccountID In (" + CommonUtils.buildSqlInList(item.getListAccountID()) + ")");
            // Unlike the account query, this method opens the database itself before running its
            // query.
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    listTransaction.add(createTransaction(cursor));
                }
                cursor.close();

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getListTransacTion");
        } finally {
            closeDatabase();
        }
        return listTransaction;
    }

}
