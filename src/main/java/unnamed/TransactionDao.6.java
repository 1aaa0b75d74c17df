package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TransactionGroupV2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class TransactionDao extends FinanceDatabaseHelper {

	public SqliteAccountDao accountDao;

	/**
	 * Fixed en-US locale, independent of the device locale.
	 */
	public Locale locale = new Locale("en", "US");

	public ArrayList<FinanceTransaction> getAccountTransactions(String accountID, boolean global) {
		ArrayList<FinanceTransaction> resutls = new ArrayList<>();
		try {
			this.openDatabase();
			// Balance is joined only for the queried account, so for a transfer, MovementAmount
			// and ClosingAmount describe that account's side. OCAmount is the absolute movement
			// times the exchange rate of the source account's currency, and falls back to a rate
			// of 1 when no rate row exists.
			String sql = "SELECT  C.*, A1.CurrencyCode as ToCurrencyCode, B.MovementAmount, F.IncomeExpenseCategoryName,F.DictionaryKey, F.IncomeExpenseCategoryID, B.ClosingAmount, F.IncomeExpenseCategoryType,F.ImageName as categoryIconName,A1.AccountName AS ToAccountName,A1.AccountCategoryID as accountCategoryID, A.AccountName AS AccountName,A.AccountCategoryID as accountCategoryID,A.CurrencyCode AS CurrencyCode,A.ExcludeReport AS ExcludeReportAccount,E.CurrencySymbol as CurrencySymbol , ABS ([B].[MovementAmount]) * IFNULL ([E].[FCAmount], 1) AS [OCAmount]"
					+ "FROM FinanceTransaction AS C "
					+ "LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID =?) "
					+ "LEFT JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID "
					+ "LEFT JOIN Account AS A ON C.AccountID = A.AccountID "
					+ "LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID "
					+ "LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode "
					+ "WHERE (C.AccountID = ? OR C.ToAccountID = ?) "
					+ "ORDER BY C.TransactionDate DESC, B.BalanceID DESC";
			if (sqliteDatabase == null) {
				return resutls;
			}
			Cursor cursor =sqliteDatabase.rawQuery(sql, new String[]{accountID, accountID, accountID});
			SimpleDateFormat groupDateFormat = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
			int lastTransactionDateJulianDay = 0;
			while (cursor.moveToNext()) {
				FinanceTransaction transaction = createTransaction(cursor);
				if (global) {
					// check Transaction Type
					if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
						transaction.setSearchAmount(CommonUtils.formatAmountForSearch(Math.abs(transaction.getMovementAmount())));
					} else
						transaction.setSearchAmount(CommonUtils.formatAmountForSearch(Math.abs(transaction.getAmount())));
					// get search string with details
					transaction.setSearchString(CommonUtils.getTransactionSearchString(appContext, transaction));
					// View type 1 is a flat search row. In the grouped branch, 3 is a day header
					// and 4 is a transaction row.
					transaction.setViewType(1);
					resutls.add(transaction);
				} else {
					// Gán group ngày
					int currentDateJulianDay = Integer.parseInt(groupDateFormat.format(transaction.getTransactionDate()));
					// Ngày khác nhau thì add group vào trước
					if (currentDateJulianDay != lastTransactionDateJulianDay) {
						lastTransactionDateJulianDay = currentDateJulianDay;
						FinanceTransaction group = new TransactionGroupV2();
						group.setTransactionDate(transaction.getTransactionDate());
						group.setViewType(3);
						resutls.add(group);
					}
					transaction.setViewType(4);
					resutls.add(transaction);
				}
			}
			cursor.close();
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction getAccountTransaction");
		} finally {
			this.closeDatabase();
		}
		return resutls;
	}

	public TransactionListResult getAccountTransactionPage(final String accountID, final int limit, final Date lastDate, String lastTransactionID) {
		TransactionListResult transactionListResult = new TransactionListResult();
		ArrayList<FinanceTransaction> resutls = new ArrayList<>();
		transactionListResult.transactions = resutls;
		String whereDateGreatLess = "";
		boolean ensure = false;
		try {
			// Paging is by whole days. The next page starts strictly before the day of lastDate,
			// which is why the last day is always completed below.
			if (lastDate != null) {
				whereDateGreatLess = String.format(" And  C.TransactionDate < '%s'  ",
						CommonUtils.formatDateTime(CommonUtils.truncateToDay(lastDate)));
			}
			String limitString = "";
			if (limit > 0) {
				limitString = " Limit " + limit;
			}
			StringBuilder m_sqlBuilder = new StringBuilder();
			m_sqlBuilder.append("SELECT  C.*, A1.CurrencyCode as ToCurrencyCode,B.OpeningAmount, B.MovementAmount, F.IncomeExpenseCategoryName,F.DictionaryKey, F.IncomeExpenseCategoryID, B.ClosingAmount, F.IncomeExpenseCategoryType,F.ImageName as categoryIconName,A1.AccountName AS ToAccountName, ");
			m_sqlBuilder.append(" A1.AccountCategoryID as accountCategoryID, A.AccountName AS AccountName,A.AccountCategoryID as accountCategoryID,A.CurrencyCode AS CurrencyCode,E.CurrencySymbol as CurrencySymbol, ABS ([B].[MovementAmount]) * IFNULL ([E].[FCAmount], 1) AS [OCAmount] ");
			m_sqlBuilder.append(" FROM FinanceTransaction AS C LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID ='@accountID' )");
			m_sqlBuilder.append(" LEFT JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID LEFT JOIN Account AS A ON C.AccountID = A.AccountID ");
			m_sqlBuilder.append(" LEFT JOIN Account AS A1 ON C.ToAccountID = A1.AccountID ");
			m_sqlBuilder.append(" LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode ");
			m_sqlBuilder.append(" WHERE (C.AccountID = '@accountID' OR C.ToAccountID = '@accountID' )");
			m_sqlBuilder.append(" @whereDate");
			m_sqlBuilder.append(" ORDER BY C.TransactionDate DESC, B.BalanceID DESC");
			m_sqlBuilder.append(" @limit");

			// Only the quoted '@accountID' token becomes a bound "?" parameter, so the three
			// occurrences line up with the three accountID arguments passed to rawQuery. The date
			// and limit fragments are spliced in as text.
			String sql = m_sqlBuilder.toString().replace("'@accountID'", "?").replace("@whereDate", whereDateGreatLess).replace("@limit", limitString);

			if (sqliteDatabase == null) {
				return transactionListResult;
			}

			Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{accountID, accountID, accountID});

			SimpleDateFormat groupDateFormat = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
			int lastTransactionDateJulianDay = 0;
			while (cursor.moveToNext()) {
				FinanceTransaction transaction = createTransaction(cursor);
				// containsTransaction reports whether lastTransactionID appeared in this page or
				// in the completed last day. It is also set when the page is empty, so a caller
				// searching for an ID stops paging.
				if (transaction.getTransactionID().equalsIgnoreCase(lastTransactionID)) {
					ensure = true;
				}
				// Gán group ngày và trạng thái flag
				int currentDateJulianDay = Integer.parseInt(groupDateFormat.format(transaction.getTransactionDate()));
				// Ngày khác nhau thì add group vào trước
				if (currentDateJulianDay != lastTransactionDateJulianDay) {
					lastTransactionDateJulianDay = currentDateJulianDay;
					FinanceTransaction group = new TransactionGroupV2();
					group.setTransactionDate(transaction.getTransactionDate());
					group.setViewType(3);
					// Marks the row before a new day header, so the last item of each day group
					// carries the flag. The final item of the page is flagged after the loop.
					if(resutls.size() > 0)
						resutls.get(resutls.size() - 1).setFlag(true);
					resutls.add(group);
				}
				transaction.setViewType(4);
				resutls.add(transaction);
			}
			cursor.close();
			// When nothing is returned, lastDate is passed back unchanged so the caller keeps its
			// position.
			if (resutls.size() <= 0) {
				ensure = true;
				transactionListResult.lastDate = lastDate;
			}
			if (resutls.size() > 0) {
				// Ensure lấy hết giao dịch của ngày cuối cùng
				HashMap<String, String> tranGroupIns = new HashMap<>();
				// Walks backwards from the end of the page while rows share the last day's group
				// key. Every ID already shown for that day is recorded so the follow-up query only
				// appends rows of that day that the LIMIT cut off.
				for (int i = resutls.size() - 1; i >= 0; i--) {
					FinanceTransaction trans = resutls.get(i);
					int tempDate = Integer.parseInt(groupDateFormat.format(trans.getTransactionDate()));
					if (tempDate != lastTransactionDateJulianDay) {
						break;
					} else {
						if (!tranGroupIns.containsKey(trans.getTransactionID())) {
							tranGroupIns.put(trans.getTransactionID(), trans.getTransactionID());
						}
					}
				}
				Date lastTransactionDate = resutls.get(resutls.size() - 1).getTransactionDate();
				transactionListResult.lastDate = lastTransactionDate;

				// Re-queries the whole last day, from the start of that day up to the start of the
				// next, with no limit. This means a page never ends part-way through a day, and
				// the next page can start strictly before that day.
				whereDateGreatLess = String.format(" AND ( C.TransactionDate >='%s' AND C.TransactionDate < '%s' ) ",
						CommonUtils.formatDateTime(CommonUtils.truncateToDay(lastTransactionDate)), CommonUtils.formatDateTime(CommonUtils.getNextDay(lastTransactionDate)));

				// The builder still holds the placeholders, so the same template is reused with
				// the one-day range and without the limit.
				sql = m_sqlBuilder.toString().replace("'@accountID'", "?").replace("@whereDate", whereDateGreatLess).replace("@limit", "");

				Cursor curGroup = sqliteDatabase.rawQuery(sql, new String[]{accountID, accountID, accountID});
				while (curGroup.moveToNext()) {
					FinanceTransaction transaction = createTransaction(curGroup);
					if (transaction.getTransactionID().equalsIgnoreCase(lastTransactionID)) {
						ensure = true;
					}
					if (!tranGroupIns.containsKey(transaction.getTransactionID())) {
						transaction.setViewType(4);
						resutls.add(transaction);
					}
				}
				// Flags the last row, which may be a day-completion row appended after the first
				// query's rows.
				if(resutls.size() > 0){
					resutls.get(resutls.size() - 1).setFlag(true);
				}
				curGroup.close();
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction getAccountTransaction");
		}
		transactionListResult.containsTransaction = ensure;
		return transactionListResult;
	}

	public final FinanceTransaction queryTransactionById(String transactionID, SQLiteDatabase localSqlite) {
		FinanceTransaction transaction = null;
		// Returns null when the ID is empty or the connection is closed. This method uses the
		// caller's open database and never opens or closes it itself.
		if (CommonUtils.isNullOrEmpty(transactionID) || !localSqlite.isOpen()) return transaction;
		try {
			String sql = "SELECT FTB.*, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, IEC.ImageName as categoryIconName FROM (" +
					" SELECT FT.*,B.MovementAmount as MovementAmount, B.ClosingAmount as BalanceClosingAmount FROM Balance B INNER JOIN FinanceTransaction FT ON B.TransactionID = FT.TransactionID WHERE B.TransactionID = ? ORDER BY B.TransactionDate DESC, BalanceID DESC " +
					") AS FTB LEFT JOIN IncomeExpenseCategory IEC ON FTB.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID";
			Cursor c = localSqlite.rawQuery(sql, new String[]{transactionID});
			// Only the first row is read. Balance rows are ordered newest first, so with several
			// balance rows this takes the latest one.
			if(c.moveToNext()){
				transaction = new FinanceTransaction();
				transaction.setTransactionID(c.getString(c.getColumnIndex("TransactionID")));
				transaction.setAccountID(c.getString(c.getColumnIndex("AccountID")));
				transaction.setToAccountID(c.getString(c.getColumnIndex("ToAccountID")));
				// Amount is taken from the balance movement, not from the transaction's own Amount
				// column.
				transaction.setAmount(c.getDouble(c.getColumnIndex("MovementAmount")));
				transaction.setMovementAmount(c.getDouble(c.getColumnIndex("MovementAmount")));
				transaction.setIncomeExpenseCategoryName(c.getString(c.getColumnIndex("IncomeExpenseCategoryName")));
				transaction.setIncomeExpenseCategoryID(c.getString(c.getColumnIndex("IncomeExpenseCategoryID")));
				transaction.setIncomeExpenseCategoryType(c.getInt(c.getColumnIndex("IncomeExpenseCategoryType")));
				transaction.setCategoryIconName(c.getString(c.getColumnIndex("categoryIconName")));
				transaction.setTransactionType(c.getInt(c.getColumnIndex("TransactionType")));
				transaction.setClosingAmount(c.getDouble(c.getColumnIndex("BalanceClosingAmount")));
				transaction.setTransactionDate(CommonUtils.parseDate(c.getString(c.getColumnIndex("TransactionDate"))));
				transaction.setDescription(c.getString(c.getColumnIndex("Description")));
				transaction.setRelatedPerson(c.getString(c.getColumnIndex("RelatedPerson")));
				transaction.setEventName(c.getString(c.getColumnIndex("EventName")));
				transaction.setRelationshipID(c.getString(c.getColumnIndex("RelationshipID")));
				transaction.setImageAttachName(c.getString(c.getColumnIndex("ImageAttachName")));
			}
			c.close();
		} catch (Exception ex) {
			CommonUtils.logException(ex, "getTransactionByID");
		}
		return transaction;
	}

	/**
	 * The new transaction is normalized before the database work. The edit broadcast is sent only
	 * when the balance update succeeds, and the database transaction is committed in that case
	 * only.
	 */
	public boolean updateTransaction(FinanceTransaction oldTransaction, FinanceTransaction newTransaction) {
		boolean result = false;
		try {
			CommonUtils.normalizeTransactionBeforeSave(newTransaction);
			this.openDatabase();
			if (sqliteDatabase == null) {
				return false;
			}
			sqliteDatabase.beginTransaction();

			if (updateTransactionWithBalance(oldTransaction, newTransaction, sqliteDatabase)) {
				sqliteDatabase.setTransactionSuccessful();
				raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Edit);
				result = true;
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction executePostUpdateTransactionAndUpdateUploadQueue");
		} finally {
			// The connection is closed only if a database transaction was started. An early return
			// before beginTransaction leaves it open.
			if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
				sqliteDatabase.endTransaction();
				closeDatabase();
			}
		}
		return result;
	}

	/**
	 * Only rows that have an ID and are checked for deletion are processed. Each row is reloaded
	 * from the database before deletion. All deletions share one database transaction, which is
	 * committed if the last processed deletion returned true.
	 */
	public boolean deleteTransactions(ArrayList<FinanceTransaction> listTransactionCheck) {
		boolean result = false;
		try {
			this.openDatabase();
			if (sqliteDatabase == null) {
				return result;
			}
			sqliteDatabase.beginTransaction();

			TransactionWithPersonRepository transactionWithPersonRepository = new TransactionWithPersonRepository(appContext);
			TransactionTrashDao transactionTrashDao = new TransactionTrashDao(appContext);

			for (FinanceTransaction transaction : listTransactionCheck) {
				if (!TextUtils.isEmpty(transaction.getTransactionID()) && transaction.isCheckDelete()) {
					FinanceTransaction transactionToDelete = getTransactionById(transaction.getTransactionID());
					result = deleteTransaction(transactionToDelete, sqliteDatabase);

					if (!TextUtils.isEmpty(transactionToDelete.getTransactionID())) {
						transactionWithPersonRepository.removeTransactionWithPerson(transactionToDelete.getTransactionID());
					}
					// The checked item as passed in is what gets saved to trash, not the reloaded
					// copy.
					if (result) {
						transactionTrashDao.saveTransaction(transaction);
					}
				}
			}
			if (result) {
				sqliteDatabase.setTransactionSuccessful();
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction executePostDeleteTractionAndUpdateUploadQueue");
			return result;
		} finally {
			if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
				sqliteDatabase.endTransaction();
				closeDatabase();
			}
		}
		return result;
	}

	public FinanceTransaction getTransactionBalanceById(String transactionID) {
		FinanceTransaction transaction = null;
		try {
			this.openDatabase();
			String sql = "SELECT FTB.*,TA.AccountName as  ToAccountName,TA.AccountCategoryID as toaccountCategoryID,R.CurrencySymbol as CurrencySymbol, TA.CurrencyCode as ToCurrencyCode,IEC.DictionaryKey as DictionaryKey,A.CurrencyCode as CurrencyCode," +
							"IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID "
							+ " FROM (SELECT FT.TransactionID,FT.Amount, "
							+ "FT.IncomeExpenseCategoryID, FT.TransactionType, FT.AccountID, FT.ToAccountID, FT.Description, FT.EventName, FT.RelatedPerson, FT.Following,FT.TransactionDate,FT.ModifiedDate,FT.Payee,FT.Giver,FT.FCAmount, B.MovementAmount,B.ClosingAmount, "
							+ "B.BalanceID FROM FinanceTransaction FT  INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID AND FT.AccountID=B.AccountID) WHERE FT.TransactionID=?) FTB "
							+ "LEFT JOIN IncomeExpenseCategory as IEC ON FTB.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID INNER JOIN Account A ON FTB.AccountID = A.AccountID "
							+ "LEFT JOIN Account TA ON FTB.ToAccountID=TA.AccountID "
							+ "LEFT JOIN ExchangeRate R on A.CurrencyCode = R.MainCurrency "
							+ "ORDER BY FTB.TransactionDate DESC, FTB.BalanceID DESC";
			if (sqliteDatabase != null) {
				Cursor curSearch = sqliteDatabase.rawQuery(sql, new String[]{transactionID});
				if (curSearch.moveToNext()) {
					transaction = createTransaction(curSearch);
				}
				curSearch.close();
			}
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction getTransactionBalanceByID");
		} finally {
			this.closeDatabase();
		}

		return transaction;
	}

    public FinanceTransaction getTransactionById(String transactionID) {
        FinanceTransaction transaction = null;
        try {
            this.openDatabase();
            String sql = "SELECT FTB.*,TA.AccountName as  ToAccountName,TA.AccountCategoryID as toAccountCategoryID,R.CurrencySymbol as CurrencySymbol, TA.CurrencyCode as ToCurrencyCode,IEC.DictionaryKey as DictionaryKey,A.CurrencyCode as CurrencyCode, IEC.ImageName as categoryIconName, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID"
                            + " FROM (SELECT FT.*, B.MovementAmount, B.BalanceID FROM FinanceTransaction FT  INNER JOIN Balance B ON FT.TransactionID = B.TransactionID WHERE FT.TransactionID=?) FTB LEFT JOIN IncomeExpenseCategory as IEC ON FTB.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID "
                            + "INNER JOIN Account A ON FTB.AccountID = A.AccountID LEFT JOIN Account TA ON FTB.ToAccountID=TA.AccountID "
							+ "LEFT JOIN ExchangeRate R on A.CurrencyCode = R.MainCurrency "
                            + "ORDER BY FTB.TransactionDate DESC, FTB.BalanceID DESC";
            if (sqliteDatabase != null) {
                Cursor curSearch = sqliteDatabase.rawQuery(sql, new String[]{transactionID});
                if (curSearch.moveToNext()) {
                    transaction = createTransaction(curSearch);
                }
                curSearch.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getTransactionByID");
        } finally {
            this.closeDatabase();
        }

        return transaction;
    }

}
