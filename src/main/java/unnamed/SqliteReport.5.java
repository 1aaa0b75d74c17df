package unnamed;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SqliteReport extends BaseDao {
    /**
     * A fixed US English locale keeps String.format output independent of the device language.
     */
    public Locale locale = new Locale("en", "US");

    /**
     * Returns 0 when the database cannot be opened or the query fails. The failure is logged, not
     * thrown.
     */
    public int countTransactionsInYear(int i) {
        int iResult = 0;
        try {
            // The year is placed into date literals that are compared as text against
            // TransactionDate, so stored dates must start with yyyy-MM-dd. Rows with a zero amount
            // are not counted.
            String sQuery = "SELECT COUNT(*) FROM FinanceTransaction FT "
                    + " WHERE FT.TransactionDate > '" + (i) + "-01-01'"
                    + " AND FT.TransactionDate < '" + (i) + "-12-31'"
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
     * Returns null when nothing matches, when the database field is null before opening, or when a
     * failure happens before any row is read. After a failure mid-read, it returns the rows read
     * so far.
     */
    public List<DebtLoanReportEntity> getDebtReport(String sCurrencyCode, String sStartDate, String sEndDate) {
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


                // An empty or null currency code removes the placeholder, so no currency filter is
                // applied. Otherwise a quoted AND clause is inserted right after the RelatedPerson
                // test.
                sSql = sSql.replace("@whereCurrencyCode", CommonUtils.isNullOrEmpty(sCurrencyCode) ? "" : String.format("and AC.CurrencyCode = '%s'", sCurrencyCode.replace("'", "''")));
                // Dates are compared as yyyy-MM-dd text, so callers must pass them in that form.
                // For example, 2023-05-01 to 2023-05-31 includes both end days.
                sSql = sSql.replace("@startDate", sStartDate.replace("'", "''"));
                sSql = sSql.replace("@endDate", sEndDate.replace("'", "''"));

                openDatabase();
                Cursor cursor = sqliteDatabase.rawQuery(sSql, null);

                while (cursor.moveToNext()) {
                    // The list is created only on the first row, so callers get null rather than
                    // an empty list when there are no results.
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
        // Reached only when the database field was null, because the other paths return inside the
        // try.
        return null;
    }

    /**
     * Xây dựng các báo cáo theo khoảng thời gian
     *
     * @param listReport Danh sách báo cáo data
     */
    public final List<IncomeExpenseReport> buildPeriodReports(List<IncomeExpenseReport> listReport) {
        List<IncomeExpenseReport> listResult = new ArrayList<>();
        if (listReport != null && listReport.size() > 0) {
            IncomeExpenseReport todayReport = new IncomeExpenseReport();
            todayReport.setCurrentReportType(CommonEnum.ReportPeriodType.Today.getValue());
            listResult.add(todayReport);
            IncomeExpenseReport thisMonthReport = new IncomeExpenseReport();
            thisMonthReport.setCurrentReportType(CommonEnum.ReportPeriodType.ThisMonth.getValue());
            listResult.add(thisMonthReport);
            IncomeExpenseReport quarterReport = new IncomeExpenseReport();
            quarterReport.setCurrentReportType(CommonEnum.ReportPeriodType.Quarter.getValue());
            listResult.add(quarterReport);
            IncomeExpenseReport thisYearReport = new IncomeExpenseReport();
            thisYearReport.setCurrentReportType(CommonEnum.ReportPeriodType.ThisYear.getValue());
            listResult.add(thisYearReport);

            // One reference date is used for all ranges. Per-item checks call cal.getTime(), which
            // returns this same instant because cal is never changed.
            Calendar cal = Calendar.getInstance();
            Date today = cal.getTime();
            //Chuẩn bị dữ liệu tháng quí năm
            Date[] selectedMonth = CommonUtils.getBudgetMonthRange(today);
            Date[] selectedQuarter = CommonUtils.getQuarterDates(today);
            Date[] yearRange = CommonUtils.getYearRange(today);

            for (IncomeExpenseReport item : listReport) {
                // Items without a date are skipped. Dates are parsed as yyyy-MM-dd.
                if (!CommonUtils.isNullOrEmpty(item.ItemDate)) {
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
        if (sqliteDatabase == null) return null;
        ArrayList<FinanceTransaction> listFinanceTransaction = null;
        //Tên người liên quan
        if (CommonUtils.isNullOrEmpty(sRelatedPerson)) {
            return listFinanceTransaction;
        }
        // Doubling single quotes lets the name be placed inside a quoted SQL literal. The escaped
        // value is also reused in every subquery built below.
        sRelatedPerson = sRelatedPerson.replace("'", "''");
        String whereRelatedPerson;
        if (type == CommonEnum.DebtLoanType.Loan.getValue()) {
            // The EXISTS subquery reuses alias F, so inside it F is the inner FinanceTransaction
            // row. C.TransactionDate still refers to the outer row, so a category-58 row is kept
            // only when this person has an earlier or same-date category-59 row.
            whereRelatedPerson = String.format(locale, " (F.DictionaryKey = 59 or ( F.DictionaryKey = 58 and Exists (select F.TransactionID From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] where F.[RelatedPerson]='%s' and F.ExcludeReport = 0 and I1.[DictionaryKey] =59  and F.TransactionDate <= C.TransactionDate )))"
                    , sRelatedPerson);
        } else if (type == CommonEnum.DebtLoanType.Debt.getValue()) {
            // Same pattern as the loan branch with the keys swapped: a category-60 row is kept
            // only when a category-57 row for this person exists on or before its date.
            whereRelatedPerson = String.format(locale, " (F.DictionaryKey = 57 or ( F.DictionaryKey = 60 and Exists (select F.TransactionID From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] where F.[RelatedPerson]='%s' and F.ExcludeReport = 0 and I1.[DictionaryKey] =57  and F.TransactionDate <= C.TransactionDate )))"
                    , sRelatedPerson);
        } else {
            // Any other type value combines the loan and debt conditions with OR, so the person's
            // rows of both kinds are returned. The escaped name is passed twice because it fills
            // two placeholders.
            whereRelatedPerson = String.format(locale, "( (F.DictionaryKey = 59 or ( F.DictionaryKey = 58 and Exists (select F.TransactionID From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] where F.[RelatedPerson]='%s' and F.ExcludeReport = 0 and I1.[DictionaryKey] =59  and F.TransactionDate <= C.TransactionDate ))) OR  (F.DictionaryKey = 57 or ( F.DictionaryKey = 60 and Exists (select F.TransactionID From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] where F.[RelatedPerson]='%s' and F.ExcludeReport = 0 and I1.[DictionaryKey] =57  and F.TransactionDate <= C.TransactionDate ))))",
                    sRelatedPerson, sRelatedPerson);
        }
        String sSql = "";
        if (sCurrencyCode != null && !sCurrencyCode.isEmpty()) {
            // With a currency filter, every row has the same currency, so no converted OCAmount
            // column is selected. The LEFT JOIN to Account still drops rows whose account has no
            // match, because of the CurrencyCode test.
            sSql = String.format(locale,
                    "SELECT C.*, A.CurrencyCode as CurrencyCode, R.CurrencySymbol as CurrencySymbol, IFNULL( R.FCAmount,1) as FCAmount , B.MovementAmount,  F.IncomeExpenseCategoryName, A1.AccountName AS ToAccountName, A.AccountName AS AccountName, B.ClosingAmount, F.IncomeExpenseCategoryType,F.DictionaryKey, F.IncomeExpenseCategoryID,F.ImageName as categoryIconName FROM FinanceTransaction AS C "
                            + " LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID = C.AccountID)"
                            + " INNER JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID"
                            + " LEFT JOIN Account AS A ON C.AccountID = A.AccountID "
                            + " LEFT JOIN ExchangeRate AS R ON R.MainCurrency = A.CurrencyCode "
                            + " LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID "
                            + " WHERE C.RelatedPerson = '%s' and C.ExcludeReport = 0 and %s and A.CurrencyCode = '%s' ORDER BY C.TransactionDate DESC", sRelatedPerson, whereRelatedPerson, sCurrencyCode.replace("'", "''"));

        } else {
            // With no currency filter, rows from different currencies can be mixed. OCAmount is
            // MovementAmount times the rate, and a missing rate counts as 1, so MovementAmount 100
            // with no ExchangeRate row gives 100. A missing Balance row makes OCAmount NULL.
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
            // A database that did not open leaves the result null and does not raise an error.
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
        // Query failures are logged, and any rows read before the failure are still returned.
        return listFinanceTransaction;
    }

    /**
     * Lấy các giao dịch liên quan đến khoản vay/ nợ theo khoảng ngày
     */
    public ArrayList<FinanceTransaction> getDebtLoanTransactionsByDate(String sRelatedPerson, int type, String sCurrencyCode,
                                                                       String sStartDate, String sEndDate) {
        // This check happens before openDatabase, so a null field skips the query entirely.
        if (sqliteDatabase == null) return null;
        ArrayList<FinanceTransaction> listFinanceTransaction = null;
        //Tên người liên quan
        if (CommonUtils.isNullOrEmpty(sRelatedPerson)) {
            return listFinanceTransaction;
        }
        sRelatedPerson = sRelatedPerson.replace("'", "''");
        String whereRelatedPerson = "";
        //Đối với khoản vay
        if (type == CommonEnum.DebtLoanType.Loan.getValue()) {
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
            // Date placeholders are replaced only after String.format has run. Their strftime
            // patterns contain percent signs, and format would read those as conversions. Quotes
            // in the dates are doubled because they sit inside quoted literals.
            whereRelatedPerson = whereRelatedPerson.replace("@startDate", sStartDate.replace("'", "''")).replace("@endDate", sEndDate.replace("'", "''"));

        }//Với trường hợp nợ
        else if (type == CommonEnum.DebtLoanType.Debt.getValue()) {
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
            // The placeholder replacement happens after formatting for the same reason as in the
            // loan branch.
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
            // Unlike getDebtLoanTransactions, there is no isOpen check here. An exception from a
            // closed database is caught, logged, and gives a null result.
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
}
