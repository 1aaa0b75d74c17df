package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.IncomeExpenseReportDetail;
import com.cyretro.finance.model.IncomeExpenseReportDetailGroup;
import com.cyretro.finance.model.TimeReportEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.database.sqlite.SQLiteDatabase;
import com.cyretro.finance.model.PayeeGiverReportEntity;
import com.cyretro.finance.model.TrendReportParam;

public class IncomeExpenseReportRepository extends FinanceDatabaseHelper {
    public Context context;

    public IncomeExpenseReportRepository(Context context) {
        super(context);
        this.context = context;
    }

    //region Lấy dữ liệu báo cáo thu chi
    public List<IncomeExpenseReportDetailGroup> getIncomeExpenseDetailGroups(Date filterFromDate, Date filterToDate, String listAccountID, String listCategoryID) {
        List<IncomeExpenseReportDetailGroup> result = new ArrayList<>();
        try {
            String strfromDate = CommonUtils.formatDateYMD(filterFromDate);
            String strtoDate = CommonUtils.formatDateYMD(filterToDate);

            // listAccountID is inserted as-is into IN (...), so it must already be a
            // comma-separated SQL list.
            String whereAccountID = CommonUtils.isNullOrEmpty(listAccountID)
                    ? ""
                    : " And AC.AccountID in (" + listAccountID + ") ";

            String whereCategoryID = "";
            String listCategoryIdForRate = "";
            if (!CommonUtils.isNullOrEmpty(listCategoryID)) {
                // The category list is put through buildSqlInList before use, unlike the account
                // list, and the same result serves both the WHERE clause and @ListCategoryID.
                listCategoryIdForRate = CommonUtils.buildSqlInList(listCategoryID);
                whereCategoryID = String.format(" AND (FT.IncomeExpenseCategoryID in ( %s ) OR IEC.IncomeExpenseCategoryParentID in ( %s )) ", listCategoryIdForRate, listCategoryIdForRate);
            }

            // Rows count as expense when TransactionType is 0, or when TransactionType is 3 with a
            // non-positive balance movement. Amounts are made positive with abs() and scaled by
            // the account currency's FCAmount, which defaults to 1 when there is no rate. For
            // example, a movement of -50 with a rate of 2 adds 100.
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
            // Placeholders are filled by plain text replacement, so the account and category lists
            // become literal SQL. @fromDate is replaced before @toDate and neither name is a
            // prefix of the other, so the order of these calls does not change the result.
            selectQuery = selectQuery.replace("@fromDate", strfromDate).replace("@toDate", strtoDate).replace("@whereAccountID", whereAccountID).replace("@whereCategory", whereCategoryID);
            if (!CommonUtils.isNullOrEmpty(listCategoryID)) {
                // With a category filter, a child row is grouped under its parent only when that
                // parent is itself in the selected list. Otherwise the child keeps its own ID, so
                // a child selected without its parent still shows as its own line.
                selectQuery = selectQuery.replace("@IsMultiCategory", String.valueOf(1)).replace("@ListCategoryID", listCategoryIdForRate);
            } else {
                // "''" keeps the IN list valid SQL when no category filter is given. In that
                // branch the CASE always takes the first arm, so this list is never tested.
                selectQuery = selectQuery.replace("@IsMultiCategory", String.valueOf(0)).replace("@ListCategoryID", "''");
            }
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(selectQuery, null);
                List<IncomeExpenseReportDetail> listIncomeExpenseCategoryExpense = new ArrayList();
                List<IncomeExpenseReportDetail> listIncomeExpenseCategoryIncome = new ArrayList();
                while (cursor.moveToNext()) {
                    IncomeExpenseReportDetail report = createIncomeExpenseReportDetail(cursor);
                    // A row with no category ID, or with only an empty parent, is named with the
                    // "orther" string resource. Its ID is set to "" so it stays a single catch-all
                    // line.
                    if (CommonUtils.isNullOrEmpty(report.getIncomeExpenseParentID())) {
                        report.setIncomeExpenseParentID("");
                        report.setIncomeExpenseParentName(context.getResources().getString(R.string.orther));
                    }
                    // The query always selects GroupType as 0. A row is placed in a group only if
                    // its GroupType equals the EXPENSE or INCOME value, and rows matching neither
                    // are dropped.
                    if (report.getGroupType() == CommonEnum.GroupType.EXPENSE.getValue()) {
                        listIncomeExpenseCategoryExpense.add(report);
                    } else if (report.getGroupType() == CommonEnum.GroupType.INCOME.getValue()) {
                        listIncomeExpenseCategoryIncome.add(report);
                    }
                }
                cursor.close();
                // An empty group is not added, so the result can hold zero, one or two groups,
                // with expense before income.
                if (listIncomeExpenseCategoryExpense.size() > 0)
                    result.add(new IncomeExpenseReportDetailGroup(CommonEnum.MenuTransactionType.EXPENSE.getValue(), listIncomeExpenseCategoryExpense, null));
                if (listIncomeExpenseCategoryIncome.size() > 0)
                    result.add(new IncomeExpenseReportDetailGroup(CommonEnum.MenuTransactionType.INCOME.getValue(), listIncomeExpenseCategoryIncome, null));
                // The early return still runs the finally block, so the database is closed. The
                // result is empty when the database could not be opened or when the query fails.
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
        List<DebtLoanReportEntity> listData = new ArrayList<>();
        DebtLoanReportEntity data;
        // With no open database an empty list is returned and no query runs.
        if (sqliteDatabase == null) return listData;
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
     * Returns each account category that has reportable accounts, sorted by ID except that
     * category 4 sorts last through the order key 99. Only the first column, the real category ID,
     * is read.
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
     * Adds income, expense and both transfer amounts from rows that have an ItemDate. Rows without
     * one are skipped. Returns null for a null or empty list, and all-zero totals when every row
     * lacks an ItemDate.
     */
    public final IncomeExpenseReport sumIncomeExpenseReports(List<IncomeExpenseReport> lists) {
        // This list is never read.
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
     * The parent ID, parent name and TotalAmount columns must exist in the cursor. ImageName and
     * GroupType are read only when present.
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
     * Each column is read only when the cursor has it, so one mapper serves queries with different
     * shapes. Year and Month are read as text and parsed, and a non-numeric value throws
     * NumberFormatException.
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

            // When the row has no currency, the user's default currency code is used, and the
            // symbol is then looked up from that code if the row has none.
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
        List<DebtLoanReportEntity> debtLoanData = new ArrayList();
        try {
            // The null check runs before openDatabase(), so when no connection is open yet this
            // returns an empty list without querying. The finally block still calls
            // closeDatabase().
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
                    data.setDebitStatementType(CommonEnum.DebtStatementType.Loan.getValue());
                    // The currency code is stored in RelatedPerson, so each row is labelled by
                    // currency, not by person.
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
     * Builds twelve monthly periods for the year range from getYearRange(2024) and passes them on
     * with an empty account list. Any exception is logged and null is returned.
     */
    public List<IncomeExpenseReport> getMonthlyTopIncome() {
        try {
            ArrayList<String> accountIds = new ArrayList<>();
            IncomeExpenseReportRepository paremater = new IncomeExpenseReportRepository(context);
            Date[] dateRange = CommonUtils.getYearRange(2024);

            Date startDate = dateRange[0];
            Date endDate;
            List<TimeReportEntity> lists = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {

                TimeReportEntity e = new TimeReportEntity();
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
            return paremater.getIncomeExpenseReports(CommonEnum.ReportPeriodType.Month, false, accountIds, false, dateRange[0], dateRange[1], lists);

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
        ArrayList<PayeeGiverReportEntity> payeeReportEntities = new ArrayList<>();
        try {
            String strWhere = "";
            if (fromDate != null && toDate != null) {
                String from = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(fromDate));
                String to = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(toDate));
                // Both sides are reduced to YYYY-MM-DD text, so the comparison runs on whole days
                // and includes both ends. A transaction at 23:59 on toDate still matches. When
                // either date is null, strWhere stays empty and every date is reported.
                strWhere = " AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromdate' AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@todate' "
                        .replace("@fromdate" , from ).replace("@todate" , to);
            }

            // In both branches, each half of the UNION ALL yields one sum per name: the first for
            // the name on the transaction itself, the second for each WithPerson name. The outer
            // query adds up rows that share a name, so a person who is both the named party on
            // some rows and a WithPerson on others gets one combined total. Each amount is split
            // evenly over CountPerson. For example, a movement of -300 with a named payee and two
            // WithPerson rows gives CountPerson 2 + 1 = 3, so each of the three names is credited
            // 100.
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

            // The template has two %s slots, one per UNION half, so strWhere is passed twice and
            // the date range applies to both halves. strWhere itself holds strftime's '%Y-%m-%d'.
            // It is safe only because it goes in as a format argument, whose percent signs
            // String.format does not interpret. Writing that clause straight into the template
            // would make format read %Y as a conversion and throw.
            getPayeeReport = String.format(getPayeeReport, strWhere, strWhere);
            //get data
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(getPayeeReport, null);
                // Stays 0 until the first row sets it, so with no rows nothing uses it.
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
                    // Rows come sorted by SumAmount DESC, so the first row holds the largest
                    // total. Every entity gets that same value as its max. For example, with sums
                    // 500, 200 and 50, all three carry maxAmount 500, and 200 is drawn at 40% of
                    // it.
                    if(payeeReportEntities.size() == 0 ) maxValue = sumAmountDB;
                    payeeReportEntity.setMaxAmount(maxValue);
                    // The search text is built from the same converted sum that is shown, so
                    // search matches the displayed amount.
                    payeeReportEntity.setSearchAmount( CommonUtils.formatAmountForSearch( sumAmountDB));
                    // Every row from this query is a plain item row in the adapter.
                    payeeReportEntity.setViewType(PayeeReportAdapter.VIEW_TYPE_ITEM);
                    payeeReportEntities.add(payeeReportEntity);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // A failure here is only logged. The caller gets whatever rows were added before it,
            // possibly an empty list, never null.
            CommonUtils.logException(e, "SQLiteReport getAllPayeeReportData");
        } finally {
            closeDatabase();
        }
        return payeeReportEntities;
    }

    /**
     * Returns null, not an empty list, when sqliteDatabase is null, when there are no rows, or
     * when the query fails before the first row. Callers must handle null. Rows are grouped so
     * that each RelatedPerson appears once.
     */
    public List<DebtLoanReportEntity> getLoanRelatedPersons2(String currencyCode) {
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
                    // currencyCode is copied onto every entity only when given. Otherwise the
                    // entity keeps its own default.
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
        // The upper bound is the start of the day after endDate, so transactions late on endDate
        // are still inside the range. The lower bound is the start of startDate's day.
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
                // The event name is passed as a bind argument, matching the single "?" in the
                // query. strWhere adds no placeholders.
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
        try {
            // Stays null unless at least one row is read, so callers get null, not an empty list,
            // for no data.
            List<DebtLoanReportEntity> debtLoanEntities = null;
            try {
                if (sqliteDatabase != null) {
                    // This query differs from the debt query only in the DictionaryKey value it
                    // filters on.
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
                    // The "?" placeholder is added only when a currency is given. The bind array
                    // below is built from the same flag, so the count of placeholders and
                    // arguments always agrees.
                    boolean hasCurrencyCode = !CommonUtils.isNullOrEmpty(currencyCode);
                    query = query
                            .replace("@whereCurrencyCode", hasCurrencyCode ? "and AC.CurrencyCode = ?" : ""
                            );

                    //get data
                    openDatabase();
                    // null bind arguments are used only when the query has no placeholder.
                    Cursor cursor = sqliteDatabase.rawQuery(query, hasCurrencyCode ? new String[]{currencyCode} : null);
                    while (cursor.moveToNext()) {
                        //create new entity
                        if (debtLoanEntities == null) {
                            debtLoanEntities = new ArrayList<>();
                        }
                        // Each row is one transaction joined to its balance rows with a LEFT JOIN.
                        // A transaction with several balance rows yields several entities, and one
                        // with none yields an entity whose movement and rate are null.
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
        try {
            // Null when there are no rows, when sqliteDatabase is null, or when the query fails
            // early.
            List<DebtLoanReportEntity> debtLoanEntities = null;
            try {
                if (sqliteDatabase != null) {
                    // Same shape as the loan query, filtered on a different DictionaryKey.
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
                    // The placeholder and its argument are both controlled by this one flag.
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

    public ArrayList<FinanceTransaction> getIncomeTransactionsByDate(TrendReportParam param) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        try {

            String startDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(param.getFromDate()));
            // The upper bound is the start of the day after toDate, used with "<", so all of
            // toDate is included however late in the day a transaction falls.
            String endDate = CommonUtils.formatDateTime(CommonUtils.getNextDay(param.getToDate()));

            // The value starts with a single quote because it closes the quoted endDate literal in
            // the query string. The category clause therefore begins with that quote, and the
            // default "'" just closes the literal. Any new value here has to keep the leading
            // quote, or the SQL is left with an open string.
            String strWhere = "'";
            if (!CommonUtils.isNullOrEmpty(param.getListCategoryID())) {
                String listCategory = CommonUtils.buildSqlInList(param.getListCategoryID());
                strWhere = String.format("' And (I.IncomeExpenseCategoryID in (%s) " +
                        "Or IncomeExpenseCategoryParentID in (%s)) ", listCategory, listCategory);
            }
            // An empty result means no account filter is added, and transactions from all reported
            // accounts are returned.
            String sAccountId = CommonUtils.buildListAccountIDToSql((ArrayList) param.getListAccount());
            // OCAmount is the absolute movement converted with the account currency's FCAmount.
            // With no exchange-rate row it falls back to 1, so the raw amount is used. The income
            // side keeps TransactionType 1 plus type-3 movements greater than 0.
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

    public ArrayList<FinanceTransaction> getExpenseTransactionsByDate(TrendReportParam param) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        try {
            String startDate = CommonUtils.formatDateTime(CommonUtils.truncateToDay(param.getFromDate()));
            String endDate = CommonUtils.formatDateTime(CommonUtils.getNextDay(param.getToDate()));

            // As in the income query, the leading quote closes the endDate literal that the query
            // leaves open.
            String strWhere = "'";
            if (!CommonUtils.isNullOrEmpty(param.getListCategoryID())) {
                String listCategory = CommonUtils.buildSqlInList(param.getListCategoryID());
                strWhere = String.format("' And (I.IncomeExpenseCategoryID in (%s) " +
                        "Or IncomeExpenseCategoryParentID in (%s)) ", listCategory, listCategory);
            }
            String sAccountId = CommonUtils.buildListAccountIDToSql((ArrayList) param.getListAccount());
            // Mirror of the income query. The expense side keeps TransactionType 0 plus type-3
            // movements less than 0, so one type-3 transaction can show in either report depending
            // on the sign of each balance row.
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

    public List<DebtLoanReportEntity> getDebtReportByDate(String currencyCode, String startDate, String endDate) {
        try {
            // Null when there are no rows, when sqliteDatabase is null, or when the query fails
            // early.
            List<DebtLoanReportEntity> debtLoanEntities = null;
            try {
                if (sqliteDatabase != null) {
                    // startDate and endDate are compared as text against strftime('%Y-%m-%d'), so
                    // callers must pass them in YYYY-MM-DD form. Both ends are inclusive.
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
                    // The argument order follows the placeholders in the text: the currency "?"
                    // comes before the two date placeholders, so the currency must come first
                    // here.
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
