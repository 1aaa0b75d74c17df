package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.Balance;
import com.cyretro.finance.model.DebitItem;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.DictionaryObject;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TransactionGroupV2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TransactionDao extends BaseDao {
    public static ArrayList<Account> accounts;
    public static ArrayList<Balance> balances;
    public SqliteAccountDao accountDao;
    public UploadQueueDao giverRepository;
    public BalanceDatabase detailPresenter;
    public SqliteReport sqliteReport;
    public JsonParser jsonSerializer = new JsonParser();

    public TransactionDao(Context context) {
        super(context);
    }

    public Locale locale = new Locale("en", "US");

    /**
     * Queues the update for upload only if the local update succeeded. Exceptions are logged and
     * reported as false.
     */
    public boolean updateTransaction(FinanceTransaction transaction) {
        boolean result = false;
        try {
            result = updateTransaction(transaction, sqliteDatabase);
            if (result) {
                result = postTransactionToUploadQueue(transaction, "UPDATE", false, sqliteDatabase);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction  PostUpdateTransaction");
        }
        return result;
    }


    /**
     * Reschedules debt or loan reminders. When the transaction is non-null, this runs only if it
     * has a debit date. Existing notifications of the same kind are deleted first, so rescheduling
     * does not leave duplicates.
     */
    private void buildNotifyDebit(FinanceTransaction transaction) {
        try {
            if (transaction == null || transaction.getDebitDate() != null) {
                if (sqliteReport == null) sqliteReport = new SqliteReport(appContext);
                boolean isChoVay = resolveIncreaseFlag(transaction, false);
                deleteDebitNotifications(isChoVay);
                List<String> ls = getRelatedPersonsWithNonZeroTotal(getDebtLoanReportEntities(isChoVay, sqliteReport));
                List<DebtLoanReportEntity> lado = sqliteReport.getUpcomingDebtLoans(ls, isChoVay);
                if (lado != null && lado.size() > 0) {
                    HashMap<String, List<Date>> mapDate = groupDebtLoanDatesByDay(lado);
                    Calendar c1 = Calendar.getInstance();
                    Calendar c2 = (Calendar) c1.clone();
                    boolean flagList = false;
                    for (DebtLoanReportEntity item : lado) {
                        DebitItem debitItem = new DebitItem();
                        debitItem.setChoVay(isChoVay);
                        debitItem.setDate(item.getDebitDate());
                        debitItem.setRelatePerson(item.getRelatedPerson());
                        c2.setTime(item.getDebitDate());
                        // A reminder fires at 08:30 on the debit date. Dates whose 08:30 time is
                        // already now or in the past are skipped.
                        c2.set(Calendar.HOUR_OF_DAY, 8);
                        c2.set(Calendar.MINUTE, 30);
                        c2.set(Calendar.SECOND, 0);
                        c2.set(Calendar.MILLISECOND, 0);

                        if (c2.compareTo(c1) <= 0) continue;
                        // Entries that share a date and statement type in mapDate are scheduled
                        // once, carrying the full list of dates. The flag blocks the rest of that
                        // run, and it is reset only when an entry not found in the map is
                        // scheduled.
                        if (mapDate.containsKey(item.getDebitDate() + "_" + item.getDebitStatementType())) {
                            if (!flagList) {
                                flagList = true;
                                debitItem.setLstDates(mapDate.get(item.getDebitDate() + "_" + item.getDebitStatementType()));
                                DebitCodeManager.scheduleDebitNotification(appContext, debitItem);
                            }
                        } else {
                            DebitCodeManager.scheduleDebitNotification(appContext, debitItem);
                            flagList = false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailModelV2 buildNotifyDebit");
        }
    }

    /**
     * Returns the first Type 1 dictionary row with this name, or null if the name is empty, the
     * database is closed, there is no match, or an error occurs.
     */
    public DictionaryObject getDictionaryByName(String name, SQLiteDatabase db) {
        DictionaryObject item = null;
        try {
            if (db.isOpen()) {
                if (!CommonUtils.isNullOrEmpty(name)) {
                    String sql = " Select * from DictionaryObject where Type =1 and Name = ? ";
                    Cursor cursor = db.rawQuery(sql, new String[]{name});

                    while (cursor.moveToNext()) {
                        item = new DictionaryObject();
                        item.setID(cursor.getString(cursor.getColumnIndex("ID")));
                        item.setName(cursor.getString(cursor.getColumnIndex("Name")));
                        item.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                        break;
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getCloseEventByEventName");
        }
        return item;
    }

    /**
     * Same as lookup by name but matches on ID. It returns null in the same cases.
     */
    public DictionaryObject getDictionaryById(String id, SQLiteDatabase db) {
        DictionaryObject item = null;
        try {
            if (db.isOpen()) {
                if (!CommonUtils.isNullOrEmpty(id)) {
                    String sql = " Select * from DictionaryObject where Type =1 and ID = ? ";
                    Cursor cursor = db.rawQuery(sql, new String[]{id});

                    while (cursor.moveToNext()) {
                        item = new DictionaryObject();
                        item.setID(cursor.getString(cursor.getColumnIndex("ID")));
                        item.setName(cursor.getString(cursor.getColumnIndex("Name")));
                        item.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                        break;
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getCloseEventByEventName");
        }
        return item;
    }

    /**
     * Builds a flat list for display. Each day has a header group, its transaction rows and a
     * footer copy of the group. Any exception is logged and the rows built so far are returned,
     * and the database is always closed in the finally block.
     */
    public ArrayList<FinanceTransaction> getTransactionList(int pageSize, Date firstLastDate, Date fromDate, Date toDate, CommonEnum.ExcludeReportType excludeReportType) {
        ArrayList<FinanceTransaction> lstResult = new ArrayList<>();
        long timeStamp = Calendar.getInstance().getTimeInMillis();
        try {
            // The range runs from the start of fromDate up to, but not including, the start of the
            // day after toDate, so all of toDate is included. With firstLastDate set, only rows
            // before that day are kept; this lets the next page continue after the days already
            // loaded.
            String sqlSelection = String.format(" FT.TransactionDate >='%s' AND FT.TransactionDate < '%s' ", CommonUtils.formatDateTime(CommonUtils.truncateToDay(fromDate)), CommonUtils.formatDateTime(CommonUtils.getNextDay(toDate)));
            if (firstLastDate != null) {
                sqlSelection += String.format(" And  FT.TransactionDate < '%s'  ", CommonUtils.formatDateTime(CommonUtils.truncateToDay(firstLastDate)));
            }
            sqlSelection += "AND ((@type = 0) OR (@type = 1 AND (ExcludeReportAccount = 1 OR [FT].[ExcludeReport] = 1)) OR (@type = 2 AND ExcludeReportAccount = 0 AND [FT].[ExcludeReport] = 0))";
            // The @type placeholder is replaced by the enum value. A value of 0 keeps all rows, 1
            // keeps only rows excluded from reports by account or transaction, and 2 keeps only
            // rows excluded by neither.
            sqlSelection = sqlSelection.replace("@type", String.valueOf(excludeReportType.getValue()));
            String strSQL = "SELECT FT.*,B.[MovementAmount],TA.AccountName as  ToAccountName," +
                    "TA.AccountCategoryID as ToAccountCategoryID,IEC.DictionaryKey as DictionaryKey, \n" +
                    "  IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName, \n" +
                    "  A.AccountCategoryID as accountCategoryID," +
                    "A.CurrencyCode as CurrencyCode,[A].[ExcludeReport] AS [ExcludeReportAccount],E.CurrencySymbol as CurrencySymbol, \n" +
                    "  IEC.ImageName as categoryIconName,(Case When (A.Inactive == 1 OR TA.Inactive == 1) " +
                    "THEN Cast(1 as BOOL) Else Cast(0 as BOOL) End ) as Inactive,  abs(B.MovementAmount)*IFNULL( E.FCAmount,1) as " +
                    "OCAmount\n" +
                    "       \n" +
                    "FROM FinanceTransaction FT \n" +
                    "       INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID And FT.AccountID = B.AccountID)\n" +
                    "       LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID \n" +
                    "       INNER JOIN Account A ON FT.AccountID = A.AccountID LEFT JOIN Account TA ON FT.ToAccountID=TA.AccountID  \n" +
                    "       LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  Where %s   ORDER BY FT.TransactionDate DESC, B.BalanceID DESC  %s ";


            // A pageSize of zero or less adds no LIMIT, so every row in the range is returned.
            strSQL = String.format(strSQL, sqlSelection, (pageSize > 0 ? (" Limit " + pageSize) : ""));
            openDatabase();
            // If the database could not be opened, the result is an empty list.
            if (sqliteDatabase == null) {
                return lstResult;
            }
            Cursor cursor = null;
            cursor = sqliteDatabase.rawQuery(strSQL, null);

            FinanceTransaction item;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            int trDate = 0;
            SparseArray<TransactionGroupV2> mapHeader = new SparseArray<>();
            int index = 0;
            int positionAddHeader = 0;
            List<FinanceTransaction> lst = null;
            TransactionGroupV2 header = null;
            String currencySymbol = UserSettings.getCurrencySymbol();
            boolean isCreate = false;
            while (cursor.moveToNext()) {
                item = createTransaction(cursor);
                // The day key is the date written as yyyyMMdd and read as an int, for example
                // 20240315, so rows on the same calendar day share one key.
                int key = Integer.parseInt(sdf.format(item.getTransactionDate()));
                isCreate = false;
                // A change of day key closes the previous day. If a group exists for it, a footer
                // copy is added with view type 3 after that day's rows, and the last row is
                // flagged so callers can find the group end without another pass. With the
                // starting key of 0, no footer is added before the first day.
                if (key != trDate) {
                    TransactionGroupV2 footer = mapHeader.get(trDate);
                    if (footer != null) {
                        FinanceTransaction objFooter = TransactionGroupV2.cloneObject(footer);
                        objFooter.setViewType(3);
                        if (lstResult.size() > 0) {
                            lstResult.get(lstResult.size() - 1).setFlag(true);// Add cờ để khỏi phải loop 1 lần nữa
                        }
                        lstResult.add(objFooter);
                    }
                    trDate = key;
                    header = new TransactionGroupV2();
                    header.setCurrencySymbol(currencySymbol);
                    header.setTransactionDate(item.getTransactionDate());
                    header.setViewType(1);
                    // A group is created only for a day key that has not been seen yet. Rows are
                    // sorted by date descending, so each day arrives as one run of rows.
                    if (mapHeader.indexOfKey(key) < 0) {
                        isCreate = true;
                        positionAddHeader = index;
                        lst = new ArrayList<>();
                        mapHeader.put(key, header);
                    }
                }

                // Rows marked inactive (an inactive account or target account) still appear in the
                // flat list and still count in the totals, but are left out of the group's item
                // list.
                if (lst != null && !item.isInactive()) {
                    lst.add(item);
                }
                TransactionGroupV2 headerGroup = mapHeader.get(trDate);
                if (headerGroup != null) {
                    // Income rows and BALANCE rows with a positive movement add to the day's
                    // income. Expense rows and BALANCE rows with zero or negative movement add to
                    // its expense. OCAmount is abs(MovementAmount) times FCAmount, or times 1 when
                    // no exchange rate row matches. For example, a movement of -50 at a rate of 2
                    // adds 100 to expense.
                    if (item.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()
                            || (item.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && item.getMovementAmount() > 0)) {
                        double total = headerGroup.getTotalIncome();
                        total += item.getOCAmount();
                        headerGroup.setHasIncome(true);
                        headerGroup.setTotalIncome(total);
                    } else if (item.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                            || (item.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && item.getMovementAmount() <= 0)) {
                        double total = headerGroup.getTotalExpense();
                        total += item.getOCAmount();
                        headerGroup.setHasExpense(true);
                        headerGroup.setTotalExpense(total);
                    }

                    // On the first row of a new day, the header (view type 1) goes into the list
                    // before that row, so each group reads header, rows (view type 2), footer.
                    if (isCreate) {
                        headerGroup.setListItem(lst);
                        lstResult.add(headerGroup);
                        positionAddHeader = index;
                    }
                }

                item.setViewType(2);
                lstResult.add(item);
                index += 1;
                isCreate = false;
            }
            cursor.close();
            long timeStamp2 = Calendar.getInstance().getTimeInMillis();
            Logger2.debug("Time hafl", String.valueOf(timeStamp2 - timeStamp));
            TransactionGroupV2 footer = mapHeader.get(trDate);
            // The page limit can cut the last day short. This second query reloads that whole day
            // with no limit, so the last group shows all of its rows and its footer totals cover
            // the full day.
            if (footer != null) {
                // Load the rest of the last day that the page limit cut off, skipping rows already in the list
                String strSQL2 = "SELECT FT.*,B.[MovementAmount],TA.AccountName as  ToAccountName," +
                        "TA.AccountCategoryID as ToAccountCategoryID,IEC.DictionaryKey as DictionaryKey, \n" +
                        "  IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName, \n" +
                        "  A.AccountCategoryID as accountCategoryID," +
                        "A.CurrencyCode as CurrencyCode,[A].[ExcludeReport] AS [ExcludeReportAccount],E.CurrencySymbol as CurrencySymbol, \n" +
                        "  IEC.ImageName as categoryIconName,(Case When (A.Inactive == 1 OR TA.Inactive == 1) " +
                        "THEN Cast(1 as BOOL) Else Cast(0 as BOOL) End ) as Inactive,  abs(B.MovementAmount)*IFNULL( E.FCAmount,1) as " +
                        "OCAmount\n" +
                        "       \n" +
                        "FROM FinanceTransaction FT \n" +
                        "       INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID And FT.AccountID = B.AccountID)\n" +
                        "       LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID \n" +
                        "       INNER JOIN Account A ON FT.AccountID = A.AccountID LEFT JOIN Account TA ON FT.ToAccountID=TA.AccountID  \n" +
                        "       LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  Where %s   ORDER BY FT.TransactionDate DESC, B.BalanceID DESC  %s ";
                String sqlSelection2 = String.format(" FT.TransactionDate >='%s' AND FT.TransactionDate < '%s' ", CommonUtils.formatDateTime(CommonUtils.truncateToDay(footer.getTransactionDate())), CommonUtils.formatDateTime(CommonUtils.getNextDay(footer.getTransactionDate())));
                sqlSelection2 += "AND ((@type = 0) OR (@type = 1 AND (ExcludeReportAccount = 1 OR [FT].[ExcludeReport] = 1)) OR (@type = 2 AND ExcludeReportAccount = 0 AND [FT].[ExcludeReport] = 0))";
                sqlSelection2 = sqlSelection2.replace("@type", String.valueOf(excludeReportType.getValue()));
                strSQL2 = String.format(strSQL2, sqlSelection2, "");
                StringBuilder lstExcludeId = new StringBuilder();
                // Walks back from the end of the list only to the start of the last day's rows and
                // stops at the first row from another day, so only that day's IDs are collected.
                // The IDs are joined with trailing commas, and the skip check below is a substring
                // match on that text.
                for (int i = lstResult.size() - 1; i >= positionAddHeader; i--) {
                    FinanceTransaction obj = lstResult.get(i);
                    if (Integer.parseInt(sdf.format(obj.getTransactionDate())) == trDate) {
                        lstExcludeId.append(obj.getTransactionID());
                        lstExcludeId.append(",");
                    } else {
                        break;
                    }
                }
                Cursor cursor2 = sqliteDatabase.rawQuery(strSQL2, null);
                while (cursor2.moveToNext()) {
                    item = createTransaction(cursor2);
                    // A row already shown from the first query is skipped so it is neither added
                    // twice nor counted twice in the day totals.
                    if (lstExcludeId.toString().contains(item.getTransactionID())) {
                        continue;
                    }
                    if (item.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()
                            || (item.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && item.getMovementAmount() > 0)) {
                        double total = footer.getTotalIncome();
                        total += item.getOCAmount();
                        footer.setHasIncome(true);
                        footer.setTotalIncome(total);
                    } else if (item.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                            || (item.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && item.getMovementAmount() <= 0)) {
                        double total = footer.getTotalExpense();
                        total += item.getOCAmount();
                        footer.setHasExpense(true);
                        footer.setTotalExpense(total);
                    }
                    item.setViewType(2);
                    lstResult.add(item);
                    if (lst != null && !item.isInactive()) {
                        lst.add(item);
                    }
                }
                cursor2.close();
                if (lstResult.size() > 0) {
                    lstResult.get(lstResult.size() - 1).setFlag(true);
                }
                FinanceTransaction objFooter = TransactionGroupV2.cloneObject(footer);
                objFooter.setViewType(3);
                lstResult.add(objFooter);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListTransacTion");
        } finally {
            closeDatabase();
        }
        Logger2.info("tdcong", "Tổng :" + lstResult.size() + "lastdate" + firstLastDate);
        return lstResult;
    }

}
