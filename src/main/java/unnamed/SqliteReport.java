package unnamed;

import android.content.Context;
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

/**
 * Report queries over the finance database. Each public query opens the database and closes it in
 * a finally block. The exception is getCategoryMax, which opens the database but never closes it.
 */
public class SqliteReport extends FinanceDatabaseHelper {
    public Context mContext;
    public Locale vnLocale = new Locale("en", "US");

    public SqliteReport(Context context) {
        super(context);
        this.mContext = context;
    }

    // lay currencycode de cap nhat so tien du
    public ArrayList<DebtLoanReportEntity> getListCurrencyCodeByAccountCategoryAssets() {
        ArrayList<DebtLoanReportEntity> listCurrencyCode = new ArrayList<>();
        try {
            openDatabase();
            if (sqliteDatabase != null) {

                String query = "";
                // The inner ORDER BY decides which Balance row survives the GROUP BY AccountID for
                // each account. The two branches use opposite orderings: ascending below Android
                // R, descending from R on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // Finalized accounts of category 5 add 0 to SumClosingAmount. A missing
                    // ExchangeRate row gives FCAmount 1, so the amount is taken as is.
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
        return listCurrencyCode;
    }


    /**
     * Maps only the columns the cursor actually has, so one mapper serves queries with different
     * column sets. Absent columns keep the entity's defaults.
     */
    public AnalysisExpenseReportEntity toExpenseAnalysis(Cursor cursor) {

        AnalysisExpenseReportEntity item = new AnalysisExpenseReportEntity();
        if (cursor.getColumnIndex("ExpenseAmount") >= 0)
            item.expenseAmount = cursor.getDouble(cursor.getColumnIndex("ExpenseAmount"));
        if (cursor.getColumnIndex("Year") >= 0) {
            // Year and Month are read as text and parsed, which fits strftime output. A null or
            // non-numeric value throws NumberFormatException.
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
     * Income counterpart of toExpenseAnalysis. It follows the same optional-column rules and fills
     * incomeAmount instead of expenseAmount.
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
     * Returns null rather than an empty list when no rows are found. The given currencyCode is
     * copied onto every row when it is non-null.
     */
    public List<DebtLoanReportEntity> getLoanRelatedPersons(String currencyCode) {
        List<DebtLoanReportEntity> listRelatedPerson = null;
        try {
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
                // The list is created only on the first row, so callers must handle a null result.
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
     * ORDER BY b asc with LIMIT 1 picks the single transaction with the smallest Amount among
     * type-1 categories outside dictionary keys 57 to 60. It returns null only when there is no
     * database. When no row matches, it returns an empty entity.
     */
    public IncomeExpenseCategory getCategoryMax() {
        IncomeExpenseCategory max = new IncomeExpenseCategory();
        try {
            openDatabase();
            if (sqliteDatabase == null) {
                return null;
            }
            String query =
                    "select a.IncomeExpenseCategoryName, (a.Amount) as b \n" +
                            "from (FinanceTransaction inner join IncomeExpenseCategory on FinanceTransaction.IncomeExpenseCategoryID = IncomeExpenseCategory.IncomeExpenseCategoryID)  as a\n" +
                            "where a.IncomeExpenseCategoryType == 1 \n" +
                            "AND IFNULL(IncomeExpenseCategory.DictionaryKey,0) not in (57,58,59,60) \n" +
                            "ORDER BY b asc\n" +
                            "LIMIT 1";
            Cursor cursor = sqliteDatabase.rawQuery(query, null);
            if (cursor.moveToNext()) {
                // Columns are read by position: 0 is the category name and 1 is the amount alias
                // b.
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
     * Sums, per currency, the net balance movement of each related person. Only transactions with
     * key 57, or key 60 preceded by a key-57 transaction for the same person and currency, are
     * counted. Only persons whose net sum is above 0 are kept. Example: movements of +100 and -30
     * for one person add 70, while a net of -20 is dropped. The result is null when there are no
     * rows.
     */
    public List<DebtLoanReportEntity> getDebtData() {
        List<DebtLoanReportEntity> list = null;
        try {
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
     * fromDate and toDate must be in yyyy-MM-dd form. They are compared as text against strftime
     * output, so both ends are inclusive.
     */
    public IncomeExpenseReport getCurrentIncomeExpenseReport(String accountIDList, boolean isIncludeReportTransfer, boolean isIgnoreIncomeExpenseCategoryOfDebtLoan, String fromDate, String toDate) {
        IncomeExpenseReport item = new IncomeExpenseReport();
        try {
            String query = "";
            // accountIDList is inserted into SQL verbatim, so it must be a comma-separated list of
            // IDs such as "1,2,3". An empty or null list means all accounts.
            String whereAccountID = !CommonUtils.isNullOrEmpty(accountIDList) ? String.format(" And AC.AccountID in ( %s ) ", accountIDList) : "";
            String sumIncomeQuery = "";
            String sumExpenseQuery = "";
            // When the flag is false, income from keys 57 and 58 and expense from keys 59 and 60
            // are left out. Type-3 transactions count as income when their movement is positive
            // and as expense otherwise. All amounts are converted through FCAmount, which defaults
            // to 1.
            if (isIgnoreIncomeExpenseCategoryOfDebtLoan) {
                sumIncomeQuery = "iFNULL(SUM(Case when (F.TransactionType = 1 OR (F.TransactionType = 3 AND B.MovementAmount > 0)) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end),0) IncomeAmount ";
                sumExpenseQuery = " iFNULL(SUM(Case when (F.TransactionType = 0 OR (F.TransactionType = 3 AND B.MovementAmount <= 0)) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end ),0) ExpenseAmount ";
            } else {
                sumIncomeQuery = "iFNULL(SUM(Case when (F.TransactionType = 1 OR (F.TransactionType = 3 AND B.MovementAmount > 0)) AND IFNULL(I.DictionaryKey,0) not in (57,58) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end),0) IncomeAmount ";
                sumExpenseQuery = "iFNULL(SUM(Case when (F.TransactionType = 0 OR (F.TransactionType = 3 AND B.MovementAmount <= 0)) ANd IFNULL(I.DictionaryKey,0) not in (59,60) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end ),0) ExpenseAmount ";
            }

            // Transfers (type 2) are summed separately into TransferIncome and TransferExpense.
            // The UNION ALL sets them side by side with the non-transfer rows, and the outer query
            // merges both into one row per ItemDate.
            if (isIncludeReportTransfer) {
                query = "SELECT SUM(IncomeAmount) IncomeAmount, SUM(ExpenseAmount) ExpenseAmount,SUM(TransferIncome) TransferIncome,SUM(TransferExpense) TransferExpense, ItemDate   FROM( @queryNonTransfer  UNION ALL  SELECT 0 as IncomeAmount, 0 as ExpenseAmount,  iFNULL(SUM(Case when B.MovementAmount > 0 Then abs(B.MovementAmount) * IFNULL(R.FCAmount, 1) Else 0 end), 0) TransferIncome,  iFNULL(SUM(Case when B.MovementAmount <= 0 Then abs(B.MovementAmount) * IFNULL(R.FCAmount, 1) Else 0 end), 0) TransferExpense,  strftime('%Y-%m-%d',F.TransactionDate) as ItemDate   FROM Balance B Left join Account AC on B.AccountID = AC.AccountID Left join ExchangeRate R on AC.CurrencyCode = R.MainCurrency  LEFT JOIN FinanceTransaction F ON F.TransactionID = B.TransactionID  WHERE F.TransactionType = 2 and F.ExcludeReport = 0 And AC.ExcludeReport = 0 AND F.TransactionID IS NOT NULL  AND strftime ('%Y-%m-%d', F.TransactionDate)>='@startyear'  AND strftime ('%Y-%m-%d', F.TransactionDate)<='@endyear'  @whereAccountID Group by ItemDate ) Group by ItemDate ";
                // @queryNonTransfer is replaced first because its text still holds the @sumIncome,
                // @sumExpense, @startyear, @endyear and @whereAccountID placeholders that the
                // later replacements fill.
                query = query.replaceAll("@queryNonTransfer", "SELECT @sumIncome , @sumExpense , 0 as TransferIncome, 0 as TransferExpense, strftime('%Y-%m-%d',F.TransactionDate) as ItemDate  FROM Balance B INNER JOIN FinanceTransaction F ON (B.TransactionID = F.TransactionID And  F.AccountID = B.AccountID)  Left join Account AC on AC.AccountID = F.AccountID Left join ExchangeRate R on R.MainCurrency=Ac.CurrencyCode  LEFT join  IncomeExpenseCategory  I ON F.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID   WHERE  F.TransactionType <> 2 and F.ExcludeReport = 0 And AC.ExcludeReport = 0  AND strftime('%Y-%m-%d',F.TransactionDate) >= '@startyear'  AND strftime('%Y-%m-%d',F.TransactionDate) <= '@endyear'  @whereAccountID Group by ItemDate ");
            } else {
                query = "SELECT @sumIncome , @sumExpense , 0 as TransferIncome, 0 as TransferExpense, strftime('%Y-%m-%d',F.TransactionDate) as ItemDate  FROM Balance B INNER JOIN FinanceTransaction F ON (B.TransactionID = F.TransactionID And  F.AccountID = B.AccountID)  Left join Account AC on AC.AccountID = F.AccountID Left join ExchangeRate R on R.MainCurrency=Ac.CurrencyCode  LEFT join  IncomeExpenseCategory  I ON F.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID   WHERE  F.TransactionType <> 2 and F.ExcludeReport = 0 And AC.ExcludeReport = 0  AND strftime('%Y-%m-%d',F.TransactionDate) >= '@startyear'  AND strftime('%Y-%m-%d',F.TransactionDate) <= '@endyear'  @whereAccountID Group by ItemDate ";
            }
            // replaceAll treats the replacement text as a regex replacement. Substituted values
            // must not contain '$' or '\'.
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
                // Per-day rows are folded into one report. A null result falls back to an empty
                // report.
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
     * Builds period reports for the current calendar year from per-day rows, then appends the
     * current report. The result is empty, never null, on failure.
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

            // date[0] and date[1] are the start and end of the year that contains today. They are
            // formatted as yyyy-MM-dd to match the text comparison in the query.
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

                // Period reports come first in the result and the current report is appended last.
                listIncomeExpenseReportResult.addAll(buildPeriodReports(listIncomeExpenseReport));

                // current report
                itemCurrentIncomeExpenseReport = buildCurrentIncomeExpenseReport(accountIDList, isIncludeReportTransfer, isIgnoreIncomeExpenseCategoryOfDebtLoan);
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
}
