package unnamed;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.PayeeGiverReportEntity;
import com.cyretro.finance.model.TrendReportParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Read-only report queries. Each public method opens the database itself and closes it in a
 * finally block, so calls do not leave a connection open between them.
 */
public class IncomeExpenseReportRepository  extends  FinanceDatabaseHelper{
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
