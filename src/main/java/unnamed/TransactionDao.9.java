package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.Balance;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.DictionaryObject;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.UploadQueue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Data access for FinanceTransaction and DictionaryObject rows. Every write also keeps the
 * UploadQueue table in step so local changes can be sent on later.
 */
public class TransactionDao extends BaseDao {
    /**
     * Shared across all instances. The server-save methods reload it at the start of each batch.
     */
    public static ArrayList<Account> accounts;
    /**
     * Shared across all instances and filled outside this class. The server-save methods insert
     * its entries after their transaction loop and then set it to null, so each batch of balances
     * is written once.
     */
    public static ArrayList<Balance> balances;
    public SqliteAccountDao accountDao;
    public JsonParser jsonSerializer = new JsonParser();

    public String getFirstTransactionIdOfAccount(String accountId) {
        String trxId = "";
        // Rows with a null or empty TransactionDate are skipped. transactionToContentValues stores
        // a missing date as an empty string. BalanceID breaks ties between rows with the same
        // date, so the result is stable.
        String query = "Select B.TransactionID from Balance B Where B.AccountID = ? And IFNULL(B.TransactionDate,'')<> '' ORDER BY B.TransactionDate , B.BalanceID LIMIT 1";
        // Returns an empty string, not null, when there is no database or no matching row.
        if (sqliteDatabase == null) return trxId;
        Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{accountId});
        if (cursor.moveToNext()) {
            trxId = cursor.getString(0);
        }
        cursor.close();
        return trxId;
    }

    /**
     * Returns true when there is nothing to save: a null object, an empty ID or a closed database.
     * Callers cannot tell this apart from a successful save.
     */
    public boolean saveDictionaryObject(DictionaryObject dictionaryObj, SQLiteDatabase db) {
        boolean result = true;
        if (dictionaryObj == null || CommonUtils.isNullOrEmpty(dictionaryObj.getID())
                || db.isOpen() == false) {
            return true;
        } else {
            // An existing row with the same ID makes this an update. Otherwise the object is
            // inserted.
            DictionaryObject oldDictionary = getDictionaryById(dictionaryObj.getID(), db);
            if (oldDictionary != null) {
                // action : update
                result = queueDictionaryObjectUpload(dictionaryObj,
                        "UPDATE", true, db);
                if (result) {
                    result = editCloseEvent(dictionaryObj, db);
                }

            } else {
                // action : insert
                result = queueDictionaryObjectUpload(dictionaryObj,
                        "INSERT", true, db);
                if (result) {
                    result = insertEvent(dictionaryObj, db);
                }
            }
        }
        return result;
    }

    public ArrayList<FinanceTransaction> getTransactionsByEvent(String eventName, SQLiteDatabase db) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        try {
            if (!db.isOpen() || CommonUtils.isNullOrEmpty(eventName))
                return listTransaction;
            String query = "Select * from FinanceTransaction " +
                    "Where EventName = ? ";
            Cursor cursor = db.rawQuery(query, new String[]{eventName});
            while (cursor.moveToNext()) {
                FinanceTransaction transaction = createTransaction(cursor);
                listTransaction.add(transaction);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListAllTransactionByEvent");
        }
        return listTransaction;
    }

    /**
     * Unlike saveDictionaryObject, this returns false for a null transaction, an empty ID or a
     * closed database.
     */
    public boolean saveTransaction(FinanceTransaction transaction, SQLiteDatabase db) {
        boolean result = true;
        if (transaction != null && !CommonUtils.isNullOrEmpty(transaction.getTransactionID())
                && db.isOpen()) {
            FinanceTransaction oldTrans = queryTransactionById(transaction.getTransactionID(), db);
            if (oldTrans != null) {
                // action : update
                result = postTransactionToUploadQueue(transaction, "UPDATE", true, db);
                if (result) {
                    // The stored copy is passed along with the new one so postTransaction can see
                    // both the old and new values.
                    result = postTransaction(oldTrans, transaction, db);
                }
            } else {
                // action : insert
                result = postTransactionToUploadQueue(transaction, "INSERT", true, db);
                if (result) {
                    result = postTransaction(null, transaction, db);
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    public ContentValues dictionaryToContentValues(DictionaryObject dictionary) {
        ContentValues values = null;
        if (dictionary != null) {
            values = new ContentValues();
            values.put("ID", dictionary.getID());
            values.put("Name", dictionary.getName());
            values.put("Type", dictionary.getType());
        }
        return values;
    }


    public ArrayList<FinanceTransaction> getTransactionsByGiver(String givenName, SQLiteDatabase db) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        try {
            if (!db.isOpen() || CommonUtils.isNullOrEmpty(givenName))
                return listTransaction;

            // Doubling single quotes keeps the name valid inside the quoted SQL literal below. For
            // example, O'Neil becomes O''Neil.
            givenName = givenName.replace("'", "''");
            String query = String.format("Select * from FinanceTransaction " +
                    "Where Giver = '%s' ", givenName);
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                FinanceTransaction transaction = createTransaction(cursor);
                listTransaction.add(transaction);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListAllTransactionByPayee");
        }
        return listTransaction;
    }

    /**
     * The order is the reverse of saveDictionaryObject: the row is inserted first, then an INSERT
     * entry is queued. Passing false means a queue entry is actually written.
     */
    public boolean insertDictionaryObject(DictionaryObject newDictionary, SQLiteDatabase db) {
        boolean result = false;
        try {
            if (newDictionary != null && db.isOpen()) {
                result = insertEvent(newDictionary, db);
                if (result) {
                    result = queueDictionaryObjectUpload(newDictionary, "INSERT", false, db);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory postAddIncomeExpenseCategoryAndUpdateUploadQueue");
            result = false;
        }
        return result;
    }

    public ArrayList<FinanceTransaction> getTransactionsByPayee(String payeeName, SQLiteDatabase db) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        try {
            if (!db.isOpen() || CommonUtils.isNullOrEmpty(payeeName))
                return listTransaction;

            payeeName = payeeName.replace("'", "''");
            String query = String.format("Select * from FinanceTransaction " +
                    "Where Payee = '%s' ", payeeName);
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                FinanceTransaction transaction = createTransaction(cursor);
                listTransaction.add(transaction);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListAllTransactionByPayee");
        }
        return listTransaction;
    }

    /**
     * Elements are cast to FinanceTransaction, so a list holding any other type throws inside the
     * try block. That ends the loop early, but the balance step below still runs.
     */
    public boolean saveTransactionsFromServer(List<?> listTransaction, SQLiteDatabase db) {
        boolean result = true;
        if (listTransaction != null && listTransaction.size() > 0) {
            FinanceTransaction lastExpenseTransaction = null,
                    lastIncomeTransaction = null;
            // Refresh account first
            accounts = getEventRepository().getAllAccountsOnLogin(db);

            try {
                for (int i = 0; i < listTransaction.size(); i++) {
                    FinanceTransaction transaction = ((FinanceTransaction) listTransaction.get(i));
                    if (transaction != null) {
                        // Date fields are filled from their ISO strings before the row is written.
                        transaction.generateDateTimeFromIsoString();

                        // Insert Transaction
                        result = insertTransaction(transaction, db);

                        // Apply each transaction to Account table
                        if (result) {
                            result = applyTransactionToAccounts(transaction, db);
                            // Only the first EXPENSE and the first INCOME transaction that have a
                            // related person are kept for queueing at the end.
                            if(lastExpenseTransaction == null && transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() &&
                                    !CommonUtils.isNullOrEmpty(transaction.getRelatedPerson()))
                            {
                                lastExpenseTransaction = transaction;
                            }

                            if(lastIncomeTransaction == null && transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue() &&
                                    !CommonUtils.isNullOrEmpty(transaction.getRelatedPerson()))
                            {
                                lastIncomeTransaction = transaction;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "postAddTransactionFromServer");
            }
            // Balances are inserted only after all transactions. Insert failures do not stop this
            // loop.
            if (balances != null && balances.size() > 0) {
                try {
                    // Insert Balance
                    for (int i = 0; i < balances.size(); i++) {
                        Balance balance = balances.get(i);
                        if (balance != null && db.isOpen()) {
                            result = getPayeeRepository().insertBalance(balance, db);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "postAddTransactionFromServer insert Balance");
                }

                balances = null;
            }

            if (result) {
                // The two transactions kept above are handed to queueTransactionAsync even when no
                // match was found and they are still null.
                queueTransactionAsync(lastExpenseTransaction);
                queueTransactionAsync(lastIncomeTransaction);
            }
        }
        return result;
    }

    public ArrayList<FinanceTransaction> getTransactionsByRelatedPerson(String relatedPersonName, SQLiteDatabase db) {
        ArrayList<FinanceTransaction> listTransaction = new ArrayList<>();
        try {
            if (!db.isOpen() || CommonUtils.isNullOrEmpty(relatedPersonName))
                return listTransaction;

            relatedPersonName = relatedPersonName.replace("'", "''");
            String query = String.format("Select * from FinanceTransaction " +
                    "Where RelatedPerson = '%s' ", relatedPersonName);
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                FinanceTransaction transaction = createTransaction(cursor);
                listTransaction.add(transaction);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListAllTransactionByPayee");
        }
        return listTransaction;
    }

    /**
     * Unlike saveTransactionsFromServer, this stops at the first failure and then returns false.
     */
    public boolean saveTransactionsFromServerForAccount(List<FinanceTransaction> listTransaction, SQLiteDatabase db, Account account) {
        boolean result = true;
        if (listTransaction != null && listTransaction.size() > 0) {
            // Refresh account first
            int size = listTransaction.size();
            accounts = getEventRepository().getAllAccountsOnLogin(db);

            try {
                // The list is processed from the last element to the first.
                for (int i = size - 1; i >= 0; i--) {
                    FinanceTransaction transaction = listTransaction.get(i);
                    if (transaction != null) {
                        result = updateAccountTransaction(transaction, db, account);
                        if (!result) {
                            // After a failure the pending balances are discarded, so no partial
                            // balance set is written for this batch.
                            balances = null;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "postAddTransactionFromServer");
                result = false;
            }
            if (result) {
                // Balances are written only when every transaction update succeeded. The first
                // failed insert stops the loop.
                if (balances != null && balances.size() > 0) {
                    try {
                        // Insert Balance
                        for (int i = 0; i < balances.size(); i++) {
                            Balance balance = balances.get(i);
                            if (balance != null && db.isOpen()) {
                                result = getPayeeRepository().insertBalance(balance, db);
                                if (!result)
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "postAddTransactionFromServer insert Balance");
                        result = false;
                    }

                    balances = null;
                }
            }
        }
        return result;
    }

    public ContentValues transactionToContentValues(FinanceTransaction transaction) {
        ContentValues values = null;
        if (transaction != null) {
            values = new ContentValues();
            values.put("TransactionID", transaction.getTransactionID());
            values.put("Amount", transaction.getAmount());
            values.put("IncomeExpenseCategoryID", transaction.getIncomeExpenseCategoryID());
            values.put("TransactionType", transaction.getTransactionType());
            values.put("AccountID", transaction.getAccountID());
            values.put("ToAccountID", transaction.getToAccountID());
            values.put("Description", transaction.getDescription());
            values.put("EventName", transaction.getEventName());
            values.put("RelatedPerson", transaction.getRelatedPerson());
            values.put("Following", transaction.isFollowing());
            // A missing date is stored as an empty string rather than NULL. Queries such as
            // getFirstTransactionIdOfAccount rely on this by filtering on IFNULL(...,'') <> ''.
            if (transaction.getTransactionDate() != null) {
                values.put("TransactionDate", CommonUtils.formatDateTime(transaction.getTransactionDate()));
            } else {
                values.put("TransactionDate", "");
            }
            if (transaction.getDebitDate() != null) {
                values.put("DebitDate", CommonUtils.formatDateTime(transaction.getDebitDate()));
            } else {
                values.put("DebitDate", "");
            }
            if (transaction.getModifiedDate() != null) {
                values.put("ModifiedDate", CommonUtils.formatDateTime(transaction.getModifiedDate()));
            } else {
                values.put("ModifiedDate", "");
            }
            values.put("ClosingAmount", transaction.getClosingAmount());
            values.put("Payee", transaction.getPayee());
            values.put("Giver", transaction.getGiver());
            values.put("FCAmount", transaction.getFCAmount());
            values.put("IsFavorite", transaction.isFavorite());
            values.put("SortOrder", transaction.getSortOrder());
            values.put("Address", transaction.getAddress());
            values.put("Longitude", transaction.getLongitude());
            values.put("Latitude", transaction.getLatitude());
            values.put("ImageAttachName", transaction.getImageAttachName());
            values.put("RelationshipID", transaction.getRelationshipID());
            values.put("ExcludeReport", transaction.isExcludeReport());
            values.put("AutoUserBankingId", transaction.getAutoUserBankingId());
            values.put("AutoBankId", transaction.getAutoBankId());
            values.put("AutoBankCode", transaction.getAutoBankCode());
            values.put("AutoBankAccountNumber", transaction.getAutoBankAccountNumber());
            values.put("AutoBankAccountName", transaction.getAutoBankAccountName());
        }
        return values;
    }

    public List<FinanceTransaction> getTransactionsByRelationAndDictionaryKey(String relationShipId, SQLiteDatabase db, int dictionaryKey) {
        List<FinanceTransaction> listTransaction = new ArrayList<>();
        try {
            if (!db.isOpen() || CommonUtils.isNullOrEmpty(relationShipId))
                return listTransaction;

            String query = "";
            // Keys 58 and 59 select categories 58 and 59. Any other value, including unexpected
            // ones, selects categories 57 and 60.
            if (dictionaryKey != 58 && dictionaryKey != 59)
                query = String.format("Select F.*, I.[DictionaryKey] from FinanceTransaction F inner join [IncomeExpenseCategory] I " +
                        "ON I.[IncomeExpenseCategoryID] = F.[IncomeExpenseCategoryID] " +
                        "Where (RelatedPerson = ? and (I.[DictionaryKey] == %d Or I.[DictionaryKey] == %d))",
                        57, 60);
            else query = String.format("Select F.*, I.[DictionaryKey] from FinanceTransaction F inner join [IncomeExpenseCategory] I " +
                            "ON I.[IncomeExpenseCategoryID] = F.[IncomeExpenseCategoryID] " +
                            "Where (RelatedPerson = ? and (I.[DictionaryKey] == %d Or I.[DictionaryKey] == %d))",
                    58, 59);
            // Only the related person is a bound parameter. The category keys are integers
            // formatted into the SQL text.
            Cursor cursor = db.rawQuery(query, new String[]{relationShipId});
            while (cursor.moveToNext()) {
                FinanceTransaction transaction = createTransaction(cursor);
                listTransaction.add(transaction);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getListAllTransactionByRelationAndDictionaryKey");
        }
        return listTransaction;
    }

    /**
     * Reconciles pending queue entries for this object before a new one may be written. Actions
     * are compared without regard to case, and an unknown action changes nothing in the queue. A
     * null object or a closed database returns true without doing anything.
     */
    public boolean queueDictionaryObjectUpload(DictionaryObject objDictionaryObject,
                                               String action,
                                               boolean postInterruptedSqliteTransaction,
                                               SQLiteDatabase db) {
        boolean result = true;
        if (objDictionaryObject != null
                && db.isOpen()) {
            try {
                // Check if any upload queue for this object in case of Update or Insert
                if (action.equalsIgnoreCase("INSERT") || action.equalsIgnoreCase("UPDATE")) {
                    UploadQueue uploadQueue = getGiverRepository().getQueueByObjectId(objDictionaryObject.getID(),
                            db);
                    if (uploadQueue != null) {
                        // Remove on previous operation such as Update, Insert
                        if (uploadQueue.getAction().equalsIgnoreCase("UPDATE")
                                || uploadQueue.getAction().equalsIgnoreCase("INSERT")) {
                            // An earlier pending INSERT or UPDATE is removed, so only one upsert
                            // entry per object stays queued.
                            result = getGiverRepository().removeQueueByObjectId(uploadQueue.getObjectID(),
                                    db);
                        } else {
                            // A pending delete leaves no object to queue
                            if (uploadQueue.getAction().equalsIgnoreCase("DELETE"))
                                objDictionaryObject = null;
                            result = true;
                        }
                    } else {
                        result = true;
                    }
                } else if (action.equalsIgnoreCase("DELETE")) {
                    // Queue entries are looked up by both ID and Name, because entries for other
                    // tables may refer to the object by name.
                    ArrayList<String> listObjectId = new ArrayList<>();
                    if (!CommonUtils.isNullOrEmpty(objDictionaryObject.getID()))
                        listObjectId.add(objDictionaryObject.getID());
                    if (!CommonUtils.isNullOrEmpty(objDictionaryObject.getName()))
                        listObjectId.add(objDictionaryObject.getName());
                    ArrayList<UploadQueue> listUploadQueue = getGiverRepository().findQueuesByObjectIds(
                            listObjectId, db);
                    if (listUploadQueue != null && listUploadQueue.size() > 0) {
                        boolean isCancelUploadQueue = true;
                        for (UploadQueue queueItem : listUploadQueue) {
                            if (result && objDictionaryObject != null &&
                                    queueItem.getTableName().equalsIgnoreCase("DictionaryObject")) {
                                // Remove on all previous operations
                                if (objDictionaryObject.getID().equalsIgnoreCase(queueItem.getObjectID())) {
                                    result = getGiverRepository().removeQueueByObjectId(queueItem.getObjectID(),
                                            db);
                                    // A pending INSERT means the server never saw the object. In
                                    // that case no DELETE entry is written (see the flag set
                                    // below).
                                    if (queueItem.getAction().equalsIgnoreCase("INSERT"))
                                        isCancelUploadQueue = false;
                                    else if (queueItem.getAction().equalsIgnoreCase("DELETE"))
                                        objDictionaryObject = null;
                                } else if (queueItem.getTableName().equalsIgnoreCase("FinanceTransaction")) {
                                    // A queued transaction that refers to this object has its
                                    // EventName cleared, so the upload no longer points at the
                                    // deleted object.
                                    FinanceTransaction transaction = jsonSerializer.fromJson(queueItem.getObjectValue(), FinanceTransaction.class);
                                    if (transaction != null) {
                                        transaction.setEventName("");
                                        queueItem.setObjectValue(jsonSerializer.toJson(transaction));
                                        result = getGiverRepository().updateQueue(queueItem, db);
                                    }
                                }
                            }
                        }
                        if (!isCancelUploadQueue)
                            postInterruptedSqliteTransaction = true;
                    } else {
                        result = true;
                    }
                } else {
                    result = true;
                }

                // The upload queue entry is written only when the caller does not skip it
                if (!postInterruptedSqliteTransaction) {
                    if (result) {
                        String value = eventToJson(objDictionaryObject);

                        if (!CommonUtils.isNullOrEmpty(value)) {
                            UploadQueue uploadQueue = new UploadQueue();
                            uploadQueue.setObjectID(objDictionaryObject.getID());
                            uploadQueue.setObjectValue(value);
                            uploadQueue.setAction(action);
                            uploadQueue.setTableName("DictionaryObject");

                            result = getGiverRepository().insertQueue(uploadQueue, db);
                        } else {
                            // An empty serialized value counts as a failure.
                            result = false;
                        }
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "postShoppingListDetailToUploadQueue");
                result = false;
            }
        }
        return result;
    }


    /**
     * Entries are compared with the one before them by the digits of their debit date's year,
     * month and day, so only neighbouring entries on the same day match. When the day changes,
     * that first entry is only recorded as the new day and is not added. One list is shared by
     * every key in the map.
     */
    public final HashMap<String, List<Date>> groupDebtLoanDatesByDay(List<DebtLoanReportEntity> inputList) {
        List<java.util.Date> resultList = new ArrayList<>();
        int previous = 0;

        // "yyy" prints the full year, so the formatted value is eight digits, which fits in an
        // int.
        SimpleDateFormat dateFormatDay = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);

        HashMap<String, List<java.util.Date>> mapList = new HashMap<>();

        for (DebtLoanReportEntity item : inputList) {
            // The first comparison is against 0, so the first entry of the input is never added.
            int current = Integer.parseInt(dateFormatDay.format(item.getDebitDate()));
            if (previous == current) {
                resultList.add(item.getDebitDate());
                // The key joins the date's toString() form with the statement type, so entries on
                // the same day with different times produce different keys.
                String key = item.getDebitDate() + "_" + item.getDebitStatementType();
                mapList.put(key, resultList);
            } else {
                previous = current;
            }
        }

        return mapList;
    }

    /**
     * Returns true whenever the delete call does not throw, even if no row had this ID. Upload
     * queue entries are left unchanged.
     */
    public final boolean deleteDictionaryObjectById(String id, SQLiteDatabase db){
        if(!CommonUtils.isNullOrEmpty(id) && db.isOpen()){
            try{
                db.delete("DictionaryObject", String.format("%s = ?",
                        "ID"), new String[]{id});
                return true;
            }catch (Exception e){
                CommonUtils.logException(e, "SQLiteIncomeExpenseCategory deleteIncomeExpenseCategoryByID");
            }
        }
        return false;
    }
}
