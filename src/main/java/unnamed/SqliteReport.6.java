package unnamed;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.EventReportEntity;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.ui.category.viewmodel.DebtLoanExpandableChildViewModel;

public class SqliteReport extends FinanceDatabaseHelper {

  @SuppressLint("Range")
  public List<DebtLoanReportEntity> getDebtLoanReportByName(String relatedPerson, boolean isDebtType) {
    // Returns null, not an empty list, when the database is unset, the query fails, or no rows
    // match. closeDatabase runs in every case, even if openDatabase was never reached.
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
          // Rows with liabilitiesDictionaryKey count only if the same person also has a
          // collectedDictionaryKey row in the same currency, dated on or before it, and not
          // excluded from reports. Quotes in the name are doubled so it stays one SQL literal.
          // HAVING drops currencies whose absolute total is zero.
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
            result.setChild(true);
            result.setAllowNavigation(true);
            // RelatedPerson carries the currency code for these child rows. The person's name
            // moves to OtherRelatedPerson.
            result.setRelatedPerson(result.getCurrencyCode());
            result.setOtherRelatedPerson(relatedPerson);
            value.add(result);
          }
          cursor.close();
        }
      } catch (Exception ex) {
        // Errors are logged and swallowed; the caller sees only a null or partial list.
        CommonUtils.logException(ex, "executeGetDebtLoanReportByName");
      }
      return value;
    } finally {
      closeDatabase();
    }
  }

  @SuppressLint("Range")
  public List<DebtLoanReportEntity> getDebtLoanReportByNameAndDate(String relatedPerson, boolean isDebtType, String startDate, String endDate) {
    // Returns null when there are no rows, no database, or an error. The database is closed on
    // every path.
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
          String queryDate = "AND STRFTIME ('%Y-%m-%d', [T].[TransactionDate]) >= '@startDate'\n" +
              "         AND STRFTIME ('%Y-%m-%d', [T].[TransactionDate]) <= '@endDate'";

          // This query has no HAVING, so currencies that net to zero still come back.
          // DebtLoanAmount sums only keys 59 and 57, negating 59. For example, a 59 row of 100 and
          // a 57 row of 40 give -100 + 40 = -60. TotalAmount flips the sign of the whole sum when
          // the row's key is 59 or 58.
          query = "Select AC.CurrencyCode as CurrencyCode, IFNULL(R.FCAmount,1) as FCAmount, \n" +
              "Sum( (CASE WHEN (I.DictionaryKey = 59 OR I.DictionaryKey = 57) THEN B.MovementAmount * (CASE WHEN I.DictionaryKey = 59 THEN -1 ELSE 1 END) ELSE 0 END) ) AS DebtLoanAmount,\n" +
              "Sum(B.MovementAmount) * (CASE WHEN I.DictionaryKey = 59 OR I.DictionaryKey = 58 THEN -1 ELSE 1 END) AS TotalAmount,\n" +
              " Case When I.[DictionaryKey] = 59 or I.[DictionaryKey] = 58 Then Cast(0 as int) Else Cast(1 as int) End as DebitStatementType From FinanceTransaction T Left join account ac on ac.AccountID = T.accountID left join exchangerate R on R.MainCurrency = AC.CurrencyCode inner join IncomeExpenseCategory I on T.[IncomeExpenseCategoryID] =I.[IncomeExpenseCategoryID] Left join Balance B on T.TransactionID = B.TransactionID Where  T.[RelatedPerson] is not null and T.ExcludeReport = 0 AND AC.CurrencyCode IS NOT NULL @dateparam and T.[RelatedPerson] ='%s' and ( ( I.[DictionaryKey] = %d ) OR ( I.[DictionaryKey] = %d and Exists (select F.TransactionID From FinanceTransaction F inner join IncomeExpenseCategory I1 on F.[IncomeExpenseCategoryID] =I1.[IncomeExpenseCategoryID] Left join Account AC2 on F.AccountID = AC2.AccountID  where F.[RelatedPerson]=T.[RelatedPerson] and I1.[DictionaryKey] =%d and F.TransactionDate <= T.TransactionDate and AC2.CurrencyCode = AC.CurrencyCode and F.ExcludeReport = 0))) group by CurrencyCode";
          // String.format runs before the date clause is spliced in, because queryDate holds
          // '%Y-%m-%d' and format would read those as conversions. The @startDate and @endDate
          // tokens exist only inside queryDate, so @dateparam must be replaced first.
          query = String.format(query, relatedPerson
                  .replace("'", "''"), collectedDictionaryKey, liabilitiesDictionaryKey, collectedDictionaryKey)
              .replace("@dateparam", queryDate)
              .replace("@startDate", startDate.replace("'", "''"))
              .replace("@endDate", endDate.replace("'", "''"));
          openDatabase();
          Cursor cursor = sqliteDatabase.rawQuery(query, null);
          DebtLoanReportEntity result = null;
          // The cursor is closed only inside this branch, so an empty result leaves it open.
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

  @SuppressLint("Range")
  public List<DebtLoanReportEntity> getDebtReport2(String relatedPerson) {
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
          // relatedPerson is matched against the account currency code here, not against a person.
          // A null or empty value drops the filter and returns every matching row.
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

  @SuppressLint("Range")
  public List<DebtLoanReportEntity> getDebtReportByDate2(String relatedPerson, String startDate, String endDate) {
    String query;
    try {
      List<DebtLoanReportEntity> value = null;
      try {
        if (sqliteDatabase != null) {
          // No String.format is applied here, so the strftime pattern can sit directly in the
          // literal. The date bounds compare 'YYYY-MM-DD' text, so both ends are inclusive only
          // when the caller passes that format.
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
          // The currency filter is substituted first, then both dates, each with its quotes
          // doubled.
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
            // A non-null argument overrides the currency code read by createDebtLoanEntity.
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

  @SuppressLint("Range")
  public List<DebtLoanReportEntity> getLoanReport2(String relatedPerson) {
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

  @SuppressLint("Range")
  public List<DebtLoanReportEntity> getLoanReportByDate(String relatedPerson, String startDate, String endDate) {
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
          // Same substitution order as the debt-by-date query: currency filter, then start date,
          // then end date.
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

  public List<DebtLoanExpandableChildViewModel> getDebtLoanReport(String relatedPerson) {
    // Starts non-null, so callers get an empty list rather than null when a lookup throws.
    List<DebtLoanExpandableChildViewModel> value = new ArrayList<>();
    try {
      // Combine the debt and loan rows into one list of view models
      List<DebtLoanReportEntity> debtReportEntities = getDebtReport(relatedPerson);
      List<DebtLoanReportEntity> loanReportEntities = getLoanReport(relatedPerson);

      List<DebtLoanReportEntity> debtReportEntities2 = getDebtReport2(relatedPerson);
      List<DebtLoanReportEntity> loanReportEntities2 = getLoanReport2(relatedPerson);
      // The lists are crossed. The second-form debt rows pair with the loan list, and the
      // second-form loan rows pair with the debt list. Both groupings go into one list, debt
      // first.
      List<DebtLoanReportEntity> debtLoanReportEntities = CommonUtils.groupDebtLoanReport2(debtReportEntities2, loanReportEntities, relatedPerson);
      debtLoanReportEntities.addAll(CommonUtils.groupDebtLoanReport(loanReportEntities2, debtReportEntities, relatedPerson));
      for (DebtLoanReportEntity debtLoanReportEntity : debtLoanReportEntities) {
        DebtLoanExpandableChildViewModel debtLoanExpandableChildIndicator = new DebtLoanExpandableChildViewModel();
        debtLoanExpandableChildIndicator.setEntity(debtLoanReportEntity);
        value.add(debtLoanExpandableChildIndicator);
      }
    } catch (Exception ex) {
      CommonUtils.logException(ex, "SQLiteReport getDebtLoanReport");
    }

    return value;
  }

  @SuppressLint("Range")
  public ArrayList<EventReportEntity> getEventReports(boolean isInProcess) {
    ArrayList<EventReportEntity> value = new ArrayList<>();
    try {
      // Income is type 1, or type 3 with a positive movement. Expense is type 0, or type 3 with a
      // negative movement. Each movement is multiplied by FCAmount, which defaults to 1, before
      // summing. For example, -200 at rate 2 adds 400 to SumExpenseAmount.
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
      // Used when isInProcess is true, to keep only events whose name is not in DictionaryObject.
      String inQuery = " and  FT.EventName not in (select Name from DictionaryObject) ";
      // Used when isInProcess is false, to keep only events whose name matches a DictionaryObject
      // name.
      String notInQuery = " INNER join DictionaryObject DO on FT.EventName == DO.Name ";

      if (isInProcess) {
        // Argument order must follow the two %s slots: join text first, WHERE text second.
        query = String.format(query, "", inQuery);
      } else {
        query = String.format(query, notInQuery, "");
      }
      openDatabase();
      // Unlike the debt and loan queries, this method opens the database before the null check. A
      // null handle yields the empty list.
      if (sqliteDatabase != null) {
        Cursor cursor = sqliteDatabase.rawQuery(query, null);
        EventReportEntity result = null;
        while (cursor.moveToNext()) {
          result = new EventReportEntity();
          result.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));
          result.setSumIncomeAmount(cursor.getDouble(cursor.getColumnIndex("SumIncomeAmount")));
          result.setSumExpenseAmount(cursor.getDouble(cursor.getColumnIndex("SumExpenseAmount")));
          // Dates are parsed only when present. Otherwise the entity keeps its unset from and to
          // values.
          String fromTime = cursor.getString(cursor.getColumnIndex("FromTransactionDate"));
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
}
