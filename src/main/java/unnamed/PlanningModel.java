/*
 * Stores planned transactions in the SQLite table Planning and keeps three things in step with
 * each row change: an upload-queue entry written through BaseDao.saveUploadQueue, the static list
 * PlanningListFragment.planningCache, and a PlanningNotificationHelper call. Writes go through
 * postPlanning, which picks insert, update or delete from which of its old and new arguments is
 * null; postPlanningAction then records the matching queue action. Most methods use the static
 * BaseDao.sqliteDatabase directly, and the execute* methods wrap one write in a database
 * transaction so that a failed step rolls back. Read methods build Planning objects with
 * createPlanningFromCursor, and two queries over the last 90 days suggest amounts and a category.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.common.CommonEnum.DataChangeAction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ObjectSuggestionAmount;
import com.cyretro.finance.model.Planning;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Uses appContext, the static sqliteDatabase, openDatabase, closeDatabase and saveUploadQueue from
 * BaseDao.
 */
public class PlanningModel extends BaseDao {

    public PlanningModel(Context pContext) {
        super(pContext);
    }


    /**
     * Entry point for a planning that arrives with pIsUpdateFromServer set to true. It records the
     * queue action first, then writes the row, then updates the cache. Each step runs only if the
     * one before it returned true. A null planning does nothing and returns true.
     */
    public boolean savePlanning(Planning planning, SQLiteDatabase pSqLiteDatabase) {
        boolean check = true;
        if (planning != null) {
            // The lookup goes through the static BaseDao.sqliteDatabase, not pSqLiteDatabase. It
            // decides between the UPDATE path and the INSERT path.
            Planning oldPlanning = getPlanningById(planning.getPlanningID());
            if (oldPlanning != null) {
                check = postPlanningAction(planning, "UPDATE", true, pSqLiteDatabase);
                if (check) {
                    // A non-null old planning makes postPlanning update the row by PlanningID with
                    // the new values.
                    check = postPlanning(oldPlanning, planning, pSqLiteDatabase);
                    if (check) {

                        cachePlanning(planning);

                    }
                }
            } else {
                check = postPlanningAction(planning, "INSERT", true, pSqLiteDatabase);
                if (check) {
                    // A null old planning makes postPlanning insert a new row.
                    check = postPlanning(null, planning, pSqLiteDatabase);
                    if (check) {


                        cachePlanning(planning);

                    }
                }
            }
        }
        return check;
    }

    /**
     * Bulk load that skips the existence check and takes the insert path for every item, whether
     * or not its ID is already stored. The returned flag reflects only the last item's write. A
     * null or empty list returns true.
     */
    public boolean saveAllPlannings(List<Planning> plannings, SQLiteDatabase pSqLiteDatabase) {
        boolean check = true;
        // bỏ qua check action
        if (plannings != null && plannings.size() > 0) {
            for (Planning planning : plannings) {
                // Fills the planning's date fields from its ISO string before createContentValues
                // formats PlanningDate for the row.
                planning.generateDateTimeFromIsoString();
                check = postPlanning(null, planning, pSqLiteDatabase);

                // The cache is updated even when the write for this item failed.
                cachePlanning(planning);
            }
        }
        return check;
    }

    /**
     * Deletes a planning by ID. A DELETE queue action is recorded first, with pIsUpdateFromServer
     * set to true. The row is then removed through deletePlanningAndNotify with queueing turned
     * off, so no second DELETE entry is written.
     */
    public boolean postDeletePlanning(String pPlanningID, SQLiteDatabase pSqLiteDatabase) {
        boolean pSuccess = true;
        try {
            // Only the ID is set on this planning, so cache removal and notifyPlanningDeleted
            // receive a planning whose other fields are still at their defaults.
            Planning pPlanning = new Planning();
            pPlanning.setPlanningID(pPlanningID);

            pSuccess = postPlanningAction(pPlanning, "DELETE", true, pSqLiteDatabase);

            if (pSuccess) {
                pSuccess = deletePlanningAndNotify(pPlanning, false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLitePlanning  postDeletePlanningFromServer");
        }
        return pSuccess;
    }


    /**
     * Reads the matching rows through sqLiteDatabase. Each delete then goes through
     * deletePlanning, which works on BaseDao.sqliteDatabase, queues a DELETE and sends a
     * notification per planning. The method returns false in every case.
     */
    public boolean deletePlanningByAccountID(String accountID, SQLiteDatabase sqLiteDatabase) {
        try {
            if (!CommonUtils.isNullOrEmpty(accountID)) {
                String query = String.format("Select * from %s where %s = ?", "Planning", "AccountID");
                Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{accountID});
                while (cursor.moveToNext()) {
                    Planning planning = createPlanningFromCursor(cursor);
                    // Each call queues a DELETE, removes the row, drops it from the cache and
                    // notifies. An account with three plannings therefore produces three queue
                    // entries and three notifications.
                    deletePlanning(planning);

                    }

                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLitePlanning  deletePlanningByAccountID");
        }
        return false;
    }

    /**
     * Detaches a category from every planning that references it. The category ID is set to an
     * empty string, and each row is rewritten and queued as an UPDATE through updatePlanning. The
     * method returns false in every case, including when rows were changed.
     */
    public boolean clearCategoryFromPlannings(String categoryId) {
        try {
            if (!CommonUtils.isNullOrEmpty(categoryId)) {
                String query = String.format("Select * from %s where %s = ?", "Planning", "IncomeExpenseCategoryID");
                if (BaseDao.sqliteDatabase == null) return false;
                Cursor cursor = BaseDao.sqliteDatabase.rawQuery(query, new String[]{categoryId});
                while (cursor.moveToNext()) {
                    Planning planning = createPlanningFromCursor(cursor);
                    // An empty string is stored here, not null. The suggestion queries treat the
                    // two the same through IFNULL(IncomeExpenseCategoryID,'') <> ''.
                    planning.setIncomeExpenseCategoryID("");
                    updatePlanning(planning);

                }

                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLitePlanning  deletePlanningByAccountID");
        }
        return false;
    }

    public List<Planning> getPlanningsByCategoryIds(List<String> pCategoryIDList) {
        List<Planning> planningList = new ArrayList<>();
        try {
            // The IN list is built as text by CommonUtils.buildAccountIdSql and passed with no
            // bind arguments.
            String query = String.format(("SELECT * From [Planning] WHERE [IncomeExpenseCategoryID] in ( %s )"), CommonUtils.buildAccountIdSql(pCategoryIDList));
            if (BaseDao.sqliteDatabase == null) return planningList;
            Cursor cursor = BaseDao.sqliteDatabase.rawQuery(query, null);
            while (cursor.moveToNext()) {

                Planning planning = createPlanningFromCursor(cursor);
                planningList.add((planning));

            }

            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLitePlanning  getListPlanningByListCategoryID");
        }
        return planningList;
    }

    /**
     * A planning can be recorded once it has an account and a category, the same rule the
     * due-plannings dialog applies before recording.
     */
    public boolean validatePlanning(Planning planning) {
        return planning != null && !CommonUtils.isNullOrEmpty(planning.getAccountID())
                && !CommonUtils.isNullOrEmpty(planning.getIncomeExpenseCategoryName());
    }

    /**
     * Returns every planning enriched for display. The INNER JOIN keeps only plannings whose
     * account exists, while the LEFT JOINs keep plannings whose category, fee category or bank is
     * missing, with null names for those.
     */
    public List<Planning> getAllPlannings() {
        List<Planning> pPlanningList = new ArrayList<>();
        try {
            if (BaseDao.sqliteDatabase == null) return pPlanningList;
            if (sqliteDatabase.isOpen()) {
                // IncomeExpenseCategory is joined twice: IEC for the main category and Y for the
                // fee category. Account.ExcludeReport is aliased to ExcludeReportAccount so that
                // it does not clash with the ExcludeReport column of P.*.
                String pQuery = "SELECT\n" +
                        "       [P].*,\n" +
                        "       [IEC].[IncomeExpenseCategoryName] AS [IncomeExpenseCategoryName],\n" +
                        "       [IEC].[IncomeExpenseCategoryType] AS [IncomeExpenseCategoryType],\n" +
                        "       [IEC].[ImageName] AS [categoryIconName],\n" +
                        "       [Y].[IncomeExpenseCategoryName] AS [FeeCategoryName], \n" +
                        "       [Y].[ImageName] AS [FeeCategoryIconName], \n" +
                        "       [IEC].[DictionaryKey] AS [DictionaryKey],\n" +
                        "       [A].[AccountName] AS [AccountName],\n" +
                        "       [A].[AccountCategoryID] AS [accountCategoryID],\n" +
                        "       [A].[CurrencyCode] AS [CurrencyCode],\n" +
                        "       [A].BankLogoUrl,\n" +
                        "       [A].IsUploadPhoto,\n" +
                        "       [A].IconName,\n" +
                        "       [A].[ExcludeReport] AS [ExcludeReportAccount]\n" +
                        "FROM   [Planning] AS [P]\n" +
                        "INNER JOIN (SELECT Account.*, Bank.Logo AS BankLogoUrl FROM Account LEFT JOIN Bank ON Bank.BankID = Account.BankID) [A] ON [A].[AccountID] = [P].[AccountID]\n" +
                        "       LEFT JOIN [IncomeExpenseCategory] [IEC] ON [IEC].[IncomeExpenseCategoryID] = [P].[IncomeExpenseCategoryID]\n" +
                        "       LEFT JOIN [IncomeExpenseCategory] [Y] ON [P].[FeeCategoryID] = [Y].[IncomeExpenseCategoryID]" +
                        "ORDER  BY [PlanningDate] ASC;";
                Cursor cursor = BaseDao.sqliteDatabase.rawQuery(pQuery, null);
                while (cursor.moveToNext()) {
                    Planning planning = createPlanningFromCursor(cursor);
                    pPlanningList.add(planning);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getListAllTransactionByEvent");
        }
        return pPlanningList;
    }

    /**
     * Suggests up to 20 distinct amounts from plannings dated within the last 90 days. They are
     * ranked by how often each amount occurs, and only rows with a category and a non-zero amount
     * count. The result is an empty list if the database is null or the query fails.
     */
    public List<ObjectSuggestionAmount> getSuggestedAmounts(int pTransactionType, String pCategoryID, String pAccountID) {
        List<ObjectSuggestionAmount> pObjectSuggestionAmountList = new ArrayList<>();
        try {
            openDatabase();
            // An empty account ID turns the account filter into '' = '', which is true, so
            // plannings from every account are counted. For example, an ID of "A1" yields 'A1'<>''
            // and Accountid = 'A1'.
            if (CommonUtils.isNullOrEmpty(pAccountID)) pAccountID = "";
            String pCategory = "";
            if (!CommonUtils.isNullOrEmpty(pCategoryID))
                pCategory = String.format(" AND IncomeExpenseCategoryID = '%s'", pCategoryID.replace("'", "''"));

            String pQuery = "SELECT Amount, Count(Amount) as Count FROM Planning " +
                    " WHERE strftime('%Y-%m-%d',datetime(PlanningDate)) >= strftime('%Y-%m-%d',date('now','-90 day')) " +
                    " AND IFNULL(IncomeExpenseCategoryID,'') <>''" +
                    " AND TransactionType = @transactionType " +
                    " And Amount <> 0 " +
                    " AND ( ( '@accountID' ='' ) " +
                    "OR ('@accountID'<>'' and Accountid ='@accountID'))  " +
                    " @category " +
                    " GROUP BY Amount " +
                    "ORDER BY Count DESC, PlanningDate DESC LIMIT 20 ";
            // Placeholders are replaced as plain text. Because @accountID sits inside quotes in
            // the template, only its quotes are doubled. The transaction type is an int and the
            // category clause is already escaped.
            pQuery = pQuery.replace("@accountID", pAccountID.replace("'", "''")).
                    replace("@transactionType", String.valueOf(pTransactionType)).
                    replace("@category", pCategory);
            if (BaseDao.sqliteDatabase == null) return pObjectSuggestionAmountList;
            Cursor cursor = BaseDao.sqliteDatabase.rawQuery(pQuery, null);
            while (cursor.moveToNext()) {
                ObjectSuggestionAmount pObjectSuggestionAmount = new ObjectSuggestionAmount();
                // Grouping is by the stored signed Amount, so -50 and 50 form two groups, and both
                // are returned as 50 after Math.abs.
                pObjectSuggestionAmount.setAmount(Math.abs(cursor.getDouble(0)));
                pObjectSuggestionAmount.setCount(cursor.getInt(1));
                pObjectSuggestionAmountList.add((pObjectSuggestionAmount));
            }
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction getAccountTransaction");
        } finally {
            closeDatabase();
        }
        return pObjectSuggestionAmountList;
    }

    /**
     * Finds the category most often used in the last 90 days for plannings on the given account
     * and transaction type whose absolute amount equals pAmount. The result is null when nothing
     * matches.
     */
    public IncomeExpenseCategory getMostUsedCategory(double pAmount, int pTransactionType, String pAccountID) {
        IncomeExpenseCategory pIncomeExpenseCategory = null;
        try {
            openDatabase();
            // Unlike getSuggestedAmounts, the account test here is a plain equality. An empty ID
            // therefore matches only rows whose AccountID is ''.
            if (CommonUtils.isNullOrEmpty(pAccountID)) pAccountID = "";
            String pQuery = "Select Count(F.IncomeExpenseCategoryID) as Count," +
                    "I.*, max(F.PlanningDate) as MaxTransactionDate " +
                    " FROM Planning F " +
                    "INNER JOIN IncomeExpenseCategory I ON I.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID " +
                    " WHERE abs(F.Amount) = Cast(@amount as double) " +
                    " AND F.TransactionType = @transactionType " +
                    " AND strftime('%Y-%m-%d',datetime(F.PlanningDate)) >= strftime('%Y-%m-%d',date('now','-90 day')) " +
                    " AND  F.AccountID ='@accountID' " +
                    " GROUP BY F.IncomeExpenseCategoryID ORDER BY Count DESC LIMIT 1 ";
            // Locale.ENGLISH keeps a dot as the decimal separator, so 1500.5 becomes 1500.500000,
            // which CAST reads as a double in every device locale.
            pQuery = pQuery.replace("@amount", String.format(Locale.ENGLISH, "%f", pAmount)).replace("@transactionType", String.valueOf(pTransactionType)).

                    replace("@accountID", pAccountID.replace("'", "''"));
            if (BaseDao.sqliteDatabase == null) return pIncomeExpenseCategory;
            Cursor cursor = BaseDao.sqliteDatabase.rawQuery(pQuery, null);
            // LIMIT 1 gives at most one row, so the loop assigns at most once. The I.* columns are
            // what cursorToCategory reads.
            while (cursor.moveToNext()) {
                pIncomeExpenseCategory = SQLiteIncomeExpenseCategory.cursorToCategory(cursor);
            }
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getIncomeExpenseCategoryByID");
        } finally {
            closeDatabase();
        }
        return pIncomeExpenseCategory;
    }


    /**
     * Deletes one planning inside a transaction. deletePlanning queues a DELETE and updates the
     * cache and notifications. The method has the same steps as executeDeletePlanning.
     */
    public boolean executeDeletePlanningTransaction(Planning pTransaction) {
        boolean pSuccess = false;
        try {
            // Thực hiện bắt đầu 1 như Transaction
            if (BaseDao.sqliteDatabase != null) {
                BaseDao.sqliteDatabase.beginTransaction();
                pSuccess = deletePlanning(pTransaction);
                // Only a successful delete marks the transaction successful. Without the mark,
                // endTransaction rolls back the row delete and the queue entry together.
                if (pSuccess)
                    // Kết thúc 1 transaction
                    BaseDao.sqliteDatabase.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction executePostDeleteTractionAndUpdateUploadQueue");
        } finally {
            // Đóng transaction nếu còn đang mở
            if (BaseDao.sqliteDatabase != null && BaseDao.sqliteDatabase.inTransaction())
                BaseDao.sqliteDatabase.endTransaction();
        }
        return pSuccess;
    }

    /**
     * Same transaction pattern as executeDeletePlanningTransaction, returning true only when the
     * delete committed.
     */
    public boolean executeDeletePlanning(Planning pTransaction) {
        boolean pSuccess = false;
        try {
            // Thực hiện bắt đầu 1 như Transaction
            if (BaseDao.sqliteDatabase != null) {
                BaseDao.sqliteDatabase.beginTransaction();
                pSuccess = deletePlanning(pTransaction);
                if (pSuccess)
                    // Kết thúc 1 transaction
                    BaseDao.sqliteDatabase.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction executePostDeleteTractionAndUpdateUploadQueue");
        } finally {
            // Đóng transaction nếu còn đang mở
            if (BaseDao.sqliteDatabase != null && BaseDao.sqliteDatabase.inTransaction())
                BaseDao.sqliteDatabase.endTransaction();
        }
        return pSuccess;
    }

    /**
     * Inserts a planning and queues an INSERT with pIsUpdateFromServer set to false, both in one
     * transaction, so a failed queue write also undoes the row insert. The cache is not touched
     * here.
     */
    public boolean executePostInsertPlanning(Planning pTransaction) {
        boolean pSuccess = false;
        try {
            // Thực hiện bắt đầu 1 như Transaction
            if (BaseDao.sqliteDatabase != null) {
                BaseDao.sqliteDatabase.beginTransaction();
                pSuccess = insertPlanningAndQueue(pTransaction, BaseDao.sqliteDatabase);

                if (pSuccess)
                    // Kết thúc 1 transaction
                    BaseDao.sqliteDatabase.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction executePostInsertTransactionAndUpdateUploadQueue");
        } finally {
            // Đóng transaction nếu còn đang mở
            if (BaseDao.sqliteDatabase != null && BaseDao.sqliteDatabase.inTransaction())
                BaseDao.sqliteDatabase.endTransaction();
        }
        return pSuccess;
    }

    /**
     * Updates the row from pTransactionNew and queues an UPDATE in one transaction.
     * pTransactionOld only has to be non-null to select the update path in postPlanning.
     */
    public boolean executePostUpdatePlanning(Planning pTransactionOld, Planning pTransactionNew) {
        boolean pSuccess = false;
        try {
            // Thực hiện bắt đầu 1 như Transaction
            if (BaseDao.sqliteDatabase != null) {
                BaseDao.sqliteDatabase.beginTransaction();
                pSuccess = postUpdatePlanning(pTransactionOld, pTransactionNew, BaseDao.sqliteDatabase);
                if (pSuccess)
                    // Kết thúc 1 transaction
                    BaseDao.sqliteDatabase.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction executePostUpdateTransactionAndUpdateUploadQueue");
        } finally {
            // Đóng transaction nếu còn đang mở
            if (BaseDao.sqliteDatabase != null && BaseDao.sqliteDatabase.inTransaction())
                BaseDao.sqliteDatabase.endTransaction();
        }
        return pSuccess;
    }

    public void raiseDataChangedBroadcast(DataChangeAction pActionType) {
        try {
            // Receivers match on this action name and on the "DataChangeAction" extra, so both strings
            // must stay as they are.
            Intent intent = new Intent("LocalBroadcast_PlanningTransactionDataChanged");
            // A null pActionType throws here, and the exception is logged without any broadcast
            // being sent.
            intent.putExtra("DataChangeAction", pActionType.getValue());
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction raiseLocalBroadcast_PlanningDataChanged");
        }
    }

    /**
     * Returns the first row with this ID, or null when there is no match, the database is null or
     * the query fails.
     */
    public Planning getPlanningById(String pPlanningID) {
        Planning planning = null;
        Cursor cursor = null;
        try {
            if (BaseDao.sqliteDatabase == null) return planning;
            String query = "Select * from Planning Where PlanningID=?";
            cursor = BaseDao.sqliteDatabase.rawQuery(query, new String[]{pPlanningID});
            if (cursor.moveToNext()) {
                planning = createPlanningFromCursor(cursor);
            }
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteEvent getPlanningByID");
        } finally {
            // Closes the cursor when an exception skipped the close above.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return planning;
    }

    /**
     * A planning is appended when no cached entry has its ID; a cached entry with the same ID is
     * replaced by the given planning. The change notification is sent in every case.
     */
    public final void cachePlanning(Planning planning) {
        // Every cached entry with a matching ID is replaced, not only the first, and IDs are
        // compared ignoring case.
        boolean isNew = true;
        if (PlanningListFragment.planningCache == null) {
            PlanningListFragment.planningCache = new ArrayList<>();
            isNew = true;
        }

        for (int i = 0; i < PlanningListFragment.planningCache.size(); i++) {
            Planning oldPlanning = PlanningListFragment.planningCache.get(i);
            if (oldPlanning.getPlanningID().equalsIgnoreCase(planning.getPlanningID())) {
                PlanningListFragment.planningCache.set(i, planning);
                isNew = false;
            }
        }

        if (isNew) {
            PlanningListFragment.planningCache.add(planning);
        }


        // The notification is sent with the planning as given, after the cache already holds it.
        PlanningNotificationHelper.notifyPlanningChanged(appContext, planning);
    }

    /**
     * Writes the row first and queues an UPDATE only if at least one row was changed. An ID with
     * no stored row returns false and queues nothing.
     */
    public boolean updatePlanning(Planning pTransaction) {
        // Update Planning --> Update Upload Queue
        boolean check = false;
        try {
            if (updatePlanningRecord(pTransaction, sqliteDatabase)) {
                check = postPlanningAction(pTransaction, "UPDATE", false, sqliteDatabase);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction  PostUpdateTransaction");
        }
        return check;
    }

    //region Sql

    public final boolean insertPlanning(Planning pPlanning, SQLiteDatabase pSqLiteDatabase) {
        // A closed database or a null planning returns false without attempting the insert.
        boolean check = false;
        if (pPlanning != null && pSqLiteDatabase.isOpen()) {
            try {
                ContentValues contentValues = createContentValues(pPlanning);
                // SQLiteDatabase.insert returns -1 on failure, so only a positive row ID counts as
                // success.
                if (pSqLiteDatabase.insert("Planning", null, contentValues) > 0) {
                    check = true;
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteTransaction insertPlanning");
            }
        }
        return check;
    }

    /**
     * Row first, then queue, both on pSqLiteDatabase. The caller owns any transaction around the
     * two steps.
     */
    public final boolean insertPlanningAndQueue(Planning planning, SQLiteDatabase pSqLiteDatabase) {
        boolean check = false;
        try {
            check = postPlanning(null, planning, pSqLiteDatabase);
            if (check) {
                check = postPlanningAction(planning, "INSERT", false, pSqLiteDatabase);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLitePlanning  postInsertPlanningAndUpdateUploadQueue");
        }
        return check;
    }

    public final boolean updatePlanningRecord(Planning pPlanning, SQLiteDatabase pSqLiteDatabase) {
        boolean check = false;
        try {
            if (pPlanning != null) {
                ContentValues pContentValues = createContentValues(pPlanning);
                String pWhereClause = String.format(" %s = ?", "PlanningID");
                // The row is matched by PlanningID, and every column from createContentValues is
                // overwritten, including PlanningID itself with the same value.
                if (pSqLiteDatabase.update("Planning", pContentValues, pWhereClause, new String[]{pPlanning.getPlanningID()}) > 0) {
                    check = true;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction insertPlanning");
        }
        return check;
    }

    /**
     * Returns true once the delete statement runs without an exception, whether or not a row
     * matched. A null or empty ID, or a closed database, returns false.
     */
    public final boolean deletePlanningByID(String pPlanningID, SQLiteDatabase pSqLiteDatabase) {
        boolean check = false;
        try {
            if (pPlanningID != null && pPlanningID.length() > 0) {
                if (pSqLiteDatabase.isOpen()) {
                    try {
                        String params = "PlanningID = ?";
                        pSqLiteDatabase.delete("Planning", params, new String[]{pPlanningID});
                        check = true;
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "SQLiteTransaction deletePlanningByID");
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLitePlanning  deletePlanningByID");
        }
        return check;
    }

    /**
     * Removes the row through the delete branch of postPlanning. If that succeeds, it optionally
     * queues a DELETE, drops the planning from the cache, clears the settings key
     * AppConstants.planningRequestCode and sends the deleted notification.
     */
    public final boolean deletePlanningAndNotify(Planning pPlanning, boolean pIsInsertQueue) {
        boolean check = false;
        try {
            check = postPlanning(pPlanning, null, sqliteDatabase);
            if (check && pIsInsertQueue) {
                // The queue result is ignored, so the returned value reflects only the row delete.
                postPlanningAction(pPlanning, "DELETE", false, sqliteDatabase);
            }
            if (check) {
                if (PlanningListFragment.planningCache != null && !PlanningListFragment.planningCache.isEmpty()) {
                    // Iterating from the end keeps the indexes of entries not yet visited valid
                    // while matches are removed. Unlike cachePlanning, IDs are compared here with
                    // case-sensitive equals.
                    for (int i = PlanningListFragment.planningCache.size() - 1; i >= 0; i--) {
                        Planning oldPlanning = PlanningListFragment.planningCache.get(i);
                        if (pPlanning.getPlanningID().equals(oldPlanning.getPlanningID())) {
                            PlanningListFragment.planningCache.remove(oldPlanning);
                        }
                    }
                }
                SettingsCache.getInstance().removeKey(AppConstants.planningRequestCode);
                // The application context is used here, while cachePlanning uses appContext.
                PlanningNotificationHelper.notifyPlanningDeleted(MISAApplication.getAppContext(), pPlanning);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLitePlanning  deletePlanningAndNotify");
        }
        return check;
    }

    /**
     * Every queue entry from this class is recorded against the table name "Planning", with the
     * action passed as "INSERT", "UPDATE" or "DELETE".
     */
    public final boolean postPlanningAction(Planning pPlanning, String pAction, boolean pIsUpdateFromServer, SQLiteDatabase pSqLiteDatabase) {
        return saveUploadQueue(pPlanning, pAction, "Planning", pIsUpdateFromServer, pSqLiteDatabase);
    }

    /**
     * Returns false without writing if the database is closed. The UPDATE is queued only after the
     * row write succeeds.
     */
    public final boolean postUpdatePlanning(Planning pPlanningOld, Planning pPlanningNew, SQLiteDatabase pSqLiteDatabase) {
        boolean check = false;
        if (pSqLiteDatabase.isOpen()) {
            check = postPlanning(pPlanningOld, pPlanningNew, pSqLiteDatabase);
            // Nếu đúng thì post hành động vào SyncQueue
            if (check) {
                check = postPlanningAction(pPlanningNew, "UPDATE", false, pSqLiteDatabase);
            }
        }
        return check;
    }

    /**
     * Chooses the operation from the null pattern of the arguments. With both non-null it updates,
     * with only the new one it inserts, and with only the old one it deletes. With both null it
     * does nothing and returns false.
     */
    public final boolean postPlanning(Planning pPlanningOld, Planning pPlanningNew, SQLiteDatabase pSqLiteDatabase) {
        boolean check = false;
        try {
            // update
            if (pPlanningOld != null && pPlanningNew != null)
                check = updatePlanningRecord(pPlanningNew, pSqLiteDatabase);
                // insert
            else if (pPlanningOld == null && pPlanningNew != null)
                check = insertPlanning(pPlanningNew, pSqLiteDatabase);
                // delete
            else if (pPlanningOld != null)
                check = deletePlanningFromDb(pPlanningOld, pSqLiteDatabase);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLitePlanning  postPlanning");
        }
        return check;
    }

    /**
     * Only pPlanningOld's ID is used, so a planning carrying just its ID is enough.
     */
    public final boolean deletePlanningFromDb(Planning pPlanningOld, SQLiteDatabase pSqLiteDatabase) {
        boolean check = false;
        // delete
        if (deletePlanningByID(pPlanningOld.getPlanningID(), pSqLiteDatabase)) {
            check = true;
        }
        return check;
    }

    /**
     * Deletes with queueing turned on. deletePlanningByAccountID and the execute delete methods
     * rely on this to produce their DELETE entries.
     */
    public final boolean deletePlanning(Planning pPlanning) {
        return deletePlanningAndNotify(pPlanning, true);
    }

    //endregion

    //region Helper

    public final ContentValues createContentValues(Planning planning) {
        // A null planning yields null, which insert and update then receive as their values.
        ContentValues contentValues = null;
        try {
            if (planning != null) {
                contentValues = new ContentValues();
                contentValues.put("PlanningID", planning.getPlanningID());
                contentValues.put("Amount", planning.getAmount());
                contentValues.put("IncomeExpenseCategoryID", planning.getIncomeExpenseCategoryID());
                contentValues.put("TransactionType", planning.getTransactionType());
                contentValues.put("AccountID", planning.getAccountID());
                contentValues.put("Description", planning.getDescription());
                contentValues.put("EventName", planning.getEventName());
                contentValues.put("RelatedPerson", planning.getRelatedPerson());

                // A missing date is stored as an empty string rather than NULL, so the column
                // always holds text.
                if (planning.getPlanningDate() != null)
                    contentValues.put("PlanningDate", CommonUtils.formatDateTime(planning.getPlanningDate()));
                else
                    contentValues.put("PlanningDate", "");

                contentValues.put("Payee", planning.getPayee());
                contentValues.put("Giver", planning.getGiver());
                contentValues.put("Address", planning.getAddress());
                contentValues.put("Longitude", planning.getLongitude());
                contentValues.put("Latitude", planning.getLatitude());
                contentValues.put("FeeAmount", planning.getFeeAmount());
                // Boolean values are bound by SQLite as 1 or 0. createPlanningFromCursor reads
                // these flags back by comparing with 1.
                contentValues.put("IsUseFeeTranfer", planning.isUseFeeTranfer());
                contentValues.put("FeeCategoryID", planning.getFeeCategoryID());
                contentValues.put("ExcludeReport", planning.isExcludeReport());

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLitePlanning  createContentValueForPlanning");
        }
        return contentValues;
    }

    /**
     * Every field except Amount is read only when its column is present. This lets the same method
     * serve plain Select * rows and the joined rows of getAllPlannings. Any exception is logged,
     * and the planning is returned with the fields set up to that point.
     */
    public final Planning createPlanningFromCursor(Cursor cursor) {
        Planning planning = new Planning();
        try {

            if (cursor.getColumnIndex("PlanningID") > -1)
                planning.setPlanningID(cursor.getString(cursor.getColumnIndex("PlanningID")));


            if (cursor.getColumnIndex("AccountID") > -1)
                planning.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));

            if (cursor.getColumnIndex("AccountName") > -1)
                planning.setAccountName(cursor.getString(cursor.getColumnIndex("AccountName")));


            // Read without a presence check. Every query in this class that feeds this method
            // selects the Planning columns, which include Amount.
            planning.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));

            if (cursor.getColumnIndex("IncomeExpenseCategoryName") > -1)
                planning.setIncomeExpenseCategoryName(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryName")));

            if (cursor.getColumnIndex("IncomeExpenseCategoryID") > -1)
                planning.setIncomeExpenseCategoryID(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryID")));

            if (cursor.getColumnIndex("IncomeExpenseCategoryType") > -1)
                planning.setIncomeExpenseCategoryType(cursor.getInt(cursor.getColumnIndex("IncomeExpenseCategoryType")));

            if (cursor.getColumnIndex("categoryIconName") > -1)
                planning.setCategoryIconName(cursor.getString(cursor.getColumnIndex("categoryIconName")));

            if (cursor.getColumnIndex("accountCategoryID") > -1)
                planning.setAccountCategoryID(cursor.getInt(cursor.getColumnIndex("accountCategoryID")));



            if (cursor.getColumnIndex("TransactionType") > -1)
                planning.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));

            if (cursor.getColumnIndex("PlanningDate") > -1)
                planning.setPlanningDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("PlanningDate"))));

            if (cursor.getColumnIndex("DictionaryKey") > -1)
                planning.setDictionaryKey(cursor.getInt(cursor.getColumnIndex("DictionaryKey")));

            if (cursor.getColumnIndex("Description") > -1)
                planning.setDescription(cursor.getString(cursor.getColumnIndex("Description")));

            if (cursor.getColumnIndex("RelatedPerson") > -1)
                planning.setRelatedPerson(cursor.getString(cursor.getColumnIndex("RelatedPerson")));

            if (cursor.getColumnIndex("EventName") > -1)
                planning.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));

            if (cursor.getColumnIndex("CurrencyCode") > -1)
                planning.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
            // When the cursor has no CurrencyCode column or holds null, the user's currency
            // setting is used.
            if (planning.getCurrencyCode() == null)
                planning.setCurrencyCode(UserSettings.getCurrencyCode());

            if (cursor.getColumnIndex("CurrencySymbol") > -1)
                planning.setCurrencySymbol(cursor.getString(cursor.getColumnIndex("CurrencySymbol")));
            // When no symbol is read, it is derived from the currency code settled just above, so
            // the code must be resolved first.
            if (planning.getCurrencySymbol() == null)

                planning.setCurrencySymbol(CommonUtils.getCurrencySymbolByCode(appContext, planning.getCurrencyCode()));

            if (cursor.getColumnIndex("Payee") > -1)
                planning.setPayee(cursor.getString(cursor.getColumnIndex("Payee")));

            if (cursor.getColumnIndex("Giver") > -1)
                planning.setGiver(cursor.getString(cursor.getColumnIndex("Giver")));

            if (cursor.getColumnIndex("Address") > -1)
                planning.setAddress(cursor.getString(cursor.getColumnIndex("Address")));

            if (cursor.getColumnIndex("Longitude") > -1)
                planning.setLongitude(cursor.getDouble(cursor.getColumnIndex("Longitude")));

            if (cursor.getColumnIndex("Latitude") > -1)
                planning.setLatitude(cursor.getDouble(cursor.getColumnIndex("Latitude")));

            if (cursor.getColumnIndex("BankLogoUrl") > -1)
                planning.setBankLogoFromAccount(cursor.getString(cursor.getColumnIndex("BankLogoUrl")));

            if (cursor.getColumnIndex("IsUploadPhoto") > -1)
                if (cursor.getInt(cursor.getColumnIndex("IsUploadPhoto")) == 1)
                    planning.setUploadPhotoFromAccount(true);
                else
                    planning.setUploadPhotoFromAccount(false);

            if (cursor.getColumnIndex("IconName") > -1)
                planning.setIconNameFromAccount(cursor.getString(cursor.getColumnIndex("IconName")));


            if (cursor.getColumnIndex("FeeAmount") > -1)
                planning.setFeeAmount(cursor.getDouble(cursor.getColumnIndex("FeeAmount")));

            if (cursor.getColumnIndex("IsUseFeeTranfer") > -1)
                if (cursor.getInt(cursor.getColumnIndex("IsUseFeeTranfer")) == 1)
                    planning.setUseFeeTranfer(true);
                else
                    planning.setUseFeeTranfer(false);

            if (cursor.getColumnIndex("FeeCategoryID") > -1)
                planning.setFeeCategoryID(cursor.getString(cursor.getColumnIndex("FeeCategoryID")));

            if (cursor.getColumnIndex("FeeCategoryName") > -1) {
                planning.setFeeCategoryName(cursor.getString(cursor.getColumnIndex("FeeCategoryName")));
            }

            if (cursor.getColumnIndex("FeeCategoryIconName") > -1) {
                planning.setFeeCategoryIconName(cursor.getString(cursor.getColumnIndex("FeeCategoryIconName")));
            }

            // This is the planning's own ExcludeReport column from P.* or Select *.
            if (!cursor.isNull(cursor.getColumnIndex("ExcludeReport"))) {
                if (cursor.getColumnIndex("ExcludeReport") > -1) {
                    if (cursor.getInt(cursor.getColumnIndex("ExcludeReport")) == 1) {
                        planning.setExcludeReport(true);
                    } else {
                        planning.setExcludeReportAccount(false);
                    }
                }
            }
            // ExcludeReportAccount is the account's ExcludeReport, aliased in getAllPlannings, and
            // is kept separate from the planning's flag.
            if (!cursor.isNull(cursor.getColumnIndex("ExcludeReportAccount"))) {
                if (cursor.getColumnIndex("ExcludeReportAccount") > -1) {
                    if (cursor.getInt(cursor.getColumnIndex("ExcludeReportAccount")) == 1) {
                        planning.setExcludeReportAccount(true);
                    } else {
                        planning.setExcludeReportAccount(false);
                    }
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "createTransaction from Cursor");
        }
        return planning;
    }

    //endregion
}
