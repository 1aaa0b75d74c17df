/*
 * Reads and writes two SQLite tables: rows linking a person to a transaction, and loan payment
 * schedules. The person-link methods use the inherited sqliteDatabase as it is and never open or
 * close it, so the caller must open it first. The payment schedule methods open and close it
 * themselves. Person-link changes go through applyWithPersonAction, which writes the row and then
 * records an upload queue entry. saveWithPerson and deleteWithPersonById write the queue entry
 * first and then the row. Exceptions are logged and turned into a false or empty result.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.PaymentSchedule;
import com.cyretro.finance.model.WithPerson;

import java.util.ArrayList;
import java.util.List;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class TransactionWithPersonRepository extends FinanceDatabaseHelper {

    /**
     * Bảng kì hạn thanh toán
     */
    public static String paymentScheduleTable = "PaymentSchedule";
    /**
     * Column names are shared by ContentValues building and cursor reading. Some queries spell out
     * "PersonName" and "TransactionID" as literals, so renaming these fields alone will not change
     * those queries.
     */
    public static String paymentScheduleIdColumn = "PaymentScheduleID";
    public static String paymentScheduleNameColumn = "PaymentScheduleName";
    public static String amountColumn = "Amount";
    public static String interestRateColumn = "InterestRate";
    public static String termMonthColumn = "TermMonth";
    public static String interestPaymentTypeColumn = "InterestPaymentType";
    public static String totalInterestColumn = "TotalInterest";
    public static String loanDateColumn = "LoanDate";
    public static String listPaymentScheduleColumn = "ListPaymentSchedule";
    public static String withPersonTable = "WithPerson";
    public static String withPersonIdColumn = "WithPersonID";
    public static String transactionIdColumn = "TransactionID";
    public static String personNameColumn = "PersonName";
    public static String sortOrderColumn = "SortOrder";

    /**
     * Calls insertWithPerson directly, so no upload queue entries are written. Null elements are
     * skipped. The result is the last insert's outcome: for three items where only the first
     * fails, it returns true. A null or empty list returns true.
     */
    public boolean insertWithPersonList(List<WithPerson> listWithPersonList) {
        boolean result = true;
        if (listWithPersonList != null && listWithPersonList.size() > 0) {
            for (WithPerson withPersonModel : listWithPersonList) {
                if (withPersonModel != null) {
                    result = insertWithPerson(withPersonModel);
                }

            }
        }
        return result;
    }

   
    public final boolean insertWithPerson(WithPerson entity) {
        return insertWithPersonRecord(entity);
    }

    public final boolean updateWithPerson(WithPerson entity) {
        return updatePersonRecord(entity);
    }

    public final boolean deleteWithPerson(WithPerson entity) {
        // A null entity throws here, because its id is read before any check.
        return deleteWithPersonRecord(entity.getWithPersonID());
    }

    /**
     * A null or empty id is a no-op that returns true. The stub object carries only the id, which
     * is all the DELETE queue entry and the row delete need. The row is removed only if queueing
     * succeeded.
     */
    public boolean deleteWithPersonById(String id) {
        boolean result = true;
        if (!CommonUtils.isNullOrEmpty(id)) {
            WithPerson obj = new WithPerson();
            obj.setWithPersonID(id);
            result = saveUploadQueue(obj, "DELETE", withPersonTable, false, sqliteDatabase);
            if (result) {
                result = deleteWithPerson(obj);
            }
        }
        return result;
    }

    /**
     * Any failure to send is logged and not thrown.
     */
    public void raiseWithPersonChangedBroadcast() {
        try {
            Intent transactionIntent = new Intent("LocalBroadcast_WithPersonChanged");
            LocalBroadcastManager.getInstance(appContext.getApplicationContext()).sendBroadcast(transactionIntent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction raiseLocalBroadcast_WithPersonChanged");
        }
    }

    /**
     * Passing any vararg at all, whatever its value, stops the queue write. Example:
     * deleteWithPersonsByTransactionId passes "khong dong bo" to delete without syncing. An edit
     * mode other than ADD, EDIT or DELETED matches no case, so nothing is written and false is
     * returned. The queue result does not affect the return value.
     */
    public final boolean applyWithPersonAction(WithPerson model, CommonEnum.EditMode editMode, Object... isSynchonize) {
        boolean success = false;
        String upadteQueueMode = "";
        switch (editMode) {
            case ADD:
                success = insertWithPerson(model);
                upadteQueueMode = "INSERT";
                break;
            case EDIT:
                success = updateWithPerson(model);
                upadteQueueMode =  "UPDATE";
                break;
            case DELETED:
                success = deleteWithPerson(model);
                upadteQueueMode = "DELETE";
                break;
        }
        // Chỉ ghi hàng đợi đồng bộ khi không truyền cờ "không đồng bộ"
        if (success && (isSynchonize == null || isSynchonize.length <= 0)) {
            saveUploadQueue(model, upadteQueueMode, withPersonTable, false, sqliteDatabase);
        }
        return success;
    }

    /**
     * Renames a person in the link table and in transaction payee or giver fields. It returns
     * false only when the database is null or an exception occurs. Individual update results are
     * not checked.
     */
    public boolean updatePersonName(String oldPersonName, String newPersonName) {
        boolean result = true;
        try {
            List<WithPerson> listQuery = new ArrayList<>();
            if (sqliteDatabase == null)
                return false;
            String personNameQuery = String.format("Select * " + "From " + "%s " + "Where " + "%s = ?", withPersonTable, personNameColumn);
            // String.valueOf turns a null name into the text "null", so a null oldPersonName
            // matches rows literally named "null".
            Cursor cursor = sqliteDatabase.rawQuery(personNameQuery, new String[]{String.valueOf(oldPersonName)});
            while (cursor.moveToNext()) {
                WithPerson withPersonExisted = readWithPerson(cursor);
                if (!CommonUtils.isNullOrEmpty(withPersonExisted.getPersonName())) {
                    withPersonExisted.setPersonName(newPersonName);
                }
                // Rows are collected first and updated only after the cursor is closed, so updates
                // do not run while the cursor is still open.
                listQuery.add(withPersonExisted);
            }
            cursor.close();
            for (WithPerson withPerson : listQuery) {
                // Each rename goes through the EDIT path, so each one is also queued for upload.
                applyWithPersonAction(withPerson, CommonEnum.EditMode.EDIT);
            }
            // Cập nhật tên người trong các giao dịch
            TransactionDao transactionDao = new TransactionDao(appContext);
            List<FinanceTransaction> listTransaction = transactionDao.getTransactionsByPersonName(oldPersonName);
            for (FinanceTransaction trans : listTransaction) {
                // Payee wins. Giver is updated only when payee is empty. Neither is updated when
                // newPersonName is empty.
                if (!CommonUtils.isNullOrEmpty(trans.getPayee()) && !CommonUtils.isNullOrEmpty(newPersonName)) {
                    transactionDao.updatePayee(oldPersonName, newPersonName);
                } else if (!CommonUtils.isNullOrEmpty(trans.getGiver()) && !CommonUtils.isNullOrEmpty(newPersonName)) {
                    transactionDao.updateGiver(oldPersonName, newPersonName);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUltility updatePersonToTableWithPerson");
            result = false;
        }
        return result;
    }

    /**
     * hàm cập nhật kì hạn thanh toán
     */
    public boolean updatePaymentSchedule(PaymentSchedule entity) {
        // Opens and closes the database itself. The entity's PaymentScheduleID selects the row,
        // and every column is rewritten from the entity. It returns true only if at least one row
        // changed.
        boolean result = false;
        try {

            openDatabase();
            String whereClause = String.format("%s = ?", paymentScheduleIdColumn);
            String[] whereArgs = new String[]{String.valueOf(entity.getPaymentScheduleID())};
            ContentValues contentValue = createPaymentScheduleValues(entity);
            if (sqliteDatabase != null) {
                result = sqliteDatabase.update(paymentScheduleTable, contentValue, whereClause, whereArgs) > 0;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteExchange updateExchange");
        } finally {
            closeDatabase();
        }

        return result;
    }

    /**
     * Returns false when the database is null, no row has this id, or an exception occurs.
     */
    public final boolean updatePersonRecord(WithPerson withPersonModel) {
        boolean result = false;
        try {
            String whereClause = String.format("%s = ?", withPersonIdColumn);
            String[] whereArgs = new String[]{String.valueOf(withPersonModel.getWithPersonID())};
            ContentValues contentValue = createWithPersonValues(withPersonModel);
            if (sqliteDatabase == null)
                return false;
            result = sqliteDatabase.update(withPersonTable, contentValue, whereClause, whereArgs) > 0;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUltility updatePersonToTableWithPerson");
        }
        return result;
    }

    /**
     * hàm tạo ContentValues cho kì hạn thanh toán
     */
    public final ContentValues createPaymentScheduleValues(PaymentSchedule entity) {
        ContentValues values = new ContentValues();
        values.put(paymentScheduleIdColumn, entity.getPaymentScheduleID());
        values.put(paymentScheduleNameColumn, entity.getPaymentScheduleName());
        values.put(amountColumn, entity.getAmount());
        values.put(interestRateColumn, entity.getInterestRate());
        values.put(termMonthColumn, entity.getTermMonth());
        values.put(interestPaymentTypeColumn, entity.getInterestPaymentType());
        values.put(totalInterestColumn, entity.getTotalInterest());
        // The date is stored as a formatted string. readPaymentSchedule parses it back with
        // CommonUtils.parseDate, so the two formats must stay in step.
        values.put(loanDateColumn, CommonUtils.formatDateTime(entity.getLoanDate()));
        values.put(listPaymentScheduleColumn, entity.getListPaymentSchedule());
        return values;
    }

    /**
     * tạo ContentValue với thuộc tính trong người vay
     *
     * @return ContentValue
     */
    public final ContentValues createWithPersonValues(WithPerson withPersonModel) {
        // If a getter throws, the partly filled values are still returned and the exception is
        // logged.
        ContentValues values = new ContentValues();
        try {
            values.put(withPersonIdColumn, withPersonModel.getWithPersonID());
            values.put(transactionIdColumn, withPersonModel.getTransactionID());
            values.put(personNameColumn, withPersonModel.getPersonName());
            values.put(sortOrderColumn, withPersonModel.getSortOrder());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUltility createContentValueWithPerson");
        }
        return values;
    }

    public boolean deleteWithPersonsByTransactionId(String id, Object... isSynchonize) {
        // The result is the last row's delete outcome. When the transaction has no linked rows, it
        // returns true.
        boolean result = false;
        try {
            List<WithPerson> listWithPerson = getWithPersonsByTransactionId(id);
            if (listWithPerson != null && listWithPerson.size() > 0) {
                for (WithPerson withPersonModel : listWithPerson) {
                    // Any extra argument is turned into the fixed no-sync flag, so callers only
                    // control whether the queue is skipped.
                    if (isSynchonize.length > 0) {
                        result = applyWithPersonAction(withPersonModel, CommonEnum.EditMode.DELETED, "khong dong bo");
                    } else {
                        result = applyWithPersonAction(withPersonModel, CommonEnum.EditMode.DELETED);
                    }

                }

            } else {
                result = true;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUltility deletePersonToTableWithPerson");
        }
        return result;
    }

    /**
     * xoa ky han theo ID
     */
    public boolean deletePaymentSchedule(String id) {
        // Opens and closes the database itself. It returns true only when at least one row was
        // removed.
        boolean result = false;
        try {

            openDatabase();
            String whereClause = String.format("%s = ?", paymentScheduleIdColumn);
            String[] whereArgs = new String[]{String.valueOf(id)};
            if (sqliteDatabase != null) {
                result = sqliteDatabase.delete(paymentScheduleTable, whereClause, whereArgs) > 0;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteExchange updateExchange");
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Always returns true. Per-row outcomes are ignored, and each deletion is queued for upload.
     */
    public boolean deleteWithPersonsByName(String name) {
        try {
            List<WithPerson> listWithPerson = getWithPersonsByName(name);
            for (WithPerson withPerson : listWithPerson) {
                applyWithPersonAction(withPerson, CommonEnum.EditMode.DELETED);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUltility deleteWithPerson");
        }
        return true;
    }

    /**
     * Removes only the row and writes no queue entry. Use applyWithPersonAction or
     * deleteWithPersonById when syncing is needed.
     */
    public final boolean deleteWithPersonRecord(String id) {
        boolean result = false;
        try {

            String whereClause = String.format("%s = ?", withPersonIdColumn);
            String[] whereArgs = new String[]{String.valueOf(id)};
            if (sqliteDatabase == null)
                return false;
            result = sqliteDatabase.delete(withPersonTable, whereClause, whereArgs) > 0;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUltility deletePersonToTableWithPerson");
        }
        return result;
    }

    /**
     * xoa all nguoi vay trong tat ca cac giao dich
     */
    public boolean deleteAllWithPersons() {
        // Runs all deletions in one database transaction. The commit depends only on the last
        // row's result. For example, with three rows where the third fails, nothing is committed
        // and the first two deletions are rolled back. An empty table never commits and returns
        // false.
        boolean result = false;
        try {
            if (sqliteDatabase == null)
                return false;
            sqliteDatabase.beginTransaction();
            List<WithPerson> listWithPerson = getAllWithPersons();
            if (listWithPerson != null && listWithPerson.size() > 0) {
                for (WithPerson budget : listWithPerson) {
                    result = applyWithPersonAction(budget, CommonEnum.EditMode.DELETED);
                }
                if (result) {
                    // The queue writes receive this same sqliteDatabase instance.
                    sqliteDatabase.setTransactionSuccessful();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteBudget deleteAllBudget");
        } finally {
            // Ends the transaction on every path. Without setTransactionSuccessful, ending it
            // rolls the changes back.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
            }
        }
        return result;
    }

    /**
     * lấy tất cả người vay
     *
     * @return List<WithPerson>
     */
    public List<WithPerson> getAllWithPersons() {
        // Returns an empty list, not null, when the database is null or the query fails.
        List<WithPerson> listPerson = new ArrayList<>();
        try {
            if (sqliteDatabase == null)
                return listPerson;
            String query = String.format("Select * " + "from %s", withPersonTable);
            Cursor cursor = sqliteDatabase.rawQuery(query, null);
            while (cursor.moveToNext()) {
                WithPerson objGet = readWithPerson(cursor);
                listPerson.add(objGet);
            }
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteExchange updateExchange");
        }
        return listPerson;
    }

    /**
     * lay danh sach nguoi vay theo ten
     */
    public final List<WithPerson> getWithPersonsByName(String personName) {
        // Collects every link row for one name. Like the other reads, it returns an empty list on
        // failure.
        List<WithPerson> listWithPersonModel = new ArrayList<>();
        try {
            if (sqliteDatabase == null)
                return listWithPersonModel;
            String query = String.format("Select * " + "from %s " + "where PersonName = ?", withPersonTable);
            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(personName)});
            while (cursor.moveToNext()) {
                WithPerson objGet = readWithPerson(cursor);
                listWithPersonModel.add(objGet);
            }
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUltility getListByWithPersonName");
        }
        return listWithPersonModel;
    }

    /**
     * hamg lay ky han trong table ky han
     *
     * @return List<PaymentSchedule>
     */
    public List<PaymentSchedule> getAllPaymentSchedules() {
        // Opens and closes the database itself, unlike the person-link reads.
        List<PaymentSchedule> listPaymentSchedule = new ArrayList<>();
        try {
            openDatabase();
            if (sqliteDatabase != null) {
                String query = String.format("Select * " + "from %s ", paymentScheduleTable);
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    PaymentSchedule objGet = readPaymentSchedule(cursor);
                    listPaymentSchedule.add(objGet);
                }
                cursor.close();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteExchange updateExchange");
        } finally {
            closeDatabase();
        }

        return listPaymentSchedule;
    }

    /**
     * lấy danh sách người vay theo ID giao dịch
     *
     * @return List<WithPerson>
     */
    public List<WithPerson> getWithPersonsByTransactionId(String transactionId) {
        // A null transactionId queries for the text "null" because of String.valueOf.
        List<WithPerson> listWithPersonModel = new ArrayList<>();
        try {
            if (sqliteDatabase == null)
                return listWithPersonModel;

            String query = String.format("Select * " + "from %s " + "where TransactionID = ?", withPersonTable);
            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(transactionId)});
            while (cursor.moveToNext()) {
                WithPerson withPersonModel = readWithPerson(cursor);
                listWithPersonModel.add(withPersonModel);
            }
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUltility getListPersonByTransactionID");
        }
        return listWithPersonModel;
    }

    /**
     * Whether any person is linked to the transaction.
     */
    public boolean hasWithPersonLinks(String transactionId) {
        // Selects a constant with LIMIT 1, so moveToFirst is true exactly when at least one link
        // exists. It opens the database but does not close it.
        boolean result = false;
        try {
            openDatabase();
            if (sqliteDatabase == null)
                return false;
            Cursor cursor = sqliteDatabase.rawQuery(String.format("Select 1 from %s where TransactionID = ? Limit 1", withPersonTable),
                    new String[]{String.valueOf(transactionId)});
            result = cursor.moveToFirst();
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionWithPersonRepository hasWithPersonLinks");
        }
        return result;
    }

    /**
     * Requires every PaymentSchedule column in the cursor. Unlike readWithPerson, it does not
     * check for missing columns.
     */
    public final PaymentSchedule readPaymentSchedule(Cursor cursor) {
        PaymentSchedule paymentScheduleModel = new PaymentSchedule();
        paymentScheduleModel.setPaymentScheduleID(cursor.getString(cursor.getColumnIndex(paymentScheduleIdColumn)));
        paymentScheduleModel.setPaymentScheduleName(cursor.getString(cursor.getColumnIndex(paymentScheduleNameColumn)));
        paymentScheduleModel.setAmount(cursor.getDouble(cursor.getColumnIndex(amountColumn)));
        paymentScheduleModel.setInterestRate(cursor.getDouble(cursor.getColumnIndex(interestRateColumn)));
        paymentScheduleModel.setTermMonth(cursor.getInt(cursor.getColumnIndex(termMonthColumn)));
        paymentScheduleModel.setInterestPaymentType(cursor.getInt(cursor.getColumnIndex(interestPaymentTypeColumn)));
        paymentScheduleModel.setTotalInterest(cursor.getDouble(cursor.getColumnIndex(totalInterestColumn)));
        paymentScheduleModel.setListPaymentSchedule(cursor.getString(cursor.getColumnIndex(listPaymentScheduleColumn)));
        paymentScheduleModel.setLoanDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex(loanDateColumn))));
        return paymentScheduleModel;
    }

    /**
     * Columns missing from the cursor are skipped and keep their defaults, so narrower queries
     * still work. Any exception returns the partly filled model.
     */
    public final WithPerson readWithPerson(Cursor cursor) {
        WithPerson withPersonModel = new WithPerson();
        try {
            if (cursor.getColumnIndex(withPersonIdColumn) > -1) {
                withPersonModel.setWithPersonID(cursor.getString(cursor.getColumnIndex(withPersonIdColumn)));
            }
            if (cursor.getColumnIndex(transactionIdColumn) > -1) {
                withPersonModel.setTransactionID(cursor.getString(cursor.getColumnIndex(transactionIdColumn)));
            }
            if (cursor.getColumnIndex(personNameColumn) > -1) {
                withPersonModel.setPersonName(cursor.getString(cursor.getColumnIndex(personNameColumn)));
            }
            if (cursor.getColumnIndex(sortOrderColumn) > -1) {
                withPersonModel.setSortOrder(cursor.getInt(cursor.getColumnIndex(sortOrderColumn)));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUltility getPersonFromCursor");
        }
        return withPersonModel;

    }

    /**
     * hàm lấy ra đối tượng người vay theo ID
     */
    public WithPerson getWithPersonById(String id) {
        // Reads only the first matching row. It returns null when there is no row, the database is
        // null, or the query fails.
        WithPerson result = null;
        try {
            String query = String.format("Select * " + "from %s " + "Where %s =?", withPersonTable, withPersonIdColumn);
            if (sqliteDatabase == null)
                return null;
            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(id)});
            if (cursor.moveToNext()) {
                WithPerson objGet = readWithPerson(cursor);
                result = objGet;
            }
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteExchange updateExchange");
        }
        return result;
    }

    /**
     * Replaces a transaction's linked people. It first deletes the existing rows, queued and with
     * the result ignored, then adds each new one through the queued ADD path. An empty list
     * therefore just clears the links and returns true. A null or empty tranId skips the delete.
     * The result is the last add's outcome, and no database transaction wraps the steps.
     */
    public boolean replaceWithPersons(List<WithPerson> listWithPerson, String tranId) {
        boolean result = false;
        try {
            if (!CommonUtils.isNullOrEmpty(tranId)) {
                deleteWithPersonsByTransactionId(tranId);
            }
            if (listWithPerson != null && listWithPerson.size() > 0) {
                result = true;
                for (WithPerson model : listWithPerson) {
                    result = applyWithPersonAction(model, CommonEnum.EditMode.ADD);
                }
            } else {
                result = true;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteUltility insertMultiplePersonToTableWithPerson");
        }
        return result;
    }

    /**
     * lưu trữ kì hạn thanh toán (phần vay)
     */
    public boolean insertPaymentSchedule(PaymentSchedule entity) {
        // Opens and closes the database itself. SQLite insert returns the new row id or -1, so
        // only a positive id counts as success.
        boolean result = false;
        try {
            openDatabase();
            ContentValues contentValue = createPaymentScheduleValues(entity);
            if (sqliteDatabase != null) {
                result = sqliteDatabase.insert(paymentScheduleTable, null, contentValue) > 0;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteExchange updateExchange");
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Inserts the row only and queues nothing. It returns false when the database is null or the
     * insert fails.
     */
    public final boolean insertWithPersonRecord(WithPerson withPersonModel) {
        boolean result = false;
        try {

            ContentValues contentValue = createWithPersonValues(withPersonModel);
            if (sqliteDatabase == null)
                return false;
            result = sqliteDatabase.insert(withPersonTable, null, contentValue) > 0;
        } catch (Exception ex) {

            CommonUtils.logException(ex, "SQLiteUltility insertPersonToTableWithPerson");
        }
        return result;
    }

    /**
     * Upserts by id. It looks up an existing row to choose UPDATE or INSERT, queues that action
     * first, and writes the row only if queueing succeeded. A null object or empty id is a no-op
     * returning true.
     */
    public boolean saveWithPerson(WithPerson obj) {
        boolean result = true;
        if (obj != null && !CommonUtils.isNullOrEmpty(obj.getWithPersonID())) {
            WithPerson objCheckInsert = getWithPersonById(obj.getWithPersonID());
            if (objCheckInsert != null) {
                result = saveUploadQueue(obj, "UPDATE", withPersonTable, true, sqliteDatabase);
                if (result) {
                    result = updateWithPerson(obj);
                }

            } else {
                result = saveUploadQueue(obj, "INSERT", withPersonTable, true, sqliteDatabase);
                if (result) {
                    result = insertWithPerson(obj);
                }
            }
        }
        return result;
    }


    /**
     * Hands the context to FinanceDatabaseHelper. The inherited appContext and sqliteDatabase come
     * from there.
     */
    public TransactionWithPersonRepository(Context context) {
        super(context);
    }
}
