/*
 * Reads and writes finance records in SQLite, turning FinanceTransaction rows joined with Balance,
 * Account, category and exchange-rate data into FinanceTransaction objects through
 * createTransaction. Readers return plain lists or flat day-grouped lists whose header, item and
 * footer rows differ by viewType. Paged readers reload the last day so a page limit does not split
 * it. Writers mostly wrap their work in one database transaction, route row changes through
 * postTransaction and record them with postTransactionToUploadQueue before a local broadcast. The
 * static accounts and balances lists are shared working state for saving downloaded transactions,
 * and debt reminders are rebuilt on worker threads.
 */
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
import android.content.ContentValues;
import com.cyretro.finance.model.MoneyIncomeExpenseEntity;
import java.util.Iterator;
import java.util.UUID;
import android.text.TextUtils;
import com.cyretro.finance.model.Budget;
import com.google.gson.Gson;
import com.cyretro.finance.model.DictionaryObjectSerializer;
import com.cyretro.finance.model.FinanceTransactionSerializer;
import com.cyretro.finance.model.WithPerson;
import com.cyretro.finance.model.UploadQueue;
import android.content.Intent;
import com.cyretro.finance.model.ObjectSuggestionAmount;
import vn.com.cyretro.misafinancialbook.MISAApplication;
import com.cyretro.finance.model.DebitCodeObject;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.TransactionParamToSave;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.GsonBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Relies on BaseDao for the shared sqliteDatabase handle, appContext, openDatabase and
 * closeDatabase. Methods that take their own SQLiteDatabase argument mostly work on the caller's
 * handle and leave opening, closing and committing to the caller.
 */
public class TransactionDao extends BaseDao {
    /**
     * Shared by every instance. saveTransactionsFromServer and
     * saveTransactionsFromServerForAccount reload it through getAllAccounts, and
     * isDifferentCurrency reads it to find the currency code of each side of a transfer.
     */
    public static ArrayList<Account> accounts;
    /**
     * Pending Balance objects shared by every instance. addBalanceForTransaction appends to it and
     * getFirstBalanceBeforeDate scans it from the end. The save-from-server methods insert its
     * entries and then set it to null. While it is null, getFirstBalanceBeforeDate returns null,
     * so addBalanceForTransaction reports false without touching it.
     */
    public static ArrayList<Balance> balances;
    /**
     * Created lazily by getEventRepository, which copies the current sqliteDatabase into it once;
     * a later change of this DAO's handle is not copied.
     */
    public SqliteAccountDao accountDao;
    /**
     * Created lazily by getGiverRepository and bound to the handle current at that moment; every
     * upload-queue read and write in this class goes through it.
     */
    public UploadQueueDao giverRepository;
    /**
     * Created lazily by getPayeeRepository; it adds, deletes and inserts the Balance rows that
     * accompany each transaction row.
     */
    public BalanceDatabase detailPresenter;
    /**
     * Created on first use inside buildNotifyDebit and kept, so later reminder rebuilds reuse the
     * same report helper.
     */
    public SqliteReport sqliteReport;
    /**
     * Plain Gson used when rewriting queued JSON; transactionToJson and eventToJson build their
     * own Gson with custom serializers instead.
     */
    public Gson jsonSerializer = new Gson();

    public TransactionDao(Context context) {
        super(context);
    }

    public Locale locale = new Locale("en", "US");

    /**
     * Writes the object's columns over the stored row through updateTransaction(transaction,
     * sqliteDatabase) and, only when a row matched, queues an UPDATE. It neither opens the
     * database nor starts a database transaction, so sqliteDatabase must already be open and the
     * caller owns any commit. With a null handle the isOpen call throws; the exception is logged
     * and false comes back. Balance rows are not touched, so a change that moves money should go
     * through the overload taking old and new transactions.
     */
    public boolean updateTransaction(FinanceTransaction transaction) {
        boolean result = false;
        try {
            result = updateTransaction(transaction, sqliteDatabase);
            if (result) {
                // The queue result becomes the return value, so a failed queue write reports false
                // even though the row has already been rewritten.
                result = postTransactionToUploadQueue(transaction, "UPDATE", false, sqliteDatabase);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction  PostUpdateTransaction");
        }
        return result;
    }


    /**
     * Rebuilds the scheduled debt reminders of one kind from current report data;
     * queueTransactionAsync runs it on a worker thread. It proceeds only when the transaction is
     * null or carries a debit date. It deletes the existing notifications of the chosen kind and
     * collects the persons whose report total is non-zero. sqliteReport then supplies their
     * upcoming entries, and each future entry may get a reminder.
     */
    private void buildNotifyDebit(FinanceTransaction transaction) {
        try {
            if (transaction == null || transaction.getDebitDate() != null) {
                if (sqliteReport == null) sqliteReport = new SqliteReport(appContext);
                // Trace: a null transaction keeps the default false, so DIVAY notifications are
                // cleared and getDebtLoanReportEntities(true) supplies the persons. A transaction
                // whose key resolves to true clears CHOVAY notifications and uses
                // getDebtLoanReportEntities(false) instead.
                boolean isChoVay = resolveIncreaseFlag(transaction, false);
                deleteDebitNotifications(isChoVay);
                // Only persons with a non-zero total are passed on, so settled persons get no
                // reminders.
                List<String> ls = getRelatedPersonsWithNonZeroTotal(getDebtLoanReportEntities(!isChoVay, sqliteReport));
                List<DebtLoanReportEntity> lado = sqliteReport.getUpcomingDebtLoans(ls, isChoVay);
                if (lado != null && lado.size() > 0) {
                    // mapDate holds the entries grouped by groupDebtLoanDatesByDay under keys made
                    // of the debit Date's toString, "_" and the statement type; the loop rebuilds
                    // the same key to look entries up.
                    HashMap<String, List<Date>> mapDate = groupDebtLoanDatesByDay(lado);
                    // c1 is the current moment; c2 is one reusable copy whose fields are
                    // overwritten for each entry, so no Calendar is allocated per entry.
                    Calendar c1 = Calendar.getInstance();
                    Calendar c2 = (Calendar) c1.clone();
                    boolean flagList = false;
                    for (DebtLoanReportEntity item : lado) {
                        DebitItem debitItem = new DebitItem();
                        debitItem.setChoVay(isChoVay);
                        debitItem.setDate(item.getDebitDate());
                        debitItem.setRelatePerson(item.getRelatedPerson());
                        c2.setTime(item.getDebitDate());
                        // Each reminder is set for 08:30:00.000 on the entry's debit date; any
                        // time of day stored with the date is discarded.
                        c2.set(Calendar.HOUR_OF_DAY, 8);
                        c2.set(Calendar.MINUTE, 30);
                        c2.set(Calendar.SECOND, 0);
                        c2.set(Calendar.MILLISECOND, 0);

                        // Entries whose 08:30 moment is at or before now are skipped without
                        // touching flagList. Example: an entry due today, checked at 09:00, gives
                        // c2 earlier than c1, so no reminder is created.
                        if (c2.compareTo(c1) <= 0) continue;
                        // For entries found in mapDate, only the first of a consecutive run
                        // creates a reminder, carrying the list of grouped dates. Later entries of
                        // the run are skipped while flagList stays true. An entry not found in
                        // mapDate gets its own reminder and resets flagList, so the next grouped
                        // entry can start a new run.
                        if (mapDate.containsKey(item.getDebitDate() + "_" + item.getDebitStatementType())) {
                            if (!flagList) {
                                flagList = true;
                                debitItem.setLstDates(mapDate.get(item.getDebitDate() + "_" + item.getDebitStatementType()));
                                DebitCodeManager.createReminderNotify(appContext, debitItem);
                            }
                        } else {
                            DebitCodeManager.createReminderNotify(appContext, debitItem);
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
     * Looks up the first DictionaryObject row with Type 1 and exactly this name, filling only ID,
     * Name and Type. It returns null when the database is closed, the name is null or empty,
     * nothing matches or the query throws. A null db also ends in the logged exception and null.
     */
    public DictionaryObject getDictionaryByName(String name, SQLiteDatabase db) {
        DictionaryObject item = null;
        try {
            if (db.isOpen()) {
                if (!CommonUtils.isNullOrEmpty(name)) {
                    String sql = " Select * from DictionaryObject where Type =1 and Name = ? ";
                    Cursor cursor = db.rawQuery(sql, new String[]{name});

                    // The loop reads one row and breaks, so with duplicate names the first row
                    // SQLite returns wins.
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
     * Same lookup as getDictionaryByName but by ID. saveDictionaryObject uses it to choose between
     * update and insert, so a row with this ID but another Type counts as absent.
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
     * Builds the flat, day-grouped list shown for all accounts: for each day a TransactionGroupV2
     * header (viewType 1), that day's rows (viewType 2) and a cloned footer (viewType 3) carrying
     * the day's totals. pageSize limits the first query. firstLastDate, when given, keeps only
     * rows before the start of that day, so passing the last shown day fetches the next page.
     * Errors are logged and the rows collected so far are returned; closeDatabase runs in finally
     * on every path.
     */
    public ArrayList<FinanceTransaction> getTransactionList(int pageSize, Date firstLastDate, Date fromDate, Date toDate, CommonEnum.TransactionFilterScope excludeReportType) {
        ArrayList<FinanceTransaction> lstResult = new ArrayList<>();
        long timeStamp = Calendar.getInstance().getTimeInMillis();
        try {
            // Half-open range from the start of fromDate up to, but not including, the start of
            // the day after toDate, so all of toDate is covered. The bounds are compared as
            // formatted text, so the comparison depends on formatDateTime producing text that
            // sorts in time order.
            String sqlSelection = String.format(" FT.TransactionDate >='%s' AND FT.TransactionDate < '%s' ", CommonUtils.formatDateTime(CommonUtils.truncateToDay(fromDate)), CommonUtils.formatDateTime(CommonUtils.getNextDay(toDate)));
            if (firstLastDate != null) {
                // The page cut truncates firstLastDate to its day and uses strictly less than, so
                // every row of that day is excluded, not only those after its time.
                sqlSelection += String.format(" And  FT.TransactionDate < '%s'  ", CommonUtils.formatDateTime(CommonUtils.truncateToDay(firstLastDate)));
            }
            // @type picks the scope. 0 keeps every row. 1 keeps only rows whose account or row is
            // excluded from reports. 2 keeps only rows where neither is excluded.
            // ExcludeReportAccount is the alias given to A.ExcludeReport in the select list.
            sqlSelection += "AND ((@type = 0) OR (@type = 1 AND (ExcludeReportAccount = 1 OR [FT].[ExcludeReport] = 1)) OR (@type = 2 AND ExcludeReportAccount = 0 AND [FT].[ExcludeReport] = 0))";
            // The enum's integer replaces every @type before the statement is formatted.
            sqlSelection = sqlSelection.replace("@type", String.valueOf(excludeReportType.getValue()));
            // Balance is joined on both TransactionID and AccountID, so each transaction appears
            // once, with its source account's movement. OCAmount is the absolute movement times
            // the rate for the account's currency, or 1 when no rate row exists. Inactive is 1
            // when either account is inactive. Rows come newest first, with ties broken by
            // BalanceID descending.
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


            // A pageSize of zero or less adds no LIMIT and loads the whole range.
            strSQL = String.format(strSQL, sqlSelection, (pageSize > 0 ? (" Limit " + pageSize) : ""));
            openDatabase();
            // Returning here still runs the finally block, so closeDatabase is called.
            if (sqliteDatabase == null) {
                return lstResult;
            }
            Cursor cursor = null;
            cursor = sqliteDatabase.rawQuery(strSQL, null);

            FinanceTransaction item;
            // Days are keyed by the integer form of yyyyMMdd. Because rows arrive ordered by date,
            // all rows of one day are contiguous, so comparing each key with the previous row's
            // key is enough to find day boundaries.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            int trDate = 0;
            // Maps day key to its header. The same object is both the visible header row and the
            // accumulator whose totals keep growing as later rows of that day arrive.
            SparseArray<TransactionGroupV2> mapHeader = new SparseArray<>();
            // index counts item rows only, not headers or footers. positionAddHeader is therefore
            // at or below the real list position of the last day's header, and the backward scan
            // after the loop still stops at its day check.
            int index = 0;
            int positionAddHeader = 0;
            List<FinanceTransaction> lst = null;
            TransactionGroupV2 header = null;
            String currencySymbol = UserSettings.getCurrencySymbol();
            boolean isCreate = false;
            while (cursor.moveToNext()) {
                item = createTransaction(cursor);
                int key = Integer.parseInt(sdf.format(item.getTransactionDate()));
                isCreate = false;
                // On a day change the previous day is closed first: its footer clone is appended
                // after its last row, and that row is marked with setFlag.
                if (key != trDate) {
                    // The footer is a clone taken at this point, so it keeps the previous day's
                    // final totals. trDate is 0 before the first row and get(0) finds nothing, so
                    // no footer precedes the first day.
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
                    // A header object is built at every day change, but it is registered and shown
                    // only if the day key is new. Since rows are ordered by date, each key is new
                    // the first time it is reached.
                    header = new TransactionGroupV2();
                    header.setCurrencySymbol(currencySymbol);
                    header.setTransactionDate(item.getTransactionDate());
                    header.setViewType(1);
                    if (mapHeader.indexOfKey(key) < 0) {
                        isCreate = true;
                        positionAddHeader = index;
                        lst = new ArrayList<>();
                        mapHeader.put(key, header);
                    }
                }

                // lst becomes the header's item list. Inactive rows stay in the visible list but
                // are left out of this one.
                if (lst != null && !item.isInactive()) {
                    lst.add(item);
                }
                TransactionGroupV2 headerGroup = mapHeader.get(trDate);
                if (headerGroup != null) {
                    // Income collects INCOME rows and BALANCE rows with a positive movement;
                    // expense collects EXPENSE rows and BALANCE rows with zero or negative
                    // movement. Other types, such as transfers, touch neither total. Both totals
                    // add OCAmount, which is built from abs(MovementAmount), so expenses also sum
                    // as positive numbers.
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

                    // The header is appended here, after the totals update and just before the
                    // first item of its day, so it sits above that day's rows.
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
            NoOpLogger.debug("Time hafl", String.valueOf(timeStamp2 - timeStamp));
            // If any day was started, the last day may have been cut short by the LIMIT. It is
            // reloaded whole below, its missing rows are appended and its footer is added last.
            TransactionGroupV2 footer = mapHeader.get(trDate);
            if (footer != null) {
                // Load the rest of the last day that the page limit cut off, skipping rows already in the list
                String lastDaySql = "SELECT FT.*,B.[MovementAmount],TA.AccountName as  ToAccountName," +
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
                // The reload covers only the last day, from its start to the start of the next
                // day, with the same scope filter and no limit.
                String lastDaySelection = String.format(" FT.TransactionDate >='%s' AND FT.TransactionDate < '%s' ", CommonUtils.formatDateTime(CommonUtils.truncateToDay(footer.getTransactionDate())), CommonUtils.formatDateTime(CommonUtils.getNextDay(footer.getTransactionDate())));
                lastDaySelection += "AND ((@type = 0) OR (@type = 1 AND (ExcludeReportAccount = 1 OR [FT].[ExcludeReport] = 1)) OR (@type = 2 AND ExcludeReportAccount = 0 AND [FT].[ExcludeReport] = 0))";
                lastDaySelection = lastDaySelection.replace("@type", String.valueOf(excludeReportType.getValue()));
                lastDaySql = String.format(lastDaySql, lastDaySelection, "");
                // Collects the IDs of last-day rows already in the list, walking back from the end
                // and stopping at the first row of another day.
                StringBuilder lstExcludeId = new StringBuilder();
                for (int i = lstResult.size() - 1; i >= positionAddHeader; i--) {
                    FinanceTransaction obj = lstResult.get(i);
                    if (Integer.parseInt(sdf.format(obj.getTransactionDate())) == trDate) {
                        lstExcludeId.append(obj.getTransactionID());
                        lstExcludeId.append(",");
                    } else {
                        break;
                    }
                }
                Cursor lastDayCursor = sqliteDatabase.rawQuery(lastDaySql, null);
                while (lastDayCursor.moveToNext()) {
                    item = createTransaction(lastDayCursor);
                    // Rows already listed are skipped by a substring test on the comma-joined IDs.
                    // New rows add to the footer totals exactly as in the main loop.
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
                    // Reloaded rows also join the last header's item list unless inactive, because
                    // lst still belongs to that header.
                    if (lst != null && !item.isInactive()) {
                        lst.add(item);
                    }
                }
                lastDayCursor.close();
                // The final row is flagged as the end of its day before the closing footer is
                // appended.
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
        NoOpLogger.info("tdcong", "Tổng :" + lstResult.size() + "lastdate" + firstLastDate);
        return lstResult;
    }

    /**
     * Swaps Payee and Giver on type 3 rows according to the sign of their source-side movement.
     * Both selects finish before any write. Then each changed object overwrites its row and is
     * queued as an UPDATE. sqliteDatabase must already be open, and no database transaction is
     * started, so rows written before a failure stay written.
     */
    public void fixPayeeGiverAdjustments() {
        try {
            // Danh sách bản ghi cần update
            List<FinanceTransaction> lstDataUpdate = new ArrayList<>();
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
            if (!lstDataUpdate.isEmpty()) {
                for (FinanceTransaction item : lstDataUpdate) {
                    // A queue entry is added only for rows the update actually matched; the queue
                    // result is not checked.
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
     * Same day-grouped list as getTransactionList, limited to rows with a non-empty
     * AutoUserBankingId and optionally to given transaction types and one bank account number.
     * Each row also carries the source bank's logo as FromBankLogoUrl. Layout, totals, lastDate
     * paging and the last-day reload follow the same rules. An iTop of zero or less means no
     * limit.
     */
    public ArrayList<FinanceTransaction> loadTransactionsWithBanking(int iTop, Date lastDate, Date dFromDate,
                                                                     Date dToDate, CommonEnum.TransactionFilterScope reportFilter, List<Integer> transType, BankAccountInfo bankAccount) {
        ArrayList<FinanceTransaction> mListFinanceTransaction = new ArrayList<>();
        FinanceTransaction transaction;
        String sSQL;
        String sTop = "";
        if (iTop > 0) {
            sTop = " Limit " + iTop;
        }
        long time = Calendar.getInstance().getTimeInMillis();
        try {
            String sFromDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(dFromDate));
            String sToDate = CommonUtils.formatDateTime(CommonUtils.getNextDay(dToDate));
            sSQL = " FT.TransactionDate >='@FromDate' AND FT.TransactionDate < '@ToDate' ";
            sSQL = sSQL.replace("@FromDate", sFromDate);
            sSQL = sSQL.replace("@ToDate", sToDate);
            if (lastDate != null) {
                sFromDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(lastDate));
                sSQL += String.format(" And FT.TransactionDate < '%s' ", sFromDate);
            }
            sSQL += "AND ((@type = 0) OR (@type = 1 AND (ExcludeReportAccount = 1 OR [FT].[ExcludeReport] = 1)) OR (@type = 2 AND ExcludeReportAccount = 0 AND [FT].[ExcludeReport] = 0))";
            sSQL += " AND FT.AutoUserBankingId IS NOT NULL AND FT.AutoUserBankingId <> '' ";
            String strFilter = "";
            // The types are OR-ed inside one parenthesised group. Example: [0, 3] gives AND
            // (FT.TransactionType = '0' OR FT.TransactionType = '3' ). The finished strFilter is
            // reused by the last-day query.
            if (transType != null && !transType.isEmpty()) {
                for (Integer item : transType) {
                    if (CommonUtils.isNullOrEmpty(strFilter)) {
                        strFilter = String.format(" AND (FT.TransactionType = '%s' ", item.intValue());
                    } else strFilter += String.format(" OR FT.TransactionType = '%s' ", item.intValue());
                }
                strFilter += ") ";
                sSQL += strFilter;
            }
            String sWhere = sSQL;
            String[] selectionArgs = null;
            // The account number is the only bound argument, and its condition is put in front of
            // the WHERE text. A bankAccount whose number is null throws here, which ends in the
            // logged exception and an empty list.
            if (bankAccount != null && !bankAccount.getAccountNumber().isEmpty()) {
                sWhere = " FT.AutoBankAccountNumber = ? AND " + sWhere;
                selectionArgs = new String[]{bankAccount.getAccountNumber()};
            }
            // @type is replaced over the whole WHERE text after the account prefix is added.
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
                // A day change closes the previous day with a footer clone and flags the row
                // before it, as in getTransactionList.
                if (Integer.parseInt(dateGroupKey) != currentYearMonthDay) {
                    TransactionGroupV2 previousGroup = groupBySpaseArray.get(currentYearMonthDay);
                    if (previousGroup != null) {
                        // lưu khối
                        FinanceTransaction item = TransactionGroupV2.cloneObject(previousGroup);
                        item.setViewType(3);
                        if (mListFinanceTransaction.size() > 0) {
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

                    // The header is registered and shown only when its day key is new; each new
                    // key gets a fresh item list.
                    if (groupBySpaseArray.indexOfKey(currentYearMonthDay) < 0) {
                        lstTransactionInDay = new ArrayList<>();
                        isNewGroup = true;
                        groupBySpaseArray.put(currentYearMonthDay, header);
                    }
                }
                if (lstTransactionInDay != null && !transaction.isInactive())
                    lstTransactionInDay.add(transaction);
                TransactionGroupV2 group = groupBySpaseArray.get(currentYearMonthDay);
                if (group != null) {
                    if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue() || (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && transaction.getMovementAmount() > 0)) {
                        double totalIncome = group.getTotalIncome() + transaction.getOCAmount();
                        group.setHasIncome(true);
                        group.setTotalIncome(totalIncome);
                    } else if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() || (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && transaction.getMovementAmount() <= 0)) {
                        double totalExpense = group.getTotalExpense() + transaction.getOCAmount();
                        group.setHasExpense(true);
                        group.setTotalExpense(totalExpense);
                    }
                    if (isNewGroup) {
                        group.setListItem(lstTransactionInDay);
                        mListFinanceTransaction.add(group);
                        // indexNewGroupDate counts item rows only and marks the lowest point the
                        // backward scan may reach.
                        indexNewGroupDate = index;
                    }
                }
                transaction.setViewType(2);
                mListFinanceTransaction.add(transaction);
                index += 1;
            }
            mCursor.close();
            long timeHalf = Calendar.getInstance().getTimeInMillis() - time;
            NoOpLogger.logTime("Time half", String.valueOf(timeHalf));
            // The last day is reloaded with the same banking, type and account conditions but
            // without a limit, so rows cut off by iTop are added.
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
                // Walks back from the end collecting IDs already listed for the last day and stops
                // at the first row of another day.
                for (int i = mListFinanceTransaction.size() - 1; i >= indexNewGroupDate; i--) {
                    itemTrans = mListFinanceTransaction.get(i);
                    if (Integer.parseInt(sdf.format(itemTrans.getTransactionDate())) != currentYearMonthDay)
                        break;
                    transIdLoad.append(itemTrans.getTransactionID()).append(",");
                }
                mCursor = sqliteDatabase.rawQuery(sSQL, selectionArgs);
                // sSQL is reused to hold the comma-joined IDs already listed; each reloaded row
                // whose ID occurs in that text is skipped.
                sSQL = transIdLoad.toString();
                while (mCursor.moveToNext()) {
                    transaction = createTransaction(mCursor);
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
                // The last row is flagged as the end of its day before the final footer clone is
                // appended.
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
        NoOpLogger.log("txlog", "Tổng banking transactions:" + mListFinanceTransaction.size() + " lastdate:" + lastDate);
        return mListFinanceTransaction;
    }

    /**
     * Lists the account's own rows that have no category and are not type 2, newest first. Each
     * row carries this account's Balance movement as Amount and the Balance ClosingAmount. The
     * range runs from the start of fromDate up to, but not including, the start of toDate, so
     * equal days give an empty list. It uses the caller's open database and returns an empty list
     * for an empty ID or a closed database.
     */
    public ArrayList<FinanceTransaction> getAccountTransactionsBetween(String accountID, Date fromDate, Date toDate, SQLiteDatabase sqliteDatabase) {
        ArrayList<FinanceTransaction> list = new ArrayList<>();
        if (CommonUtils.isNullOrEmpty(accountID) || !sqliteDatabase.isOpen()) return list;
        String sFromDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(fromDate));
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
            // The first ? binds the Balance join to this account and the second restricts the
            // source account; both receive the same ID.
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

    /**
     * Report rows between two days, with both days included because only the yyyy-MM-dd part is
     * compared. Rows excluded from reports by the row or its account are left out, and OCAmount
     * keeps the movement's sign. accountIds is pasted into IN ( ... ) as given, so the caller
     * supplies it already in SQL list form; null or empty means all accounts.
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
                // accountTempIds filters the non-transfer part by source account; tempTransferIds
                // filters the transfer part by the Balance row's account.
                accountTempIds = String.format(" And FT.AccountID in ( %s ) ", accountIds);
                tempTransferIds = String.format(" And B.AccountID in (%s)  ", accountIds);
            }

            // Leave out the loan categories unless all spending is wanted
            String strWhere = "";
            // IFNULL maps rows without a category to key 0, so uncategorised rows survive the key
            // exclusion.
            if (!isAllSpending)
                strWhere = " AND IFNULL(IEC.DictionaryKey,0) not in (57,58,59,60) ";

            String strSql = "";
            // The transfer part joins Balance on TransactionID only, so each transfer contributes
            // one row per Balance row, and its account filter applies to B.AccountID. Its category
            // columns are constants so both parts have matching columns for UNION ALL, and it
            // checks ExcludeReport only on the two accounts.
            if (isIncludeLendRepay) {
                // Non-transfer transactions together with transfer transactions
                strSql = String.format("Select * from ( %s Union all %s ) FTB ORDER BY FTB.TransactionDate DESC  ",
                        "SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType,  IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol,  '' as ToAccountName,'' as ToCurrencyCode ,IEC.DictionaryKey as DictionaryKey  FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)  INNER JOIN Account A ON FT.AccountID = A.AccountID  LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID  LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  WHERE FT.TransactionType <> 2 And FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'  @whereAccountID @excludeVAY_NO ",
                        new StringBuilder()
                                .append(" SELECT FT.*,B.MovementAmount,(B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, '' as IncomeExpenseCategoryName, 0 AS IncomeExpenseCategoryType, ")
                                .append(" '' as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol, ")
                                .append(" AT.AccountName as ToAccountName,AT.CurrencyCode as ToCurrencyCode, 0 as DictionaryKey  ")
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


            // Tokens missing from the chosen template are left alone by replace, so the same
            // replace chain serves both branches.
            strSql = strSql.replace("@fromDate", fromDateString).replace("@toDate", toDateString)
                    .replace("@whereAccountID", accountTempIds).replace("@excludeVAY_NO", strWhere)
                    .replace("@whereTransferAccountID", tempTransferIds);

            this.openDatabase();
            Cursor cursor = null;
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                cursor = sqliteDatabase.rawQuery(strSql, null);
                while (cursor.moveToNext()) {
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
     * Overwrites every column of the row with this TransactionID from the object, through
     * transactionToContentValues, and reports whether at least one row changed. It touches no
     * Balance rows and no upload queue. A null transaction or closed database gives false, while a
     * null database throws because isOpen runs before the try. This differs from the
     * three-argument overload, which deletes the row.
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
     * Loads one transaction with account, category, currency and rate details through the caller's
     * database. Balance is joined on TransactionID alone, so a transfer yields a row for each
     * side, and the first row after sorting by date and BalanceID descending is used. It returns
     * null when nothing matches, including when the Balance row or the source Account row is
     * missing, and on error.
     */
    public FinanceTransaction getTransactionById(String transactionID, SQLiteDatabase sqliteDatabase) {
        FinanceTransaction value = null;
        try {
            String strSQL = "SELECT FTB.*,TA.AccountName as  ToAccountName,TA.AccountCategoryID as toAccountCategoryID,R.CurrencySymbol as CurrencySymbol, TA.CurrencyCode as ToCurrencyCode,IEC.DictionaryKey as DictionaryKey,A.CurrencyCode as CurrencyCode, IEC.ImageName as categoryIconName, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID FROM " +
                    "(SELECT FT.*, B.MovementAmount, B.BalanceID FROM FinanceTransaction FT " +
                    " INNER JOIN Balance B ON FT.TransactionID = B.TransactionID WHERE FT.TransactionID=?) FTB" +
                    " LEFT JOIN IncomeExpenseCategory as IEC ON FTB.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID" +
                    " INNER JOIN Account A ON FTB.AccountID = A.AccountID LEFT JOIN Account TA ON FTB.ToAccountID=TA.AccountID LEFT JOIN ExchangeRate R on A.CurrencyCode = R.MainCurrency ORDER BY FTB.TransactionDate DESC, FTB.BalanceID DESC";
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

    /**
     * Loads the given transactions but keeps only type 1 rows whose category has DictionaryKey 66.
     * The key test in WHERE drops rows without a category despite the LEFT JOIN. The IN list text
     * comes from CommonUtils.buildAccountIdSql, and only FinanceTransaction columns are selected.
     */
    public ArrayList<FinanceTransaction> getTransactionsByIds(List<String> ids) {
        ArrayList<FinanceTransaction> listTransactions = new ArrayList<>();
        try {
            this.openDatabase();
            String strSql = "SELECT F.* FROM FinanceTransaction AS F " +
                    " LEFT JOIN IncomeExpenseCategory AS I ON F.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID" +
                    " LEFT JOIN Account AS A ON F.AccountID = A.AccountID" +
                    " LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode " +
                    " WHERE  F.TransactionID in (%s) AND I.DictionaryKey = 66 AND F.TransactionType=1 ";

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
     * Inserts a batch and saves the affected accounts inside one database transaction. The
     * two-argument insertTransaction call resolves to the overload taking exactly a transaction
     * and a database, which writes only the FinanceTransaction row, with no Balance row and no
     * queue entry. With isInsertTransaction false, only the account dates and account updates run.
     * The first failure stops the loop and prevents the commit, and an empty list returns false.
     * sqliteDatabase is used as it is and is not closed.
     */
    public boolean postInsertTransactions(boolean isInsertTransaction, List<FinanceTransaction> list, List<Account> account) {
        boolean isSuccess = false;
        try {
            // Accounts are indexed by ID so each transaction's destination is found with one
            // lookup; with duplicate IDs the last account wins.
            HashMap<String, Account> dictionaryAccount = new HashMap<>();
            for (Account item : account) {
                dictionaryAccount.put(item.getAccountID(), item);
            }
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
                    // Only destination accounts are moved forward. When compareDates finds the
                    // transaction later than LastExcuteDate, that date becomes the start of the
                    // transaction's day.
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
                    isSuccess = accountDao.updateAccountInDatabase(ac, ac, sqliteDatabase);
                    if (!isSuccess) {
                        break;
                    }
                }
            }
            if (isSuccess) {
                sqliteDatabase.setTransactionSuccessful();
                raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Add);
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
     * Removes an event name inside one database transaction. Unless isDeleteEventOnly is set, it
     * deletes the event's dictionary entry. When isRaiseEditBroadCast is true, it also clears
     * EventName on every transaction that used the name and queues each as an UPDATE. An empty
     * name returns true with nothing done. With no Type 1 dictionary row by that name,
     * deleteDictionaryObject returns false and nothing is committed.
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
                        // The affected rows are read before the bulk UPDATE so that their objects
                        // can be queued with the cleared name.
                        ArrayList<FinanceTransaction> listDeleteEventTransaction = getTransactionsByEvent(eventName, sqliteDatabase);
                        if (listDeleteEventTransaction != null && listDeleteEventTransaction.size() > 0) {
                            String strSQL = "Update FinanceTransaction Set EventName = '' where EventName = ? ";
                            sqliteDatabase.execSQL(strSQL, new Object[]{eventName});
                            for (int i = 0; i < listDeleteEventTransaction.size(); i++) {
                                FinanceTransaction transactionHasEventDeleted = listDeleteEventTransaction.get(i);
                                transactionHasEventDeleted.setEventName("");
                                postTransactionToUploadQueue(transactionHasEventDeleted, "UPDATE", false, sqliteDatabase);
                            }
                        }
                    }
                    if (isSuccess) {
                        sqliteDatabase.setTransactionSuccessful();
                        if (isRaiseEditBroadCast) {
                            raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Edit);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction executePostDeleteEventUpdateTractionAndUploadQueue");
            isSuccess = false;
        } finally {
            // endTransaction and closeDatabase run only while a transaction is still open, so
            // after the empty-name return or a null handle this method does not close the
            // database.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return isSuccess;
    }

    /**
     * Totals expense and income in converted amounts for types 0, 1 and 3 over the day range,
     * using each row's source-side Balance movement. A movement at or below zero counts as expense
     * and one above zero as income, both as the absolute value times the account currency's rate,
     * or 1 when missing. It reads FinanceDatabaseHelper.sqliteDatabase directly and neither opens
     * nor closes it; with a null handle both totals keep their defaults.
     */
    public MoneyIncomeExpenseEntity getIncomeExpenseTotal(Date fromDate, Date toDate, CommonEnum.TransactionFilterScope reportMode) {
        MoneyIncomeExpenseEntity entity = new MoneyIncomeExpenseEntity();
        String strFromDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(fromDate));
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
        // @type is replaced first, then String.format fills the two dates; the statement contains
        // no other % sequence for format to read.
        strSql = String.format(strSql, strFromDate, strToDate);
        Cursor cursor = null;
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(strSql, null);
            // SUM over no rows yields NULL, which getDouble reads as 0.0, so an empty range gives
            // zero totals.
            while (cursor.moveToNext()) {
                entity.setTotalExpense(cursor.getDouble(0));
                entity.setTotalIncome(cursor.getDouble(1));
            }
            cursor.close();
        }
        return entity;
    }

    /**
     * Rewrites transfers leaving the given account into income on their former destination. The
     * type becomes INCOME, Amount becomes the absolute FCAmount when that is positive and
     * otherwise the absolute Amount, AccountID takes the old ToAccountID, and ToAccountID and the
     * category are cleared. Example: Amount -100 with FCAmount 0 becomes income of 100. Only
     * FinanceTransaction rows change. A null database throws to the caller.
     */
    public boolean updateTransferAfterAccountDelete(String accountID, SQLiteDatabase sqLiteDatabase) {
        boolean isDeleteSuccess = false;
        if (accountID != null && accountID.length() > 0 && sqLiteDatabase.isOpen()) {
            try {
                String sqlTransfer = "UPDATE FinanceTransaction SET TransactionType = " + CommonEnum.MenuTransactionType.INCOME.getValue()
                        + ", Amount = abs((Case when (FCAmount>0) then FCAmount else Amount End)), AccountID = ToAccountID, ToAccountID = NULL, " +
                        "IncomeExpenseCategoryID = '" + "" + "' " + "WHERE AccountID = " + "? " + "AND TransactionType = " + CommonEnum.MenuTransactionType.TRANSFER.getValue();
                sqLiteDatabase.execSQL(sqlTransfer, new Object[]{accountID});
                isDeleteSuccess = true;
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteTransaction updateTransferTransactionAfterDeleteFromAccount");
            }
        }
        return isDeleteSuccess;
    }

    /**
     * Clears a name wherever it appears as Payee or as Giver, queuing every changed transaction as
     * an UPDATE inside one database transaction, then broadcasts Edit. An empty name returns true
     * with nothing done. Each success flag holds the result of the last queue call in its own
     * loop, and both must be true for the commit.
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
                    isSuccess = (updateGiverSuccess && updatePayeeSuccess);
                    if (isSuccess) {
                        sqliteDatabase.setTransactionSuccessful();
                        raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Edit);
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

    /**
     * Totals one account's inflow and outflow over the day range, including both sides of
     * transfers. Each Balance row must belong to the account, and the transaction may have the
     * account as source or destination. The sums are absolute movements in the account's own
     * currency; no exchange rate is applied. The account ID is bound three times, followed by the
     * two date strings.
     */
    public MoneyIncomeExpenseEntity getIncomeExpenseTotals(String accountId, Date startDate, Date endDate, CommonEnum.TransactionFilterScope reportBalanceExclude)
    {
        MoneyIncomeExpenseEntity financeTransaction = new MoneyIncomeExpenseEntity();
        String sqlStart;
        String sqlEnd;

        sqlStart = CommonUtils.formatDateTime(CommonUtils.truncateToDay(startDate));
        sqlEnd = CommonUtils.formatDateTime(CommonUtils.getNextDay(endDate));

        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT SUM(Case When B.[MovementAmount] <= 0 Then abs(B.MovementAmount) ELSE 0 END) as TotalExpense,  ");
        sqlBuffer.append(" SUM(Case when B.[MovementAmount] > 0 Then abs(B.MovementAmount) ELSE 0 END) as TotalIncome  ");
        sqlBuffer.append("  FROM FinanceTransaction FT  ");
        sqlBuffer.append(" INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID");
        sqlBuffer.append(" AND (FT.AccountID = B.AccountID OR FT.ToAccountID = B.AccountID))");
        sqlBuffer.append("  INNER JOIN Account A ON FT.AccountID = A.AccountID  ");
        sqlBuffer.append("  LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  ");
        sqlBuffer.append(" WHERE ((FT.AccountID = ? OR FT.ToAccountID = ?) AND B.AccountID = ?)");
        sqlBuffer.append("  AND FT.TransactionType in (0,1,2,3) AND FT.TransactionDate >= ? AND FT.TransactionDate < ?  ");
        sqlBuffer.append(" AND ((@type = 0) OR (@type = 1 AND (A.ExcludeReport = 1 OR [FT].[ExcludeReport] = 1)) OR (@type = 2 AND A.ExcludeReport = 0 AND [FT].[ExcludeReport] = 0))");
        String sqlReal = sqlBuffer.toString()
                .replace("@type", String.valueOf(reportBalanceExclude.getValue()));

        // sqliteDatabase must already be open; a null handle returns zero totals.
        if(sqliteDatabase == null)
            return  financeTransaction;

        Cursor cursor = sqliteDatabase.rawQuery(sqlReal, new String[]{accountId, accountId, accountId, sqlStart, sqlEnd});

        while (cursor.moveToNext())
        {
            financeTransaction.setTotalExpense(cursor.getDouble(0));
            financeTransaction.setTotalIncome(cursor.getDouble(1));
        }

        cursor.close();
        return financeTransaction;
    }

    /**
     * Rewrites transfers whose ToAccountID equals the argument into EXPENSE rows on their source
     * account, clearing ToAccountID and the category while keeping Amount as stored. Only
     * FinanceTransaction rows change. The argument is compared with ToAccountID.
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
                    String sql = "UPDATE FinanceTransaction SET TransactionType = " + CommonEnum.MenuTransactionType.EXPENSE.getValue() + ", ToAccountID = NULL," +
                            " IncomeExpenseCategoryID = '' WHERE ToAccountID = ? AND TransactionType = " +
                            CommonEnum.MenuTransactionType.TRANSFER.getValue();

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

    /**
     * Clears this Payee on every transaction that uses it and queues each changed transaction as
     * an UPDATE in one database transaction, followed by an Edit broadcast. It returns false when
     * the name is empty or no row uses it, and in that case nothing is committed.
     */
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
                if (transactionsFilter != null && transactionsFilter.size() > 0) {
                    // The name is embedded in a SQL literal with single quotes doubled, so a name
                    // containing an apostrophe still matches.
                    String sqlUpdateTransactions = String.format("Update FinanceTransaction Set Payee = '' where Payee = '%s' ", payee.replace("'", "''"));
                    sqliteDatabase.execSQL(sqlUpdateTransactions);

                    // Success here means rows were found and rewritten; the queue calls below do
                    // not change it.
                    result = true;

                    // Đưa các giao dịch đã sửa vào hàng đợi đồng bộ
                    for (int i = 0; i < transactionsFilter.size(); i++) {
                        FinanceTransaction financeTransaction = transactionsFilter.get(i);
                        financeTransaction.setPayee("");
                        // The queued objects were read before the UPDATE, so Payee is cleared on
                        // them by hand to match the stored rows.
                        postTransactionToUploadQueue(financeTransaction, "UPDATE", false, sqliteDatabase);
                    }
                }

                // 4. Close connection
                // 4.1 trước khi đóng thì commit
                if (result)
                {
                    sqliteDatabase.setTransactionSuccessful();
                    raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Edit);
                }
            }
        } catch (Exception ex) {
            result = false;
            CommonUtils.logException(ex, "SQLiteTransaction executePostDeletePayeeUpdateTractionAndUploadQueue");
        }
        finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }

        return result;
    }

    /**
     * Returns the stored text of the earliest TransactionDate before toDate among the person's
     * transactions whose category has this DictionaryKey. It returns null when none exists or on
     * error. The bound is toDate's full date-time, not its day. The database is opened here and
     * closed in finally.
     */
    public String getOldestDebtRepaymentDate(String personName,int dictionaryKey, Date toDate) {
        String vDate = null;
        try {
            String fromDate = CommonUtils.formatDateTime(toDate);
            // 1. Mở database
            openDatabase();

            // 2. Execute
            String sql = "select F.TransactionDate From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] Left join Account A on A.AccountID =  F.AccountID  where F.[RelatedPerson]='%s' and I1.[DictionaryKey] =%d and F.TransactionDate<'%s' order by F.TransactionDate ASC Limit 1 ";

            // The name goes into a quoted literal with single quotes doubled; %d takes the key and
            // the formatted date fills the last %s.
            String sqlReal = String.format(sql, personName == null ? null : personName.replace("'", "''"), dictionaryKey, fromDate);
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
        // Inserts a list of transactions atomically. Each is normalised and written with the plain
        // row insert, without Balance rows or queue entries. The first failure stops the loop and
        // nothing is committed. A commit posts a TransactionsChangedEvent on the default EventBus
        // rather than a local broadcast. An empty list returns false, and sqliteDatabase is used
        // without being opened or closed.
        boolean result = false;

        try {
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
                    if (!result) {
                        break;
                    }
                }

                // 4. Commit
                if (result)
                {
                    sqliteDatabase.setTransactionSuccessful();
                    EventBus.getDefault().post(new TransactionsChangedEvent());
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
     * Deletes one transaction with its balances and queues the DELETE inside its own database
     * transaction. The varargs flag suppresses the Delete broadcast whenever any value is passed,
     * whatever it is: deleteTransaction(t) broadcasts, but deleteTransaction(t, false) does not.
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
                result = deleteTransaction(financeTransaction, sqliteDatabase);

                // 4. Close connection
                // 4.1 trước khi đóng thì commit
                if (result)
                {
                    sqliteDatabase.setTransactionSuccessful();
                    if (isDoNotRaiseEvent == null || isDoNotRaiseEvent.length <= 0) {
                        raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Delete);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction executePostDeleteTractionAndUpdateUploadQueue");
        } finally {
            // The database is closed only together with ending a transaction that is still open.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }

        return result;
    }

    /**
     * Keeps the related person of each entry whose total is not exactly 0.0. A null or empty input
     * gives an empty list, and a person appearing in two non-zero entries is added twice.
     */
    public final List<String> getRelatedPersonsWithNonZeroTotal(List<DebtLoanReportEntity> debLoadRepoot) {
        List<String> listResult = new ArrayList<String>();
        if(debLoadRepoot != null && debLoadRepoot.size()>0)
        {
            for (DebtLoanReportEntity debt : debLoadRepoot)
            {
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
        // Renames a related person on debt and loan transactions only, inside one database
        // transaction. Keys 58 and 59 select rows with keys 58 or 59, and every other key,
        // including the forced 57, selects rows with keys 57 or 60. Each matched transaction is
        // queued as an UPDATE with the new name, then one UPDATE rewrites exactly those IDs. An
        // empty current name or no matches returns false with nothing committed; on success Edit
        // is broadcast.
        boolean result = false;

        // Debt/loan reports always use dictionary key 57
        if(isDebLoanReport) dictionaryKey = 57;

        try {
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

                    for (FinanceTransaction financeTransaction : transactionsFilter) {
                        financeTransaction.setRelatedPerson(newRelationName);
                        // Queue entries are written before the UPDATE; both belong to the same
                        // database transaction, so an error before the commit undoes them
                        // together.
                        postTransactionToUploadQueue(financeTransaction, "UPDATE", false, sqliteDatabase);
                        listTransactionID.add(financeTransaction.getTransactionID());
                    }
                    // Rows are addressed by ID rather than by name, so this person's rows under
                    // other keys keep the old name. The new name is pasted into a literal with
                    // single quotes doubled.
                    String sqlUpdateTransactions = String.format("Update FinanceTransaction Set RelatedPerson = '%s' where TransactionID IN (%s) ", newRelationName == null ? null : newRelationName.replace("'", "''"), CommonUtils.buildAccountIdSql(listTransactionID));
                    sqliteDatabase.execSQL(sqlUpdateTransactions);

                    result = true;
                }

                // 4. Close connection
                // 4.1 trước khi đóng thì commit
                if (result)
                {
                    sqliteDatabase.setTransactionSuccessful();
                    raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Edit);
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
     * Returns a lazily created SqliteAccountDao that shares this DAO's sqliteDatabase as it was at
     * creation time; account reads and updates such as getAllAccounts and updateAccountInDatabase
     * go through it.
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

    /**
     * Renames or registers an event and moves transactions to the new name in one database
     * transaction. Empty old or new names return true before the database is touched. When the
     * names differ, the dictionary entry is renamed unless isInsert is set, and every transaction
     * with the old name is rewritten and queued. The dictionary step runs only when isUpdate
     * equals isInsert: both true inserts an entry, both false deletes one. Its result replaces the
     * earlier one.
     */
    public boolean updateEventName(String oldEventName, String newEventName, boolean isInsert, boolean isUpdate)
    {
        boolean result = false;
        CommonEnum.EventType2 eventType = CommonEnum.EventType2.Event;

        try {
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
                // Trace for old A and new B with both flags false and A registered: the entry is
                // renamed to B, rows move to B and are queued, then the delete below uses the new
                // name, so entry B is removed and its DELETE is queued.
                if(!oldEventName.equals(newEventName))
                {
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
                        // Both names go into quoted literals with single quotes doubled. The rows
                        // were read first so that their objects can be queued with the new name.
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
                    // The new entry gets a random UUID and the Event type, and
                    // insertDictionaryObject also queues its INSERT.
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
                            // After a successful rename the entry carries the new name, so the
                            // lookup for deletion has to use the new name.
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
                    raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Edit);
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
     * Returns a lazily created BalanceDatabase bound to sqliteDatabase as it was at creation time.
     * postTransaction uses it to add and delete Balance rows, and the server-save methods use it
     * to insert pending balances.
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

    /**
     * Replaces a Giver name on every transaction that has it and queues each as an UPDATE in one
     * database transaction, with an Edit broadcast on success. An empty current name, or no
     * matching row, returns false without a commit. A null newGiver throws inside the try once
     * rows are found, which is logged and gives false.
     */
    public boolean updateGiver(String currentGiver, String newGiver) {
        boolean result = false;

        try {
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
                    // Both names are reassigned to their quote-doubled forms, so the objects
                    // queued below also carry the doubled form.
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
                    raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Edit);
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
     * Returns a lazily created UploadQueueDao bound to sqliteDatabase as it was at creation time;
     * every pending-upload lookup, insert, edit and delete in this class goes through it.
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

    /**
     * Same flow as updateGiver for the Payee field. Here both names must be non-empty before
     * anything runs, and the queued objects receive the quote-doubled new name.
     */
    public boolean updatePayee(String currentPayee, String newPayee)
    {
        boolean result = false;

        try {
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
                    raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Edit);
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

    public AccountRepository accountRepository;

    /**
     * Lists one account's uncategorised rows other than type 2 by calendar day. Equal start and
     * end days select exactly that day; otherwise the range runs from the start day up to, but not
     * including, the end day. Example: day D to day D+2 gives rows of D and D+1. Each row gets
     * setIsSavingAccountAdjustTransaction(true). A null account ID throws inside the try and gives
     * an empty list.
     */
    public ArrayList<FinanceTransaction> getTransactionsInRange(String accountID, Date fromDate, Date toDate) {
        ArrayList<FinanceTransaction> financeTransactions = new ArrayList<>();
        String from = CommonUtils.formatDate("yyyy-MM-dd", CommonUtils.truncateToDay(fromDate));
        String to = CommonUtils.formatDate("yyyy-MM-dd", CommonUtils.truncateToDay(toDate));
        try {
            String query = "SELECT C.TransactionID, B.MovementAmount AS Amount," +
                    "C.FCAmount, C.TransactionType, C.Description, C.TransactionDate , C.AccountID, C.ToAccountID, " +
                    "IFNULL(C.IncomeExpenseCategoryID,'') as IncomeExpenseCategoryID, " +
                    "A1.AccountName AS ToAccountName,A1.AccountCategoryID as toAccountCategoryID, " +
                    "A.AccountName AS AccountName,A.AccountCategoryID as accountCategoryID, " +
                    " A.AccountCategoryID,A.CurrencyCode as AccountCurrencyType, B.ClosingAmount, " +
                    "Cast(1 as Bit)as IsVisibleBalanceInfo FROM FinanceTransaction AS C LEFT JOIN " +
                    "Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID = '@accountID') " +
                    "LEFT JOIN Account AS A ON C.AccountID = A.AccountID LEFT JOIN Account AS A1 " +
                    "ON C.ToAccountID = A1.AccountID " +
                    "Where (C.AccountID ='@accountID' ) " +
                    " And IFNULL(C.IncomeExpenseCategoryID,'') =''" +
                    " And C.TransactionType <> 2 And  (('@startDate' ='@endDate'" +
                    " AND strftime('%Y-%m-%d',C.TransactionDate) = '@startDate' )     " +
                    "   OR ('@startDate' <> '@endDate' AND strftime('%Y-%m-%d',C.TransactionDate) " +
                    ">= '@startDate'  " +
                    "            And  strftime('%Y-%m-%d',C.TransactionDate) < '@endDate') ) " +
                    " Order By C.TransactionDate DESC ";
            // The account ID goes into three quoted literals with single quotes doubled. The dates
            // use the yyyy-MM-dd pattern so they compare directly with strftime('%Y-%m-%d').
            query = query.replace("@accountID", accountID.replace("'", "''"))
                    .replace("@startDate", from)
                    .replace("@endDate", to);

            //mở kết nối cơ sở dữ liệu SQLite
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    FinanceTransaction item = createTransaction(cursor);
                    item.setIsSavingAccountAdjustTransaction(true);
                    financeTransactions.add(item);
                }
                cursor.close();
            }
            // Returning here still runs finally, so the database is closed on both paths.
            return financeTransactions;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getTransactionByID");
        } finally {
            //đóng kết nối
            closeDatabase();
        }
        return financeTransactions;
    }

    /**
     * Gọi buildNotifyDebit trên một luồng mới
     *
     * @param transaction giao dịch
     */
    public final void queueTransactionAsync(FinanceTransaction transaction) {
        // Starts a new plain thread on every call, with no pool and no ordering, so two calls may
        // rebuild reminders at the same time. A null transaction is accepted and makes
        // buildNotifyDebit rebuild with its default kind.
        Thread thread = new Thread(() -> {
            buildNotifyDebit(transaction);
        });
        thread.start();
    }

    /**
     * Update related person cho transaction
     *
     * @param ocRelatedPerson old RelatedPerson
     * @param updateRelatedPerson new RelatedPerson
     * @return true nếu update thành công
     * @description : Update Related person value in transaction table
     */
    public boolean updateRelatedPerson(String ocRelatedPerson, String updateRelatedPerson) {
        // Renames a related person on every transaction with that name, whatever its category,
        // inside one database transaction. Matching rows are read first, then one UPDATE rewrites
        // them by name and each is queued. An empty old name returns false, and a null new name
        // throws inside the try and gives false. No match returns false without a commit.
        boolean isExecute = false;
        try {
            if (CommonUtils.isNullOrEmpty(ocRelatedPerson)) {
                return false;
            }
            openDatabase();
            if (sqliteDatabase != null) {
                sqliteDatabase.beginTransaction();
                updateRelatedPerson = updateRelatedPerson.replace("'", "''");
                String escapedOcRelatedPerson = ocRelatedPerson.replace("'", "''");
                ArrayList<FinanceTransaction> editTransactions = getTransactionsByRelatedPerson(ocRelatedPerson, sqliteDatabase);
                boolean execute = false;
                // tao sql
                if (editTransactions != null && editTransactions.size() > 0) {
                    execute = true;
                    String sql = String.format("Update FinanceTransaction Set RelatedPerson = '%s'" + " where RelatedPerson = '%s' ", updateRelatedPerson, escapedOcRelatedPerson);
                    sqliteDatabase.execSQL(sql);
                    for (int i = 0; i < editTransactions.size(); i++) {
                        FinanceTransaction editTransac = editTransactions.get(i);
                        // The queued objects receive the quote-doubled new name, since
                        // updateRelatedPerson was reassigned above.
                        editTransac.setRelatedPerson(updateRelatedPerson);
                        postTransactionToUploadQueue(editTransac, "UPDATE", false, sqliteDatabase);
                    }
                }
                isExecute = execute;
                if (execute) {
                    sqliteDatabase.setTransactionSuccessful();
                    raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Edit);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction executePostEditPayeeUpdateTractionAndUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return isExecute;
    }

    /**
     * Returns the first row that is either a type 2 transfer from accountId to the account given
     * as transactionId, or a type 1 row without a category whose source account is transactionId.
     * It returns null for an empty first argument, no match, a null handle or an error.
     * ClosingAmount is read from the FinanceTransaction column, and finally closes the database on
     * every path.
     */
    public FinanceTransaction getSavingTransferTransaction(String transactionId, String accountId) {
        FinanceTransaction res = null;
        try {
            if (CommonUtils.isNullOrEmpty(transactionId)) {
                return null;
            }
            String sql = String.format("Select * FROM FinanceTransaction AS C Where (C.AccountID = '%s' And C.ToAccountID='%s' And C.TransactionType=2 ) OR (C.TransactionType=1 And IFNULL(IncomeExpenseCategoryID,'')=='' And C.AccountID = '%s')",
                    accountId == null ? null : accountId.replace("'", "''"),
                    transactionId.replace("'", "''"),
                    transactionId.replace("'", "''"));
            openDatabase();
            if (sqliteDatabase != null) {
                //nạp dữ liệu từ câu lệnh SQL vào đối tượng này
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                // Only the first matching row is mapped, field by field and without
                // createTransaction, so joined display fields stay unset; FCAmount and OCAmount
                // are read only when present.
                if (cursor.moveToNext()) {
                    FinanceTransaction transaction = new FinanceTransaction();
                    res = transaction;
                    transaction.setTransactionID(cursor.getString(cursor.getColumnIndex("TransactionID")));
                    transaction.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));
                    transaction.setToAccountID(cursor.getString(cursor.getColumnIndex("ToAccountID")));
                    transaction.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    transaction.setIncomeExpenseCategoryID(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryID")));
                    transaction.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));
                    transaction.setClosingAmount(cursor.getDouble(cursor.getColumnIndex("ClosingAmount")));
                    transaction.setTransactionDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("TransactionDate"))));
                    transaction.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    transaction.setRelatedPerson(cursor.getString(cursor.getColumnIndex("RelatedPerson")));
                    transaction.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));
                    if (cursor.getColumnIndex("FCAmount") > -1) {
                        transaction.setFCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("FCAmount")));
                    }
                    if (cursor.getColumnIndex("OCAmount") > -1) {
                        transaction.setOCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("OCAmount")));
                    }
                    transaction.setPayee(cursor.getString(cursor.getColumnIndex("Payee")));
                    transaction.setGiver(cursor.getString(cursor.getColumnIndex("Giver")));
                    transaction.setAutoUserBankingId(cursor.getString(cursor.getColumnIndex("AutoUserBankingId")));
                    transaction.setAutoBankId(cursor.getString(cursor.getColumnIndex("AutoBankId")));
                    transaction.setAutoBankCode(cursor.getString(cursor.getColumnIndex("AutoBankCode")));
                    transaction.setAutoBankAccountNumber(cursor.getString(cursor.getColumnIndex("AutoBankAccountNumber")));
                    transaction.setAutoBankAccountName(cursor.getString(cursor.getColumnIndex("AutoBankAccountName")));
                }
                //tắt kết nối với bảng csdl
                cursor.close();
                return res;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getSavingTranferTransaction");
            return res;
        } finally {
            //đóng kết nối
            closeDatabase();
        }
        return null;
    }

    /**
     * Insert một  giao dịch chuyển tiền lãi gửi tiết kiệm
     *
     * @param data           giao dịch cần insert
     * @param account        Tài khoản
     * @return Kết quả
     * @description : Insert transaction and update on FinanceTransaction Table
     */
    public boolean insertSavingInterestTransaction(FinanceTransaction data, Account account) {
        // Records a savings interest payment inside one database transaction. A non-zero amount is
        // inserted through the three-argument insertTransaction with an empty extra array, which
        // adds the row, its balances and an INSERT queue entry. Its ID is then appended to the
        // account's ListTransactionInterestPayment and the account is saved. A null transaction or
        // a zero amount only saves the account. Nothing is broadcast.
        boolean isExecute = false;
        try {
            //mở kết nối cơ sở dữ liệu SQLite
            openDatabase();
            if (sqliteDatabase != null) {
                //có nghĩa trước khi thu hiên câu lệnh thì khi xuất hiện lỗi ở 1 lệnh nào đó thì từ lệnh đó trở về sau
                //không thực hiện
                sqliteDatabase.beginTransaction();

                if (data != null && data.getAmount() != 0) {
                    isExecute = insertTransaction(data, sqliteDatabase, new Object[0]);
                    if (isExecute) {
                        // cập nhật lại danh sách  lãi đã gộp
                        String listPayment = account.getListTransactionInterestPayment();
                        // The list is comma-joined: an empty list becomes the new ID alone;
                        // otherwise a comma and the ID are appended. Example: a1 plus new ID t9
                        // becomes a1,t9. hasInterestPaymentTransaction searches this column with
                        // LIKE.
                        listPayment = CommonUtils.isNullOrEmpty(listPayment) ? data.getTransactionID() : listPayment + "," + data.getTransactionID();
                        account.setListTransactionInterestPayment(listPayment);
                        //update DB, queue
                        isExecute = getEventRepository().updateAccountInDatabase(account, account, sqliteDatabase);
                    }
                } else {
                    isExecute = getEventRepository().updateAccountInDatabase(account, account, sqliteDatabase);
                }

                if (isExecute) {
                    sqliteDatabase.setTransactionSuccessful();
                }
            }
        } catch (Exception ex) {
            //in thông tin logcat
            CommonUtils.logException(ex, "SQLiteTransaction executePostInsertSavingInterestTransactionAndUpdateUploadQueue");
        } finally {
            //nếu còn trong transaction thì endTransaction và đóng kết nối
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase(); //Đóng kết nối
            }
        }
        return isExecute;
    }

    /**
     * Lấy tối đa maxRecord bản ghi transaction trước ngày limitedDate
     *
     * @param maxRecord   số lượng bản ghi
     * @param limitedDate giới hạn ngày
     * @return Danh sách giao dịch
     */
    public ArrayList<FinanceTransaction> getTransactionList(int maxRecord, Date limitedDate) {
        // Returns up to maxRecord rows, or all rows when it is zero or below, newest first, as
        // viewType 2 items without day headers. limitedDate, when given, is compared at its full
        // date-time and is inclusive. Balance is joined on both IDs, so each transaction appears
        // once with its source-side movement.
        ArrayList<FinanceTransaction> data = new ArrayList<>();
        try {
            // câu lệnh lấy danh sách giao dịch
            String sql = String.format("SELECT FTB.*," + "TA.AccountName as  ToAccountName," + "TA.AccountCategoryID as ToAccountCategoryID," + // tên -- mã tài khoản
                    "IEC.DictionaryKey as DictionaryKey,  IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName," + // tên -- mã thu nhập chi tiêu
                    " IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType," + " A.AccountName as AccountName," + " A.AccountCategoryID as accountCategoryID," + // tên mã tài khoản
                    "A.CurrencyCode as CurrencyCode," + // tên tiền tệ (nguồn)
                    "E.CurrencySymbol as CurrencySymbol," +//tên ký hiệu
                    " IEC.ImageName as categoryIconName," +
                    "  abs(FTB.MovementAmount)*IFNULL( E.FCAmount,1) as OCAmount " + //Số tiền
                    "FROM (SELECT FT.*, B.MovementAmount, B.BalanceID FROM FinanceTransaction FT INNER JOIN" + //SELECT FROM (Bảng FinanceTransaction mặc định là FT)
                    " Balance B ON (FT.TransactionID = B.TransactionID And FT.AccountID = B.AccountID)) FTB" + // giao 2 bảng -- đặt tên là FTB
                    " LEFT JOIN IncomeExpenseCategory as IEC ON FTB.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID" + // giao liên kết với bảng category (lấy mặc định tên IEC)
                    " INNER JOIN Account A ON FTB.AccountID = A.AccountID" + " LEFT JOIN Account TA ON FTB.ToAccountID=TA.AccountID " + // tài khoản đích (lấy theo tên TA)
                    " LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode " + " %s" + " ORDER BY FTB.TransactionDate DESC, FTB.BalanceID DESC " + " %s ",
                    limitedDate != null ? String.format(" Where  FTB.TransactionDate <= '%s'  ", CommonUtils.formatDateTime(limitedDate)) : "",
                    maxRecord > 0 ? " Limit " + maxRecord : "");

            // nếu mở đc sqlite thì rawquey thành Cursor
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    FinanceTransaction item = createTransaction(cursor);
                    item.setViewType(2);
                    data.add(item);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getListTransacTion");
        } finally {
            closeDatabase();
        }
        return data;
    }

    /**
     * Kiểm tra xem một giao dịch có được thực hiện bằng 2 đơn vị tiền tệ khác nhau
     *
     * @param data     giao dịch
     * @param database kết nối đến CSDL
     * @return Kết quả
     */
    public final boolean isDifferentCurrency(FinanceTransaction data, SQLiteDatabase database) {
        // Tells whether a transaction's source and destination accounts use different currency
        // codes, ignoring case. Only the static accounts list is read; the database is merely
        // checked for being open. An empty list gives false. If neither ID is found, both codes
        // stay empty and the result is false; if only one is found, the result is true. A null
        // ToAccountID never matches, so a non-transfer with a known source account gives true.
        boolean isDifferent = false;
        try {
            if (data != null && database != null && database.isOpen()) {
                //lay ra danh sách tài khoản
                if (accounts != null && accounts.size() > 0) {
                    //trích xuất mã ngoại tệ
                    String cur1 = "";
                    String cur2 = "";
                    for (Account item : accounts) {
                        if (item.getAccountID().equalsIgnoreCase(data.getAccountID()))
                            cur1 = item.getCurrencyCode();
                        if (item.getAccountID().equalsIgnoreCase(data.getToAccountID()))
                            cur2 = item.getCurrencyCode();
                    }
                    if (!cur1.equalsIgnoreCase(cur2))
                        isDifferent = true;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "checkDifferentCurrencyNew");
        }
        return isDifferent;
    }

    /**
     * Đẩy thông tin giao dịch vào hàng đợi đẩy dữ liệu
     *
     * @param data  giao dịch
     * @param param thông tin bổ sung
     * @return Kết quả
     */
    public boolean insertTransaction(FinanceTransaction data, Object... param) {
        // Saves one new transaction in its own database transaction. It normalises the object,
        // inserts the row and its balances through the three-argument overload, commits,
        // broadcasts Add and closes. Passing any extra argument makes that overload skip the
        // upload queue; the marker string passed along is only counted, never read.
        boolean isExecute = false;
        try {
            CommonUtils.normalizeTransactionBeforeSave(data);
            //mở kết nối cơ sở dữ liệu SQLite
            openDatabase();
            if (sqliteDatabase != null) {
                //có nghĩa trước khi thu hiên câu lệnh thì khi xuất hiện lỗi ở 1 lệnh nào đó thì từ lệnh đó trở về sau không thực hiện
                sqliteDatabase.beginTransaction();
                //insert dựa trên object transaction và SQLiteDatabase
                isExecute = param.length > 0 ? insertTransaction(data, sqliteDatabase, "khong dong bo") : insertTransaction(data, sqliteDatabase, new Object[0]);
                //thực hiện xong câu lệnh
                if (isExecute) {
                    sqliteDatabase.setTransactionSuccessful();
                    raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Add);
                }

            }
        } catch (Exception ex) {
            //in thông tin logcat
            CommonUtils.logException(ex, "SQLiteTransaction executePostInsertTransactionAndUpdateUploadQueue");
        } finally {
            //nếu còn trong transaction thì endTransaction và đóng kết nối
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase(); //Đóng kết nối
            }
        }
        return isExecute;
    }

    /**
     * Lấy danh sách giao dịch chuyển khoản của tài khoản trong khoảng thời gian
     *
     * @param accountId tài khoản
     * @param startDate ngày bắt đầu
     * @param endDate   ngày kết thúc
     * @return Danh sách giao dịch
     */
    public ArrayList<FinanceTransaction> getSavingTransferTransactions(String accountId, Date startDate, Date endDate) {
        // Lists type 2 transactions that have a Balance row for the account, so transfers in both
        // directions appear, each with that Balance ClosingAmount as CurrentBalance. Days follow
        // the rule of getTransactionsInRange: equal days select that day, otherwise the end day is
        // excluded. Rows are mapped field by field, and an empty account ID returns an empty list.
        ArrayList<FinanceTransaction> transactions = new ArrayList<>();
        try {
            if (CommonUtils.isNullOrEmpty(accountId)) {
                return transactions;
            }
            String from = CommonUtils.formatDate("yyyy-MM-dd", CommonUtils.truncateToDay(startDate));
            String to = CommonUtils.formatDate("yyyy-MM-dd", CommonUtils.truncateToDay(endDate));
            String sql = "Select C.*, B.ClosingAmount as CurrentBalance FROM FinanceTransaction AS C LEFT JOIN Balance AS B ON " + "B.TransactionID = C.TransactionID  " + " Where (B.AccountID='@accountID' And C.TransactionType=2 ) And  (('@startDate' ='@endDate'" + " AND strftime('%Y-%m-%d',C.TransactionDate) = '@startDate' )     " + "   OR ('@startDate' <> '@endDate' AND strftime('%Y-%m-%d',C.TransactionDate) >= '@startDate' " + " " + "            And  strftime('%Y-%m-%d',C.TransactionDate) < '@endDate') ) Order By C.TransactionDate DESC ";
            sql = sql.replace("@accountID", accountId.replace("'", "''")).replace("@startDate", from).replace("@endDate", to);
            openDatabase();
            if (sqliteDatabase != null) {
                //nạp dữ liệu từ câu lệnh SQL vào danh sách
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    FinanceTransaction transaction = new FinanceTransaction();
                    transaction.setTransactionID(cursor.getString(cursor.getColumnIndex("TransactionID")));
                    transaction.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));
                    transaction.setToAccountID(cursor.getString(cursor.getColumnIndex("ToAccountID")));
                    transaction.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    transaction.setIncomeExpenseCategoryID(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryID")));
                    transaction.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));
                    transaction.setClosingAmount(cursor.getDouble(cursor.getColumnIndex("CurrentBalance")));
                    transaction.setTransactionDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("TransactionDate"))));
                    transaction.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    transaction.setRelatedPerson(cursor.getString(cursor.getColumnIndex("RelatedPerson")));
                    transaction.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));
                    if (cursor.getColumnIndex("FCAmount") > -1) {
                        transaction.setFCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("FCAmount")));
                    }
                    if (cursor.getColumnIndex("OCAmount") > -1) {
                        transaction.setOCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("OCAmount")));
                    }
                    transaction.setPayee(cursor.getString(cursor.getColumnIndex("Payee")));
                    transaction.setGiver(cursor.getString(cursor.getColumnIndex("Giver")));
                    transaction.setAutoUserBankingId(cursor.getString(cursor.getColumnIndex("AutoUserBankingId")));
                    transaction.setAutoBankId(cursor.getString(cursor.getColumnIndex("AutoBankId")));
                    transaction.setAutoBankCode(cursor.getString(cursor.getColumnIndex("AutoBankCode")));
                    transaction.setAutoBankAccountNumber(cursor.getString(cursor.getColumnIndex("AutoBankAccountNumber")));
                    transaction.setAutoBankAccountName(cursor.getString(cursor.getColumnIndex("AutoBankAccountName")));
                    transactions.add(transaction);
                }
                //tắt kết nối với bảng csdl
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getSavingTranferTransaction");
        } finally {
            //đóng kết nối
            closeDatabase();
        }
        return transactions;
    }

	/**
	 * Lists every transaction where the account is source or destination, newest first, with this
	 * account's Balance movement and closing amount. With global true each row is a viewType 1 row
	 * with search text and search amount. Otherwise a bare TransactionGroupV2 header of viewType 3
	 * goes before each new day and rows get viewType 4. No totals are computed here.
	 */
	public ArrayList<FinanceTransaction> getAccountTransactions(String accountID, boolean global) {
		ArrayList<FinanceTransaction> resutls = new ArrayList<>();
		try {
			this.openDatabase();
			String sql = "SELECT  C.*, A1.CurrencyCode as ToCurrencyCode, B.MovementAmount, F.IncomeExpenseCategoryName,F.DictionaryKey, F.IncomeExpenseCategoryID, B.ClosingAmount, F.IncomeExpenseCategoryType,F.ImageName as categoryIconName,A1.AccountName AS ToAccountName,A1.AccountCategoryID as accountCategoryID, A.AccountName AS AccountName,A.AccountCategoryID as accountCategoryID,A.CurrencyCode AS CurrencyCode,A.ExcludeReport AS ExcludeReportAccount,E.CurrencySymbol as CurrencySymbol , ABS ([B].[MovementAmount]) * IFNULL ([E].[FCAmount], 1) AS [OCAmount]"
					+ "FROM FinanceTransaction AS C "
					+ "LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID =?) "
					+ "LEFT JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID "
					+ "LEFT JOIN Account AS A ON C.AccountID = A.AccountID "
					+ "LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID "
					+ "LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode "
					+ "WHERE (C.AccountID = ? OR C.ToAccountID = ?) "
					+ "ORDER BY C.TransactionDate DESC, B.BalanceID DESC";
			if (sqliteDatabase == null) {
				return resutls;
			}
			// The account ID is bound three times: the Balance join, the source test and the
			// destination test.
			Cursor cursor =sqliteDatabase.rawQuery(sql, new String[]{accountID, accountID, accountID});
			// The yyy pattern prints the full year, so the keys are the same integers as yyyyMMdd.
			SimpleDateFormat groupDateFormat = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
			int lastTransactionDateJulianDay = 0;
			while (cursor.moveToNext()) {
				FinanceTransaction transaction = createTransaction(cursor);
				if (global) {
					// check Transaction Type
					if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
						// BALANCE rows are searched by their movement and other rows by their
						// stored Amount, both as absolute values.
						transaction.setSearchAmount(CommonUtils.formatAmountForSearch(Math.abs(transaction.getMovementAmount())));
					} else
						transaction.setSearchAmount(CommonUtils.formatAmountForSearch(Math.abs(transaction.getAmount())));
					// get search string with details
					transaction.setSearchString(CommonUtils.getTransactionSearchString(appContext, transaction));
					transaction.setViewType(1);
					resutls.add(transaction);
				} else {
					// Gán group ngày
					int currentDateJulianDay = Integer.parseInt(groupDateFormat.format(transaction.getTransactionDate()));
					// Ngày khác nhau thì add group vào trước
					if (currentDateJulianDay != lastTransactionDateJulianDay) {
						lastTransactionDateJulianDay = currentDateJulianDay;
						FinanceTransaction group = new TransactionGroupV2();
						group.setTransactionDate(transaction.getTransactionDate());
						group.setViewType(3);
						resutls.add(group);
					}
					transaction.setViewType(4);
					resutls.add(transaction);
				}
			}
			cursor.close();
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction getAccountTransaction");
		} finally {
			this.closeDatabase();
		}
		return resutls;
	}

	/**
	 * Pages through one account's transactions without totals. It takes rows before the start of
	 * lastDate's day, up to limit rows, puts a bare header before each day, then completes the
	 * last day with a second query. transactionListResult.date is the date of the last row from
	 * the first query, or lastDate when the page is empty. sqliteDatabase must already be open and
	 * is not closed here.
	 */
	public TransactionListResult getAccountTransactionPage(final String accountID, final int limit, final Date lastDate, String lastTransactionID) {
		TransactionListResult transactionListResult = new TransactionListResult();
		ArrayList<FinanceTransaction> resutls = new ArrayList<>();
		transactionListResult.transactions = resutls;
		String whereDateGreatLess = "";
		boolean ensure = false;
		try {
			if (lastDate != null) {
				whereDateGreatLess = String.format(" And  C.TransactionDate < '%s'  ",
						CommonUtils.formatDateTime(CommonUtils.truncateToDay(lastDate)));
			}
			String limitString = "";
			if (limit > 0) {
				limitString = " Limit " + limit;
			}
			StringBuilder m_sqlBuilder = new StringBuilder();
			m_sqlBuilder.append("SELECT  C.*, A1.CurrencyCode as ToCurrencyCode,B.OpeningAmount, B.MovementAmount, F.IncomeExpenseCategoryName,F.DictionaryKey, F.IncomeExpenseCategoryID, B.ClosingAmount, F.IncomeExpenseCategoryType,F.ImageName as categoryIconName,A1.AccountName AS ToAccountName, ");
			m_sqlBuilder.append(" A1.AccountCategoryID as accountCategoryID, A.AccountName AS AccountName,A.AccountCategoryID as accountCategoryID,A.CurrencyCode AS CurrencyCode,E.CurrencySymbol as CurrencySymbol, ABS ([B].[MovementAmount]) * IFNULL ([E].[FCAmount], 1) AS [OCAmount] ");
			m_sqlBuilder.append(" FROM FinanceTransaction AS C LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID ='@accountID' )");
			m_sqlBuilder.append(" LEFT JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID LEFT JOIN Account AS A ON C.AccountID = A.AccountID ");
			m_sqlBuilder.append(" LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID ");
			m_sqlBuilder.append(" LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode ");
			m_sqlBuilder.append(" WHERE (C.AccountID = '@accountID' OR C.ToAccountID = '@accountID' )");
			m_sqlBuilder.append(" @whereDate");
			m_sqlBuilder.append(" ORDER BY C.TransactionDate DESC, B.BalanceID DESC");
			m_sqlBuilder.append(" @limit");

			// The quoted placeholder, quotes included, becomes a bound ?, giving three parameters
			// that all receive accountID.
			String sql = m_sqlBuilder.toString().replace("'@accountID'", "?").replace("@whereDate", whereDateGreatLess).replace("@limit", limitString);

			// Returning here skips both queries; this method never opens or closes the database.
			if (sqliteDatabase == null) {
				return transactionListResult;
			}

			Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{accountID, accountID, accountID});

			SimpleDateFormat groupDateFormat = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
			int lastTransactionDateJulianDay = 0;
			while (cursor.moveToNext()) {
				FinanceTransaction transaction = createTransaction(cursor);
				// hasChanged reports whether lastTransactionID appeared in this page or
				// in the completed last day. It is also set when the page is empty, so a caller
				// searching for an ID stops paging.
				if (transaction.getTransactionID().equalsIgnoreCase(lastTransactionID)) {
					ensure = true;
				}
				// Gán group ngày và trạng thái flag
				int currentDateJulianDay = Integer.parseInt(groupDateFormat.format(transaction.getTransactionDate()));
				// Ngày khác nhau thì add group vào trước
				if (currentDateJulianDay != lastTransactionDateJulianDay) {
					lastTransactionDateJulianDay = currentDateJulianDay;
					FinanceTransaction group = new TransactionGroupV2();
					group.setTransactionDate(transaction.getTransactionDate());
					group.setViewType(3);
					// Before each new header the previous row is flagged as the end of its day.
					if(resutls.size() > 0)
						resutls.get(resutls.size() - 1).setFlag(true);
					resutls.add(group);
				}
				transaction.setViewType(4);
				resutls.add(transaction);
			}
			cursor.close();
			if (resutls.size() <= 0) {
				ensure = true;
				transactionListResult.date = lastDate;
			}
			if (resutls.size() > 0) {
				// Ensure lấy hết giao dịch của ngày cuối cùng
				HashMap<String, String> tranGroupIns = new HashMap<>();
				// Collects the IDs already listed for the last day by walking back until a row of
				// another day; the reload skips these IDs.
				for (int i = resutls.size() - 1; i >= 0; i--) {
					FinanceTransaction trans = resutls.get(i);
					int tempDate = Integer.parseInt(groupDateFormat.format(trans.getTransactionDate()));
					if (tempDate != lastTransactionDateJulianDay) {
						break;
					} else {
						if (!tranGroupIns.containsKey(trans.getTransactionID())) {
							tranGroupIns.put(trans.getTransactionID(), trans.getTransactionID());
						}
					}
				}
				// The date is taken before the reload, so it is the last row of the limited query;
				// the reload only adds rows of that same day.
				Date lastTransactionDate = resutls.get(resutls.size() - 1).getTransactionDate();
				transactionListResult.date = lastTransactionDate;

				whereDateGreatLess = String.format(" AND ( C.TransactionDate >='%s' AND C.TransactionDate < '%s' ) ",
						CommonUtils.formatDateTime(CommonUtils.truncateToDay(lastTransactionDate)), CommonUtils.formatDateTime(CommonUtils.getNextDay(lastTransactionDate)));

				sql = m_sqlBuilder.toString().replace("'@accountID'", "?").replace("@whereDate", whereDateGreatLess).replace("@limit", "");

				Cursor curGroup = sqliteDatabase.rawQuery(sql, new String[]{accountID, accountID, accountID});
				while (curGroup.moveToNext()) {
					FinanceTransaction transaction = createTransaction(curGroup);
					if (transaction.getTransactionID().equalsIgnoreCase(lastTransactionID)) {
						ensure = true;
					}
					if (!tranGroupIns.containsKey(transaction.getTransactionID())) {
						transaction.setViewType(4);
						resutls.add(transaction);
					}
				}
				// After the reload the final row is flagged so the view can close the day.
				if(resutls.size() > 0){
					resutls.get(resutls.size() - 1).setFlag(true);
				}
				curGroup.close();
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction getAccountTransaction");
		}
		transactionListResult.hasChanged = ensure;
		return transactionListResult;
	}

	/**
	 * Loads a transaction from its Balance rows joined to the FinanceTransaction row, keeping the
	 * first row returned. Amount and MovementAmount both hold the Balance movement, and
	 * ClosingAmount holds the Balance closing amount. It returns null for an empty ID, a closed
	 * database, a transaction without Balance rows, or an error. saveTransaction and
	 * deleteTransactionById use the null to choose between insert and update.
	 */
	public final FinanceTransaction queryTransactionById(String transactionID, SQLiteDatabase localSqlite) {
		FinanceTransaction transaction = null;
		if (CommonUtils.isNullOrEmpty(transactionID) || !localSqlite.isOpen()) return transaction;
		try {
			String sql = "SELECT FTB.*, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, IEC.ImageName as categoryIconName FROM (" +
					" SELECT FT.*,B.MovementAmount as MovementAmount, B.ClosingAmount as BalanceClosingAmount FROM Balance B INNER JOIN FinanceTransaction FT ON B.TransactionID = FT.TransactionID WHERE B.TransactionID = ? ORDER BY B.TransactionDate DESC, BalanceID DESC " +
					") AS FTB LEFT JOIN IncomeExpenseCategory IEC ON FTB.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID";
			Cursor c = localSqlite.rawQuery(sql, new String[]{transactionID});
			if(c.moveToNext()){
				transaction = new FinanceTransaction();
				transaction.setTransactionID(c.getString(c.getColumnIndex("TransactionID")));
				transaction.setAccountID(c.getString(c.getColumnIndex("AccountID")));
				transaction.setToAccountID(c.getString(c.getColumnIndex("ToAccountID")));
				transaction.setAmount(c.getDouble(c.getColumnIndex("MovementAmount")));
				transaction.setMovementAmount(c.getDouble(c.getColumnIndex("MovementAmount")));
				transaction.setIncomeExpenseCategoryName(c.getString(c.getColumnIndex("IncomeExpenseCategoryName")));
				transaction.setIncomeExpenseCategoryID(c.getString(c.getColumnIndex("IncomeExpenseCategoryID")));
				transaction.setIncomeExpenseCategoryType(c.getInt(c.getColumnIndex("IncomeExpenseCategoryType")));
				transaction.setCategoryIconName(c.getString(c.getColumnIndex("categoryIconName")));
				transaction.setTransactionType(c.getInt(c.getColumnIndex("TransactionType")));
				transaction.setClosingAmount(c.getDouble(c.getColumnIndex("BalanceClosingAmount")));
				transaction.setTransactionDate(CommonUtils.parseDate(c.getString(c.getColumnIndex("TransactionDate"))));
				transaction.setDescription(c.getString(c.getColumnIndex("Description")));
				transaction.setRelatedPerson(c.getString(c.getColumnIndex("RelatedPerson")));
				transaction.setEventName(c.getString(c.getColumnIndex("EventName")));
				transaction.setRelationshipID(c.getString(c.getColumnIndex("RelationshipID")));
				transaction.setImageAttachName(c.getString(c.getColumnIndex("ImageAttachName")));
			}
			c.close();
		} catch (Exception ex) {
			CommonUtils.logException(ex, "getTransactionByID");
		}
		return transaction;
	}

	/**
	 * Replaces oldTransaction with newTransaction in one database transaction. It normalises the
	 * new object, then runs updateTransactionWithBalance, which removes the old row and balances,
	 * inserts the new ones and queues an UPDATE. It commits and broadcasts Edit only when that
	 * succeeds. A null handle or a failed step returns false, and the database is closed only when
	 * a transaction was started.
	 */
	public boolean updateTransaction(FinanceTransaction oldTransaction, FinanceTransaction newTransaction) {
		boolean result = false;
		try {
			CommonUtils.normalizeTransactionBeforeSave(newTransaction);
			this.openDatabase();
			if (sqliteDatabase == null) {
				return false;
			}
			sqliteDatabase.beginTransaction();

			if (updateTransactionWithBalance(oldTransaction, newTransaction, sqliteDatabase)) {
				sqliteDatabase.setTransactionSuccessful();
				raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Edit);
				result = true;
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction executePostUpdateTransactionAndUpdateUploadQueue");
		} finally {
			if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
				sqliteDatabase.endTransaction();
				closeDatabase();
			}
		}
		return result;
	}

	/**
	 * Deletes each entry that has an ID and is marked by isCheckDelete, all in one database
	 * transaction. Each entry is reloaded by ID so the stored row and its balances are removed and
	 * a DELETE is queued. result holds the outcome of the last deleted entry and decides the
	 * commit; a list with nothing marked returns false.
	 */
	public boolean deleteTransactions(ArrayList<FinanceTransaction> listTransactionCheck) {
		boolean result = false;
		try {
			this.openDatabase();
			if (sqliteDatabase == null) {
				return result;
			}
			sqliteDatabase.beginTransaction();

			TransactionWithPersonRepository transactionWithPersonRepository = new TransactionWithPersonRepository(appContext);
			TransactionTrashDao transactionTrashDao = new TransactionTrashDao(appContext);

			for (FinanceTransaction transaction : listTransactionCheck) {
				if (!TextUtils.isEmpty(transaction.getTransactionID()) && transaction.isCheckDelete()) {
					FinanceTransaction transactionToDelete = getTransactionById(transaction.getTransactionID());
					result = deleteTransaction(transactionToDelete, sqliteDatabase);

					// WithPerson rows are removed by the reloaded row's ID whether or not its
					// delete succeeded.
					if (!TextUtils.isEmpty(transactionToDelete.getTransactionID())) {
						transactionWithPersonRepository.deleteWithPersonsByTransactionId(transactionToDelete.getTransactionID());
					}
					if (result) {
						// The caller's entry, not the reloaded row, is saved to the trash table
						// after a successful delete.
						transactionTrashDao.saveTransaction(transaction);
					}
				}
			}
			if (result) {
				sqliteDatabase.setTransactionSuccessful();
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction executePostDeleteTractionAndUpdateUploadQueue");
			return result;
		} finally {
			if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
				sqliteDatabase.endTransaction();
				closeDatabase();
			}
		}
		return result;
	}

	/**
	 * Loads one transaction with its source-side Balance row, joined on TransactionID and
	 * AccountID, plus display details, using an explicit column list; ClosingAmount comes from
	 * that Balance row. It opens and closes the database itself and returns null when the row, its
	 * Balance row or its source account is missing.
	 */
	public FinanceTransaction getTransactionBalanceById(String transactionID) {
		FinanceTransaction transaction = null;
		try {
			this.openDatabase();
			String sql = "SELECT FTB.*,TA.AccountName as  ToAccountName,TA.AccountCategoryID as toaccountCategoryID,R.CurrencySymbol as CurrencySymbol, TA.CurrencyCode as ToCurrencyCode,IEC.DictionaryKey as DictionaryKey,A.CurrencyCode as CurrencyCode," +
							"IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID "
							+ " FROM (SELECT FT.TransactionID,FT.Amount, "
							+ "FT.IncomeExpenseCategoryID, FT.TransactionType, FT.AccountID, FT.ToAccountID, FT.Description, FT.EventName, FT.RelatedPerson, FT.Following,FT.TransactionDate,FT.ModifiedDate,FT.Payee,FT.Giver,FT.FCAmount, B.MovementAmount,B.ClosingAmount, "
							+ "B.BalanceID FROM FinanceTransaction FT  INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID AND FT.AccountID=B.AccountID) WHERE FT.TransactionID=?) FTB "
							+ "LEFT JOIN IncomeExpenseCategory as IEC ON FTB.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID INNER JOIN Account A ON FTB.AccountID = A.AccountID "
							+ "LEFT JOIN Account TA ON FTB.ToAccountID=TA.AccountID "
							+ "LEFT JOIN ExchangeRate R on A.CurrencyCode = R.MainCurrency "
							+ "ORDER BY FTB.TransactionDate DESC, FTB.BalanceID DESC";
			if (sqliteDatabase != null) {
				Cursor curSearch = sqliteDatabase.rawQuery(sql, new String[]{transactionID});
				if (curSearch.moveToNext()) {
					transaction = createTransaction(curSearch);
				}
				curSearch.close();
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction getTransactionBalanceByID");
		} finally {
			this.closeDatabase();
		}

		return transaction;
	}

    /**
     * Loads one transaction with display details, opening and closing the database itself. Balance
     * is joined on TransactionID alone, so for a transfer the row with the highest BalanceID wins.
     * Returns null when nothing matches or on error.
     */
    public FinanceTransaction getTransactionById(String transactionID) {
        FinanceTransaction transaction = null;
        try {
            this.openDatabase();
            String sql = "SELECT FTB.*,TA.AccountName as  ToAccountName,TA.AccountCategoryID as toAccountCategoryID,R.CurrencySymbol as CurrencySymbol, TA.CurrencyCode as ToCurrencyCode,IEC.DictionaryKey as DictionaryKey,A.CurrencyCode as CurrencyCode, IEC.ImageName as categoryIconName, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID"
                            + " FROM (SELECT FT.*, B.MovementAmount, B.BalanceID FROM FinanceTransaction FT  INNER JOIN Balance B ON FT.TransactionID = B.TransactionID WHERE FT.TransactionID=?) FTB LEFT JOIN IncomeExpenseCategory as IEC ON FTB.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID "
                            + "INNER JOIN Account A ON FTB.AccountID = A.AccountID LEFT JOIN Account TA ON FTB.ToAccountID=TA.AccountID "
							+ "LEFT JOIN ExchangeRate R on A.CurrencyCode = R.MainCurrency "
                            + "ORDER BY FTB.TransactionDate DESC, FTB.BalanceID DESC";
            if (sqliteDatabase != null) {
                Cursor curSearch = sqliteDatabase.rawQuery(sql, new String[]{transactionID});
                if (curSearch.moveToNext()) {
                    transaction = createTransaction(curSearch);
                }
                curSearch.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getTransactionByID");
        } finally {
            this.closeDatabase();
        }

        return transaction;
    }

    /**
     * Same as the seven-argument version with the ALL_TRANSACTION scope, which keeps every row.
     */
    public TransactionListResult loadAccountTransactions(String accountId, int limit, Date startDate, Date endDate, Date lastDate, String selectedTransactionId) {
        return loadAccountTransactions(accountId, limit, startDate, endDate, lastDate, selectedTransactionId, CommonEnum.TransactionFilterScope.ALL_TRANSACTION);
    }

    /**
     * As above, keeping all rows, only rows excluded from reports by their account or by
     * themselves, or only rows excluded by neither, as filterScope says.
     */
    public TransactionListResult loadAccountTransactions(String accountId, int limit, Date startDate, Date endDate, Date lastDate, String selectedTransactionId, CommonEnum.TransactionFilterScope filterScope) {
        // Builds one account's day-grouped list for a date range: a TransactionGroupV2 summary
        // (viewType 3) with currency details before each day, then item rows of viewType 4.
        // lastDate, when given, keeps only rows before its day, and limit caps the first query;
        // the whole last day is then reloaded without the limit. Totals add this account's signed
        // MovementAmount, not OCAmount, so expense totals accumulate as negative numbers.
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        TransactionListResult result = new TransactionListResult();
        result.transactions = listTransaction;
        boolean flag = false;
        try {

            String dateFlag = String.format(" AND C.TransactionDate >='%s' AND C.TransactionDate < '%s' ",
                    CommonUtils.formatDateTime(CommonUtils.truncateToDay(startDate)),
                    CommonUtils.formatDateTime(CommonUtils.getNextDay(endDate)));
            if (lastDate != null) {
                dateFlag += String.format(" And  C.TransactionDate < '%s'  ", CommonUtils.formatDateTime(CommonUtils.truncateToDay(lastDate)));
            }

            // Both queries below bind filterScope to these three placeholders after the account ids.
            String scopeFilter = " AND ((CAST(? AS INTEGER) = 0) OR (CAST(? AS INTEGER) = 1 AND ([A].[ExcludeReport] = 1 OR [C].[ExcludeReport] = 1))"
                    + " OR (CAST(? AS INTEGER) = 2 AND [A].[ExcludeReport] = 0 AND [C].[ExcludeReport] = 0)) ";
            dateFlag += scopeFilter;

            String limitWhere = "";
            if (limit > 0) {
                limitWhere = " Limit " + limit;
            }
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("SELECT  C.*,(Case When (A.Inactive == 1 OR A1.Inactive == 1) THEN Cast(1 as BOOL) Else Cast(0 as BOOL) End ) as Inactive, A1.CurrencyCode as ToCurrencyCode,B.OpeningAmount, B.MovementAmount, F.IncomeExpenseCategoryName,F.DictionaryKey, F.IncomeExpenseCategoryID, B.ClosingAmount, F.IncomeExpenseCategoryType,F.ImageName as categoryIconName,A1.AccountName AS ToAccountName, ");
            queryBuilder.append(" A1.AccountCategoryID as accountCategoryID, A.AccountName AS AccountName,A.AccountCategoryID as accountCategoryID,A.CurrencyCode AS CurrencyCode,[A].[ExcludeReport] AS [ExcludeReportAccount],E.CurrencySymbol as CurrencySymbol, ABS ([B].[MovementAmount]) * IFNULL ([E].[FCAmount], 1) AS [OCAmount] ");
            queryBuilder.append(" FROM FinanceTransaction AS C LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID = ? )");
            queryBuilder.append(" LEFT JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID LEFT JOIN Account AS A ON C.AccountID = A.AccountID ");
            queryBuilder.append(" LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID ");
            queryBuilder.append(" LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode ");
            queryBuilder.append(" WHERE (C.AccountID = ? OR C.ToAccountID = ? )");
            queryBuilder.append(" @whereDate");
            queryBuilder.append(" ORDER BY C.TransactionDate DESC, B.BalanceID DESC");
            queryBuilder.append(" @limit");
            String query = queryBuilder.toString()
                    .replace("@whereDate", dateFlag)
                    .replace("@limit", limitWhere);
            String scope = String.valueOf(filterScope.getValue());
            // Bound values are strings, which is why the scope placeholders are wrapped in CAST(?
            // AS INTEGER) before being compared with 0, 1 and 2. The array follows the order of ?
            // in the text: the Balance join, the two account tests, then the three scope casts.
            String[] accountArgs = new String[]{accountId, accountId, accountId, scope, scope, scope};

            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(query, accountArgs);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                FinanceTransaction itemEntity;
                SparseArray<TransactionGroupV2> listGroupTran = new SparseArray<>();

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
                    int day = Integer.parseInt(sdf.format(itemEntity.getTransactionDate()));
                    boolean flagUpdate = false;
                    // A new day flags the previous row as the last of its day, then builds a
                    // summary that is registered and shown only the first time its key appears.
                    if (day != dayOld) {
                        if (listTransaction.size() > 0) {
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
                    // listBackUp is the current day's item list handed to its summary; inactive
                    // rows are shown but kept out of it.
                    if (listBackUp != null && !itemEntity.isInactive()) {
                        listBackUp.add(itemEntity);
                    }
                    TransactionGroupV2 groupTemp = listGroupTran.get(dayOld);
                    if (groupTemp != null) {
                        if (itemEntity.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()
                                || itemEntity.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && itemEntity.getMovementAmount() > 0) {
                            // Example: one day with an EXPENSE movement of -50 and an INCOME
                            // movement of 200 gives totalExpense -50 and totalIncome 200; a type 2
                            // transfer on that day adds to neither.
                            double totalIncome = groupTemp.getTotalIncome() + itemEntity.getMovementAmount();
                            groupTemp.setHasIncome(true);
                            groupTemp.setTotalIncome(totalIncome);
                        } else if (itemEntity.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                                || itemEntity.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && itemEntity.getMovementAmount() <= 0) {
                            double totalIncome = groupTemp.getTotalExpense() + itemEntity.getMovementAmount();
                            groupTemp.setHasExpense(true);
                            groupTemp.setTotalExpense(totalIncome);
                        }
                        // The summary is inserted before the first row of its day; indexStartGroup
                        // records the item count at that point and bounds the backward scan later.
                        if (flagUpdate) {
                            groupTemp.setListItem(listBackUp);
                            listTransaction.add(groupTemp);
                            indexStartGroup = index;
                        }
                    }
                    itemEntity.setViewType(4);
                    listTransaction.add(itemEntity);
                    index++;
                }
                cursor.close();


                if (listTransaction.size() > 0) {
                    result.date = listTransaction.get(listTransaction.size() - 1).getTransactionDate();
                    NoOpLogger.log("devuser", "lastdate_transaction: " + listTransaction.get(listTransaction.size() - 1).getTransactionDate());
                } else {
                    result.date = lastDate;
                    // With nothing loaded there is nothing further to look for, so the caller sees
                    // hasChanged as true.
                    flag = true;
                }
                // the last day group may continue past the limit, so load the rest of that day
                TransactionGroupV2 lastGroupTran = listGroupTran.get(dayOld);
                if (null != lastGroupTran) {
                    // The reload covers only the last day, with the scope filter appended and no
                    // limit, and reuses accountArgs because the ? order is unchanged.
                    String dateLastTran = String.format(" AND ( C.TransactionDate >='%s' AND C.TransactionDate < '%s' ) ",
                            CommonUtils.formatDateTime(CommonUtils.truncateToDay(lastGroupTran.getTransactionDate())), CommonUtils.formatDateTime(CommonUtils.getNextDay(lastGroupTran.getTransactionDate())));
                    String queryLastGroupTran = queryBuilder.toString()
                            .replace("@whereDate", dateLastTran + scopeFilter)
                            .replace("@limit", "");

                    // append id transaction
                    StringBuilder stringBuilder = new StringBuilder();
                    FinanceTransaction itemTran;
                    // Walks back from the end collecting IDs already listed for the last day;
                    // reloaded rows whose ID is found in that text by substring test are skipped.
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
                        if (listBackUp == null) continue;
                        if (!itemEntity.isInactive()) {
                            listBackUp.add(itemEntity);
                        }

                    }
                    cursor.close();
                    if (listTransaction.size() > 0) {
                        listTransaction.get(listTransaction.size() - 1).setFlag(true);
                    }
                }
                // hasChanged is true if selectedTransactionId appeared in either query,
                // including rows skipped as duplicates.
                result.hasChanged = flag;
                return result;
            }
        } catch (Exception ex) {
            // On failure the partly filled list is still returned, and hasChanged keeps
            // whatever was seen before the error.
            CommonUtils.logException(ex, "SQLiteTransaction getListTransacTion");
        } finally {
            closeDatabase();
        }
        result.hasChanged = flag;
        return result;
    }

    /**
     * Lists the spending counted against a budget. It takes rows from StartDateExecute inclusive
     * to EndDateExecute exclusive, compared as full date-times, that are type 0 or type 3 with a
     * negative source movement, excluding keys 57 to 60. Without a category list any categorised
     * row matches, and without an account list every account does. OCAmount keeps the movement's
     * sign. A null budget or empty ID closes the database and returns an empty list.
     */
    public ArrayList<FinanceTransaction> getBudgetTransactions(Budget item) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        if (item == null || CommonUtils.isNullOrEmpty(item.getBudgetID())) {
            closeDatabase();
            return listTransaction;
        }
        try {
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

	public BaseDao sqliteDao;

	/**
	 * <summary> Lấy tất cả sao kê tiền vay gửi, rút của một tài khoản trong khoảng tl người dùng chọn. </summary>
	 *
	 */
	public ArrayList<FinanceTransaction> getTransactionsByAccountAndDate(String accountId, Date minDate, Date maxDate) {

		// Lists type 2 rows from the account dated strictly after the start of minDate's day and
		// before the start of maxDate's day, newest first. Balance is joined on TransactionID
		// alone, so a transfer with Balance rows for both accounts appears once per row, each with
		// that row's closing amount as CurrentBalance. The dates are bound and compared through
		// datetime().
		ArrayList<FinanceTransaction> lstTransaction = new ArrayList<FinanceTransaction>();

		try {
			if (CommonUtils.isNullOrEmpty(accountId))
				return lstTransaction;

			/*@formatter:off*/
			String query = "Select C.*, B.ClosingAmount as CurrentBalance "

									+ "FROM FinanceTransaction AS C "

									+ "LEFT JOIN Balance AS B "
									+ "ON B.TransactionID = C.TransactionID  "

									+ " Where (C.AccountID=? And C.TransactionType=2 ) And  " 
									+ " datetime(C.TransactionDate) > ? And " 
									+ " datetime(C.TransactionDate) < ? "+
									"Order By C.TransactionDate DESC ";
			String[] args = new String[] { accountId,
					String.valueOf(CommonUtils.formatDateTime(CommonUtils.truncateToDay(minDate))),
					String.valueOf(CommonUtils.formatDateTime(CommonUtils.truncateToDay(maxDate))) };
			/*@formatter:on*/

			openDatabase();
			if (sqliteDatabase != null) {
				Cursor cur = sqliteDatabase.rawQuery(query, args);

				while (cur.moveToNext()) {
					FinanceTransaction transaction = new FinanceTransaction();
					transaction.setTransactionID(cur.getString(cur.getColumnIndex("TransactionID")));
					transaction.setAccountID(cur.getString(cur.getColumnIndex("AccountID")));
					transaction.setToAccountID(cur.getString(cur.getColumnIndex("ToAccountID")));
					transaction.setAmount(cur.getDouble(cur.getColumnIndex("Amount")));
					transaction.setIncomeExpenseCategoryID(cur.getString(cur.getColumnIndex("IncomeExpenseCategoryID")));
					transaction.setTransactionType(cur.getInt(cur.getColumnIndex("TransactionType")));
					transaction.setClosingAmount(cur.getDouble(cur.getColumnIndex("CurrentBalance")));
					transaction.setTransactionDate(CommonUtils.parseDate(cur.getString(cur.getColumnIndex("TransactionDate"))));
					transaction.setDescription(cur.getString(cur.getColumnIndex("Description")));
					transaction.setRelatedPerson(cur.getString(cur.getColumnIndex("RelatedPerson")));
					transaction.setEventName(cur.getString(cur.getColumnIndex("EventName")));
					if (cur.getColumnIndex("FCAmount") > -1)
						transaction.setFCAmount(cur.getDouble(cur.getColumnIndexOrThrow("FCAmount")));
					if (cur.getColumnIndex("OCAmount") > -1)
						transaction.setOCAmount(cur.getDouble(cur.getColumnIndexOrThrow("OCAmount")));

					transaction.setPayee(cur.getString(cur.getColumnIndex("Payee")));
					transaction.setGiver(cur.getString(cur.getColumnIndex("Giver")));

					transaction.setAutoUserBankingId(cur.getString(cur.getColumnIndex("AutoUserBankingId")));
					transaction.setAutoBankId(cur.getString(cur.getColumnIndex("AutoBankId")));
					transaction.setAutoBankCode(cur.getString(cur.getColumnIndex("AutoBankCode")));
					transaction.setAutoBankAccountNumber(cur.getString(cur.getColumnIndex("AutoBankAccountNumber")));
					transaction.setAutoBankAccountName(cur.getString(cur.getColumnIndex("AutoBankAccountName")));
					lstTransaction.add(transaction);
				}
				cur.close();
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction getSavingTranferTransaction");
		} finally {
			closeDatabase();
		}
		return lstTransaction;
	}

	/**
	 * <summary> Lấy tất cả các eventName trong fincanceTransaction </summary>
	 *
	 */
	public ArrayList<DictionaryObject> getEventNames(boolean isCompleted) {

		// Returns distinct event names as Event-type DictionaryObject items, with IsInProcess set
		// to !isCompleted on every item. The completed query matches DictionaryObject on Name
		// alone, so a row of any Type with that name counts.
		ArrayList<DictionaryObject> lstTransaction = new ArrayList<>();

		try {
			String query = "";
			if (!isCompleted){
				// Events in progress have no DictionaryObject row (a finished event gets one), so
				// they come with an empty ID; finished ones come with their IDs. Empty names are
				// excluded in both cases.
				query ="SELECT Distinct EventName, '' as ID FROM FinanceTransaction WHERE EventName <> '' and EventName not in (select Name from DictionaryObject)";
			} else {
				query ="SELECT Distinct F.EventName, DO.ID FROM FinanceTransaction  F INNER join DictionaryObject DO on F.EventName == DO.Name WHERE EventName <> '' ";
			}
			openDatabase();

			if (sqliteDatabase != null) {
				Cursor cur = sqliteDatabase.rawQuery(query, null);

				while (cur.moveToNext()) {
					DictionaryObject models = new DictionaryObject();
					models.setName(cur.getString(cur.getColumnIndex("EventName")));
					models.setID(cur.getString(cur.getColumnIndex("ID")));
					models.setType(CommonEnum.EventType2.Event.getValue());
					models.setIsInProcess(!isCompleted);
					lstTransaction.add(models);
				}
				cur.close();
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction getAllEventName");
		} finally {
			closeDatabase();
		}
		return lstTransaction;
	}

	/**
	 * <summary> Thêm mới tên sự kiện. </summary>
	 *
	 */
	public boolean insertEvent(DictionaryObject dictionary, SQLiteDatabase sqliteDatabase) {
		// Stores an event entry. It forces the Event type on the caller's object, converts it to
		// ContentValues and inserts it. It returns true once insert has been called without
		// throwing, and the row ID that insert returns is not examined. A null object or a closed
		// database gives false.
		boolean result = false;
		if (dictionary == null || !sqliteDatabase.isOpen())
			return false;
		try {
			dictionary.setType(CommonEnum.EventType2.Event.getValue());
			ContentValues transactionValues = dictionaryToContentValues(dictionary);
			if (transactionValues != null) {
				sqliteDatabase.insert("DictionaryObject", null, transactionValues);
				result = true;
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "insertCloseEvent");
		}
		return result;
	}

	/**
	 * Check xem khi sửa ghi chép có tồn tại ngoại tệ cho việc vay nợ, trả nợ cho 1 đối tượng hay không
	 */
	public boolean checkExistCurrencyForDebtOrRepayment(String currencyCode, int dictionaryKey, String relatedPerson, Date transactionDate, String transactionID) {
		// Decides whether currencyCode fits the person's earlier debt or loan rows of this key,
		// ignoring the transaction being edited. Key 59 is checked with 58, key 57 with 60, and
		// other keys with 0. If some currency still has a non-zero summed movement, the answer is
		// whether currencyCode is among those currencies. Otherwise only earlier rows of the key
		// itself are examined by the fallback query.
		String strTransactionDate = CommonUtils.formatDateTime(transactionDate);
		boolean result = false;
		try {
			openDatabase();
			// Nếu là vay nợ thì check các khoản trả nợ
			// Ngược lại thì check các khoản cho vay
			int repaymentKey = 0;
			if (dictionaryKey == 59) {
				repaymentKey = 58;
			} else if (dictionaryKey == 57) {
				repaymentKey = 60;
			}

			// Kiểm tra vay nợ
			String[] args = new String[] { relatedPerson, String.valueOf(strTransactionDate), String.valueOf(transactionID) };
			// Rows are grouped by account currency and kept only when their summed movement is
			// non-zero. Balance is joined on TransactionID alone, so every Balance row of a
			// transaction is summed.
			String query = String.format("Select A.CurrencyCode as CurrencyCode, sum(B.MovementAmount) as TotalMovement From Financetransaction T "
					+ " Left Join Account A on T.AccountID = A.AccountID "
					+ " Left join Balance B on B.TransactionID = T.TransactionID"
					+ " inner join IncomeExpenseCategory I on T.[IncomeExpenseCategoryID] =I.[IncomeExpenseCategoryID]"
					+ " where (I.DictionaryKey = %d OR I.DictionaryKey = %d) and T.RelatedPerson=? and T.TransactionDate < ? and T.TransactionID <> ? "
					+ " group by A.CurrencyCode "
					+ " having TotalMovement <>0", dictionaryKey, repaymentKey);

			if (sqliteDatabase == null)
				return result;

			Cursor curent = sqliteDatabase.rawQuery(query, args);
			int countCurrency = 0;
			// Any currency with a non-zero sum is counted, and a match ends the scan with true.
			while (curent.moveToNext()) {
				countCurrency++;

				String currency = curent.getString(0);
				if (currencyCode.equalsIgnoreCase(currency)) {
					result = true;
					break;
				}
			}

			// Nếu không có khoản vay nợ nào còn dư
			if (countCurrency == 0) {
				// Fallback when no currency has a non-zero sum. No earlier rows give true. One row
				// gives whether its currency matches. Several rows give true unless none match.
				// Example: rows in X and Y with currencyCode X give countCurrency 2 and
				// countNotMatch 1, so the result is true; rows only in Y give false.
				query = String.format(" Select A.CurrencyCode From Financetransaction T "
						+ " inner join IncomeExpenseCategory I on T.[IncomeExpenseCategoryID] =I.[IncomeExpenseCategoryID] "
						+ " Left Join Account A on T.AccountID = A.AccountID "
						+ " where I.DictionaryKey = %d and T.RelatedPerson=? and T.TransactionDate <? and T.TransactionID <> ? ", dictionaryKey);
				curent.close();
				curent = sqliteDatabase.rawQuery(query, args);
				int countNotMatch = 0;
				result = true;
				while (curent.moveToNext()) {
					countCurrency++;
					String currency = curent.getString(0);
					if (!currencyCode.equalsIgnoreCase(currency)) {
						result = false;
						countNotMatch++;
					} else {
						result = true;
					}
				}
				if (countCurrency > 1) {
					if (countCurrency == countNotMatch) {
						result = false;
					} else {
						result = true;
					}
				}
			}
			curent.close();
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction checkExistCurrencyForDebt_OR_Repayment");
			result = false;
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * <summary> Lấy tất cả chi tiêu phát sinh liên quan đến tên với người đi cùng </summary>
	 */

	public List<FinanceTransaction> getTransactionsByPersonName(String namePerson) {
		// Returns every transaction where the name is Payee or Giver, with FinanceTransaction
		// columns only; a null name is searched as the text "null". sqliteDatabase must already be
		// open.
		List<FinanceTransaction> lstTransaction = new ArrayList<>();

		try {
			if (sqliteDatabase == null)
				return lstTransaction;

			String name = String.valueOf(namePerson);
			String query = "Select * from FinanceTransaction where Payee = ? or Giver = ?";
			Cursor cur = sqliteDatabase.rawQuery(query, new String[] { name, name });
			while (cur.moveToNext()) {
				FinanceTransaction financeTransaction = createTransaction(cur);
				lstTransaction.add(financeTransaction);
			}
			cur.close();
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction getAllTransactionByNameWithPerson");
		}
		return lstTransaction;
	}

	/**
	 * Inserts only the FinanceTransaction row built by transactionToContentValues, with no Balance
	 * rows and no queue entry. SQLiteDatabase.insert returns -1 on failure instead of throwing, so
	 * success means a positive row ID. Two-argument calls with a database resolve here, not to the
	 * varargs overloads.
	 */
	public boolean insertTransaction(FinanceTransaction transaction, SQLiteDatabase sqliteDatabase) {
		boolean result = false;

		if (transaction == null || !sqliteDatabase.isOpen())
			return false;

		try {

			ContentValues values = transactionToContentValues(transaction);
			long lindex = sqliteDatabase.insert("FinanceTransaction", null, values);
			if (lindex > 0) {
				result = true;
			}

		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction insertTransaction");
		}
		return result;
	}

	/**
	 * <summary> Lấy tất cả người Liên quan với giao dịch: ghi chép chi tiêu, vay ,trả nợ, cho vay, thu nợ </summary>
	 */
	public List<WithPerson> getAllPersonsWithTransactions() {
		// Collects persons linked to transactions: WithPerson names, plus each transaction's
		// Payee, or its Giver when Payee is empty. Names are grouped and sorted by transaction
		// date descending, then by SortName, in which đ and Đ become d and D. For each grouped
		// name SQLite takes the other columns from one row of the group. Items without a name are
		// dropped.
		List<WithPerson> lstWithPerson = new ArrayList<>();
		try {

			String queryPerson = new StringBuffer()
					.append(" SELECT *, Replace(Replace(Temp.PersonName,'đ','d'),'Đ', 'D') AS SortName  ")
					.append(" From (  ")
					.append("      Select WP.[TransactionID], WP.[WithPersonID], WP.[PersonName] , F.TransactionDate  ")
					.append("       from WithPerson WP left join FinanceTransaction F On WP.TransactionID = F.TransactionID  ")
					.append("      Group by WP.PersonName  ")
					.append("   UNION All  ")
					.append("      Select TransactionID, NULL AS WithPersonID,  ")
					.append("           CASE WHEN IFNULL(Payee ,'') <> '' THEN Payee ELSE Giver END AS PersonName , TransactionDate  ")
					.append("      from FinanceTransaction  ")
					.append("      WHERE (IFNULL(Payee ,'') <> '') or (IFNULL(Giver ,'') <> '')  ")
					.append(" ) as Temp  ")
					.append(" GROUP BY Temp.PersonName  ")
					.append(" ORDER BY TransactionDate DESC,SortName  ")
					.toString();

			if (sqliteDatabase == null)
				return lstWithPerson;

			Cursor cur = sqliteDatabase.rawQuery(queryPerson, null);

			while (cur.moveToNext()) {
				WithPerson withPerson = createWithPerson(cur);
				if (withPerson != null && !CommonUtils.isNullOrEmpty(withPerson.getPersonName())) {
					lstWithPerson.add(withPerson);
				}
			}
			cur.close();
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction getAllTransactionHavePayeeOrGiver");
		}

		return lstWithPerson;
	}

	/**
	 * Inserts the FinanceTransaction row and, only if that worked, its Balance rows through
	 * BalanceDatabase.addTransactionBalance. postTransaction uses it for both new and replacement
	 * transactions, and no queue entry is written here.
	 */
	public boolean insertTransactionWithBalances(FinanceTransaction financeTransaction, SQLiteDatabase sqliteDatabase) {

		boolean result = insertTransaction(financeTransaction, sqliteDatabase);
		if (result) {
			result = getPayeeRepository().addTransactionBalance(financeTransaction, sqliteDatabase);
		}

		return result;
	}

	/**
	 * <summary> Kiểm tra ghi chép giao dịch có tồn tại trong cơ sở dữ liệu hay chưa </summary>
	 * <param name="transactionID">Mã ghi chép</param>
	 */
	public Boolean checkTransactionExists(String transactionID) {
		// Returns true when at least one row has the ID. It opens and closes the database itself
		// and returns false for a null handle or an error; String.valueOf turns a null ID into the
		// text "null".
		Boolean result = false;
		try {
			openDatabase();
			String query = "select COUNT(TransactionID) as CountEXist from FinanceTransaction where TransactionID =?";
			if (sqliteDatabase != null) {
				Cursor cur = sqliteDatabase.rawQuery(query, new String[] { String.valueOf(transactionID) });
				if (cur.moveToNext()) {
					int count = cur.getInt(0);
					if (count >= 1) {
						result = true;
					} else {
						result = false;
					}
				}
				cur.close();
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction checkExistTransactionByAccountID");
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * <summary> Lấy tất cả các ghi chép giao dịch thuộc tài khoản này </summary>
	 * <param name="accountId">Mã tài khoản </param>
	 */
	public List<FinanceTransaction> getTransactionsByAccountId(String accountId) {
		// Returns all transactions where the account is source or destination, newest first, with
		// FinanceTransaction columns only. sqliteDatabase must already be open. The log line
		// reports elapsed time and row count.
		List<FinanceTransaction> lstTransactions = new ArrayList<>();
		long oldTimeInMilis = System.currentTimeMillis();
		try {
			String query = "SELECT * FROM [FinanceTransaction] WHERE AccountID = ? OR ToAccountID = ? " + "ORDER BY TransactionDate DESC";
			String id = String.valueOf(accountId);

			if (sqliteDatabase == null)
				return lstTransactions;

			Cursor cur = sqliteDatabase.rawQuery(query, new String[] { id, id });
			while (cur.moveToNext()) {
				FinanceTransaction financeTransaction = createTransaction(cur);
				lstTransactions.add(financeTransaction);
			}
			cur.close();
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction  getAllTransactionToAccoutID");
		}
		long newTimeInMilis = Calendar.getInstance().getTimeInMillis();
		long subTimeInMilis = newTimeInMilis - oldTimeInMilis;
		NoOpLogger.log("CalulateBalance", "Lấy xong ghi chép: " + subTimeInMilis + " - " + lstTransactions.size());
		return lstTransactions;
	}

	/**
	 * <summary> Kiểm tra xem finance transaction có tồn tại ghi chép cho lãi của tài khoản này không? </summary>
	 * <param name="accountID"> </param>
	 */
	public boolean hasInterestPaymentTransaction(String accountID) {
		// Tells whether the argument occurs anywhere in ListTransactionInterestPayment of an
		// Account or AccountHistory row, using LIKE with % on both sides;
		// insertSavingInterestTransaction appends transaction IDs to that list. LIKE treats _ in
		// the argument as a wildcard and ignores ASCII case. An empty argument returns false
		// before the database is opened.
		try {
			if (CommonUtils.isNullOrEmpty(accountID))
				return false;

			String query = "select AccountID from Account where ListTransactionInterestPayment like ? " +
					" UNION " +
					"select AccountID from AccountHistory where ListTransactionInterestPayment like ?";
			String pattern = "%" + accountID + "%";

			openDatabase();
			if (sqliteDatabase != null) {
				Cursor cur = sqliteDatabase.rawQuery(query, new String[] { pattern, pattern });
				boolean hasInterestAccount = cur.moveToNext();
				cur.close();
				return hasInterestAccount;
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteAccount getCountSavingAccountOver");
		} finally {
			closeDatabase();
		}
		return false;
	}

	/**
	 * <summary> Kiểm tra có transaction phí liên quan đến mã giao dịch được chọn hay không</summary>
	 * <param name="relationshipID"> Mã giao dịch liên quan đến phí </param>
	 */
	public boolean hasFeeTransaction(String relationshipID) {
		// Tells whether any transaction's RelationshipID equals the argument; saveTransaction sets
		// a main transaction's RelationshipID to its fee transaction's ID. sqliteDatabase must
		// already be open, and errors or a null handle give false.
		try {

			String query = "SELECT TransactionID From FinanceTransaction\n" +
					"WHERE FinanceTransaction.RelationshipID = ?";
			if (sqliteDatabase != null) {
				Cursor cur = sqliteDatabase.rawQuery(query, new String[] { String.valueOf(relationshipID) });
				int countCursor = cur.getCount();
				cur.close();
				if (countCursor > 0)
					return true;
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction checkTransactionFee");
		}
		return false;
	}

	/**
	 * <summary> Kiểm tra xem đối tượng này nợ hay cho vay mình bao nhiêu tiền (tính tới thời điểm hiện tại, tất cả các khoản nợ phải trả lại hôm nay)</summary>
	 *
	 * @param relatedPerson : đối tượng cần kiểm tra
	 * @param direction      : 0, cho vay ; 1: nợ tiền
	 */
	public double getCurrentDebtLoanAmount(String relatedPerson, int direction, String transactionID, String transactionDate, String currencyCode) {
		// Sums the signed source-side movements of one person's debt or loan rows in one currency,
		// from transactionDate onward, excluding transactionID when given, rounded to 6 decimal
		// places. direction 0 sums key 59 rows, plus key 58 rows if the person has any key 59 row.
		// Any other direction sums key 57 rows, plus key 60 rows when a key 57 row exists. An
		// empty person returns 0; the database is opened first and closed in finally.
		double debtLoanAmount = 0;
		try {
			openDatabase();
			if (CommonUtils.isNullOrEmpty(relatedPerson))
				return debtLoanAmount;

			// The arguments follow the ? order: the person twice (outer filter and EXISTS
			// subquery), the optional transaction ID, the date string, then the currency. A null
			// transactionID removes both its argument and its ?.
			List<String> args = new ArrayList<>();
			args.add(relatedPerson);
			args.add(relatedPerson);
			if (transactionID != null)
				args.add(transactionID);
			args.add(String.valueOf(transactionDate));
			args.add(String.valueOf(currencyCode));
			String query = String.format("SELECT  SUM(B.MovementAmount)  as SumAmount FROM FinanceTransaction AS C "
					+ "LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID = C.AccountID) "
					+ "INNER JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID "
					+ "LEFT JOIN Account AS A ON C.AccountID = A.AccountID "
					+ "Left Join ExchangeRate R on A.CurrencyCode = R.MainCurrency "
					+ "LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID "
					+ "WHERE C.RelatedPerson = ? and %s %s and A.CurrencyCode = ?  ORDER BY C.TransactionDate DESC",

					(direction == 0 ? "(F.DictionaryKey = 59 or ( F.DictionaryKey = 58 and Exists (select F.TransactionID From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] where F.[RelatedPerson]=? and I1.[DictionaryKey] =59 )))" :
							"(F.DictionaryKey = 57 or ( F.DictionaryKey = 60 and Exists (select F.TransactionID From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] where F.[RelatedPerson]=? and I1.[DictionaryKey] =57  )))"
					),
					transactionID != null ? " AND C.TransactionID <> ? AND C.TransactionDate >= ?" : " AND C.TransactionDate >= ?");

			if (sqliteDatabase != null) {
				Cursor cur = sqliteDatabase.rawQuery(query, args.toArray(new String[0]));
				if (cur.moveToNext()) {

					debtLoanAmount = cur.getDouble(cur.getColumnIndex("SumAmount"));
					debtLoanAmount = CommonUtils.roundDouble(debtLoanAmount, 6);
				}
				cur.close();
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction getCurrentDebtLoanAmountWithRelatedPerson");
		} finally {
			closeDatabase();
		}
		return debtLoanAmount;
	}

	/**
	 * Trả về true nếu DictionaryKey của ghi chép là 59 hoặc 60, false nếu là 57 hoặc 58,
	 * ngược lại giữ nguyên giá trị truyền vào.
	 */
	public final boolean resolveIncreaseFlag(FinanceTransaction transaction, boolean isGetDebt) {

		// Keys are compared through CommonEnum.DebtLoanType values. buildNotifyDebit passes false,
		// so a null transaction there leads to the DIVAY side.
		if (transaction != null) {
			if (transaction.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue() || transaction.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()) {
				isGetDebt = true;
			} else if (transaction.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue() || transaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
				isGetDebt = false;
			}
		}
		return isGetDebt;

	}

	/**
	 * <summary> Lấy ra danh sách đối tượng đang cho vay tiền, mình đang nợ tiền </summary>
	 *
	 * @param is_Debt_Loan : true thì lấy ra đang nợ , false thì lấy ra đang cho vay
	 */
	public final List<DebtLoanReportEntity> getDebtLoanReportEntities(boolean is_Debt_Loan, SqliteReport sqliteReport) {
		// Builds the open debt or loan report. true merges the debt report with debt repayments
		// through CommonUtils.groupDebtLoanReport. false merges the loan report with loan
		// collections through groupLoanReport. Every call uses an empty filter string. If a report
		// call throws, it returns null, which getRelatedPersonsWithNonZeroTotal treats as empty.
		List<DebtLoanReportEntity> lstResult = null;
		try {
			if (is_Debt_Loan) {
				// 1 Vay nợ
				List<DebtLoanReportEntity> lstLoan = sqliteReport.getDebtReport("");
				// 2.Trả nợ vay
				List<DebtLoanReportEntity> lstRepaymentLoan = sqliteReport.getDebtRepaymentReport("");
				// 3. Tổng hợp lại danh sách các khoản phải trả
				lstResult = CommonUtils.groupDebtLoanReport(lstRepaymentLoan, lstLoan, "");
			} else {
				// 1.Cho vay
				List<DebtLoanReportEntity> lstDebt = sqliteReport.getLoanReport("");
				// 2.Thu nợ vay
				List<DebtLoanReportEntity> lstRepaymentDebt = sqliteReport.getLoanCollectionReport("");
				// 3. Tổng hợp lại danh sách các khoản vay
				lstResult = CommonUtils.groupLoanReport(lstRepaymentDebt, lstDebt, "");
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction getDebtLoanReportEntitiesV2");
		}
		return lstResult;
	}

	/**
	 * <summary> Chuyển các field của event thành chuỗi json </summary>
	 *
	 * @param dictionaryObject
	 * @return String json chuyển từ event được chọn
	 */
	public String eventToJson(DictionaryObject dictionaryObject){
		// Serialises an event with DictionaryObjectSerializer registered on a fresh Gson. Null
		// input or a serialisation error gives null, which queueDictionaryObjectUpload treats as
		// failure.
		String resultJson = null;
		if (dictionaryObject != null){
			try {
				final GsonBuilder builder = new GsonBuilder();
				builder.registerTypeAdapter(DictionaryObject.class, new DictionaryObjectSerializer());
				final Gson gson = builder.create();
				resultJson = gson.toJson(dictionaryObject);
			}catch (Exception ex){
				CommonUtils.logException(ex,"SQLiteTransaction parserEventToJson");
			}
		}
		return  resultJson;
	}

	/**
	 * Finds the Balance a new entry should follow by searching only the static balances list from
	 * its end. It returns the first entry for the account, matched ignoring case, that has no
	 * TransactionID or a date at or before transactionDate. The database is only checked for being
	 * open. Example: entries opening, t1 on day 1 and t3 on day 3, for a transaction on day 2,
	 * yield t1. Missing inputs, an empty list or no match give null.
	 */
	public Balance getFirstBalanceBeforeDate(Date transactionDate, String accountID,
											 SQLiteDatabase accountingSqliteDatabase) {
		if (transactionDate == null || accountID == null
				|| accountID.length() <= 0) {
			return null;
		}
		if (!accountingSqliteDatabase.isOpen()) {
			return null;
		}
		try {
			if (balances != null && balances.size() > 0) {
				for (int i = balances.size() - 1; i >= 0; i--) {
					Balance balance = balances.get(i);
					if (accountID.equalsIgnoreCase(balance.getAccountID())) {
						if (balance.getTransactionID() == null) {
							return balance;
						} else {
							if (balance.getTransactionDate().compareTo(transactionDate) <= 0) {
								return balance;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "getFirstBalanceBeforeTransactionDateNew");
		}
		return null;
	}

	/**
	 * Chuyển các field của ghi chép thành chuỗi json
	 *
	 * @param financeTransaction
	 * @return String json chuyển từ ghi chép được chọn
	 */
	public String transactionToJson(FinanceTransaction financeTransaction) {
		// Serialises a transaction with FinanceTransactionSerializer registered on a fresh Gson;
		// this is the text stored in upload queue entries. Null input or an error gives null.
		String resultJson = null;
		if (financeTransaction != null) {
			try {
				final GsonBuilder builder = new GsonBuilder();
				builder.registerTypeAdapter(FinanceTransaction.class, new FinanceTransactionSerializer());
				final Gson gson = builder.create();
				resultJson = gson.toJson(financeTransaction);
			} catch (Exception ex) {
				CommonUtils.logException(ex, "parserTransactionToJson");
			}
		}
		return resultJson;
	}

    /**
     * Returns the TransactionID of the account's earliest dated Balance row, ties broken by the
     * lowest BalanceID. Balance rows with an empty date are skipped. It returns an empty string
     * when no row matches or sqliteDatabase is null.
     */
    public String getFirstTransactionIdOfAccount(String accountId) {
        String trxId = "";
        String query = "Select B.TransactionID from Balance B Where B.AccountID = ? And IFNULL(B.TransactionDate,'')<> '' ORDER BY B.TransactionDate , B.BalanceID LIMIT 1";
        if (sqliteDatabase == null) return trxId;
        Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{accountId});
        if (cursor.moveToNext()) {
            trxId = cursor.getString(0);
        }
        cursor.close();
        return trxId;
    }

    /**
     * Applies an event object to the local table without queuing it for upload: an existing ID is
     * updated and a new one inserted. queueDictionaryObjectUpload runs with
     * postInterruptedSqliteTransaction true, so it only removes or checks pending entries for the
     * ID and writes no new one. A null object, an empty ID or a closed database returns true with
     * no change.
     */
    public boolean saveDictionaryObject(DictionaryObject dictionaryObj, SQLiteDatabase db) {
        boolean result = true;
        if (dictionaryObj == null || CommonUtils.isNullOrEmpty(dictionaryObj.getID())
                || db.isOpen() == false) {
            return true;
        } else {
            DictionaryObject oldDictionary = getDictionaryById(dictionaryObj.getID(), db);
            if (oldDictionary != null) {
                // action : update
                result = queueDictionaryObjectUpload(dictionaryObj,
                        "UPDATE", true, db);
                if (result) {
                    result = editCloseEvent(dictionaryObj, db);
                }

            } else {
                // action : insert
                result = queueDictionaryObjectUpload(dictionaryObj,
                        "INSERT", true, db);
                if (result) {
                    result = insertEvent(dictionaryObj, db);
                }
            }
        }
        return result;
    }

    /**
     * Returns all transactions with exactly this event name, FinanceTransaction columns only,
     * through the caller's database. Callers read this list before a bulk UPDATE so they can queue
     * the changed rows.
     */
    public ArrayList<FinanceTransaction> getTransactionsByEvent(String eventName, SQLiteDatabase db) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        try {
            if (!db.isOpen() || CommonUtils.isNullOrEmpty(eventName))
                return listTransaction;
            String query = "Select * from FinanceTransaction " +
                    "Where EventName = ? ";
            Cursor cursor = db.rawQuery(query, new String[]{eventName});
            while (cursor.moveToNext()) {
                FinanceTransaction transaction = createTransaction(cursor);
                listTransaction.add(transaction);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListAllTransactionByEvent");
        }
        return listTransaction;
    }

    /**
     * Applies a transaction locally without queuing it. postTransactionToUploadQueue runs with
     * skipCheckDebt true, which still reconciles pending entries and may rewrite the object, but
     * writes no entry. postTransaction then replaces the row found by queryTransactionById, or
     * inserts it when none is found. A null transaction, an empty ID or a closed database gives
     * false.
     */
    public boolean saveTransaction(FinanceTransaction transaction, SQLiteDatabase db) {
        boolean result = true;
        if (transaction != null && !CommonUtils.isNullOrEmpty(transaction.getTransactionID())
                && db.isOpen()) {
            FinanceTransaction oldTrans = queryTransactionById(transaction.getTransactionID(), db);
            if (oldTrans != null) {
                // action : update
                result = postTransactionToUploadQueue(transaction, "UPDATE", true, db);
                if (result) {
                    result = postTransaction(oldTrans, transaction, db);
                }
            } else {
                // action : insert
                result = postTransactionToUploadQueue(transaction, "INSERT", true, db);
                if (result) {
                    result = postTransaction(null, transaction, db);
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Maps the three DictionaryObject columns; a null object gives null, which insertEvent and
     * editCloseEvent treat as nothing to write.
     */
    public ContentValues dictionaryToContentValues(DictionaryObject dictionary) {
        ContentValues values = null;
        if (dictionary != null) {
            values = new ContentValues();
            values.put("ID", dictionary.getID());
            values.put("Name", dictionary.getName());
            values.put("Type", dictionary.getType());
        }
        return values;
    }

    /**
     * Returns all transactions with exactly this Giver through the caller's database; the name is
     * pasted into a quoted literal with single quotes doubled. A closed database or an empty name
     * gives an empty list.
     */
    public ArrayList<FinanceTransaction> getTransactionsByGiver(String givenName, SQLiteDatabase db) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        try {
            if (!db.isOpen() || CommonUtils.isNullOrEmpty(givenName))
                return listTransaction;

            givenName = givenName.replace("'", "''");
            String query = String.format("Select * from FinanceTransaction " +
                    "Where Giver = '%s' ", givenName);
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                FinanceTransaction transaction = createTransaction(cursor);
                listTransaction.add(transaction);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListAllTransactionByPayee");
        }
        return listTransaction;
    }

    /**
     * Inserts an event entry and, only after a successful insert, queues its INSERT for upload; an
     * exception gives false.
     */
    public boolean insertDictionaryObject(DictionaryObject newDictionary, SQLiteDatabase db) {
        boolean result = false;
        try {
            if (newDictionary != null && db.isOpen()) {
                result = insertEvent(newDictionary, db);
                if (result) {
                    result = queueDictionaryObjectUpload(newDictionary, "INSERT", false, db);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory postAddIncomeExpenseCategoryAndUpdateUploadQueue");
            result = false;
        }
        return result;
    }

    /**
     * Payee counterpart of getTransactionsByGiver, with the same quoting and empty-input rules.
     */
    public ArrayList<FinanceTransaction> getTransactionsByPayee(String payeeName, SQLiteDatabase db) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        try {
            if (!db.isOpen() || CommonUtils.isNullOrEmpty(payeeName))
                return listTransaction;

            payeeName = payeeName.replace("'", "''");
            String query = String.format("Select * from FinanceTransaction " +
                    "Where Payee = '%s' ", payeeName);
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                FinanceTransaction transaction = createTransaction(cursor);
                listTransaction.add(transaction);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListAllTransactionByPayee");
        }
        return listTransaction;
    }

    public boolean saveTransactionsFromServer(List<?> listTransaction, SQLiteDatabase db) {
        boolean result = true;
        if (listTransaction != null && listTransaction.size() > 0) {
            FinanceTransaction lastExpenseTransaction = null,
                    lastIncomeTransaction = null;
            // Refresh account first
            accounts = getEventRepository().getAllAccounts(db);

            try {
                for (int i = 0; i < listTransaction.size(); i++) {
                    FinanceTransaction transaction = ((FinanceTransaction) listTransaction.get(i));
                    if (transaction != null) {
                        transaction.generateDateTimeFromIsoString();

                        // Insert Transaction
                        result = insertTransaction(transaction, db);

                        // Apply each transaction to Account table
                        if (result) {
                            result = applyTransactionToAccounts(transaction, db);
                            if(lastExpenseTransaction == null && transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() &&
                                    !CommonUtils.isNullOrEmpty(transaction.getRelatedPerson()))
                            {
                                lastExpenseTransaction = transaction;
                            }

                            if(lastIncomeTransaction == null && transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue() &&
                                    !CommonUtils.isNullOrEmpty(transaction.getRelatedPerson()))
                            {
                                lastIncomeTransaction = transaction;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "postAddTransactionFromServer");
            }
            if (balances != null && balances.size() > 0) {
                try {
                    // Insert Balance
                    for (int i = 0; i < balances.size(); i++) {
                        Balance balance = balances.get(i);
                        if (balance != null && db.isOpen()) {
                            result = getPayeeRepository().insertBalance(balance, db);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "postAddTransactionFromServer insert Balance");
                }

                balances = null;
            }

            if (result) {
                queueTransactionAsync(lastExpenseTransaction);
                queueTransactionAsync(lastIncomeTransaction);
            }
        }
        return result;
    }

    public ArrayList<FinanceTransaction> getTransactionsByRelatedPerson(String relatedPersonName, SQLiteDatabase db) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        try {
            if (!db.isOpen() || CommonUtils.isNullOrEmpty(relatedPersonName))
                return listTransaction;

            relatedPersonName = relatedPersonName.replace("'", "''");
            String query = String.format("Select * from FinanceTransaction " +
                    "Where RelatedPerson = '%s' ", relatedPersonName);
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                FinanceTransaction transaction = createTransaction(cursor);
                listTransaction.add(transaction);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListAllTransactionByPayee");
        }
        return listTransaction;
    }

    public boolean saveTransactionsFromServerForAccount(List<FinanceTransaction> listTransaction, SQLiteDatabase db, Account account) {
        boolean result = true;
        if (listTransaction != null && listTransaction.size() > 0) {
            // Refresh account first
            int size = listTransaction.size();
            accounts = getEventRepository().getAllAccounts(db);

            try {
                for (int i = size - 1; i >= 0; i--) {
                    FinanceTransaction transaction = listTransaction.get(i);
                    if (transaction != null) {
                        result = updateAccountTransaction(transaction, db, account);
                        if (!result) {
                            balances = null;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "postAddTransactionFromServer");
                result = false;
            }
            if (result) {
                if (balances != null && balances.size() > 0) {
                    try {
                        // Insert Balance
                        for (int i = 0; i < balances.size(); i++) {
                            Balance balance = balances.get(i);
                            if (balance != null && db.isOpen()) {
                                result = getPayeeRepository().insertBalance(balance, db);
                                if (!result)
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "postAddTransactionFromServer insert Balance");
                        result = false;
                    }

                    balances = null;
                }
            }
        }
        return result;
    }

    public ContentValues transactionToContentValues(FinanceTransaction transaction) {
        ContentValues values = null;
        if (transaction != null) {
            values = new ContentValues();
            values.put("TransactionID", transaction.getTransactionID());
            values.put("Amount", transaction.getAmount());
            values.put("IncomeExpenseCategoryID", transaction.getIncomeExpenseCategoryID());
            values.put("TransactionType", transaction.getTransactionType());
            values.put("AccountID", transaction.getAccountID());
            values.put("ToAccountID", transaction.getToAccountID());
            values.put("Description", transaction.getDescription());
            values.put("EventName", transaction.getEventName());
            values.put("RelatedPerson", transaction.getRelatedPerson());
            values.put("Following", transaction.isFollowing());
            if (transaction.getTransactionDate() != null) {
                values.put("TransactionDate", CommonUtils.formatDateTime(transaction.getTransactionDate()));
            } else {
                values.put("TransactionDate", "");
            }
            if (transaction.getDebitDate() != null) {
                values.put("DebitDate", CommonUtils.formatDateTime(transaction.getDebitDate()));
            } else {
                values.put("DebitDate", "");
            }
            if (transaction.getModifiedDate() != null) {
                values.put("ModifiedDate", CommonUtils.formatDateTime(transaction.getModifiedDate()));
            } else {
                values.put("ModifiedDate", "");
            }
            values.put("ClosingAmount", transaction.getClosingAmount());
            values.put("Payee", transaction.getPayee());
            values.put("Giver", transaction.getGiver());
            values.put("FCAmount", transaction.getFCAmount());
            values.put("IsFavorite", transaction.isFavorite());
            values.put("SortOrder", transaction.getSortOrder());
            values.put("Address", transaction.getAddress());
            values.put("Longitude", transaction.getLongitude());
            values.put("Latitude", transaction.getLatitude());
            values.put("ImageAttachName", transaction.getImageAttachName());
            values.put("RelationshipID", transaction.getRelationshipID());
            values.put("ExcludeReport", transaction.isExcludeReport());
            values.put("AutoUserBankingId", transaction.getAutoUserBankingId());
            values.put("AutoBankId", transaction.getAutoBankId());
            values.put("AutoBankCode", transaction.getAutoBankCode());
            values.put("AutoBankAccountNumber", transaction.getAutoBankAccountNumber());
            values.put("AutoBankAccountName", transaction.getAutoBankAccountName());
        }
        return values;
    }

    public List<FinanceTransaction> getTransactionsByRelationAndDictionaryKey(String relationShipId, SQLiteDatabase db, int dictionaryKey) {
        List<FinanceTransaction> listTransaction = new ArrayList<>();
        try {
            if (!db.isOpen() || CommonUtils.isNullOrEmpty(relationShipId))
                return listTransaction;

            String query = "";
            if (dictionaryKey != 58 && dictionaryKey != 59)
                query = String.format("Select F.*, I.[DictionaryKey] from FinanceTransaction F inner join [IncomeExpenseCategory] I " +
                        "ON I.[IncomeExpenseCategoryID] = F.[IncomeExpenseCategoryID] " +
                        "Where (RelatedPerson = ? and (I.[DictionaryKey] == %d Or I.[DictionaryKey] == %d))",
                        57, 60);
            else query = String.format("Select F.*, I.[DictionaryKey] from FinanceTransaction F inner join [IncomeExpenseCategory] I " +
                            "ON I.[IncomeExpenseCategoryID] = F.[IncomeExpenseCategoryID] " +
                            "Where (RelatedPerson = ? and (I.[DictionaryKey] == %d Or I.[DictionaryKey] == %d))",
                    58, 59);
            Cursor cursor = db.rawQuery(query, new String[]{relationShipId});
            while (cursor.moveToNext()) {
                FinanceTransaction transaction = createTransaction(cursor);
                listTransaction.add(transaction);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListAllTransactionByRelationAndDictionaryKey");
        }
        return listTransaction;
    }

    public boolean queueDictionaryObjectUpload(DictionaryObject objDictionaryObject,
                                               String action,
                                               boolean postInterruptedSqliteTransaction,
                                               SQLiteDatabase db) {
        boolean result = true;
        if (objDictionaryObject != null
                && db.isOpen()) {
            try {
                // Check if any upload queue for this object in case of Update or Insert
                if (action.equalsIgnoreCase("INSERT") || action.equalsIgnoreCase("UPDATE")) {
                    UploadQueue uploadQueue = getGiverRepository().getUploadQueueById(objDictionaryObject.getID(),
                            db);
                    if (uploadQueue != null) {
                        // Remove on previous operation such as Update, Insert
                        if (uploadQueue.getAction().equalsIgnoreCase("UPDATE")
                                || uploadQueue.getAction().equalsIgnoreCase("INSERT")) {
                            result = getGiverRepository().deleteUploadQueueById(uploadQueue.getObjectID(),
                                    db);
                        } else {
                            // A pending delete leaves no object to queue
                            if (uploadQueue.getAction().equalsIgnoreCase("DELETE"))
                                objDictionaryObject = null;
                            result = true;
                        }
                    } else {
                        result = true;
                    }
                } else if (action.equalsIgnoreCase("DELETE")) {
                    ArrayList<String> listObjectId = new ArrayList<>();
                    if (!CommonUtils.isNullOrEmpty(objDictionaryObject.getID()))
                        listObjectId.add(objDictionaryObject.getID());
                    if (!CommonUtils.isNullOrEmpty(objDictionaryObject.getName()))
                        listObjectId.add(objDictionaryObject.getName());
                    ArrayList<UploadQueue> listUploadQueue = getGiverRepository().getUploadQueueEffectWhenDeleteItem(
                            listObjectId, db);
                    if (listUploadQueue != null && listUploadQueue.size() > 0) {
                        boolean isCancelUploadQueue = true;
                        for (UploadQueue queueItem : listUploadQueue) {
                            if (result && objDictionaryObject != null &&
                                    queueItem.getTableName().equalsIgnoreCase("DictionaryObject")) {
                                // Remove on all previous operations
                                if (objDictionaryObject.getID().equalsIgnoreCase(queueItem.getObjectID())) {
                                    result = getGiverRepository().deleteUploadQueueById(queueItem.getObjectID(),
                                            db);
                                    if (queueItem.getAction().equalsIgnoreCase("INSERT"))
                                        isCancelUploadQueue = false;
                                    else if (queueItem.getAction().equalsIgnoreCase("DELETE"))
                                        objDictionaryObject = null;
                                } else if (queueItem.getTableName().equalsIgnoreCase("FinanceTransaction")) {
                                    FinanceTransaction transaction = jsonSerializer.fromJson(queueItem.getObjectValue(), FinanceTransaction.class);
                                    if (transaction != null) {
                                        transaction.setEventName("");
                                        queueItem.setObjectValue(jsonSerializer.toJson(transaction));
                                        result = getGiverRepository().editUploadQueue(queueItem, db);
                                    }
                                }
                            }
                        }
                        if (!isCancelUploadQueue)
                            postInterruptedSqliteTransaction = true;
                    } else {
                        result = true;
                    }
                } else {
                    result = true;
                }

                // The upload queue entry is written only when the caller does not skip it
                if (!postInterruptedSqliteTransaction) {
                    if (result) {
                        String value = eventToJson(objDictionaryObject);

                        if (!CommonUtils.isNullOrEmpty(value)) {
                            UploadQueue uploadQueue = new UploadQueue();
                            uploadQueue.setObjectID(objDictionaryObject.getID());
                            uploadQueue.setObjectValue(value);
                            uploadQueue.setAction(action);
                            uploadQueue.setTableName("DictionaryObject");

                            result = getGiverRepository().insertUploadQueue(uploadQueue, db);
                        } else {
                            result = false;
                        }
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "postShoppingListDetailToUploadQueue");
                result = false;
            }
        }
        return result;
    }

    public final HashMap<String, List<Date>> groupDebtLoanDatesByDay(List<DebtLoanReportEntity> inputList) {
        List<java.util.Date> resultList = new ArrayList<>();
        int previous = 0;

        SimpleDateFormat dateFormatDay = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);

        HashMap<String, List<java.util.Date>> mapList = new HashMap<>();

        for (DebtLoanReportEntity item : inputList) {
            int current = Integer.parseInt(dateFormatDay.format(item.getDebitDate()));
            if (previous == current) {
                resultList.add(item.getDebitDate());
                String key = item.getDebitDate() + "_" + item.getDebitStatementType();
                mapList.put(key, resultList);
            } else {
                previous = current;
            }
        }

        return mapList;
    }

    public final boolean deleteDictionaryObjectById(String id, SQLiteDatabase db){
        if(!CommonUtils.isNullOrEmpty(id) && db.isOpen()){
            try{
                db.delete("DictionaryObject", String.format("%s = ?",
                        "ID"), new String[]{id});
                return true;
            }catch (Exception e){
                CommonUtils.logException(e, "SQLiteIncomeExpenseCategory deleteIncomeExpenseCategoryByID");
            }
        }
        return false;
    }

    public final FinanceTransaction createTransaction(Cursor cursor) {

        FinanceTransaction transaction = new FinanceTransaction();
        try {

            if (cursor.getColumnIndex("TransactionID") > -1) {
                String transactionID = cursor.getString(cursor.getColumnIndex("TransactionID"));
                transaction.setTransactionID(transactionID);
            }
            if (cursor.getColumnIndex("AccountID") > -1) {
                String accountID = cursor.getString(cursor.getColumnIndex("AccountID"));
                transaction.setAccountID(accountID);
            }

            if (cursor.getColumnIndex("ToAccountID") > -1) {
                String toAccountID = cursor.getString(cursor.getColumnIndex("ToAccountID"));
                transaction.setToAccountID(toAccountID);
            }

            if (cursor.getColumnIndex("AccountName") > -1) {
                String accountName = cursor.getString(cursor.getColumnIndex("AccountName"));
                transaction.setAccountName(accountName);
            }
            double amount = cursor.getDouble(cursor.getColumnIndex("Amount"));
            transaction.setAmount(amount);


            if (cursor.getColumnIndex("MovementAmount") > -1) {
                double movementAmount = cursor.getDouble(cursor.getColumnIndex("MovementAmount"));
                transaction.setMovementAmount(movementAmount);
            }

            if (cursor.getColumnIndex("IncomeExpenseCategoryName") > -1) {
                String categoryName = cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryName"));
                transaction.setIncomeExpenseCategoryName(categoryName);
            }

            if (cursor.getColumnIndex("IncomeExpenseCategoryID") > -1) {
                String incomeExpenseCategoryID = cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryID"));
                transaction.setIncomeExpenseCategoryID(incomeExpenseCategoryID);
            }

            if (cursor.getColumnIndex("IncomeExpenseCategoryType") > -1) {
                int incomeExpenseCategoryType = cursor.getInt(cursor.getColumnIndex("IncomeExpenseCategoryType"));
                transaction.setIncomeExpenseCategoryType(incomeExpenseCategoryType);
            }
            if (cursor.getColumnIndex("categoryIconName") > -1) {
                String categoryIconName = cursor.getString(cursor.getColumnIndex("categoryIconName"));
                transaction.setCategoryIconName(categoryIconName);
            }
            if (cursor.getColumnIndex("TransactionType") > -1) {
                int transactionType = cursor.getInt(cursor.getColumnIndex("TransactionType"));
                transaction.setTransactionType(transactionType);

            }
            if (cursor.getColumnIndex("ClosingAmount") > -1) {
                double closingAmount = cursor.getDouble(cursor.getColumnIndex("ClosingAmount"));
                transaction.setClosingAmount(closingAmount);

            }
            if (cursor.getColumnIndex("TransactionDate") > -1) {
                Date transactionDate = CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("TransactionDate")));
                transaction.setTransactionDate(transactionDate);

            }
            if (cursor.getColumnIndex("DebitDate") > -1) {
                Date debitTransactionDate = CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("DebitDate")));
                transaction.setDebitDate(debitTransactionDate);

            }
            if (cursor.getColumnIndex("ToAccountName") > -1) {
                String toAccountName = cursor.getString(cursor.getColumnIndex("ToAccountName"));
                transaction.setToAccountName(toAccountName);
            }
            if (cursor.getColumnIndex("DictionaryKey") > -1) {
                int dictionaryKeyID = cursor.getInt(cursor.getColumnIndex("DictionaryKey"));
                transaction.setDictionaryKey(dictionaryKeyID);
            }
            if (cursor.getColumnIndex("Description") > -1) {
                String getDescription = cursor.getString(cursor.getColumnIndex("Description"));
                transaction.setDescription(getDescription);
            }
            if (cursor.getColumnIndex("RelatedPerson") > -1) {
                String getRelatedPerson = cursor.getString(cursor.getColumnIndex("RelatedPerson"));
                transaction.setRelatedPerson(getRelatedPerson);
            }
            if (cursor.getColumnIndex("EventName") > -1) {
                String getEventName = cursor.getString(cursor.getColumnIndex("EventName"));
                transaction.setEventName(getEventName);
            }
            if (cursor.getColumnIndex("CurrencyCode") > -1) {
                transaction.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
            }
            if (transaction.getCurrencyCode() == null) {
                transaction.setCurrencyCode(UserSettings.getCurrencyCode());
            }
            if (cursor.getColumnIndex("CurrencySymbol") > -1) {
                transaction.setCurrencySymbol(cursor.getString(cursor.getColumnIndex("CurrencySymbol")));
            }
            if (transaction.getCurrencySymbol() == null) {
                transaction.setCurrencySymbol(CommonUtils.getCurrencySymbolByCode(appContext, transaction.getCurrencyCode()));
            }
            if (cursor.getColumnIndex("ToCurrencyCode") > -1) {
                transaction.setToCurrencyCode(cursor.getString(cursor.getColumnIndex("ToCurrencyCode")));
            }
            if (transaction.getToCurrencyCode() == null) {
                transaction.setToCurrencyCode(transaction.getToCurrencyCode());
            }

            if (cursor.getColumnIndex("ToCurrencySymbol") > -1) {
                transaction.setToCurrencySymbol(cursor.getString(cursor.getColumnIndex("ToCurrencySymbol")));
            }
            if (transaction.getToCurrencySymbol() == null) {
                transaction.setToCurrencySymbol(CommonUtils.getCurrencySymbolByCode(appContext, transaction.getToCurrencyCode()));
            }
            if (cursor.getColumnIndex("TranferFeeAmount") > -1) {
                transaction.setTranferFeeAmount(cursor.getDouble(cursor.getColumnIndex("TranferFeeAmount")));
            }
            if (transaction.getTranferFeeAmount() == 0) {
                transaction.setTranferFeeAmount(transaction.getTranferFeeAmount());
            }
            if (cursor.getColumnIndex("FCAmount") > -1) {

                transaction.setFCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("FCAmount")));
            }
            if (cursor.getColumnIndex("OCAmount") > -1) {

                transaction.setOCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("OCAmount")));
            }
            if (cursor.getColumnIndex("Payee") > -1) {

                transaction.setPayee(cursor.getString(cursor.getColumnIndex("Payee")));
            }
            if (cursor.getColumnIndex("Giver") > -1) {
                transaction.setGiver(cursor.getString(cursor.getColumnIndex("Giver")));
            }

            if (cursor.getColumnIndex("RelationshipID") > -1) {
                String relationshipID = cursor.getString(cursor.getColumnIndex("RelationshipID"));
                transaction.setRelationshipID(relationshipID);
            }
            if (cursor.getColumnIndex("ImageAttachName") > -1) {
                String attachName = cursor.getString(cursor.getColumnIndex("ImageAttachName"));
                transaction.setImageAttachName(attachName);
            }
            if (cursor.getColumnIndex("categoryIconName") > -1) {

                transaction.setCategoryIconName(cursor.getString(cursor.getColumnIndex("categoryIconName")));
            }
            if (cursor.getColumnIndex("accountCategoryID") > -1) {

                transaction.setAccountCategoryID(cursor.getInt(cursor.getColumnIndex("accountCategoryID")));
            }
            if (cursor.getColumnIndex("toAccountCategoryID") > -1) {
                transaction.setToAccountCategoryID(cursor.getInt(cursor.getColumnIndex("toAccountCategoryID")));
            }
            if (cursor.getColumnIndex("SortOrder") > -1) {
                transaction.setSortOrder(cursor.getInt(cursor.getColumnIndex("SortOrder")));
            }
            if (cursor.getColumnIndex("IsFavorite") > -1) {
                if (cursor.getInt(cursor.getColumnIndex("IsFavorite")) > 0) {
                    transaction.setFavorite(true);
                } else {
                    transaction.setFavorite(false);
                }
            }
            if (cursor.getColumnIndex("Address") > -1) {
                transaction.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
            }
            if (cursor.getColumnIndex("Longitude") > -1) {
                transaction.setLongitude((cursor.getDouble(cursor.getColumnIndex("Longitude"))));
            }
            if (cursor.getColumnIndex("Latitude") > -1) {
                transaction.setLatitude((cursor.getDouble(cursor.getColumnIndex("Latitude"))));
            }
            if (cursor.getColumnIndex("FromBankLogoUrl") > -1) {
                transaction.setBankLogoFromAccount(cursor.getString(cursor.getColumnIndex("FromBankLogoUrl")));
            }
            if (cursor.getColumnIndex("ToBankLogoUrl") > -1) {
                transaction.setBankLogoToAccount(cursor.getString(cursor.getColumnIndex("ToBankLogoUrl")));
            }

            if (cursor.getColumnIndex("FromIsUploadPhoto") > -1) {
                if (cursor.getInt(cursor.getColumnIndex("FromIsUploadPhoto")) == 1) {
                    transaction.setUploadPhotoFromAccount(true);
                } else {
                    transaction.setUploadPhotoFromAccount(false);
                }
            }
            if (cursor.getColumnIndex("ToIsUploadPhoto") > -1) {
                if (cursor.getInt(cursor.getColumnIndex("ToIsUploadPhoto")) == 1) {
                    transaction.setUploadPhotoToAccount(true);
                } else {
                    transaction.setUploadPhotoToAccount(false);
                }
            }
            if (cursor.getColumnIndex("FromIconName") > -1) {
                transaction.setIconNameFromAccount(cursor.getString(cursor.getColumnIndex("FromIconName")));
            }
            if (cursor.getColumnIndex("ToIconName") > -1) {
                transaction.setIconNameToAccount(cursor.getString(cursor.getColumnIndex("ToIconName")));
            }
            // the column must exist before it can be tested for null
            if (cursor.getColumnIndex("OpeningAmount") > -1) {
                if (!cursor.isNull(cursor.getColumnIndex("OpeningAmount"))) {
                    transaction.setOpeningAmount(cursor.getDouble(cursor.getColumnIndex("OpeningAmount")));
                }
            }
            if (cursor.getColumnIndex("Inactive") > -1) {
                if (!cursor.isNull(cursor.getColumnIndex("Inactive"))) {
                    if (cursor.getInt(cursor.getColumnIndex("Inactive")) == 1) {
                        transaction.setInactive(true);
                    } else {
                        transaction.setInactive(false);
                    }
                }
            }
            if (cursor.getColumnIndex("ExcludeReport") > -1) {
                if (!cursor.isNull(cursor.getColumnIndex("ExcludeReport"))) {
                    if (cursor.getInt(cursor.getColumnIndex("ExcludeReport")) == 1) {
                        transaction.setExcludeReport(true);
                    } else {
                        transaction.setExcludeReport(false);
                    }
                }
            }
            if (cursor.getColumnIndex("ExcludeReportAccount") > -1) {
                if (!cursor.isNull(cursor.getColumnIndex("ExcludeReportAccount"))) {
                    if (cursor.getInt(cursor.getColumnIndex("ExcludeReportAccount")) == 1) {
                        transaction.setExcludeReportAccount(true);
                    } else {
                        transaction.setExcludeReportAccount(false);
                    }
                }
            }
            if (cursor.getColumnIndex("AutoUserBankingId") != -1)
                transaction.setAutoUserBankingId(cursor.getString(cursor.getColumnIndex("AutoUserBankingId")));


            if (cursor.getColumnIndex("AutoBankId") != -1)
                transaction.setAutoBankId(cursor.getString(cursor.getColumnIndex("AutoBankId")));


            if (cursor.getColumnIndex("AutoBankCode") != -1)
                transaction.setAutoBankCode(cursor.getString(cursor.getColumnIndex("AutoBankCode")));


            if (cursor.getColumnIndex("AutoBankAccountNumber") != -1)
                transaction.setAutoBankAccountNumber(cursor.getString(cursor.getColumnIndex("AutoBankAccountNumber")));


            if (cursor.getColumnIndex("AutoBankAccountName") != -1)
                transaction.setAutoBankAccountName(cursor.getString(cursor.getColumnIndex("AutoBankAccountName")));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "createTransaction from Cursor");
        }
        return transaction;
    }

    public ArrayList<FinanceTransaction> getListTransactionForReport(String categoryIds, Date fromDate, Date toDate) {
        ArrayList<FinanceTransaction> financeTransactionList = new ArrayList<>();
        try {
            // shorter than a single category id: nothing to filter by
            if (categoryIds.length() < 36)
                return financeTransactionList;

            fromDate = CommonUtils.truncateToDay(fromDate);
            toDate = CommonUtils.truncateToDay(toDate);
            String strCategoryIds = CommonUtils.buildSqlInList(categoryIds);
            String whereCategory = String.format(" AND FT.IncomeExpenseCategoryID in ( %s ) ", strCategoryIds);
            String SQL_GET_LISTTRANSACTION_FORREPORT = "SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType,  IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol,IEC.DictionaryKey as DictionaryKey  FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)  INNER JOIN Account A ON FT.AccountID = A.AccountID  LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID  LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  WHERE  (FT.TransactionType = 0 OR (TransactionType = 3 AND B.MovementAmount <=0 )) And FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'  @whereCategory   ORDER BY FT.TransactionDate DESC ";

            SQL_GET_LISTTRANSACTION_FORREPORT = SQL_GET_LISTTRANSACTION_FORREPORT.replace("@fromDate", CommonUtils.formatDateYMD(fromDate))
                    .replace("@toDate", CommonUtils.formatDateYMD(toDate))
                    .replace("@whereCategory", whereCategory);

            this.openDatabase();
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(SQL_GET_LISTTRANSACTION_FORREPORT, null);
                while (cursor.moveToNext()) {
                    FinanceTransaction financeTransaction = readTransaction(cursor);
                    financeTransactionList.add(financeTransaction);

                }
                cursor.close();
            }

        } catch (Exception err) {
            CommonUtils.logException(err, "SQLiteTransaction getListTransactionForReport");
        } finally {
            this.closeDatabase();
        }

        return financeTransactionList;

    }

    public boolean deleteById(String deleteID, SQLiteDatabase database) {
        boolean result = false;
        if (!CommonUtils.isNullOrEmpty(deleteID) && database.isOpen()) {

            DictionaryObject objectDb = new DictionaryObject();

            objectDb.setID(deleteID);

            boolean isPushUploadQueue = queueDictionaryObjectUpload(objectDb, "DELETE", true, database);
            if (isPushUploadQueue) {
                result = deleteDictionaryObjectById(deleteID, database);
            }


        }
        return result;
    }

    public ArrayList<String> getListGiver() {
        ArrayList<String> data = new ArrayList<>();
        try {
            String script = "SELECT DISTINCT Giver FROM FinanceTransaction Order by Giver";
            this.openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(script, null);
                while (cursor.moveToNext()) {
                    String giverName = cursor.getString(cursor
                            .getColumnIndex("Giver"));
                    if (!CommonUtils.isNullOrEmpty(giverName)) {
                        data.add(giverName);
                    }

                }
                cursor.close();
            }

        } catch (Exception err) {
            CommonUtils.logException(err, "SQLiteTransaction getListPaynee");
        } finally {
            this.closeDatabase();
        }
        return data;
    }

    public boolean deleteTransaction(FinanceTransaction objectDb, SQLiteDatabase database) {
        boolean result = false;
        if (objectDb != null && database.isOpen()) {
            result = postTransaction(objectDb, null, database);
            if (result) {
                postTransactionToUploadQueue(objectDb, "DELETE", false, database);
            }
        }
        return result;
    }

    public ArrayList<FinanceTransaction> getListIncomeForReport(Date fromDate, Date toDate) {
        ArrayList<FinanceTransaction> financeTransactionList = new ArrayList<>();
        try {
            fromDate = CommonUtils.truncateToDay(fromDate);
            toDate = CommonUtils.truncateToDay(toDate);
            String SQL_GET_LISTEXPENSE_FORREPORT = "SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType,  IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol,IEC.DictionaryKey as DictionaryKey  FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)  INNER JOIN Account A ON FT.AccountID = A.AccountID  LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID  LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  WHERE  (FT.TransactionType = 1 OR (TransactionType=3 AND B.MovementAmount > 0 )) And FT.ExcludeReport = 0 And A.ExcludeReport = 0  And IFNULL(IEC.DictionaryKey,0) not in (57,58,59,60)  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'  ORDER BY FT.TransactionDate DESC ";

            SQL_GET_LISTEXPENSE_FORREPORT = SQL_GET_LISTEXPENSE_FORREPORT.replace("@fromDate", CommonUtils.formatDateYMD(fromDate))
                    .replace("@toDate", CommonUtils.formatDateYMD(toDate));


            this.openDatabase();
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(SQL_GET_LISTEXPENSE_FORREPORT, null);
                while (cursor.moveToNext()) {
                    FinanceTransaction financeTransaction = readTransaction(cursor);
                    financeTransactionList.add(financeTransaction);

                }
                cursor.close();
            }

        } catch (Exception err) {
            CommonUtils.logException(err, "SQLiteTransaction getListTransactionForReport");
        } finally {
            this.closeDatabase();
        }

        return financeTransactionList;

    }

    public boolean deleteTransactionById(String deleteID, SQLiteDatabase database) {
        boolean result = false;
        if (CommonUtils.isNullOrEmpty(deleteID) || !database.isOpen()) {
            return result;
        }

        // a transaction that no longer exists counts as deleted
        result = true;
        FinanceTransaction tran = queryTransactionById(deleteID, database);

        if (tran != null) {
            result = postTransactionToUploadQueue(tran, "DELETE", true, database);
            if (result) {
                result = postTransaction(tran, null, database);
            }
        }

        return result;

    }

    public List<String> getListAddress() {
        List<String> data = new ArrayList<>();
        try {
            String script = "Select Address from FinanceTransaction WHERE IFNULL(Address,'')<>'' GROUP BY Address limit 10 ";
            this.openDatabase();
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(script, null);
                while (cursor.moveToNext()) {
                    String address = cursor.getString(cursor
                            .getColumnIndex("Address"));
                    data.add(address);
                }
                cursor.close();
            }

        } catch (Exception err) {
            CommonUtils.logException(err, "SQLiteTransaction getListLocationTransaction");
        } finally {
            this.closeDatabase();
        }
        return data;
    }

    public final boolean insertTransaction(FinanceTransaction objectDb, SQLiteDatabase database, Object... params) {
        boolean result = postTransaction(null, objectDb, database);
        if (params == null || params.length <= 0) {
            if (result) {
                result = postTransactionToUploadQueue(objectDb, "INSERT", false, database);
            }
        }
        return result;
    }

	public ArrayList<String> getPayeeList() {
		ArrayList<String> result = new ArrayList<>();
		try {
			openDatabase();
			if (sqliteDatabase != null) {
				String query = "SELECT DISTINCT Payee FROM FinanceTransaction Order by Payee";
				Cursor c = sqliteDatabase.rawQuery(query, null);
				while (c.moveToNext()) {
					if (c.getString(c.getColumnIndex("Payee")) != null && c.getString(c.getColumnIndex("Payee")).trim().length() > 0)
						result.add(c.getString(c.getColumnIndex("Payee")));
				}
				c.close();
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction getListPaynee");
		} finally {
			closeDatabase();
		}
		return result;
	}

	public final boolean postTransaction(FinanceTransaction currentTransaction, FinanceTransaction newTransaction, SQLiteDatabase myDatabase) {
		boolean result = false;
		try {
			if (currentTransaction != null && newTransaction != null && myDatabase.isOpen()) {
				//update
				boolean update = updateTransaction(currentTransaction, myDatabase, false);
				if (update) {
					result = insertTransactionWithBalances(newTransaction, myDatabase);
				} else
					result = update;
			} else if (currentTransaction == null && newTransaction != null && myDatabase.isOpen()) {
				//add new Transaction
				result = insertTransactionWithBalances(newTransaction, myDatabase);
			} else if (currentTransaction != null && newTransaction == null && myDatabase.isOpen()) {
				//delete
				result = updateTransaction(currentTransaction, myDatabase, true);
			}

		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction postTransaction");
		}
		if (result && newTransaction != null && (CommonUtils.resolveTransactionType(newTransaction).getValue() == CommonEnum.MenuTransactionType.DEBITS.getValue()
				|| CommonUtils.resolveTransactionType(newTransaction).getValue() == CommonEnum.MenuTransactionType.BORROW.getValue()))
			queueTransactionAsync(newTransaction);

		return result;
	}

	public ArrayList<String> getRelatedPersonNames(int dictionaryKey1, int dictionaryKey2, boolean isCheckSumAmount) {
		ArrayList<String> result = new ArrayList<>();
		try {
			openDatabase();
			String query = String.format("SELECT DISTINCT FN.RelatedPerson as RelatedPerson " +
					"FROM FinanceTransaction FN " +
					"LEFT JOIN IncomeExpenseCategory CT on FN.IncomeExpenseCategoryID=CT.IncomeExpenseCategoryID " +
					"Where Trim(IFNULL(FN.RelatedPerson,'')) <> ''  And (CT.DictionaryKey = %s OR CT.DictionaryKey = %s) Order by FN.RelatedPerson", String.valueOf(dictionaryKey1), String.valueOf(dictionaryKey2));
			if (sqliteDatabase != null) {
				Cursor c = sqliteDatabase.rawQuery(query, null);
				while (c.moveToNext()) {
					String name = c.getString(c.getColumnIndex("RelatedPerson"));
					if (isCheckSumAmount) {
						if (sumDebtLoan(name, dictionaryKey1, dictionaryKey2) != 0)
							result.add(name);
					} else
						result.add(name);
				}
				c.close();
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction getListRelationNameFollowDictionaryKey");
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * Cap nhat so du sau khi them moi giao dich tai ngay chon
	 *
	 * @param transaction transaction
	 * @param accountID   accountid
	 * @return true : false
	 */
	public final boolean addBalanceForTransaction(FinanceTransaction transaction, String accountID, SQLiteDatabase myDatabase) {
		boolean status = false;
		Balance balance = getFirstBalanceBeforeDate(transaction.getTransactionDate(), accountID, myDatabase);
		if (balance != null) {
			Balance newBalance = new Balance();
			newBalance.setTransactionID(transaction.getTransactionID());
			newBalance.setAccountID(accountID);
			newBalance.setTransactionDate(transaction.getTransactionDate());
			newBalance.setOpeningAmount(balance.getClosingAmount());
			if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
				newBalance.setClosingAmount(transaction.getClosingAmount());
				newBalance.setMovementAmount(transaction.getClosingAmount() - balance.getClosingAmount());
			} else {
				newBalance.setMovementAmount(transaction.getAmount());
				newBalance.setClosingAmount(balance.getClosingAmount() + transaction.getAmount());
			}
			balances.add(newBalance);
			status = true;
		}
		return status;
	}

	/**
	 * Load goi y gia tien
	 *
	 * @param transactionType transactionType
	 * @param categoryID      categoryID
	 * @param accountID       accountID
	 * @return list of suggested amounts
	 */
	public List<ObjectSuggestionAmount> getSuggestedAmounts(int transactionType, String categoryID, String accountID) {
		List<ObjectSuggestionAmount> result = new ArrayList<>();
		try {
			openDatabase();
			if (CommonUtils.isNullOrEmpty(accountID)) {
				accountID = "";
			}
			String categoryCondition = "";
			if (!CommonUtils.isNullOrEmpty(categoryID)) {
				categoryCondition = String.format(" AND IncomeExpenseCategoryID = '%s'", categoryID.replace("'", "''"));
			}
			String templateQuery = "SELECT Amount, Count(Amount) as Count FROM FinanceTransaction  WHERE strftime('%Y-%m-%d',datetime(TransactionDate)) >= strftime('%Y-%m-%d',date('now','-90 day'))  AND IFNULL(IncomeExpenseCategoryID,'') <>'' AND TransactionType = @transactionType  And Amount <> 0  AND ( ( '@accountID' ='' ) OR ('@accountID'<>'' and Accountid ='@accountID'))   @category  GROUP BY Amount ORDER BY Count DESC, TransactionDate DESC LIMIT 20 ";
			String query = templateQuery.replace("@accountID", accountID.replace("'", "''")).replace("@transactionType", String.valueOf(transactionType)).replace("@category", categoryCondition);
			if (sqliteDatabase != null) {
				Cursor c = sqliteDatabase.rawQuery(query, null);
				while (c.moveToNext()) {
					ObjectSuggestionAmount item = new ObjectSuggestionAmount();
					item.setAmount(Math.abs(c.getDouble(0)));
					item.setCount(c.getInt(1));
					result.add(item);
				}
				c.close();
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction getAccountTransaction");
		} finally {
			closeDatabase();
		}
		return result;
	}

	public boolean postTransactionToUploadQueue(FinanceTransaction transaction, String action, boolean skipCheckDebt, SQLiteDatabase database) {
		boolean ret = false;
		boolean canProcess = true;
		if (transaction != null && database.isOpen()) {
			try {
				if (transaction.getTransactionDate() != null) {
					transaction.setIsoTransactionDate(CommonUtils.formatEnglishDateTime(transaction.getTransactionDate()));
				}
				if (transaction.getDebitDate() != null) {
					transaction.setIsoDebitDate(CommonUtils.formatEnglishDateTime(transaction.getDebitDate()));
				}
				if (action.equalsIgnoreCase("INSERT") || action.equalsIgnoreCase("UPDATE")) {
					ArrayList<String> lstRefID = new ArrayList<>();
					if (!CommonUtils.isNullOrEmpty(transaction.getAccountID()))
						lstRefID.add(transaction.getAccountID());
					if (!CommonUtils.isNullOrEmpty(transaction.getToAccountID()))
						lstRefID.add(transaction.getToAccountID());
					if (!CommonUtils.isNullOrEmpty(transaction.getIncomeExpenseCategoryID()))
						lstRefID.add(transaction.getIncomeExpenseCategoryID());

					ArrayList<UploadQueue> lstReferences = getGiverRepository().getUploadQueueEffectWhenDeleteItem(lstRefID, database);
					if (lstReferences != null && lstReferences.size() > 0) {
						for (UploadQueue refItem : lstReferences) {
							if (refItem == null || refItem.getObjectID() == null)
								continue;
							if (refItem.getTableName().equalsIgnoreCase("FinanceTransaction")) {
								if (transaction == null || refItem.getObjectID() == null || !refItem.getObjectID().equalsIgnoreCase(transaction.getTransactionID()))
									continue;
								if (refItem.getAction().equalsIgnoreCase("UPDATE")
										|| refItem.getAction().equalsIgnoreCase("INSERT")) {
									canProcess = getGiverRepository().deleteUploadQueueById(refItem.getObjectID(), database);
								} else if (refItem.getAction().equalsIgnoreCase("DELETE")) {
									transaction = null;
								}
							} else if (refItem.getTableName().equalsIgnoreCase("IncomeExpenseCategory")) {
								if (transaction != null && refItem.getObjectID() != null && refItem.getObjectID().equalsIgnoreCase(transaction.getIncomeExpenseCategoryID())
										&& refItem.getAction().equalsIgnoreCase("DELETE")) {
									transaction.setIncomeExpenseCategoryID("");
								}
							} else if (refItem.getTableName().equalsIgnoreCase("Account")) {
								if (refItem.getAction().equalsIgnoreCase("DELETE")) {
									//Account
									if (transaction != null && transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
										if (!CommonUtils.isNullOrEmpty(refItem.getObjectID())) {
											if (transaction.getAccountID().equalsIgnoreCase(refItem.getObjectID())) {
												transaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
												transaction.setAccountID(transaction.getToAccountID());
												transaction.setToAccountID(null);
												transaction.setIncomeExpenseCategoryID("");
												transaction.setAmount(Math.abs(transaction.getAmount()));
											} else if (transaction.getToAccountID().equalsIgnoreCase(refItem.getObjectID())) {
												transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
												transaction.setToAccountID(null);
												transaction.setIncomeExpenseCategoryID("");
											}
										}
									} else {
										transaction = null;
									}
								}
							}
						}
					}

				} else if (action.equalsIgnoreCase("DELETE")) {
					UploadQueue currentTrans = getGiverRepository().getUploadQueueById(transaction.getTransactionID(), database);
					if (currentTrans != null) {
						canProcess = getGiverRepository().deleteUploadQueueById(currentTrans.getObjectID(), database);
						if (currentTrans.getAction().equalsIgnoreCase("INSERT")) {
							transaction = null;
						} else if (currentTrans.getAction().equalsIgnoreCase("DELETE")) {
							transaction = null;
						}
					}

				}
				if (transaction != null && !skipCheckDebt && canProcess) {
					UploadQueue currentTrans = new UploadQueue();
					currentTrans.setObjectID(transaction.getTransactionID());
					currentTrans.setObjectValue(transactionToJson(transaction));
					currentTrans.setAction(action);
					currentTrans.setTableName("FinanceTransaction");
					getGiverRepository().insertUploadQueue(currentTrans, database);
				}
				ret = canProcess;
			} catch (Exception e) {
				CommonUtils.logException(e, "postTransactionToUploadQueue");
			}
		} else {
			ret = true;
		}
		return ret;
	}

	public final WithPerson createWithPerson(Cursor cursor) {
		try {
			WithPerson object = new WithPerson();

			if (cursor.getColumnIndex("TransactionID") > -1) {
				object.setTransactionID(cursor.getString(cursor.getColumnIndex("TransactionID")));
				String personName = cursor.getString(cursor.getColumnIndex("PersonName"));
				if (!CommonUtils.isNullOrEmpty(personName)) {
					object.setPersonName(personName);
				}
			}
			return object;
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction createWithPerson");
			return null;
		}

	}

	public List<FinanceTransaction> getTransactionsForGoalSaving(String accountID) {
		List<FinanceTransaction> result = new ArrayList<>();
		try {
			String quotedAccountID = String.format("'%s'", accountID == null ? null : accountID.replace("'", "''"));
			String query = "SELECT  C.*, A1.CurrencyCode as ToCurrencyCode, B.MovementAmount, F.IncomeExpenseCategoryName,F.DictionaryKey, F.IncomeExpenseCategoryID, B.ClosingAmount, " +
					"F.IncomeExpenseCategoryType,F.ImageName as categoryIconName,A1.AccountName AS ToAccountName,A1.AccountCategoryID as accountCategoryID, " +
					"A.AccountName AS AccountName,A.AccountCategoryID as accountCategoryID,A.CurrencyCode AS CurrencyCode,E.CurrencySymbol as CurrencySymbol, [Bank].[Logo] AS [FromBankLogoUrl] " +
					"FROM FinanceTransaction AS C " +
					"LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID =" + quotedAccountID + ") " +
					"LEFT JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID " +
					"LEFT JOIN [Account] [A] ON [C].[AccountID] = [A].[AccountID] LEFT JOIN [Account] [A1] ON [C].[ToAccountID] = [A1].[AccountID] LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode LEFT JOIN [Bank] ON [A].[BankID] = [Bank].[BankID] " +
					"WHERE (C.AccountID = " + quotedAccountID + " OR C.ToAccountID = " + quotedAccountID + ") " + "ORDER BY C.TransactionDate DESC, B.BalanceID DESC";
			query = query.replaceAll("@accountID", accountID);
			if (FinanceDatabaseHelper.sqliteDatabase == null)
				return result;

			Cursor c = FinanceDatabaseHelper.sqliteDatabase.rawQuery(query, null);
			while (c.moveToNext()) {
				result.add(createTransaction(c));
			}
			c.close();

		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteAccount  getListTransGoalSaving");
		}
		return result;
	}

	/**
	 * Posts the transaction change and, on success, queues it for upload as an update.
	 *
	 * @return true : false
	 */
	public final boolean updateTransactionWithBalance(FinanceTransaction currentTransaction, FinanceTransaction newTransaction, SQLiteDatabase myDatabase) {
		boolean ret = false;
		if (myDatabase.isOpen()) {
			ret = postTransaction(currentTransaction, newTransaction, myDatabase);
			if (ret) {
				ret = postTransactionToUploadQueue(newTransaction, "UPDATE", false, myDatabase);
			}
		}
		return ret;
	}

	public ArrayList<FinanceTransaction> getAllTransactions() {
		ArrayList<FinanceTransaction> result = new ArrayList<>();

		try {
			openDatabase();
			if (FinanceDatabaseHelper.sqliteDatabase != null) {
				String query = "SELECT FT.*,B.[MovementAmount], TA.AccountName as  ToAccountName,TA.AccountCategoryID as ToAccountCategoryID,IEC.DictionaryKey as DictionaryKey, \n" +
						"  IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName, \n" +
						"  A.AccountCategoryID as accountCategoryID,A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol, \n" +
						"  IEC.ImageName as categoryIconName,  abs(B.MovementAmount)*IFNULL( E.FCAmount,1) as OCAmount\n" +
						"       \n" +
						"FROM FinanceTransaction FT \n" +
						"       INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID And FT.AccountID = B.AccountID)\n" +
						"       LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID \n" +
						"       INNER JOIN Account A ON FT.AccountID = A.AccountID LEFT JOIN Account TA ON FT.ToAccountID=TA.AccountID  \n" +
						"       LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode\n" +
						"  ORDER BY FT.TransactionDate DESC, B.BalanceID DESC ";

				long now = Calendar.getInstance().getTimeInMillis();
				Cursor c = FinanceDatabaseHelper.sqliteDatabase.rawQuery(query, null);
				NoOpLogger.debug("Transaction Load", String.valueOf(Calendar.getInstance().getTimeInMillis() - now));
				now = Calendar.getInstance().getTimeInMillis();
				while (c.moveToNext()) {
					FinanceTransaction item = createTransaction(c);

					if (item.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
						item.setSearchAmount(CommonUtils.formatAmountForSearch(Math.abs(item.getMovementAmount())));
					} else {
						item.setSearchAmount(CommonUtils.formatAmountForSearch(Math.abs(item.getAmount())));
					}
					item.setSearchString(CommonUtils.getTransactionSearchString(appContext, item));
					item.setViewType(2);

					result.add(item);
				}
				NoOpLogger.debug("Transaction Load 1", String.valueOf(Calendar.getInstance().getTimeInMillis() - now));
				c.close();
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction getListTransacTion");
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * Update Notification data change
	 */
	public void raiseNotificationsDataChanged() {
		try {
			Intent localIntent = new Intent("LocalBroadcast_NotificationsDataChanged");
			LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).sendBroadcast(localIntent);
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction raiseLocalBroadcast_NotificatonDataChange");
		}
	}

	public final boolean deleteDictionaryObject(String dictName, SQLiteDatabase myDatabase) {
		boolean result = false;
		if (!CommonUtils.isNullOrEmpty(dictName) && myDatabase.isOpen()) {
			DictionaryObject dictObj = getDictionaryByName(dictName, myDatabase);
			if (dictObj != null) {
				result = deleteDictionaryObjectById(dictObj.getID(), myDatabase);
				//add upload
				if (result)
					queueDictionaryObjectUpload(dictObj, "DELETE", false, myDatabase);
			}
		}
		return result;
	}

    public ArrayList<FinanceTransaction> getListTransactionByTime(Date fromDate, Date toDate)
    {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();

        try {
            String strFromDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(fromDate));
            String  strToDate= CommonUtils.formatDateTime(CommonUtils.getNextDay(toDate));
            this.openDatabase();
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

    public void raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction actionType) {
        try {
            Intent intent = new Intent("LocalBroadcast_TransactionDataChanged");
            intent.putExtra("ActionType", actionType.getValue());
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).sendBroadcast(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction raiseLocalBroadcast_TransactionDataChanged");
        }
    }

    public boolean deleteNonTransferByAccountId(String accountId, SQLiteDatabase db) {
        boolean success = false;
        if (accountId != null && accountId.length() > 0 && db.isOpen()) {
            try {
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
            if (!CommonUtils.isNullOrEmpty(incomeExpenseCategories)) {
            	String whereInCategories = CommonUtils.buildSqlInList(incomeExpenseCategories);
                categoryCondition = String.format(" AND (FT.IncomeExpenseCategoryID in ( %s ) OR IEC.IncomeExpenseCategoryParentID in ( %s )) ", whereInCategories,whereInCategories);
            } else {
                categoryCondition = " AND ( IFNULL(FT.IncomeExpenseCategoryID,'') ='' ANd (FT.TransactionType = 1 OR (TransactionType=3 AND B.MovementAmount > 0 ))) ";
            }
            String query1 = "     SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, " +
                    "    IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode" +
                    ",E.CurrencySymbol as CurrencySymbol,IEC.DictionaryKey as DictionaryKey     FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)     INNER JOIN Account A ON FT.AccountID = A.AccountID     LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID     LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode     WHERE FT.TransactionType <> 2 And FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'     AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'     AND FT.Giver = '@giver'     @whereCategory ";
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
                if(isTypeDebit && object.getDebitID().contains("CHOVAY"))
            {
                DebitCodeManager.deleteLocalNotify(appContext, object.getRequestCode());
            }
                else if(!isTypeDebit && object.getDebitID().contains("DIVAY"))
            {
                DebitCodeManager.deleteLocalNotify(appContext, object.getRequestCode());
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
            if (!CommonUtils.isNullOrEmpty(incomeCategoryIds)) {
                String whereInCategories = CommonUtils.buildSqlInList(incomeCategoryIds);
                incomeCategoryCondition =String.format(" AND (FT.IncomeExpenseCategoryID in ( %s ) OR IEC.IncomeExpenseCategoryParentID in ( %s )) ", whereInCategories,whereInCategories);

            } else if (reportType == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                incomeCategoryCondition = " AND ( IFNULL(FT.IncomeExpenseCategoryID,'') ='' ANd (FT.TransactionType = 0 OR (TransactionType=3 AND B.MovementAmount <0 ))) ";

            } else if (reportType == CommonEnum.CategoryKind.INCOME.getValue()) {
                incomeCategoryCondition = " AND ( IFNULL(FT.IncomeExpenseCategoryID,'') ='' ANd (FT.TransactionType = 1 OR (TransactionType=3 AND B.MovementAmount > 0 ))) ";
            }

            String accountCondition = "";
            if (!CommonUtils.isNullOrEmpty(accountIds)) {
                accountCondition = String.format(" And FT.AccountID in ( %s ) ", accountIds);
            }

            String sqlQuery = "";
            if(reportType == CommonEnum.CategoryKind.EXPENSE.getValue()
            || reportType == CommonEnum.CategoryKind.INCOME.getValue()){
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
                raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Add);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction executePostInsertTransactionAndUpdateUploadQueue");

        } finally {
            if (FinanceDatabaseHelper.sqliteDatabase != null && FinanceDatabaseHelper.sqliteDatabase.inTransaction()) {
                FinanceDatabaseHelper.sqliteDatabase.endTransaction();
            }
        }

        return success;
    }

    public boolean updateTransaction(FinanceTransaction transaction, SQLiteDatabase db, boolean isPosted) {
        boolean success = deleteTransactionByID(transaction.getTransactionID(), db);

        if (success)
            success = getPayeeRepository().deleteBalanceForTransaction(transaction, db, isPosted);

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
            if (reportType == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                groupCondition = " (FT.TransactionType =0 OR (FT.TransactionType = 3 AND B.MovementAmount <= 0) ) And ";
            } else if (reportType == CommonEnum.CategoryKind.INCOME.getValue()) {
                groupCondition = " (FT.TransactionType =1 OR (FT.TransactionType = 3 AND B.MovementAmount > 0) ) And ";
            }

            String sqlQuery = "";
            if(reportType == CommonEnum.CategoryKind.EXPENSE.getValue()
                    || reportType == CommonEnum.CategoryKind.INCOME.getValue()){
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

    public boolean saveTransaction(TransactionParamToSave transactionParamToSave) {
        boolean isSation = false;
        try {
            FinanceTransaction oldTransaction = transactionParamToSave.getOldTransaction();
            FinanceTransaction newTransaction = transactionParamToSave.getSaveTransaction();
            Account account = transactionParamToSave.getAccount();
            FinanceTransaction borrowTransaction = transactionParamToSave.getBorrowTransaction();
            CommonUtils.normalizeTransactionBeforeSave(newTransaction);
            if (sqliteDatabase == null)
                return isSation;
            sqliteDatabase.beginTransaction();
            NoOpLogger.log("TestLog", "L\u01b0u d\u1eef li\u1ec7u  v\u00e0o db n\u00e0o: " + sqliteDatabase.getPath());
            FinanceTransaction feeTransaction = null;
            if (transactionParamToSave.getFeeTransaction() != null) {
                feeTransaction = transactionParamToSave.getFeeTransaction();
                if (!CommonUtils.isNullOrEmpty(feeTransaction.getTransactionID())) {
                    newTransaction.setRelationshipID(feeTransaction.getTransactionID());
                }
                isSation = true;
            } else if (oldTransaction != null && !CommonUtils.isNullOrEmpty(oldTransaction.getRelationshipID())) {
                feeTransaction = getTransactionById(oldTransaction.getRelationshipID());
                if (feeTransaction != null)
                    isSation = deleteTransaction(feeTransaction);
                else
                    isSation = true;
                if (isSation) {
                    newTransaction.setRelationshipID("");
                    feeTransaction = null;
                }
            } else {
                isSation = true;
            }

            if (isSation) {
                isSation = updateTransactionWithBalance(oldTransaction, newTransaction, sqliteDatabase);
            }
            if (isSation && feeTransaction != null) {
                if (oldTransaction != null && oldTransaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                        || oldTransaction != null && oldTransaction.getTransactionType() == CommonEnum.MenuTransactionType.BORROW.getValue()) {
                    if (!(newTransaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                            || newTransaction.getTransactionType() == CommonEnum.MenuTransactionType.BORROW.getValue()
                            || newTransaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue())) {
                        if (!TextUtils.isEmpty(oldTransaction.getTranferFeeCategoryID())) {
                            FinanceTransaction feeTran = getTransactionById(oldTransaction.getRelationshipID());
                            isSation = deleteTransaction(feeTran);
                            if (isSation) {
                                SynchronizeDataController.getInstance(appContext).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                            }
                        }
                    } else {
                        FinanceTransaction feeTran = null;
                        if (oldTransaction != null) {
                            feeTran = getTransactionById(oldTransaction.getRelationshipID());
                        }
                        isSation = updateTransactionWithBalance(feeTran, feeTransaction, sqliteDatabase);
                    }
                } else {
                    FinanceTransaction feeTran = null;
                    if (oldTransaction != null) {
                        feeTran = getTransactionById(oldTransaction.getRelationshipID());
                    }
                    isSation = updateTransactionWithBalance(feeTran, feeTransaction, sqliteDatabase);
                }
            }
            if (isSation && account != null) {
                isSation = getEventRepository().updateAccount(account, account);
            }
            if (isSation && borrowTransaction != null) {
                isSation = insertTransaction(borrowTransaction, sqliteDatabase);
            }
            if (isSation) {
                sqliteDatabase.setTransactionSuccessful();
                raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Edit);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction saveTransactionAndUploadQueue");
            isSation = false;
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction())
                sqliteDatabase.endTransaction();
        }
        return isSation;
    }

    public boolean deleteTransactionByID(String transactionID, SQLiteDatabase db) {
        boolean result = false;
        if (transactionID != null && transactionID.length() > 0 && db.isOpen()) {
            try {
                String where = "TransactionID = ?";
                db.delete("FinanceTransaction", where, new String[]{transactionID});
                result = true;
            } catch (final Exception e) {
                CommonUtils.logException(e, "SQLiteTransaction deleteTransactionByID");
            }
        }
        return result;
    }

    public ArrayList<FinanceTransaction> getListTransactionForReport(Date beginDate, Date endDate, int isIncomeExpense, String accountId) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        String sql = "";
        try {
            String beginDateString = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(beginDate));
            String endDateString = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(endDate));
            String filterAccount = "", filterToAccount = "", whereTransferAccountID = "";
            if (!CommonUtils.isNullOrEmpty(accountId)) {
                filterAccount = String.format(" And FT.AccountID in ( %s ) ", accountId);
                filterToAccount = String.format(" And FT.ToAccountID in ( %s ) ", accountId);
                whereTransferAccountID = String.format(" And B.AccountID in (%s)  ", accountId);
            }

            if (isIncomeExpense == CommonEnum.LedgerEntryType.TRANSFER_EXPENSE.getValue() || isIncomeExpense == CommonEnum.LedgerEntryType.TRANSFER_INCOME.getValue()) {
                sql = " SELECT FT.*,B.MovementAmount,(B.MovementAmount * (Case when B.MovementAmount >0  then  IFNULL( ET.FCAmount,1)  Else  IFNULL( E.FCAmount,1) end)) as OCAmount, '' as IncomeExpenseCategoryName, 0 AS IncomeExpenseCategoryType,  '' as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol,  AT.AccountName as ToAccountName,AT.CurrencyCode as ToCurrencyCode    FROM FinanceTransaction FT INNER JOIN Balance B ON FT.TransactionID = B.TransactionID  INNER JOIN Account A ON FT.AccountID = A.AccountID  LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  Left JOIN Account AT ON FT.ToAccountID = AT.AccountID  LEFT JOIN ExchangeRate ET On ET.MainCurrency = AT.CurrencyCode  WHERE FT.TransactionType == 2 And FT.ExcludeReport = 0 And A.ExcludeReport = 0 And AT.ExcludeReport = 0   AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'  @whereTransferAccountID  @whereAccountID  ORDER BY FT.TransactionDate DESC ";
                sql = sql.replace("@fromDate", beginDateString).replace("@toDate", endDateString)
                        .replace("@whereTransferAccountID", whereTransferAccountID);
                if (isIncomeExpense == CommonEnum.LedgerEntryType.TRANSFER_EXPENSE.getValue())
                    sql = sql.replace("@whereAccountID", filterAccount);
                else
                    sql = sql.replace("@whereAccountID", filterToAccount);
            }

            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    listTransaction.add(readTransaction(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListTransactionForReport");
        } finally {
            closeDatabase();
        }
        return listTransaction;
    }

    public final double sumDebtLoan(String personID, int dictionaryKeyOne, int dictionaryKeyTwo) {
        Double _result = 0.;
        try {
            String whereDebtLoanKey = String.format("(CT.DictionaryKey = %s OR CT.DictionaryKey = %s)", String.valueOf(dictionaryKeyOne), String.valueOf(dictionaryKeyTwo));
            String sql = "SELECT DISTINCT sum(B.MovementAmount*IFNULL( E.FCAmount,1)) as SumDebtLoanAmount FROM FinanceTransaction FN LEFT JOIN IncomeExpenseCategory CT on FN.IncomeExpenseCategoryID=CT.IncomeExpenseCategoryID LEFT JOIN Balance B on FN.TransactionID = B.TransactionID LEFT JOIN Account A on FN.AccountID = A.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency Where FN.RelatedPerson = ? And %s Order by FN.RelatedPerson ";
            sql = String.format(sql, whereDebtLoanKey);
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{personID});
                if (cursor.moveToNext()) {
                    _result = cursor.getDouble(cursor.getColumnIndex("SumDebtLoanAmount"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction sumDebtLoan");
        } finally {
            closeDatabase();
        }

        return _result;
    }

    public boolean editCloseEvent(DictionaryObject dictionaryObject, SQLiteDatabase sqliteDatabase) {
        boolean isSaved = false;
        if (dictionaryObject != null && sqliteDatabase.isOpen()) {
            try {
                dictionaryObject.setType(CommonEnum.EventType2.Event.getValue());
                ContentValues cvUpdate = dictionaryToContentValues(dictionaryObject);
                if (cvUpdate != null) {
                    sqliteDatabase.update("DictionaryObject", cvUpdate, "ID = ?", new String[]{String.valueOf(dictionaryObject.getID())});
                    isSaved = true;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "editCloseEvent");
            }
        }
        return isSaved;
    }

    public List<FinanceTransaction> getTransactionWhereIncomeExpenseCategoryID(List<String> pIncomeExpenseCategoryID) {
        List<FinanceTransaction> result = new ArrayList<>();
        try {
            int count = pIncomeExpenseCategoryID == null ? 0 : pIncomeExpenseCategoryID.size();
            String[] args = new String[count];
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < count; i++) {
                if (i > 0)
                    placeholders.append(",");
                placeholders.append("?");
                args[i] = String.valueOf(pIncomeExpenseCategoryID.get(i));
            }
            String sql = String.format("SELECT * From [FinanceTransaction] WHERE [IncomeExpenseCategoryID] in ( %s )", placeholders.toString());
            if (sqliteDatabase == null)
                return result;
            Cursor cursor = sqliteDatabase.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                result.add(createTransaction(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction  getTransactionWhereIncomeExpenseCategoryID");
        }
        return result;
    }

    public boolean updateAccountTransaction(FinanceTransaction transaction, SQLiteDatabase database, Account currentAccount) {
        if (transaction == null || !database.isOpen()) {
            return false;
        } else if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue() && TextUtils.equals(currentAccount.getAccountID(), transaction.getToAccountID())) {
            if (isDifferentCurrency(transaction, database))
                transaction.setAmount(transaction.getFCAmount());
            else {
                double amount = Math.abs(transaction.getAmount());
                transaction.setAmount(amount);
            }
        }
        return addBalanceForTransaction(transaction, currentAccount.getAccountID(), database);
    }

    public final boolean renameDictionaryObject(String dictionaryOldName, String dictionaryNewName, SQLiteDatabase sqliteDatabase) {
        boolean result = false;
        if (CommonUtils.isNullOrEmpty(dictionaryNewName) || CommonUtils.isNullOrEmpty(dictionaryOldName) || !sqliteDatabase.isOpen())
            return result;
        DictionaryObject dicObject = getDictionaryByName(dictionaryOldName, sqliteDatabase);
        if (dicObject != null) {
            dicObject.setName(dictionaryNewName);
            result = editCloseEvent(dicObject, sqliteDatabase);
            if (result) {
                result = queueDictionaryObjectUpload(dicObject, "UPDATE", false, sqliteDatabase);
            }
        }
        return result;
    }

    public ArrayList<FinanceTransaction> getTransactionsByPayeeAndCategory(String payee, String categoryID, Date beginDate, Date endDate) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        String sql = "";
        try {
            String beginDateString = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(beginDate));
            String endDateString = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(endDate));
            String whereCategory = "";
            if (!CommonUtils.isNullOrEmpty(categoryID)) {
                categoryID = CommonUtils.buildSqlInList(categoryID);
                whereCategory = String.format(" AND (FT.IncomeExpenseCategoryID in ( %s ) OR IEC.IncomeExpenseCategoryParentID in ( %s )) ", categoryID, categoryID);
            } else {
                whereCategory = " AND ( IFNULL(FT.IncomeExpenseCategoryID,'') ='' ANd (FT.TransactionType = 0 OR (TransactionType=3 AND B.MovementAmount <= 0 ))) ";
            }

            // The payee is bound twice: once for each side of the UNION
            sql = " Select * from (     SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType,     IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol,IEC.DictionaryKey as DictionaryKey     FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)     INNER JOIN Account A ON FT.AccountID = A.AccountID     LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID     LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode     WHERE FT.TransactionType <> 2 And FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'     AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'     AND FT.Payee = ?     @whereCategory    Union All     SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType,     IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol,IEC.DictionaryKey as DictionaryKey     FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)     INNER JOIN Account A ON FT.AccountID = A.AccountID     INNER JOIN WithPerson W on FT.TransactionID = W.TransactionID     LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID     LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode     WHERE FT.TransactionType <> 2 And FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'     AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'     AND W.PersonName = ?     @whereCategory     ) as tbl     ORDER BY tbl.TransactionDate DESC ";
            sql = sql.replace("@fromDate", beginDateString).replace("@toDate", endDateString)
                    .replace("@whereCategory", whereCategory);

            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{payee, payee});
                while (cursor.moveToNext()) {
                    listTransaction.add(readTransaction(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListTransactionForReport");
        } finally {
            closeDatabase();
        }
        return listTransaction;
    }

    public boolean applyTransactionToAccounts(FinanceTransaction transaction, SQLiteDatabase database) {
        if (transaction == null || !database.isOpen())
            return false;

        boolean isSaved = addBalanceForTransaction(transaction, transaction.getAccountID(), database);

        if (isSaved && transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
            double tempAmount = transaction.getAmount();
            if (isDifferentCurrency(transaction, database)) {
                transaction.setAmount(transaction.getFCAmount());
            } else {
                transaction.setAmount(Math.abs(transaction.getAmount()));
            }

            isSaved = addBalanceForTransaction(transaction, transaction.getToAccountID(), database);
            transaction.setAmount(tempAmount);
        }
        return isSaved;
    }

    public FinanceTransaction readTransaction(Cursor cursor) {
        return createTransaction(cursor);
    }
}
