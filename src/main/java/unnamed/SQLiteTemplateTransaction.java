/*
 * Stores transaction templates in the TemplateTransaction table of the inherited SQLite database
 * and records changes in an upload queue. Reads go through readTemplate, which fills a
 * TemplateTransaction from whichever columns a cursor carries, so plain table queries and queries
 * joined with category and account tables share it. Writes build rows with toContentValues.
 * applyChange writes locally first, then queues the command and sends a local broadcast.
 * saveTemplate and deleteTemplateByID queue first with immediate sync requested and write only if
 * queuing succeeded. getTemplateByID and insertTemplate open the shared sqliteDatabase, the delete
 * helpers close it, and other methods use it as found.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.TemplateTransaction;

import java.util.ArrayList;
import java.util.List;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SQLiteTemplateTransaction extends FinanceDatabaseHelper {
    /**
     * Maps each stored template field to its TemplateTransaction column. Display fields that
     * readTemplate takes from joined tables, such as category names and CurrencyCode, are not
     * written. TemplateID is included, so an update also rewrites the key with the same value.
     */
    public final ContentValues toContentValues(TemplateTransaction mItem) {
        ContentValues values = new ContentValues();
        values.put("TemplateID", mItem.getTemplateID());
        values.put("TemplateName", mItem.getTemplateName());
        values.put("Amount", mItem.getAmount());
        values.put("IncomeExpenseCategoryID", mItem.getIncomeExpenseCategoryID());
        values.put("TransactionType", mItem.getTransactionType());
        values.put("AccountID", mItem.getAccountID());
        values.put("Description", mItem.getDescription());
        values.put("EventName", mItem.getEventName());
        values.put("RelatedPerson", mItem.getRelatedPerson());
        values.put("Payee", mItem.getPayee());
        values.put("Giver", mItem.getGiver());
        values.put("Address", mItem.getAddress());
        values.put("Latitude", mItem.getLatitude());
        values.put("Longitude", mItem.getLongitude());
        values.put("ToAccountID", mItem.getToAccountID());
        values.put("FCAmount", mItem.getFCAmount());
        values.put("ImageAttachName", mItem.getImageAttachName());
        values.put("IsUseFeeTranfer", mItem.isUseFeeTranfer());
        values.put("FeeAmount", mItem.getFeeAmount());
        values.put("FeeCategoryID", mItem.getFeeCategoryID());
        values.put("SortOrder", mItem.getSortOrder());
        // The date is stored as the string CommonUtils.formatDateTime produces, and readTemplate
        // turns it back with CommonUtils.parseDate, so the two formats must stay in step.
        values.put("LastUseDate", CommonUtils.formatDateTime(mItem.getLastUseDate()));
        values.put("ExcludeReport", mItem.isExcludeReport());
        return values;
    }

    /**
     * Deletes the row locally without queuing anything, using the shared connection. It calls
     * closeDatabase whether or not the delete worked.
     */
    public boolean deleteTemplate(TemplateTransaction mItem) {
        boolean result = false;
        try {
            result = deleteFromDatabase(mItem, sqliteDatabase);
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange updateExchange");
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Works on the database it is given. Success means at least one row matched the TemplateID, so
     * a missing ID returns false. It also calls closeDatabase in its finally block.
     */
    public boolean deleteFromDatabase(TemplateTransaction mItem, SQLiteDatabase database) {
        boolean result = false;
        try {
            String whereClause = String.format("%s = ?", "TemplateID");
            int affect = database.delete("TemplateTransaction", whereClause, new String[]{mItem.getTemplateID()});
            if (affect > 0) {
                result = true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange updateExchange");
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Each template on the account goes through applyChange with Delete, so each row it removes is
     * also queued for upload and fires its own data-changed broadcast. An empty ID or a null
     * database ends the method early.
     */
    public boolean deleteByAccountID(String accountID) {
        try {
            if (CommonUtils.isNullOrEmpty(accountID)) {
                return false;
            }
            if (sqliteDatabase == null) {
                return false;
            }
            String sql = String.format("Select * from %s where %s = ?", "TemplateTransaction", "AccountID");
            Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{accountID});
            while (cursor.moveToNext()) {
                TemplateTransaction mItem = readTemplate(cursor);
                applyChange(mItem, CommonEnum.AddEditMode.Delete);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange updateExchange");
        } finally {
            closeDatabase();
        }
        return false;
    }

    /**
     * Detaches every template of the given category by setting its category ID to an empty string,
     * not null. Each one is saved through applyChange with Edit, which queues the update and
     * broadcasts.
     */
    public boolean clearCategoryID(String categoryID) {
        try {
            if (!CommonUtils.isNullOrEmpty(categoryID)) {
                String sql = String.format("Select * from %s where %s = ?", "TemplateTransaction", "IncomeExpenseCategoryID");
                if (sqliteDatabase == null) {
                    return false;
                }
                Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{categoryID});
                while (cursor.moveToNext()) {
                    TemplateTransaction mItem = readTemplate(cursor);
                    mItem.setIncomeExpenseCategoryID("");
                    applyChange(mItem, CommonEnum.AddEditMode.Edit);
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLitePlanning  deletePlanningByAccountID");
        }
        return false;
    }

    /**
     * Reads only TemplateTransaction columns, with no joins, so category names, icons and account
     * fields keep their defaults. CommonUtils.buildAccountIdSql turns the ID list into the text of
     * the IN clause, and no bind arguments are passed.
     */
    public List<TemplateTransaction> getTemplatesByCategoryIDs(List<String> lCategoryIDs) {
        List<TemplateTransaction> Data = new ArrayList<>();
        try {
            String listCategoryID = CommonUtils.buildAccountIdSql(lCategoryIDs);
            String sql = String.format("SELECT * From [TemplateTransaction] WHERE [IncomeExpenseCategoryID] in ( %s )", listCategoryID);
            if (sqliteDatabase == null) {
                return Data;
            }
            Cursor cursor = sqliteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                TemplateTransaction mItem = readTemplate(cursor);
                Data.add(mItem);
            }
            cursor.close();


        } catch (Exception e) {
            CommonUtils.logException(e, "SQLitePlanning  getListTemplateByListCategoryID");
        }
        return Data;
    }

    /**
     * Returns every template with display data from the joins. A failure part-way returns the rows
     * read so far.
     */
    public List<TemplateTransaction> getAllTemplates() {
        List<TemplateTransaction> Data = new ArrayList<>();
        try {
            // The LEFT JOINs keep templates whose category, account or fee category is missing,
            // leaving those columns null. The aliases, such as CategoryIconName,
            // TranferFeeCategoryName and ExcludeReportAccount, are the names readTemplate looks
            // for, so renaming one here silently drops that field. The second
            // IncomeExpenseCategory join, alias Y, follows FeeCategoryID.
            String sql = "SELECT T.*, I.DictionaryKey as DictionaryKey, I.ImageName as CategoryIconName, I.IncomeExpenseCategoryType as IncomeExpenseCategoryType,I.IncomeExpenseCategoryName as IncomeExpenseCategoryName" +
                    ",Y.IncomeExpenseCategoryName as TranferFeeCategoryName,Y.ImageName as TranferFeeCategoryIconName, A.AccountCategoryID as AccountCategoryID, A.AccountID as AccountID" +
                    ", A.AccountName as AccountName, A.CurrencyCode as CurrencyCode, A.ExcludeReport AS ExcludeReportAccount\n" +
                    "from TemplateTransaction T\n" +
                    "  LEFT JOIN IncomeExpenseCategory I ON T.IncomeExpenseCategoryID=I.IncomeExpenseCategoryID\n" +
                    "   LEFT JOIN Account A ON T.AccountID=A.AccountID\n" +
                    "   LEFT JOIN IncomeExpenseCategory Y ON T.FeeCategoryID=Y.IncomeExpenseCategoryID";

            if (sqliteDatabase == null) {
                return Data;
            }
            Cursor cursor = sqliteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                TemplateTransaction mItem = readTemplate(cursor);
                Data.add(mItem);
            }
            cursor.close();


        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction  getTransactionWhereIncomeExpenseCategoryID");
        }
        return Data;
    }

    /**
     * Runs the same joined query as getAllTemplates, filtered on the template's own
     * TransactionType column against the given number.
     */
    public List<TemplateTransaction> getTemplatesByType(int incomeExpenseCategoryType) {
        List<TemplateTransaction> Data = new ArrayList<>();
        try {
            // The int is written into the SQL text; for example, 1 gives WHERE
            // [T].[TransactionType]= 1. The brackets quote identifiers for SQLite.
            String sql = String.format("SELECT \n" +
                    "       [T].*, \n" +
                    "       [I].[DictionaryKey] AS [DictionaryKey], \n" +
                    "       [I].[ImageName] AS [CategoryIconName], \n" +
                    "       [I].[IncomeExpenseCategoryType] AS [IncomeExpenseCategoryType], \n" +
                    "       [I].[IncomeExpenseCategoryName] AS [IncomeExpenseCategoryName], \n" +
                    "       [Y].[IncomeExpenseCategoryName] AS [TranferFeeCategoryName], \n" +
                    "       [Y].[ImageName] AS [TranferFeeCategoryIconName], \n" +
                    "       [A].[AccountCategoryID] AS [AccountCategoryID], \n" +
                    "       [A].[AccountID] AS [AccountID], \n" +
                    "       [A].[AccountName] AS [AccountName], \n" +
                    "       [A].[CurrencyCode] AS [CurrencyCode], \n" +
                    "       [A].[ExcludeReport] AS [ExcludeReportAccount]\n" +
                    "FROM   [TemplateTransaction] [T]\n" +
                    "       LEFT JOIN [IncomeExpenseCategory] [I] ON [T].[IncomeExpenseCategoryID] = [I].[IncomeExpenseCategoryID]\n" +
                    "       LEFT JOIN [Account] [A] ON [T].[AccountID] = [A].[AccountID]\n" +
                    "       LEFT JOIN [IncomeExpenseCategory] [Y] ON [T].[FeeCategoryID] = [Y].[IncomeExpenseCategoryID]\n" +
                    "       WHERE [T].[TransactionType]= %s", incomeExpenseCategoryType);

            if (sqliteDatabase == null) {
                return Data;
            }
            Cursor cursor = sqliteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                TemplateTransaction mItem = readTemplate(cursor);
                Data.add(mItem);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction  getTransactionWhereIncomeExpenseCategoryID");
        }
        return Data;
    }

    /**
     * Opens the database itself, unlike the list queries. applyChange and saveTemplate rely on it
     * to choose between insert, update and delete. Only the first matching row is used. No row, a
     * null database or an exception all give null, which those callers treat as the template not
     * existing.
     */
    public TemplateTransaction getTemplateByID(String templateID) {
        TemplateTransaction mItem = null;
        try {
            openDatabase();
            String sql = "SELECT " +
                    "T.* " +
                    "from TemplateTransaction T Where T.TemplateID = ?";

            if (sqliteDatabase == null) {
                return null;
            }


            Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{templateID});

            if (cursor.moveToNext()) {
                mItem = readTemplate(cursor);
            }
            cursor.close();

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction  getTransactionWhereIncomeExpenseCategoryID");
        }
        return mItem;
    }

    /**
     * Each column is read only when the cursor has it, so one reader serves plain T.* queries and
     * the joined ones. Absent columns leave the new object's defaults in place.
     */
    public final TemplateTransaction readTemplate(Cursor cursor) {
        TemplateTransaction mItem = new TemplateTransaction();

        if (cursor.getColumnIndex("TemplateID") > -1)
            mItem.setTemplateID(cursor.getString(cursor.getColumnIndex("TemplateID")));

        if (cursor.getColumnIndex("TemplateName") > -1)
            mItem.setTemplateName(cursor.getString(cursor.getColumnIndex("TemplateName")));

        if (cursor.getColumnIndex("Amount") > -1)
            mItem.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));

        if (cursor.getColumnIndex("IncomeExpenseCategoryID") > -1)
            mItem.setIncomeExpenseCategoryID(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryID")));

        if (cursor.getColumnIndex("IncomeExpenseCategoryName") > -1)
            mItem.setIncomeExpenseCategoryName(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryName")));

        if (cursor.getColumnIndex("TranferFeeCategoryName") > -1)
            mItem.setTranferFeeCategoryName(cursor.getString(cursor.getColumnIndex("TranferFeeCategoryName")));

        if (cursor.getColumnIndex("IncomeExpenseCategoryType") > -1)
            mItem.setIncomeExpenseCategoryType(cursor.getInt(cursor.getColumnIndex("IncomeExpenseCategoryType")));

        if (cursor.getColumnIndex("DictionaryKey") > -1)
            mItem.setDictionaryKey(cursor.getInt(cursor.getColumnIndex("DictionaryKey")));

        if (cursor.getColumnIndex("CategoryIconName") > -1)
            mItem.setCategoryIconName(cursor.getString(cursor.getColumnIndex("CategoryIconName")));

        if (cursor.getColumnIndex("TranferFeeCategoryIconName") > -1)
            mItem.setTranferFeeCategoryIconName(cursor.getString(cursor.getColumnIndex("TranferFeeCategoryIconName")));

        if (cursor.getColumnIndex("TransactionType") > -1)
            mItem.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));

        if (cursor.getColumnIndex("AccountID") > -1) mItem.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));


        if (cursor.getColumnIndex("Description") > -1)
            mItem.setDescription(cursor.getString(cursor.getColumnIndex("Description")));

        if (cursor.getColumnIndex("EventName") > -1)
            mItem.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));

        if (cursor.getColumnIndex("RelatedPerson") > -1)
            mItem.setRelatedPerson(cursor.getString(cursor.getColumnIndex("RelatedPerson")));

        if (cursor.getColumnIndex("Payee") > -1)
            mItem.setPayee(cursor.getString(cursor.getColumnIndex("Payee")));

        if (cursor.getColumnIndex("Giver") > -1)
            mItem.setGiver(cursor.getString(cursor.getColumnIndex("Giver")));

        if (cursor.getColumnIndex("Address") > -1)
            mItem.setAddress(cursor.getString(cursor.getColumnIndex("Address")));

        if (cursor.getColumnIndex("Latitude") > -1)
            mItem.setLatitude(cursor.getDouble(cursor.getColumnIndex("Latitude")));

        if (cursor.getColumnIndex("Longitude") > -1)
            mItem.setLongitude(cursor.getDouble(cursor.getColumnIndex("Longitude")));

        if (cursor.getColumnIndex("CurrencyCode") > -1)
            mItem.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));

        if (cursor.getColumnIndex("ToAccountID") > -1)
            mItem.setToAccountID(cursor.getString(cursor.getColumnIndex("ToAccountID")));

        if (cursor.getColumnIndex("FCAmount") > -1)
            mItem.setFCAmount(cursor.getDouble(cursor.getColumnIndex("FCAmount")));

        if (cursor.getColumnIndex("ImageAttachName") > -1)
            mItem.setImageAttachName(cursor.getString(cursor.getColumnIndex("ImageAttachName")));

        // Stored as an integer flag: 1 becomes true and any other value becomes false.
        if (cursor.getColumnIndex("IsUseFeeTranfer") > -1) {
            if (cursor.getInt(cursor.getColumnIndex("IsUseFeeTranfer")) == 1) {
                mItem.setUseFeeTranfer(true);
            } else {
                mItem.setUseFeeTranfer(false);
            }

        }

        if (cursor.getColumnIndex("FeeAmount") > -1)
            mItem.setFeeAmount(cursor.getDouble(cursor.getColumnIndex("FeeAmount")));

        if (cursor.getColumnIndex("FeeCategoryID") > -1)
            mItem.setFeeCategoryID(cursor.getString(cursor.getColumnIndex("FeeCategoryID")));

        if (cursor.getColumnIndex("SortOrder") > -1)
            mItem.setSortOrder(cursor.getInt(cursor.getColumnIndex("SortOrder")));

        if (cursor.getColumnIndex("SortOrder") > -1)
            mItem.setSortOrder(cursor.getInt(cursor.getColumnIndex("SortOrder")));

        if (cursor.getColumnIndex("LastUseDate") > -1) {
            String strDate = cursor.getString(cursor.getColumnIndex("LastUseDate"));
            mItem.setLastUseDate(CommonUtils.parseDate(strDate));
        }

        // isNull runs before the index check here. For the plain T.* query, ExcludeReportAccount does
        // not exist, so getColumnIndex returns -1 and its check below tests the index first.
        if (!cursor.isNull(cursor.getColumnIndex("ExcludeReport")) && cursor.getColumnIndex("ExcludeReport") > -1) {
            // As with the fee flag, only 1 counts as excluded.
            if (cursor.getInt(cursor.getColumnIndex("ExcludeReport")) == 1) {
                mItem.setExcludeReport(true);
            } else {
                mItem.setExcludeReport(false);
            }
        }
        // Comes from the Account join. It is null when the template's AccountID has no matching
        // account row, and then the flag keeps its default.
        if (cursor.getColumnIndex("ExcludeReportAccount") > -1 && !cursor.isNull(cursor.getColumnIndex("ExcludeReportAccount"))) {
            if (cursor.getInt(cursor.getColumnIndex("ExcludeReportAccount")) == 1) {
                mItem.setExcludeReportAccount(true);
            } else {
                mItem.setExcludeReportAccount(false);
            }
        }
        return mItem;
    }

    /**
     * Opens the database before writing. SQLiteDatabase.insert returns the new row ID, or -1 on
     * failure, so a positive value means success. Nothing is queued for upload here.
     */
    public boolean insertTemplate(TemplateTransaction mItem) {
        boolean result = false;
        try {
            openDatabase();

            if (sqliteDatabase == null) {
                return false;
            }

            ContentValues sCollection = toContentValues(mItem);
            long affect = sqliteDatabase.insert("TemplateTransaction", null, sCollection);
            if (affect > 0) {
                result = true;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTemplateTransaction insertTemplateTransaction");
        }
        return result;
    }

    /**
     * Upsert that queues first. The existing row decides between UPDATE and INSERT. The
     * upload-queue entry is written with immediate sync requested, and the local table changes
     * only if queuing returned true. No broadcast is sent.
     */
    public boolean saveTemplate(TemplateTransaction mItem) {
        boolean result = true;
        // A null item, or one without a TemplateID, is skipped and still reports true.
        if (mItem != null && !CommonUtils.isNullOrEmpty(mItem.getTemplateID())) {
            TemplateTransaction serverItem = getTemplateByID(mItem.getTemplateID());
            if (serverItem != null) {
                result = executeSql(mItem, "UPDATE", true, sqliteDatabase);
                if (result) {
                    result = updateTemplate(mItem);
                }
            } else {
                result = executeSql(mItem, "INSERT", true, sqliteDatabase);
                if (result) {
                    result = insertTemplate(mItem);
                }
            }
        }
        return result;
    }

    /**
     * Inserts locally without queuing or broadcasting, calling generateDateTimeFromIsoString on
     * each item first. The result is overwritten per item, so it reports only the last non-null
     * item's insert. A null or empty list gives true.
     */
    public boolean insertTemplates(List<TemplateTransaction> lTemplates) {
        boolean result = true;
        if (lTemplates != null && lTemplates.size() > 0) {
            for (TemplateTransaction mItem : lTemplates) {
                if (mItem != null) {
                    mItem.generateDateTimeFromIsoString();
                    result = insertTemplate(mItem);
                }
            }
        }

        return result;
    }

    /**
     * Queues a DELETE for an object carrying only the ID, with immediate sync, and removes the
     * local row only if queuing succeeded. A null or empty ID returns true and does nothing.
     */
    public boolean deleteTemplateByID(String templateID) {
        boolean result = true;
        if (!CommonUtils.isNullOrEmpty(templateID)) {
            TemplateTransaction mItem = new TemplateTransaction();
            mItem.setTemplateID(templateID);
            result = executeSql(mItem, "DELETE", true, sqliteDatabase);
            if (result) {
                result = deleteTemplate(mItem);
            }
        }
        return result;
    }

    /**
     * Sends an intent with action LocalBroadcast_TemplateDataChanged through LocalBroadcastManager
     * and the inherited appContext, reaching receivers registered in this process for that action.
     * Failures are only logged.
     */
    public void raiseDataChangedBroadcast() {
        try {
            Intent intent = new Intent("LocalBroadcast_TemplateDataChanged");
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);


        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction raiseLocalBroadcast_PlanningDataChanged");
        }
    }

    /**
     * Local-first change path. Edit and Delete go ahead only when getTemplateByID finds the row,
     * Add inserts directly, and other modes do nothing. The command is queued with needSyncNow
     * false and the broadcast sent only after a successful local write. The returned value is then
     * the queue result.
     */
    public boolean applyChange(TemplateTransaction mItem, CommonEnum.AddEditMode addEditMode) {
        boolean result = false;
        String commant = "";
        switch (addEditMode) {
            case Edit:
                commant = "UPDATE";
                // For example, Edit for an ID not in the table leaves result false, so nothing is
                // queued and no broadcast is sent.
                TemplateTransaction mExist = getTemplateByID(mItem.getTemplateID());
                if (mExist != null) {
                    result = updateTemplate(mItem);
                }
                break;
            case Add:
                commant = "INSERT";
                result = insertTemplate(mItem);
                break;
            case Delete:
                commant = "DELETE";
                mExist = getTemplateByID(mItem.getTemplateID());
                if (mExist != null) {
                    result = deleteTemplate(mItem);
                }
                break;
            default:
                break;
        }

        if (result) {
            // The broadcast goes out even if queuing fails, because the local change it reports
            // has already succeeded.
            result = executeSql(mItem, commant, false, sqliteDatabase);
            raiseDataChangedBroadcast();
        }

        return result;
    }


    /**
     * Uses the shared connection as found, with no open call. Success means at least one row has
     * this TemplateID; applyChange and saveTemplate both depend on that result.
     */
    public boolean updateTemplate(TemplateTransaction mItem) {
        boolean result = false;
        try {
            String whereClause = String.format("%s = ?",
                    "TemplateID");

            ContentValues sCollection = toContentValues(mItem);

            if (sqliteDatabase == null) {
                return false;
            }

            int affect = sqliteDatabase.update("TemplateTransaction", sCollection, whereClause, new String[]{mItem.getTemplateID()});
            if (affect > 0) {
                result = true;
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange updateExchange");
        }

        return result;

    }


    /**
     * Passes the context to FinanceDatabaseHelper. sqliteDatabase, appContext, openDatabase,
     * closeDatabase and saveUploadQueue are all inherited rather than declared here.
     */
    public SQLiteTemplateTransaction(Context context) {
        super(context);
    }

    /**
     * Runs no SQL itself. It records the item and the command type callers pass (INSERT, UPDATE or
     * DELETE) in the upload queue via saveUploadQueue, under the table name TemplateTransaction.
     * needSyncNow is true from saveTemplate and deleteTemplateByID and false from applyChange.
     */
    public final boolean executeSql(TemplateTransaction mItem, String commandType, boolean needSyncNow, SQLiteDatabase database) {
        return saveUploadQueue(mItem, commandType, "TemplateTransaction", needSyncNow, database);
    }
}
