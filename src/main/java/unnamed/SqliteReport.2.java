package unnamed;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.TimeReportEntity;
import com.cyretro.finance.model.TrendReportParam;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SqliteReport extends FinanceDatabaseHelper{
    public IncomeExpenseReport getCurrentIncomeExpenseReport(String listAccountID, boolean isIncludeTransfer, boolean isWithLend) {
        IncomeExpenseReport currentIncomeReport = null;
        try {
            boolean isFilterByAccountID = !CommonUtils.isNullOrEmpty(listAccountID);
            // The account ID list is pasted into the IN clause as given, so the caller must pass
            // it already formatted as SQL values.
            String  condAccountID = isFilterByAccountID ?
                    String.format(" And AC.AccountID in ( %s ) ",listAccountID)
                    :"";

            String sumIncome;
            String sumExpense;
            if (isWithLend){
                // With lend included, type 1 counts as income and type 3 counts as income only
                // when its movement is positive; each amount is made positive with abs and scaled
                // by the account currency's FCAmount, or by 1 when no rate row matches.
                sumIncome = "iFNULL(SUM(Case when (F.TransactionType = 1 OR (F.TransactionType = 3 AND B.MovementAmount > 0)) " +
                        "Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end),0) IncomeAmount ";
                sumExpense = " iFNULL(SUM(Case when (F.TransactionType = 0 OR (F.TransactionType = 3 AND B.MovementAmount <= 0)) " +
                        "Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end ),0) ExpenseAmount ";
            }
            else{
                // Without lend, the same sums also drop categories whose DictionaryKey is 57 or 58
                // for income and 59 or 60 for expense; a missing category reads as key 0, so it is
                // still counted.
                sumIncome = "iFNULL(SUM(Case when (F.TransactionType = 1 OR (F.TransactionType = 3 AND B.MovementAmount > 0)) " +
                        "AND IFNULL(I.DictionaryKey,0) not in (57,58) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end),0) IncomeAmount ";
                sumExpense = "iFNULL(SUM(Case when (F.TransactionType = 0 OR (F.TransactionType = 3 AND B.MovementAmount <= 0)) " +
                        "ANd IFNULL(I.DictionaryKey,0) not in (59,60) Then abs(B.MovementAmount)*IFNULL( R.FCAmount,1) Else 0 end ),0) ExpenseAmount ";
            }

            Date date = Calendar.getInstance().getTime();
            // Both bounds come from the same instant, so the window is the week that contains now;
            // dates are compared as 'YYYY-MM-DD' strings, which order the same way as the dates.
            String current_week_start =  CommonUtils.formatDateYMD(CommonUtils.getDatesOfWeek(date)[0]);
            String current_week_end =  CommonUtils.formatDateYMD(CommonUtils.getDatesOfWeek(date)[1]);

            // With transfers included, the non-transfer select and the transfer select each emit
            // one row with GroupType 1, and the outer query sums them into a single row; the two
            // branches split TransactionType 2 from the rest so no balance line is counted twice.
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

            // replaceAll treats its first argument as a regex and the second as a replacement
            // pattern; the '@' tokens hold no special characters, but a '$' or '\' in a
            // substituted value would be read as a group reference or escape.
            query = query.replaceAll("@sumIncome",sumIncome);
            query = query.replaceAll("@sumExpense",sumExpense);
            query = query.replaceAll("@startweek",current_week_start);
            query = query.replaceAll("@endweek",current_week_end);
            query = query.replaceAll("@whereAccountID",condAccountID);
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                if (cursor.moveToNext()) {
                    currentIncomeReport = createIncomeExpenseReport(cursor);
                }
                // An empty result still yields a report object, so after a successful query the
                // caller gets zero totals rather than null; null is returned only when the
                // database is unavailable or the query throws.
                if (currentIncomeReport == null) {
                    currentIncomeReport = new IncomeExpenseReport();
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteReport getDataForCurrentIncomeExpenseReport");
        }
        finally {
            // The database is closed on every path, including after an exception.
            closeDatabase();
        }
        return currentIncomeReport;
    }

    public List<IncomeExpenseReport> getIncomeExpenseReports(CommonEnum.ReportTimeType reportPeriod,
                                                              boolean isIncludeTransfer,
                                                              List<String> listAccountID,
                                                              boolean isWithLend,
                                                              Date fromDate, Date toDate, List<TimeReportEntity> listTime) {
        List<IncomeExpenseReport> lsIncomeExpenseReports = new ArrayList<>();
        // With transfers included the summary query is used; its transfer columns are folded into
        // income and expense below.
        String sqlQuery = isIncludeTransfer? buildIncomeExpenseSummaryQuery(reportPeriod, listAccountID, isWithLend, fromDate,toDate,listTime ) :
                buildIncomeExpenseQuery(reportPeriod, listAccountID, isWithLend, fromDate, toDate, listTime);
        double maxValue = 0;
        // This method neither opens nor closes the database, so it relies on the caller's
        // connection still being open.
        SQLiteDatabase db = sqliteDatabase;
        if (db == null)
            return lsIncomeExpenseReports;
       
        Cursor cursor = db.rawQuery(sqlQuery, null);
        while (cursor.moveToNext()) {
            IncomeExpenseReport item = createIncomeExpenseReport(cursor);
            // Transfer amounts are added into expense and income before the zero check, so a
            // period that has only transfers is still kept.
            item.setExpenseAmount(item.getExpenseAmount()+item.getTranferExpenseAmount());
            item.setIncomeAmount(item.getIncomeAmount()+ item.getTranferIncomeAmount());
            // Periods where both totals are zero are skipped and do not affect maxValue.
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
        // Every kept row gets the same maxAmount, which is the largest income or expense over all
        // rows, so they can be scaled against one peak; if every row was skipped, nothing is set.
        for (IncomeExpenseReport item : lsIncomeExpenseReports
                ) {
            item.setMaxAmount(maxValue);
        }
        return lsIncomeExpenseReports;
    }

    public ArrayList<AnalysisExpenseReportEntity> getTrendReports(TrendReportParam param) {
        ArrayList<AnalysisExpenseReportEntity> lstIncomeReportEntity = new ArrayList<AnalysisExpenseReportEntity>();
        List<TimeReportEntity> listDateRange = new ArrayList<>();
        Date startDate = CommonUtils.truncateToDay(param.getFromDate());
        // This builds one bucket per month from fromDate. For example, with fromDate Jan 15, the
        // buckets run Jan 15–Feb 14, then Feb 15–Mar 14, and so on. The do-while always makes at
        // least one bucket, even when toDate is not after fromDate.
        do {
            TimeReportEntity timeReportEntity = new TimeReportEntity();
            timeReportEntity.startDate = startDate;
            startDate = CommonUtils.addMonths(startDate, 1,true);
            timeReportEntity.endDate = CommonUtils.addDays(startDate, -1,true);

            Date startDateNewTime = CommonUtils.getStartOfMonth(timeReportEntity.startDate);
            timeReportEntity.month = CommonUtils.getMonthOfYearFromDate(startDateNewTime).getValue();
            timeReportEntity.year = CommonUtils.getYear(startDateNewTime);
            // yearGroup takes the date integer of the bucket's own start day, while month and year
            // come from the calendar month that contains that start.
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
                // Each bucket is half-open, from start to the day after its end, so a time late on
                // the last day still falls inside; adjacent buckets meet without overlapping.
                String end = CommonUtils.formatDateTime(CommonUtils.getNextDay(item.endDate));
                sbTimeMonth.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", start, end, item.month));
                sbTimeYear.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", start, end, item.year));
                sbTimeYearGroup.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", start, end, item.yearGroup));
            }
        }
        // If no bucket matches a row it gets 0; when the CASE text is empty the column becomes the
        // constant 0.
        StringBuilder mPeriodClause = !CommonUtils.isNullOrEmpty(sbTimeMonth.toString()) ? new StringBuilder("(Case " + sbTimeMonth + " Else 0 End) as Month ") : new StringBuilder("0 as Month");
        StringBuilder yPeriodClause = !CommonUtils.isNullOrEmpty(sbTimeYear.toString()) ? new StringBuilder("(Case " + sbTimeYear + " Else 0 End ) as Year ") : new StringBuilder("0 as Year");
        StringBuilder yPeriodGroupClause = !CommonUtils.isNullOrEmpty(sbTimeYearGroup.toString()) ? new StringBuilder("(Case " + sbTimeYearGroup + " Else 0 End ) as YearGroup ") : new StringBuilder("0 as YearGroup");


        String strGroupBy;
        String strOrderBy;
        if (param.getAvgByType() == CommonEnum.ReportPeriod.Month) {
            strGroupBy = "GROUP BY  Month,Year ";
            strOrderBy = "ORDER BY Year DESC, Month DESC ";
        } else {
            strGroupBy = "GROUP BY YearGroup ";
            strOrderBy = "ORDER BY YearGroup DESC ";
        }
        // Only positive movements are summed. A balance row with no transaction type still passes
        // the type check, but the later TransactionID IS NOT NULL check drops it.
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


        // Plain replace swaps every occurrence, so #ListCategoryID is filled at both of its
        // places.
        if (!CommonUtils.isNullOrEmpty(param.getListCategoryID())) {
            sql = sql.replace("@IsMultiCategory", "1");
            sql = sql.replace("#ListCategoryID", String.format("(%s)", CommonUtils.buildSqlInList(param.getListCategoryID())));
        } else {
            sql = sql.replace("@IsMultiCategory", "0");
            sql = sql.replace("#ListCategoryID", "( '' )");
        }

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
        String rangeFrom = CommonUtils.formatDateTime(CommonUtils.truncateToDay(param.getFromDate()));
        // The upper bound is the day after toDate and is excluded, so the whole of toDate is
        // covered.
        String rangeTo = CommonUtils.formatDateTime(CommonUtils.getNextDay(param.getToDate()));
        sql = sql.replace("@FromDate", String.format(" '%s' ", rangeFrom));
        sql = sql.replace("@ToDate", String.format(" '%s' ", rangeTo));
        SQLiteDatabase db = sqliteDatabase;
        if (db == null)
            return lstIncomeReportEntity;
      
        Cursor cursor = db.rawQuery(sql, null);
        double maxValue = 0;
        while (cursor.moveToNext()) {
            AnalysisExpenseReportEntity item = toIncomeAnalysis(cursor);
            if (item.incomeAmount > maxValue) {
                maxValue = item.incomeAmount;
            }
            lstIncomeReportEntity.add(item);
        }
        cursor.close();
        for (AnalysisExpenseReportEntity item : lstIncomeReportEntity
        ) {
            // maxAmount is the largest income among all rows, and is 0 when there are none.
            item.maxAmount = maxValue;
        }

        return lstIncomeReportEntity;
    }


    /**
     * This builds the per-period income and expense query over the periods in listTime; a report
     * type other than Month, Quarter or Year gives no GROUP BY, which collapses the result into a
     * single aggregate row.
     */
    public final String buildIncomeExpenseQuery(CommonEnum.ReportTimeType reportPeriod,
                                                    List<String> listAccountID,
                                                    boolean isWithLend,
                                                    Date fromDate,
                                                    Date toDate,
                                                    List<TimeReportEntity> listTime) {
        StringBuilder sbTimeMonth = new StringBuilder();
        StringBuilder sbTimeYear = new StringBuilder();
        StringBuilder sbTimeYearGroup = new StringBuilder();
        StringBuilder sbTimeQuarter = new StringBuilder();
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
        StringBuilder mPeriodClause = !CommonUtils.isNullOrEmpty(sbTimeMonth.toString()) ? new StringBuilder("(Case " + sbTimeMonth + " Else 0 End) as Month ") :new StringBuilder("0 as Month") ;
        // The fallback alias is spelled "Quater", so a Quarter grouping only resolves when
        // listTime is non-empty.
        StringBuilder qPeriodClause = !CommonUtils.isNullOrEmpty(sbTimeQuarter.toString()) ? new StringBuilder("(Case " + sbTimeQuarter + " Else 0 End ) as Quarter ") :new StringBuilder("0 as Quater") ;
        StringBuilder yPeriodClause = !CommonUtils.isNullOrEmpty(sbTimeYear.toString()) ? new StringBuilder("(Case " + sbTimeYear + " Else 0 End ) as Year ") :new StringBuilder("0 as Year") ;
        StringBuilder yPeriodGroupClause = !CommonUtils.isNullOrEmpty(sbTimeYearGroup.toString()) ? new StringBuilder("(Case " + sbTimeYearGroup + " Else 0 End) as YearGroup ") :new StringBuilder("0 as YearGroup") ;


        String strGroupBy = "";
        String strOrderBy = "";
        if (reportPeriod == CommonEnum.ReportTimeType.Month){
            strGroupBy = " GROUP BY Year, Month  ";
            strOrderBy = " ORDER BY Year DESC, Month DESC ";
        }
        else if (reportPeriod == CommonEnum.ReportTimeType.Quarter){
            // Quarter groups only by its quarter number, so the same quarter in different years
            // lands in one row if the ranges span years.
            strGroupBy = " GROUP BY Quarter  ";
            strOrderBy = " ORDER BY Quarter DESC ";
        }
        else if (reportPeriod == CommonEnum.ReportTimeType.Year){
            strGroupBy = " GROUP BY YearGroup  ";
            strOrderBy = " ORDER BY YearGroup DESC ";
        }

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
        if (isWithLend){
            sql = sql.replace("@IsWithLend", "1");
        }else {
            sql = sql.replace("@IsWithLend", "0");
        }
        if (!listAccountID.isEmpty()) {
            sql = sql.replace("@IsMultiAccount", "1");
            sql = sql.replace("#ListAccountID",String.format("(%s)",CommonUtils.buildAccountIdSql(listAccountID)));
        } else
            {
            sql = sql.replace("@IsMultiAccount", "0");
            sql = sql.replace("#ListAccountID",   "( '' )");
        }
        sql = sql.replace("@FromDate",String.format(" '%s' ",CommonUtils.formatDateTime(fromDate)));
        // toDate is moved to the next day for an exclusive bound, while fromDate is used as given,
        // without truncating it to the start of the day.
        sql = sql.replace("@ToDate",String.format(" '%s' ",CommonUtils.formatDateTime(CommonUtils.getNextDay(toDate))));
        return sql;
    }

}
