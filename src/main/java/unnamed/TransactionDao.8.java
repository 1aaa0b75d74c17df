package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import unnamed.GsonBuilder;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Balance;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.DictionaryObject;
import com.cyretro.finance.model.DictionaryObjectSerializer;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.FinanceTransactionSerializer;
import com.cyretro.finance.model.WithPerson;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TransactionDao extends FinanceDatabaseHelper {

	public static ArrayList<Balance> balances;
	public SqliteDao sqliteDao;

	/**
	 * <summary> Lấy tất cả sao kê tiền vay gửi, rút của một tài khoản trong khoảng tl người dùng chọn. </summary>
	 *
	 */
	public ArrayList<FinanceTransaction> getTransactionsByAccountAndDate(String accountId, Date minDate, Date maxDate) {

		ArrayList<FinanceTransaction> lstTransaction = new ArrayList<FinanceTransaction>();

		try {
			// An empty account ID returns an empty list without opening the database.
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
			// Both bounds are cut to the start of the day and compared strictly. So a transaction
			// exactly at midnight of minDate is excluded, and nothing on maxDate after midnight is
			// included.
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
					// FCAmount and OCAmount are read only if the column exists, so the same
					// mapping also works on tables without them.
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
					transaction.setAutoBankAccountNumber(cur.getString(cur.getColumnIndex("AutoBankAccountName")));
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
	public ArrayList<DictionaryObject> getEventNames(boolean isInProcess) {

		ArrayList<DictionaryObject> lstTransaction = new ArrayList<>();

		try {
			String query = "";
			if (isInProcess){
				// When isInProcess is true, the query returns event names that have no
				// DictionaryObject row yet, with an empty ID. When it is false, it returns only
				// names already stored, with their IDs. Empty names are excluded in both cases.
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
					models.setType(CommonEnum.EventType.Event.getValue());
					models.setIsInProcess(isInProcess);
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
		boolean result = false;
		// The caller's open database is used and is not closed here. A null database would throw
		// here instead of returning false.
		if (dictionary == null || !sqliteDatabase.isOpen())
			return false;
		try {
			// The type is forced to Event before saving, so the caller's object is changed too.
			dictionary.setType(CommonEnum.EventType.Event.getValue());
			ContentValues transactionValues = dictionaryToContentValues(dictionary);
			if (transactionValues != null) {
				// The row ID returned by insert is not checked. The result is true whenever
				// content values were built and no exception was thrown.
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
		String strTransactionDate = CommonUtils.formatDateTime(transactionDate);
		boolean result = false;
		try {
			openDatabase();
			// Nếu là vay nợ thì check các khoản trả nợ
			// Ngược lại thì check các khoản cho vay
			int repaymentKey = 0;
			// Each key is checked together with its partner key: 59 goes with 58 and 57 goes with
			// 60. For any other key, repaymentKey stays 0, and the query then matches only
			// dictionaryKey (and any rows whose key is 0).
			if (dictionaryKey == 59) {
				repaymentKey = 58;
			} else if (dictionaryKey == 57) {
				repaymentKey = 60;
			}

			// Kiểm tra vay nợ
			String[] args = new String[] { relatedPerson, String.valueOf(strTransactionDate), String.valueOf(transactionID) };
			// The two keys are placed into the SQL with %d because they are ints. The person, the
			// date and the excluded ID go in as bind arguments. HAVING drops currencies whose
			// movements add up to exactly zero.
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
			// Any currency with a non-zero balance counts. The method returns true as soon as one
			// of them matches currencyCode, ignoring case.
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
				query = String.format(" Select A.CurrencyCode From Financetransaction T "
						+ " inner join IncomeExpenseCategory I on T.[IncomeExpenseCategoryID] =I.[IncomeExpenseCategoryID] "
						+ " Left Join Account A on T.AccountID = A.AccountID "
						+ " where I.DictionaryKey = %d and T.RelatedPerson=? and T.TransactionDate <? and T.TransactionID <> ? ", dictionaryKey);
				curent.close();
				curent = sqliteDatabase.rawQuery(query, args);
				int countNotMatch = 0;
				// The result starts as true, so if the fallback query finds no rows, the method
				// still returns true.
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
				// With one row, the result follows that row. With more rows, the result is false
				// only when every row had a different currency. For example, with 3 rows and 2
				// mismatches, the result is true.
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
		List<FinanceTransaction> lstTransaction = new ArrayList<>();

		try {
			// This method, and the others that take no database argument and never call
			// openDatabase, use whatever connection is already open. If none is open, they return
			// an empty result.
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

	public boolean insertTransaction(FinanceTransaction transaction, SQLiteDatabase sqliteDatabase) {
		boolean result = false;

		if (transaction == null || !sqliteDatabase.isOpen())
			return false;

		try {

			ContentValues values = transactionToContentValues(transaction);
			long lindex = sqliteDatabase.insert("FinanceTransaction", null, values);
			// insert returns -1 on failure, so only a positive row ID counts as success.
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
		List<WithPerson> lstWithPerson = new ArrayList<>();
		try {

			// Names from the WithPerson table and names from Payee/Giver are combined and then
			// grouped by name, so each name appears once. Payee wins over Giver when both are set.
			// SortName replaces đ/Đ with d/D so these names sort next to the plain letter.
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
				// Rows with an empty name are skipped, even though the SQL already filters most of
				// them out.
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

	public boolean insertTransactionWithBalances(FinanceTransaction financeTransaction, SQLiteDatabase sqliteDatabase) {

		// The balance rows are added only after the transaction row was inserted. Both use the
		// same database, which lets the caller wrap them in one transaction.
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
		Boolean result = false;
		try {
			openDatabase();
			String query = "select COUNT(TransactionID) as CountEXist from FinanceTransaction where TransactionID =?";
			if (sqliteDatabase != null) {
				Cursor cur = sqliteDatabase.rawQuery(query, new String[] { String.valueOf(transactionID) });
				if (cur.moveToNext()) {
					int count = cur.getInt(0);
					// If the query returns no row, the result stays false.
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
		Logger2.log("CalulateBalance", "Lấy xong ghi chép: " + subTimeInMilis + " - " + lstTransactions.size());
		return lstTransactions;
	}

	/**
	 * <summary> Kiểm tra xem finance transaction có tồn tại ghi chép cho lãi của tài khoản này không? </summary>
	 * <param name="accountID"> </param>
	 */
	public boolean hasInterestPaymentTransaction(String accountID) {
		try {
			if (CommonUtils.isNullOrEmpty(accountID))
				return false;

			String query = "select AccountID from Account where ListTransactionInterestPayment like ? " +
					" UNION " +
					"select AccountID from AccountHistory where ListTransactionInterestPayment like ?";
			// This is a substring match on a list stored as text. Any stored list that contains
			// accountID as part of a longer value also counts as a match.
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
		try {

			String query = "SELECT TransactionID From FinanceTransaction\n" +
					"WHERE FinanceTransaction.RelationshipID = ?";
			if (sqliteDatabase != null) {
				Cursor cur = sqliteDatabase.rawQuery(query, new String[] { String.valueOf(relationshipID) });
				// Any transaction whose RelationshipID equals the given ID counts as a fee. A null
				// ID becomes the text "null" through String.valueOf.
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
	 * @param relatedPerson1 : đối tượng cần kiểm tra
	 * @param direction      : 0, cho vay ; 1: nợ tiền
	 */
	public double getCurrentDebtLoanAmount(String relatedPerson1, int direction, String transactionID, String transactionDate, String currencyCode) {
		double debtLoanAmount = 0;
		try {
			openDatabase();
			if (CommonUtils.isNullOrEmpty(relatedPerson1))
				return debtLoanAmount;

			// The order of the bind arguments must match the placeholders in the query. These are:
			// the person for C.RelatedPerson, the person again for the EXISTS subquery, the
			// optional excluded ID, then the date and the currency.
			List<String> args = new ArrayList<>();
			args.add(relatedPerson1);
			args.add(relatedPerson1);
			if (transactionID != null)
				args.add(transactionID);
			args.add(String.valueOf(transactionDate));
			args.add(String.valueOf(currencyCode));
			// The first %s chooses the key pair by direction: 0 uses 59 with 58, and anything else
			// uses 57 with 60. The partner key is counted only if the person has at least one
			// transaction with the main key. The second %s adds the TransactionID exclusion only
			// when an ID is given.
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
					// The sum is rounded to 6 decimal places. If nothing matches, SUM gives NULL,
					// and getDouble reads that as 0.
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

		if (transaction != null) {
			// Keys 59 and 60 force true, and keys 57 and 58 force false. Any other key, or a null
			// transaction, returns the flag unchanged.
			if (transaction.getDictionaryKey() == 59 || transaction.getDictionaryKey() == 60) {
				isGetDebt = true;
			} else if (transaction.getDictionaryKey() == 57 || transaction.getDictionaryKey() == 58) {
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
		// This stays null if the report calls throw, so callers must handle a null list and not
		// assume an empty one.
		List<DebtLoanReportEntity> lstResult = null;
		try {
			// When true, debt entries are grouped with repayment entries through
			// groupDebtLoanReport. When false, loan entries are grouped with collection entries
			// through the second grouping method. The argument order (repayments first) follows
			// each call.
			if (is_Debt_Loan) {
				// 1 Vay nợ
				List<DebtLoanReportEntity> lstLoan = sqliteReport.getDebtReport("");
				// 2.Trả nợ vay
				List<DebtLoanReportEntity> lstRepaymentLoan = sqliteReport.getLoanReport2("");
				// 3. Tổng hợp lại danh sách các khoản phải trả
				lstResult = CommonUtils.groupDebtLoanReport(lstRepaymentLoan, lstLoan, "");
			} else {
				// 1.Cho vay
				List<DebtLoanReportEntity> lstDebt = sqliteReport.getLoanReport("");
				// 2.Thu nợ vay
				List<DebtLoanReportEntity> lstRepaymentDebt = sqliteReport.getDebtReport2("");
				// 3. Tổng hợp lại danh sách các khoản vay
				lstResult = CommonUtils.groupDebtLoanReport2(lstRepaymentDebt, lstDebt, "");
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
		String resultJson = null;
		if (dictionaryObject != null){
			try {
				// A new Gson instance with the custom serializer is built on every call. On null
				// input or a serialization error, the method returns null.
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


	public Balance getFirstBalanceBeforeDate(Date transactionDate, String accountID,
											 SQLiteDatabase accountingSqliteDatabase) {
		if (transactionDate == null || accountID == null
				|| accountID.length() <= 0) {
			return null;
		}
		// The database is only checked for being open. The lookup itself reads the static balances
		// cache, not the database.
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
							// Entries are scanned from the end of the shared list, so the last
							// matching entry for the account wins. An entry with no TransactionID
							// is returned at once, and any other entry only when its date is on or
							// before transactionDate.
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
		String resultJson = null;
		if (financeTransaction != null) {
			try {
				// Serialization goes through FinanceTransactionSerializer, so the JSON fields are
				// the ones that class writes. On null input or an error, the method returns null.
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

}
