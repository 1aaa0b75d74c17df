package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseReportDetail;
import com.cyretro.finance.model.IncomeExpenseReportDetailGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("Duplicates")

public class SqliteReport extends FinanceDatabaseHelper {
    /**
     * Has to be set before any report query runs, because the fallback category name is read from
     * its resources.
     */
    public Context context;

    /*get data chi tiet khoan thu*/
    public List<IncomeExpenseReportDetailGroup> getIncomeDetailGroups(Date fromDate, Date toDate, String giverName) {
        List<IncomeExpenseReportDetailGroup> incomeExpenseReportDetailGroupList = new ArrayList<>();

        try {

            String strFromDate = CommonUtils.formatDateYMD(fromDate);
            String strToDate = CommonUtils.formatDateYMD(toDate);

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


            // closeDatabase runs in the finally block, so the connection is released even on the
            // early null return and on exceptions.
            openDatabase();
            SQLiteDatabase database = sqliteDatabase;
            if (database == null)
                return incomeExpenseReportDetailGroupList;

            Cursor cursor = database.rawQuery(queryData, null);
            incomeExpenseReportDetailGroupList = new ArrayList<>();
            List<IncomeExpenseReportDetail> incomeExpenseReportDetails = new ArrayList<>();
            IncomeExpenseReportDetail incomeExpenseReportDetail = null;
            while (cursor.moveToNext()) {
                incomeExpenseReportDetail = createIncomeExpenseReportDetail(cursor);
                // A transaction without a category gets an empty parent ID and a fallback display
                // name from resources. This needs the context field to be set before the call.
                if (CommonUtils.isNullOrEmpty(incomeExpenseReportDetail.getIncomeExpenseParentID())) {
                    incomeExpenseReportDetail.setIncomeExpenseParentID("");
                    incomeExpenseReportDetail.setIncomeExpenseParentName(context.getResources().getString(2131886821));
                }
                incomeExpenseReportDetails.add(incomeExpenseReportDetail);
            }
            cursor.close();

            // At most one INCOME group is returned, and only when at least one row matched.
            // Otherwise the list stays empty.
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
     * Maps the current cursor row to a debt/loan entity. Each column is read only when the cursor
     * has it, so queries with fewer columns still map. Unread fields keep the entity's defaults.
     */
    public final DebtLoanReportEntity createDebtLoanEntity(String currencyCode, Cursor cursor) {

        DebtLoanReportEntity debtLoanEntity = new DebtLoanReportEntity();

        try {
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

            if (cursor.getColumnIndex("_DictionaryKey") > -1)
                debtLoanEntity.setfCAmount(cursor.getDouble(cursor.getColumnIndex("_FCAmount")));

            if (cursor.getColumnIndex("_CurrencyCode") > -1)
                debtLoanEntity.setCurrencyCode(cursor.getString(cursor.getColumnIndex("_CurrencyCode")));

            // OtherRelatedPerson always starts as a copy of RelatedPerson.
            debtLoanEntity.setOtherRelatedPerson(debtLoanEntity.getRelatedPerson());

            // A non-empty currencyCode argument takes precedence over the row's _CurrencyCode. A
            // null or empty argument keeps the row value.
            if (currencyCode != null && !currencyCode.equals(""))
                debtLoanEntity.setCurrencyCode(currencyCode);

            // ThuNo and ChoVay rows get statement type 0, and every other key gets 1.
            if (debtLoanEntity.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()
                    || debtLoanEntity.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue())
                debtLoanEntity.setDebitStatementType(0);
            else
                debtLoanEntity.setDebitStatementType(1);

        } catch (Exception ex) {
            // A read failure is logged and the partly filled entity is still returned, never null.
            CommonUtils.logException(ex, "SQLiteReport createObjectFromCursor");
        }

        return debtLoanEntity;
    }

    /*get data chi tiet khoan chi*/
    public List<IncomeExpenseReportDetailGroup> getExpenseDetailGroups(Date fromDate, Date toDate, String payeeName) {
        List<IncomeExpenseReportDetailGroup> incomeExpenseReportDetailGroupList = new ArrayList<>();

        try {



            String strFromDate = CommonUtils.formatDateYMD(fromDate);
            String strToDate = CommonUtils.formatDateYMD(toDate);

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

            // A closed connection is treated like a missing one, and the result is an empty list.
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

            // At most one EXPENSE group is returned, and only when rows matched.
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
     * Sums income-side amounts per top-level category, optionally filtered by account and by
     * category. The rows included are TransactionType 1, plus TransactionType 3 with a
     * non-negative movement. Amounts are converted with the exchange rate, and a missing rate
     * counts as 1. Results are ordered by total, highest first. Failures are logged and whatever
     * was collected so far is returned.
     */
    public List<IncomeExpenseReportDetailGroup> getIncomeExpenseReportLevel2(Date fromDate, Date toDate, String accountList, boolean isGetCategoryIncome, boolean isGetCategoryExpense, String categoryList) {

        List<IncomeExpenseReportDetailGroup> incomeExpenseReportDetailGroupList = new ArrayList<>();

        try {

            String strFromDate = CommonUtils.formatDateYMD(fromDate);
            String strToDate = CommonUtils.formatDateYMD(toDate);

            String queryData = "";

            String whereAccountID = "";
            String whereCategory = "";
            String[] accountArgs = null;
            // Account IDs are bound as ? arguments rather than inlined. Their order in accountArgs
            // must match the placeholders, and no other ? may appear in the query.
            if (!CommonUtils.isNullOrEmpty(accountList)) {
                List<String> accountIDs = parseSqlInList(accountList);
                StringBuilder placeholders = new StringBuilder();
                for (int i = 0; i < accountIDs.size(); i++) {
                    if (i > 0)
                        placeholders.append(",");
                    placeholders.append("?");
                }
                accountArgs = accountIDs.toArray(new String[0]);
                // With no account filter, accountArgs stays null and the placeholder clause is
                // empty, which leaves rawQuery with no bound arguments.
                whereAccountID = " And AC.AccountID in (" + placeholders + ") ";
            }

            // Thêm điều kiện lọc theo danh mục
            String cate = "";
            if (!CommonUtils.isNullOrEmpty(categoryList)) {
                // Category IDs are inlined as an SQL list. The same list is used both for the
                // filter and for @ListCategoryID below, so a transaction matches either by its own
                // category or by its parent.
                cate = CommonUtils.buildSqlInList(categoryList);
                whereCategory = String.format(" AND (FT.IncomeExpenseCategoryID in ( %s ) OR IEC.IncomeExpenseCategoryParentID in ( %s )) ", cate,cate);
            }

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
            // @whereCategory is inserted before @ListCategoryID and @IsMultiCategory are replaced.
            // Any such token inside the inserted clause would also be replaced.
            queryData = queryData.replace("@fromDate", strFromDate).replace("@toDate", strToDate).replace("@whereAccountID", whereAccountID).replace("@whereCategory",whereCategory);

            // Thêm điều kiện lọc theo danh mục
            if ((!CommonUtils.isNullOrEmpty(categoryList))) {
                queryData = queryData.replace("@IsMultiCategory", String.valueOf(1)).replace("@ListCategoryID", cate);
            } else {
                // An empty SQL string literal keeps "in (@ListCategoryID)" valid when no category
                // filter is given. That branch is not taken while @IsMultiCategory is 0.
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

                // Rows whose GroupType matches neither EXPENSE nor INCOME are dropped.
                if (incomeExpenseReportDetail.getGroupType() == CommonEnum.GroupType.EXPENSE.getValue()) {
                    expenseReportList.add(incomeExpenseReportDetail);
                } else if (incomeExpenseReportDetail.getGroupType() == CommonEnum.GroupType.INCOME.getValue()) {
                    incomeReportList.add(incomeExpenseReportDetail);
                }
            }
            cursor.close();

            // When both groups exist, EXPENSE is added before INCOME.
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
     * Splits an SQL-style IN list into raw values so they can be bound as query arguments. Commas
     * and whitespace between items are skipped. A quoted item ends at its closing quote, and a
     * doubled quote inside it becomes one quote. Anything after the closing quote up to the next
     * comma is dropped. An unquoted item runs to the next comma and is trimmed. For example,
     * "'A1', 'O''Brien',B2 " gives [A1, O'Brien, B2]. Empty input gives an empty list.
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
                        // Two quotes in a row inside a quoted item are an escaped quote, not the
                        // end of the item, so both characters are consumed.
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
                // Skips any trailing text after the closing quote so the next pass starts at the
                // separating comma.
                while (i < n && list.charAt(i) != ',')
                    i++;
                values.add(value.toString());
            } else {
                while (i < n && list.charAt(i) != ',') {
                    value.append(list.charAt(i));
                    i++;
                }
                values.add(value.toString().trim());
            }
        }
        return values;
    }
}
