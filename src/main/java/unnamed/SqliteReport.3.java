package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.IncomeExpenseReportDetail;
import com.cyretro.finance.model.IncomeExpenseReportDetailGroup;
import com.cyretro.finance.model.TimeReportEntity;
import com.cyretro.finance.model.TrendReportParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SqliteReport extends FinanceDatabaseHelper {
    
        public Context context;

public ArrayList<AnalysisExpenseReportEntity> loadExpenseTrendReport(TrendReportParam para) {
		ArrayList<AnalysisExpenseReportEntity> listExpense = new ArrayList<>();
		List<TimeReportEntity> listTime=new ArrayList<>();
		if(para.getFromDate()==null||para.getToDate()==null)return listExpense;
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

		StringBuilder sbConditionMonth = new StringBuilder(), sbConditionYear = new StringBuilder(), sbConditionYearDate = new StringBuilder();
		if (!listTime.isEmpty()) {
			Locale locale = Locale.getDefault();
			for (TimeReportEntity obj : listTime) {
				String dateFromStr = CommonUtils.formatDateTime(obj.startDate);
				String dateToStr = CommonUtils.formatDateTime(CommonUtils.getNextDay(obj.endDate));
				// Each slot becomes one half-open WHEN branch, from start up to but not including
				// the day after endDate. Rows that fall in no slot get 0 through the ELSE. The
				// Locale is passed so %d is formatted under the default locale.
				sbConditionMonth.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", dateFromStr, dateToStr, obj.month));
				sbConditionYear.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", dateFromStr, dateToStr, obj.year));
				sbConditionYearDate.append(String.format(locale, " When B.TransactionDate >= '%s' And B.TransactionDate < '%s' then %d ", dateFromStr, dateToStr, obj.yearGroup));
			}
		}
		StringBuilder sbColumnMonth = CommonUtils.isNullOrEmpty(sbConditionMonth.toString()) ? new StringBuilder("0 as Month") : new StringBuilder("(Case " + sbConditionMonth + " Else 0 End) as Month ");
		StringBuilder sbColumnYear = CommonUtils.isNullOrEmpty(sbConditionYear.toString()) ? new StringBuilder("0 as Year") : new StringBuilder("(Case " + sbConditionYear + " Else 0 End ) as Year ");
		StringBuilder sbColumnYearDate = CommonUtils.isNullOrEmpty(sbConditionYearDate.toString()) ? new StringBuilder("0 as YearGroup") : new StringBuilder("(Case " + sbConditionYearDate + " Else 0 End ) as YearGroup ");

		String GROUP_BY, ORDER_BY;
		// Grouping by Month and Year combines the two columns, so slots never mix across years.
		// The other mode groups on YearGroup, which is the slot's start date taken as an int.
		if (para.getAvgByType() == CommonEnum.ReportPeriod.Month) {
			GROUP_BY = "GROUP BY  Month,Year ";
			ORDER_BY = "ORDER BY Year DESC, Month DESC ";
		} else {
			GROUP_BY = "GROUP BY YearGroup ";
			ORDER_BY = "ORDER BY YearGroup DESC ";
		}
		StringBuilder sbQueryBuilder = new StringBuilder();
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
			String listCategoryID=String.format("(%s)",CommonUtils.buildSqlInList(para.getListCategoryID()));
			queryExpense = queryExpense.replace("@IsMultiCategory", "1").replace("#ListCategoryID", listCategoryID);
		} else queryExpense = queryExpense.replace("@IsMultiCategory", "0").replace("#ListCategoryID", "( '' )");

		if (!para.getListAccount().isEmpty()) {
			queryExpense = queryExpense.replace("@IsMultiAccount", "1");
			List<String> listAccountId = new ArrayList<>();
			for (Account accountItem : para.getListAccount()) {
				listAccountId.add(accountItem.getAccountID());
			}
			queryExpense = queryExpense.replace("#ListAccountID", String.format("(%s)",CommonUtils.buildAccountIdSql(listAccountId)));
		} else queryExpense = queryExpense.replace("@IsMultiAccount", "0").replace("#ListAccountID", "( '' )");

		String fromDateStr = CommonUtils.formatDateTime(CommonUtils.truncateToDay(para.getFromDate()));
		// The upper bound is the day after toDate and is compared with <, so the whole of toDate
		// is included whatever its time of day.
		String toDateStr = CommonUtils.formatDateTime(CommonUtils.getNextDay(para.getToDate()));
		queryExpense = queryExpense.replace("@FromDate", String.format(" '%s' ", fromDateStr))
				.replace("@ToDate", String.format(" '%s' ", toDateStr));

		// A missing database handle gives an empty list, not an exception. This method neither
		// opens nor closes the database itself.
		if(sqliteDatabase==null)return listExpense;
		Cursor cursor = sqliteDatabase.rawQuery(queryExpense, null);
		double maxAmount = 0;

		while (cursor.moveToNext()) {
			AnalysisExpenseReportEntity objItem = toExpenseAnalysis(cursor);
			if (objItem.expenseAmount > maxAmount) maxAmount = objItem.expenseAmount;
			listExpense.add(objItem);
		}

		cursor.close();

		// Every row carries the largest period total, with 0 if there are no rows, so callers can
		// scale values against it.
		for (AnalysisExpenseReportEntity item : listExpense) {
			item.maxAmount = maxAmount;
		}

		return listExpense;
	}

    /**
     * This method returns SQL text only and runs nothing. time chooses the grouping, and any other
     * value leaves GROUP BY and ORDER BY empty, so the whole range collapses into one row.
     * listTime supplies the buckets, and an empty list makes every period column 0.
     */
    public final String buildIncomeExpenseSummaryQuery(CommonEnum.ReportTimeUnit time, List<String> listAccountId, boolean isWithLend, Date fromDate, Date toDate, List<TimeReportEntity> listTime){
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

		String GROUP_BY = "", ORDER_BY = "";
		if (time == CommonEnum.ReportTimeUnit.Month) {
			GROUP_BY = " GROUP BY Year, Month  ";
			ORDER_BY = " ORDER BY Year DESC, Month DESC ";
		} else if (time == CommonEnum.ReportTimeUnit.Quarter) {
			GROUP_BY = " GROUP BY Quarter  ";
			ORDER_BY = " ORDER BY Quarter DESC ";
		} else if (time == CommonEnum.ReportTimeUnit.Year) {
			GROUP_BY = " GROUP BY YearGroup  ";
			ORDER_BY = " ORDER BY YearGroup DESC ";
		}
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

		if (isWithLend) queryReportMonthTotal = queryReportMonthTotal.replace("@IsWithLend", "1");
		else queryReportMonthTotal = queryReportMonthTotal.replace("@IsWithLend", "0");
		if (!listAccountId.isEmpty())
			queryReportMonthTotal = queryReportMonthTotal.replace("@IsMultiAccount", "1").replace("#ListAccountID", String.format("(%s)",CommonUtils.buildAccountIdSql(listAccountId)));
		else
			queryReportMonthTotal = queryReportMonthTotal.replace("@IsMultiAccount", "0").replace("#ListAccountID", "( '' )");

		// fromDate is used as given and is not truncated to the start of the day, while toDate is
		// made exclusive by moving to the next day.
		String fromDateStr = CommonUtils.formatDateTime(fromDate);
		String toDateStr = CommonUtils.formatDateTime(CommonUtils.getNextDay(toDate));
		queryReportMonthTotal = queryReportMonthTotal.replace("@FromDate", String.format(" '%s' ", fromDateStr))
				.replace("@ToDate", String.format(" '%s' ", toDateStr));
		return queryReportMonthTotal;
	}

    public List<IncomeExpenseReportDetailGroup> getIncomeExpenseReportDetailGroups(Date fromDate, Date toDate, String listAccountId, boolean isWithLend, boolean isWithTransfer) {
		List<IncomeExpenseReportDetailGroup> listResult = new ArrayList<>();
		try {
			String whereWithAccountId = "", whereWithTransferAccountID = "", qWhereVAY_NO = "";
			String fromDateStr = CommonUtils.formatDateYMD(fromDate);
			String toDateStr = CommonUtils.formatDateYMD(toDate);
			if (!CommonUtils.isNullOrEmpty(listAccountId)) {
				whereWithAccountId = " And AC.AccountID in (" + listAccountId + ") ";
				whereWithTransferAccountID = " And B.AccountID in (" + listAccountId + ") ";
			}
			if (!isWithLend) qWhereVAY_NO = " AND IFNULL(IEC.DictionaryKey,0) not in (57,58,59,60) ";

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
			// The transfer branch multiplies incoming legs by the destination account's rate and
			// outgoing legs by the source account's rate. It joins Balance on TransactionID alone,
			// so both legs of a transfer are summed, and each is split into GroupType 2 or 3 by
			// the sign of its movement.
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
			// Placeholders are filled by plain text replacement, so @queryTransfer must be
			// replaced before @whereTransferAccountID, @fromDate and @toDate, because the transfer
			// block carries those same tokens. The two dates are spliced in as yyyy-MM-dd strings
			// and the bounds are inclusive on both ends, unlike the half-open ranges used by the
			// other two methods.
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
					if (obj.getGroupType() == CommonEnum.IncomeExpenseGroupType.TRANSFER_EXPENSE.getValue()) {
						obj.setIncomeExpenseParentName(context.getResources().getString(R.string.chuyentienden));
					} else if (obj.getGroupType() == CommonEnum.IncomeExpenseGroupType.TRANSFER_INCOME.getValue()) {
						obj.setIncomeExpenseParentName(context.getResources().getString(R.string.chuyentiendi));
					} else
						obj.setIncomeExpenseParentName(context.getResources().getString(R.string.none));
				}
				// Transfer-out rows are shown with expenses and transfer-in rows with income. A
				// group type outside these four values is dropped without a warning.
				if (obj.getGroupType() == CommonEnum.IncomeExpenseGroupType.EXPENSE.getValue() || obj.getGroupType() == CommonEnum.IncomeExpenseGroupType.TRANSFER_EXPENSE.getValue()) {
					listExpense.add(obj);
				} else if (obj.getGroupType() == CommonEnum.IncomeExpenseGroupType.INCOME.getValue() || obj.getGroupType() == CommonEnum.IncomeExpenseGroupType.TRANSFER_INCOME.getValue()) {
					listIncome.add(obj);
				}
			}
			cursor.close();
			// A group is added only when it has rows, so the result may be empty, hold only one
			// group, or hold expense first and then income.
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

}
