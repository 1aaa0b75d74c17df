package unnamed;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Balance;
import com.cyretro.finance.model.DictionaryObject;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.ObjectSuggestionAmount;
import com.cyretro.finance.model.UploadQueue;
import com.cyretro.finance.model.WithPerson;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vn.com.cyretro.misafinancialbook.MISAApplication;

public class TransactionDao extends FinanceDatabaseHelper {
	public SqliteAccountDao accountDao;
	public static ArrayList<Balance> balances;

	public ArrayList<String> getPayeeList() {
		ArrayList<String> result = new ArrayList<>();
		try {
			openDatabase();
			if (sqliteDatabase != null) {
				String query = "SELECT DISTINCT Payee FROM FinanceTransaction Order by Payee";
				Cursor c = sqliteDatabase.rawQuery(query, null);
				while (c.moveToNext()) {
					// Null and blank payees are skipped, so the list holds only names that can be
					// displayed.
					if (c.getString(c.getColumnIndex("Payee")) != null && c.getString(c.getColumnIndex("Payee")).trim().length() > 0)
						result.add(c.getString(c.getColumnIndex("Payee")));
				}
				c.close();
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction getListPaynee");
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * The transaction is edited when both are given, added when only newTransaction is given, and
	 * deleted when only currentTransaction is given. Exceptions are logged and reported as false.
	 */
	public final boolean postTransaction(FinanceTransaction currentTransaction, FinanceTransaction newTransaction, SQLiteDatabase myDatabase) {
		boolean result = false;
		try {
			if (currentTransaction != null && newTransaction != null && myDatabase.isOpen()) {
				//update
				boolean update = updateTransaction(currentTransaction, myDatabase, false);
				if (update) {
					// The new version is inserted only after the old one was removed, so a failed
					// removal never leaves both versions.
					result = insertTransactionWithBalances(newTransaction, myDatabase);
				} else
					result = update;
			} else if (currentTransaction == null && newTransaction != null && myDatabase.isOpen()) {
				//add new Transaction
				result = insertTransactionWithBalances(newTransaction, myDatabase);
			} else if (currentTransaction != null && newTransaction == null && myDatabase.isOpen()) {
				//delete
				result = updateTransaction(currentTransaction, myDatabase, true);
			}

		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction postTransaction");
		}
		// Only successful DEBITS or BORROW changes are queued here. A delete has no
		// newTransaction, so it is never queued by this call.
		if (result && newTransaction != null && (CommonUtils.resolveTransactionType(newTransaction).getValue() == CommonEnum.MenuTransactionType.DEBITS.getValue()
				|| CommonUtils.resolveTransactionType(newTransaction).getValue() == CommonEnum.MenuTransactionType.BORROW.getValue()))
			queueTransactionAsync(newTransaction);

		return result;
	}

	public ArrayList<String> getRelatedPersonNames(int dictionaryKey1, int dictionaryKey2, boolean isCheckSumAmount) {
		ArrayList<String> result = new ArrayList<>();
		try {
			openDatabase();
			String query = String.format("SELECT DISTINCT FN.RelatedPerson as RelatedPerson " +
					"FROM FinanceTransaction FN " +
					"LEFT JOIN IncomeExpenseCategory CT on FN.IncomeExpenseCategoryID=CT.IncomeExpenseCategoryID " +
					"Where Trim(IFNULL(FN.RelatedPerson,'')) <> ''  And (CT.DictionaryKey = %s OR CT.DictionaryKey = %s) Order by FN.RelatedPerson", String.valueOf(dictionaryKey1), String.valueOf(dictionaryKey2));
			if (sqliteDatabase != null) {
				Cursor c = sqliteDatabase.rawQuery(query, null);
				while (c.moveToNext()) {
					String name = c.getString(c.getColumnIndex("RelatedPerson"));
					if (isCheckSumAmount) {
						// When the flag is set, only people whose sum for these keys is non-zero
						// are kept. Each such check runs while this cursor is still open.
						if (sumDebtLoan(name, dictionaryKey1, dictionaryKey2) != 0)
							result.add(name);
					} else
						result.add(name);
				}
				c.close();
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction getListRelationNameFollowDictionaryKey");
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * Cap nhat so du sau khi them moi giao dich tai ngay chon
	 *
	 * @param transaction transaction
	 * @param accountID   accountid
	 * @return true : false
	 */
	public final boolean addBalanceForTransaction(FinanceTransaction transaction, String accountID, SQLiteDatabase myDatabase) {
		boolean status = false;
		// The opening amount is the closing amount of the latest balance before the transaction
		// date. The method returns false, and adds nothing, when no such balance exists.
		Balance balance = getFirstBalanceBeforeDate(transaction.getTransactionDate(), accountID, myDatabase);
		if (balance != null) {
			Balance newBalance = new Balance();
			newBalance.setTransactionID(transaction.getTransactionID());
			newBalance.setAccountID(accountID);
			newBalance.setTransactionDate(transaction.getTransactionDate());
			newBalance.setOpeningAmount(balance.getClosingAmount());
			// A BALANCE transaction states the closing amount directly. With a prior closing of
			// 100 and a stated 80, the movement is -20.
			if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
				newBalance.setClosingAmount(transaction.getClosingAmount());
				newBalance.setMovementAmount(transaction.getClosingAmount() - balance.getClosingAmount());
			} else {
				newBalance.setMovementAmount(transaction.getAmount());
				// For other types, the signed amount is added, e.g. 100 + (-30) = 70.
				newBalance.setClosingAmount(balance.getClosingAmount() + transaction.getAmount());
			}
			// The result goes into the shared static list, which the caller must have created
			// before this call.
			balances.add(newBalance);
			status = true;
		}
		return status;
	}


	/**
	 * Load goi y gia tien
	 *
	 * @param transactionType transactionType
	 * @param categoryID      categoryID
	 * @param accountID       accountID
	 * @return list of suggested amounts
	 */
	public List<ObjectSuggestionAmount> getSuggestedAmounts(int transactionType, String categoryID, String accountID) {
		List<ObjectSuggestionAmount> result = new ArrayList<>();
		try {
			openDatabase();
			// A null accountID is made empty so that the template's empty-account test matches all
			// accounts.
			if (CommonUtils.isNullOrEmpty(accountID)) {
				accountID = "";
			}
			String categoryCondition = "";
			if (!CommonUtils.isNullOrEmpty(categoryID)) {
				categoryCondition = String.format(" AND IncomeExpenseCategoryID = '%s'", categoryID.replace("'", "''"));
			}
			// This suggests up to 20 amounts from the last 90 days, most frequent first. Rows
			// without a category and zero amounts are excluded. An empty accountID matches every
			// account.
			String templateQuery = "SELECT Amount, Count(Amount) as Count FROM FinanceTransaction  WHERE strftime('%Y-%m-%d',datetime(TransactionDate)) >= strftime('%Y-%m-%d',date('now','-90 day'))  AND IFNULL(IncomeExpenseCategoryID,'') <>'' AND TransactionType = @transactionType  And Amount <> 0  AND ( ( '@accountID' ='' ) OR ('@accountID'<>'' and Accountid ='@accountID'))   @category  GROUP BY Amount ORDER BY Count DESC, TransactionDate DESC LIMIT 20 ";
			String query = templateQuery.replace("@accountID", accountID.replace("'", "''")).replace("@transactionType", String.valueOf(transactionType)).replace("@category", categoryCondition);
			if (sqliteDatabase != null) {
				Cursor c = sqliteDatabase.rawQuery(query, null);
				while (c.moveToNext()) {
					ObjectSuggestionAmount item = new ObjectSuggestionAmount();
					// The sign is dropped for display, but grouping was done on the signed value,
					// so -50 and 50 can appear as two entries.
					item.setAmount(Math.abs(c.getDouble(0)));
					item.setCount(c.getInt(1));
					result.add(item);
				}
				c.close();
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction getAccountTransaction");
		} finally {
			closeDatabase();
		}
		return result;
	}


	/**
	 * Before queueing, this checks pending queue entries for the transaction, its accounts and its
	 * category, and may change the transaction or drop it. It returns true without queueing when
	 * the transaction is null or the database is closed. Otherwise it returns whether any pending
	 * entry it needed to remove was removed, or false on an exception.
	 */
	public boolean postTransactionToUploadQueue(FinanceTransaction transaction, String action, boolean skipCheckDebt, SQLiteDatabase database) {
		boolean ret = false;
		boolean canProcess = true;
		if (transaction != null && database.isOpen()) {
			try {
				if (transaction.getTransactionDate() != null) {
					transaction.setIsoTransactionDate(CommonUtils.formatEnglishDateTime(transaction.getTransactionDate()));
				}
				if (transaction.getDebitDate() != null) {
					transaction.setIsoDebitDate(CommonUtils.formatEnglishDateTime(transaction.getDebitDate()));
				}
				if (action.equalsIgnoreCase("INSERT") || action.equalsIgnoreCase("UPDATE")) {
					ArrayList<String> lstRefID = new ArrayList<>();
					if (!CommonUtils.isNullOrEmpty(transaction.getAccountID()))
						lstRefID.add(transaction.getAccountID());
					if (!CommonUtils.isNullOrEmpty(transaction.getToAccountID()))
						lstRefID.add(transaction.getToAccountID());
					if (!CommonUtils.isNullOrEmpty(transaction.getIncomeExpenseCategoryID()))
						lstRefID.add(transaction.getIncomeExpenseCategoryID());

					ArrayList<UploadQueue> lstReferences = getGiverRepository().getUploadQueuesByObjectIds(lstRefID, database);
					if (lstReferences != null && lstReferences.size() > 0) {
						for (UploadQueue refItem : lstReferences) {
							if (refItem == null || refItem.getObjectID() == null)
								continue;
							if (refItem.getTableName().equalsIgnoreCase("FinanceTransaction")) {
								if (transaction == null || refItem.getObjectID() == null || !refItem.getObjectID().equalsIgnoreCase(transaction.getTransactionID()))
									continue;
								if (refItem.getAction().equalsIgnoreCase("UPDATE")
										|| refItem.getAction().equalsIgnoreCase("INSERT")) {
									// A pending INSERT or UPDATE is removed so that only one entry
									// remains for this transaction. The new entry uses the action
									// passed in. If the removal fails, canProcess becomes false
									// and nothing is queued.
									canProcess = getGiverRepository().deleteUploadQueueByObjectId(refItem.getObjectID(), database);
								} else if (refItem.getAction().equalsIgnoreCase("DELETE")) {
									// A pending DELETE for this same transaction wins, so nothing
									// new is queued for it.
									transaction = null;
								}
							} else if (refItem.getTableName().equalsIgnoreCase("IncomeExpenseCategory")) {
								if (transaction != null && refItem.getObjectID() != null && refItem.getObjectID().equalsIgnoreCase(transaction.getIncomeExpenseCategoryID())
										&& refItem.getAction().equalsIgnoreCase("DELETE")) {
									// A category that is pending deletion is cleared from the
									// transaction rather than blocking the upload.
									transaction.setIncomeExpenseCategoryID("");
								}
							} else if (refItem.getTableName().equalsIgnoreCase("Account")) {
								if (refItem.getAction().equalsIgnoreCase("DELETE")) {
									//Account
									if (transaction != null && transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
										if (!CommonUtils.isNullOrEmpty(refItem.getObjectID())) {
											// If the transfer's source account is pending
											// deletion, it becomes income on the destination
											// account. Its amount is made positive, e.g. -50
											// becomes 50.
											if (transaction.getAccountID().equalsIgnoreCase(refItem.getObjectID())) {
												transaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
												transaction.setAccountID(transaction.getToAccountID());
												transaction.setToAccountID(null);
												transaction.setIncomeExpenseCategoryID("");
												transaction.setAmount(Math.abs(transaction.getAmount()));
											} else if (transaction.getToAccountID().equalsIgnoreCase(refItem.getObjectID())) {
												transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
												transaction.setToAccountID(null);
												transaction.setIncomeExpenseCategoryID("");
											}
										}
									} else {
										// A transaction that is not a transfer is never queued
										// once any of its referenced accounts is pending deletion.
										transaction = null;
									}
								}
							}
						}
					}

				} else if (action.equalsIgnoreCase("DELETE")) {
					UploadQueue currentTrans = getGiverRepository().getUploadQueueByObjectId(transaction.getTransactionID(), database);
					if (currentTrans != null) {
						canProcess = getGiverRepository().deleteUploadQueueByObjectId(currentTrans.getObjectID(), database);
						// A pending INSERT means the transaction was never uploaded, so removing
						// that entry is enough. A pending DELETE is also only removed. After a
						// pending UPDATE is removed, a DELETE entry is queued.
						if (currentTrans.getAction().equalsIgnoreCase("INSERT")) {
							transaction = null;
						} else if (currentTrans.getAction().equalsIgnoreCase("DELETE")) {
							transaction = null;
						}
					}

				}
				// With skipCheckDebt set, the pending-entry cleanup still happens, but no new
				// entry is written.
				if (transaction != null && !skipCheckDebt && canProcess) {
					UploadQueue currentTrans = new UploadQueue();
					currentTrans.setObjectID(transaction.getTransactionID());
					currentTrans.setObjectValue(transactionToJson(transaction));
					currentTrans.setAction(action);
					currentTrans.setTableName("FinanceTransaction");
					getGiverRepository().insertUploadQueue(currentTrans, database);
				}
				ret = canProcess;
			} catch (Exception e) {
				CommonUtils.logException(e, "postTransactionToUploadQueue");
			}
		} else {
			ret = true;
		}
		return ret;
	}


	public final WithPerson createWithPerson(Cursor cursor) {
		try {
			WithPerson object = new WithPerson();

			// The fields are filled only when the cursor has a TransactionID column. Otherwise an
			// empty object is returned.
			if (cursor.getColumnIndex("TransactionID") > -1) {
				object.setTransactionID(cursor.getString(cursor.getColumnIndex("TransactionID")));
				String personName = cursor.getString(cursor.getColumnIndex("PersonName"));
				if (!CommonUtils.isNullOrEmpty(personName)) {
					object.setPersonName(personName);
				}
			}
			return object;
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction createWithPerson");
			return null;
		}

	}

	public List<FinanceTransaction> getTransactionsForGoalSaving(String accountID) {
		List<FinanceTransaction> result = new ArrayList<>();
		try {
			String quotedAccountID = String.format("'%s'", accountID == null ? null : accountID.replace("'", "''"));
			String query = "SELECT  C.*, A1.CurrencyCode as ToCurrencyCode, B.MovementAmount, F.IncomeExpenseCategoryName,F.DictionaryKey, F.IncomeExpenseCategoryID, B.ClosingAmount, " +
					"F.IncomeExpenseCategoryType,F.ImageName as categoryIconName,A1.AccountName AS ToAccountName,A1.AccountCategoryID as accountCategoryID, " +
					"A.AccountName AS AccountName,A.AccountCategoryID as accountCategoryID,A.CurrencyCode AS CurrencyCode,E.CurrencySymbol as CurrencySymbol, [Bank].[Logo] AS [FromBankLogoUrl] " +
					"FROM FinanceTransaction AS C " +
					"LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID =" + quotedAccountID + ") " +
					"LEFT JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID " +
					"LEFT JOIN [Account] [A] ON [C].[AccountID] = [A].[AccountID] LEFT JOIN [Account] [A1] ON [C].[ToAccountID] = [A1].[AccountID] LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode LEFT JOIN [Bank] ON [A].[BankID] = [Bank].[BankID] " +
					"WHERE (C.AccountID = " + quotedAccountID + " OR C.ToAccountID = " + quotedAccountID + ") " + "ORDER BY C.TransactionDate DESC, B.BalanceID DESC";
			query = query.replaceAll("@accountID", accountID);
			// This method neither opens nor closes the database, so the caller must have it open.
			if (FinanceDatabaseHelper.sqliteDatabase == null)
				return result;

			Cursor c = FinanceDatabaseHelper.sqliteDatabase.rawQuery(query, null);
			while (c.moveToNext()) {
				result.add(createTransaction(c));
			}
			c.close();

		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteAccount  getListTransGoalSaving");
		}
		return result;
	}


	/**
	 * Posts the transaction change and, on success, queues it for upload as an update.
	 *
	 * @return true : false
	 */
	public final boolean updateTransactionWithBalance(FinanceTransaction currentTransaction, FinanceTransaction newTransaction, SQLiteDatabase myDatabase) {
		boolean ret = false;
		// The change is queued as an UPDATE whatever postTransaction did, and only when that call
		// succeeded.
		if (myDatabase.isOpen()) {
			ret = postTransaction(currentTransaction, newTransaction, myDatabase);
			if (ret) {
				ret = postTransactionToUploadQueue(newTransaction, "UPDATE", false, myDatabase);
			}
		}
		return ret;
	}

	public ArrayList<FinanceTransaction> getAllTransactions() {
		ArrayList<FinanceTransaction> result = new ArrayList<>();

		try {
			openDatabase();
			if (FinanceDatabaseHelper.sqliteDatabase != null) {
				// The inner join on Balance with the source account lists each transaction once,
				// by its source-side balance row. Transactions without that row are left out.
				String query = "SELECT FT.*,B.[MovementAmount], TA.AccountName as  ToAccountName,TA.AccountCategoryID as ToAccountCategoryID,IEC.DictionaryKey as DictionaryKey, \n" +
						"  IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, A.AccountName as AccountName, \n" +
						"  A.AccountCategoryID as accountCategoryID,A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol, \n" +
						"  IEC.ImageName as categoryIconName,  abs(B.MovementAmount)*IFNULL( E.FCAmount,1) as OCAmount\n" +
						"       \n" +
						"FROM FinanceTransaction FT \n" +
						"       INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID And FT.AccountID = B.AccountID)\n" +
						"       LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID \n" +
						"       INNER JOIN Account A ON FT.AccountID = A.AccountID LEFT JOIN Account TA ON FT.ToAccountID=TA.AccountID  \n" +
						"       LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode\n" +
						"  ORDER BY FT.TransactionDate DESC, B.BalanceID DESC ";

				long now = Calendar.getInstance().getTimeInMillis();
				Cursor c = FinanceDatabaseHelper.sqliteDatabase.rawQuery(query, null);
				Logger2.debug("Transaction Load", String.valueOf(Calendar.getInstance().getTimeInMillis() - now));
				now = Calendar.getInstance().getTimeInMillis();
				while (c.moveToNext()) {
					FinanceTransaction item = createTransaction(c);

					// For BALANCE transactions, the stored Amount is not the change, so the search
					// uses the balance movement instead.
					if (item.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
						item.setSearchAmount(CommonUtils.formatAmountForSearch(Math.abs(item.getMovementAmount())));
					} else {
						item.setSearchAmount(CommonUtils.formatAmountForSearch(Math.abs(item.getAmount())));
					}
					item.setSearchString(CommonUtils.getTransactionSearchString(appContext, item));
					item.setViewType(2);

					result.add(item);
				}
				Logger2.debug("Transaction Load 1", String.valueOf(Calendar.getInstance().getTimeInMillis() - now));
				c.close();
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "SQLiteTransaction getListTransacTion");
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * Update Notification data change
	 */
	public void raiseNotificationsDataChanged() {
		try {
			Intent localIntent = new Intent("LocalBroadcast_NotificationsDataChanged");
			av3.b(MISAApplication.getAppContext()).d(localIntent);
		} catch (Exception ex) {
			CommonUtils.logException(ex, "SQLiteTransaction raiseLocalBroadcast_NotificatonDataChange");
		}
	}

	public final boolean deleteDictionaryObject(String dictName, SQLiteDatabase myDatabase) {
		boolean result = false;
		// The upload is queued only after a successful delete. Its own result does not affect the
		// return value.
		if (!CommonUtils.isNullOrEmpty(dictName) && myDatabase.isOpen()) {
			DictionaryObject dictObj = getDictionaryByName(dictName, myDatabase);
			if (dictObj != null) {
				result = deleteDictionaryObjectById(dictObj.getID(), myDatabase);
				//add upload
				if (result)
					queueDictionaryObjectUpload(dictObj, "DELETE", false, myDatabase);
			}
		}
		return result;
	}
}
