/*
 * Stores budgets in the SQLite Budget table and records their changes in an upload queue as JSON
 * entries. A repeating budget is a root row, with an empty OriginalBudgetID, that holds the
 * current period, plus history rows whose OriginalBudgetID points to the root.
 * generateRepeatBudgets and autoUpdateBudgetHistory move the root to the period containing today
 * and add each skipped period as a history row. deleteAllBudgets, autoUpdateBudgetHistory and the
 * four executePost*Budget methods open the shared static connection and begin a transaction. They
 * call helpers that take an SQLiteDatabase, which neither open nor close it, commit and broadcast
 * a local change only when the helpers report success, then end the transaction and close. Read
 * methods compute spending totals by joining transactions, balances, accounts and exchange rates
 * against each budget period.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.BudgetSerializer;
import com.cyretro.finance.model.UploadQueue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Relies on the inherited static connection FinanceDatabaseHelper.sqliteDatabase, which
 * openDatabase sets up and closeDatabase releases; the helper methods that take a db argument are
 * normally passed this same connection from inside an open transaction.
 */
public class SqliteBudget extends FinanceDatabaseHelper {
    public Gson jsonParser = new Gson();

    /**
     * Created lazily by getUploadQueueDao; read it through that method rather than directly, since
     * it stays null until the first call.
     */
    public UploadQueueDao uploadQueueDao;

    public SqliteBudget(Context context) {
        super(context);
    }

    /**
     * Builds the DAO on first use with the helper's appContext and hands it the connection
     * reference current at that moment; later calls return the same instance without refreshing
     * that reference.
     */
    public UploadQueueDao getUploadQueueDao() {
        if (uploadQueueDao == null) {
            uploadQueueDao = new UploadQueueDao(this.appContext);
            uploadQueueDao.sqliteDatabase = sqliteDatabase;
        }
        return uploadQueueDao;
    }

    /**
     * Root budgets are rows whose OriginalBudgetID is NULL or empty; IFNULL maps NULL to '' so a
     * single comparison covers both. Returns an empty list when db is closed or the query fails,
     * and leaves the caller's connection open.
     */
    public ArrayList<Budget> getRootBudgets(SQLiteDatabase db) {
        ArrayList<Budget> budgetsToDelete = new ArrayList<>();
        try {
            if (db.isOpen()) {
                String selectQuery = "Select * from Budget where IFNULL(OriginalBudgetID,'') = '' ";
                Cursor cursor = db.rawQuery(selectQuery, null);
                while (cursor.moveToNext()) {
                    Budget budget = this.createBudgetFromCursor(cursor);
                    budgetsToDelete.add(budget);
                }
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "SQLiteBudget excuteGetAllBudget");
        }
        return budgetsToDelete;
    }

    /**
     * Deletes the row with this ID and also every row whose OriginalBudgetID equals it, so passing
     * a root ID removes the whole series. Returns true whenever delete ran without throwing, even
     * if no row matched; false for a null or empty ID or a closed db.
     */
    public boolean deleteBudgetById(String budgetId, SQLiteDatabase db) {
        boolean flgResult = false;
        if (budgetId != null && budgetId.length() > 0 && db.isOpen()) {

            String whereClause = " BudgetID =? Or OriginalBudgetID=? ";
            try {
                db.delete("Budget", whereClause, new String[]{budgetId, budgetId});
                flgResult = true;
            } catch (Exception ex) {
                CommonUtils.handleException(ex, "SQLiteBudget postDeleteBudget");
            }
        }
        return flgResult;
    }

    /**
     * Selects roots with a nonzero RepeatType whose current period has already ended, i.e.
     * EndDateExecute is on or before the current date's string form; these are the budgets
     * autoUpdateBudgetHistory rolls forward. SQLite compares the two dates as the text stored in
     * the column.
     */
    public ArrayList<Budget> getRepeatingBudgetsNeedingUpdate(SQLiteDatabase db) {
        ArrayList<Budget> budgetsForUpdate = new ArrayList<>();
        try {
            String selectQuery = String.format("Select B.*  From  Budget  B Where IFNULL(B.OriginalBudgetID,'')='' And B.RepeatType <>0 And B.EndDateExecute <= '%s' ",
                    CommonUtils.convertDateToString(CommonUtils.getCurrentDate()));
            Cursor cursor = db.rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {
                Budget budget = this.createBudgetFromCursor(cursor);
                budgetsForUpdate.add(budget);
            }
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget getListBudgetNeedAutoUpdateHistory");
        }
        return budgetsForUpdate;
    }

    /**
     * Deletes every root together with its history inside one transaction and queues a DELETE for
     * each. flgResult is overwritten on each root, so the last root's result alone decides commit
     * and broadcast; with no roots nothing is committed and false is returned.
     */
    public boolean deleteAllBudgets() {
        boolean flgResult = false;
        try {
            // open database
            this.openDatabase();
            // openDatabase may leave the static connection null; in that case no work is done and
            // false is returned.
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                // begin transaction

                FinanceDatabaseHelper.sqliteDatabase.beginTransaction();
                //get all root budgets: budgets to delete
                ArrayList<Budget> budgetsToDelete = this.getRootBudgets(FinanceDatabaseHelper.sqliteDatabase);
                if (budgetsToDelete != null && budgetsToDelete.size() > 0) {
                    for (Budget budgetItem : budgetsToDelete) {
                        flgResult = deleteBudgetWithHistory(budgetItem, FinanceDatabaseHelper.sqliteDatabase);
                    }
                    if (flgResult) {
                        FinanceDatabaseHelper.sqliteDatabase.setTransactionSuccessful();
                        this.raiseBudgetChangedBroadcast(CommonEnum.DataChangeAction.Delete);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget deleteAllBudget");
        } finally {
            // End transaction
            if (FinanceDatabaseHelper.sqliteDatabase != null && FinanceDatabaseHelper.sqliteDatabase.inTransaction()) {
                // Ending without setTransactionSuccessful rolls back every delete and queue change
                // made above; the connection is closed only on this path, that is, when a
                // transaction had been begun.
                FinanceDatabaseHelper.sqliteDatabase.endTransaction();
                // close database
                this.closeDatabase();
            }
        }
        return flgResult;
    }

    /**
     * Always removes a whole series rather than a single row: a root is deleted by its own ID, a
     * history row by its OriginalBudgetID, and deleteBudgetById also matches rows pointing to that
     * ID. Example: history row H with OriginalBudgetID R deletes R and every row pointing to R,
     * then queues a DELETE for R. Null budget or closed db gives false.
     */
    public boolean deleteBudgetWithHistory(Budget budget, SQLiteDatabase db) {
        boolean flgResult = false;
        if (budget != null) {
            if (db.isOpen()) {
                //delete with history => get the Root budget
                if (CommonUtils.isNullOrEmpty(budget.getOriginalBudgetID())) {
                    //delete the root budget
                    flgResult = this.deleteBudgetById(budget.getBudgetID(), db);
                    if (flgResult) {
                        //post delete
                        flgResult = this.postBudgetToUploadQueue(budget, "DELETE", false, db);
                    }
                } else {
                    //delete the root budget by ID of current budget history
                    Budget deleteBudget = new Budget();
                    // A stub carrying only the root ID is used; the queue entry is keyed by that
                    // ID and its JSON is serialized from this stub.
                    deleteBudget.setBudgetID(budget.getOriginalBudgetID());
                    flgResult = this.deleteBudgetById(deleteBudget.getBudgetID(), db);
                    if (flgResult) {
                        //post DELETE root budget into upload queue
                        flgResult = this.postBudgetToUploadQueue(deleteBudget, "DELETE", false, db);
                    }
                }
            }
        }
        return flgResult;
    }

    /**
     * Queues with flgForceUpload true, which only reconciles pending queue entries for this ID and
     * adds no DELETE entry, then deletes the series rows only if that step succeeded. The flag
     * starts true, so a null or empty ID or a closed db returns true having done nothing.
     */
    public boolean postDeleteBudgetById(String budgetId, SQLiteDatabase db) {
        boolean flgResult = true;
        if (!CommonUtils.isNullOrEmpty(budgetId) && db.isOpen()) {
            Budget budgetToDelete = new Budget();
            budgetToDelete.setBudgetID(budgetId);
            flgResult = postBudgetToUploadQueue(budgetToDelete, "DELETE", true, db);
            if (flgResult) {
                flgResult = this.deleteBudgetById(budgetId, db);
            }
        }
        return flgResult;
    }

    /**
     * Inserts the single row, then queues an INSERT carrying its JSON; the queue step is skipped
     * if the insert reported failure. Any exception is logged and gives false.
     */
    public boolean postInsertBudgetAndUpdateUploadQueue(Budget budget, SQLiteDatabase db) {
        boolean flgResult = false;
        try {
            if (budget != null) {
                if (db.isOpen()) {
                    //insert budget
                    flgResult = insertBudget(budget, db);
                    if (flgResult) {
                        //post insert budget to upload queue
                        flgResult = postBudgetToUploadQueue(budget, "INSERT", false, db);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget postInsertBudgetAndUpdateUploadQueue");
        }
        return flgResult;
    }

    /**
     * Writes the row by BudgetID, then queues an UPDATE that replaces any pending INSERT or UPDATE
     * for the same ID; no queue step if the write reported failure. Only this row changes, not
     * other rows of its series.
     */
    public boolean updateBudgetAndUploadQueue(Budget budget, SQLiteDatabase db) {
        //update budget
        boolean flgResult = this.editBudget(budget, db);
        if (flgResult) {
            //add into upload queue
            flgResult = this.postBudgetToUploadQueue(budget, "UPDATE", false, db);
        }
        return flgResult;
    }

    /**
     * Sends an in-process broadcast with the action LocalBroadcast_BudgetDataChanged and an
     * ActionType extra holding the action's getValue(). Failures are logged, never thrown, so a
     * broadcast problem does not undo the database work that preceded it.
     */
    public void raiseBudgetChangedBroadcast(CommonEnum.DataChangeAction actionType) {
        try {
            LocalBroadcastManager localBroadcastSender;
            Intent localIntent;
            localIntent = new Intent("LocalBroadcast_BudgetDataChanged");

            localIntent.putExtra("ActionType", actionType.getValue());
            localBroadcastSender = LocalBroadcastManager.getInstance(this.appContext);
            localBroadcastSender.sendBroadcast(localIntent);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget raiseLocalBroadcast_BudgetChanged");
        }
    }

    /**
     * Replaces a budget and its history by a fresh series built from budgetNew. budgetNew is reset
     * to start executing at its StartDate, given one period when it repeats, a new random ID and
     * no OriginalBudgetID, so it becomes a new root instead of overwriting the old row. The shared
     * connection is used without opening it or starting a transaction, so executePostRebuildBudget
     * does both. The returned flag is the last insert's result; the delete result is overwritten.
     */
    public final boolean rebuildBudget(Budget budgetToEdit, Budget budgetNew) {

        boolean flgResult = false;
        // the new budget starts executing from its start date
        budgetNew.setStartDateExecute(budgetNew.getStartDate());

        if (budgetNew.getRepeatType() != CommonEnum.BudgetRepeatType.NoRepeat.getValue()) {
            // Example: a monthly budget starting on the 10th gets an EndDateExecute on the 10th of
            // the next month, time stripped; a NoRepeat budget keeps the EndDateExecute it arrived
            // with.
            budgetNew.setEndDateExecute(getNextRepeatDate(budgetNew.getRepeatType(), budgetNew.getStartDateExecute()));
        }


        budgetNew.setOriginalBudgetID(null);
        budgetNew.setBudgetID(String.valueOf(UUID.randomUUID()));

        // The old ID is deleted below and budgetNew now carries a new ID; this setting is where
        // that new ID is kept.
        SettingsCache.getInstance().saveString("BudgetIDCurentToEdit", budgetNew.getBudgetID());

        // delete budgetToEdit with history into uploadqueue and delete from database
        flgResult = deleteBudgetWithHistory(budgetToEdit, sqliteDatabase);

        // Generate repeat budget
        ArrayList<Budget> budgetRequiredAdds = generateRepeatBudgets(budgetNew);
        // The first element is budgetNew itself, possibly moved on to the period containing today;
        // the others are earlier periods pointing to it. Each goes through insert plus an INSERT
        // queue entry.
        if (budgetRequiredAdds != null && budgetRequiredAdds.size() > 0) {
            for (Budget budget : budgetRequiredAdds) {
                //insert newBudget
                flgResult = this.postInsertBudgetAndUpdateUploadQueue(budget, sqliteDatabase);
            }
        }
        return flgResult;
    }

    /**
     * Opens and closes the shared connection itself; inside a transaction on that connection the
     * db-taking findBudgetById is used instead. Returns null for an empty ID, no matching row or
     * an error.
     */
    public Budget getBudgetByBudgetId(String budgetId) {
        Budget budget = null;
        if (CommonUtils.isNullOrEmpty(budgetId)) {
            return null;
        }
        try {
            String sqlSelect = "select * from Budget where BudgetID =? Limit 1 ";
            this.openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sqlSelect, new String[]{budgetId});
                if (cursor.moveToNext()) {
                    budget = this.createBudgetFromCursor(cursor);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteAccount getBudgetByBudgetID");
        } finally {
            this.closeDatabase();
        }
        return budget;
    }

    /**
     * Same lookup as getBudgetByBudgetId, but it queries without checking the connection for null;
     * a NullPointerException there is caught like any other exception and null is returned.
     */
    public Budget findBudgetByBudgetId(String budgetId) {
        Budget budget = null;
        if (CommonUtils.isNullOrEmpty(budgetId)) {
            return null;
        }
        try {
            String sqlSelect = "Select * from Budget where BudgetID = ? LIMIT 1";
            this.openDatabase();
            Cursor cursor = sqliteDatabase.rawQuery(sqlSelect, new String[]{budgetId});
            if (cursor.moveToNext()) {
                budget = this.createBudgetFromCursor(cursor);
            }
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "getBudgetByBudgetID");
        } finally {
            this.closeDatabase();
        }
        return budget;
    }

    /**
     * Lookup on a connection owned by the caller, which is left open; returns null for an empty
     * ID, a closed db, no row or an error. LIMIT 1 keeps only the first row should an ID appear
     * more than once.
     */
    public final Budget findBudgetById(String budgetId, SQLiteDatabase db) {
        Budget budget = null;
        if (CommonUtils.isNullOrEmpty(budgetId) || !db.isOpen()) {
            return budget;
        }
        try {
            String selectQuery = "Select * from Budget where BudgetID = ? LIMIT 1";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{budgetId});
            if (cursor.moveToNext()) {
                budget = this.createBudgetFromCursor(cursor);
            }
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "getBudgetByBudgetID");
        }
        return budget;
    }

    /**
     * Writes the row and queues an UPDATE outside any transaction and without a broadcast; the
     * finally block closes the connection even after the return inside try.
     */
    public boolean reOrderBudget(Budget budget) {
        SQLiteDatabase db = null;
        try {
            this.openDatabase();
            db = sqliteDatabase;
            //update budget
            return this.updateBudgetAndUploadQueue(budget, db);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget reOrderBudgetAndUpdateUploadQueue");
        } finally {
            this.closeDatabase();
        }
        return false;
    }

    /**
     * Deletes the whole series the budget belongs to, with its queue entry, in one transaction;
     * commits and broadcasts Delete only on success, otherwise endTransaction rolls everything
     * back.
     */
    public boolean executePostDeleteBudget(Budget budget) {
        boolean flgResult = false;

        try {
            this.openDatabase();
            if (sqliteDatabase != null) {
                //begin Transaction
                sqliteDatabase.beginTransaction();
                //Delete newBudget with history
                flgResult = this.deleteBudgetWithHistory(budget, sqliteDatabase);
                if (flgResult) {
                    sqliteDatabase.setTransactionSuccessful();
                    //raise broadcast: Delete Budget
                    this.raiseBudgetChangedBroadcast(CommonEnum.DataChangeAction.Delete);
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget executePostDeleteBudgetAndUpdateUploadQueue");
        } finally {
            //end Transaction
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                //close database
                this.closeDatabase();
            }
        }
        return flgResult;
    }

    /**
     * Expands the budget with generateRepeatBudgets and inserts the root plus any earlier periods,
     * each with an INSERT queue entry, in one transaction. Commit and the Add broadcast depend on
     * the flag from the last insert only.
     */
    public boolean executePostInsertBudget(Budget budget) {
        boolean flgResult = false;

        try {
            this.openDatabase();
            if (sqliteDatabase != null) {
                //begin Transaction
                sqliteDatabase.beginTransaction();

                //insert newBudget
                ArrayList<Budget> budgetRequiredAdds = new ArrayList<>();
                budgetRequiredAdds = this.generateRepeatBudgets(budget);
                if (budgetRequiredAdds != null && budgetRequiredAdds.size() > 0) {
                    for (Budget budgetItem :
                            budgetRequiredAdds) {
                        flgResult = this.postInsertBudgetAndUpdateUploadQueue(budgetItem, sqliteDatabase);
                    }
                }

                if (flgResult) {
                    sqliteDatabase.setTransactionSuccessful();
                    //raise broadcast: Insert Budget
                    this.raiseBudgetChangedBroadcast(CommonEnum.DataChangeAction.Add);
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget executePostInsertBudgetAndUpdateUploadQueue");
        } finally {
            //end Transaction
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                //close database
                this.closeDatabase();
            }
        }
        return flgResult;
    }

    /**
     * Updates one row and queues an UPDATE in a transaction, after confirming that the row exists.
     * Other rows of the series are not touched.
     */
    public boolean executePostUpdateBudget(Budget budget) {
        boolean flgResult = false;

        try {
            this.openDatabase();
            if (sqliteDatabase != null) {
                //begin Transaction
                sqliteDatabase.beginTransaction();
                // check that the budget exists
                Budget budgetToEdit = this.findBudgetById(budget.getBudgetID(), sqliteDatabase);
                if (budgetToEdit == null) {
                    // This return still runs finally, which ends the transaction without marking
                    // it successful and closes the connection, so nothing is written.
                    return false;
                }

                flgResult = this.updateBudgetAndUploadQueue(budget, sqliteDatabase);
                if (flgResult) {
                    sqliteDatabase.setTransactionSuccessful();
                    //raise broadcast: Update Budget
                    this.raiseBudgetChangedBroadcast(CommonEnum.DataChangeAction.Edit);
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget executePostUpdateBudgetAndUpdateUploadQueue");
        } finally {
            //end Transaction
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                //close database
                this.closeDatabase();
            }
        }
        return flgResult;
    }

    /**
     * Rebuilds only when the stored row is found; the stored copy, not the edited one, is what
     * deleteBudgetWithHistory uses to choose the series to remove. Commit and the Edit broadcast
     * follow rebuildBudget's result.
     */
    public boolean executePostRebuildBudget(Budget budget) {
        boolean flgResult = false;
        try {
            //open database
            this.openDatabase();
            if (sqliteDatabase != null) {
                //begin transaction
                sqliteDatabase.beginTransaction();

                // get budget by id
                Budget budgetToEdit = this.findBudgetById(budget.getBudgetID(), sqliteDatabase);
                if (budgetToEdit != null) {
                    //rebuild newBudget: delete newBudget with history, and insert newBudgets
                    flgResult = this.rebuildBudget(budgetToEdit, budget);
                    if (flgResult) {
                        sqliteDatabase.setTransactionSuccessful();
                        //raise broadcast: Edit Budget
                        this.raiseBudgetChangedBroadcast(CommonEnum.DataChangeAction.Edit);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget executePostRebuildBudgetAndUpdateUploadQueue");
        } finally {
            //end Transaction
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                //close database
                this.closeDatabase();
            }
        }

        return flgResult;
    }

    /**
     * Returns root budgets mapped with createBudgetSummaryFromCursor. The query has no ORDER BY,
     * so rows come back in whatever order SQLite produces.
     */
    public List<Budget> getBudgetsByName() {
        List<Budget> budgets = new ArrayList<>();
        Budget budget;

        try {
            openDatabase();
            if (sqliteDatabase != null) {
                String selectQuery = "Select B.*" +
                        " From Budget B where IFNULL(B.OriginalBudgetID,'') = ''";
                Cursor cursor = sqliteDatabase.rawQuery(selectQuery, null);
                while (cursor.moveToNext()) {
                    budget = this.createBudgetSummaryFromCursor(cursor);
                    budgets.add(budget);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget getBudgetByName");
        }
        return budgets;
    }

    /**
     * IFNULL turns the MAX over an empty table, which is NULL, into 0, so an empty table yields 0.
     * The result is also 0 when there is no connection or the query fails; once the try is
     * entered, finally closes the connection.
     */
    public int getMaxBudgetSortOrder() {
        this.openDatabase();
        int maxOrder = 0;
        try {
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery("SELECT IFNULL(MAX(BudgetSortingOrder) , 0) as MaxOrder FROM Budget", null);
                if (cursor.moveToNext()) {
                    maxOrder = cursor.getInt(0);
                }
                cursor.close();
                return maxOrder;
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget getMaxBudgetSortOrder");
            return maxOrder;
        } finally {
            this.closeDatabase();
        }
        return 0;
    }

    /**
     * Rolls each repeating root whose period has ended forward to the period containing today,
     * adding every skipped period as a history row, all in one transaction. For each root,
     * generateRepeatBudgets moves the root's dates and returns the root followed by past periods;
     * the root is saved with an UPDATE queue entry, then the rest are inserted. Commit and the Add
     * broadcast depend on the flag left by the last root processed; with no roots due, nothing
     * commits and false is returned.
     */
    public boolean autoUpdateBudgetHistory() {
        boolean flgResult = false;
        ArrayList<Budget> budgetsNeedUpdate;
        ArrayList<Budget> budgetRequiredAddToHistory;
        ArrayList<Budget> budgetsNeedAddToHistory;
        Budget generatedBudget;

        try {
            this.openDatabase();
            if (sqliteDatabase != null) {
                // begin transaction
                sqliteDatabase.beginTransaction();
                // get all list budget need check add history again
                budgetsNeedUpdate = this.getRepeatingBudgetsNeedingUpdate(sqliteDatabase);
                // add history to list history from database for repeat budget
                if (budgetsNeedUpdate != null && budgetsNeedUpdate.size() > 0) {
                    for (Budget budget : budgetsNeedUpdate) {
                        budgetsNeedAddToHistory = new ArrayList<>();
                        budgetRequiredAddToHistory = generateRepeatBudgets(budget);
                        if (budgetRequiredAddToHistory != null && budgetRequiredAddToHistory.size() > 0) {
                            // The root's stored period is taken from the first generated entry;
                            // the remaining entries are the skipped periods, inserted as history
                            // once the root update succeeds.
                            generatedBudget = budgetRequiredAddToHistory.get(0);
                            budget.setStartDateExecute(generatedBudget.getStartDateExecute());
                            budget.setEndDateExecute(generatedBudget.getEndDateExecute());
                            // update newBudget again
                            flgResult = this.updateBudgetAndUploadQueue(budget, sqliteDatabase);
                            if (flgResult) {
                                // remove the first item, already used to update the budget
                                budgetRequiredAddToHistory.remove(0);
                                // insert list new history
                                flgResult = budgetRequiredAddToHistory.isEmpty() || this.executePostInsertBudgets(budgetRequiredAddToHistory, sqliteDatabase);
                            }
                        }
                    }
                    if (flgResult) {
                        sqliteDatabase.setTransactionSuccessful();
                        this.raiseBudgetChangedBroadcast(CommonEnum.DataChangeAction.Add);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget AutoUpdateBudgetHistory");
        } finally {
            // end transaction
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                //close database
                this.closeDatabase();
            }
        }
        return flgResult;
    }

    /**
     * Counts history rows of the series, meaning OriginalBudgetID equals the root ID, whose period
     * ended before this budget's EndDateExecute; one or more gives true. For a history row the
     * root is its OriginalBudgetID, so its earlier siblings count. False on error or with no
     * connection.
     */
    public Boolean checkBudgetHasHistory(Budget budget) {
        Boolean flgResult = Boolean.FALSE;
        try {
            String toDateStr = CommonUtils.convertDateToString(budget.getEndDateExecute());
            String rootBudgetId;
            if (CommonUtils.isNullOrEmpty(budget.getOriginalBudgetID())) {
                // get history by this newBudget id
                rootBudgetId = budget.getBudgetID();
            } else {
                // get history by original newBudget id
                rootBudgetId = budget.getOriginalBudgetID();
            }
            String selectQuery = String.format("select COUNT(BudgetID) as CountEXist from Budget Where  OriginalBudgetID = ?  And EndDateExecute < '%s' ",
                    toDateStr
            );
            this.openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rootBudgetId)});

                if (cursor.moveToNext()) {
                    if (cursor.getInt(0) >= 1) {
                        flgResult = Boolean.TRUE;
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget checkBudgetHasHistoty");
        } finally {
            this.closeDatabase();
        }
        return flgResult;
    }

    /**
     * Maps one row from any query that selects Budget columns. CloseDate, IsCheckClose and
     * TotalBudgetExpense are read only when present, since getColumnIndex returns -1 for a missing
     * column, so the same mapper serves plain selects and the expense-total queries. Integer flags
     * map 1 to true and every other value to false. On any failure the error is logged and the
     * partly filled Budget is still returned.
     */
    public final Budget createBudgetFromCursor(Cursor cursor) {
        Budget budget = new Budget();
        try {
            budget.setBudgetAmount(cursor.getDouble(cursor.getColumnIndex("BudgetAmount")));
            budget.setBudgetID(cursor.getString(cursor.getColumnIndex("BudgetID")));
            budget.setBudgetName(cursor.getString(cursor.getColumnIndex("BudgetName")));
            int flgMoveNextCategory = cursor.getInt(cursor.getColumnIndex("IsMoveNextBudget"));
            if (flgMoveNextCategory == 1) {
                budget.setIsMoveNextBudget(true);
            } else {
                budget.setIsMoveNextBudget(false);
            }
            budget.setListExpenseCategoryID(cursor.getString(cursor.getColumnIndex("ListExpenseCategoryID")));
            budget.setListAccountID(cursor.getString(cursor.getColumnIndex("ListAccountID")));
            budget.setOriginalBudgetID(cursor.getString(cursor.getColumnIndex("OriginalBudgetID")));
            budget.setRepeatType(cursor.getInt(cursor.getColumnIndex("RepeatType")));
            budget.setEndDateExecute(CommonUtils.convertStringToDate(cursor.getString(cursor.getColumnIndex("EndDateExecute"))));
            budget.setInsertDate(CommonUtils.convertStringToDate(cursor.getString(cursor.getColumnIndex("InsertDate"))));
            budget.setStartDate(CommonUtils.convertStringToDate(cursor.getString(cursor.getColumnIndex("StartDate"))));
            budget.setStartDateExecute(CommonUtils.convertStringToDate(cursor.getString(cursor.getColumnIndex("StartDateExecute"))));
            if(cursor.getColumnIndex("CloseDate")>=0) {
                budget.setCloseDate(CommonUtils.convertStringToDate(cursor.getString(cursor.getColumnIndex("CloseDate"))));
            }
            budget.setBudgetSortingOrder(cursor.getInt(cursor.getColumnIndex("BudgetSortingOrder")));
            if(cursor.getColumnIndex("IsCheckClose")>=0) {
                if (cursor.getInt(cursor.getColumnIndex("IsCheckClose")) == 1) {
                    budget.setCheckClose(true);
                } else {
                    budget.setCheckClose(false);
                }
            }

            if(cursor.getColumnIndex("TotalBudgetExpense")>=0)
            {
                budget.setTotalBudgetExpense(cursor.getDouble(cursor.getColumnIndex("TotalBudgetExpense")));
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget createBudget from Cursor");
        }
        return budget;
    }

    public ArrayList<Budget> getBudgetsWithExpenseByBudgetId(String budgetId) {
        Budget budget;
        ArrayList<Budget> lstBudgets = new ArrayList<>();

        try {
            // A transaction counts when its date lies in [StartDateExecute, EndDateExecute), it
            // has a category, and its category and account occur in the budget's lists, where an
            // empty list matches all. Membership is a substring test: list a1,b2 with ID b2 gives
            // length 5 against 3 after replace, so it matches. Amounts of TransactionType 0, or 3
            // with MovementAmount <= 0, outside DictionaryKey 57 to 60, are scaled by FCAmount (1
            // without a rate); a period with no match totals 0.
            String selectQuery = " select abs(SUM((IFNULL( CASE WHEN (F.TransactionType =0 Or (F.TransactionType = 3 AND BL.MovementAmount <= 0)) AND I.DictionaryKey  NOT In (57,58,59,60)  THEN BL.MovementAmount ELSE 0 END,0)* IFNULL(E.FCAmount,1)))) as TotalBudgetExpense , B.*  from (Select IFNULL(originalBudgetID, BudgetID) as GroupID,*,                strfTime('%Y-%m-%d', StartDateExecute) as startDateExecuteString,                strfTime('%Y-%m-%d',  EndDateExecute ) as EndDateExecuteString           from Budget           where BudgetID = @BudgetID OR OriginalBudgetID = @BudgetID        Group by GroupID,startDateExecuteString,EndDateExecuteString, BudgetName     ) as B     Left join FinanceTransaction F on   ( B.StartDateExecute <= F.TransactionDate AND F.TransactionDate < B.EndDateExecute             AND (  (IFNULL(B.ListExpenseCategoryID,'') = '' AND 1=1 )                  OR                 (IFNULL(B.ListExpenseCategoryID,'') <> '' AND length(B.ListExpenseCategoryID) > length(replace(B.ListExpenseCategoryID,F.IncomeExpenseCategoryID,'')) )                  )              AND ( (IFNULL(B.ListAccountID,'') = '' AND 1=1 )                 OR                 (IFNULL(B.ListAccountID,'') <> '' AND length(B.ListAccountID) > length(replace(B.ListAccountID,F.AccountID,'')) )              )               and IFNULL(F.IncomeExpenseCategoryID,'') <>''            )      LEFT JOIN Balance AS BL ON (BL.TransactionID = F.TransactionID AND BL.AccountID = F.AccountID)       LEFT JOIN Account AS A ON F.AccountID = A.AccountID       LEFT JOIN ExchangeRate E ON A.CurrencyCode= E.MainCurrency       LEFT JOIN IncomeExpenseCategory AS I ON I.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID    Group By B.BudgetID   order by B.StartDateExecute DESC  "
                    .replace("@BudgetID", " ? ");

            this.openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(selectQuery,
                        new String[]{String.valueOf(budgetId), String.valueOf(budgetId)});
                while (cursor.moveToNext()) {
                    budget = createBudgetFromCursor(cursor);
                    lstBudgets.add(budget);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget getAllBudget");
        } finally {
            this.closeDatabase();
        }
        return lstBudgets;

    }

    /**
     * Runs the same expense-total query as getBudgetsWithExpenseByBudgetId over all budgets, roots
     * and history alike, ordered by name and then by newest period first. Returns an empty list on
     * error.
     */
    public ArrayList<Budget> getAllBudgetsSortedByName() {
        Budget budget;
        ArrayList<Budget> lstBudgets = new ArrayList<>();

        try {
            String query = " select abs(SUM((IFNULL( CASE WHEN (F.TransactionType =0 Or (F.TransactionType = 3 AND BL.MovementAmount <= 0)) AND I.DictionaryKey  NOT In (57,58,59,60)  THEN BL.MovementAmount ELSE 0 END,0)* IFNULL(E.FCAmount,1)))) as TotalBudgetExpense , B.*  from (Select IFNULL(originalBudgetID, BudgetID) as GroupID,*,                 strfTime('%Y-%m-%d', StartDateExecute) as startDateExecuteString,                   strfTime('%Y-%m-%d', EndDateExecute ) as EndDateExecuteString           from Budget  Group by GroupID,startDateExecuteString,EndDateExecuteString, BudgetName          ) as B   Left join FinanceTransaction F                 on ( B.StartDateExecute <= F.TransactionDate AND F.TransactionDate < B.EndDateExecute                            AND (  ( IFNULL(B.ListExpenseCategoryID,'') = '' AND 1=1 )                               OR                               ( IFNULL(B.ListExpenseCategoryID,'') <> '' AND length(B.ListExpenseCategoryID) > length(replace(B.ListExpenseCategoryID,F.IncomeExpenseCategoryID,'')) )                           )                         AND (  ( IFNULL(B.ListAccountID,'') = '' AND 1=1 )                                            OR                               ( IFNULL(B.ListAccountID,'') <> '' AND length(B.ListAccountID) > length(replace(B.ListAccountID,F.AccountID,'')) )                            )                        and IFNULL(F.IncomeExpenseCategoryID,'') <>''          )   LEFT JOIN Balance AS BL ON (BL.TransactionID = F.TransactionID AND BL.AccountID = F.AccountID)    LEFT JOIN Account AS A ON F.AccountID = A.AccountID    LEFT JOIN ExchangeRate E ON A.CurrencyCode= E.MainCurrency    LEFT JOIN IncomeExpenseCategory AS I ON I.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID    Group By B.BudgetID   order by B.Budgetname ASC,B.StartDateExecute DESC  ";
            this.openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    budget = createBudgetFromCursor(cursor);
                    lstBudgets.add(budget);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget getAllBudget");
        } finally {
            this.closeDatabase();
        }
        return lstBudgets;

    }

    /**
     * Variant mapper that also reads the optional BudgetIncomeExpenseCategoryID and
     * BudgetTransactionAmount columns, but not BudgetSortingOrder or TotalBudgetExpense, which it
     * leaves unset. Failures are logged and the partly filled Budget is returned.
     */
    public final Budget createBudgetSummaryFromCursor(Cursor cursor) {
        Budget budget = new Budget();

        try {
            budget.setBudgetAmount(cursor.getDouble(cursor.getColumnIndex("BudgetAmount")));
            budget.setBudgetID(cursor.getString(cursor.getColumnIndex("BudgetID")));
            budget.setBudgetName(cursor.getString(cursor.getColumnIndex("BudgetName")));
            budget.setEndDateExecute(CommonUtils.convertStringToDate(cursor.getString(cursor.getColumnIndex("EndDateExecute"))));
            budget.setInsertDate(CommonUtils.convertStringToDate(cursor.getString(cursor.getColumnIndex("InsertDate"))));
            int flgMoveNextCategory = cursor.getInt(cursor.getColumnIndex("IsMoveNextBudget"));
            if (flgMoveNextCategory == 1) {
                budget.setIsMoveNextBudget(true);
            } else {
                budget.setIsMoveNextBudget(false);
            }
            budget.setListExpenseCategoryID(cursor.getString(cursor.getColumnIndex("ListExpenseCategoryID")));
            budget.setListAccountID(cursor.getString(cursor.getColumnIndex("ListAccountID")));
            budget.setOriginalBudgetID(cursor.getString(cursor.getColumnIndex("OriginalBudgetID")));
            budget.setRepeatType(cursor.getInt(cursor.getColumnIndex("RepeatType")));
            budget.setStartDate(CommonUtils.convertStringToDate(cursor.getString(cursor.getColumnIndex("StartDate"))));
            budget.setStartDateExecute(CommonUtils.convertStringToDate(cursor.getString(cursor.getColumnIndex("StartDateExecute"))));
            if (cursor.getColumnIndex("BudgetIncomeExpenseCategoryID") > -1) {
                budget.setIncomeExpenseCategoryID(cursor.getString(cursor.getColumnIndex("BudgetIncomeExpenseCategoryID")));
            }
            if (cursor.getColumnIndex("BudgetTransactionAmount") > -1) {
                budget.setTransactionAmount(cursor.getDouble(cursor.getColumnIndex("BudgetTransactionAmount")));
            }
            if(cursor.getColumnIndex("IsCheckClose")>=0) {
                if (cursor.getInt(cursor.getColumnIndex("IsCheckClose")) == 1) {
                    budget.setCheckClose(true);
                } else {
                    budget.setCheckClose(false);
                }
            }
            if(cursor.getColumnIndex("CloseDate")>=0) {
                budget.setCloseDate(CommonUtils.convertStringToDate(cursor.getString(cursor.getColumnIndex("CloseDate"))));
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget createBudget from Cursor");
        }
        return budget;
    }

    /**
     * Builds the full column set used by both insertBudget and editBudget, so an update rewrites
     * every column, OriginalBudgetID and dates included. Dates pass through convertDateToString
     * and booleans are bound as integers 1 or 0, which the mappers read back. A null budget yields
     * null, which makes insert and edit report false.
     */
    public ContentValues createContentValues(Budget budget) {
        ContentValues contentValues = null;
        if (budget != null) {
            try {
                contentValues = new ContentValues();
                contentValues.put("BudgetID", budget.getBudgetID());
                contentValues.put("BudgetName", budget.getBudgetName());
                contentValues.put("BudgetAmount", budget.getBudgetAmount());
                contentValues.put("RepeatType", budget.getRepeatType());
                contentValues.put("ListExpenseCategoryID", budget.getListExpenseCategoryID());
                contentValues.put("StartDate", CommonUtils.convertDateToString(budget.getStartDate()));
                contentValues.put("StartDateExecute", CommonUtils.convertDateToString(budget.getStartDateExecute()));
                contentValues.put("EndDateExecute", CommonUtils.convertDateToString(budget.getEndDateExecute()));
                contentValues.put("IsMoveNextBudget", budget.isIsMoveNextBudget());
                contentValues.put("OriginalBudgetID", budget.getOriginalBudgetID());
                contentValues.put("InsertDate", CommonUtils.convertDateToString(budget.getInsertDate()));
                contentValues.put("ListAccountID", budget.getListAccountID());
                contentValues.put("BudgetSortingOrder", budget.getBudgetSortingOrder());
                contentValues.put("IsCheckClose", budget.isCheckClose());
                contentValues.put("CloseDate", CommonUtils.convertDateToString(budget.getCloseDate()));
            } catch (Exception ex) {
                CommonUtils.handleException(ex, "SQLiteBudget createContentValueForBudget");
            }
        }
        return contentValues;
    }

    /**
     * Inserts one row from createContentValues; returns true whenever values were built and insert
     * did not throw. The upload queue is not touched here.
     */
    public boolean insertBudget(Budget budget, SQLiteDatabase db) {
        boolean flgResult = false;
        if (budget != null) {
            if (db.isOpen()) {
                try {
                    ContentValues values = createContentValues(budget);
                    if (values != null) {
                        // add the values to database
                        db.insert("Budget",
                                null,
                                values);
                        flgResult = true;
                    }
                } catch (Exception ex) {
                    CommonUtils.handleException(ex, "SQLiteBudget insertBudget");
                }
            }
        }
        return flgResult;
    }

    /**
     * Serializes with BudgetSerializer registered for Budget, so that adapter alone decides the
     * JSON stored in upload queue entries. A null budget or any error gives null.
     */
    public String budgetToJson(Budget budget) {
        String jsonString = null;
        try {
            if (budget != null) {

                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(Budget.class, new BudgetSerializer());
                jsonString = builder.create().toJson(budget);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "parserBudgetToJson");
        }
        return jsonString;
    }

    /**
     * Returns one DailyExpense per day with spending in the budget's period, grouping days by
     * strftime('%Y-%m-%d'). The SQL is built by text replacement: dates are quoted in, and each
     * filter flag becomes 1 with an IN list from toSqlInList when the budget has a list, else 0
     * with a dummy ('') list that keeps the SQL valid while the flag turns the test off.
     */
    public List<DailyExpense> getExpenseAmountsByDate(Budget budget) {
        List<DailyExpense> lstExpenses = new ArrayList<>();
        try {
            // Time is removed from both bounds before they are quoted in, and the query keeps
            // dates at or after the start and strictly before the end.
            String strStartDateExecute = CommonUtils.convertDateToString(CommonUtils.removeTime(budget.getStartDateExecute()));
            String strEndDateExecute = CommonUtils.convertDateToString(CommonUtils.removeTime(budget.getEndDateExecute()));
            // Counted are TransactionType 0, or 3 with a negative MovementAmount, each amount
            // times FCAmount (1 without a rate), with abs taken of each day's sum. The NOT IN test
            // on F.DictionaryKey also drops transactions without a matching category, because NULL
            // NOT IN a list is not true.
            String selectExpenseQuery = " SELECT  abs(SUM((IFNULL( B.MovementAmount,0) * IFNULL(E.FCAmount,1)))) as ExpenseAmount,          strftime('%Y-%m-%d',C.TransactionDate) as ExpenseDate   FROM FinanceTransaction AS C  LEFT JOIN Balance AS B ON (B.TransactionID = C.TransactionID AND B.AccountID = C.AccountID)         LEFT JOIN IncomeExpenseCategory AS F ON C.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID         LEFT JOIN Account AS A ON C.AccountID = A.AccountID         LEFT JOIN ExchangeRate E ON A.CurrencyCode= E.MainCurrency   WHERE  C.TransactionDate >= @FromDate And   C.TransactionDate < @ToDate           and (C.TransactionType =0 Or (C.TransactionType = 3 AND B.MovementAmount < 0))            AND (   (@IsMultiAccount = 0 And 1 =1)                    OR (@IsMultiAccount = 1 And C.AccountID in #ListAccountID)                )            AND (  (@IsMultiCategory = 0 And 1 =1)                   OR (@IsMultiCategory = 1  And C.IncomeExpenseCategoryID in #ListCategoryID )           )             and F.DictionaryKey  NOT In (57,58,59,60)  Group By ExpenseDate  ".
                    replace("@FromDate", String.format(" '%s' ", strStartDateExecute)).
                    replace("@ToDate", String.format(" '%s' ", strEndDateExecute));
            // has list account
            if (!CommonUtils.isNullOrEmpty(budget.getListAccountID())) {
                // Account filter on: the flag becomes 1 and the placeholder becomes the
                // parenthesized list built from ListAccountID.
                selectExpenseQuery = selectExpenseQuery.replace("@IsMultiAccount", "1").
                        replace("#ListAccountID", String.format("(%s)", CommonUtils.toSqlInList(budget.getListAccountID())));
            } else {
                selectExpenseQuery = selectExpenseQuery.replace("@IsMultiAccount", "0").
                        replace("#ListAccountID", "( '' )");
            }

            // has list expense category
            if (!CommonUtils.isNullOrEmpty(budget.getListExpenseCategoryID())) {
                // Category filter, handled the same way as the account filter above.
                selectExpenseQuery = selectExpenseQuery.replace("@IsMultiCategory", "1")
                        .replace("#ListCategoryID", String.format("(%s)", CommonUtils.toSqlInList(budget.getListExpenseCategoryID())));
            } else {
                selectExpenseQuery = selectExpenseQuery.replace("@IsMultiCategory", "0")
                        .replace("#ListCategoryID", "( '' )");
            }


            this.openDatabase();
            if (sqliteDatabase != null) {
                Cursor cursorExpense = sqliteDatabase.rawQuery(selectExpenseQuery, null);
                while (cursorExpense.moveToNext()) {
                    DailyExpense dailyExpense = new DailyExpense();
                    dailyExpense.amount = cursorExpense.getDouble(cursorExpense.getColumnIndex("ExpenseAmount"));
                    String strExpenseDate = cursorExpense.getString(cursorExpense.getColumnIndex("ExpenseDate"));
                    Date expenseDate = CommonUtils.convertStringToDate(strExpenseDate);
                    dailyExpense.date = expenseDate;
                    lstExpenses.add(dailyExpense);
                }
                cursorExpense.close();
            }

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SQLiteBudget getListExpenseAmountGroupBydateForBudget");
        }
        return lstExpenses;
    }

    /**
     * Records a budget change in the upload queue after reconciling it with entries already
     * pending for the same ID. flgForceUpload true means only that reconciliation runs and no new
     * entry is added. Returns true for a null budget or a closed db, having done nothing, and
     * false if any step throws.
     */
    public boolean postBudgetToUploadQueue(Budget budget, String actionName, boolean flgForceUpload, SQLiteDatabase db) {
        boolean flgResult = true;
        boolean flgInsertUploadQueue = true;
        if (budget != null) {
            if (db.isOpen()) {
                try {
                    // For INSERT or UPDATE, a pending INSERT or UPDATE is removed so the new entry
                    // replaces it, while a pending DELETE makes this call queue nothing. Example:
                    // a queued INSERT followed by an edit leaves a single UPDATE entry holding the
                    // latest JSON.
                    if (actionName.equalsIgnoreCase("INSERT") || actionName.equalsIgnoreCase("UPDATE")) {
                        UploadQueue uploadQueue = this.getUploadQueueDao().getUploadQueueById(budget.getBudgetID(), db);
                        if (uploadQueue != null)
                            if (uploadQueue.getAction().equalsIgnoreCase("UPDATE") || uploadQueue.getAction().equalsIgnoreCase("INSERT")) {
                                // delete that uploadItem
                                flgResult = this.getUploadQueueDao().deleteUploadQueueById(uploadQueue.getObjectID(), db);
                            } else if (uploadQueue.getAction().equalsIgnoreCase("DELETE")) {
                                // update budget with null value equal don't insert into upload queue
                                budget = null;
                            }
                    } else if (actionName.equalsIgnoreCase("DELETE")) {
                        // find upload queue by Object ID
                        ArrayList<String> values = new ArrayList<>();
                        if (!CommonUtils.isNullOrEmpty(budget.getBudgetID())) {
                            values.add(budget.getBudgetID());
                        }
                        if (CommonUtils.isNullOrEmpty(budget.getBudgetID())) {
                            values.add(budget.getBudgetID());
                        }
                        // Only returned entries for the Budget table with the same ObjectID are
                        // acted on, and once a removal fails no further entries are changed.
                        ArrayList<UploadQueue> uploadQueues = this.getUploadQueueDao().getUploadQueueEffectWhenDeleteItem(values, db);
                        if (uploadQueues != null && uploadQueues.size() > 0) {
                            for (UploadQueue uploadItem : uploadQueues) {
                                if (flgResult) {
                                    if (uploadItem != null)
                                        if (budget != null && uploadItem.getTableName().equalsIgnoreCase("Budget") && budget.getBudgetID().equalsIgnoreCase(uploadItem.getObjectID())) {
                                            // delete that upload item
                                            flgResult = this.getUploadQueueDao().deleteUploadQueueById(uploadItem.getObjectID(), db);
                                            // The matching entry has just been removed; if it was
                                            // an INSERT or a DELETE, no new DELETE is queued, and
                                            // if it was an UPDATE, the DELETE queued below takes
                                            // its place.
                                            if (uploadItem.getAction().equalsIgnoreCase("INSERT")) {
                                                flgInsertUploadQueue = false;
                                            } else if (uploadItem.getAction().equalsIgnoreCase("DELETE")) {
                                                budget = null;
                                            }
                                        }

                                }
                            }
                        }
                    }
                    // Queues a new entry with the budget's ID, its JSON, the requested action and
                    // table Budget, unless a branch above nulled budget or suppressed the insert,
                    // or the call was forced.
                    if (budget != null && !flgForceUpload && flgInsertUploadQueue) {
                        // queue the budget with the given action
                        UploadQueue uploadQueueToInsert = new UploadQueue();
                        uploadQueueToInsert.setObjectID(budget.getBudgetID());
                        String budgetJson = this.budgetToJson(budget);
                        uploadQueueToInsert.setObjectValue(budgetJson);
                        uploadQueueToInsert.setAction(actionName);
                        uploadQueueToInsert.setTableName("Budget");
                        //insert upload queue
                        flgResult = this.getUploadQueueDao().insertUploadQueue(uploadQueueToInsert, db);
                    }
                } catch (Exception ex) {
                    flgResult = false;
                    CommonUtils.handleException(ex, "SQLiteBudget postBudgetToUploadQueue");
                }
            }
        }
        return flgResult;
    }

    /**
     * Overwrites every column of the row with this BudgetID; returns true whenever values were
     * built and update did not throw, even if no row matched.
     */
    public boolean editBudget(Budget budget, SQLiteDatabase db) {
        boolean flgResult = false;
        if (budget != null) {
            if (db.isOpen()) {
                try {
                    ContentValues values = createContentValues(budget);
                    if (values != null) {
                        String whereClause = "BudgetID = ?";
                        // update data
                        db.update("Budget",
                                values,
                                whereClause,
                                new String[]{String.valueOf(budget.getBudgetID())}
                        );
                        flgResult = true;
                    }
                } catch (Exception ex) {
                    CommonUtils.handleException(ex, "SQLiteBudget editBudget");
                }
            }
        }
        return flgResult;
    }

    /**
     * Insert-or-update keyed by BudgetID, with force set so that pending queue entries are
     * reconciled but no new one is added; the row is written only after that queue step succeeds.
     * A null budget or an empty ID gives false.
     */
    public boolean saveBudget(Budget budget, SQLiteDatabase db) {
        boolean flgResult = false;
        if (budget != null && !CommonUtils.isNullOrEmpty(budget.getBudgetID())) {
            if (db.isOpen()) {
                Budget findBudget = this.findBudgetById(budget.getBudgetID(), db);
                // edit newBudget
                if (findBudget != null) {
                    flgResult = this.postBudgetToUploadQueue(budget, "UPDATE", true, db);
                    if (flgResult) {
                        flgResult = this.editBudget(budget, db);
                    }
                }
                // add newBudget
                else {
                    flgResult = this.postBudgetToUploadQueue(budget, "INSERT", true, db);
                    if (flgResult) {
                        flgResult = this.insertBudget(budget, db);
                    }
                }
            }
        }
        return flgResult;
    }

    /**
     * Inserts a batch without touching the upload queue. Null elements are skipped, and a
     * non-Budget element makes the cast throw out of the method. generateDateTimeFromIsoString
     * runs on each budget before its row is built. Returns true for an empty list, otherwise the
     * last insert's result.
     */
    public boolean insertBudgets(List<?> budgets, SQLiteDatabase db) {
        boolean flgResult = true;
        if (budgets != null && budgets.size() > 0) {
            for (Object objBudget :
                    budgets) {
                if (objBudget != null) {
                    Budget budget = (Budget) objBudget;
                    budget.generateDateTimeFromIsoString();
                    flgResult = this.insertBudget(budget, db);
                }
            }
        }
        return flgResult;
    }

    /**
     * For a repeating budget, returns the root with its period moved to the one containing today,
     * followed by one new history entry per earlier period; a NoRepeat budget comes back alone and
     * unchanged. History entries get new UUIDs and carry the root's BudgetID along with its name,
     * amount, lists and flags. The root object itself is modified in place.
     */
    public ArrayList<Budget> generateRepeatBudgets(Budget budget) {
        ArrayList<Budget> budgetRequiredAdds = new ArrayList<>();
        budgetRequiredAdds.add(budget);
        if (budget.getRepeatType() != CommonEnum.BudgetRepeatType.NoRepeat.getValue()) {

            // The first history entry repeats the root's current period as it is.
            Budget newBudget = new Budget(String.valueOf(UUID.randomUUID()), budget.getBudgetName(), budget.getBudgetAmount(),
                    budget.getRepeatType(), budget.getListExpenseCategoryID(),
                    budget.getStartDate(), budget.getStartDateExecute(), budget.getEndDateExecute(),
                    budget.isIsMoveNextBudget(), budget.getBudgetID(), budget.getInsertDate(), budget.getListAccountID(),
                    budget.getBudgetSortingOrder(),
                    budget.isCheckClose(), budget.getCloseDate());
            // the end of the current period is the start of the next one
            Date startDate = newBudget.getEndDateExecute();

            // With IsCheckClose set, that current period is kept as history only if its end falls
            // before CloseDate; otherwise the root is returned unchanged with no history.
            if (!budget.isCheckClose() || (budget.isCheckClose() && CommonUtils.compareDates(startDate, budget.getCloseDate()) < 0)) {
                budgetRequiredAdds.add(newBudget);
            } else {
                return budgetRequiredAdds;
            }

            // Each pass adds one period while the last computed period end is not after today.
            // Example, monthly root [A, A+1) with today inside [A+2, A+3): copy [A, A+1), pass one
            // adds [A+1, A+2), pass two adds [A+2, A+3), then A+3 is after today and the loop
            // stops.
            while (startDate.compareTo(CommonUtils.getCurrentDate()) <= 0) {
                Budget furtherBudget = new Budget(String.valueOf(UUID.randomUUID()), budget.getBudgetName(), budget.getBudgetAmount(),
                        budget.getRepeatType(), budget.getListExpenseCategoryID(),
                        budget.getStartDate(), budget.isIsMoveNextBudget(), budget.getBudgetID(), budget.getListAccountID(),
                        budget.getBudgetSortingOrder(), budget.isCheckClose(), budget.getCloseDate());
                Budget lastBudget = null;
                // The list already holds the root and the copy here, so a last entry is always
                // found and each new period starts where the previous one ended.
                if (budgetRequiredAdds.size() > 0) {
                    lastBudget = budgetRequiredAdds.get(budgetRequiredAdds.size() - 1);
                }
                if (lastBudget == null) {
                    furtherBudget.setStartDateExecute(budget.getEndDateExecute());
                } else {
                    furtherBudget.setStartDateExecute(lastBudget.getEndDateExecute());
                }
                // startDate now holds the end boundary of the new period, which is also what the
                // loop condition checks next.
                startDate = this.getNextRepeatDate(furtherBudget.getRepeatType(), furtherBudget.getStartDateExecute());

                Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);
                cal.add(Calendar.DATE, -1);
                // endDate is the period's last day, one day before its end boundary; with
                // IsCheckClose set, a period whose last day is after CloseDate is not added and
                // ends the loop.
                Date endDate = CommonUtils.removeTime(cal.getTime());
                if (budget.isCheckClose() && CommonUtils.compareDates(endDate, budget.getCloseDate()) > 0) {

                    break;
                }
                furtherBudget.setEndDateExecute(startDate);
                Calendar c = Calendar.getInstance();
                if (lastBudget != null) {
                    c.setTime(lastBudget.getInsertDate());
                } else {
                    c.setTime(budget.getInsertDate());
                }
                // Each entry's InsertDate is 3 seconds after the previous entry's, giving the
                // generated entries distinct, increasing insert times.
                c.add(Calendar.SECOND, 3);
                furtherBudget.setInsertDate(c.getTime());
                budgetRequiredAdds.add(furtherBudget);

            }

            Budget newestBudget = null;
            if (budgetRequiredAdds.size() > 0) {
                newestBudget = budgetRequiredAdds.get(budgetRequiredAdds.size() - 1);
            }

            // The newest period moves onto the root and its separate entry is dropped. Continuing
            // the example, the root becomes [A+2, A+3) and history holds [A, A+1) and [A+1, A+2).
            // If no pass ran, the copy is dropped and the root keeps its own period.
            if (newestBudget != null) {
                //change old budget with newest budget: date execute, time execute and remove for add list
                budgetRequiredAdds.get(0).setStartDateExecute(newestBudget.getStartDateExecute());
                budgetRequiredAdds.get(0).setEndDateExecute(newestBudget.getEndDateExecute());
                budgetRequiredAdds.remove(newestBudget);
            }

        }
        return budgetRequiredAdds;
    }

    /**
     * Advances startDate by one repeat step and strips the time. repeatType is used as an index
     * into BudgetRepeatType.values(), so it must be a valid ordinal; a type without a case, such
     * as NoRepeat, returns the start date with only its time removed. A null start returns today
     * without time.
     */
    public Date getNextRepeatDate(int repeatType, Date startDate) {
        Calendar cal = Calendar.getInstance();
        if (startDate == null) {
            return CommonUtils.removeTime(cal.getTime());
        }
        cal.setTime(startDate);
        switch (CommonEnum.BudgetRepeatType.values()[repeatType]) {
            case ByDaily:
                cal.add(Calendar.DATE, 1);
                break;
            case ByWeekly:
                cal.add(Calendar.DATE, 7);
                break;
            case ByMonthly:
                // Calendar clamps to the month's end, so the 31st followed by a 30-day month gives
                // the 30th.
                cal.add(Calendar.MONTH, 1);
                break;
            case ByQuaterly:
                cal.add(Calendar.MONTH, 3);
                break;
            case ByYearly:
                cal.add(Calendar.YEAR, 1);
                break;
        }
        return CommonUtils.removeTime(cal.getTime());
    }

    /**
     * Inserts each budget with an INSERT queue entry on the caller's connection and transaction;
     * autoUpdateBudgetHistory uses it for the history entries. The result is the last insert's,
     * and false for a null or empty list.
     */
    public boolean executePostInsertBudgets(ArrayList<Budget> budgets, SQLiteDatabase db) {
        boolean flgResult = false;
        //get all list budget need check add history again
        if (budgets != null && budgets.size() > 0) {
            try {
                //insert
                for (Budget budgetAddHistory : budgets) {
                    flgResult = this.postInsertBudgetAndUpdateUploadQueue(budgetAddHistory, db);
                }

            } catch (Exception ex) {
                CommonUtils.handleException(ex, "SQLiteBudget executePostInsertBudgetAndUpdateUploadQueue");
            }
        }
        return flgResult;
    }

}
