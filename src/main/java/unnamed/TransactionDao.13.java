package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DictionaryObject;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TransactionParamToSave;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionDao extends FinanceDatabaseHelper {

    public boolean saveTransaction(TransactionParamToSave transactionParamToSave) {
        boolean isSation = false;
        try {
            FinanceTransaction oldTransaction = transactionParamToSave.getOldTransaction();
            FinanceTransaction newTransaction = transactionParamToSave.getSaveTransaction();
            Account account = transactionParamToSave.getAccount();
            FinanceTransaction borrowTransaction = transactionParamToSave.getBorrowTransaction();
            CommonUtils.normalizeTransactionBeforeSave(newTransaction);
            if (sqliteDatabase == null)
                return isSation;
            sqliteDatabase.beginTransaction();
            AppLogger.log("TestLog", "L\u01b0u d\u1eef li\u1ec7u  v\u00e0o db n\u00e0o: " + sqliteDatabase.getPath());
            FinanceTransaction feeTransaction = null;
            if (transactionParamToSave.getFeeTransaction() != null) {
                feeTransaction = transactionParamToSave.getFeeTransaction();
                if (!CommonUtils.isNullOrEmpty(feeTransaction.getTransactionID())) {
                    newTransaction.setRelationshipID(feeTransaction.getTransactionID());
                }
                isSation = true;
            } else if (oldTransaction != null && !CommonUtils.isNullOrEmpty(oldTransaction.getRelationshipID())) {
                feeTransaction = getTransactionById(oldTransaction.getRelationshipID());
                if (feeTransaction != null)
                    isSation = deleteTransaction(feeTransaction);
                else
                    isSation = true;
                if (isSation) {
                    newTransaction.setRelationshipID("");
                    feeTransaction = null;
                }
            } else {
                isSation = true;
            }

            if (isSation) {
                isSation = updateTransactionWithBalance(oldTransaction, newTransaction, sqliteDatabase);
            }
            if (isSation && feeTransaction != null) {
                if (oldTransaction != null && oldTransaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                        || oldTransaction != null && oldTransaction.getTransactionType() == CommonEnum.MenuTransactionType.BORROW.getValue()) {
                    if (!(newTransaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                            || newTransaction.getTransactionType() == CommonEnum.MenuTransactionType.BORROW.getValue()
                            || newTransaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue())) {
                        if (!TextUtils.isEmpty(oldTransaction.getTranferFeeCategoryID())) {
                            FinanceTransaction feeTran = getTransactionById(oldTransaction.getRelationshipID());
                            isSation = deleteTransaction(feeTran);
                            if (isSation) {
                                SynchronizeDataController.getInstance(appContext).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                            }
                        }
                    } else {
                        FinanceTransaction feeTran = null;
                        if (oldTransaction != null) {
                            feeTran = getTransactionById(oldTransaction.getRelationshipID());
                        }
                        isSation = updateTransactionWithBalance(feeTran, feeTransaction, sqliteDatabase);
                    }
                } else {
                    FinanceTransaction feeTran = null;
                    if (oldTransaction != null) {
                        feeTran = getTransactionById(oldTransaction.getRelationshipID());
                    }
                    isSation = updateTransactionWithBalance(feeTran, feeTransaction, sqliteDatabase);
                }
            }
            if (account != null) {
                isSation = getEventRepository().updateAccountWithQueue(account, account);
            }
            if (borrowTransaction != null) {
                isSation = insertTransaction(borrowTransaction, sqliteDatabase);
            }
            if (isSation) {
                sqliteDatabase.setTransactionSuccessful();
                raiseTransactionDataChangedBroadcast(CommonEnum.ActionType.Edit);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction saveTransactionAndUploadQueue");
            isSation = false;
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction())
                sqliteDatabase.endTransaction();
        }
        return isSation;
    }

    public boolean deleteTransactionByID(String transactionID, SQLiteDatabase db) {
        boolean result = false;
        if (transactionID != null && transactionID.length() > 0 && db.isOpen()) {
            try {
                String where = "TransactionID = ?";
                db.delete("FinanceTransaction", where, new String[]{transactionID});
                result = true;
            } catch (final Exception e) {
                CommonUtils.logException(e, "SQLiteTransaction deleteTransactionByID");
            }
        }
        return result;
    }

    public ArrayList<FinanceTransaction> getListTransactionForReport(Date beginDate, Date endDate, int isIncomeExpense, String accountId) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        String sql = "";
        try {
            String beginDateString = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(beginDate));
            String endDateString = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(endDate));
            String filterAccount = "", filterToAccount = "", whereTransferAccountID = "";
            if (!CommonUtils.isNullOrEmpty(accountId)) {
                filterAccount = String.format(" And FT.AccountID in ( %s ) ", accountId);
                filterToAccount = String.format(" And FT.ToAccountID in ( %s ) ", accountId);
                whereTransferAccountID = String.format(" And B.AccountID in (%s)  ", accountId);
            }

            if (isIncomeExpense == CommonEnum.ReportTransferType.TRANSFER_EXPENSE.getValue() || isIncomeExpense == CommonEnum.ReportTransferType.TRANSFER_INCOME.getValue()) {
                sql = " SELECT FT.*,B.MovementAmount,(B.MovementAmount * (Case when B.MovementAmount >0  then  IFNULL( ET.FCAmount,1)  Else  IFNULL( E.FCAmount,1) end)) as OCAmount, '' as IncomeExpenseCategoryName, 0 AS IncomeExpenseCategoryType,  '' as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol,  AT.AccountName as ToAccountName,AT.CurrencyCode as ToCurrencyCode    FROM FinanceTransaction FT INNER JOIN Balance B ON FT.TransactionID = B.TransactionID  INNER JOIN Account A ON FT.AccountID = A.AccountID  LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode  Left JOIN Account AT ON FT.ToAccountID = AT.AccountID  LEFT JOIN ExchangeRate ET On ET.MainCurrency = AT.CurrencyCode  WHERE FT.TransactionType == 2 And FT.ExcludeReport = 0 And A.ExcludeReport = 0 And AT.ExcludeReport = 0   AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'  AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'  @whereTransferAccountID  @whereAccountID  ORDER BY FT.TransactionDate DESC ";
                sql = sql.replace("@fromDate", beginDateString).replace("@toDate", endDateString)
                        .replace("@whereTransferAccountID", whereTransferAccountID);
                if (isIncomeExpense == CommonEnum.ReportTransferType.TRANSFER_EXPENSE.getValue())
                    sql = sql.replace("@whereAccountID", filterAccount);
                else
                    sql = sql.replace("@whereAccountID", filterToAccount);
            }

            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    listTransaction.add(readTransaction(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListTransactionForReport");
        } finally {
            closeDatabase();
        }
        return listTransaction;
    }

    public final double sumDebtLoan(String personID, int dictionaryKeyOne, int dictionaryKeyTwo) {
        Double _result = 0.;
        try {
            String whereDebtLoanKey = String.format("(CT.DictionaryKey = %s OR CT.DictionaryKey = %s)", String.valueOf(dictionaryKeyOne), String.valueOf(dictionaryKeyTwo));
            String sql = "SELECT DISTINCT sum(B.MovementAmount*IFNULL( E.FCAmount,1)) as SumDebtLoanAmount FROM FinanceTransaction FN LEFT JOIN IncomeExpenseCategory CT on FN.IncomeExpenseCategoryID=CT.IncomeExpenseCategoryID LEFT JOIN Balance B on FN.TransactionID = B.TransactionID LEFT JOIN Account A on FN.AccountID = A.AccountID LEFT JOIN ExchangeRate E on A.CurrencyCode = E.MainCurrency Where FN.RelatedPerson = ? And %s Order by FN.RelatedPerson ";
            sql = String.format(sql, whereDebtLoanKey);
            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{personID});
                if (cursor.moveToNext()) {
                    _result = cursor.getDouble(cursor.getColumnIndex("SumDebtLoanAmount"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction sumDebtLoan");
        } finally {
            closeDatabase();
        }

        return _result;
    }

    public boolean editCloseEvent(DictionaryObject dictionaryObject, SQLiteDatabase sqliteDatabase) {
        boolean isSaved = false;
        if (dictionaryObject != null && sqliteDatabase.isOpen()) {
            try {
                dictionaryObject.setType(CommonEnum.EventType.Event.getValue());
                ContentValues cvUpdate = dictionaryToContentValues(dictionaryObject);
                if (cvUpdate != null) {
                    sqliteDatabase.update("DictionaryObject", cvUpdate, "ID = ?", new String[]{String.valueOf(dictionaryObject.getID())});
                    isSaved = true;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "editCloseEvent");
            }
        }
        return isSaved;
    }


    public List<FinanceTransaction> getTransactionWhereIncomeExpenseCategoryID(List<String> pIncomeExpenseCategoryID) {
        List<FinanceTransaction> result = new ArrayList<>();
        try {
            int count = pIncomeExpenseCategoryID == null ? 0 : pIncomeExpenseCategoryID.size();
            String[] args = new String[count];
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < count; i++) {
                if (i > 0)
                    placeholders.append(",");
                placeholders.append("?");
                args[i] = String.valueOf(pIncomeExpenseCategoryID.get(i));
            }
            String sql = String.format("SELECT * From [FinanceTransaction] WHERE [IncomeExpenseCategoryID] in ( %s )", placeholders.toString());
            if (sqliteDatabase == null)
                return result;
            Cursor cursor = sqliteDatabase.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                result.add(createTransaction(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction  getTransactionWhereIncomeExpenseCategoryID");
        }
        return result;
    }

    public boolean updateAccountTransaction(FinanceTransaction transaction, SQLiteDatabase database, Account currentAccount) {
        if (transaction == null || !database.isOpen()) {
            return false;
        } else if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue() && TextUtils.equals(currentAccount.getAccountID(), transaction.getToAccountID())) {
            if (isDifferentCurrency(transaction, database))
                transaction.setAmount(transaction.getFCAmount());
            else {
                double amount = Math.abs(transaction.getAmount());
                transaction.setAmount(amount);
            }
        }
        return addBalanceForTransaction(transaction, currentAccount.getAccountID(), database);
    }

    public final boolean renameDictionaryObject(String dictionaryOldName, String dictionaryNewName, SQLiteDatabase sqliteDatabase) {
        boolean result = false;
        if (CommonUtils.isNullOrEmpty(dictionaryNewName) || CommonUtils.isNullOrEmpty(dictionaryOldName) || !sqliteDatabase.isOpen())
            return result;
        DictionaryObject dicObject = getDictionaryByName(dictionaryOldName, sqliteDatabase);
        if (dicObject != null) {
            dicObject.setName(dictionaryNewName);
            result = editCloseEvent(dicObject, sqliteDatabase);
            if (result) {
                result = queueDictionaryObjectUpload(dicObject, "UPDATE", false, sqliteDatabase);
            }
        }
        return result;
    }

    public ArrayList<FinanceTransaction> getTransactionsByPayeeAndCategory(String payee, String categoryID, Date beginDate, Date endDate) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        String sql = "";
        try {
            String beginDateString = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(beginDate));
            String endDateString = CommonUtils.formatDateYMD(CommonUtils.truncateToDay(endDate));
            String whereCategory = "";
            if (!CommonUtils.isNullOrEmpty(categoryID)) {
                categoryID = CommonUtils.buildSqlInList(categoryID);
                whereCategory = String.format(" AND (FT.IncomeExpenseCategoryID in ( %s ) OR IEC.IncomeExpenseCategoryParentID in ( %s )) ", categoryID, categoryID);
            } else {
                whereCategory = " AND ( IFNULL(FT.IncomeExpenseCategoryID,'') ='' ANd (FT.TransactionType = 0 OR (TransactionType=3 AND B.MovementAmount <= 0 ))) ";
            }

            // The payee is bound twice: once for each side of the UNION
            sql = " Select * from (     SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType,     IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol,IEC.DictionaryKey as DictionaryKey     FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)     INNER JOIN Account A ON FT.AccountID = A.AccountID     LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID     LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode     WHERE FT.TransactionType <> 2 And FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'     AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'     AND FT.Payee = ?     @whereCategory    Union All     SELECT FT.*,B.MovementAmount, (B.MovementAmount * IFNULL(E.FCAmount,1)) as OCAmount, IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType,     IEC.ImageName as categoryIconName, A.AccountName as AccountName,A.AccountCategoryID as accountCategoryID, A.CurrencyCode as CurrencyCode,E.CurrencySymbol as CurrencySymbol,IEC.DictionaryKey as DictionaryKey     FROM FinanceTransaction FT INNER JOIN Balance B ON (FT.TransactionID = B.TransactionID and   FT.AccountID = B.AccountID)     INNER JOIN Account A ON FT.AccountID = A.AccountID     INNER JOIN WithPerson W on FT.TransactionID = W.TransactionID     LEFT JOIN IncomeExpenseCategory as IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID     LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode     WHERE FT.TransactionType <> 2 And FT.ExcludeReport = 0 And A.ExcludeReport = 0  AND strftime('%Y-%m-%d',FT.TransactionDate) >= '@fromDate'     AND strftime('%Y-%m-%d',FT.TransactionDate) <= '@toDate'     AND W.PersonName = ?     @whereCategory     ) as tbl     ORDER BY tbl.TransactionDate DESC ";
            sql = sql.replace("@fromDate", beginDateString).replace("@toDate", endDateString)
                    .replace("@whereCategory", whereCategory);

            openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{payee, payee});
                while (cursor.moveToNext()) {
                    listTransaction.add(readTransaction(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListTransactionForReport");
        } finally {
            closeDatabase();
        }
        return listTransaction;
    }

    public boolean applyTransactionToAccounts(FinanceTransaction transaction, SQLiteDatabase database) {
        if (transaction == null || !database.isOpen())
            return false;

        boolean isSaved = addBalanceForTransaction(transaction, transaction.getAccountID(), database);

        if (isSaved && transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
            double tempAmount = transaction.getAmount();
            if (isDifferentCurrency(transaction, database)) {
                transaction.setAmount(transaction.getFCAmount());
            } else {
                transaction.setAmount(Math.abs(transaction.getAmount()));
            }

            isSaved = addBalanceForTransaction(transaction, transaction.getToAccountID(), database);
            transaction.setAmount(tempAmount);
        }
        return isSaved;
    }

    public FinanceTransaction readTransaction(Cursor cursor) {
        return createTransaction(cursor);
    }
}
