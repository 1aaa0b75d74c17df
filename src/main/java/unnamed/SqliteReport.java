/*
 * Builds report data from SQLite: each public method assembles one raw SQL query over
 * FinanceTransaction, Balance, Account, ExchangeRate, IncomeExpenseCategory and related tables,
 * runs it on the inherited sqliteDatabase handle, and maps the rows into report entities through
 * the shared cursor mappers near the end of the class. Money is converted by multiplying a
 * movement by the ExchangeRate.FCAmount of the account's currency, or by 1 when no rate row
 * exists. Queries are built by replacing @ and # tokens in SQL text, and a few bind values as
 * rawQuery arguments instead. Most methods call openDatabase before querying and closeDatabase in
 * finally, log exceptions through CommonUtils.logException, and return empty, null or partial
 * results. The chart and trend builders and the due-date lookups use the handle as they find it,
 * so their caller must have it open.
 */
package unnamed;

import android.content.Context;
import vn.com.cyretro.misafinancialbook.R;
import android.database.Cursor;
import android.os.Build;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.IncomeExpenseReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import android.database.sqlite.SQLiteDatabase;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.TimeReportEntity;
import com.cyretro.finance.model.TrendReportParam;
import com.cyretro.finance.model.IncomeExpenseReportDetail;
import com.cyretro.finance.model.IncomeExpenseReportDetailGroup;
import com.cyretro.finance.model.FinanceTransaction;
import android.annotation.SuppressLint;
import com.cyretro.finance.model.EventReportEntity;
import v2.mvp.ui.category.viewmodel.DebtLoanExpandableChildViewModel;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.PayeeGiverReportEntity;

/**
 * Extends FinanceDatabaseHelper, from which it uses openDatabase, closeDatabase and the
 * sqliteDatabase handle. Its own state is two context fields and two locales, all set when the
 * object is created and never changed by the methods shown.
 */
public class SqliteReport extends FinanceDatabaseHelper {
    public Context mContext;
    public Locale vnLocale = new Locale("en", "US");

    /**
     * Stores the context in both mContext and context. The context field is the one later read to
     * resolve string resources for row labels and to look up currency symbols, so a report built
     * without it cannot label rows that have no category.
     */
    public SqliteReport(Context context) {
        super(context);
        this.mContext = context;
        this.context = context;
    }

    // lay currencycode de cap nhat so tien du
    public ArrayList<DebtLoanReportEntity> getListCurrencyCodeByAccountCategoryAssets() {
        ArrayList<DebtLoanReportEntity> listCurrencyCode = new ArrayList<>();
        try {
            // The handle is tested only after openDatabase has run, and the finally block calls
            // closeDatabase on every path, including when the query throws.
            openDatabase();
            if (sqliteDatabase != null) {

                String query = "";
                // The two branches differ only in the sort direction inside the Balance subquery:
                // ascending below API level R, descending from R on. The GROUP BY AccountID around
                // that subquery keeps one row per account and takes the bare ClosingAmount from
                // one row of each group.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // Per currency and account category: SumClosingAmount adds each account's
                    // chosen closing balance, except that accounts of category 5 with IsFinalize =
                    // 1 contribute 0. SumAccountInitialBalance adds AccountInitialBalance, and
                    // FCAmount falls back to 1 when the currency has no ExchangeRate row. Accounts
                    // with ExcludeReport set are left out of both sums.
                    query =
                            "SELECT A.AccountCategoryID, SUM (Case When A.AccountCategoryID = 5 And A.IsFinalize = 1 And B.ClosingAmount <> 0 Then 0 Else B.ClosingAmount End) AS SumClosingAmount, SUM(A.[AccountInitialBalance]) as SumAccountInitialBalance , A.CurrencyCode,  IFNULL( R.FCAmount,1) as FCAmount  FROM Account A\n" +
                                    "INNER JOIN (SELECT * FROM \n" +
                                    "           (SELECT * FROM Balance ORDER BY TransactionDate ASC, BalanceID ASC) \n" +
                                    "            GROUP BY AccountID) AS B ON A.AccountID = B.AccountID \n" +
                                    "LEFT JOIN ExchangeRate R on A.currencyCode = R.MainCurrency\n" +
                                    "Where A.ExcludeReport = 0 group by A.CurrencyCode, A.AccountCategoryID ";
                } else {
                    query =
                            "SELECT A.AccountCategoryID, SUM (Case When A.AccountCategoryID = 5 And A.IsFinalize = 1 And B.ClosingAmount <> 0 Then 0 Else B.ClosingAmount End) AS SumClosingAmount, SUM(A.[AccountInitialBalance]) as SumAccountInitialBalance , A.CurrencyCode,  IFNULL( R.FCAmount,1) as FCAmount  FROM Account A\n" +
                                    "INNER JOIN (SELECT * FROM \n" +
                                    "           (SELECT * FROM Balance ORDER BY TransactionDate DESC, BalanceID DESC) \n" +
                                    "            GROUP BY AccountID) AS B ON A.AccountID = B.AccountID \n" +
                                    "LEFT JOIN ExchangeRate R on A.currencyCode = R.MainCurrency\n" +
                                    "Where A.ExcludeReport = 0 group by A.CurrencyCode, A.AccountCategoryID ";
                }
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                DebtLoanReportEntity entity;

                // One entity per (currency, category) row. The closing-balance sum goes into
                // TotalAmount, the initial-balance sum into AmountCurrentGoalSaving, and the
                // category ID is kept so callers can tell categories apart within one currency.
                while (cursor.moveToNext()) {
                    entity = new DebtLoanReportEntity();
                    entity.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
                    entity.setAccountCategoryID(cursor.getInt(cursor.getColumnIndex("AccountCategoryID")));
                    entity.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("SumClosingAmount")));
                    entity.setAmountCurrentGoalSaving(cursor.getDouble(cursor.getColumnIndex("SumAccountInitialBalance")));
                    entity.setfCAmount(cursor.getDouble(cursor.getColumnIndex("FCAmount")));
                    listCurrencyCode.add(entity);
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteReport getListCurrencyCodeByAccountCategoryAssets");
        } finally {
            closeDatabase();
        }
        // The list is created before the try, so the result is never null. On an exception, the
        // rows read before the failure stay in the list, so a caller can receive a partial list as
        // well as an empty one.
        return listCurrencyCode;
    }


    /**
     * Maps one trend-report row to an AnalysisExpenseReportEntity, reading the sum as
     * ExpenseAmount. loadExpenseTrendReport relies on this mapper because its query aliases the
     * sum under that name.
     */
    public AnalysisExpenseReportEntity toExpenseAnalysis(Cursor cursor) {

        AnalysisExpenseReportEntity item = new AnalysisExpenseReportEntity();
        // getColumnIndex returns -1 for a column the query did not select, so each field is filled
        // only when its alias exists, and absent columns leave the entity's own initial values.
        if (cursor.getColumnIndex("ExpenseAmount") >= 0)
            item.expenseAmount = cursor.getDouble(cursor.getColumnIndex("ExpenseAmount"));
        if (cursor.getColumnIndex("Year") >= 0) {
            // Year and Month come from CASE expressions and are read as text, then parsed. The
            // CASE builders emit a whole number for each slot and 0 for a row in no slot, so the
            // parse sees digits.
            item.year = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Year")));
        }

        if (cursor.getColumnIndex("Month") >= 0) {
            item.month = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Month")));
        }
        if (cursor.getColumnIndex("YearGroup") >= 0) {
            item.yearGroup = cursor.getInt(cursor.getColumnIndex("YearGroup"));
        }
        if (cursor.getColumnIndex("ItemDate") >= 0) {
            item.ItemDate = cursor.getString(cursor.getColumnIndex("ItemDate"));
        }
        return item;
    }

    /**
     * Same column-by-column mapping as toExpenseAnalysis, but it reads IncomeAmount into
     * incomeAmount. getTrendReports relies on it because its query aliases the sum as
     * IncomeAmount.
     */
    public AnalysisExpenseReportEntity toIncomeAnalysis(Cursor cursor) {
        AnalysisExpenseReportEntity item = new AnalysisExpenseReportEntity();
        if (cursor.getColumnIndex("IncomeAmount") >= 0)
            item.incomeAmount = cursor.getDouble(cursor.getColumnIndex("IncomeAmount"));
        if (cursor.getColumnIndex("Year") >= 0) {
            item.year = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Year")));
        }

        if (cursor.getColumnIndex("Month") >= 0) {
            item.month = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Month")));
        }
        if (cursor.getColumnIndex("YearGroup") >= 0) {
            item.yearGroup = cursor.getInt(cursor.getColumnIndex("YearGroup"));
        }
        if (cursor.getColumnIndex("ItemDate") >= 0) {
            item.ItemDate = cursor.getString(cursor.getColumnIndex("ItemDate"));
        }
        return item;
    }

    /**
     * Returns one entity per distinct RelatedPerson from transactions joined to their categories
     * and filtered by the WHERE clause on dictionary keys 58 and 59. Each entity is tagged with
     * the given currency code when one is passed. The list is created lazily on the first row, so
     * the result is null when the query yields nothing.
     */
    public List<DebtLoanReportEntity> getLoanRelatedPersons(String currencyCode) {
        List<DebtLoanReportEntity> listRelatedPerson = null;
        try {
            // The handle is tested before openDatabase, so this method queries only when a handle
            // already exists. If it is null, the method returns null without a query, and the
            // finally block still calls closeDatabase.
            if (sqliteDatabase != null) {
                openDatabase();
                String query =
                        "SELECT \n" +
                                "       [T].[RelatedPerson], \n" +
                                "       [I].[DictionaryKey] \n" +
                                "FROM   [FinanceTransaction] [T]\n" +
                                "       INNER JOIN [IncomeExpenseCategory] [I] ON [T].[IncomeExpenseCategoryID] = [I].[IncomeExpenseCategoryID]\n" +
                                "WHERE  [T].[RelatedPerson] IS NOT NULL\n" +
                                "         AND [I].[DictionaryKey] = 58\n" +
                                "         OR [I].[DictionaryKey] = 59\n" +
                                "GROUP  BY\n" +
                                "[T].[RelatedPerson]";
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                DebtLoanReportEntity item;
                while (cursor.moveToNext()) {
                    if (listRelatedPerson == null) {
                        listRelatedPerson = new ArrayList<>();
                    }
                    item = new DebtLoanReportEntity();
                    item.setRelatedPerson(cursor.getString(cursor.getColumnIndex("RelatedPerson")));
                    // Set currencycode tren danh sach
                    if (currencyCode != null)
                        item.setCurrencyCode(currencyCode);
                    listRelatedPerson.add(item);
                }
                cursor.close();
            }
            return listRelatedPerson;
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteReport getLoanRelatedPerson");
            return listRelatedPerson;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns the category name and amount of the single transaction row chosen by the query
     * below. It returns null only when sqliteDatabase is null after opening; otherwise it returns
     * a new entity that stays empty if no row matches or the query fails.
     */
    public IncomeExpenseCategory getCategoryMax() {
        IncomeExpenseCategory max = new IncomeExpenseCategory();
        try {
            openDatabase();
            if (sqliteDatabase == null) {
                return null;
            }
            // Joins transactions to their categories and keeps category type 1 outside dictionary
            // keys 57 to 60; a null key counts as 0 and so passes. It then orders by the
            // transaction Amount, ascending, and keeps only the first row.
            String query =
                    "select a.IncomeExpenseCategoryName, (a.Amount) as b \n" +
                            "from (FinanceTransaction inner join IncomeExpenseCategory on FinanceTransaction.IncomeExpenseCategoryID = IncomeExpenseCategory.IncomeExpenseCategoryID)  as a\n" +
                            "where a.IncomeExpenseCategoryType == 1 \n" +
                            "AND IFNULL(IncomeExpenseCategory.DictionaryKey,0) not in (57,58,59,60) \n" +
                            "ORDER BY b asc\n" +
                            "LIMIT 1";
            Cursor cursor = sqliteDatabase.rawQuery(query, null);
            // Columns are read by position: 0 is the category name and 1 is the amount aliased b.
            if (cursor.moveToNext()) {
                max.setIncomeExpenseCategoryName(cursor.getString(0));
                max.setTotalAmount(cursor.getDouble(1));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteReport getCategoryMax");
        }
        return max;
    }

    /**
     * Per currency, totals the outstanding amounts of the key-57 groups. The inner query nets, per
     * person and currency, key-57 movements plus key-60 movements that have a key-57 transaction
     * for the same person and currency dated no later, and HAVING keeps only nets above 0. The
     * outer query adds these nets per currency and attaches FCAmount. Example: +500 under key 57
     * and a later -200 under key 60 give 300, which is kept; a -500 repayment gives 0, which is
     * dropped.
     */
    public List<DebtLoanReportEntity> getDebtData() {
        List<DebtLoanReportEntity> list = null;
        try {
            // Returns null, not an empty list, when the handle is null on entry or the query
            // returns no rows. It also returns null when the query throws before the first row.
            if (sqliteDatabase != null) {
                openDatabase();
                String query = "Select  tbl.CurrencyCode, sum(tbl.TotalAmount)as TotalAmount, IFNULL( R.FCAmount,1) as FCAmount from ( Select AC.CurrencyCode as CurrencyCode, sum(B.MovementAmount) as TotalAmount       From FinanceTransaction T Left join account ac on ac.AccountID = T.accountID           inner join IncomeExpenseCategory I on T.[IncomeExpenseCategoryID] =I.[IncomeExpenseCategoryID]           Left join Balance B on T.TransactionID = B.TransactionID       Where T.[RelatedPerson] is not null            and ( ( I.[DictionaryKey] = 57 )                   OR ( I.[DictionaryKey] = 60                           and Exists (select F.TransactionID From FinanceTransaction F                                           inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID]                                           Left Join Account AC1 on F.AccountID = AC1.AccountID                                       where F.[RelatedPerson]=T.[RelatedPerson] and I1.[DictionaryKey] =57 and F.TransactionDate <= T.TransactionDate and AC1.CurrencyCode = AC.CurrencyCode and F.ExcludeReport = 0))) and T.ExcludeReport = 0      group by T.[RelatedPerson],CurrencyCode having sum(B.MovementAmount) > 0 ) as tbl left join exchangerate R on R.MainCurrency = tbl.CurrencyCode group by tbl.CurrencyCode ";

                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                DebtLoanReportEntity item;
                while (cursor.moveToNext()) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    item = new DebtLoanReportEntity();
                    item.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("TotalAmount")));
                    item.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
                    item.setfCAmount(cursor.getDouble(cursor.getColumnIndex("FCAmount")));
                    list.add(item);
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "getDEBTData");
        } finally {
            closeDatabase();
        }
        return list;
    }

    /**
     * Totals income, expense and optionally transfer movements between fromDate and toDate into
     * one IncomeExpenseReport. The query returns one row per day (ItemDate), and
     * sumIncomeExpenseReports adds those rows together. Both dates must be yyyy-MM-dd strings,
     * because they are compared as text with strftime('%Y-%m-%d', ...) output, which sorts in date
     * order only in that zero-padded form. It returns a zeroed report when no row matches, when
     * the handle is null, or when an exception occurs before a result is set.
     */
    public IncomeExpenseReport getCurrentIncomeExpenseReport(String accountIDList, boolean isIncludeReportTransfer, boolean isIgnoreIncomeExpenseCategoryOfDebtLoan, String fromDate, String toDate) {
        IncomeExpenseReport item = new IncomeExpenseReport();
        try {
            String query = "";
            // accountIDList is inserted as-is inside IN ( ), so it must already be a
            // comma-separated SQL list of literals. A null or empty list drops the account filter
            // altogether.
            String whereAccountID = !CommonUtils.isNullOrEmpty(accountIDList) ? String.format(" And AC.AccountID in ( %s ) ", accountIDList) : "";
            String sumIncomeQuery = "";
            String sumExpenseQuery = "";
            // With the flag true, every income and expense movement counts. With it false, income
            // skips categories with dictionary keys 57 and 58, and expense skips keys 59 and 60; a
            // null key counts as 0 and is included. Type 3 rows are split by the sign of
            // MovementAmount: positive goes to income, zero or negative to expense. Example: a -50
            // movement at rate 2 adds 100 to ExpenseAmount.
            if (isIgnoreIncomeExpenseCategoryOfDebtLoan) {
                sumIncomeQuery = "iFNULL(SUM(Case when (F.TransactionType = 1 OR (F.TransactionType = 3 AND B.MovementAmount > 0)) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end),0) IncomeAmount ";
                sumExpenseQuery = " iFNULL(SUM(Case when (F.TransactionType = 0 OR (F.TransactionType = 3 AND B.MovementAmount <= 0)) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end ),0) ExpenseAmount ";
            } else {
                sumIncomeQuery = "iFNULL(SUM(Case when (F.TransactionType = 1 OR (F.TransactionType = 3 AND B.MovementAmount > 0)) AND IFNULL(I.DictionaryKey,0) not in (57,58) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end),0) IncomeAmount ";
                sumExpenseQuery = "iFNULL(SUM(Case when (F.TransactionType = 0 OR (F.TransactionType = 3 AND B.MovementAmount <= 0)) ANd IFNULL(I.DictionaryKey,0) not in (59,60) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end ),0) ExpenseAmount ";
            }

            // With transfers, the non-transfer day query is nested under a UNION ALL with a second
            // day query over TransactionType 2. The outer SELECT sums both per ItemDate, so a day
            // with both kinds still yields one row. The transfer branch joins Balance to the
            // transaction by TransactionID only, so every Balance row of a transfer counts:
            // positive movements add to TransferIncome and the rest to TransferExpense.
            if (isIncludeReportTransfer) {
                query = "SELECT SUM(IncomeAmount) IncomeAmount, SUM(ExpenseAmount) ExpenseAmount,SUM(TransferIncome) TransferIncome,SUM(TransferExpense) TransferExpense, ItemDate   FROM( @queryNonTransfer  UNION ALL  SELECT 0 as IncomeAmount, 0 as ExpenseAmount,  iFNULL(SUM(Case when B.MovementAmount > 0 Then abs(B.MovementAmount) * IFNULL(R.FCAmount, 1) Else 0 end), 0) TransferIncome,  iFNULL(SUM(Case when B.MovementAmount <= 0 Then abs(B.MovementAmount) * IFNULL(R.FCAmount, 1) Else 0 end), 0) TransferExpense,  strftime('%Y-%m-%d',F.TransactionDate) as ItemDate   FROM Balance B Left join Account AC on B.AccountID = AC.AccountID Left join ExchangeRate R on AC.CurrencyCode = R.MainCurrency  LEFT JOIN FinanceTransaction F ON F.TransactionID = B.TransactionID  WHERE F.TransactionType = 2 and F.ExcludeReport = 0 And AC.ExcludeReport = 0 AND F.TransactionID IS NOT NULL  AND strftime ('%Y-%m-%d', F.TransactionDate)>='@startyear'  AND strftime ('%Y-%m-%d', F.TransactionDate)<='@endyear'  @whereAccountID Group by ItemDate ) Group by ItemDate ";
                // @queryNonTransfer is expanded first because the text it inserts carries the
                // @sumIncome, @sumExpense, date and account tokens that the following replacements
                // fill in.
                query = query.replaceAll("@queryNonTransfer", "SELECT @sumIncome , @sumExpense , 0 as TransferIncome, 0 as TransferExpense, strftime('%Y-%m-%d',F.TransactionDate) as ItemDate  FROM Balance B INNER JOIN FinanceTransaction F ON (B.TransactionID = F.TransactionID And  F.AccountID = B.AccountID)  Left join Account AC on AC.AccountID = F.AccountID Left join ExchangeRate R on R.MainCurrency=Ac.CurrencyCode  LEFT join  IncomeExpenseCategory  I ON F.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID   WHERE  F.TransactionType <> 2 and F.ExcludeReport = 0 And AC.ExcludeReport = 0  AND strftime('%Y-%m-%d',F.TransactionDate) >= '@startyear'  AND strftime('%Y-%m-%d',F.TransactionDate) <= '@endyear'  @whereAccountID Group by ItemDate ");
            } else {
                // Without transfers, only the non-transfer day query runs, and its Transfer
                // columns are constant 0. Its Balance join matches both TransactionID and
                // AccountID, so only the balance row of the transaction's own account is counted.
                query = "SELECT @sumIncome , @sumExpense , 0 as TransferIncome, 0 as TransferExpense, strftime('%Y-%m-%d',F.TransactionDate) as ItemDate  FROM Balance B INNER JOIN FinanceTransaction F ON (B.TransactionID = F.TransactionID And  F.AccountID = B.AccountID)  Left join Account AC on AC.AccountID = F.AccountID Left join ExchangeRate R on R.MainCurrency=Ac.CurrencyCode  LEFT join  IncomeExpenseCategory  I ON F.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID   WHERE  F.TransactionType <> 2 and F.ExcludeReport = 0 And AC.ExcludeReport = 0  AND strftime('%Y-%m-%d',F.TransactionDate) >= '@startyear'  AND strftime('%Y-%m-%d',F.TransactionDate) <= '@endyear'  @whereAccountID Group by ItemDate ";
            }
            // replaceAll takes a regex and treats $ and backslash in the replacement specially, so
            // the substituted fragments, dates and account list are expected to contain neither.
            // The strftime patterns stay literal because this text never passes through
            // String.format.
            query = query.replaceAll("@sumIncome", sumIncomeQuery);
            query = query.replaceAll("@sumExpense", sumExpenseQuery);
            query = query.replaceAll("@startyear", fromDate);
            query = query.replaceAll("@endyear", toDate);
            query = query.replaceAll("@whereAccountID", whereAccountID);

            List<IncomeExpenseReport> listIncomeExpenseReport = new ArrayList<>();
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    listIncomeExpenseReport.add(createIncomeExpenseReport(cursor));
                }
                cursor.close();
                // sumIncomeExpenseReports returns null for an empty row list, and the branch below
                // turns that into a zeroed report.
                IncomeExpenseReport incomeExpenseReport = sumIncomeExpenseReports(listIncomeExpenseReport);

                if (incomeExpenseReport != null) {
                    item = incomeExpenseReport;
                } else {
                    item = new IncomeExpenseReport();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteReport getDataForCurrentIncomeExpenseReport");
        } finally {
            closeDatabase();
        }
        return item;
    }

    /**
     * Builds the dashboard summaries. It runs the same per-day query as the two-date
     * getCurrentIncomeExpenseReport over the current year, buckets the days into Today, ThisMonth,
     * Quarter and ThisYear through buildPeriodReports, then appends the current-week report. When
     * no day rows exist, buildPeriodReports returns nothing and the list holds only the week
     * report. On an exception it can be empty.
     */
    public List<IncomeExpenseReport> getIncomeExpenseReports(String accountIDList,
                                                             boolean isIncludeReportTransfer, boolean isIgnoreIncomeExpenseCategoryOfDebtLoan) {
        List<IncomeExpenseReport> listIncomeExpenseReportResult = new ArrayList<>();
        IncomeExpenseReport itemCurrentIncomeExpenseReport;
        try {
            String query = "";
            String whereAccountID = !CommonUtils.isNullOrEmpty(accountIDList) ? String.format(" And AC.AccountID in ( %s ) ", accountIDList) : "";
            String sumIncomeQuery = "";
            String sumExpenseQuery = "";
            if (isIgnoreIncomeExpenseCategoryOfDebtLoan) {
                sumIncomeQuery = "iFNULL(SUM(Case when (F.TransactionType = 1 OR (F.TransactionType = 3 AND B.MovementAmount > 0)) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end),0) IncomeAmount ";
                sumExpenseQuery = " iFNULL(SUM(Case when (F.TransactionType = 0 OR (F.TransactionType = 3 AND B.MovementAmount <= 0)) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end ),0) ExpenseAmount ";
            } else {
                sumIncomeQuery = "iFNULL(SUM(Case when (F.TransactionType = 1 OR (F.TransactionType = 3 AND B.MovementAmount > 0)) AND IFNULL(I.DictionaryKey,0) not in (57,58) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end),0) IncomeAmount ";
                sumExpenseQuery = "iFNULL(SUM(Case when (F.TransactionType = 0 OR (F.TransactionType = 3 AND B.MovementAmount <= 0)) ANd IFNULL(I.DictionaryKey,0) not in (59,60) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end ),0) ExpenseAmount ";
            }

            // getYearRange on the current instant gives the bounds of this year. formatDateYMD
            // turns them into the yyyy-MM-dd text that the strftime comparisons need.
            Date[] date = CommonUtils.getYearRange(Calendar.getInstance().getTime());
            String startDate = CommonUtils.formatDateYMD(date[0]);
            String endDate = CommonUtils.formatDateYMD(date[1]);


            if (isIncludeReportTransfer) {
                query = "SELECT SUM(IncomeAmount) IncomeAmount, SUM(ExpenseAmount) ExpenseAmount,SUM(TransferIncome) TransferIncome,SUM(TransferExpense) TransferExpense, ItemDate   FROM( @queryNonTransfer  UNION ALL  SELECT 0 as IncomeAmount, 0 as ExpenseAmount,  iFNULL(SUM(Case when B.MovementAmount > 0 Then abs(B.MovementAmount) * IFNULL(R.FCAmount, 1) Else 0 end), 0) TransferIncome,  iFNULL(SUM(Case when B.MovementAmount <= 0 Then abs(B.MovementAmount) * IFNULL(R.FCAmount, 1) Else 0 end), 0) TransferExpense,  strftime('%Y-%m-%d',F.TransactionDate) as ItemDate   FROM Balance B Left join Account AC on B.AccountID = AC.AccountID Left join ExchangeRate R on AC.CurrencyCode = R.MainCurrency  LEFT JOIN FinanceTransaction F ON F.TransactionID = B.TransactionID  WHERE F.TransactionType = 2 and F.ExcludeReport = 0 And AC.ExcludeReport = 0 AND F.TransactionID IS NOT NULL  AND strftime ('%Y-%m-%d', F.TransactionDate)>='@startyear'  AND strftime ('%Y-%m-%d', F.TransactionDate)<='@endyear'  @whereAccountID Group by ItemDate ) Group by ItemDate ";
                query = query.replaceAll("@queryNonTransfer", "SELECT @sumIncome , @sumExpense , 0 as TransferIncome, 0 as TransferExpense, strftime('%Y-%m-%d',F.TransactionDate) as ItemDate  FROM Balance B INNER JOIN FinanceTransaction F ON (B.TransactionID = F.TransactionID And  F.AccountID = B.AccountID)  Left join Account AC on AC.AccountID = F.AccountID Left join ExchangeRate R on R.MainCurrency=Ac.CurrencyCode  LEFT join  IncomeExpenseCategory  I ON F.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID   WHERE  F.TransactionType <> 2 and F.ExcludeReport = 0 And AC.ExcludeReport = 0  AND strftime('%Y-%m-%d',F.TransactionDate) >= '@startyear'  AND strftime('%Y-%m-%d',F.TransactionDate) <= '@endyear'  @whereAccountID Group by ItemDate ");
            } else {
                query = "SELECT @sumIncome , @sumExpense , 0 as TransferIncome, 0 as TransferExpense, strftime('%Y-%m-%d',F.TransactionDate) as ItemDate  FROM Balance B INNER JOIN FinanceTransaction F ON (B.TransactionID = F.TransactionID And  F.AccountID = B.AccountID)  Left join Account AC on AC.AccountID = F.AccountID Left join ExchangeRate R on R.MainCurrency=Ac.CurrencyCode  LEFT join  IncomeExpenseCategory  I ON F.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID   WHERE  F.TransactionType <> 2 and F.ExcludeReport = 0 And AC.ExcludeReport = 0  AND strftime('%Y-%m-%d',F.TransactionDate) >= '@startyear'  AND strftime('%Y-%m-%d',F.TransactionDate) <= '@endyear'  @whereAccountID Group by ItemDate ";
            }
            query = query.replaceAll("@sumIncome", sumIncomeQuery);
            query = query.replaceAll("@sumExpense", sumExpenseQuery);
            query = query.replaceAll("@startyear", startDate);
            query = query.replaceAll("@endyear", endDate);
            query = query.replaceAll("@whereAccountID", whereAccountID);
            List<IncomeExpenseReport> listIncomeExpenseReport = new ArrayList<>();
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    listIncomeExpenseReport.add(createIncomeExpenseReport(cursor));
                }
                cursor.close();

                // buildPeriodReports yields either four reports, in the order Today, ThisMonth,
                // Quarter, ThisYear, or none, so the week report added next always ends up last in
                // the list.
                listIncomeExpenseReportResult.addAll(buildPeriodReports(listIncomeExpenseReport));

                // current report
                itemCurrentIncomeExpenseReport = getCurrentIncomeExpenseReport(accountIDList, isIncludeReportTransfer, isIgnoreIncomeExpenseCategoryOfDebtLoan);
                // The nested week call does its own open and close. It yields null when its handle
                // is null or it fails before reading, and in that case no week report is added.
                if (itemCurrentIncomeExpenseReport != null)
                    listIncomeExpenseReportResult.add(itemCurrentIncomeExpenseReport);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteReport getDataForCurrentIncomeExpenseReport");
        } finally {
            closeDatabase();
        }
        return listIncomeExpenseReportResult;
    }

    /**
     * Totals the current week's movements into one report. Every row gets the constant GroupType
     * 1, so GROUP BY GroupType folds the whole week into a single row, and
     * createIncomeExpenseReport copies that 1 into currentReportType. isWithLend true counts every
     * category; false drops dictionary keys 57 and 58 from income and 59 and 60 from expense.
     * Returns null when the handle is null or an exception occurs before a report is made;
     * otherwise it returns a report, zeroed if nothing matched.
     */
    public IncomeExpenseReport getCurrentIncomeExpenseReport(String listAccountID, boolean isIncludeTransfer, boolean isWithLend) {
        IncomeExpenseReport currentIncomeReport = null;
        try {
            boolean isFilterByAccountID = !CommonUtils.isNullOrEmpty(listAccountID);
            String  condAccountID = isFilterByAccountID ?
                    String.format(" And AC.AccountID in ( %s ) ",listAccountID)
                    :"";

            String sumIncome;
            String sumExpense;
            if (isWithLend){
                sumIncome = "iFNULL(SUM(Case when (F.TransactionType = 1 OR (F.TransactionType = 3 AND B.MovementAmount > 0)) " +
                        "Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end),0) IncomeAmount ";
                sumExpense = " iFNULL(SUM(Case when (F.TransactionType = 0 OR (F.TransactionType = 3 AND B.MovementAmount <= 0)) " +
                        "Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end ),0) ExpenseAmount ";
            }
            else{
                sumIncome = "iFNULL(SUM(Case when (F.TransactionType = 1 OR (F.TransactionType = 3 AND B.MovementAmount > 0)) " +
                        "AND IFNULL(I.DictionaryKey,0) not in (57,58) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end),0) IncomeAmount ";
                sumExpense = "iFNULL(SUM(Case when (F.TransactionType = 0 OR (F.TransactionType = 3 AND B.MovementAmount <= 0)) " +
                        "ANd IFNULL(I.DictionaryKey,0) not in (59,60) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end ),0) ExpenseAmount ";
            }

            // getDatesOfWeek is evaluated on the same instant for both bounds. Index 0 gives the
            // week's first day and index 1 its last, both formatted as yyyy-MM-dd for the text
            // comparisons.
            Date date = Calendar.getInstance().getTime();
            String current_week_start =  CommonUtils.formatDateYMD(CommonUtils.getDatesOfWeek(date)[0]);
            String current_week_end =  CommonUtils.formatDateYMD(CommonUtils.getDatesOfWeek(date)[1]);

            // With transfers, the transfer branch also emits GroupType 1, so the outer GROUP BY
            // merges it with the non-transfer row into a single row that carries all four sums.
            String query = isIncludeTransfer ?
                    ("SELECT SUM(IncomeAmount) IncomeAmount, SUM(ExpenseAmount) ExpenseAmount,SUM(TransferIncome) TransferIncome,SUM(TransferExpense) TransferExpense  ,  GroupType  FROM(" +
                            " @queryNonTransfer " +
                            " UNION ALL " +
                            "  SELECT  0 as IncomeAmount, 0 as ExpenseAmount, " +
                            " iFNULL(SUM(Case when B.MovementAmount >0  Then " +
                            "abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end),0) TransferIncome,  iFNULL(SUM(Case when B.MovementAmount <=0 Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) " +
                            "Else 0 end ),0) TransferExpense, 1 as GroupType " +
                            " FROM Balance B Left join Account AC on B.AccountID = AC.AccountID Left join ExchangeRate R on AC.CurrencyCode = R.MainCurrency " +
                            "   LEFT JOIN FinanceTransaction F ON F.TransactionID = B.TransactionID " +
                            "    WHERE   F.TransactionType = 2 And F.ExcludeReport = 0 And AC.ExcludeReport = 0 AND F.TransactionID IS NOT NULL " +
                            " AND strftime('%Y-%m-%d',F.TransactionDate) >= '@startweek' " +
                            " AND strftime('%Y-%m-%d',F.TransactionDate) <= '@endweek'   @whereAccountID Group by GroupType "+
                            ") Group by GroupType ")
                            .replaceAll("@queryNonTransfer", "SELECT @sumIncome,  @sumExpense,  0 as TransferIncome, 0 as TransferExpense, 1 as GroupType  FROM Balance B INNER JOIN FinanceTransaction F ON (B.TransactionID = F.TransactionID And  F.AccountID = B.AccountID)  " +
                                    "Left join Account AC on AC.AccountID = F.AccountID Left join ExchangeRate R on R.MainCurrency=Ac.CurrencyCode  " +
                                    "LEFT join  IncomeExpenseCategory  I ON F.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID   " +
                                    "WHERE  F.TransactionType <> 2 and F.ExcludeReport = 0 And AC.ExcludeReport = 0 AND " +
                                    "strftime('%Y-%m-%d',F.TransactionDate) >= " +
                                    "'@startweek'  AND strftime('%Y-%m-%d',F.TransactionDate) <= '@endweek'  @whereAccountID Group by GroupType ")
                    : "SELECT @sumIncome,  @sumExpense,  0 as TransferIncome, 0 as TransferExpense, 1 as GroupType  FROM Balance B INNER JOIN FinanceTransaction F ON (B.TransactionID = F.TransactionID And  F.AccountID = B.AccountID)  Left join Account AC on AC.AccountID = F.AccountID Left join ExchangeRate R on R.MainCurrency=Ac.CurrencyCode  " +
                    "LEFT join  IncomeExpenseCategory  I ON F.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID   WHERE  F.TransactionType <> 2 and F.ExcludeReport = 0 And AC.ExcludeReport = 0 AND " +
                    "strftime('%Y-%m-%d',F.TransactionDate) >= " +
                    "'@startweek'  AND strftime('%Y-%m-%d',F.TransactionDate) <= '@endweek'  @whereAccountID Group by GroupType ";

            // The nested query was already expanded inside the ternary, so the tokens it
            // introduced are present by the time these replacements run.
            query = query.replaceAll("@sumIncome",sumIncome);
            query = query.replaceAll("@sumExpense",sumExpense);
            query = query.replaceAll("@startweek",current_week_start);
            query = query.replaceAll("@endweek",current_week_end);
            query = query.replaceAll("@whereAccountID",condAccountID);
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                // Only the first row is read, since the constant GroupType allows at most one.
                // With zero matching movements SQLite returns no row at all, hence the fallback to
                // a new report below.
                if (cursor.moveToNext()) {
                    currentIncomeReport = createIncomeExpenseReport(cursor);
                }
                if (currentIncomeReport == null) {
                    currentIncomeReport = new IncomeExpenseReport();
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteReport getDataForCurrentIncomeExpenseReport");
        }
        finally {
            closeDatabase();
        }
        return currentIncomeReport;
    }

    /**
     * Returns one report per period row for charts. It picks buildIncomeExpenseSummaryQuery when
     * transfers are included and buildIncomeExpenseQuery otherwise, and runs the query on
     * sqliteDatabase as found, so the caller must have it open. It folds transfer sums into income
     * and expense, drops rows where both are 0, and stamps each kept report with the largest
     * income or expense seen. Returns an empty list when the handle is null.
     */
    public List<IncomeExpenseReport> getIncomeExpenseReports(CommonEnum.ReportTimeOption reportPeriod,
                                                              boolean isIncludeTransfer,
                                                              List<String> listAccountID,
                                                              boolean isWithLend,
                                                              Date fromDate, Date toDate, List<TimeReportEntity> listTime) {
        List<IncomeExpenseReport> lsIncomeExpenseReports = new ArrayList<>();
        String sqlQuery = isIncludeTransfer? buildIncomeExpenseSummaryQuery(reportPeriod, listAccountID, isWithLend, fromDate,toDate,listTime ) :
                buildIncomeExpenseQuery(reportPeriod, listAccountID, isWithLend, fromDate, toDate, listTime);
        double maxValue = 0;
        SQLiteDatabase db = sqliteDatabase;
        if (db == null)
            return lsIncomeExpenseReports;
       
        // Each row is mapped by createIncomeExpenseReport, which reads the sums plus whichever
        // period labels (Month, Year, Quarter, YearGroup) the query selected.
        Cursor cursor = db.rawQuery(sqlQuery, null);
        while (cursor.moveToNext()) {
            IncomeExpenseReport item = createIncomeExpenseReport(cursor);
            // Transfer amounts are merged into the plain totals here. With the non-summary query
            // they are the constant 0, so the totals do not change. Example: income 100 plus
            // transfer income 20 gives 120.
            item.setExpenseAmount(item.getExpenseAmount()+item.getTranferExpenseAmount());
            item.setIncomeAmount(item.getIncomeAmount()+ item.getTranferIncomeAmount());
            // The filter runs after merging, so a period with only transfers is kept. A row with 0
            // on both sides is skipped and cannot affect maxValue.
            if (item.getIncomeAmount() == 0 && item.getExpenseAmount() == 0) continue;
            if (item.getExpenseAmount() > maxValue) {
                maxValue = item.getExpenseAmount();
            }
            if (item.getIncomeAmount() > maxValue) {
                maxValue = item.getIncomeAmount();
            }

            lsIncomeExpenseReports.add(item);
        }
        cursor.close();
        // maxValue is known only after the last row, so the shared scale is applied in a second
        // pass. Example: periods (income 120, expense 40) and (income 30, expense 90) both get
        // maxAmount 120.
        for (IncomeExpenseReport item : lsIncomeExpenseReports
                ) {
            item.setMaxAmount(maxValue);
        }
        return lsIncomeExpenseReports;
    }

    /**
     * Builds a monthly trend of positive movements between the param dates. It cuts the range into
     * month-long slots, turns the slots into CASE expressions that label each Balance row with
     * month, year and YearGroup, sums converted amounts per label, and gives every row the largest
     * sum as maxAmount. It uses sqliteDatabase as found, without opening or closing it, and
     * returns an empty list when the handle is null.
     */
    public ArrayList<AnalysisExpenseReportEntity> getTrendReports(TrendReportParam param) {
        ArrayList<AnalysisExpenseReportEntity> lstIncomeReportEntity = new ArrayList<AnalysisExpenseReportEntity>();
        List<TimeReportEntity> listDateRange = new ArrayList<>();
        Date startDate = CommonUtils.truncateToDay(param.getFromDate());
        // do-while, so at least one slot is made even when the two dates are equal. Each slot runs
        // from its start to the day before the next start. Example: from the 10th of one month to
        // the 5th two months later gives two slots, each from a 10th to the next 9th. The loop
        // then stops because the next start, a 10th, is not before the 5th.
        do {
            TimeReportEntity timeReportEntity = new TimeReportEntity();
            timeReportEntity.startDate = startDate;
            startDate = CommonUtils.addMonths(startDate, 1,true);
            timeReportEntity.endDate = CommonUtils.addDays(startDate, -1,true);

            // Month and year are taken from the start of the slot's month, so a slot that starts
            // mid-month is labelled with the month it starts in.
            Date startDateNewTime = CommonUtils.getStartOfMonth(timeReportEntity.startDate);
            timeReportEntity.month = CommonUtils.getMonthOfYearFromDate(startDateNewTime).getValue();
            timeReportEntity.year = CommonUtils.getYear(startDateNewTime);
            timeReportEntity.yearGroup = CommonUtils.getDateInt(timeReportEntity.startDate);
            listDateRange.add(timeReportEntity);
        }while(CommonUtils.compareDates(startDate, param.getToDate()) < 0);

        StringBuilder sbTimeMonth = new StringBuilder();
        StringBuilder sbTimeYear = new StringBuilder();
        StringBuilder sbTimeYearGroup = new StringBuilder();

        if(!listDateRange.isEmpty()) {
            Locale locale = Locale.getDefault();
            for (TimeReportEntity item : listDateRange
            ) {
                String start = CommonUtils.formatDateTime(item.startDate);
                String end = CommonUtils.formatDateTime(CommonUtils.getNextDay(item.endDate));
                // Each slot adds the same half-open test to all three CASE builders: start
                // inclusive, the day after endDate exclusive. Only the emitted number differs. The
                // first matching WHEN wins, and a Balance date in no slot falls to Else 0.
                sbTimeMonth.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", start, end, item.month));
                sbTimeYear.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", start, end, item.year));
                sbTimeYearGroup.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", start, end, item.yearGroup));
            }
        }
        // The fallback gives a constant 0 column when a builder is empty. Since the do-while
        // always makes at least one slot, the CASE form is the one used here.
        StringBuilder mPeriodClause = !CommonUtils.isNullOrEmpty(sbTimeMonth.toString()) ? new StringBuilder("(Case " + sbTimeMonth + " Else 0 End) as Month ") : new StringBuilder("0 as Month");
        StringBuilder yPeriodClause = !CommonUtils.isNullOrEmpty(sbTimeYear.toString()) ? new StringBuilder("(Case " + sbTimeYear + " Else 0 End ) as Year ") : new StringBuilder("0 as Year");
        StringBuilder yPeriodGroupClause = !CommonUtils.isNullOrEmpty(sbTimeYearGroup.toString()) ? new StringBuilder("(Case " + sbTimeYearGroup + " Else 0 End ) as YearGroup ") : new StringBuilder("0 as YearGroup");


        String strGroupBy;
        String strOrderBy;
        // Monthly averaging groups by the Month and Year labels together; any other type groups by
        // the YearGroup label alone. Both order newest label first.
        if (param.getAvgByType() == CommonEnum.ReportPeriod.Month) {
            strGroupBy = "GROUP BY  Month,Year ";
            strOrderBy = "ORDER BY Year DESC, Month DESC ";
        } else {
            strGroupBy = "GROUP BY YearGroup ";
            strOrderBy = "ORDER BY YearGroup DESC ";
        }
        // Keeps positive movements whose transaction is not type 2, and drops report-excluded
        // transactions and accounts. The date window tests FT.TransactionDate, while the labels
        // test B.TransactionDate. The IsMulti tokens let one SQL text serve both filtered and
        // unfiltered calls: with 0, the OR branch that reads the list plays no part.
        String sql = " SELECT  SUM(abs(B.MovementAmount * IFNULL(E.FCAmount,1))) as IncomeAmount ,  " +
                mPeriodClause + " , " +
                yPeriodClause + " , " +
                yPeriodGroupClause +
                " FROM Balance B LEFT JOIN FinanceTransaction FT ON (FT.TransactionID = B.TransactionID AND FT.AccountID = B.AccountID)  " +
                "      Left Join IncomeExpenseCategory I  ON FT.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID  " +
                "      LEFT JOIN Account A ON B.AccountID =A.AccountID  " +
                "      left join ExchangeRate E on A.CurrencyCode= E.MainCurrency  " +
                " WHERE B.MovementAmount > 0 AND (FT.TransactionType != 2 OR FT.TransactionType IS NULL)  " +
                "       and FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND FT.TransactionID IS NOT NULL  " +
                "       And  FT.TransactionDate >= @FromDate  AND FT.TransactionDate < @ToDate  " +
                "       AND (    (@IsMultiAccount = 0 And 1 =1)  " +
                "               OR (@IsMultiAccount = 1 And B.AccountID in #ListAccountID)  " +
                "           )  " +
                "       AND (    (@IsMultiCategory = 0 And 1 =1)  " +
                "               OR (@IsMultiCategory = 1  " +
                "                   And (FT.IncomeExpenseCategoryID in #ListCategoryID Or I.IncomeExpenseCategoryParentID in #ListCategoryID ) " +
                "                   )  " +
                "           )  " +
                strGroupBy + strOrderBy;


        // With no categories, @IsMultiCategory becomes 0 and the list becomes ( '' ), so the IN
        // clause still parses. With categories, a transaction matches when its own category or its
        // category's parent is in the list.
        if (!CommonUtils.isNullOrEmpty(param.getListCategoryID())) {
            sql = sql.replace("@IsMultiCategory", "1");
            sql = sql.replace("#ListCategoryID", String.format("(%s)", CommonUtils.buildSqlInList(param.getListCategoryID())));
        } else {
            sql = sql.replace("@IsMultiCategory", "0");
            sql = sql.replace("#ListCategoryID", "( '' )");
        }

        // getListAccount must not be null, since isEmpty is called on it. The account IDs are
        // gathered and passed to CommonUtils.buildAccountIdSql to form the IN list matched against
        // B.AccountID.
        if (!param.getListAccount().isEmpty()) {
            sql = sql.replace("@IsMultiAccount", "1");
            List<String> listAccountID = new ArrayList<>();
            for (Account account : param.getListAccount()
            ) {
                listAccountID.add(account.getAccountID());
            }
            sql = sql.replace("#ListAccountID", String.format("(%s)", CommonUtils.buildAccountIdSql(listAccountID)));
        } else {
            sql = sql.replace("@IsMultiAccount", "0");
            sql = sql.replace("#ListAccountID", "( '' )");
        }
        // The window starts at the truncated fromDate and ends before the day after toDate, so
        // transactions at any time on the last day are included.
        String rangeFrom = CommonUtils.formatDateTime(CommonUtils.truncateToDay(param.getFromDate()));
        String rangeTo = CommonUtils.formatDateTime(CommonUtils.getNextDay(param.getToDate()));
        // String.replace is literal, unlike replaceAll, so the formatted dates need no escaping.
        // The quotes are added here because the SQL text holds bare @FromDate and @ToDate tokens.
        sql = sql.replace("@FromDate", String.format(" '%s' ", rangeFrom));
        sql = sql.replace("@ToDate", String.format(" '%s' ", rangeTo));
        SQLiteDatabase db = sqliteDatabase;
        if (db == null)
            return lstIncomeReportEntity;
      
        Cursor cursor = db.rawQuery(sql, null);
        // maxValue starts at 0, so if every sum is 0 or the query is empty, maxAmount stays 0.
        double maxValue = 0;
        while (cursor.moveToNext()) {
            AnalysisExpenseReportEntity item = toIncomeAnalysis(cursor);
            if (item.incomeAmount > maxValue) {
                maxValue = item.incomeAmount;
            }
            lstIncomeReportEntity.add(item);
        }
        cursor.close();
        // Second pass for the same reason as in the chart overload: the maximum is known only
        // after every row has been read.
        for (AnalysisExpenseReportEntity item : lstIncomeReportEntity
        ) {
            item.maxAmount = maxValue;
        }

        return lstIncomeReportEntity;
    }

    /**
     * Builds the SQL for per-period income and expense without transfers. Each Balance row is
     * labelled by the CASE columns built from listTime, summed per label according to
     * reportPeriod, and limited to the range from fromDate up to the day after toDate. The
     * Transfer columns are constant 0, so the result has the same shape as
     * buildIncomeExpenseSummaryQuery's and createIncomeExpenseReport can read either.
     */
    public final String buildIncomeExpenseQuery(CommonEnum.ReportTimeOption reportPeriod,
                                                    List<String> listAccountID,
                                                    boolean isWithLend,
                                                    Date fromDate,
                                                    Date toDate,
                                                    List<TimeReportEntity> listTime) {
        StringBuilder sbTimeMonth = new StringBuilder();
        StringBuilder sbTimeYear = new StringBuilder();
        StringBuilder sbTimeYearGroup = new StringBuilder();
        StringBuilder sbTimeQuarter = new StringBuilder();
        // Builds four CASE chains in step: one WHEN per period, with the same bounds in each. Only
        // the emitted field differs (month, year, yearGroup, quarter).
        if(!listTime.isEmpty()){
            Locale locale = Locale.getDefault();
            for (TimeReportEntity item : listTime
            ) {
                String start = CommonUtils.formatDateTime(item.startDate);
                String end = CommonUtils.formatDateTime(CommonUtils.getNextDay(item.endDate));
                sbTimeMonth.append(String.format(locale," When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ",start,end,item.month));
                sbTimeYear.append(String.format(locale," When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ",start,end,item.year));
                sbTimeYearGroup.append(String.format(locale," When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ",start,end,item.yearGroup));
                sbTimeQuarter.append(String.format(locale," When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ",start,end,item.quarter));
            }
        }
        // When listTime is empty, each label becomes a constant 0 expression instead of a CASE,
        // which keeps the select list valid.
        StringBuilder mPeriodClause = !CommonUtils.isNullOrEmpty(sbTimeMonth.toString()) ? new StringBuilder("(Case " + sbTimeMonth + " Else 0 End) as Month ") :new StringBuilder("0 as Month") ;
        StringBuilder qPeriodClause = !CommonUtils.isNullOrEmpty(sbTimeQuarter.toString()) ? new StringBuilder("(Case " + sbTimeQuarter + " Else 0 End ) as Quarter ") :new StringBuilder("0 as Quater") ;
        StringBuilder yPeriodClause = !CommonUtils.isNullOrEmpty(sbTimeYear.toString()) ? new StringBuilder("(Case " + sbTimeYear + " Else 0 End ) as Year ") :new StringBuilder("0 as Year") ;
        StringBuilder yPeriodGroupClause = !CommonUtils.isNullOrEmpty(sbTimeYearGroup.toString()) ? new StringBuilder("(Case " + sbTimeYearGroup + " Else 0 End) as YearGroup ") :new StringBuilder("0 as YearGroup") ;


        String strGroupBy = "";
        String strOrderBy = "";
        // Month groups by Year and Month together, so the same month number in two years stays
        // apart. Quarter groups by the Quarter label alone, and Year by YearGroup. Any other
        // option adds no GROUP BY, and SQLite then folds every matching row into a single
        // aggregate row.
        if (reportPeriod == CommonEnum.ReportTimeOption.Month){
            strGroupBy = " GROUP BY Year, Month  ";
            strOrderBy = " ORDER BY Year DESC, Month DESC ";
        }
        else if (reportPeriod == CommonEnum.ReportTimeOption.Quarter){
            strGroupBy = " GROUP BY Quarter  ";
            strOrderBy = " ORDER BY Quarter DESC ";
        }
        else if (reportPeriod == CommonEnum.ReportTimeOption.Year){
            strGroupBy = " GROUP BY YearGroup  ";
            strOrderBy = " ORDER BY YearGroup DESC ";
        }

        // Income takes type 1 and positive type 3 movements; expense takes type 0 and
        // zero-or-negative type 3. @IsWithLend is replaced by a literal, so the inner CASE decides
        // in SQL whether categories with dictionary keys 57/58 (income) or 59/60 (expense) count.
        // The WHERE drops type 2, treating a null type as 0.
        String sql = " SELECT SUM(Case when FT.TransactionType = 1 OR (FT.TransactionType = 3 AND B.MovementAmount > 0)" +
                "                     Then  Case When @IsWithLend = 1 Then   abs(B.MovementAmount)*IFNULL( R.FCAmount,1)" +
                "                                When @IsWithLend = 0 And IFNULL(I.DictionaryKey,0) not in (57,58) Then   abs(B.MovementAmount)*IFNULL( R.FCAmount,1)" +
                "                             Else 0 End" +
                "              Else 0 end) IncomeAmount , " +
                "        SUM(Case when FT.TransactionType = 0 OR (FT.TransactionType = 3 AND B.MovementAmount <= 0) " +
                "                 Then  Case When @IsWithLend = 1 Then   abs(B.MovementAmount)*IFNULL( R.FCAmount,1)" +
                "                              When @IsWithLend = 0 And IFNULL(I.DictionaryKey,0) not in (59,60) Then   abs(B.MovementAmount)*IFNULL( R.FCAmount,1)" +
                "                              Else 0 End" +
                "             Else 0 end)  ExpenseAmount , " +
                "  0 as TransferIncome, 0 as TransferExpense,  " +
                mPeriodClause + ", " + qPeriodClause + ", " + yPeriodClause + ", " + yPeriodGroupClause +
                " FROM Balance B Left join Account AC on B.AccountID = AC.AccountID" +
                "        Left join ExchangeRate R on AC.CurrencyCode = R.MainCurrency" +
                "        LEFT JOIN FinanceTransaction FT ON (FT.TransactionID = B.TransactionID AND FT.AccountID = B.AccountID)" +
                "        LEFT join  IncomeExpenseCategory  I ON FT.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID" +
                "   WHERE  IFNULL(FT.TransactionType,0) <> 2 and FT.ExcludeReport = 0 And AC.ExcludeReport = 0" +
                "          And  B.TransactionDate >= @FromDate And B.TransactionDate < @ToDate" +
                "   AND FT.TransactionID IS NOT NULL" +
                "          AND (    (@IsMultiAccount = 0 And 1 =1)" +
                "                  OR (@IsMultiAccount = 1 And AC.AccountID in #ListAccountID )" +
                "              )  " + strGroupBy + strOrderBy;
        // The flag is inlined as 1 or 0 rather than bound. With 0, a null DictionaryKey counts as
        // 0 and is therefore still included.
        if (isWithLend){
            sql = sql.replace("@IsWithLend", "1");
        }else {
            sql = sql.replace("@IsWithLend", "0");
        }
        // A non-empty list turns on the account test against AC.AccountID. An empty one writes (
        // '' ), so the unused IN clause still parses. listAccountID must not be null.
        if (!listAccountID.isEmpty()) {
            sql = sql.replace("@IsMultiAccount", "1");
            sql = sql.replace("#ListAccountID",String.format("(%s)",CommonUtils.buildAccountIdSql(listAccountID)));
        } else
            {
            sql = sql.replace("@IsMultiAccount", "0");
            sql = sql.replace("#ListAccountID",   "( '' )");
        }
        // fromDate is formatted as given. toDate goes through CommonUtils.getNextDay and is used
        // as an exclusive bound, so the last day is covered in full.
        sql = sql.replace("@FromDate",String.format(" '%s' ",CommonUtils.formatDateTime(fromDate)));
        sql = sql.replace("@ToDate",String.format(" '%s' ",CommonUtils.formatDateTime(CommonUtils.getNextDay(toDate))));
        return sql;
    }

    /**
     * Set by the constructor. It is read to resolve string resources for rows without a category
     * and, through CommonUtils, to look up currency symbols.
     */
    public Context context;

/**
 * Expense counterpart of getTrendReports: same month slots, labels, grouping and filters, but it
 * keeps negative movements and maps rows with toExpenseAnalysis. Unlike getTrendReports, it
 * returns an empty list when either param date is null. It uses sqliteDatabase as found, neither
 * opening nor closing it.
 */
public ArrayList<AnalysisExpenseReportEntity> loadExpenseTrendReport(TrendReportParam para) {
		ArrayList<AnalysisExpenseReportEntity> listExpense = new ArrayList<>();
		List<TimeReportEntity> listTime=new ArrayList<>();
		if(para.getFromDate()==null||para.getToDate()==null)return listExpense;
		// toDate never holds the end of the range. Inside the loop it holds the start of each
		// slot's month, used to label the slot; the range end stays in para.getToDate().
		Date fromDate = CommonUtils.truncateToDay(para.getFromDate()),toDate;
		// One time slot per month between the two dates
		do {
			TimeReportEntity objItem = new TimeReportEntity();
			objItem.startDate = fromDate;
			fromDate = CommonUtils.addMonths(fromDate, 1, true);
			objItem.endDate = CommonUtils.addDays(fromDate, -1, true);
			toDate = CommonUtils.getStartOfMonth(objItem.startDate);
			objItem.month = CommonUtils.getMonthOfYearFromDate(toDate).getValue();
			objItem.year = CommonUtils.getYear(toDate);
			objItem.yearGroup = CommonUtils.getDateInt(objItem.startDate);
			listTime.add(objItem);

		} while (CommonUtils.compareDates(fromDate, para.getToDate()) < 0);

		// Three CASE chains in step, one WHEN per slot with the slot's half-open bounds. A Balance
		// date in no slot gets 0 in each column.
		StringBuilder sbConditionMonth = new StringBuilder(), sbConditionYear = new StringBuilder(), sbConditionYearDate = new StringBuilder();
		if (!listTime.isEmpty()) {
			Locale locale = Locale.getDefault();
			for (TimeReportEntity obj : listTime) {
				String dateFromStr = CommonUtils.formatDateTime(obj.startDate);
				String dateToStr = CommonUtils.formatDateTime(CommonUtils.getNextDay(obj.endDate));
				sbConditionMonth.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", dateFromStr, dateToStr, obj.month));
				sbConditionYear.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", dateFromStr, dateToStr, obj.year));
				sbConditionYearDate.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", dateFromStr, dateToStr, obj.yearGroup));
			}
		}
		StringBuilder sbColumnMonth = CommonUtils.isNullOrEmpty(sbConditionMonth.toString()) ? new StringBuilder("0 as Month") : new StringBuilder("(Case " + sbConditionMonth + " Else 0 End) as Month ");
		StringBuilder sbColumnYear = CommonUtils.isNullOrEmpty(sbConditionYear.toString()) ? new StringBuilder("0 as Year") : new StringBuilder("(Case " + sbConditionYear + " Else 0 End ) as Year ");
		StringBuilder sbColumnYearDate = CommonUtils.isNullOrEmpty(sbConditionYearDate.toString()) ? new StringBuilder("0 as YearGroup") : new StringBuilder("(Case " + sbConditionYearDate + " Else 0 End ) as YearGroup ");

		String GROUP_BY, ORDER_BY;
		// Same grouping rule as getTrendReports: Month and Year together for monthly averaging,
		// YearGroup otherwise, newest first.
		if (para.getAvgByType() == CommonEnum.ReportPeriod.Month) {
			GROUP_BY = "GROUP BY  Month,Year ";
			ORDER_BY = "ORDER BY Year DESC, Month DESC ";
		} else {
			GROUP_BY = "GROUP BY YearGroup ";
			ORDER_BY = "ORDER BY YearGroup DESC ";
		}
		StringBuilder sbQueryBuilder = new StringBuilder();
		// MovementAmount < 0 selects outgoing movements, so a movement of exactly 0 is not
		// counted. abs, applied after the rate conversion, makes the sum positive: a -40 movement
		// at rate 3 adds 120.
		sbQueryBuilder.append(" SELECT  SUM(abs(B.MovementAmount * IFNULL(E.FCAmount,1))) as ExpenseAmount ,  ")
				.append(sbColumnMonth).append(" , ").append(sbColumnYear).append(" , ").append(sbColumnYearDate)
				.append(" FROM Balance B LEFT JOIN FinanceTransaction FT ON (FT.TransactionID = B.TransactionID AND FT.AccountID = B.AccountID)  ")
				.append("      Left Join IncomeExpenseCategory I  ON FT.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID  ")
				.append("      LEFT JOIN Account A ON B.AccountID =A.AccountID  ")
				.append("      left join ExchangeRate E on A.CurrencyCode= E.MainCurrency  ")
				.append(" WHERE B.MovementAmount < 0 AND (FT.TransactionType != 2 OR FT.TransactionType IS NULL)  ")
				.append("      and FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND FT.TransactionID IS NOT NULL  ")
				.append("       And  FT.TransactionDate >= @FromDate  AND FT.TransactionDate < @ToDate  ")
				.append("       AND (    (@IsMultiAccount = 0 And 1 =1)  ")
				.append("               OR (@IsMultiAccount = 1 And B.AccountID in #ListAccountID)  ")
				.append("           )  ").append("       AND (    (@IsMultiCategory = 0 And 1 =1)  ")
				.append("               OR (@IsMultiCategory = 1  ").append("                   And (FT.IncomeExpenseCategoryID in #ListCategoryID").append(" Or I.IncomeExpenseCategoryParentID in #ListCategoryID ) ")
				.append("                   )  ").append("           )  ").append(GROUP_BY).append(ORDER_BY);
		String queryExpense = sbQueryBuilder.toString();

		// Fill in the placeholders of the query
		if (!CommonUtils.isNullOrEmpty(para.getListCategoryID())) {
			// Category IDs go through CommonUtils.buildSqlInList and are wrapped in parentheses so
			// the text can follow IN directly. Both uses of #ListCategoryID receive the same list.
			String listCategoryID=String.format("(%s)",CommonUtils.buildSqlInList(para.getListCategoryID()));
			queryExpense = queryExpense.replace("@IsMultiCategory", "1").replace("#ListCategoryID", listCategoryID);
		} else queryExpense = queryExpense.replace("@IsMultiCategory", "0").replace("#ListCategoryID", "( '' )");

		// An empty account list disables the account test and writes ( '' ) in place of the list.
		// The account IDs are gathered from the param's Account objects.
		if (!para.getListAccount().isEmpty()) {
			queryExpense = queryExpense.replace("@IsMultiAccount", "1");
			List<String> listAccountId = new ArrayList<>();
			for (Account accountItem : para.getListAccount()) {
				listAccountId.add(accountItem.getAccountID());
			}
			queryExpense = queryExpense.replace("#ListAccountID", String.format("(%s)",CommonUtils.buildAccountIdSql(listAccountId)));
		} else queryExpense = queryExpense.replace("@IsMultiAccount", "0").replace("#ListAccountID", "( '' )");

		String fromDateStr = CommonUtils.formatDateTime(CommonUtils.truncateToDay(para.getFromDate()));
		String toDateStr = CommonUtils.formatDateTime(CommonUtils.getNextDay(para.getToDate()));
		queryExpense = queryExpense.replace("@FromDate", String.format(" '%s' ", fromDateStr))
				.replace("@ToDate", String.format(" '%s' ", toDateStr));

		// The null check comes after the SQL is built, so a null handle costs only the string work
		// and yields an empty list.
		if(sqliteDatabase==null)return listExpense;
		Cursor cursor = sqliteDatabase.rawQuery(queryExpense, null);
		double maxAmount = 0;

		while (cursor.moveToNext()) {
			AnalysisExpenseReportEntity objItem = toExpenseAnalysis(cursor);
			if (objItem.expenseAmount > maxAmount) maxAmount = objItem.expenseAmount;
			listExpense.add(objItem);
		}

		cursor.close();

		for (AnalysisExpenseReportEntity item : listExpense) {
			item.maxAmount = maxAmount;
		}

		return listExpense;
	}

    /**
     * Same income and expense selection as buildIncomeExpenseQuery, combined by UNION ALL with a
     * branch that sums type 2 movements into TransferIncome and TransferExpense by sign. Each
     * branch groups by the period labels, and the outer query sums both per label, so one row per
     * period carries all four totals. The transfer branch joins Balance on TransactionID only, so
     * every Balance row of a transfer counts.
     */
    public final String buildIncomeExpenseSummaryQuery(CommonEnum.ReportTimeOption time, List<String> listAccountId, boolean isWithLend, Date fromDate, Date toDate, List<TimeReportEntity> listTime){
		StringBuilder sbConditionMonth = new StringBuilder(), sbConditionYear = new StringBuilder(), sbConditionYearDate = new StringBuilder(), sbConditionQuater = new StringBuilder();

		if (!listTime.isEmpty()) {
			Locale locale = Locale.getDefault();
			for (TimeReportEntity obj : listTime) {
				String dateFromStr = CommonUtils.formatDateTime(obj.startDate);
				String dateToStr = CommonUtils.formatDateTime(CommonUtils.getNextDay(obj.endDate));
				sbConditionMonth.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", dateFromStr, dateToStr, obj.month));
				sbConditionYear.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", dateFromStr, dateToStr, obj.year));
				sbConditionYearDate.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", dateFromStr, dateToStr, obj.yearGroup));
				sbConditionQuater.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", dateFromStr, dateToStr, obj.quarter));
			}
		}
		StringBuilder sbColumnMonth = CommonUtils.isNullOrEmpty(sbConditionMonth.toString()) ? new StringBuilder("0 as Month") : new StringBuilder("(Case " + sbConditionMonth + " Else 0 End) as Month ");
		StringBuilder sbColumnQuater = CommonUtils.isNullOrEmpty(sbConditionQuater.toString()) ? new StringBuilder("0 as Quarter") : new StringBuilder("(Case " + sbConditionQuater + " Else 0 End ) as Quarter ");
		StringBuilder sbColumnYear = CommonUtils.isNullOrEmpty(sbConditionYear.toString()) ? new StringBuilder("0 as Year") : new StringBuilder("(Case " + sbConditionYear + " Else 0 End ) as Year ");
		StringBuilder sbColumnYearDate = CommonUtils.isNullOrEmpty(sbConditionYearDate.toString()) ? new StringBuilder("0 as YearGroup") : new StringBuilder("(Case " + sbConditionYearDate + " Else 0 End) as YearGroup ");

		// The grouping is used three times: inside each branch and around them. With an option
		// other than Month, Quarter or Year, all three are empty and each level folds to a single
		// row.
		String GROUP_BY = "", ORDER_BY = "";
		if (time == CommonEnum.ReportTimeOption.Month) {
			GROUP_BY = " GROUP BY Year, Month  ";
			ORDER_BY = " ORDER BY Year DESC, Month DESC ";
		} else if (time == CommonEnum.ReportTimeOption.Quarter) {
			GROUP_BY = " GROUP BY Quarter  ";
			ORDER_BY = " ORDER BY Quarter DESC ";
		} else if (time == CommonEnum.ReportTimeOption.Year) {
			GROUP_BY = " GROUP BY YearGroup  ";
			ORDER_BY = " ORDER BY YearGroup DESC ";
		}
		// The outer select lists all four labels, although it groups by only one or two of them.
		// The others are taken from one row of each group.
		String queryReportMonthTotal = " SELECT SUM(IncomeAmount) IncomeAmount, SUM(ExpenseAmount) ExpenseAmount," +
				"        SUM(TransferIncome) TransferIncome,  SUM(TransferExpense)  as TransferExpense , Year, Month, Quarter, YearGroup " +
				"  From (" +
				"      SELECT SUM(Case when FT.TransactionType = 1 OR (FT.TransactionType = 3 AND B.MovementAmount > 0) " +
				"                     Then  Case When @IsWithLend = 1 Then   abs(B.MovementAmount)*IFNULL( R.FCAmount,1)" +
				"                                 When @IsWithLend = 0 And IFNULL(I.DictionaryKey,0) not in (57,58) " +
				"                                     Then   abs(B.MovementAmount)*IFNULL( R.FCAmount,1) " +
				"                             Else 0 End" +
				"                   Else 0 end) IncomeAmount ,             " +
				" SUM(Case when FT.TransactionType = 0 OR (FT.TransactionType = 3 AND B.MovementAmount <= 0)" +
				"                      Then  Case When @IsWithLend = 1 Then   abs(B.MovementAmount)*IFNULL( R.FCAmount,1) " +
				"                                   When @IsWithLend = 0 And IFNULL(I.DictionaryKey,0) not in (59,60)" +
				"                                       Then   abs(B.MovementAmount)*IFNULL( R.FCAmount,1) " +
				"                            Else 0 End" +
				"                 Else 0 end)  ExpenseAmount ," +
				"             0 as TransferIncome, 0 as TransferExpense,  " + sbColumnMonth + ", " + sbColumnQuater + ", " + sbColumnYear + ", " + sbColumnYearDate +
				"      FROM Balance B Left join Account AC on B.AccountID = AC.AccountID " +
				"            Left join ExchangeRate R on AC.CurrencyCode = R.MainCurrency " +
				"            LEFT JOIN FinanceTransaction FT ON (FT.TransactionID = B.TransactionID AND FT.AccountID = B.AccountID) " +
				"             LEFT join  IncomeExpenseCategory  I ON FT.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID " +
				"       WHERE  IFNULL(FT.TransactionType,0) <> 2 " +
				" and FT.ExcludeReport = 0 And AC.ExcludeReport = 0             " +
				" AND FT.TransactionID IS NOT NULL " +
				" And B.TransactionDate >= @FromDate And B.TransactionDate < @ToDate             " +
				" AND ( (@IsMultiAccount = 0 And 1 = 1)                    " +
				" OR (@IsMultiAccount = 1 And AC.AccountID in  #ListAccountID )   ) " + GROUP_BY +

				"     UNION ALL " +
				"       SELECT   0 IncomeAmount ,0  ExpenseAmount , " +
				"            SUM(Case when B.MovementAmount >0  " +
				"                  Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) " +
				"                Else 0 end)  as TransferIncome, " +
				"            SUM(Case when B.MovementAmount <=0 " +
				"                 Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) " +
				"               Else 0 end )  as TransferExpense," + sbColumnMonth + ", " + sbColumnQuater + ", " + sbColumnYear + ", " + sbColumnYearDate +
				"     FROM Balance B Left join Account AC on B.AccountID = AC.AccountID" +
				"            Left join ExchangeRate R on AC.CurrencyCode = R.MainCurrency" +
				"            LEFT JOIN FinanceTransaction FT ON FT.TransactionID = B.TransactionID" +
				"       WHERE  FT.TransactionType = 2" +
				" and FT.ExcludeReport = 0 And AC.ExcludeReport = 0 " +
				" AND FT.TransactionID IS NOT NULL " +
				"             And B.TransactionDate >= @FromDate And B.TransactionDate < @ToDate " +
				"             AND ( (@IsMultiAccount = 0 And 1 = 1) " +
				"                     OR (@IsMultiAccount = 1 And AC.AccountID in #ListAccountID )    )  " + GROUP_BY + "" +
				"  ) " + GROUP_BY + ORDER_BY;

		// The tokens appear in both branches, and String.replace changes every occurrence, so one
		// call fills both branches.
		if (isWithLend) queryReportMonthTotal = queryReportMonthTotal.replace("@IsWithLend", "1");
		else queryReportMonthTotal = queryReportMonthTotal.replace("@IsWithLend", "0");
		if (!listAccountId.isEmpty())
			queryReportMonthTotal = queryReportMonthTotal.replace("@IsMultiAccount", "1").replace("#ListAccountID", String.format("(%s)",CommonUtils.buildAccountIdSql(listAccountId)));
		else
			queryReportMonthTotal = queryReportMonthTotal.replace("@IsMultiAccount", "0").replace("#ListAccountID", "( '' )");

		// fromDate is formatted as given. toDate passes through getNextDay to become the exclusive
		// end, as in buildIncomeExpenseQuery.
		String fromDateStr = CommonUtils.formatDateTime(fromDate);
		String toDateStr = CommonUtils.formatDateTime(CommonUtils.getNextDay(toDate));
		queryReportMonthTotal = queryReportMonthTotal.replace("@FromDate", String.format(" '%s' ", fromDateStr))
				.replace("@ToDate", String.format(" '%s' ", toDateStr));
		return queryReportMonthTotal;
	}

    /**
     * Returns up to two groups, expense first then income, of per-category totals between the two
     * dates, compared as yyyy-MM-dd text. Each transaction counts under its parent category, or
     * under its own category when it has no parent; GroupType 0 marks expense and 1 everything
     * else. With isWithTransfer, transfer totals are added as rows with an empty category:
     * GroupType 2 for positive movements, 3 for the rest. Empty groups are omitted.
     */
    public List<IncomeExpenseReportDetailGroup> getIncomeExpenseReportDetailGroups(Date fromDate, Date toDate, String listAccountId, boolean isWithLend, boolean isWithTransfer) {
		List<IncomeExpenseReportDetailGroup> listResult = new ArrayList<>();
		try {
			// listAccountId is spliced as-is: against AC.AccountID for ordinary rows and against
			// B.AccountID for transfer rows. It must be a ready SQL list of literals.
			String whereWithAccountId = "", whereWithTransferAccountID = "", qWhereVAY_NO = "";
			String fromDateStr = CommonUtils.formatDateYMD(fromDate);
			String toDateStr = CommonUtils.formatDateYMD(toDate);
			if (!CommonUtils.isNullOrEmpty(listAccountId)) {
				whereWithAccountId = " And AC.AccountID in (" + listAccountId + ") ";
				whereWithTransferAccountID = " And B.AccountID in (" + listAccountId + ") ";
			}
			// Without isWithLend, categories with dictionary keys 57 to 60 are dropped. A null key
			// counts as 0 and stays.
			if (!isWithLend) qWhereVAY_NO = " AND IFNULL(IEC.DictionaryKey,0) not in (57,58,59,60) ";

			// The inner query groups by resolved category and GroupType; the outer join to
			// IncomeExpenseCategory adds the parent's name, dictionary key and image. A type 3
			// transaction with a movement of exactly 0 lands in GroupType 1, because the expense
			// test is MovementAmount < 0.
			String query = " SELECT IECP.IncomeExpenseCategoryName AS IncomeExpenseCategoryParentName,IECP.DictionaryKey as DictionaryKey, IECP.ImageName as ImageName, TT.* " +
					" FROM( SELECT iFNULL(SUM(abs(B.MovementAmount)*IFNULL( R.FCAmount,1) ),0) AS TotalAmount, " +
					" (CASE WHEN IFNULL(IEC.IncomeExpenseCategoryParentID,'') <> '' " +
					"   THEN IEC.IncomeExpenseCategoryParentID " +
					"   ELSE FT.IncomeExpenseCategoryID " +
					" END) AS CategoryParentID, " +
					" (Case when (FT.TransactionType = 0 OR (FT.TransactionType = 3 AND B.MovementAmount < 0)) then 0 " +
					" Else 1 end) AS GroupType " +
					" FROM FinanceTransaction FT Left join Account AC on AC.AccountID = FT.AccountID " +
					" Left join ExchangeRate R on R.MainCurrency = AC.CurrencyCode " +
					" LEFT JOIN Balance B ON (B.TransactionID = FT.TransactionID AND B.AccountID = FT.AccountID) " +
					" LEFT JOIN IncomeExpenseCategory IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID" +
					" WHERE FT.TransactionType <> 2" +
					" and FT.ExcludeReport = 0 And AC.ExcludeReport = 0 " +
					"  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate' " +
					" AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate' " +
					"@whereAccountID @excludeVAY_NO " +
					" GROUP BY CategoryParentID ,GroupType @queryTransfer " +

					"  )   TT LEFT JOIN IncomeExpenseCategory IECP ON TT.CategoryParentID =  IECP.IncomeExpenseCategoryID " +
					" ORDER BY TT.TotalAmount DESC ";
			// A transfer amount uses the destination account's rate for positive movements and the
			// source account's rate otherwise. The Balance join matches on TransactionID only, so
			// each Balance row of the transfer is a separate movement. Neither account may be
			// excluded from reports.
			String queryTransfer = isWithTransfer ? " UNION ALL " +
					" SELECT  iFNULL(SUM(abs(B.MovementAmount)*  (Case when B.MovementAmount >0 " +
					" then  IFNULL( RTO.FCAmount,1) " +
					" Else  IFNULL( R.FCAmount,1) end) ),0) AS TotalAmount,'' AS CategoryParentID, " +
					" (Case when B.MovementAmount >0 " +
					" then 2" +
					" Else 3 end) AS GroupType " +
					" FROM FinanceTransaction FT Left join Account AC on AC.AccountID = FT.AccountID" +
					" Left join ExchangeRate R on R.MainCurrency = AC.CurrencyCode" +
					" Left join Account ACTO on ACTO.AccountID = FT.ToAccountID" +
					" Left join ExchangeRate RTO on RTO.MainCurrency = ACTO.CurrencyCode" +
					" LEFT JOIN Balance B ON B.TransactionID = FT.TransactionID " +
					" WHERE FT.TransactionType == 2" +
					" and FT.ExcludeReport = 0 And AC.ExcludeReport = 0 And ACTO.ExcludeReport = 0 " +
					"  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate' " +
					" AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'" +
					" @whereTransferAccountID GROUP BY GroupType " : "";
			// @queryTransfer is replaced first because the transfer text carries @fromDate,
			// @toDate and @whereTransferAccountID, which the later calls then fill.
			query = query.replace("@queryTransfer", queryTransfer).replace("@fromDate", fromDateStr).replace("@toDate", toDateStr).replace("@whereAccountID", whereWithAccountId)
					.replace("@whereTransferAccountID", whereWithTransferAccountID).replace("@excludeVAY_NO", qWhereVAY_NO);

			openDatabase();
			if(sqliteDatabase==null)return listResult;
			Cursor cursor = sqliteDatabase.rawQuery(query, null);

			listResult = new ArrayList<>();
			final List<IncomeExpenseReportDetail> listExpense = new ArrayList<>(), listIncome = new ArrayList<>();
			IncomeExpenseReportDetail obj;

			while (cursor.moveToNext()) {
				obj = createIncomeExpenseReportDetail(cursor);

				// Rows without a parent category are transfers or uncategorized entries
				if (CommonUtils.isNullOrEmpty(obj.getIncomeExpenseParentID())) {
					obj.setIncomeExpenseParentID("");
					// These rows get a localized name from R.string resources chosen by GroupType,
					// compared with the LedgerEntryType transfer values. This is why context must
					// be set before the method runs.
					if (obj.getGroupType() == CommonEnum.LedgerEntryType.TRANSFER_EXPENSE.getValue()) {
						obj.setIncomeExpenseParentName(context.getResources().getString(R.string.chuyentienden));
					} else if (obj.getGroupType() == CommonEnum.LedgerEntryType.TRANSFER_INCOME.getValue()) {
						obj.setIncomeExpenseParentName(context.getResources().getString(R.string.chuyentiendi));
					} else
						obj.setIncomeExpenseParentName(context.getResources().getString(R.string.none));
				}
				// Rows are routed by comparing GroupType with the LedgerEntryType values; a row
				// that matches neither pair is dropped. Each list keeps the query's descending
				// TotalAmount order.
				if (obj.getGroupType() == CommonEnum.LedgerEntryType.EXPENSE.getValue() || obj.getGroupType() == CommonEnum.LedgerEntryType.TRANSFER_EXPENSE.getValue()) {
					listExpense.add(obj);
				} else if (obj.getGroupType() == CommonEnum.LedgerEntryType.INCOME.getValue() || obj.getGroupType() == CommonEnum.LedgerEntryType.TRANSFER_INCOME.getValue()) {
					listIncome.add(obj);
				}
			}
			cursor.close();
			if (listExpense.size() > 0)
				listResult.add(new IncomeExpenseReportDetailGroup(CommonEnum.MenuTransactionType.EXPENSE.getValue(), listExpense, null));
			if (listIncome.size() > 0)
				listResult.add(new IncomeExpenseReportDetailGroup(CommonEnum.MenuTransactionType.INCOME.getValue(), listIncome, null));
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteReport getDataIncomeExpenseReportDetailGroup");
		} finally {
			closeDatabase();
		}
		return listResult;
	}

    /*get data chi tiet khoan thu*/
    public List<IncomeExpenseReportDetailGroup> getIncomeDetailGroups(Date fromDate, Date toDate, String giverName) {
        // Returns at most one INCOME group of per-category totals received from one giver between
        // the two dates. A transaction counts when its Giver equals the name or when the name
        // appears among its WithPerson rows, and its amount is split evenly among the people on
        // it. Rows without a category are labelled with a fixed string resource.
        List<IncomeExpenseReportDetailGroup> incomeExpenseReportDetailGroupList = new ArrayList<>();

        try {

            String strFromDate = CommonUtils.formatDateYMD(fromDate);
            String strToDate = CommonUtils.formatDateYMD(toDate);

            // WC counts the WithPerson rows of each transaction and adds one when the transaction
            // also has a Giver; the converted amount is divided by that count, or by 1 when the
            // transaction has no WithPerson rows. Example: 300 with a Giver and two WithPerson
            // names gives CountPerson 3, so 100 is credited. Both branches are summed per
            // CategoryParentID: the parent category if any, else the transaction's own, else ''.
            String queryData = "" +

                    "Select  SUM(tbl.TotalAmount) as TotalAmount, " +
                    "tbl.CategoryParentID," +
                    " tbl.IncomeExpenseCategoryParentName\n" +
                    "from (" +
                    "\n" +
                    "  SELECT SUM(abs(B.MovementAmount * IFNULL( R.FCAmount,1))/IFNULL(WC.CountPerson , 1)) as TotalAmount ,  \n" +
                    "  CASE WHEN IFNULL(IEC.IncomeExpenseCategoryParentID,'')<>'' THEN IEC.IncomeExpenseCategoryParentID \n" +
                    "       WHEN IFNULL(FT.IncomeExpenseCategoryID ,'') <> ''  THEN FT.IncomeExpenseCategoryID \n" +
                    "       ELSE '' END  AS CategoryParentID  , " +
                    " \n" +

                    "  CASE WHEN IFNULL(IEC.IncomeExpenseCategoryParentID,'')<>'' THEN Parent.IncomeExpenseCategoryName \n" +
                    "       WHEN IFNULL(FT.IncomeExpenseCategoryID ,'') <> ''  THEN IEC.IncomeExpenseCategoryName \n" +
                    "       ELSE '' END  AS IncomeExpenseCategoryParentName\n" +

                    "  FROM  FinanceTransaction  FT  INNER JOIN Balance B ON (FT.TransactionId = B.TransactionID  And FT.AccountID= B.AccountID)  \n" +
                    "  LEFT JOIN IncomeExpenseCategory IEC   ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID \n" +

                    "   LEFT JOIN IncomeExpenseCategory Parent   ON Parent.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryParentID  \n" +
                    "   Left join Account AC     on AC.AccountID = FT.AccountID  \n" +
                    "   Left join ExchangeRate R on R.MainCurrency=Ac.CurrencyCode     " +
                    " \n" +
                    " Left join (Select WP.TransactionID, Case When IFNULL(F2.Giver ,'') <> '' Then Count(WP.TransactionID) + 1 Else Count(WP.TransactionID) END as CountPerson \n" +
                    "         from WithPerson WP Left join FinanceTransaction F2 on F2.[TransactionID] = WP.[TransactionID] \n" +
                    "         Group By WP.TransactionID\n" +
                    "     \n" +
                    "     ) as WC on FT.[TransactionID] = WC.[TransactionID]  \n" +
                    "   WHERE B.MovementAmount > 0  AND FT.TransactionType <> 2 \n" +
                    "   and FT.ExcludeReport = 0 And AC.ExcludeReport = 0  AND FT.Giver = '@giverName' \n" +
                    "     AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'    \n" +
                    "  \n" +
                    "  GROUP BY CategoryParentID  \n" +
                    "  union All\n" +
                    "  \n" +
                    "  SELECT SUM(abs(B.MovementAmount * IFNULL( R.FCAmount,1))/IFNULL(WC.CountPerson , 1)) as TotalAmount ,  \n" +
                    "  CASE WHEN IFNULL(IEC.IncomeExpenseCategoryParentID,'')<>'' THEN IEC.IncomeExpenseCategoryParentID \n" +
                    "       WHEN IFNULL(FT.IncomeExpenseCategoryID ,'') <> ''  THEN FT.IncomeExpenseCategoryID \n" +
                    "       ELSE '' END  AS CategoryParentID  , " +
                    " \n" +
                    "  CASE WHEN IFNULL(IEC.IncomeExpenseCategoryParentID,'')<>'' THEN Parent.IncomeExpenseCategoryName \n" +
                    "       WHEN IFNULL(FT.IncomeExpenseCategoryID ,'') <> ''  THEN IEC.IncomeExpenseCategoryName \n" +
                    "       ELSE '' END  AS IncomeExpenseCategoryParentName\n" +
                    "  FROM  FinanceTransaction  FT  INNER JOIN Balance B ON (FT.TransactionId = B.TransactionID  And FT.AccountID= B.AccountID)  \n" +
                    "  LEFT JOIN IncomeExpenseCategory IEC   ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID \n" +
                    "   inner join WithPerson W on FT.[TransactionID] = W.[TransactionID]   \n" +
                    " Left join (Select WP.TransactionID, Case When IFNULL(F2.Giver ,'') <> '' Then Count(WP.TransactionID) + 1 Else Count(WP.TransactionID) END as CountPerson \n" +
                    "         from WithPerson WP Left join FinanceTransaction F2 on F2.[TransactionID] = WP.[TransactionID] \n" +
                    "         Group By WP.TransactionID\n" +
                    "     \n" +
                    "     )  as WC on FT.[TransactionID] = WC.[TransactionID]  \n" +
                    "   LEFT JOIN IncomeExpenseCategory Parent   ON Parent.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryParentID  \n" +
                    "   Left join Account AC     on AC.AccountID = FT.AccountID  \n" +
                    "   Left join ExchangeRate R on R.MainCurrency=Ac.CurrencyCode   \n" +
                    "   WHERE B.MovementAmount > 0  AND FT.TransactionType <> 2 \n" +
                    "   and FT.ExcludeReport = 0 And AC.ExcludeReport = 0  AND W.PersonName = '@giverName' \n" +
                    "     AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'    \n" +
                    "  \n" +
                    "  GROUP BY CategoryParentID \n" +
                    ") as tbl\n" +
                    "Group By tbl.CategoryParentID\n" +
                    "\n" +
                    "ORDER BY TotalAmount DESC\n" +
                    "";


            // The name sits inside a quoted SQL literal, so single quotes are doubled
            queryData = queryData.replace("@fromDate", strFromDate).replace("@toDate", strToDate).replace("@giverName", giverName.replace("'", "''"));


            // The handle is read once into a local after openDatabase. A null handle returns the
            // empty list, and the finally block still calls closeDatabase.
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database == null)
                return incomeExpenseReportDetailGroupList;

            Cursor cursor = database.rawQuery(queryData, null);
            incomeExpenseReportDetailGroupList = new ArrayList<>();
            List<IncomeExpenseReportDetail> incomeExpenseReportDetails = new ArrayList<>();
            IncomeExpenseReportDetail incomeExpenseReportDetail = null;
            // Each row becomes one detail, in the query's descending TotalAmount order.
            while (cursor.moveToNext()) {
                incomeExpenseReportDetail = createIncomeExpenseReportDetail(cursor);
                if (CommonUtils.isNullOrEmpty(incomeExpenseReportDetail.getIncomeExpenseParentID())) {
                    incomeExpenseReportDetail.setIncomeExpenseParentID("");
                    incomeExpenseReportDetail.setIncomeExpenseParentName(context.getResources().getString(2131886821));
                }
                incomeExpenseReportDetails.add(incomeExpenseReportDetail);
            }
            cursor.close();

            // No group is returned when no row matched, so an empty list means nothing was
            // received from that giver in the range.
            if (incomeExpenseReportDetails.size() > 0)
                incomeExpenseReportDetailGroupList.add(new IncomeExpenseReportDetailGroup(CommonEnum.MenuTransactionType.INCOME.getValue(), incomeExpenseReportDetails, null));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteReport getDataIncomeExpenseReportDetailGroup");
        } finally {
            this.closeDatabase();
        }

        return incomeExpenseReportDetailGroupList;
    }

    /**
     * Maps one row of the underscore-aliased debt and loan detail queries to an entity. Amount,
     * movement, date and rate are read only when the _DictionaryKey column exists, so the mapper
     * expects the full column set whenever the key is present. A non-empty currencyCode argument
     * overrides the row's currency, and OtherRelatedPerson mirrors RelatedPerson. Exceptions are
     * logged, and the partly filled entity is returned.
     */
    public final DebtLoanReportEntity createDebtLoanEntity(String currencyCode, Cursor cursor) {

        DebtLoanReportEntity debtLoanEntity = new DebtLoanReportEntity();

        try {
            // The presence tests use > -1 because getColumnIndex returns -1 for a column the query
            // did not select.
            if (cursor.getColumnIndex("_RelatedPerson") > -1)
                debtLoanEntity.setRelatedPerson(cursor.getString(cursor.getColumnIndex("_RelatedPerson")));

            if (cursor.getColumnIndex("_DictionaryKey") > -1)
                debtLoanEntity.setDictionaryKey(cursor.getInt(cursor.getColumnIndex("_DictionaryKey")));

            if (cursor.getColumnIndex("_DictionaryKey") > -1)
                debtLoanEntity.setAmount(cursor.getDouble(cursor.getColumnIndex("_Amount")));

            if (cursor.getColumnIndex("_DictionaryKey") > -1)
                debtLoanEntity.setMovementAmount(cursor.getDouble(cursor.getColumnIndex("_MovementAmount")));

            if (cursor.getColumnIndex("_DictionaryKey") > -1)
                debtLoanEntity.setTransactionDate(cursor.getString(cursor.getColumnIndex("_TransactionDate")));

            // A currency with no exchange-rate row is the main one: its rate is 1, as the asset query reads it.
            if (cursor.getColumnIndex("_DictionaryKey") > -1)
                debtLoanEntity.setfCAmount(cursor.isNull(cursor.getColumnIndex("_FCAmount")) ? 1 : cursor.getDouble(cursor.getColumnIndex("_FCAmount")));

            if (cursor.getColumnIndex("_CurrencyCode") > -1)
                debtLoanEntity.setCurrencyCode(cursor.getString(cursor.getColumnIndex("_CurrencyCode")));

            // Copied after RelatedPerson is read, so both fields carry the person's name for these
            // detail rows.
            debtLoanEntity.setOtherRelatedPerson(debtLoanEntity.getRelatedPerson());

            if (currencyCode != null && !currencyCode.equals(""))
                debtLoanEntity.setCurrencyCode(currencyCode);

            // DebitStatementType is 0 when the dictionary key equals DebtLoanType.ThuNo or
            // DebtLoanType.ChoVay, and 1 for any other key.
            if (debtLoanEntity.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()
                    || debtLoanEntity.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue())
                debtLoanEntity.setDebitStatementType(0);
            else
                debtLoanEntity.setDebitStatementType(1);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteReport createObjectFromCursor");
        }

        return debtLoanEntity;
    }

    /*get data chi tiet khoan chi*/
    public List<IncomeExpenseReportDetailGroup> getExpenseDetailGroups(Date fromDate, Date toDate, String payeeName) {
        // Expense mirror of getIncomeDetailGroups. It takes movements of zero or below, matches on
        // Payee or WithPerson name, splits by the same head count (WithPerson rows plus one when a
        // Payee is set), sums per category, and returns at most one EXPENSE group. It also returns
        // the empty list when the handle exists but isOpen reports false.
        List<IncomeExpenseReportDetailGroup> incomeExpenseReportDetailGroupList = new ArrayList<>();

        try {



            String strFromDate = CommonUtils.formatDateYMD(fromDate);
            String strToDate = CommonUtils.formatDateYMD(toDate);

            // Example of the split: an expense of -120 with a Payee and one WithPerson name gives
            // CountPerson 2, so 60 is credited to whichever of the two names is queried.
            String queryData = "" +

                    "Select  SUM(tbl.TotalAmount) as TotalAmount, " +
                    "tbl.CategoryParentID," +
                    " tbl.IncomeExpenseCategoryParentName\n" +
                    "from (" +
                    "\n" +
                    "  SELECT SUM(abs(B.MovementAmount * IFNULL( R.FCAmount,1))/IFNULL(WC.CountPerson , 1)) as TotalAmount ,  \n" +
                    "  CASE WHEN IFNULL(IEC.IncomeExpenseCategoryParentID,'')<>'' THEN IEC.IncomeExpenseCategoryParentID \n" +
                    "       WHEN IFNULL(FT.IncomeExpenseCategoryID ,'') <> ''  THEN FT.IncomeExpenseCategoryID \n" +
                    "       ELSE '' END  AS CategoryParentID  , " +
                    " \n" +

                    "  CASE WHEN IFNULL(IEC.IncomeExpenseCategoryParentID,'')<>'' THEN Parent.IncomeExpenseCategoryName \n" +
                    "       WHEN IFNULL(FT.IncomeExpenseCategoryID ,'') <> ''  THEN IEC.IncomeExpenseCategoryName \n" +
                    "       ELSE '' END  AS IncomeExpenseCategoryParentName\n" +

                    "  FROM  FinanceTransaction  FT  INNER JOIN Balance B ON (FT.TransactionId = B.TransactionID  And FT.AccountID= B.AccountID)  \n" +
                    "  LEFT JOIN IncomeExpenseCategory IEC   ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID \n" +

                    "   LEFT JOIN IncomeExpenseCategory Parent   ON Parent.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryParentID  \n" +
                    "   Left join Account AC     on AC.AccountID = FT.AccountID  \n" +
                    "   Left join ExchangeRate R on R.MainCurrency=Ac.CurrencyCode     " +
                    " \n" +
                    " Left join (Select WP.TransactionID, Case When IFNULL(F2.Payee ,'') <> '' Then Count(WP.TransactionID) + 1 Else Count(WP.TransactionID) END as CountPerson \n" +
                    "         from WithPerson WP Left join FinanceTransaction F2 on F2.[TransactionID] = WP.[TransactionID] \n" +
                    "         Group By WP.TransactionID\n" +
                    "     \n" +
                    "     ) as WC on FT.[TransactionID] = WC.[TransactionID]  \n" +
                    "   WHERE B.MovementAmount <= 0  AND FT.TransactionType <> 2 \n" +
                    "   and FT.ExcludeReport = 0 And AC.ExcludeReport = 0  AND FT.Payee = '@payeeName' \n" +
                    "     AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'    \n" +
                    "  \n" +
                    "  GROUP BY CategoryParentID  \n" +
                    "  union All\n" +
                    "  \n" +
                    "  SELECT SUM(abs(B.MovementAmount * IFNULL( R.FCAmount,1))/IFNULL(WC.CountPerson , 1)) as TotalAmount ,  \n" +
                    "  CASE WHEN IFNULL(IEC.IncomeExpenseCategoryParentID,'')<>'' THEN IEC.IncomeExpenseCategoryParentID \n" +
                    "       WHEN IFNULL(FT.IncomeExpenseCategoryID ,'') <> ''  THEN FT.IncomeExpenseCategoryID \n" +
                    "       ELSE '' END  AS CategoryParentID  , " +
                    " \n" +
                    "  CASE WHEN IFNULL(IEC.IncomeExpenseCategoryParentID,'')<>'' THEN Parent.IncomeExpenseCategoryName \n" +
                    "       WHEN IFNULL(FT.IncomeExpenseCategoryID ,'') <> ''  THEN IEC.IncomeExpenseCategoryName \n" +
                    "       ELSE '' END  AS IncomeExpenseCategoryParentName\n" +
                    "  FROM  FinanceTransaction  FT  INNER JOIN Balance B ON (FT.TransactionId = B.TransactionID  And FT.AccountID= B.AccountID)  \n" +
                    "  LEFT JOIN IncomeExpenseCategory IEC   ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID \n" +
                    "   inner join WithPerson W on FT.[TransactionID] = W.[TransactionID]   \n" +
                    " Left join (Select WP.TransactionID, Case When IFNULL(F2.Payee ,'') <> '' Then Count(WP.TransactionID) + 1 Else Count(WP.TransactionID) END as CountPerson \n" +
                    "         from WithPerson WP Left join FinanceTransaction F2 on F2.[TransactionID] = WP.[TransactionID] \n" +
                    "         Group By WP.TransactionID\n" +
                    "     \n" +
                    "     )  as WC on FT.[TransactionID] = WC.[TransactionID]  \n" +
                    "   LEFT JOIN IncomeExpenseCategory Parent   ON Parent.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryParentID  \n" +
                    "   Left join Account AC     on AC.AccountID = FT.AccountID  \n" +
                    "   Left join ExchangeRate R on R.MainCurrency=Ac.CurrencyCode   \n" +
                    "   WHERE B.MovementAmount <= 0  AND FT.TransactionType <> 2 \n" +
                    "   and FT.ExcludeReport = 0 And AC.ExcludeReport = 0  AND W.PersonName = '@payeeName' \n" +
                    "     AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'    \n" +
                    "  \n" +
                    "  GROUP BY CategoryParentID \n" +
                    ") as tbl\n" +
                    "Group By tbl.CategoryParentID\n" +
                    "\n" +
                    "ORDER BY TotalAmount DESC\n" +
                    "";

            // The name sits inside a quoted SQL literal, so single quotes are doubled
            queryData = queryData.replace("@fromDate", strFromDate).replace("@toDate", strToDate).replace("@payeeName", payeeName.replace("'", "''"));

            openDatabase();


            if (sqliteDatabase == null)
                return incomeExpenseReportDetailGroupList;

            if (!sqliteDatabase.isOpen())
                return incomeExpenseReportDetailGroupList;

            Cursor cursor = sqliteDatabase.rawQuery(queryData, null);
            incomeExpenseReportDetailGroupList = new ArrayList<>();
            List<IncomeExpenseReportDetail> incomeExpenseReportDetails = new ArrayList<>();
            IncomeExpenseReportDetail incomeExpenseReportDetail = null;
            while (cursor.moveToNext()) {
                incomeExpenseReportDetail = createIncomeExpenseReportDetail(cursor);
                if (CommonUtils.isNullOrEmpty(incomeExpenseReportDetail.getIncomeExpenseParentID())) {
                    incomeExpenseReportDetail.setIncomeExpenseParentID("");
                    incomeExpenseReportDetail.setIncomeExpenseParentName(context.getResources().getString(2131886821));
                }
                incomeExpenseReportDetails.add(incomeExpenseReportDetail);
            }
            cursor.close();

            if (incomeExpenseReportDetails != null && incomeExpenseReportDetails.size() > 0)
                incomeExpenseReportDetailGroupList.add(new IncomeExpenseReportDetailGroup(CommonEnum.MenuTransactionType.EXPENSE.getValue(), incomeExpenseReportDetails, null));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteReport getDataIncomeExpenseReportDetailGroup");
        } finally {
            this.closeDatabase();
        }


        return incomeExpenseReportDetailGroupList;
    }

    /**
     * Totals incoming movements (type 1, or type 3 with MovementAmount >= 0) per resolved category
     * between the two dates, tagging every row with GroupType 1. It applies optional account and
     * category filters and returns the group lists built from those rows, omitting empty ones.
     */
    public List<IncomeExpenseReportDetailGroup> getIncomeExpenseReportLevel2(Date fromDate, Date toDate, String accountList, boolean isGetCategoryIncome, boolean isGetCategoryExpense, String categoryList) {

        List<IncomeExpenseReportDetailGroup> incomeExpenseReportDetailGroupList = new ArrayList<>();

        try {

            String strFromDate = CommonUtils.formatDateYMD(fromDate);
            String strToDate = CommonUtils.formatDateYMD(toDate);

            String queryData = "";

            String whereAccountID = "";
            String whereCategory = "";
            // Account IDs are bound as parameters instead of spliced in: accountList is parsed
            // back into values by parseSqlInList, and one ? is written per value, so accountArgs
            // lines up with the placeholders in order. Example: 'A1','B2' becomes "in (?,?)" with
            // args [A1, B2]. With no list, the args stay null, which rawQuery accepts for a query
            // without ?.
            String[] accountArgs = null;
            if (!CommonUtils.isNullOrEmpty(accountList)) {
                List<String> accountIDs = parseSqlInList(accountList);
                StringBuilder placeholders = new StringBuilder();
                for (int i = 0; i < accountIDs.size(); i++) {
                    if (i > 0)
                        placeholders.append(",");
                    placeholders.append("?");
                }
                accountArgs = accountIDs.toArray(new String[0]);
                whereAccountID = " And AC.AccountID in (" + placeholders + ") ";
            }

            // Thêm điều kiện lọc theo danh mục
            String cate = "";
            // Category IDs are formatted by CommonUtils.buildSqlInList and spliced in twice, so a
            // row matches on either the transaction's category or its parent.
            if (!CommonUtils.isNullOrEmpty(categoryList)) {
                cate = CommonUtils.buildSqlInList(categoryList);
                whereCategory = String.format(" AND (FT.IncomeExpenseCategoryID in ( %s ) OR IEC.IncomeExpenseCategoryParentID in ( %s )) ", cate,cate);
            }

            // With a category filter, CategoryParentID is the parent only when the parent itself
            // is in the list; otherwise it is the transaction's own category. Example: a child C
            // under parent P, with only C selected, is grouped under C; with P selected, C's rows
            // are grouped under P. Without a filter, the parent is used whenever one exists.
            queryData = " SELECT IECP.IncomeExpenseCategoryName AS IncomeExpenseCategoryParentName,IECP.DictionaryKey as DictionaryKey, IECP.ImageName as ImageName, TT.*  " +
                    "FROM( " +
                    "SELECT iFNULL(SUM(abs(B.MovementAmount)*IFNULL( R.FCAmount,1) ),0) AS TotalAmount,  " +
                    "Case When @IsMultiCategory = 0 " +
                    "THEN  (CASE WHEN IFNULL(IEC.IncomeExpenseCategoryParentID,'') <> ''   " +
                    "THEN IEC.IncomeExpenseCategoryParentID   " +
                    "ELSE IFNULL(FT.IncomeExpenseCategoryID,'')  END)   " +
                    "Else  (CASE WHEN IFNULL(IEC.IncomeExpenseCategoryParentID,'') <> ''   " +
                    "And  IEC.IncomeExpenseCategoryParentID in (@ListCategoryID)   " +
                    "THEN IEC.IncomeExpenseCategoryParentID   " +
                    "ELSE IFNULL(FT.IncomeExpenseCategoryID,'')  END)  " +
                    "END AS CategoryParentID,      " +
                    "Cast(1 as INT) AS GroupType  " +
                    "FROM FinanceTransaction FT " +
                    "Left join Account AC on AC.AccountID = FT.AccountID  " +
                    "Left join ExchangeRate R on R.MainCurrency = AC.CurrencyCode  " +
                    "LEFT JOIN Balance B ON (B.TransactionID = FT.TransactionID AND B.AccountID = FT.AccountID)  " +
                    "LEFT JOIN IncomeExpenseCategory IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID  " +
                    "WHERE  " +
                    "(FT.TransactionType =1 OR (FT.TransactionType = 3 AND B.MovementAmount >= 0) ) " +
                    "and FT.ExcludeReport = 0  And AC.ExcludeReport = 0   AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  " +
                    "AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'  @whereAccountID  @whereCategory  " +
                    "GROUP BY CategoryParentID ,GroupType  " +
                    ")   TT " +
                    "LEFT JOIN IncomeExpenseCategory IECP ON TT.CategoryParentID =  IECP.IncomeExpenseCategoryID  " +
                    "ORDER BY TT.TotalAmount DESC ";
            queryData = queryData.replace("@fromDate", strFromDate).replace("@toDate", strToDate).replace("@whereAccountID", whereAccountID).replace("@whereCategory",whereCategory);

            // Thêm điều kiện lọc theo danh mục
            if ((!CommonUtils.isNullOrEmpty(categoryList))) {
                // @IsMultiCategory and @ListCategoryID are replaced after the other tokens. With
                // no filter the list becomes '', so the unused IN (...) still parses.
                queryData = queryData.replace("@IsMultiCategory", String.valueOf(1)).replace("@ListCategoryID", cate);
            } else {
                queryData = queryData.replace("@IsMultiCategory", String.valueOf(0)).replace("@ListCategoryID", "''");
            }

            openDatabase();

            SQLiteDatabase database = sqliteDatabase;
            if (database == null)
                return incomeExpenseReportDetailGroupList;

            Cursor cursor = database.rawQuery(queryData, accountArgs);


            List<IncomeExpenseReportDetail> expenseReportList = new ArrayList<>();
            List<IncomeExpenseReportDetail> incomeReportList = new ArrayList<>();
            IncomeExpenseReportDetail incomeExpenseReportDetail = null;
            while (cursor.moveToNext()) {
                incomeExpenseReportDetail = createIncomeExpenseReportDetail(cursor);
                if (CommonUtils.isNullOrEmpty(incomeExpenseReportDetail.getIncomeExpenseParentID())) {
                    incomeExpenseReportDetail.setIncomeExpenseParentID("");
                    incomeExpenseReportDetail.setIncomeExpenseParentName(context.getResources().getString(2131886821));
                }

                // GroupType is compared with the CategoryKind values; a row that matches neither
                // is dropped.
                if (incomeExpenseReportDetail.getGroupType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                    expenseReportList.add(incomeExpenseReportDetail);
                } else if (incomeExpenseReportDetail.getGroupType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                    incomeReportList.add(incomeExpenseReportDetail);
                }
            }
            cursor.close();

            if (expenseReportList.size() > 0)
                incomeExpenseReportDetailGroupList.add(new IncomeExpenseReportDetailGroup(CommonEnum.MenuTransactionType.EXPENSE.getValue(), expenseReportList, null));

            if (incomeReportList.size() > 0)
                incomeExpenseReportDetailGroupList.add(new IncomeExpenseReportDetailGroup(CommonEnum.MenuTransactionType.INCOME.getValue(), incomeReportList, null));


        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteReport getDataIncomeReportLevel2");
        } finally {
            this.closeDatabase();
        }

        return incomeExpenseReportDetailGroupList;
    }

    /**
     * Splits an SQL IN-list text back into plain values. Commas and whitespace between items are
     * skipped; a single-quoted item is unquoted, with doubled quotes turned into one; an unquoted
     * item runs to the next comma and is trimmed. Example: 'a''b', c ,'d' gives [a'b, c, d]. An
     * empty string gives an empty list.
     */
    private static List<String> parseSqlInList(String list) {
        List<String> values = new ArrayList<>();
        int i = 0;
        int n = list.length();
        while (i < n) {
            char c = list.charAt(i);
            if (c == ',' || Character.isWhitespace(c)) {
                i++;
                continue;
            }
            StringBuilder value = new StringBuilder();
            if (c == '\'') {
                i++;
                while (i < n) {
                    char ch = list.charAt(i);
                    if (ch == '\'') {
                        // Inside quotes, a doubled quote is an escaped quote: it is kept once and
                        // both characters are consumed. A single quote closes the item.
                        if (i + 1 < n && list.charAt(i + 1) == '\'') {
                            value.append('\'');
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    value.append(ch);
                    i++;
                }
                // Anything after the closing quote, up to the next comma, is discarded, so 'x'y
                // yields x.
                while (i < n && list.charAt(i) != ',')
                    i++;
                values.add(value.toString());
            } else {
                while (i < n && list.charAt(i) != ',') {
                    value.append(list.charAt(i));
                    i++;
                }
                // Unquoted items are trimmed because spaces before the comma were collected into
                // the value.
                values.add(value.toString().trim());
            }
        }
        return values;
    }

    /**
     * Fixed en-US locale passed to String.format in the debt and loan transaction queries, so that
     * formatting does not depend on the device locale.
     */
    public Locale locale = new Locale("en", "US");

    /**
     * Counts transactions with a non-zero Amount whose TransactionDate text sorts strictly between
     * i-01-01 and (i+1)-01-01. These are plain text comparisons: a value holding the first day
     * plus a time part is longer than the bound, sorts after it, and is counted, while a value
     * equal to the bare bound is not. Returns 0 when the handle is null or the query fails.
     */
    public int countTransactionsInYear(int i) {
        int iResult = 0;
        try {
            String sQuery = "SELECT COUNT(*) FROM FinanceTransaction FT "
                    + " WHERE FT.TransactionDate > '" + (i) + "-01-01'"
                    + " AND FT.TransactionDate < '" + (i + 1) + "-01-01'"
                    + " AND FT.Amount != 0";
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sQuery, null);

                if (cursor.moveToNext()) {
                    iResult = cursor.getInt(0);
                }
                cursor.close();
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransacrion getTotalCountTransactions");
        } finally {
            closeDatabase();
        }
        return iResult;
    }

    /**
     * Lists key-59 transactions with a related person between sStartDate and sEndDate (yyyy-MM-dd
     * text, quotes doubled), optionally limited to one account currency, one entity per Balance
     * row. Returns null when the handle is null on entry or when no row matched. sCurrencyCode
     * also goes to createDebtLoanEntity, which puts it on every entity when non-empty.
     */
    public List<DebtLoanReportEntity> getLoanReportByDate(String sCurrencyCode, String sStartDate, String sEndDate) {
        List<DebtLoanReportEntity> debtLoanReportEntityList = null;
        try {
            if (sqliteDatabase != null) {
                String sSql =
                        "SELECT \n" +
                                "       [T].[RelatedPerson] AS _RelatedPerson, \n" +
                                "       [I].[DictionaryKey] AS _DictionaryKey, \n" +
                                "       [T].[TransactionDate] AS _TransactionDate, \n" +
                                "       [AC].[CurrencyCode] AS _CurrencyCode, \n" +
                                "       [T].[Amount] AS _Amount, \n" +
                                "       [B].[MovementAmount] AS _MovementAmount, \n" +
                                "       [R].[FCAmount] AS _FCAmount\n" +
                                "FROM   [FinanceTransaction] [T]\n" +
                                "       INNER JOIN [IncomeExpenseCategory] [I] ON [T].[IncomeExpenseCategoryID] = [I].[IncomeExpenseCategoryID]\n" +
                                "       LEFT JOIN [Account] [AC] ON [T].[AccountID] = [AC].[AccountID]\n" +
                                "       LEFT JOIN [ExchangeRate] [R] ON [R].[MainCurrency] = [AC].[CurrencyCode]\n" +
                                "       LEFT JOIN [Balance] [B] ON [T].[TransactionID] = [B].[TransactionID]\n" +
                                "WHERE  [T].[RelatedPerson] IS NOT NULL @whereCurrencyCode\n" +
                                "         AND ([I].[DictionaryKey] = 59)\n" +
                                // Thêm điều kiện thời gian
                                " AND strftime('%Y-%m-%d',T.TransactionDate) >= '@startDate'\n" +
                                " AND strftime('%Y-%m-%d',T.TransactionDate) <= '@endDate';";


                // The currency test is written in only when a code is given; otherwise the token
                // is replaced by nothing and the WHERE stays valid.
                sSql = sSql.replace("@whereCurrencyCode", CommonUtils.isNullOrEmpty(sCurrencyCode) ? "" : String.format("and AC.CurrencyCode = '%s'", sCurrencyCode.replace("'", "''")));
                sSql = sSql.replace("@startDate", sStartDate.replace("'", "''"));
                sSql = sSql.replace("@endDate", sEndDate.replace("'", "''"));

                openDatabase();
                // Balance is joined by TransactionID alone, so a transaction with several Balance
                // rows appears once per row.
                Cursor cursor = sqliteDatabase.rawQuery(sSql, null);

                while (cursor.moveToNext()) {
                    if (debtLoanReportEntityList == null) {
                        debtLoanReportEntityList = new ArrayList<>();
                    }
                    debtLoanReportEntityList.add(createDebtLoanEntity(sCurrencyCode, cursor));
                }
                cursor.close();
                return debtLoanReportEntityList;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteReport executeGetDebtReport");
            return debtLoanReportEntityList;
        } finally {
            closeDatabase();
        }
        return null;
    }

    /**
     * Xây dựng các báo cáo theo khoảng thời gian
     *
     * @param listReport Danh sách báo cáo data
     */
    public final List<IncomeExpenseReport> buildPeriodReports(List<IncomeExpenseReport> listReport) {
        // Returns no reports for a null or empty list. Otherwise it returns exactly four, in the
        // order Today, ThisMonth, Quarter, ThisYear, each starting at zero. Rows with an empty
        // ItemDate are skipped.
        List<IncomeExpenseReport> listResult = new ArrayList<>();
        if (listReport != null && listReport.size() > 0) {
            IncomeExpenseReport todayReport = new IncomeExpenseReport();
            todayReport.setCurrentReportType(CommonEnum.DashboardReportType.Today.getValue());
            listResult.add(todayReport);
            IncomeExpenseReport thisMonthReport = new IncomeExpenseReport();
            thisMonthReport.setCurrentReportType(CommonEnum.DashboardReportType.ThisMonth.getValue());
            listResult.add(thisMonthReport);
            IncomeExpenseReport quarterReport = new IncomeExpenseReport();
            quarterReport.setCurrentReportType(CommonEnum.DashboardReportType.Quarter.getValue());
            listResult.add(quarterReport);
            IncomeExpenseReport thisYearReport = new IncomeExpenseReport();
            thisYearReport.setCurrentReportType(CommonEnum.DashboardReportType.ThisYear.getValue());
            listResult.add(thisYearReport);

            // The ranges are taken once from the current instant: getBudgetMonthRange for the
            // month, getQuarterDates for the quarter, getYearRange for the year. Their elements 0
            // and 1 are used as inclusive bounds below.
            Calendar cal = Calendar.getInstance();
            Date today = cal.getTime();
            //Chuẩn bị dữ liệu tháng quí năm
            Date[] selectedMonth = CommonUtils.getBudgetMonthRange(today);
            Date[] selectedQuarter = CommonUtils.getQuarterDates(today);
            Date[] yearRange = CommonUtils.getYearRange(today);

            for (IncomeExpenseReport item : listReport) {
                if (!CommonUtils.isNullOrEmpty(item.ItemDate)) {
                    // ItemDate comes from strftime('%Y-%m-%d', ...) in the day queries, hence this
                    // parse pattern.
                    Date date = CommonUtils.parseDate("yyyy-MM-dd", item.ItemDate);
                    //Tổng hợp dữ liệu cho ngày hôm nay
                    if (CommonUtils.compareDates(cal.getTime(), date) == 0) {
                        todayReport.setIncomeAmount(todayReport.getIncomeAmount() + item.getIncomeAmount());
                        todayReport.setExpenseAmount(todayReport.getExpenseAmount() + item.getExpenseAmount());
                        todayReport.setTranferIncomeAmount(todayReport.getTranferIncomeAmount() + item.getTranferIncomeAmount());
                        todayReport.setTranferExpenseAmount(todayReport.getTranferExpenseAmount() + item.getTranferExpenseAmount());
                    } else {
                        //Tổng hợp cho tháng
                        if (CommonUtils.compareDates(selectedMonth[0], date) <= 0 && CommonUtils.compareDates(date, selectedMonth[1]) <= 0) {
                            thisMonthReport.setIncomeAmount(thisMonthReport.getIncomeAmount() + item.getIncomeAmount());
                            thisMonthReport.setExpenseAmount(thisMonthReport.getExpenseAmount() + item.getExpenseAmount());
                            thisMonthReport.setTranferIncomeAmount(thisMonthReport.getTranferIncomeAmount() + item.getTranferIncomeAmount());
                            thisMonthReport.setTranferExpenseAmount(thisMonthReport.getTranferExpenseAmount() + item.getTranferExpenseAmount());
                        } else {
                            //Tổng hợp dữ liệu cho quí
                            if (CommonUtils.compareDates(selectedQuarter[0], date) <= 0 && CommonUtils.compareDates(date, selectedQuarter[1]) <= 0) {
                                quarterReport.setIncomeAmount(quarterReport.getIncomeAmount() + item.getIncomeAmount());
                                quarterReport.setExpenseAmount(quarterReport.getExpenseAmount() + item.getExpenseAmount());
                                quarterReport.setTranferIncomeAmount(quarterReport.getTranferIncomeAmount() + item.getTranferIncomeAmount());
                                quarterReport.setTranferExpenseAmount(quarterReport.getTranferExpenseAmount() + item.getTranferExpenseAmount());
                            } else {
                                //Tổng hợp cho năm
                                if (CommonUtils.compareDates(yearRange[0], date) <= 0 && CommonUtils.compareDates(date, yearRange[1]) <= 0) {
                                    thisYearReport.setIncomeAmount(thisYearReport.getIncomeAmount() + item.getIncomeAmount());
                                    thisYearReport.setExpenseAmount(thisYearReport.getExpenseAmount() + item.getExpenseAmount());
                                    thisYearReport.setTranferIncomeAmount(thisYearReport.getTranferIncomeAmount() + item.getTranferIncomeAmount());
                                    thisYearReport.setTranferExpenseAmount(thisYearReport.getTranferExpenseAmount() + item.getTranferExpenseAmount());
                                }
                            }
                        }
                    }
                }
            }

        }

        return listResult;
    }

    /**
     * Lấy các giao dịch liên quan đến khoản vay/ nợ
     */
    public ArrayList<FinanceTransaction> getDebtLoanTransactions(String sRelatedPerson, int type, String sCurrencyCode) {
        // Lists a related person's debt or loan transactions, newest first, with account,
        // category, balance and rate data. type picks the rule: Loan keeps dictionary key 59, plus
        // key 58 when the same person has a key-59 transaction dated no later; Debt does the same
        // with 57 and 60; any other type accepts either rule. Returns null when the handle is
        // null, the name is empty, or nothing matches.
        if (sqliteDatabase == null) return null;
        ArrayList<FinanceTransaction> listFinanceTransaction = null;
        //Tên người liên quan
        if (CommonUtils.isNullOrEmpty(sRelatedPerson)) {
            return listFinanceTransaction;
        }
        // Quotes in the name are doubled before it is formatted into SQL literals, both in the
        // outer WHERE and inside each EXISTS.
        sRelatedPerson = sRelatedPerson.replace("'", "''");
        String whereRelatedPerson;
        if (type == CommonEnum.LoanType.Loan.getValue()) {
            // Inside EXISTS, the alias F names the subquery's FinanceTransaction and shadows the
            // outer F that names the category, while C still refers to the outer transaction. The
            // subquery tests the person by the given name and compares its dates with C's.
            whereRelatedPerson = String.format(locale, " (F.DictionaryKey = 59 or ( F.DictionaryKey = 58 and Exists (select F.TransactionID From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] where F.[RelatedPerson]='%s' and F.ExcludeReport = 0 and I1.[DictionaryKey] =59  and F.TransactionDate <= C.TransactionDate )))"
                    , sRelatedPerson);
        } else if (type == CommonEnum.LoanType.Debt.getValue()) {
            whereRelatedPerson = String.format(locale, " (F.DictionaryKey = 57 or ( F.DictionaryKey = 60 and Exists (select F.TransactionID From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] where F.[RelatedPerson]='%s' and F.ExcludeReport = 0 and I1.[DictionaryKey] =57  and F.TransactionDate <= C.TransactionDate )))"
                    , sRelatedPerson);
        } else {
            whereRelatedPerson = String.format(locale, "( (F.DictionaryKey = 59 or ( F.DictionaryKey = 58 and Exists (select F.TransactionID From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] where F.[RelatedPerson]='%s' and F.ExcludeReport = 0 and I1.[DictionaryKey] =59  and F.TransactionDate <= C.TransactionDate ))) OR  (F.DictionaryKey = 57 or ( F.DictionaryKey = 60 and Exists (select F.TransactionID From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] where F.[RelatedPerson]='%s' and F.ExcludeReport = 0 and I1.[DictionaryKey] =57  and F.TransactionDate <= C.TransactionDate ))))",
                    sRelatedPerson, sRelatedPerson);
        }
        String sSql = "";
        // With a currency code, rows are limited to accounts in that currency. Without one, the
        // query also returns OCAmount, the movement converted with the rate, or with 1 when there
        // is no rate row.
        if (sCurrencyCode != null && !sCurrencyCode.isEmpty()) {
            sSql = String.format(locale,
                    "SELECT C.*, A.CurrencyCode as CurrencyCode, R.CurrencySymbol as CurrencySymbol, IFNULL( R.FCAmount,1) as FCAmount , B.MovementAmount,  F.IncomeExpenseCategoryName, A1.AccountName AS ToAccountName, A.AccountName AS AccountName, B.ClosingAmount, F.IncomeExpenseCategoryType,F.DictionaryKey, F.IncomeExpenseCategoryID,F.ImageName as categoryIconName FROM FinanceTransaction AS C "
                            + " LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID = C.AccountID)"
                            + " INNER JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID"
                            + " LEFT JOIN Account AS A ON C.AccountID = A.AccountID "
                            + " LEFT JOIN ExchangeRate AS R ON R.MainCurrency = A.CurrencyCode "
                            + " LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID "
                            + " WHERE C.RelatedPerson = '%s' and C.ExcludeReport = 0 and %s and A.CurrencyCode = '%s' ORDER BY C.TransactionDate DESC", sRelatedPerson, whereRelatedPerson, sCurrencyCode.replace("'", "''"));

        } else {
            sSql = String.format(locale,
                    "SELECT C.*, A.CurrencyCode as CurrencyCode, R.CurrencySymbol as CurrencySymbol, (B.MovementAmount * IFNULL( R.FCAmount,1)) as OCAmount,  IFNULL( R.FCAmount,1) as FCAmount , B.MovementAmount, F.IncomeExpenseCategoryName, A1.AccountName AS ToAccountName, A.AccountName AS AccountName, B.ClosingAmount, F.IncomeExpenseCategoryType,F.DictionaryKey, F.IncomeExpenseCategoryID, F.ImageName as categoryIconName FROM FinanceTransaction AS C "
                            + " LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID = C.AccountID)"
                            + " INNER JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID"
                            + " LEFT JOIN Account AS A ON C.AccountID = A.AccountID "
                            + " LEFT JOIN ExchangeRate AS R ON R.MainCurrency = A.CurrencyCode "
                            + " LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID "
                            + " WHERE C.RelatedPerson = '%s' and C.ExcludeReport = 0 and %s ORDER BY C.TransactionDate DESC", sRelatedPerson, whereRelatedPerson);
        }

        openDatabase();
        try {
            // The query runs only while the handle reports open. Failures are logged, and whatever
            // list exists at that point is returned.
            if (sqliteDatabase.isOpen()) {
                Cursor cursor = sqliteDatabase.rawQuery(sSql, null);
                while (cursor.moveToNext()) {
                    if (listFinanceTransaction == null) {
                        listFinanceTransaction = new ArrayList<>();
                    }
                    listFinanceTransaction.add(createFinanceTransaction(cursor));

                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "executeGetDebtLoanListTransaction");
        } finally {
            closeDatabase();
        }
        return listFinanceTransaction;
    }

    /**
     * Lấy các giao dịch liên quan đến khoản vay/ nợ theo khoảng ngày
     */
    public ArrayList<FinanceTransaction> getDebtLoanTransactionsByDate(String sRelatedPerson, int type, String sCurrencyCode,
                                                                       String sStartDate, String sEndDate) {
        // Same as getDebtLoanTransactions, but for Loan and Debt it also limits the outer
        // transaction C to the range from sStartDate to sEndDate, compared as yyyy-MM-dd text. Any
        // other type uses the combined rule without a date range.
        if (sqliteDatabase == null) return null;
        ArrayList<FinanceTransaction> listFinanceTransaction = null;
        //Tên người liên quan
        if (CommonUtils.isNullOrEmpty(sRelatedPerson)) {
            return listFinanceTransaction;
        }
        sRelatedPerson = sRelatedPerson.replace("'", "''");
        String whereRelatedPerson = "";
        //Đối với khoản vay
        if (type == CommonEnum.LoanType.Loan.getValue()) {
            //Điều kiện thời gian
            whereRelatedPerson += "" +
                    "(STRFTIME ('%Y-%m-%d', [C].[TransactionDate]) >= '@startDate'" +
                    " AND STRFTIME ('%Y-%m-%d', [C].[TransactionDate]) <= '@endDate' AND ";
            // Giao dịch cho vay chưa thanh toán hoặc Khoản cho vay được trả rồi đấy
            whereRelatedPerson += String.format(locale, "F.DictionaryKey = 59 or ( F.DictionaryKey = 58 and Exists " +
                            "(select F.TransactionID From FinanceTransaction F " +
                            "inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID]" +
                            " where F.[RelatedPerson]='%s' and F.ExcludeReport = 0 and I1.[DictionaryKey] =59 " +
                            " and F.TransactionDate <= C.TransactionDate  )))"
                    , sRelatedPerson);
            //Điều kiện thời gian
            whereRelatedPerson += " AND STRFTIME ('%Y-%m-%d', [C].[TransactionDate]) >= '@startDate'" +
                    " AND STRFTIME ('%Y-%m-%d', [C].[TransactionDate]) <= '@endDate'";
            // The strftime patterns are appended as plain strings rather than passed through
            // String.format, because format would read %Y, %m and %d as conversions. The
            // @startDate and @endDate tokens are filled by literal replace, with quotes doubled.
            // The finished clause then goes into String.format as a %s argument, so its % signs
            // are not reinterpreted.
            whereRelatedPerson = whereRelatedPerson.replace("@startDate", sStartDate.replace("'", "''")).replace("@endDate", sEndDate.replace("'", "''"));

        }//Với trường hợp nợ
        else if (type == CommonEnum.LoanType.Debt.getValue()) {
            //Điều kiện thời gian
            whereRelatedPerson += "STRFTIME ('%Y-%m-%d', [C].[TransactionDate]) >= '@startDate'" +
                    " AND STRFTIME ('%Y-%m-%d', [C].[TransactionDate]) <= '@endDate' AND ";
            // Giao dịch vay chưa thanh toán hoặc Trả nợ
            whereRelatedPerson += String.format(locale, "(F.DictionaryKey = 57 or ( F.DictionaryKey = 60 and Exists " +
                            "(select F.TransactionID From FinanceTransaction F " +
                            "inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID]" +
                            " where F.[RelatedPerson]='%s' and F.ExcludeReport = 0 and I1.[DictionaryKey] =57 " +
                            " and F.TransactionDate <= C.TransactionDate )))"
                    , sRelatedPerson);
            //Điều kiện thời gian
            whereRelatedPerson += "AND STRFTIME ('%Y-%m-%d', [C].[TransactionDate]) >= '@startDate'" +
                    " AND STRFTIME ('%Y-%m-%d', [C].[TransactionDate]) <= '@endDate'";
            whereRelatedPerson = whereRelatedPerson.replace("@startDate", sStartDate.replace("'", "''")).replace("@endDate", sEndDate.replace("'", "''"));
        } else {
            whereRelatedPerson = String.format(locale, "( (F.DictionaryKey = 59 or ( F.DictionaryKey = 58 and Exists " +
                            "(select F.TransactionID From FinanceTransaction F " +
                            "inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID]" +
                            " where F.[RelatedPerson]='%s' and F.ExcludeReport = 0 and I1.[DictionaryKey] =59 " +
                            " and F.TransactionDate <= C.TransactionDate ))) OR  (F.DictionaryKey = 57 or " +
                            "( F.DictionaryKey = 60 and Exists " +
                            "(select F.TransactionID From FinanceTransaction F " +
                            "inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID]" +
                            " where F.[RelatedPerson]='%s' and F.ExcludeReport = 0 and I1.[DictionaryKey] =57 " +
                            " and F.TransactionDate <= C.TransactionDate ))))",
                    sRelatedPerson, sRelatedPerson);
        }
        // The final query shapes match getDebtLoanTransactions; only the WHERE fragment differs.
        String sSql = "";
        if (sCurrencyCode != null && !sCurrencyCode.isEmpty()) {
            sSql = String.format(locale,
                    "SELECT C.*, A.CurrencyCode as CurrencyCode, R.CurrencySymbol as CurrencySymbol, IFNULL( R.FCAmount,1) as FCAmount , B.MovementAmount,  F.IncomeExpenseCategoryName, A1.AccountName AS ToAccountName, A.AccountName AS AccountName, B.ClosingAmount, F.IncomeExpenseCategoryType,F.DictionaryKey, F.IncomeExpenseCategoryID,F.ImageName as categoryIconName FROM FinanceTransaction AS C "
                            + " LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID = C.AccountID)"
                            + " INNER JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID"
                            + " LEFT JOIN Account AS A ON C.AccountID = A.AccountID "
                            + " LEFT JOIN ExchangeRate AS R ON R.MainCurrency = A.CurrencyCode "
                            + " LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID "
                            + " WHERE C.RelatedPerson = '%s' and C.ExcludeReport = 0 and %s and A.CurrencyCode = '%s' ORDER BY C.TransactionDate DESC", sRelatedPerson, whereRelatedPerson, sCurrencyCode.replace("'", "''"));

        } else {
            sSql = String.format(locale,
                    "SELECT C.*, A.CurrencyCode as CurrencyCode, R.CurrencySymbol as CurrencySymbol, (B.MovementAmount * IFNULL( R.FCAmount,1)) as OCAmount,  IFNULL( R.FCAmount,1) as FCAmount , B.MovementAmount, F.IncomeExpenseCategoryName, A1.AccountName AS ToAccountName, A.AccountName AS AccountName, B.ClosingAmount, F.IncomeExpenseCategoryType,F.DictionaryKey, F.IncomeExpenseCategoryID, F.ImageName as categoryIconName FROM FinanceTransaction AS C "
                            + " LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID = C.AccountID)"
                            + " INNER JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID"
                            + " LEFT JOIN Account AS A ON C.AccountID = A.AccountID "
                            + " LEFT JOIN ExchangeRate AS R ON R.MainCurrency = A.CurrencyCode "
                            + " LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID "
                            + " WHERE C.RelatedPerson = '%s' and C.ExcludeReport = 0 and %s ORDER BY C.TransactionDate DESC", sRelatedPerson, whereRelatedPerson);
        }

        openDatabase();
        try {
            Cursor cursor = sqliteDatabase.rawQuery(sSql, null);
            while (cursor.moveToNext()) {
                if (listFinanceTransaction == null) {
                    listFinanceTransaction = new ArrayList<>();
                }
                listFinanceTransaction.add(createFinanceTransaction(cursor));

            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "executeGetDebtLoanListTransaction");
        } finally {
            closeDatabase();
        }
        return listFinanceTransaction;
    }

  /**
   * Per-currency totals for one related person. isDebtType true counts key-59 transactions plus
   * key-58 ones that follow a key-59 transaction in the same currency; false does the same with 57
   * and 60. TotalAmount is the absolute value of the net movement, and HAVING drops currencies
   * whose total is 0. Returns null when the handle is null or no currency remains.
   */
  @SuppressLint("Range")
  public List<DebtLoanReportEntity> getDebtLoanReportByName(String relatedPerson, boolean isDebtType) {
    String query;
    try {
      List<DebtLoanReportEntity> value = null;
      try {
        if (sqliteDatabase != null) {
          // Totals per currency, not per transaction
          int collectedDictionaryKey = 59;
          int liabilitiesDictionaryKey = 58;
          if (!isDebtType) {
            collectedDictionaryKey = 57;
            liabilitiesDictionaryKey = 60;
          }
          // DictionaryKey is not aggregated, so DebitStatementType comes from one row of each
          // currency group. Since a call admits only 59 and 58, or only 57 and 60, every row of a
          // group gives the same value: 0 for the first pair, 1 for the second. Example: key 59 at
          // -500 and key 58 at +200 in one currency give TotalAmount 300 with DebitStatementType
          // 0.
          query = String.format("Select AC.CurrencyCode as CurrencyCode, abs(sum(B.MovementAmount)) as TotalAmount,  IFNULL( R.FCAmount,1) as FCAmount ,  Case When I.[DictionaryKey] = 59 or I.[DictionaryKey] = 58 Then Cast(0 as int) Else Cast(1 as int) End as DebitStatementType From FinanceTransaction T Left join account ac on ac.AccountID = T.accountID left join exchangerate R on R.MainCurrency = AC.CurrencyCode inner join IncomeExpenseCategory I on T.[IncomeExpenseCategoryID] =I.[IncomeExpenseCategoryID] Left join Balance B on T.TransactionID = B.TransactionID Where  T.[RelatedPerson] is not null and T.[RelatedPerson] ='%s' and T.ExcludeReport = 0 and AC.CurrencyCode IS NOT NULL and ( ( I.[DictionaryKey] = %d ) OR ( I.[DictionaryKey] = %d and Exists (select F.TransactionID From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] Left join Account AC2 on F.AccountID = AC2.AccountID  where F.[RelatedPerson]=T.[RelatedPerson] and I1.[DictionaryKey] =%d and F.TransactionDate <= T.TransactionDate and AC2.CurrencyCode = AC.CurrencyCode and F.ExcludeReport = 0))) group by CurrencyCode Having TotalAmount <> 0", relatedPerson.replace("'", "''"), collectedDictionaryKey, liabilitiesDictionaryKey, collectedDictionaryKey);
          openDatabase();
          Cursor cursor = sqliteDatabase.rawQuery(query, null);
          DebtLoanReportEntity result = null;
          while (cursor.moveToNext()) {
            if (value == null) {
              value = new ArrayList<>();
            }
            result = new DebtLoanReportEntity();
            result.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("TotalAmount")));
            result.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
            result.setfCAmount(cursor.getDouble(cursor.getColumnIndex("FCAmount")));
            result.setDebitStatementType(cursor.getInt(cursor.getColumnIndex("DebitStatementType")));
            // For these per-currency rows, RelatedPerson holds the currency code and
            // OtherRelatedPerson holds the person's name.
            result.setChild(true);
            result.setAllowNavigation(true);
            result.setRelatedPerson(result.getCurrencyCode());
            result.setOtherRelatedPerson(relatedPerson);
            value.add(result);
          }
          cursor.close();
        }
      } catch (Exception ex) {
        CommonUtils.logException(ex, "executeGetDebtLoanReportByName");
      }
      return value;
    } finally {
      closeDatabase();
    }
  }

  /**
   * Per-currency figures for one person, limited to a date range. DebtLoanAmount nets only key-59
   * movements (negated) and key-57 movements. TotalAmount is the net of every admitted movement,
   * multiplied by -1 when the group's sampled key is 59 or 58. There is no HAVING, so zero totals
   * are kept. Example: key 59 at -500 and key 58 at +200 give DebtLoanAmount 500 and TotalAmount
   * 300.
   */
  @SuppressLint("Range")
  public List<DebtLoanReportEntity> getDebtLoanReportByNameAndDate(String relatedPerson, boolean isDebtType, String startDate, String endDate) {
    String query;
    try {
      List<DebtLoanReportEntity> value = null;
      try {
        if (sqliteDatabase != null) {
          // Totals per currency, not per transaction
          int collectedDictionaryKey = 59;
          int liabilitiesDictionaryKey = 58;
          if (!isDebtType) {
            collectedDictionaryKey = 57;
            liabilitiesDictionaryKey = 60;
          }
          // The strftime clause is kept out of the String.format template and inserted afterwards
          // through @dateparam, since format would read its % patterns as conversions.
          String queryDate = "AND STRFTIME ('%Y-%m-%d', [T].[TransactionDate]) >= '@startDate'\n" +
              "         AND STRFTIME ('%Y-%m-%d', [T].[TransactionDate]) <= '@endDate'";

          query = "Select AC.CurrencyCode as CurrencyCode, IFNULL(R.FCAmount,1) as FCAmount, \n" +
              "Sum( (CASE WHEN (I.DictionaryKey = 59 OR I.DictionaryKey = 57) THEN B.MovementAmount * (CASE WHEN I.DictionaryKey = 59 THEN -1 ELSE 1 END) ELSE 0 END) ) AS DebtLoanAmount,\n" +
              "Sum(B.MovementAmount) * (CASE WHEN I.DictionaryKey = 59 OR I.DictionaryKey = 58 THEN -1 ELSE 1 END) AS TotalAmount,\n" +
              " Case When I.[DictionaryKey] = 59 or I.[DictionaryKey] = 58 Then Cast(0 as int) Else Cast(1 as int) End as DebitStatementType From FinanceTransaction T Left join account ac on ac.AccountID = T.accountID left join exchangerate R on R.MainCurrency = AC.CurrencyCode inner join IncomeExpenseCategory I on T.[IncomeExpenseCategoryID] =I.[IncomeExpenseCategoryID] Left join Balance B on T.TransactionID = B.TransactionID Where  T.[RelatedPerson] is not null and T.ExcludeReport = 0 AND AC.CurrencyCode IS NOT NULL @dateparam and T.[RelatedPerson] ='%s' and ( ( I.[DictionaryKey] = %d ) OR ( I.[DictionaryKey] = %d and Exists (select F.TransactionID From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] Left join Account AC2 on F.AccountID = AC2.AccountID  where F.[RelatedPerson]=T.[RelatedPerson] and I1.[DictionaryKey] =%d and F.TransactionDate <= T.TransactionDate and AC2.CurrencyCode = AC.CurrencyCode and F.ExcludeReport = 0))) group by CurrencyCode";
          // Order matters: format fills the %s and %d slots first, then @dateparam brings in the
          // @startDate and @endDate tokens, which the last two replacements fill with quotes
          // doubled.
          query = String.format(query, relatedPerson
                  .replace("'", "''"), collectedDictionaryKey, liabilitiesDictionaryKey, collectedDictionaryKey)
              .replace("@dateparam", queryDate)
              .replace("@startDate", startDate.replace("'", "''"))
              .replace("@endDate", endDate.replace("'", "''"));
          openDatabase();
          Cursor cursor = sqliteDatabase.rawQuery(query, null);
          DebtLoanReportEntity result = null;
          // When the query returns no rows, the list stays null and that is what the method
          // returns.
          if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
              if (value == null) {
                value = new ArrayList<>();
              }
              result = new DebtLoanReportEntity();
              result.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("TotalAmount")));
              result.setDebtLoanAmount(cursor.getDouble(cursor.getColumnIndex("DebtLoanAmount")));
              result.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
              result.setfCAmount(cursor.getDouble(cursor.getColumnIndex("FCAmount")));
              result.setDebitStatementType(cursor.getInt(cursor.getColumnIndex("DebitStatementType")));
              result.setChild(true);
              result.setAllowNavigation(true);
              result.setRelatedPerson(result.getCurrencyCode());
              result.setOtherRelatedPerson(relatedPerson);
              value.add(result);
            }
            cursor.close();

          }
        }
      } catch (Exception ex) {
        CommonUtils.logException(ex, "executeGetDebtLoanReportByName");
      }
      return value;
    } finally {
      closeDatabase();
    }
  }

  /**
   * Lists key-58 transactions with a related person, leaving out report-excluded ones. The
   * relatedPerson argument is matched against AC.CurrencyCode and is also passed to
   * createDebtLoanEntity as its currency override. Returns null when nothing matches or the handle
   * is null.
   */
  @SuppressLint("Range")
  public List<DebtLoanReportEntity> getLoanCollectionReport(String relatedPerson) {
    String query;
    try {
      List<DebtLoanReportEntity> value = null;
      try {
        if (sqliteDatabase != null) {
          query = "SELECT \n" +
              "       [T].[RelatedPerson] AS _RelatedPerson, \n" +
              "       [I].[DictionaryKey] AS _DictionaryKey, \n" +
              "       [T].[TransactionDate] AS _TransactionDate, \n" +
              "       [AC].[CurrencyCode] AS _CurrencyCode, \n" +
              "       [T].[Amount] AS _Amount, \n" +
              "       [B].[MovementAmount] AS _MovementAmount, \n" +
              "       [R].[FCAmount] AS _FCAmount\n" +
              "FROM   [FinanceTransaction] [T]\n" +
              "       INNER JOIN [IncomeExpenseCategory] [I] ON [T].[IncomeExpenseCategoryID] = [I].[IncomeExpenseCategoryID]\n" +
              "       LEFT JOIN [Account] [AC] ON [T].[AccountID] = [AC].[AccountID]\n" +
              "       LEFT JOIN [ExchangeRate] [R] ON [R].[MainCurrency] = [AC].[CurrencyCode]\n" +
              "       LEFT JOIN [Balance] [B] ON [T].[TransactionID] = [B].[TransactionID]\n" +
              "WHERE  [T].[RelatedPerson] IS NOT NULL @whereCurrencyCode\n" +
              "         AND [I].[DictionaryKey] = 58 \n" +
              "         AND [T].[ExcludeReport] = 0";
          query = query.replace("@whereCurrencyCode", CommonUtils.isNullOrEmpty(relatedPerson) ? "" : String.format("and AC.CurrencyCode = '%s'", relatedPerson.replace("'", "''")));
          openDatabase();
          Cursor cursor = sqliteDatabase.rawQuery(query, null);
          DebtLoanReportEntity result = null;
          while (cursor.moveToNext()) {
            if (value == null) {
              value = new ArrayList<>();
            }
            result = createDebtLoanEntity(relatedPerson, cursor);
            value.add(result);
          }
          cursor.close();
        }
      } catch (Exception ex) {
        CommonUtils.logException(ex, "SQLiteReport executeGetDebtReport");
      }
      return value;
    } finally {
      closeDatabase();
    }
  }

  /**
   * Dated variant of the key-58 list between startDate and endDate (yyyy-MM-dd text, quotes
   * doubled). After mapping, it sets the currency code from the argument again.
   * createDebtLoanEntity already does this for non-empty values, so the extra call changes only
   * the case of an empty string.
   */
  @SuppressLint("Range")
  public List<DebtLoanReportEntity> getLoanCollectionReportByDate(String relatedPerson, String startDate, String endDate) {
    String query;
    try {
      List<DebtLoanReportEntity> value = null;
      try {
        if (sqliteDatabase != null) {
          query = "SELECT \n" +
              "       [T].[RelatedPerson] AS _RelatedPerson, \n" +
              "       [I].[DictionaryKey] AS _DictionaryKey, \n" +
              "       [T].[TransactionDate] AS _TransactionDate, \n" +
              "       [AC].[CurrencyCode] AS _CurrencyCode, \n" +
              "       [T].[Amount] AS _Amount, \n" +
              "       [B].[MovementAmount] AS _MovementAmount, \n" +
              "       [R].[FCAmount] AS _FCAmount\n" +
              "FROM   [FinanceTransaction] [T]\n" +
              "       INNER JOIN [IncomeExpenseCategory] [I] ON [T].[IncomeExpenseCategoryID] = [I].[IncomeExpenseCategoryID]\n" +
              "       LEFT JOIN [Account] [AC] ON [T].[AccountID] = [AC].[AccountID]\n" +
              "       LEFT JOIN [ExchangeRate] [R] ON [R].[MainCurrency] = [AC].[CurrencyCode]\n" +
              "       LEFT JOIN [Balance] [B] ON [T].[TransactionID] = [B].[TransactionID]\n" +
              "WHERE  [T].[RelatedPerson] IS NOT NULL @whereCurrencyCode\n" +
              "         AND ([I].[DictionaryKey] = 58)\n" +
              " AND strftime('%Y-%m-%d',T.TransactionDate) >= '@startDate'\n" +
              " AND strftime('%Y-%m-%d',T.TransactionDate) <= '@endDate';";
          query = query.replace("@whereCurrencyCode", CommonUtils.isNullOrEmpty(relatedPerson) ? "" : String.format("and AC.CurrencyCode = '%s'", relatedPerson.replace("'", "''")))
              .replace("@startDate", startDate.replace("'", "''"))
              .replace("@endDate", endDate.replace("'", "''"));
          openDatabase();
          Cursor cursor = sqliteDatabase.rawQuery(query, null);
          DebtLoanReportEntity result = null;
          while (cursor.moveToNext()) {
            if (value == null) {
              value = new ArrayList<>();
            }
            result = createDebtLoanEntity(relatedPerson, cursor);
            if (relatedPerson != null)
              result.setCurrencyCode(relatedPerson);
            value.add(result);
          }
          cursor.close();

        }
      } catch (Exception ex) {
        CommonUtils.logException(ex, "SQLiteReport executeGetDebtReport");
      }
      return value;
    } finally {
      closeDatabase();
    }
  }

  /**
   * Same shape as getLoanCollectionReport for dictionary key 60: the argument filters by account
   * currency and overrides each row's currency. Returns null when nothing matches.
   */
  @SuppressLint("Range")
  public List<DebtLoanReportEntity> getDebtRepaymentReport(String relatedPerson) {
    String query;
    try {
      List<DebtLoanReportEntity> value = null;
      try {
        if (sqliteDatabase != null) {
          query = "SELECT \n" +
              "       [T].[RelatedPerson] AS _RelatedPerson, \n" +
              "       [I].[DictionaryKey] AS _DictionaryKey, \n" +
              "       [T].[TransactionDate] AS _TransactionDate, \n" +
              "       [AC].[CurrencyCode] AS _CurrencyCode, \n" +
              "       [T].[Amount] AS _Amount, \n" +
              "       [B].[MovementAmount] AS _MovementAmount, \n" +
              "       [R].[FCAmount] AS _FCAmount\n" +
              "FROM   [FinanceTransaction] [T]\n" +
              "       INNER JOIN [IncomeExpenseCategory] [I] ON [T].[IncomeExpenseCategoryID] = [I].[IncomeExpenseCategoryID]\n" +
              "       LEFT JOIN [Account] [AC] ON [T].[AccountID] = [AC].[AccountID]\n" +
              "       LEFT JOIN [ExchangeRate] [R] ON [R].[MainCurrency] = [AC].[CurrencyCode]\n" +
              "       LEFT JOIN [Balance] [B] ON [T].[TransactionID] = [B].[TransactionID]\n" +
              "WHERE  [T].[RelatedPerson] IS NOT NULL @whereCurrencyCode\n" +
              "         AND [I].[DictionaryKey] = 60 \n" +
              "         AND [T].[ExcludeReport] = 0";
          query = query.replace("@whereCurrencyCode", CommonUtils.isNullOrEmpty(relatedPerson) ? "" : String.format("and AC.CurrencyCode = '%s'", relatedPerson.replace("'", "''")));
          openDatabase();
          Cursor cursor = sqliteDatabase.rawQuery(query, null);
          DebtLoanReportEntity result = null;
          while (cursor.moveToNext()) {
            if (value == null) {
              value = new ArrayList<>();
            }
            result = createDebtLoanEntity(relatedPerson, cursor);
            value.add(result);
          }
          cursor.close();

        }
      } catch (Exception ex) {
        CommonUtils.logException(ex, "SQLiteReport executeGetDebtReport");
      }
      return value;
    } finally {
      closeDatabase();
    }
  }

  /**
   * Dated variant for key 60. The parameter is a currency code used both as the filter and as the
   * override; the dates are yyyy-MM-dd text with quotes doubled.
   */
  @SuppressLint("Range")
  public List<DebtLoanReportEntity> getDebtRepaymentReportByDate(String currencyCode, String startDate, String endDate) {
    String query;
    try {
      List<DebtLoanReportEntity> value = null;
      try {
        if (sqliteDatabase != null) {
          query = "SELECT \n" +
              "       [T].[RelatedPerson] AS _RelatedPerson, \n" +
              "       [I].[DictionaryKey] AS _DictionaryKey, \n" +
              "       [T].[TransactionDate] AS _TransactionDate, \n" +
              "       [AC].[CurrencyCode] AS _CurrencyCode, \n" +
              "       [T].[Amount] AS _Amount, \n" +
              "       [B].[MovementAmount] AS _MovementAmount, \n" +
              "       [R].[FCAmount] AS _FCAmount\n" +
              "FROM   [FinanceTransaction] [T]\n" +
              "       INNER JOIN [IncomeExpenseCategory] [I] ON [T].[IncomeExpenseCategoryID] = [I].[IncomeExpenseCategoryID]\n" +
              "       LEFT JOIN [Account] [AC] ON [T].[AccountID] = [AC].[AccountID]\n" +
              "       LEFT JOIN [ExchangeRate] [R] ON [R].[MainCurrency] = [AC].[CurrencyCode]\n" +
              "       LEFT JOIN [Balance] [B] ON [T].[TransactionID] = [B].[TransactionID]\n" +
              "WHERE  [T].[RelatedPerson] IS NOT NULL @whereCurrencyCode\n" +
              "         AND ([I].[DictionaryKey] = 60)\n" +
              " AND strftime('%Y-%m-%d',T.TransactionDate) >= '@startDate'\n" +
              " AND strftime('%Y-%m-%d',T.TransactionDate) <= '@endDate';";
          query = query.replace("@whereCurrencyCode", CommonUtils.isNullOrEmpty(currencyCode) ? "" : String.format("and AC.CurrencyCode = '%s'", currencyCode.replace("'", "''")))
              .replace("@startDate", startDate.replace("'", "''"))
              .replace("@endDate", endDate.replace("'", "''"));
          openDatabase();
          Cursor cursor = sqliteDatabase.rawQuery(query, null);
          DebtLoanReportEntity result = null;
          while (cursor.moveToNext()) {
            if (value == null) {
              value = new ArrayList<>();
            }
            result = createDebtLoanEntity(currencyCode, cursor);
            value.add(result);
          }
          cursor.close();

        }
      } catch (Exception ex) {
        CommonUtils.logException(ex, "SQLiteReport executeGetDebtReport");
      }
      return value;
    } finally {
      closeDatabase();
    }
  }

  /**
   * Combines four detail lists for the same argument, each query opening and closing the database
   * on its own: key 57 (getDebtReport), 59 (getLoanReport), 58 (getLoanCollectionReport) and 60
   * (getDebtRepaymentReport). CommonUtils.groupLoanReport merges the 58 rows with the 59 rows, and
   * groupDebtLoanReport merges the 60 rows with the 57 rows. Each merged entity is wrapped in a
   * view model. On an exception, the list built so far is returned.
   */
  public List<DebtLoanExpandableChildViewModel> getDebtLoanReport(String relatedPerson) {
    List<DebtLoanExpandableChildViewModel> value = new ArrayList<>();
    try {
      // Combine the debt and loan rows into one list of view models
      List<DebtLoanReportEntity> debtReportEntities = getDebtReport(relatedPerson);
      List<DebtLoanReportEntity> loanReportEntities = getLoanReport(relatedPerson);

      List<DebtLoanReportEntity> debtReportEntities2 = getLoanCollectionReport(relatedPerson);
      List<DebtLoanReportEntity> loanReportEntities2 = getDebtRepaymentReport(relatedPerson);
      List<DebtLoanReportEntity> debtLoanReportEntities = CommonUtils.groupLoanReport(debtReportEntities2, loanReportEntities, relatedPerson);
      debtLoanReportEntities.addAll(CommonUtils.groupDebtLoanReport(loanReportEntities2, debtReportEntities, relatedPerson));
      for (DebtLoanReportEntity debtLoanReportEntity : debtLoanReportEntities) {
        DebtLoanExpandableChildViewModel debtLoanExpandableChildIndicator = new DebtLoanExpandableChildViewModel();
        debtLoanExpandableChildIndicator.setDebtLoan(debtLoanReportEntity);
        value.add(debtLoanExpandableChildIndicator);
      }
    } catch (Exception ex) {
      CommonUtils.logException(ex, "SQLiteReport getDebtLoanReport");
    }

    return value;
  }

  /**
   * Per event name, returns the absolute income and expense sums (type 1 or positive type 3 as
   * income, type 0 or negative type 3 as expense), converted with the account's rate, plus the
   * first and last transaction dates. isInProcess true keeps events whose name is not in
   * DictionaryObject.Name; false keeps only names found there, through an inner join. Every result
   * is stamped with the flag.
   */
  @SuppressLint("Range")
  public ArrayList<EventReportEntity> getEventReports(boolean isInProcess) {
    ArrayList<EventReportEntity> value = new ArrayList<>();
    try {
      // The template has two %s slots: the first follows FROM FinanceTransaction FT and takes a
      // join, the second ends the WHERE and takes a condition. String.format fills them, which
      // works because the template holds no other % sign.
      String query = "SELECT abs(SUM(Case when (FTB.TransactionType = 1 or (FTB.TransactionType = 3 And FTB.MovementAmount > 0)) then (FTB.MovementAmount* FTB.FCAmount) else 0 End )) as SumIncomeAmount," +
          "abs(SUM(Case when (FTB.TransactionType = 0 or (FTB.TransactionType = 3 AND FTB.MovementAmount < 0)) then (FTB.MovementAmount* FTB.FCAmount)else 0 End)) as SumExpenseAmount, " +
          "Min(FTB.TransactionDate) as FromTransactionDate," +
          " Max(FTB.TransactionDate) as ToTransactionDate," +
          "  FTB.EventName FROM (SELECT B.MovementAmount, IFNULL( R.FCAmount,1)" +
          " as FCAmount, FT.TransactionDate,FT.TransactionType, B.BalanceID,FT.EventName " +
          "FROM FinanceTransaction FT %s INNER JOIN Balance B ON FT.TransactionID = B.TransactionID " +
          "Left join Account AC on AC.AccountID = FT.AccountID " +
          "left join ExchangeRate R on R.MainCurrency = AC.CurrencyCode " +
          "WHERE FT.EventName " +
          " IS NOT NULL And AC.ExcludeReport =0 and FT.ExcludeReport = 0 " +
          " AND FT.EventName <> '' %s ORDER BY FT.TransactionDate DESC) FTB GROUP BY FTB.EventName ORDER BY FTB.TransactionDate DESC, FTB.BalanceID DESC";
      String inQuery = " and  FT.EventName not in (select Name from DictionaryObject) ";
      String notInQuery = " INNER join DictionaryObject DO on FT.EventName == DO.Name ";

      if (isInProcess) {
        query = String.format(query, "", inQuery);
      } else {
        query = String.format(query, notInQuery, "");
      }
      openDatabase();
      if (sqliteDatabase != null) {
        Cursor cursor = sqliteDatabase.rawQuery(query, null);
        EventReportEntity result = null;
        while (cursor.moveToNext()) {
          result = new EventReportEntity();
          result.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));
          result.setSumIncomeAmount(cursor.getDouble(cursor.getColumnIndex("SumIncomeAmount")));
          result.setSumExpenseAmount(cursor.getDouble(cursor.getColumnIndex("SumExpenseAmount")));
          String fromTime = cursor.getString(cursor.getColumnIndex("FromTransactionDate"));
          // Dates are parsed only when present, so a null or empty text leaves the entity's date
          // fields untouched.
          if (!CommonUtils.isNullOrEmpty(fromTime)) {
            result.setFromTransactionDate(CommonUtils.parseDate(fromTime));
          }
          String toTime = cursor.getString(cursor.getColumnIndex("ToTransactionDate"));
          if (!CommonUtils.isNullOrEmpty(toTime)) {
            result.setToTransactionDate(CommonUtils.parseDate(toTime));
          }
          result.setInProcess(isInProcess);
          value.add(result);
        }
        cursor.close();
      }
    } catch (Exception ex) {
      CommonUtils.logException(ex, "SQLiteReport getAllEventReportData");
    } finally {
      closeDatabase();
    }
    return value;
  }

    //region Lấy dữ liệu báo cáo thu chi
    public List<IncomeExpenseReportDetailGroup> getIncomeExpenseDetailGroups(Date filterFromDate, Date filterToDate, String listAccountID, String listCategoryID) {
        // Per-category expense totals (type 0, or type 3 with a zero or negative movement) over
        // the date range, optionally filtered by accounts and categories, returned as an EXPENSE
        // group; every row carries GroupType 0. Category resolution follows
        // getIncomeExpenseReportLevel2: with a filter, the parent is used only when it is itself
        // selected. Rows without a category are labelled with R.string.orther.
        List<IncomeExpenseReportDetailGroup> result = new ArrayList<>();
        try {
            String strfromDate = CommonUtils.formatDateYMD(filterFromDate);
            String strtoDate = CommonUtils.formatDateYMD(filterToDate);

            // listAccountID is spliced as-is inside IN ( ), so it must be a ready SQL list of
            // literals.
            String whereAccountID = CommonUtils.isNullOrEmpty(listAccountID)
                    ? ""
                    : " And AC.AccountID in (" + listAccountID + ") ";

            String whereCategoryID = "";
            String listCategoryIdForRate = "";
            if (!CommonUtils.isNullOrEmpty(listCategoryID)) {
                listCategoryIdForRate = CommonUtils.buildSqlInList(listCategoryID);
                whereCategoryID = String.format(" AND (FT.IncomeExpenseCategoryID in ( %s ) OR IEC.IncomeExpenseCategoryParentID in ( %s )) ", listCategoryIdForRate, listCategoryIdForRate);
            }

            String selectQuery =
                    " SELECT IECP.IncomeExpenseCategoryName AS IncomeExpenseCategoryParentName,IECP.DictionaryKey as DictionaryKey, IECP.ImageName as ImageName, TT.*  FROM( SELECT iFNULL(SUM(abs(B.MovementAmount)*IFNULL( R.FCAmount,1) ),0) AS TotalAmount,  " +
                            "Case When @IsMultiCategory = 0 THEN " +
                            " (CASE WHEN IFNULL(IEC.IncomeExpenseCategoryParentID,'') <> ''  " +
                            " THEN IEC.IncomeExpenseCategoryParentID " +
                            "  ELSE IFNULL(FT.IncomeExpenseCategoryID,'') " +
                            " END) " +
                            "  Else " +
                            " (CASE WHEN IFNULL(IEC.IncomeExpenseCategoryParentID,'') <> ''  " +
                            " And  IEC.IncomeExpenseCategoryParentID in (@ListCategoryID)  " +
                            " THEN IEC.IncomeExpenseCategoryParentID " +
                            "  ELSE IFNULL(FT.IncomeExpenseCategoryID,'') " +
                            " END) " +
                            " END AS CategoryParentID,    " +
                            "  Cast(0 as INT) AS GroupType " +
                            " FROM FinanceTransaction FT" +
                            " Left join Account AC on AC.AccountID = FT.AccountID " +
                            " Left join ExchangeRate R on R.MainCurrency = AC.CurrencyCode " +
                            " LEFT JOIN Balance B ON (B.TransactionID = FT.TransactionID AND B.AccountID = FT.AccountID) " +
                            " LEFT JOIN IncomeExpenseCategory IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID " +
                            " WHERE  (FT.TransactionType =0 OR (FT.TransactionType = 3 AND B.MovementAmount <= 0) ) " +
                            "and FT.ExcludeReport = 0 " +
                            "And AC.ExcludeReport = 0 " +
                            "  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate' " +
                            " AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate' " +
                            " @whereAccountID " +
                            " @whereCategory " +
                            " GROUP BY CategoryParentID ,GroupType " +
                            " ) " +
                            "  TT LEFT JOIN IncomeExpenseCategory IECP ON TT.CategoryParentID =  IECP.IncomeExpenseCategoryID " +
                            " ORDER BY TT.TotalAmount DESC ";
            selectQuery = selectQuery.replace("@fromDate", strfromDate).replace("@toDate", strtoDate).replace("@whereAccountID", whereAccountID).replace("@whereCategory", whereCategoryID);
            if (!CommonUtils.isNullOrEmpty(listCategoryID)) {
                selectQuery = selectQuery.replace("@IsMultiCategory", String.valueOf(1)).replace("@ListCategoryID", listCategoryIdForRate);
            } else {
                selectQuery = selectQuery.replace("@IsMultiCategory", String.valueOf(0)).replace("@ListCategoryID", "''");
            }
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(selectQuery, null);
                List<IncomeExpenseReportDetail> listIncomeExpenseCategoryExpense = new ArrayList();
                List<IncomeExpenseReportDetail> listIncomeExpenseCategoryIncome = new ArrayList();
                while (cursor.moveToNext()) {
                    IncomeExpenseReportDetail report = createIncomeExpenseReportDetail(cursor);
                    if (CommonUtils.isNullOrEmpty(report.getIncomeExpenseParentID())) {
                        report.setIncomeExpenseParentID("");
                        report.setIncomeExpenseParentName(context.getResources().getString(R.string.orther));
                    }
                    if (report.getGroupType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                        listIncomeExpenseCategoryExpense.add(report);
                    } else if (report.getGroupType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                        listIncomeExpenseCategoryIncome.add(report);
                    }
                }
                cursor.close();
                if (listIncomeExpenseCategoryExpense.size() > 0)
                    result.add(new IncomeExpenseReportDetailGroup(CommonEnum.MenuTransactionType.EXPENSE.getValue(), listIncomeExpenseCategoryExpense, null));
                if (listIncomeExpenseCategoryIncome.size() > 0)
                    result.add(new IncomeExpenseReportDetailGroup(CommonEnum.MenuTransactionType.INCOME.getValue(), listIncomeExpenseCategoryIncome, null));
                // Returning inside the try still runs the finally block, so the database is closed
                // on this path as well.
                return result;
            }
        } catch (Exception ignored) {
            CommonUtils.logException(ignored, "SQLiteReport getDataIncomeExpenseReportDetailGroup");
        } finally {
            closeDatabase();
        }

        return result;
    }

    //endregion

    //region Lấy thông tin các khoản thu/ chi sắp đến hạn
    public List<DebtLoanReportEntity> getUpcomingDebtLoans(List<String> listRelatedPerson, boolean isChovay) {
        // For the given people, returns one entity per distinct pair of due day and person, from
        // key-59 transactions when isChovay is true or key-57 ones when false. SQL keeps due days
        // from today on, and Java then keeps only those after the current date. It uses
        // sqliteDatabase as found, neither opening nor closing it, and returns an empty list when
        // the handle is null.
        List<DebtLoanReportEntity> listData = new ArrayList<>();
        DebtLoanReportEntity data;
        if (sqliteDatabase == null) return listData;
        // #ListRelatePerson is replaced by the text CommonUtils.buildAccountIdSqlWrapped builds
        // from the names. @IsChovay becomes a literal 1 or 0 in the next line, so the OR selects
        // one of the two keys.
        String query = "select date(DebitDate) as DateReport , F.RelatedPerson        from FinanceTransaction F inner join IncomeExpenseCategory I on F.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID        where ( (@IsChovay = 1 AND I.DictionaryKey = 59 )                 OR                 (@IsChovay = 0 AND I.DictionaryKey = 57 )                 )                And F.RelatedPerson in #ListRelatePerson                AND F.DebitDate is not null                and F.ExcludeReport = 0                and date(DebitDate)>=date('now')        group by DateReport, F.RelatedPerson ".replace("#ListRelatePerson", CommonUtils.buildAccountIdSqlWrapped(listRelatedPerson));
        query = isChovay ? query.replace("@IsChovay", "1") : query.replace("@IsChovay", "0");
        Cursor cursor = sqliteDatabase.rawQuery(query, null);
        while (cursor.moveToNext()) {
            Date DebitDate = CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("DateReport")));
            data = new DebtLoanReportEntity();
            data.setRelatedPerson(cursor.getString(cursor.getColumnIndex("RelatedPerson")));
            data.setDebitDate(DebitDate);
            Date currentDate = CommonUtils.getCurrentDate();
            //Nếu ngày đến hạn < ngày hiện tại thì bỏ qua
            if (CommonUtils.compareDates(DebitDate, currentDate) > 0) {
                listData.add(data);
            }

        }
        cursor.close();

        return listData;
    }

    /**
     * Lấy dữ liệu nợ sắp đến hạn
     */
    public List<DebtLoanReportEntity> getDebtLoansDueSoon(List<String> listRelatedPerson, boolean isChovay) {
        // Returns, for each given person, the earliest due day among their key-59 (isChovay true)
        // or key-57 (false) transactions that is no later than three days from now, overdue days
        // included. IFNULL maps a null date to the same constant the > test compares against, so
        // null dates and dates at or before that constant are left out. No open or close happens
        // here, and a null handle gives an empty list.
        List<DebtLoanReportEntity> listData = new ArrayList<>();
        DebtLoanReportEntity data;
        if (sqliteDatabase == null) return listData;
        String query = "select MIN(date(F.DebitDate)) as DateReport, F.RelatedPerson        from FinanceTransaction F inner join IncomeExpenseCategory I on F.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID        where ( (@IsChovay = 1 AND I.DictionaryKey = 59 )                 OR                 (@IsChovay = 0 AND I.DictionaryKey = 57 )                 )                And F.RelatedPerson in #ListRelatePerson                AND F.DebitDate is not null                and F.ExcludeReport = 0                And IFNULL(date(F.DebitDate) ,'1753-01-01' ) > '1753-01-01'                And IFNULL(date(F.DebitDate) ,'1753-01-01' ) <= date('now','3 days')        group by F.RelatedPerson ".replace("#ListRelatePerson", CommonUtils.buildAccountIdSqlWrapped(listRelatedPerson));
        query = isChovay ? query.replace("@IsChovay", "1") : query.replace("@IsChovay", "0");
        Cursor cursor = sqliteDatabase.rawQuery(query, null);
        while (cursor.moveToNext()) {
            data = new DebtLoanReportEntity();
            data.setRelatedPerson(cursor.getString(cursor.getColumnIndex("RelatedPerson")));
            data.setDebitDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("DateReport"))));
            listData.add(data);
        }
        cursor.close();

        return listData;
    }

    /**
     * Returns each account category used by a reported account once, sorted by ID, except category
     * 4, which takes order key 99 and so comes last. Example: categories 1, 4 and 5 come back as
     * 1, 5, 4. Returns an empty list on failure or a null handle.
     */
    public ArrayList<Integer> getDistinctAccountCategories() {
        ArrayList<Integer> categories = new ArrayList<>();
        try {
            openDatabase();
            if (sqliteDatabase != null) {
                String QUERY = "SELECT  A.AccountCategoryID, (CASE WHEN  A.AccountCategoryID <> 4 THEN  A.AccountCategoryID ELSE 99 END )  as CategoryOrder from Account A  " +
                        " Where A.ExcludeReport = 0 " +
                        " Group by  A.AccountCategoryID " +
                        "Order by CategoryOrder ASC";
                Cursor cursor = sqliteDatabase.rawQuery(QUERY, null);
                while (cursor.moveToNext()) {
                    categories.add(cursor.getInt(0));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteReport getDistinctAccountCategoryForAllAccount");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Adds the income, expense and both transfer amounts of every row that has an ItemDate into
     * one new report. Returns null for a null or empty list, which getCurrentIncomeExpenseReport
     * turns into a zeroed report. A list whose rows all lack an ItemDate yields a zeroed report,
     * not null.
     */
    public final IncomeExpenseReport sumIncomeExpenseReports(List<IncomeExpenseReport> lists) {
        List<IncomeExpenseReport> listData = new ArrayList();
        if (lists != null && lists.size() > 0) {
            IncomeExpenseReport finalData = new IncomeExpenseReport();
            for (IncomeExpenseReport report : lists) {
                if (!CommonUtils.isNullOrEmpty(report.ItemDate)) {
                    finalData.setIncomeAmount(finalData.getIncomeAmount() + report.getIncomeAmount());
                    finalData.setExpenseAmount(finalData.getExpenseAmount() + report.getExpenseAmount());
                    finalData.setTranferIncomeAmount(finalData.getTranferIncomeAmount() + report.getTranferIncomeAmount());
                    finalData.setTranferExpenseAmount(finalData.getTranferExpenseAmount() + report.getTranferExpenseAmount());

                }
            }


            return finalData;
        }
        return null;
    }

    /**
     * Maps a category-total row. CategoryParentID, IncomeExpenseCategoryParentName and TotalAmount
     * are read without a presence test, so every query fed here must select them; ImageName and
     * GroupType are read only when present. The giver and payee queries select no GroupType, so
     * their details leave group type unset.
     */
    public IncomeExpenseReportDetail createIncomeExpenseReportDetail(Cursor cursor) {

        IncomeExpenseReportDetail data = new IncomeExpenseReportDetail();
        data.setIncomeExpenseParentID(cursor.getString(cursor.getColumnIndex("CategoryParentID")));
        data.setIncomeExpenseParentName(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryParentName")));
        data.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("TotalAmount")));
        if (cursor.getColumnIndex("ImageName") >= 0)
            data.setIncomeExpenseImageName(cursor.getString(cursor.getColumnIndex("ImageName")));

        if (cursor.getColumnIndex("GroupType") >= 0)
            data.setGroupType(cursor.getInt(cursor.getColumnIndex("GroupType")));

        return data;
    }

    /**
     * Maps a report row by probing each known column, so the per-day, per-week and per-period
     * queries can all share it. GroupType goes into currentReportType, and TransferIncome and
     * TransferExpense go into the transfer fields that the chart overload later folds into income
     * and expense.
     */
    public IncomeExpenseReport createIncomeExpenseReport(Cursor cursor) {

        IncomeExpenseReport data = new IncomeExpenseReport();
        if (cursor.getColumnIndex("IncomeAmount") >= 0)
            data.setIncomeAmount(cursor.getDouble(cursor.getColumnIndex("IncomeAmount")));

        if (cursor.getColumnIndex("ExpenseAmount") >= 0)
            data.setExpenseAmount(cursor.getDouble(cursor.getColumnIndex("ExpenseAmount")));

        if (cursor.getColumnIndex("TranferAmount") >= 0)
            data.setTranferAmount(cursor.getDouble(cursor.getColumnIndex("TranferAmount")));

        if (cursor.getColumnIndex("Year") >= 0)
            data.setYear(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Year"))));

        if (cursor.getColumnIndex("Month") >= 0)
            data.setMonth(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Month"))));

        if (cursor.getColumnIndex("TransferExpense") >= 0)
            data.setTranferExpenseAmount(cursor.getDouble(cursor.getColumnIndex("TransferExpense")));


        if (cursor.getColumnIndex("TransferIncome") >= 0)
            data.setTranferIncomeAmount(cursor.getDouble(cursor.getColumnIndex("TransferIncome")));

        if (cursor.getColumnIndex("GroupType") >= 0)
            data.setCurrentReportType(cursor.getInt(cursor.getColumnIndex("GroupType")));

        if (cursor.getColumnIndex("ItemDate") >= 0)
            data.ItemDate = cursor.getString(cursor.getColumnIndex("ItemDate"));

        if (cursor.getColumnIndex("Quarter") >= 0)
            data.setQuarter(cursor.getInt(cursor.getColumnIndex("Quarter")));

        if (cursor.getColumnIndex("YearGroup") >= 0)
            data.yearGroup = cursor.getInt(cursor.getColumnIndex("YearGroup"));

        return data;
    }

    //endregion

    public final FinanceTransaction createFinanceTransaction(Cursor cursor) {
        // Builds a FinanceTransaction from a joined row. The first group of columns, from
        // TransactionID to Description, is read without presence tests, so the queries fed here
        // select them all. Amount and MovementAmount both take the Balance movement rather than
        // the transaction's own Amount. Any exception is logged, and the entity filled so far is
        // returned.
        FinanceTransaction Entity = new FinanceTransaction();
        try {

            Entity.setTransactionID(cursor.getString(cursor.getColumnIndex("TransactionID")));
            Entity.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));
            Entity.setAccountName(cursor.getString(cursor.getColumnIndex("AccountName")));
            Entity.setAmount(cursor.getDouble(cursor.getColumnIndex("MovementAmount")));
            Entity.setMovementAmount(cursor.getDouble(cursor.getColumnIndex("MovementAmount")));
            Entity.setIncomeExpenseCategoryName(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryName")));
            Entity.setIncomeExpenseCategoryType(cursor.getInt(cursor.getColumnIndex("IncomeExpenseCategoryType")));
            Entity.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));
            Entity.setClosingAmount(cursor.getDouble(cursor.getColumnIndex("ClosingAmount")));
            Entity.setTransactionDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("TransactionDate"))));
            Entity.setDebitDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("DebitDate"))));
            Entity.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
            if (cursor.getColumnIndex("CurrencyCode") > -1)
                Entity.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));

            // An empty currency falls back to the user's setting, and an empty symbol is then
            // looked up from that code. These two blocks must stay in this order, because the
            // symbol lookup depends on the code.
            if (CommonUtils.isNullOrEmpty(Entity.getCurrencyCode()))
                Entity.setCurrencyCode(UserSettings.getCurrencyCode());
            if (cursor.getColumnIndex("CurrencySymbol") > -1)
                Entity.setCurrencySymbol(cursor.getString(cursor.getColumnIndex("CurrencySymbol")));

            if (CommonUtils.isNullOrEmpty(Entity.getCurrencySymbol()))
                Entity.setCurrencySymbol(CommonUtils.getCurrencySymbolByCode(context, Entity.getCurrencyCode()));

            if (cursor.getColumnIndex("FCAmount") > -1)
                Entity.setFCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("FCAmount")));

            if (cursor.getColumnIndex("accountCategoryID") > -1)
                Entity.setAccountCategoryID(cursor.getInt(cursor.getColumnIndexOrThrow("accountCategoryID")));

            if (cursor.getColumnIndex("categoryIconName") > -1)
                Entity.setCategoryIconName(cursor.getString(cursor.getColumnIndexOrThrow("categoryIconName")));

            if (cursor.getColumnIndex("OCAmount") > -1)
                Entity.setOCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("OCAmount")));
            if (cursor.getColumnIndex("ImageAttachName") > -1)
                Entity.setImageAttachName(cursor.getString(cursor.getColumnIndexOrThrow("ImageAttachName")));

            if (cursor.getColumnIndex("DictionaryKey") > -1)
                Entity.setDictionaryKey(cursor.getInt(cursor.getColumnIndexOrThrow("DictionaryKey")));

            if (cursor.getColumnIndex("RelatedPerson") > -1)
                Entity.setRelatedPerson(cursor.getString(cursor.getColumnIndexOrThrow("RelatedPerson")));

            if (cursor.getColumnIndex("IncomeExpenseCategoryID") > -1)
                Entity.setIncomeExpenseCategoryID(cursor.getString(cursor.getColumnIndexOrThrow("IncomeExpenseCategoryID")));
            if (cursor.getColumnIndex("Payee") > -1)
                Entity.setPayee(cursor.getString(cursor.getColumnIndex("Payee")));
            if (cursor.getColumnIndex("Giver") > -1)
                Entity.setGiver(cursor.getString(cursor.getColumnIndex("Giver")));
            if (cursor.getColumnIndex("Address") > -1)
                Entity.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
            if (cursor.getColumnIndex("Longitude") > -1)
                Entity.setLongitude(cursor.getDouble(cursor.getColumnIndex("Longitude")));
            if (cursor.getColumnIndex("Latitude") > -1)
                Entity.setLatitude(cursor.getDouble(cursor.getColumnIndex("Latitude")));
            if (cursor.getColumnIndex("EventName") > -1)
                Entity.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "createTransaction Cursor");
        }
        return Entity;
    }

    //region Debt Loan
    public List<DebtLoanReportEntity> getLoanData() {
        // Per currency, returns the outstanding loan totals. The inner query nets, per person and
        // currency, key-59 movements plus key-58 movements that follow a key-59 transaction in the
        // same currency, multiplies the net by -1, and keeps only groups whose raw net is
        // negative. The outer query adds these per currency. Example: key 59 at -500 and a later
        // key 58 at +200 give -300, kept as 300. Returns an empty list, not null, when nothing
        // matches.
        List<DebtLoanReportEntity> debtLoanData = new ArrayList();
        try {
            if (sqliteDatabase != null) {
                openDatabase();
                String query = "Select  tbl.CurrencyCode, sum(tbl.TotalAmount)as TotalAmount, IFNULL( R.FCAmount,1) as FCAmount  from ( Select AC.CurrencyCode as CurrencyCode, Sum(B.MovementAmount) * (-1) as TotalAmount " +
                        "         From FinanceTransaction T Left join account ac on ac.AccountID = T.accountID " +
                        "           inner join IncomeExpenseCategory I on T.[IncomeExpenseCategoryID] =I.[IncomeExpenseCategoryID] " +
                        "           Left join Balance B on T.TransactionID = B.TransactionID " +
                        "         Where T.[RelatedPerson] is not null " +
                        "               and ( ( I.[DictionaryKey] = 59 ) " +
                        "                      OR ( I.[DictionaryKey] = 58 " +
                        "                          and Exists (select F.TransactionID From FinanceTransaction F " +
                        "                                      inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] " +
                        "                                      Left Join Account AC1 on F.AccountID = AC1.AccountID " +
                        "                                      where F.[RelatedPerson]=T.[RelatedPerson] and I1.[DictionaryKey] =59 " +
                        "                                          and F.TransactionDate <= T.TransactionDate and AC1.CurrencyCode = AC.CurrencyCode))) " +
                        "       group by T.[RelatedPerson],CurrencyCode having Sum(B.MovementAmount) < 0 ) as tbl left join exchangerate R on R.MainCurrency = tbl.CurrencyCode group by tbl.CurrencyCode";
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    DebtLoanReportEntity data = new DebtLoanReportEntity();
                    data.setTotalAmount(cursor.getDouble(cursor.getColumnIndex("TotalAmount")));
                    data.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
                    data.setfCAmount(cursor.getDouble(cursor.getColumnIndex("FCAmount")));
                    data.setChild(true);
                    data.setAllowNavigation(true);//Mặc định là cho phép
                    // Each row is marked as a loan statement and, as in the per-person reports,
                    // RelatedPerson holds the currency code.
                    data.setDebitStatementType(CommonEnum.LoanType.Loan.getValue());
                    data.setRelatedPerson(data.getCurrencyCode());
                    debtLoanData.add(data);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "getLOANData");
        } finally {
            closeDatabase();
        }
        return debtLoanData;
    }

    /**
     * Builds twelve consecutive month slots, starting at the first date getYearRange returns for
     * the fixed year argument. It runs the monthly chart query on a fresh SqliteReport without
     * transfers, with no account filter, and with isWithLend false, so keys 57 and 58 are left out
     * of income and 59 and 60 out of expense. Returns null on an exception.
     */
    public List<IncomeExpenseReport> getMonthlyTopIncome() {
        try {
            ArrayList<String> accountIds = new ArrayList<>();
            SqliteReport paremater = new SqliteReport(context);
            Date[] dateRange = CommonUtils.getYearRange(2024);

            Date startDate = dateRange[0];
            Date endDate;
            List<TimeReportEntity> lists = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {

                TimeReportEntity e = new TimeReportEntity();
                // Each slot's start is truncated to the day. addMonths gives the next slot's
                // start, and the day before it is this slot's end, so the slots tile the year
                // without gaps.
                startDate = CommonUtils.truncateToDay(startDate);
                e.startDate = startDate;
                // the next month's start carries over to the following iteration
                startDate = CommonUtils.addMonths(startDate, 1, true);
                endDate = CommonUtils.addDays(startDate, -1, true);
                e.endDate = endDate;
                Date str = CommonUtils.getStartOfMonth(e.startDate);
                e.month = CommonUtils.getMonthOfYearFromDate(str).getValue();
                e.year = CommonUtils.getYear(str);
                e.yearGroup = CommonUtils.getDateInt(e.startDate);
                lists.add(e);
            }
            // The whole year range is passed as the query window, while the slots label each row
            // with its month.
            return paremater.getIncomeExpenseReports(CommonEnum.ReportTimeOption.Month, false, accountIds, false, dateRange[0], dateRange[1], lists);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteReport getMonthTopIncome");
            return null;
        }
    }

    /**
     * Lấy về dữ liệu payeegiver report
     *
     * @param fromDate fromDate
     * @param toDate   toDate
     * @param isPayee  isPayee
     */
    public List<PayeeGiverReportEntity> getPayeeGiverReport(
            Date fromDate, Date toDate, boolean isPayee) {
        // Per payee (isPayee true: type 0 or non-positive type 3) or per giver (false: type 1 or
        // positive type 3), sums converted amounts split by head count, including shares credited
        // to WithPerson names, sorted largest first. When either date is missing there is no date
        // filter.
        ArrayList<PayeeGiverReportEntity> payeeReportEntities = new ArrayList<>();
        try {
            String strWhere = "";
            // Both dates are truncated and formatted as yyyy-MM-dd to match the strftime output,
            // so the test is by day and inclusive at both ends.
            if (fromDate != null && toDate != null) {
                String from = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(fromDate));
                String to = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(toDate));
                strWhere = " AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromdate' AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@todate' "
                        .replace("@fromdate" , from ).replace("@todate" , to);
            }

            // The head count per transaction is its WithPerson rows plus one when it has a Payee
            // (or a Giver in the other branch). The first branch credits the named payee, the
            // second each WithPerson name, and the outer query adds both per name. Example: 90
            // paid to a payee with two companions credits 30 to the payee and 30 to each
            // companion.
            String getPayeeReport = isPayee ?
                    "Select SUM(tbl.SumAmount) as SumAmount, tbl.Payee\n" +
                            "from (\n" +
                            "     SELECT  SUM(abs(B.MovementAmount * IFNULL( R.FCAmount,1))/IFNULL(WC.CountPerson , 1)) as SumAmount,  FT.Payee \n" +
                            "     FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionId = B.TransactionID  And FT.AccountID= B.AccountID)\n" +
                            "     Left join Account AC on AC.AccountID = FT.AccountID left join ExchangeRate R on R.MainCurrency = AC.CurrencyCode     \n" +
                            "     Left join (Select WP.TransactionID, Case When IFNULL(F2.Payee ,'') <> '' Then Count(WP.TransactionID) + 1 Else Count(WP.TransactionID) END as CountPerson \n" +
                            "         from WithPerson WP Left join FinanceTransaction F2 on F2.[TransactionID] = WP.[TransactionID] \n" +
                            "         Group By WP.TransactionID\n" +
                            "     \n" +
                            "     ) as WC on FT.[TransactionID] = WC.[TransactionID] \n" +
                            "       WHERE IFNULL(FT.Payee ,'') <> '' And (FT.TransactionType = 0 OR (FT.TransactionType = 3 And B.MovementAmount <=0)) and FT.ExcludeReport = 0 And AC.ExcludeReport =0 %s  \n" +
                            "      GROUP BY FT.Payee\n" +
                            "     union all \n" +
                            "    SELECT  SUM(abs(B.MovementAmount * IFNULL( R.FCAmount,1))/IFNULL(WC.CountPerson , 1)) as SumAmount, W.PersonName as Payee \n" +
                            "    FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionId = B.TransactionID  And FT.AccountID= B.AccountID)\n" +
                            "    Left join Account AC on AC.AccountID = FT.AccountID left join ExchangeRate R on R.MainCurrency = AC.CurrencyCode \n" +
                            "    inner join WithPerson W on FT.[TransactionID] = W.[TransactionID]    \n" +
                            "    Left join (Select WP.TransactionID, Case When IFNULL(F2.Payee ,'') <> '' Then Count(WP.TransactionID) + 1 Else Count(WP.TransactionID) END as CountPerson \n" +
                            "         from WithPerson WP Left join FinanceTransaction F2 on F2.[TransactionID] = WP.[TransactionID] \n" +
                            "         Group By WP.TransactionID\n" +
                            "     \n" +
                            "     ) as WC on FT.[TransactionID] = WC.[TransactionID]  \n" +
                            "     where (FT.TransactionType = 0 OR (FT.TransactionType = 3 And B.MovementAmount <=0)) \n" +
                            "    and FT.ExcludeReport = 0 And AC.ExcludeReport =0 %s  \n" +
                            "   GROUP BY W.PersonName\n" +
                            " ) as tbl\n" +
                            "Group by tbl.Payee\n" +
                            "ORDER BY SumAmount DESC " :
                    "Select SUM(tbl.SumAmount) as SumAmount, tbl.Giver\n" +
                            "from (\n" +
                            "     SELECT  SUM(abs(B.MovementAmount * IFNULL( R.FCAmount,1))/IFNULL(WC.CountPerson , 1)) as SumAmount,  FT.Giver \n" +
                            "     FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionId = B.TransactionID  And FT.AccountID= B.AccountID)\n" +
                            "     Left join Account AC on AC.AccountID = FT.AccountID left join ExchangeRate R on R.MainCurrency = AC.CurrencyCode     \n" +
                            "     Left join (Select WP.TransactionID, Case When IFNULL(F2.Giver ,'') <> '' Then Count(WP.TransactionID) + 1 Else Count(WP.TransactionID) END as CountPerson \n" +
                            "         from WithPerson WP Left join FinanceTransaction F2 on F2.[TransactionID] = WP.[TransactionID] \n" +
                            "         Group By WP.TransactionID\n" +
                            "     \n" +
                            "     ) as WC on FT.[TransactionID] = WC.[TransactionID] \n" +
                            "       WHERE IFNULL(FT.Giver ,'') <> '' AND (FT.TransactionType = 1 OR (FT.TransactionType = 3 And B.MovementAmount > 0)) and FT.ExcludeReport = 0 And AC.ExcludeReport =0 %s  \n" +
                            "      GROUP BY FT.Giver\n" +
                            "     union all \n" +
                            "    SELECT  SUM(abs(B.MovementAmount * IFNULL( R.FCAmount,1))/IFNULL(WC.CountPerson , 1)) as SumAmount, W.PersonName as Giver \n" +
                            "    FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionId = B.TransactionID  And FT.AccountID= B.AccountID)\n" +
                            "    Left join Account AC on AC.AccountID = FT.AccountID left join ExchangeRate R on R.MainCurrency = AC.CurrencyCode \n" +
                            "    inner join WithPerson W on FT.[TransactionID] = W.[TransactionID]    \n" +
                            "    Left join (Select WP.TransactionID, Case When IFNULL(F2.Giver ,'') <> '' Then Count(WP.TransactionID) + 1 Else Count(WP.TransactionID) END as CountPerson \n" +
                            "         from WithPerson WP Left join FinanceTransaction F2 on F2.[TransactionID] = WP.[TransactionID] \n" +
                            "         Group By WP.TransactionID\n" +
                            "     \n" +
                            "     ) as WC on FT.[TransactionID] = WC.[TransactionID]  \n" +
                            "     where (FT.TransactionType = 1 OR (FT.TransactionType = 3 And B.MovementAmount >0 )) \n" +
                            "     and FT.ExcludeReport = 0 And AC.ExcludeReport =0 %s  \n" +
                            "   GROUP BY W.PersonName\n" +
                            " ) as tbl\n" +
                            "Group by tbl.Giver\n" +
                            "ORDER BY SumAmount DESC ";

            // The same date clause fills both %s slots. It is a format argument, so the strftime
            // patterns inside it are copied through unchanged.
            getPayeeReport = String.format(getPayeeReport, strWhere, strWhere);
            //get data
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(getPayeeReport, null);
                double  maxValue = 0;
                while (cursor.moveToNext()) {
                    //create new entity
                    PayeeGiverReportEntity payeeReportEntity = new PayeeGiverReportEntity();
                    if (isPayee) {
                        payeeReportEntity.setPayerGiver(cursor.getString(cursor.getColumnIndex("Payee")));
                    } else {
                        payeeReportEntity.setPayerGiver(cursor.getString(cursor.getColumnIndex("Giver")));
                    }
                    double sumAmountDB = cursor.getDouble(cursor.getColumnIndex("SumAmount"));
                    payeeReportEntity.setSumAmount(sumAmountDB);
                    // Rows arrive sorted by SumAmount, descending, so the first row's sum is the
                    // maximum and is stamped on every row. Example: sums 900 and 300 both get
                    // maxAmount 900.
                    if(payeeReportEntities.size() == 0 ) maxValue = sumAmountDB;
                    payeeReportEntity.setMaxAmount(maxValue);
                    payeeReportEntity.setSearchAmount( CommonUtils.formatAmountForSearch( sumAmountDB));
                    payeeReportEntity.setViewType(PayeeReportAdapter.VIEW_TYPE_ITEM);
                    payeeReportEntities.add(payeeReportEntity);
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteReport getAllPayeeReportData");
        } finally {
            closeDatabase();
        }
        return payeeReportEntities;
    }

    /**
     * Counterpart of getLoanRelatedPersons, with dictionary keys 57 and 60 in the WHERE clause.
     * Returns null when the handle is null or no row comes back, and tags each person with the
     * currency code when one is given.
     */
    public List<DebtLoanReportEntity> getDebtRelatedPersons(String currencyCode) {
        try {
            List<DebtLoanReportEntity> debtLoanEntities = null;
            try {
                if (sqliteDatabase == null) return null;
                String query = "SELECT \n" +
                        "       [T].[RelatedPerson], \n" +
                        "       [I].[DictionaryKey] \n" +
                        "FROM   [FinanceTransaction] [T]\n" +
                        "       INNER JOIN [IncomeExpenseCategory] [I] ON [T].[IncomeExpenseCategoryID] = [I].[IncomeExpenseCategoryID]\n" +
                        "WHERE  [T].[RelatedPerson] IS NOT NULL\n" +
                        "         AND [I].[DictionaryKey] = 57\n" +
                        "         OR [I].[DictionaryKey] = 60\n" +
                        "GROUP  BY\n" +
                        "[T].[RelatedPerson]";

                //get data
                openDatabase();
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    //create new entity
                    if (debtLoanEntities == null) {
                        debtLoanEntities = new ArrayList<>();
                    }
                    DebtLoanReportEntity debtLoanReportEntity = new DebtLoanReportEntity();
                    String relatedPerson = cursor.getString(cursor.getColumnIndex("RelatedPerson"));
                    debtLoanReportEntity.setRelatedPerson(relatedPerson);
                    if (currencyCode != null)
                        debtLoanReportEntity.setCurrencyCode(currencyCode);
                    debtLoanEntities.add(debtLoanReportEntity);
                }
                cursor.close();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteReport getLoanRelatedPerson");
            }

            return debtLoanEntities;
        } finally {
            closeDatabase();
        }


    }

    /**
     * Lấy về danh sách transaction theo event
     *
     * @param startDate      startDate
     * @param endDate        endDate
     * @param selectedEvents selectedEvents
     */
    public ArrayList<FinanceTransaction> getTransactionsByEvent(Date startDate, Date endDate, String selectedEvents) {
        ArrayList<FinanceTransaction> listTransactionEvent = new ArrayList<>();
        // The range excludes both ends: rows must be after the truncated startDate and before the
        // day after endDate.
        String strWhere = String.format("and FTIEC.TransactionDate > '%s' and FTIEC.TransactionDate < '%s'",
                CommonUtils.formatDateTime(CommonUtils.truncateToDay(startDate)),
                CommonUtils.formatDateTime(CommonUtils.getNextDay(endDate)));
        try {
            //get data
            openDatabase();
            // the event name is bound as a parameter
            String getTransactionEvent = String.format("SELECT A.CurrencyCode as CurrencyCode, R.CurrencySymbol as CurrencySymbol,  IFNULL( R.FCAmount,1) as FCAmount , FTIEC.*, A.AccountName AS AccountName " +
                    "FROM (SELECT FTB.*, IEC.IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType,IEC.ImageName as categoryIconName  " +
                    "FROM (SELECT * FROM FinanceTransaction FT INNER JOIN Balance B ON FT.TransactionID = B.TransactionID) FTB " +
                    "LEFT JOIN IncomeExpenseCategory IEC ON FTB.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID) FTIEC " +
                    "INNER JOIN Account A ON FTIEC.AccountID = A.AccountID  Left join ExchangeRate R on R.MainCurrency = A.CurrencyCode " +
                    "WHERE A.ExcludeReport =0 and FTIEC.ExcludeReport = 0  And FTIEC.EventName = ? %s" +
                    " ORDER BY FTIEC.TransactionDate DESC, FTIEC.BalanceID DESC", strWhere);
            if (sqliteDatabase != null) {
                // selectedEvents is bound as the only ? value and matched exactly against
                // EventName, so a single event name is expected.
                Cursor cursor = sqliteDatabase.rawQuery(getTransactionEvent, new String[]{selectedEvents});
                while (cursor.moveToNext()) {
                    //create new entity
                    FinanceTransaction financeTransaction = createFinanceTransaction(cursor);
                    listTransactionEvent.add(financeTransaction);
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteReport getListTransactionEventByTime");
        } finally {
            closeDatabase();
        }
        return listTransactionEvent;
    }

    /**
     * get loan report
     *
     * @param currencyCode currencyCode
     */

    public List<DebtLoanReportEntity> getLoanReport(String currencyCode
                                                    ) {
        // Lists key-59 transactions with a related person, leaving out report-excluded ones. When
        // currencyCode is non-empty, the filter is written as ? and bound, and the code also
        // overrides each row's currency. Returns null when nothing matches or the handle is null.
        try {
            List<DebtLoanReportEntity> debtLoanEntities = null;
            try {
                if (sqliteDatabase != null) {
                    String query = "SELECT \n" +
                            "       [T].[RelatedPerson] AS _RelatedPerson, \n" +
                            "       [I].[DictionaryKey] AS _DictionaryKey, \n" +
                            "       [T].[TransactionDate] AS _TransactionDate, \n" +
                            "       [AC].[CurrencyCode] AS _CurrencyCode, \n" +
                            "       [T].[Amount] AS _Amount, \n" +
                            "       [B].[MovementAmount] AS _MovementAmount, \n" +
                            "       [R].[FCAmount] AS _FCAmount\n" +
                            "FROM   [FinanceTransaction] [T]\n" +
                            "       INNER JOIN [IncomeExpenseCategory] [I] ON [T].[IncomeExpenseCategoryID] = [I].[IncomeExpenseCategoryID]\n" +
                            "       LEFT JOIN [Account] [AC] ON [T].[AccountID] = [AC].[AccountID]\n" +
                            "       LEFT JOIN [ExchangeRate] [R] ON [R].[MainCurrency] = [AC].[CurrencyCode]\n" +
                            "       LEFT JOIN [Balance] [B] ON [T].[TransactionID] = [B].[TransactionID]\n" +
                            "WHERE  [T].[RelatedPerson] IS NOT NULL @whereCurrencyCode\n" +
                            "         AND [I].[DictionaryKey] = 59 \n" +
                            "         AND [T].[ExcludeReport] = 0";
                    boolean hasCurrencyCode = !CommonUtils.isNullOrEmpty(currencyCode);
                    query = query
                            .replace("@whereCurrencyCode", hasCurrencyCode ? "and AC.CurrencyCode = ?" : ""
                            );

                    //get data
                    openDatabase();
                    // The bind array is supplied only when the ? was written, keeping the argument
                    // count in step with the placeholders.
                    Cursor cursor = sqliteDatabase.rawQuery(query, hasCurrencyCode ? new String[]{currencyCode} : null);
                    while (cursor.moveToNext()) {
                        //create new entity
                        if (debtLoanEntities == null) {
                            debtLoanEntities = new ArrayList<>();
                        }
                        DebtLoanReportEntity debtLoanReportEntity = createDebtLoanEntity(currencyCode, cursor);
                        debtLoanEntities.add(debtLoanReportEntity);
                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteReport executeGetDebtReport");
            }

            return debtLoanEntities;
        } finally {
            closeDatabase();
        }


    }

    /**
     * get debt report
     *
     * @param currencyCode currencyCode
     */
    public List<DebtLoanReportEntity> getDebtReport(String currencyCode) {
        // Same as getLoanReport for dictionary key 57: the currency is bound when given, each row
        // is mapped by createDebtLoanEntity, and the result is null when nothing matches.
        try {
            List<DebtLoanReportEntity> debtLoanEntities = null;
            try {
                if (sqliteDatabase != null) {
                    String query = "SELECT \n" +
                            "       [T].[RelatedPerson] AS _RelatedPerson, \n" +
                            "       [I].[DictionaryKey] AS _DictionaryKey, \n" +
                            "       [T].[TransactionDate] AS _TransactionDate, \n" +
                            "       [AC].[CurrencyCode] AS _CurrencyCode, \n" +
                            "       [T].[Amount] AS _Amount, \n" +
                            "       [B].[MovementAmount] AS _MovementAmount, \n" +
                            "       [R].[FCAmount] AS _FCAmount\n" +
                            "FROM   [FinanceTransaction] [T]\n" +
                            "       INNER JOIN [IncomeExpenseCategory] [I] ON [T].[IncomeExpenseCategoryID] = [I].[IncomeExpenseCategoryID]\n" +
                            "       LEFT JOIN [Account] [AC] ON [T].[AccountID] = [AC].[AccountID]\n" +
                            "       LEFT JOIN [ExchangeRate] [R] ON [R].[MainCurrency] = [AC].[CurrencyCode]\n" +
                            "       LEFT JOIN [Balance] [B] ON [T].[TransactionID] = [B].[TransactionID]\n" +
                            "WHERE  [T].[RelatedPerson] IS NOT NULL @whereCurrencyCode\n" +
                            "         AND [I].[DictionaryKey] = 57 \n" +
                            "         AND [T].[ExcludeReport] = 0;";
                    boolean hasCurrencyCode = !CommonUtils.isNullOrEmpty(currencyCode);
                    query = query
                            .replace("@whereCurrencyCode", hasCurrencyCode ? "and AC.CurrencyCode = ?" : ""
                            );

                    //get data
                    openDatabase();
                    Cursor cursor = sqliteDatabase.rawQuery(query, hasCurrencyCode ? new String[]{currencyCode} : null);
                    while (cursor.moveToNext()) {
                        //create new entity
                        if (debtLoanEntities == null) {
                            debtLoanEntities = new ArrayList<>();
                        }
                        DebtLoanReportEntity debtLoanReportEntity = createDebtLoanEntity(currencyCode, cursor);
                        debtLoanEntities.add(debtLoanReportEntity);
                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteReport executeGetDebtReport");
            }

            return debtLoanEntities;
        } finally {
            closeDatabase();
        }


    }

    /**
     * Lists incoming transactions (type 1, or type 3 with a positive movement) in the param range,
     * with converted OCAmount and joined account and category data, ordered by date and then
     * BalanceID. Optional filters narrow the rows by category (own or parent) and by account.
     */
    public ArrayList<FinanceTransaction> getIncomeTransactionsByDate(TrendReportParam param) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        try {

            String startDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(param.getFromDate()));
            String endDate = CommonUtils.formatDateTime(CommonUtils.getNextDay(param.getToDate()));

            // strWhere always starts with the quote that closes the end-date literal, because the
            // query text leaves that literal open after endDate. With a category list, the
            // category test follows that quote.
            String strWhere = "'";
            if (!CommonUtils.isNullOrEmpty(param.getListCategoryID())) {
                String listCategory = CommonUtils.buildSqlInList(param.getListCategoryID());
                strWhere = String.format("' And (I.IncomeExpenseCategoryID in (%s) " +
                        "Or IncomeExpenseCategoryParentID in (%s)) ", listCategory, listCategory);
            }
            // getListAccount is cast to a raw ArrayList for buildListAccountIDToSql. An empty
            // result drops the account filter.
            String sAccountId = CommonUtils.buildListAccountIDToSql((ArrayList) param.getListAccount());
            String getTransaction = " select F.*,B.MovementAmount,abs(B.MovementAmount * IFNULL(R.FCAmount,1)) as OCAmount, B.BalanceID," +
                    "I.DictionaryKey AS DictionaryKey, I.IncomeExpenseCategoryName as IncomeExpenseCategoryName,I.ImageName as categoryIconName," +
                    " I.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName," +
                    "A.AccountCategoryID as accountCategoryID,A.CurrencyCode as CurrencyCode,R.CurrencySymbol as CurrencySymbol" +
                    "  from FinanceTransaction F iNNER join Balance  B ON F.TransactionID = B.TransactionID " +
                    " Left Join IncomeExpenseCategory I On F.IncomeExpenseCategoryID= I.IncomeExpenseCategoryID " +
                    " Left Join Account A ON F.AccountID = A.AccountID " +
                    " Left Join ExchangeRate R on R.MainCurrency = A.CurrencyCode  WHERE (F.TransactionType ==1 OR (F.TransactionType = 3 AND B.MovementAmount > 0) ) and F.ExcludeReport = 0 And A.ExcludeReport = 0  " +
                    " And F.TransactionDate >= '" + startDate + "' and F.TransactionDate < '" + endDate + strWhere +
                    (!CommonUtils.isNullOrEmpty(sAccountId) ? " And A.AccountID in ( " + sAccountId + " ) " : "") +
                    " ORDER BY F.TransactionDate , B.BalanceID ";

            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(getTransaction, null);
                while (cursor.moveToNext()) {
                    FinanceTransaction financeTransaction = createFinanceTransaction(cursor);
                    listTransaction.add(financeTransaction);
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteReport getListTransacTionByDate");
        } finally {
            closeDatabase();
        }
        return listTransaction;
    }

    /**
     * Outgoing counterpart of getIncomeTransactionsByDate: type 0, or type 3 with a strictly
     * negative movement, with the same range, filters and ordering. OCAmount is the absolute
     * converted amount.
     */
    public ArrayList<FinanceTransaction> getExpenseTransactionsByDate(TrendReportParam param) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        try {
            String startDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(param.getFromDate()));
            String endDate = CommonUtils.formatDateTime(CommonUtils.getNextDay(param.getToDate()));

            String strWhere = "'";
            if (!CommonUtils.isNullOrEmpty(param.getListCategoryID())) {
                String listCategory = CommonUtils.buildSqlInList(param.getListCategoryID());
                strWhere = String.format("' And (I.IncomeExpenseCategoryID in (%s) " +
                        "Or IncomeExpenseCategoryParentID in (%s)) ", listCategory, listCategory);
            }
            String sAccountId = CommonUtils.buildListAccountIDToSql((ArrayList) param.getListAccount());
            String getTransaction = " select F.*,B.MovementAmount,abs(B.MovementAmount * IFNULL(R.FCAmount,1)) as OCAmount, B.BalanceID," +
                    "I.DictionaryKey AS DictionaryKey, I.IncomeExpenseCategoryName as IncomeExpenseCategoryName,I.ImageName as categoryIconName," +
                    " I.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName," +
                    "A.AccountCategoryID as accountCategoryID,A.CurrencyCode as CurrencyCode,R.CurrencySymbol as CurrencySymbol" +
                    "  from FinanceTransaction F iNNER join Balance  B ON F.TransactionID = B.TransactionID " +
                    " Left Join IncomeExpenseCategory I On F.IncomeExpenseCategoryID= I.IncomeExpenseCategoryID " +
                    " Left Join Account A ON F.AccountID = A.AccountID " +
                    " Left Join ExchangeRate R on R.MainCurrency = A.CurrencyCode  WHERE (F.TransactionType =0 OR (F.TransactionType = 3 AND B.MovementAmount < 0) ) and F.ExcludeReport = 0 And A.ExcludeReport = 0  " +
                    " And F.TransactionDate >= '" + startDate + "' and F.TransactionDate < '" + endDate + strWhere +
                    (!CommonUtils.isNullOrEmpty(sAccountId) ? " And A.AccountID in ( " + sAccountId + " ) " : "") +
                    " ORDER BY F.TransactionDate , B.BalanceID ";

            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(getTransaction, null);
                while (cursor.moveToNext()) {
                    FinanceTransaction financeTransaction = createFinanceTransaction(cursor);
                    listTransaction.add(financeTransaction);
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteReport getListTransacTionByDate");
        } finally {
            closeDatabase();
        }
        return listTransaction;
    }

    /**
     * Dated variant of getDebtReport for key 57 that binds every value, including both dates.
     * Returns null when the handle is null or no row matches.
     */
    public List<DebtLoanReportEntity> getDebtReportByDate(String currencyCode, String startDate, String endDate) {
        try {
            List<DebtLoanReportEntity> debtLoanEntities = null;
            try {
                if (sqliteDatabase != null) {
                    String query = "SELECT \n" +
                            "       [T].[RelatedPerson] AS _RelatedPerson, \n" +
                            "       [I].[DictionaryKey] AS _DictionaryKey, \n" +
                            "       [T].[TransactionDate] AS _TransactionDate, \n" +
                            "       [AC].[CurrencyCode] AS _CurrencyCode, \n" +
                            "       [T].[Amount] AS _Amount, \n" +
                            "       [B].[MovementAmount] AS _MovementAmount, \n" +
                            "       [R].[FCAmount] AS _FCAmount\n" +
                            "FROM   [FinanceTransaction] [T]\n" +
                            "       INNER JOIN [IncomeExpenseCategory] [I] ON [T].[IncomeExpenseCategoryID] = [I].[IncomeExpenseCategoryID]\n" +
                            "       LEFT JOIN [Account] [AC] ON [T].[AccountID] = [AC].[AccountID]\n" +
                            "       LEFT JOIN [ExchangeRate] [R] ON [R].[MainCurrency] = [AC].[CurrencyCode]\n" +
                            "       LEFT JOIN [Balance] [B] ON [T].[TransactionID] = [B].[TransactionID]\n" +
                            "WHERE  [T].[RelatedPerson] IS NOT NULL @whereCurrencyCode\n" +
                            "         AND ([I].[DictionaryKey] = 57)\n" +
                            " AND strftime('%Y-%m-%d',T.TransactionDate) >= ?\n" +
                            " AND strftime('%Y-%m-%d',T.TransactionDate) <= ?;";
                    boolean hasCurrencyCode = !CommonUtils.isNullOrEmpty(currencyCode);
                    query = query
                            .replace("@whereCurrencyCode", hasCurrencyCode ? "and AC.CurrencyCode = ?" : ""
                            );
                    // The argument order follows the order of ? in the text: the currency test
                    // comes before the two date tests, so the code goes first when present.
                    String[] args = hasCurrencyCode
                            ? new String[]{currencyCode, startDate, endDate}
                            : new String[]{startDate, endDate};

                    //get data
                    openDatabase();
                    Cursor cursor = sqliteDatabase.rawQuery(query, args);
                    while (cursor.moveToNext()) {
                        //create new entity
                        if (debtLoanEntities == null) {
                            debtLoanEntities = new ArrayList<>();
                        }
                        DebtLoanReportEntity debtLoanReportEntity = createDebtLoanEntity(currencyCode, cursor);
                        debtLoanEntities.add(debtLoanReportEntity);
                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteReport executeGetDebtReport");
            }

            return debtLoanEntities;
        } finally {
            closeDatabase();
        }
    }
}
