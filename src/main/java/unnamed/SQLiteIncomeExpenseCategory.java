/*
 * Reads and writes the IncomeExpenseCategory table of the app's SQLite database and keeps related
 * rows in step when categories change. Every read turns cursor rows into IncomeExpenseCategory
 * objects through cursorToCategory, filtering by type, parent ID or dictionary key and ordering by
 * UseCount or SortOrder. The add, edit and delete paths each run in one transaction. They change
 * the category row, record the change with postCategoryToUploadQueue, adjust budgets, recurring
 * entries, plannings and templates, mark the transaction successful and then send a local
 * broadcast. Methods without a SQLiteDatabase argument use the inherited sqliteDatabase field,
 * either opening and closing it themselves or expecting the caller to have opened it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.IncomeExpenseCategorySerializer;
import com.cyretro.finance.model.IncomeExpenseCategorySetting;
import com.cyretro.finance.model.Planning;
import com.cyretro.finance.model.TemplateTransaction;
import com.cyretro.finance.model.UploadQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Most public methods catch every exception, log it through CommonUtils.logException and return
 * their starting value: an empty list, null, false, zero or UNKNOW_CATEGORY_TYPE. So an empty
 * result cannot be told apart from a failed query. Methods that take a SQLiteDatabase never open,
 * close or commit it; the caller owns that connection and any transaction around the call.
 */
public class SQLiteIncomeExpenseCategory extends FinanceDatabaseHelper {
    /**
     * Built on first use by getUploadQueueDb, which hands it the sqliteDatabase value current at
     * that moment and never refreshes it afterwards; the queue calls in postCategoryToUploadQueue
     * also pass their own db argument.
     */
    public UploadQueueDao uploadQueueDb;
    /**
     * Locale handed to String.format when the SQL text is built in getCategoryTypeById and
     * getMaxSortOrder.
     */
    public Locale locale = new Locale("en", "US");
    public Gson gson = new Gson();

    public SQLiteIncomeExpenseCategory(Context context) {
        super(context);
    }

    /**
     * Fills only the fields whose columns the cursor actually has, so it serves both SELECT *
     * queries and narrower or joined projections. Extra columns such as Count or
     * CategoryTransactionID are ignored. A missing IsSystem or IsLiked column sets that flag to
     * false, while other missing columns leave the field at whatever a new IncomeExpenseCategory
     * starts with. Static, so it can map rows without an instance.
     */
    public static IncomeExpenseCategory cursorToCategory(Cursor cursor) {
        IncomeExpenseCategory category = null;
        try {
            category = new IncomeExpenseCategory();

            // ID category
            if (cursor.getColumnIndex("IncomeExpenseCategoryID") != -1) {
                category.setIncomeExpenseCategoryID(
                        cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryID")));
            }

            // Category name
            if (cursor.getColumnIndex("IncomeExpenseCategoryName") != -1) {
                category.setIncomeExpenseCategoryName(
                        cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryName")));
            }

            // Type (income or expense)
            if (cursor.getColumnIndex("IncomeExpenseCategoryType") != -1) {
                category.setIncomeExpenseCategoryType(
                        cursor.getInt(cursor.getColumnIndex("IncomeExpenseCategoryType")));
            }

            // Parent category ID
            if (cursor.getColumnIndex("IncomeExpenseCategoryParentID") != -1) {
                category.setIncomeExpenseCategoryParentID(
                        cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryParentID")));
            }

            // Dictionary key (DictionaryKey)
            if (cursor.getColumnIndex("DictionaryKey") != -1) {
                category.setDictionaryKey(
                        cursor.getInt(cursor.getColumnIndex("DictionaryKey")));
            }

            // IsSystem (system category)
            if (cursor.getColumnIndex("IsSystem") != -1) {
                // Only a stored 1 counts as true; any other integer gives false, the same test
                // applied to IsLiked below.
                int isSystem = cursor.getInt(cursor.getColumnIndex("IsSystem"));
                category.setIsSystem(isSystem == 1);
            } else {
                category.setIsSystem(false);
            }

            // Modified date
            if (cursor.getColumnIndex("ModifiedDate") != -1) {
                category.setModifiedDate(
                        cursor.getString(cursor.getColumnIndex("ModifiedDate")));
            }

            // Note
            if (cursor.getColumnIndex("IncomeExpenseCategoryNote") != -1) {
                category.setIncomeExpenseCategoryNote(
                        cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryNote")));
            }

            // Sort order
            if (cursor.getColumnIndex("SortOrder") != -1) {
                category.setSortOrder(
                        cursor.getInt(cursor.getColumnIndex("SortOrder")));
            }

            // Image name
            if (cursor.getColumnIndex("ImageName") != -1) {
                category.setImageName(
                        cursor.getString(cursor.getColumnIndex("ImageName")));
            }

            // IsLiked flag
            if (cursor.getColumnIndex("IsLiked") != -1) {
                int isLiked = cursor.getInt(cursor.getColumnIndex("IsLiked"));
                category.setLiked(isLiked == 1);
            } else {
                // A projection without IsLiked sets false explicitly rather than keeping whatever
                // the new object started with.
                category.setLiked(false);
            }

        } catch (Exception ex) {
            // Logging here instead of rethrowing returns the partly filled object, so the list
            // loops of this class keep going and add that object for the row that failed.
            CommonUtils.logException(ex, "getIncomeExpenseCategoryFromCursor");
        }
        return category;
    }

    // Get child category list by type
    public ArrayList<IncomeExpenseCategory> getChildCategoriesByType(int categoryType) {
        // Returns every child category of the given type, most used first. A row counts as a child
        // when its parent ID is neither NULL nor empty; IFNULL turns NULL into '' so one
        // comparison covers both. getExpenseChildCategories and getIncomeChildCategories call this
        // with the CategoryKind values.
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {
            categories = new ArrayList<>();
            openDatabase();
            if (sqliteDatabase == null) {
                return categories;
            }

            // The type reaches the SQL text through %d, so only an integer can be inserted.
            // UseCount, which orders the rows, is raised by updateUseCount, updateParentUseCount
            // and updateUseCountById; toContentValues never writes that column.
            String sql = String.format("SELECT * FROM IncomeExpenseCategory where IFNULL(IncomeExpenseCategoryParentID,'') <> '' and IncomeExpenseCategoryType =%d ORDER BY UseCount DESC",
                    categoryType);

            // Get all child categories
            Cursor cursor = sqliteDatabase.rawQuery(sql, null);

            // duyet qua cursor, add to List
            while (cursor.moveToNext()) {
                categories.add(cursorToCategory(cursor));
            }

            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getAllChildCategory");
        } finally {
            // A finally block also runs after the early return for a null connection, so
            // closeDatabase is called on every path out of the method.
            closeDatabase();
        }
        return categories;
    }

    /**
     * Writes the edited category and queues it as an UPDATE. The rename is applied to the object
     * returned by CommonUtils.cloneObject, and only when the old and new names are both non-empty
     * and differ after trimming. "Food " against "Food" keeps the old name, while "Food" against
     * "Meals" stores "Meals" and clears IsSystem. The row is written even when the name is
     * unchanged, which is how reOrderCategory saves its other fields. The queue entry is built
     * from existingCategory, on which postCategoryToUploadQueue repeats the same rename check.
     */
    public boolean renameCategory(IncomeExpenseCategory existingCategory, SQLiteDatabase db) {
        boolean result = false;
        IncomeExpenseCategory categoryClone = CommonUtils.cloneObject(existingCategory);

        if (!TextUtils.isEmpty(categoryClone.getIncomeExpenseCategoryName())
                && !TextUtils.isEmpty(existingCategory.getIncomeExpenseCategoryNameNew())
                && !TextUtils.equals(categoryClone.getIncomeExpenseCategoryName().trim(), existingCategory.getIncomeExpenseCategoryNameNew().trim())) {

            categoryClone.setIncomeExpenseCategoryName(existingCategory.getIncomeExpenseCategoryNameNew());
            categoryClone.setIsSystem(false);
        }

        // When updateCategory reports false, nothing is queued and false is returned.
        result = updateCategory(categoryClone, db);
        if (result) {
            result = postCategoryToUploadQueue(existingCategory, "UPDATE", false, db);
        }

        return result;
    }

    /**
     * Sends the "LocalBroadcast_CategoryDataChanged" intent inside the app process, with the
     * action's integer value under "ActionType". The write methods call it after
     * setTransactionSuccessful and before their finally block runs endTransaction. A failure while
     * sending is only logged and does not affect the caller's result.
     */
    public void raiseCategoryDataChanged(CommonEnum.DataChangeAction actionType){
        try
        {
            Intent intent = new Intent("LocalBroadcast_CategoryDataChanged");
            intent.putExtra("ActionType", actionType.getValue());
            LocalBroadcastManager.getInstance(appContext.getApplicationContext()).sendBroadcast(intent);
        }catch (Exception ex){
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory raiseLocalBroadcast_CategoryDataChanged");
        }
    }

    /**
     * Saves a category whose sort order or other fields changed by passing it to renameCategory on
     * the connection opened here. No transaction is started, so the row update and the queue
     * insert are separate statements. An exception is logged and false is returned.
     */
    public boolean reOrderCategory(IncomeExpenseCategory incomeExpenseCategory) {
        boolean result = false;
        try {
            openDatabase();
            result = renameCategory(incomeExpenseCategory, sqliteDatabase);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory reOrderIncomeExpenseCategory");
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Returns type 1 categories except those with dictionary keys 57 to 60, most used first. A
     * missing or closed connection gives an empty list.
     */
    public ArrayList<IncomeExpenseCategory> getCategoriesOrderedByUse() {
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {
            openDatabase();
            if (sqliteDatabase == null)
                return categories;
            if (sqliteDatabase.isOpen() == false) {
                return categories;
            }

            // In SQL a NULL DictionaryKey makes each <> comparison NULL, so rows without a
            // dictionary key are left out by this chain as well. The IFNULL(DictionaryKey,0) not
            // in form used in getTopLevelCategoriesBySortOrder keeps them instead.
            String sql = "SELECT * FROM IncomeExpenseCategory Where IncomeExpenseCategoryType = 1 And (DictionaryKey <> 57 And DictionaryKey <> 58 and DictionaryKey <> 59 And DictionaryKey <> 60) Order by UseCount DESC";
            Cursor cursor = sqliteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                categories.add(cursorToCategory(cursor));
            }

            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getCategoryParent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Copies icon names from a list of default categories onto stored categories with the same
     * name, compared ignoring case: a stored "food" takes the ImageName of a default "Food". For
     * each stored row the first matching default wins, and rows without a match are left alone.
     * The result is true once the loop finishes, whatever the single updates returned, and false
     * only when an exception stops it.
     */
    public boolean updateDefaultIcons(List<IncomeExpenseCategory> defaultCategories) {
        boolean result = false;
        try {
            openDatabase();
            // The connection opened just above is passed in, and getAllCategoriesWhenLogin reads
            // through that argument rather than its own.
            ArrayList<IncomeExpenseCategory> existingCategories = getAllCategoriesWhenLogin(sqliteDatabase);
            for (IncomeExpenseCategory existingCategory : existingCategories) {
                String categoryName = existingCategory.getIncomeExpenseCategoryName();
                IncomeExpenseCategory matched = null;
                for (IncomeExpenseCategory defaultCategory : defaultCategories) {
                    // A default whose name is null throws here. The catch logs it and the method
                    // returns false, with the rows before it already updated, since no transaction
                    // wraps the loop.
                    if (defaultCategory.getIncomeExpenseCategoryName().equalsIgnoreCase(categoryName)) {
                        matched = defaultCategory;
                        break;
                    }
                }
                if (matched != null) {
                    // Update default icon
                    existingCategory.setImageName(matched.getImageName());
                    result = updateCategory(existingCategory, sqliteDatabase);
                }
            }
            result = true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory  updateCategoryDefaultIcon");
        }
        return result;
    }

    /**
     * Writes every category of the list, normally after their names were translated, inside one
     * transaction and broadcasts an Edit on success. A null or empty list returns false without
     * opening the database.
     */
    public boolean updateNamesOnLanguageChange(ArrayList<IncomeExpenseCategory> categories) {
        boolean result = false;
        try {
            if (categories == null || categories.size() <= 0) {
                return result;
            }

            openDatabase();

            if (sqliteDatabase == null)
                return result;

            // Start transaction
            sqliteDatabase.beginTransaction();
            // result keeps only the value of the last updateCategory call, so whether the whole
            // batch commits depends on that final item.
            for (int i = 0; i < categories.size(); i++) {
                IncomeExpenseCategory currentCategory = categories.get(i);
                result = updateCategory(currentCategory, sqliteDatabase);
            }

            // Without setTransactionSuccessful, endTransaction in the finally block rolls back
            // every update of the loop, and no broadcast is sent.
            if (result) {
                sqliteDatabase.setTransactionSuccessful();
                raiseCategoryDataChanged(CommonEnum.DataChangeAction.Edit);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory updateCategoryNameWhenChangeLanguage");
        } finally {
            // closeDatabase sits inside the inTransaction check, so the early returns before
            // beginTransaction skip it.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }

        }

        return result;
    }

    // Get categories of type 0, Lent and Borrow categories excluded
    public ArrayList<IncomeExpenseCategory> getExpenseParentCategories() {
        // Returns categories of type 0 except dictionary keys 57 to 60, most used first. No parent
        // filter is applied, so child rows of that type are included too.
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {

            // Define query
            String sql = "SELECT * FROM IncomeExpenseCategory Where IncomeExpenseCategoryType = 0 And (DictionaryKey <> 57 And DictionaryKey <> 58 and DictionaryKey <> 59 And DictionaryKey <> 60) Order by UseCount DESC";

            openDatabase();

            if (sqliteDatabase == null)
                return categories;

            // Run query
            Cursor cursor = sqliteDatabase.rawQuery(sql, null);
            // Loop through cursor and add to List
            while (cursor.moveToNext()) {
                categories.add(cursorToCategory(cursor));
            }

            // Close cursor
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getCategoryParent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Adds each child category's transaction count to its parent's UseCount, using the
     * per-category count and parent ID from getUseCountsWithParent. For a child C with 3
     * transactions under parent P, P.UseCount grows by 3. Because the statement adds instead of
     * setting, each further call adds the counts again.
     */
    public Boolean updateParentUseCount() {
        Boolean result = true;
        try {
            openDatabase();

            if (sqliteDatabase == null) {
                return false;
            }

            // Get all category's UseCount and ParentID
            ArrayList<IncomeExpenseCategory> incomeExpenseCategories = getUseCountsWithParent();
            if (incomeExpenseCategories.size() > 0) {
                for (IncomeExpenseCategory incomeExpenseCategory : incomeExpenseCategories) {
                    if (!CommonUtils.isNullOrEmpty(incomeExpenseCategory.getIncomeExpenseCategoryID())) {
                        // Update UseCount of parent category
                        String sql = String.format("Update IncomeExpenseCategory set UseCount = UseCount+%d Where IncomeExpenseCategoryID = ?",
                                incomeExpenseCategory.getUseCount());
                        // The update is keyed by the parent ID. For a top-level category that ID
                        // is null, and String.valueOf turns it into the text "null", so only a
                        // category whose ID is that text would be changed.
                        sqliteDatabase.execSQL(sql, new Object[]{String.valueOf(incomeExpenseCategory.getIncomeExpenseCategoryParentID())});
                    }
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory updateParentUseCount");
            result = false;
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Adds to each category's UseCount the number of transactions that use it, as counted by
     * getUseCountsFromTransactions. A category with 5 transactions and a stored UseCount of 2 ends
     * at 7. Running the method again would bring it to 12, since the count is added rather than
     * set.
     */
    public Boolean updateUseCount() {
        Boolean result = true;
        try {
            openDatabase();

            if (sqliteDatabase == null) {
                return false;
            }

            // Get use count of every category used in transactions
            ArrayList<IncomeExpenseCategory> incomeExpenseCategories = getUseCountsFromTransactions();
            if (incomeExpenseCategories.size() > 0) {
                for (IncomeExpenseCategory incomeExpenseCategory : incomeExpenseCategories) {
                    // Update UseCount
                    String updateSql = String.format("Update IncomeExpenseCategory set UseCount = UseCount+%d Where IncomeExpenseCategoryID = ?",
                            incomeExpenseCategory.getUseCount());
                    sqliteDatabase.execSQL(updateSql, new Object[]{String.valueOf(incomeExpenseCategory.getIncomeExpenseCategoryID())});
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory updateUseCount");
            result = false;
        } finally {
            closeDatabase();
        }
        return result;
    }

    // Get a list containing every IncomeExpenseCategoryID in financeTransaction with the number of times it appears on the table
    public final ArrayList<IncomeExpenseCategory> getUseCountsFromTransactions() {
        // Expects the caller to have opened sqliteDatabase, and leaves it open.
        // COUNT(IncomeExpenseCategoryID) skips NULLs, so transactions with a NULL category form a
        // group counted 0, which the HAVING clause drops. Transactions with an empty category ID
        // are still grouped and counted under ''.
        ArrayList<IncomeExpenseCategory> incomeExpenseCategories = new ArrayList<>();
        try {
            if (sqliteDatabase == null) {
                return incomeExpenseCategories;
            }
            // Query
            String sql = "SELECT IncomeExpenseCategoryID, Count(IncomeExpenseCategoryID) as useCount FROM financeTransaction  Group by IncomeExpenseCategoryID Having Count(IncomeExpenseCategoryID)>0";

            // Run query
            Cursor cursor = sqliteDatabase.rawQuery(sql, null);

            // add to List
            while (cursor.moveToNext()) {
                IncomeExpenseCategory incomeExpenseCategory = new IncomeExpenseCategory();
                // Columns are read by position, 0 for the category ID and 1 for the count,
                // matching the SELECT list; the objects carry only these two fields.
                incomeExpenseCategory.setIncomeExpenseCategoryID(cursor.getString(0));
                incomeExpenseCategory.setUseCount(cursor.getInt(1));
                incomeExpenseCategories.add(incomeExpenseCategory);
            }
            // close cursor
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getListTransacTion");
        }
        return incomeExpenseCategories;
    }

    // Get a list containing every IncomeExpenseCategoryID in financeTransaction with the number of times it appears on the table and its parent ID
    public final ArrayList<IncomeExpenseCategory> getUseCountsWithParent() {
        // Expects the caller to have opened sqliteDatabase. The WHERE equality on the joined table
        // makes the LEFT JOIN act like an inner join, so transactions whose category row no longer
        // exists produce no entry. Rows are grouped per category and read by position as ID,
        // parent ID and count.
        ArrayList<IncomeExpenseCategory> incomeExpenseCategories = new ArrayList<>();
        try {
            if (sqliteDatabase == null) {
                return incomeExpenseCategories;
            }

            // Query
            String sql = "SELECT f.IncomeExpenseCategoryID, i.IncomeExpenseCategoryParentID, count(f.IncomeExpenseCategoryID) as UseCount FROM financeTransaction f LEFT JOIN IncomeExpenseCategory i where f.IncomeExpenseCategoryID = i.IncomeExpenseCategoryID  Group by i.IncomeExpenseCategoryID";
            // Run query
            Cursor cursor = sqliteDatabase.rawQuery(sql, null);
            // add to List
            while (cursor.moveToNext()) {
                IncomeExpenseCategory incomeExpenseCategory = new IncomeExpenseCategory();
                incomeExpenseCategory.setIncomeExpenseCategoryID(cursor.getString(0));
                incomeExpenseCategory.setIncomeExpenseCategoryParentID(cursor.getString(1));
                incomeExpenseCategory.setUseCount(cursor.getInt(2));
                incomeExpenseCategories.add(incomeExpenseCategory);
            }
            // close cursor
            cursor.close();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getListTransacTionWithParentID");
        }
        return incomeExpenseCategories;
    }

    // Parent categories of a type; when includeLent is set, Income Lent and Income Borrow come first
    public ArrayList<IncomeExpenseCategory> getParentCategoriesWithIncomeLent(boolean includeLent, int type) {
        // Returns top-level categories of the given type. With includeLent, keys 59 and 60 are
        // excluded, and the CASE column Priority puts key 57 first, 58 second and all others
        // after, each group by UseCount descending. Keys 57 (UseCount 1), 12 (UseCount 9) and 58
        // (UseCount 4) come out as 57, 58, 12. Without includeLent, all four keys are excluded and
        // only UseCount orders the list.
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {
            openDatabase();
            // A row counts as top level only when IFNULL(parent,' ') equals a single space, which
            // holds for a NULL parent. An empty-string parent gives '' and fails this test, while
            // getChildCategoriesByType also rejects '', so such a row appears in neither list.
            String sql = includeLent
                    ? String.format("SELECT *,CASE WHEN DictionaryKey = 57 THEN 1 WHEN DictionaryKey = 58 THEN 2 ELSE 3 END AS Priority FROM IncomeExpenseCategory Where IncomeExpenseCategoryType = %d And IFNULL(IncomeExpenseCategoryParentID,' ' )=' '  And (DictionaryKey <> 59 And DictionaryKey <> 60) Order by Priority ASC, UseCount DESC",
                    type)
                    : String.format("SELECT * FROM IncomeExpenseCategory Where IncomeExpenseCategoryType = %d And IFNULL(IncomeExpenseCategoryParentID,' ' )=' '  And (DictionaryKey <> 57 And DictionaryKey <> 58 and DictionaryKey <> 59 And DictionaryKey <> 60) Order by UseCount DESC",
                    type);

            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    categories.add(cursorToCategory(cursor));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getCategoryParent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    // Parent categories of a type; when includeLent is set, Lent and Borrow come first
    public ArrayList<IncomeExpenseCategory> getParentCategoriesWithLent(boolean includeLent, int type) {
        // Mirrors getParentCategoriesWithIncomeLent for the other pair of keys. With includeLent,
        // keys 57 and 58 are excluded and keys 59 then 60 are placed ahead of the rest; without it
        // all four are excluded. getExpenseParentCategoriesWithLent goes through this method.
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {
            openDatabase();
            String sql = includeLent
                    ? String.format("SELECT *,CASE WHEN DictionaryKey = 59 THEN 1 WHEN DictionaryKey = 60 THEN 2 ELSE 3 END AS Priority FROM IncomeExpenseCategory Where IncomeExpenseCategoryType = %d And IFNULL(IncomeExpenseCategoryParentID,' ' )=' '  And (DictionaryKey <> 57 And DictionaryKey <> 58) Order by Priority ASC, UseCount DESC",
                    type)
                    : String.format("SELECT * FROM IncomeExpenseCategory Where IncomeExpenseCategoryType = %d And IFNULL(IncomeExpenseCategoryParentID,' ' )=' '  And (DictionaryKey <> 57 And DictionaryKey <> 58 and DictionaryKey <> 59 And DictionaryKey <> 60) Order by UseCount DESC",
                    type);

            if (sqliteDatabase != null) {
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    categories.add(cursorToCategory(cursor));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getCategoryParent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Adds one to a single category's UseCount. The increment is written into the SQL through %s,
     * and the ID is bound as an argument; a null ID is bound as the text "null".
     */
    public void updateUseCountById(String id) {
        try {
            openDatabase();
            String query = String.format("UPDATE %s SET UseCount = UseCount + %s WHERE IncomeExpenseCategoryID = ?"
                    , "IncomeExpenseCategory"
                    , 1);

            if (sqliteDatabase != null) {
                // Stepping the cursor runs the update.
                Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(id)});
                // The step's result is ignored because an UPDATE returns no rows; only its side
                // effect matters.
                cursor.moveToNext();
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory updateUseCountByID");
        } finally {
            closeDatabase();
        }
    }

    /**
     * Suggests a category for a new transaction. Among transactions of the last 90 days with the
     * same absolute amount, transaction type and account, the category used most often wins, and
     * ties are settled by SQLite's row order. Returns null when nothing matches or the connection
     * is missing. Only the stored amount goes through abs, so a negative amount argument matches
     * no row.
     */
    public IncomeExpenseCategory getSuggestedCategory(double amount,int transactionType,String accountID) {
        IncomeExpenseCategory incomeExpenseCategory = null;
        try {
            openDatabase();

            if(sqliteDatabase != null) {
                // A null or empty account ID is bound as '', so only transactions stored with an
                // empty AccountID can then match.
                if (CommonUtils.isNullOrEmpty(accountID))
                    accountID = "";

                // The text holds strftime patterns such as '%Y-%m-%d', which String.format would
                // reject, so the amount and type placeholders are filled in with replace on the
                // next line instead.
                String querryAndroid = "Select Count(F.IncomeExpenseCategoryID) as Count,I.*, max(F.TransactionDate) as MaxTransactionDate " +
                        " FROM FinanceTransaction F " +
                        "INNER JOIN IncomeExpenseCategory I ON I.IncomeExpenseCategoryID = F.IncomeExpenseCategoryID " +
                        " WHERE abs(F.Amount) = Cast(@amount as double) " +
                        " AND F.TransactionType = @transactionType " +
                        " AND strftime('%Y-%m-%d',datetime(F.TransactionDate)) >= strftime('%Y-%m-%d',date('now','-90 day')) " +
                        " AND  F.AccountID = ? " +
                        " GROUP BY F.IncomeExpenseCategoryID " +
                        "ORDER BY Count DESC LIMIT 1 ";

                // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six decimals,
                // so 12.5 becomes 12.500000, which CAST turns back into 12.5 for the comparison.
                String sql = querryAndroid.replace("@amount", String.format(Locale.ENGLISH, "%f", amount))
                        .replace("@transactionType", String.valueOf(transactionType));
                Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{accountID});
                // With LIMIT 1 the loop runs at most once; cursorToCategory takes the I.* columns
                // and skips Count and MaxTransactionDate.
                while (cursor.moveToNext()) {
                    incomeExpenseCategory = cursorToCategory(cursor);
                }
                cursor.close();

            }

        }catch (Exception ex){
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getIncomeExpenseCategoryByID");
        }finally {
            closeDatabase();
        }
        return incomeExpenseCategory;
    }

    /**
     * Returns every category with IsSystem = 0. rawQuery is called without a null check. If
     * openDatabase leaves no connection, the exception is logged and an empty list comes back.
     */
    public ArrayList<IncomeExpenseCategory> getAllNonSystemCategories() {
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {

            openDatabase();

            String query = "Select * from IncomeExpenseCategory where IsSystem = 0";

            // Run query
            Cursor cursor = sqliteDatabase.rawQuery(query, null);

            // Loop through cursor and add to List
            while (cursor.moveToNext()) {
                categories.add(cursorToCategory(cursor));
            }

            // close cursor
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getAllCategory");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    // Get a list of categories without a parent category
    public ArrayList<IncomeExpenseCategory> getTopLevelCategories() {
        // Returns top-level categories of every type, most used first, without dictionary keys 57
        // to 60. As in the other <> chains, a row with a NULL dictionary key is dropped too.
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {
            openDatabase();
            if (sqliteDatabase == null)
                return categories;

            // Lent and Borrow categories are not selected.
            String query = "SELECT * FROM IncomeExpenseCategory Where IFNULL(IncomeExpenseCategoryParentID,' ' )=' '  And " +
                    "(DictionaryKey <> 57 And DictionaryKey <> 58 and DictionaryKey <> 59 And DictionaryKey <> 60) Order by UseCount DESC";

            // Run query
            Cursor cursor = sqliteDatabase.rawQuery(query, null);
            // Loop through cursor and add to List
            while (cursor.moveToNext()) {
                categories.add(cursorToCategory(cursor));
            }

            // Close cursor
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getCategoryParent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    // Get a list of categories without a parent category by type
    public ArrayList<IncomeExpenseCategory> getTopLevelCategoriesByType(int type) {
        // Returns top-level categories of one type, keys 57 to 60 excluded, most used first. The
        // ORDER BY column is appended after formatting. getExpenseTopLevelCategories and
        // getIncomeTopLevelCategories pass the CategoryKind values.
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {

            // Define query; Lent and Borrow categories are ignored.
            String sql = String.format("SELECT * FROM IncomeExpenseCategory Where IncomeExpenseCategoryType = %d And IFNULL(IncomeExpenseCategoryParentID,' ' )=' '  And (DictionaryKey <> 57 And DictionaryKey <> 58 and DictionaryKey <> 59 And DictionaryKey <> 60) Order by "
                    , type);
            sql += "UseCount DESC";

            openDatabase();

            if (sqliteDatabase != null) {

                // Run query.
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                // Loop through cursor and add to List.
                while (cursor.moveToNext()) {
                    categories.add(cursorToCategory(cursor));
                }

                // Close cursor.
                cursor.close();

            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getCategoryParent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    public ArrayList<IncomeExpenseCategory> getTopLevelCategoriesBySortOrder(int type){
        // Uses the same filter as getTopLevelCategoriesByType but orders by SortOrder descending.
        // Its IFNULL(DictionaryKey,0) not in (...) test keeps rows whose dictionary key is NULL,
        // which the <> chain of the other top-level queries leaves out.
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {

            // Define query; Lent and Borrow categories are ignored.
            String sql = String.format("SELECT * FROM IncomeExpenseCategory Where IncomeExpenseCategoryType = %d And IFNULL(IncomeExpenseCategoryParentID,' ' )=' '  And IFNULL(DictionaryKey,0) not in (57,58,59,60) Order by "
                    , type);

            sql += "SortOrder DESC";

            openDatabase();
            if (sqliteDatabase != null) {
                // Run query.
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                // Loop through cursor and add to List.
                while (cursor.moveToNext()) {
                    categories.add(cursorToCategory(cursor));
                }

                // Close cursor.
                cursor.close();
            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getCategoryParent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Removes the recurring entries of a category that is being deleted; a null category or empty
     * ID does nothing. The select for the category's recurring rows is handed to
     * RecurringCacheHelper.refreshCache before the delete runs. Its ID is escaped with
     * DatabaseUtils.sqlEscapeString because it is joined into the SQL text rather than bound.
     */
    public final void deleteRecurringIfNeeded(IncomeExpenseCategory mWorkingIncomeExpenseCategory, SQLiteDatabase db) {
        try {
            if (mWorkingIncomeExpenseCategory != null && !CommonUtils.isNullOrEmpty(mWorkingIncomeExpenseCategory.getIncomeExpenseCategoryID())) {

                RecurringCacheHelper.refreshCache(appContext, db
                        , "Select *  From Recurring where IncomeExpenseCategoryID = " + DatabaseUtils.sqlEscapeString(mWorkingIncomeExpenseCategory.getIncomeExpenseCategoryID()));

                String sql = "";
                if (db.isOpen()) {
                    // Delete recurring entries of this category
                    sql = "delete From Recurring where IncomeExpenseCategoryID = ?";
                    // Rows that use the category as their main category are deleted. Rows that
                    // only name it as FeeCategoryID are kept, with that field blanked to ''.
                    db.execSQL(sql, new Object[]{mWorkingIncomeExpenseCategory.getIncomeExpenseCategoryID()});

                    sql = "Update  Recurring Set FeeCategoryID ='' where FeeCategoryID = ?";
                    db.execSQL(sql, new Object[]{mWorkingIncomeExpenseCategory.getIncomeExpenseCategoryID()});

                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory DeleteRecurringTransactionIfNeed");
        }
    }

    /**
     * Looks up a category's stored type and maps it to CategoryKind. A closed connection, a null
     * or empty ID, no matching row, or a stored type that is neither the EXPENSE nor the INCOME
     * value all give UNKNOW_CATEGORY_TYPE. db must not be null, since isOpen is called on it
     * before the try.
     */
    public CommonEnum.CategoryKind getCategoryTypeById(String categoryId, SQLiteDatabase db) {

        CommonEnum.CategoryKind categoryType = CommonEnum.CategoryKind.UNKNOW_CATEGORY_TYPE;

        if (!db.isOpen() || categoryId == null || categoryId.length() <= 0){
            return categoryType;
        }
        try {
            // Query
            String sql = String.format(locale, "SELECT %s FROM %s WHERE %s = ?"
                    , "IncomeExpenseCategoryType"
                    , "IncomeExpenseCategory"
                    , "IncomeExpenseCategoryID");

            // Run query
            Cursor cursor = db.rawQuery(sql, new String[]{categoryId});
            if (cursor.moveToNext()) {
                int type = cursor.getInt(cursor.getColumnIndex("IncomeExpenseCategoryType"));
                if (type == CommonEnum.CategoryKind.EXPENSE.getValue())
                    categoryType = CommonEnum.CategoryKind.EXPENSE;
                else if (type == CommonEnum.CategoryKind.INCOME.getValue())
                    categoryType = CommonEnum.CategoryKind.INCOME;
            }
            cursor.close();

        } catch (Exception e) {
            CommonUtils.logException(e, "getCategoryTypeOfCategoryID");
        }
        return categoryType;
    }

    /**
     * Returns the CategoryKind of the category used by a transaction. The INNER JOIN yields no row
     * for a transaction whose category ID is empty or points to no category, so the result stays
     * UNKNOW_CATEGORY_TYPE, as it does for an empty ID or a closed connection.
     */
    public CommonEnum.CategoryKind getCategoryTypeOfTransaction(String transactionId, SQLiteDatabase db) {

        CommonEnum.CategoryKind categoryTypeOfTransaction = CommonEnum.CategoryKind.UNKNOW_CATEGORY_TYPE;


        if (CommonUtils.isNullOrEmpty(transactionId) || !db.isOpen()) {
            return categoryTypeOfTransaction;
        }

        // Define query to get the category type of a transaction.
        String sql = "SELECT IncomeExpenseCategoryType FROM FinanceTransaction FT INNER JOIN IncomeExpenseCategory IEC ON FT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID WHERE FT.TransactionID = ?";

        try {

            Cursor cursor = db.rawQuery(sql, new String[]{transactionId});
            if (cursor.moveToNext()) {
                int intCategoryType = cursor.getInt(0);
                if (intCategoryType == CommonEnum.CategoryKind.INCOME.getValue())
                    categoryTypeOfTransaction = CommonEnum.CategoryKind.INCOME;
                else if (intCategoryType == CommonEnum.CategoryKind.EXPENSE.getValue())
                    categoryTypeOfTransaction = CommonEnum.CategoryKind.EXPENSE;
            }
            cursor.close();

        } catch (Exception e) {
            CommonUtils.logException(e, "getCategoryTypeOfTransaction");
        }
        return categoryTypeOfTransaction;
    }

    /**
     * Counts type 1 categories outside dictionary keys 57 to 60, keeping a NULL key because it is
     * read as 0, and leaves out the IDs listed in listID. The NOT IN clause is added only when the
     * text from CommonUtils.buildSqlInList is longer than 36 characters. With shorter text the
     * method counts all such categories.
     */
    public int countCategoriesExcluding(String listID) {
        int count = 0;
        try {
            String strGroup = CommonUtils.buildSqlInList(listID);
            String sql = String.format("Select Count(I.IncomeExpenseCategoryID) as totalCount from IncomeExpenseCategory I Where " +
                            " I.IncomeExpenseCategoryType =1 AND IFNULL(I.DictionaryKey,0) not in (57,58,59,60)  %s"
                    , strGroup.length() > 36 ? String.format(" AND I.IncomeExpenseCategoryID not in (%s)", strGroup) : "");

            // Open database
            openDatabase();
            if (sqliteDatabase != null)
            {
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "getCountCategoryExcludeSettingAnalysisReport");
        } finally {
            closeDatabase();
        }
        return count;
    }

    // Get child count of parent category.
    public int getChildCount(String parentID) {
        // Counts the direct children of a parent; grandchildren are not counted, and a null
        // parentID is bound as the text "null".
        int countChild = 0;
        try {

            openDatabase();
            if (sqliteDatabase != null) {
                // Define query.
                String sql = "Select Count(*) as CountChild from IncomeExpenseCategory where IncomeExpenseCategoryParentID = ?";

                // Run query.
                Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{String.valueOf(parentID)});
                if (cursor.moveToNext()) {
                    countChild = cursor.getInt(cursor.getColumnIndex("CountChild"));
                }

                // Close cursor.
                cursor.close();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getCountChildOfParentByParentID");
        } finally {
            closeDatabase();
        }
        return countChild;
    }

    /**
     * Returns the category with the given dictionary key through the connection the caller opened;
     * this method neither opens nor closes it. With several matching rows the last one read is
     * returned. The result is null when none match or the connection is missing.
     */
    public IncomeExpenseCategory findCategoryByDictKey(int dictionaryKey) {
        IncomeExpenseCategory category = null;
        try {

            if (sqliteDatabase == null)
                return null;

            String query = String.format("SELECT * FROM IncomeExpenseCategory WHERE DictionaryKey ='%s'"
                    , dictionaryKey);

            Cursor cursor = sqliteDatabase.rawQuery(query, null);

            while (cursor.moveToNext()) {
                category = cursorToCategory(cursor);
            }

            cursor.close();


        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getIncomeExpenseCategory");
        }
        return category;
    }

    /**
     * Returns all categories of one type whose name equals categoryName under the column's
     * collation. The name is bound as an argument and the type formatted with %d, and a null name
     * is bound as "null".
     */
    public List<IncomeExpenseCategory> getCategoriesByNameAndType(String categoryName, int categoryType) {
        List<IncomeExpenseCategory> categories = new ArrayList<>();
        try {

            openDatabase();

            if (sqliteDatabase == null)
                return categories;

            String query = String.format("SELECT * FROM IncomeExpenseCategory where IncomeExpenseCategoryName = ? And IncomeExpenseCategoryType = %d"
                , categoryType);

            // Run query; the name is bound as an argument
            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(categoryName)});
            // Loop through cursor and add to List
            while (cursor.moveToNext()) {
                categories.add(cursorToCategory(cursor));
            }

            // Close cursor
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getIncomeExpenseCategoryByID");
        } finally {
            closeDatabase();
        }
        return categories;
    }

	/**
	 * Unlike findCategoryByDictKey, this opens its own connection and returns a new empty
	 * IncomeExpenseCategory when no row has the key. Callers get null only when the connection is
	 * missing or an exception happens before the object is created.
	 */
	public IncomeExpenseCategory getCategoryByDictKeyOrNew(int dictionaryKey) {
        IncomeExpenseCategory category = null;
        try {

            openDatabase();
            if (sqliteDatabase != null) {
                category = new IncomeExpenseCategory();

                // Define query.
                String query = String.format("SELECT * FROM IncomeExpenseCategory where DictionaryKey = %d"
                        , dictionaryKey);
                // Run query.
                Cursor cursor = sqliteDatabase.rawQuery(query, null);
                // Loop through cursor and add to List.
                while (cursor.moveToNext()) {
                    category = cursorToCategory(cursor);
                }
                if (category == null)
                    category = new IncomeExpenseCategory();
                // Close cursor.

                cursor.close();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getIncomeExpenseCategoryByDictionaryKey");
        } finally {
            closeDatabase();
        }
        return category;
    }

    /**
     * Returns a new empty IncomeExpenseCategory, not null, when the ID is unknown, so callers
     * check its ID to see whether a row was found. null comes back only when there is no
     * connection. findCategoryById, by contrast, returns null for an unknown ID.
     */
    public IncomeExpenseCategory getCategoryById(String categoryID) {
        IncomeExpenseCategory category = null;
        try {

            openDatabase();
            if (sqliteDatabase != null)
            {
                category = new IncomeExpenseCategory();

                String query = "SELECT * FROM IncomeExpenseCategory where IncomeExpenseCategoryID = ?";

                Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(categoryID)});
                while (cursor.moveToNext()) {
                    category = cursorToCategory(cursor);
                }
                cursor.close();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getIncomeExpenseCategoryByID");
        } finally {
            closeDatabase();
        }
        return category;
    }

    /**
     * Keeps each budget's ListExpenseCategoryID in step with category changes; that field is a
     * text of IDs, each followed by a comma, such as "P,X,". Only categories of the EXPENSE type
     * are handled, and matching uses LIKE with '%id%', a substring test. Exceptions are only
     * printed, and the method returns nothing, so callers commit their transaction even when this
     * step failed.
     */
    public final void applyBudgetChange(IncomeExpenseCategory tmpIncomeExpenseCategory,
                                   CommonEnum.AddEditMode currentMode, SQLiteDatabase db) {
        try {
            // Only expense categories affect budgets.
            if (tmpIncomeExpenseCategory.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                String deleteQuery = "";
                String updateQuery = "";
                Object[] deleteArgs = new Object[0];
                Object[] updateArgs = new Object[0];
                switch (currentMode) {
                    // Add: a new child C of parent P is appended to every budget containing P but
                    // not C, so "P,X," becomes "P,X,C,". A category without a parent changes no
                    // budget.
                    case Add:
                        // Add the new sub category to budgets that contain its parent.
                        if (!CommonUtils.isNullOrEmpty(tmpIncomeExpenseCategory.getIncomeExpenseCategoryParentID())) {
                            updateQuery = "Update Budget Set ListExpenseCategoryID = ListExpenseCategoryID || ? Where ListExpenseCategoryID not like ? And ListExpenseCategoryID like ? ";
                            updateArgs = new Object[]{
                                    tmpIncomeExpenseCategory.getIncomeExpenseCategoryID() + ",",
                                    "%" + tmpIncomeExpenseCategory.getIncomeExpenseCategoryID() + "%",
                                    "%" + tmpIncomeExpenseCategory.getIncomeExpenseCategoryParentID() + "%"};
                        }
                        break;
                    case Edit:
                        // Edit has the same effect as Add but is written as a CASE over all
                        // budgets. Rows that already hold the category, or lack its parent, are
                        // rewritten with their own value.
                        if (!CommonUtils.isNullOrEmpty(tmpIncomeExpenseCategory.getIncomeExpenseCategoryParentID())) {

                            // Add the category to budgets that contain its parent but not the category itself.
                            updateQuery = "UPdate Budget Set ListExpenseCategoryID = (" +
                                    "case " +
                                    " WHen ListExpenseCategoryID not like ? And ListExpenseCategoryID like ? " +
                                    "Then ListExpenseCategoryID || ?" +
                                    " Else " +
                                    "ListExpenseCategoryID " +
                                    "End ) ";
                            updateArgs = new Object[]{
                                    "%" + tmpIncomeExpenseCategory.getIncomeExpenseCategoryID() + "%",
                                    "%" + tmpIncomeExpenseCategory.getIncomeExpenseCategoryParentID() + "%",
                                    tmpIncomeExpenseCategory.getIncomeExpenseCategoryID() + ","};
                        }
                        break;
                    // Delete: a budget whose list is exactly "C," is removed, and every other
                    // budget containing C loses "C,", so "P,C,X," becomes "P,X,".
                    case Delete:
                        // Drop budgets holding only this category, remove it from the others.
                        deleteQuery = "Delete from Budget where ListExpenseCategoryID = ?";
                        deleteArgs = new Object[]{tmpIncomeExpenseCategory.getIncomeExpenseCategoryID() + ","};

                        updateQuery = "Update Budget Set ListExpenseCategoryID = replace(ListExpenseCategoryID,?,'') " +
                                " Where " +
                                " ListExpenseCategoryID like ? ";
                        updateArgs = new Object[]{
                                tmpIncomeExpenseCategory.getIncomeExpenseCategoryID() + ",",
                                "%" + tmpIncomeExpenseCategory.getIncomeExpenseCategoryID() + "%"};
                        break;
                    default:
                        break;
                }

                if (db.isOpen()) {
                    // The delete runs before the update. In the reverse order a budget "C," would
                    // first become '' and would no longer match the delete.
                    if (!CommonUtils.isNullOrEmpty(deleteQuery))
                        db.execSQL(deleteQuery, deleteArgs);

                    if (!CommonUtils.isNullOrEmpty(updateQuery))
                        db.execSQL(updateQuery, updateArgs);
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the categories whose IsLiked is 1, with no ORDER BY.
     */
    public ArrayList<IncomeExpenseCategory> getLikedCategories() {
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {
            openDatabase();
            if (sqliteDatabase != null) {
                // Query string
                String sql = "Select * from IncomeExpenseCategory Where IsLiked = 1";

                // Run query
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);

                while (cursor.moveToNext()) {
                    categories.add(cursorToCategory(cursor));
                }

                //close cursor
                cursor.close();
            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getIncomeExpenseCategoryLiked");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Unlike most readers here this has no try block, so a failing query throws to the caller, and
     * db must not be null. The columns listed are the ones cursorToCategory reads. The ID is
     * matched with LIKE, so LIKE rules apply: ASCII case is ignored, and % and _ act as wildcards.
     * Returns null when no row matches, which saveCategory uses to choose between update and
     * insert.
     */
    public IncomeExpenseCategory findCategoryById(String categoryId, SQLiteDatabase db) {
        IncomeExpenseCategory incomeExpenseCategory = null;

        if (CommonUtils.isNullOrEmpty(categoryId) || !db.isOpen())
            return incomeExpenseCategory;
        // Get selected column name.
        String[] selectedColumns = new String[]{
                "IncomeExpenseCategoryID",
                "IncomeExpenseCategoryName",
                "IncomeExpenseCategoryType",
                "IncomeExpenseCategoryParentID",
                "DictionaryKey",
                "IsSystem",
                "ModifiedDate",
                "IncomeExpenseCategoryNote",
                "SortOrder",
                "ImageName",
                "IsLiked"
        };

        // Query by table.
        Cursor cursor = db.query("IncomeExpenseCategory",
                selectedColumns,
                String.format("%s like ?", "IncomeExpenseCategoryID"),
                new String[]{categoryId},
                null,
                null,
                null);
        if (cursor.moveToNext()) {
            incomeExpenseCategory = cursorToCategory(cursor);
        }
        cursor.close();
        return incomeExpenseCategory;
    }

    /**
     * Reports whether a category row with this ID exists, using the connection the caller opened.
     * A null or empty ID, a missing connection or an exception gives false.
     */
    public boolean checkCategoryExists(String categoryId) {
        boolean result = false;
        if(!TextUtils.isEmpty(categoryId)){
            try {
                String sql = "SELECT COUNT(*) as TotalCategory FROM IncomeExpenseCategory WHERE IncomeExpenseCategoryID = ?";

                if (sqliteDatabase == null)
                    return false;

                int totalTransaction = 0;
                Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{categoryId});
                // COUNT(*) without GROUP BY returns exactly one row, so the loop reads once; the
                // column check skips the read if the alias is absent.
                while (cursor.moveToNext()) {
                    if (cursor.getColumnIndex("TotalCategory") > -1)
                        totalTransaction = cursor.getInt(cursor.getColumnIndex("TotalCategory"));
                }
                cursor.close();

                if (totalTransaction > 0) {
                    result = true;
                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteTransaction checkTransactionExist");
            }
        }
        return result;
    }

    /**
     * Returns type 0 categories with dictionary key 57 or 58, by SortOrder ascending.
     * getIncomeLentGroups runs the same query but wraps the rows into groups.
     */
    public ArrayList<IncomeExpenseCategory> getIncomeLentCategories() {
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {

            openDatabase();

            if (sqliteDatabase == null)
                return categories;

            if (sqliteDatabase.isOpen() == false) {
                return categories;
            }

            String query = "SELECT * FROM IncomeExpenseCategory Where IncomeExpenseCategoryType =0 And (DictionaryKey =57 OR DictionaryKey =58) Order by SortOrder asc";

            Cursor cursor = sqliteDatabase.rawQuery(query, null);
            // Loop through cursor and add to List
            while (cursor.moveToNext()) {
                categories.add(cursorToCategory(cursor));
            }

            // close cursor
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getIncomeLent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Reports whether any transaction uses the category, reading through the caller's open
     * connection and never opening one. A null ID is bound as "null" and finds nothing unless a
     * transaction stores that text.
     */
    public boolean checkCategoryHasTransactions(String categoryId) {
        boolean result = false;
            try {
                String query = "SELECT COUNT(*) as TotalCategory FROM FinanceTransaction WHERE IncomeExpenseCategoryID = ?";

                if (sqliteDatabase == null)
                    return false;

                int totalTransaction = 0;
                Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(categoryId)});
                while (cursor.moveToNext()) {
                    if (cursor.getColumnIndex("TotalCategory") > -1)
                        totalTransaction = cursor.getInt(cursor.getColumnIndex("TotalCategory"));
                }
                cursor.close();

                if (totalTransaction > 0) {
                    result = true;
                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteTransaction checkTransactionExist");
            }
        return result;
    }

    /**
     * Returns type 1 categories with dictionary key 59 or 60, by SortOrder ascending; the same
     * query feeds getLentGroups.
     */
    public ArrayList<IncomeExpenseCategory> getLentCategories() {
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {

            openDatabase();

            if (sqliteDatabase == null)
                return categories;

            String query = "SELECT * FROM IncomeExpenseCategory Where IncomeExpenseCategoryType =1 And (DictionaryKey =59 OR DictionaryKey =60) Order by SortOrder asc";

            // Run query
            Cursor cursor = sqliteDatabase.rawQuery(query, null);
            // Loop through cursor and add to List
            while (cursor.moveToNext()) {
                categories.add(cursorToCategory(cursor));
            }

            // close cursor
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getLent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Converts a category into the column values for insert and update. null in gives null, which
     * updateCategory and insertCategory turn into a false result without writing. UseCount is not
     * among the columns, so saving a category never overwrites its usage count. The two Booleans
     * are stored by SQLite as 1 or 0, which cursorToCategory reads back with == 1.
     */
    public ContentValues toContentValues(IncomeExpenseCategory category) {
        ContentValues contentValues = null;
        if (category != null) {
            contentValues = new ContentValues();

            contentValues.put("IncomeExpenseCategoryID", category.getIncomeExpenseCategoryID());
            contentValues.put("IncomeExpenseCategoryName", category.getIncomeExpenseCategoryName());
            contentValues.put("IncomeExpenseCategoryType", category.getIncomeExpenseCategoryType());
            contentValues.put("IncomeExpenseCategoryParentID", category.getIncomeExpenseCategoryParentID());
            contentValues.put("DictionaryKey", category.getDictionaryKey());
            contentValues.put("IsSystem", category.getIsSystem());
            contentValues.put("ModifiedDate", category.getModifiedDate());
            contentValues.put("IncomeExpenseCategoryNote", category.getIncomeExpenseCategoryNote());
            contentValues.put("SortOrder", category.getSortOrder());
            contentValues.put("ImageName", category.getImageName());
            contentValues.put("IsLiked", category.isLiked());

        }
        return contentValues;
    }

    /**
     * Returns the categories whose IDs appear in the comma-separated text, in database order;
     * getCategoriesByIdsSorted returns the same rows in the order of the text. A null or empty
     * text returns an empty list before any SQL is built.
     */
    public ArrayList<IncomeExpenseCategory> getCategoriesByIds(String categoryIDs)
    {
            ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
            try {
                if (CommonUtils.isNullOrEmpty(categoryIDs)) {
                    return categories;
                }

                String query = String.format("Select * from IncomeExpenseCategory I Where  I.IncomeExpenseCategoryID in (%s)"
                        , CommonUtils.buildSqlInList(categoryIDs));

                openDatabase();
                if (sqliteDatabase != null)
                    {
                        Cursor cursor = sqliteDatabase.rawQuery(query, null);
                        while (cursor.moveToNext()) {
                            IncomeExpenseCategory category = cursorToCategory(cursor);
                            categories.add(category);
                        }
                        //close cursor
                        cursor.close();
                    }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getIncomeLent");
            } finally {
                closeDatabase();
            }
            return categories;
    }

    // Get the ten most used categories of a type
    public List<IncomeExpenseCategory> getMostUsedCategories(int type) {
        List<IncomeExpenseCategory> categories = new ArrayList<IncomeExpenseCategory>();
        try {

            if(sqliteDatabase == null)
                return categories;

            String query = String.format("Select  tblFT.UseCount as CountOrder, tblFT.TransactionDate,  IE.*\n" +
                            "From  IncomeExpenseCategory IE \n" +
                            "   inner join (\n" +
                            "        select Count(FT.TransactionID) as UseCount, FT.IncomeExpenseCategoryID, FT.TransactionDate \n" +
                            "        from FinanceTransaction FT     \n" +
                            "        where IFNULL(FT.IncomeExpenseCategoryID,'') <> ''\n" +
                            "        Group by FT.IncomeExpenseCategoryID ) as tblFT on tblFT.IncomeExpenseCategoryID = IE.IncomeExpenseCategoryID           \n" +
                            "Where IE.IncomeExpenseCategoryType = %d AND IE.DictionaryKey Not In (57,58,59,60)\n" +
                            "order by tblFT.UseCount DESC, tblFT.TransactionDate DESC\n" +
                            "Limit 10\n"
                    , type);

            Cursor cursor = sqliteDatabase.rawQuery(query, null);
            // Loop through cursor and add to List.
            while (cursor.moveToNext()) {
                categories.add(cursorToCategory(cursor));
            }

            // close cursor
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getListCategoryIncomeMostUsed");
        }
        return categories;
    }

    /**
     * Returns -1 when the first item has the lower SortOrder, 1 when it has the higher one, and 0
     * otherwise.
     */
    public static int compareBySortOrder(IncomeExpenseCategory obj1, IncomeExpenseCategory obj2) {
        int order = 0;
        if (obj1.getSortOrder() < obj2.getSortOrder()) {
            order = -1;
        } else if (obj1.getSortOrder() > obj2.getSortOrder()) {
            order = 1;
        }
        return order;
    }

    /**
     * Returns -1 when the first item has the lower SortOrder, and 0 otherwise.
     */
    public static int compareChildrenBySortOrder(IncomeExpenseCategory obj1, IncomeExpenseCategory obj2) {
        int order = 0;
        if (obj1.getSortOrder() < obj2.getSortOrder()) {
            order = -1;
        }
        return order;
    }

    /**
     * Returns the listed categories in the order their IDs take in categoryIDs. Each ID,
     * lowercased, maps to its position, and the returned objects get that position as SortOrder
     * before the sort. With "b,a,c" the rows for a, b and c receive 1, 0 and 2 and come back as b,
     * a, c. The new SortOrder lives only in the returned objects and is not saved.
     */
    public ArrayList<IncomeExpenseCategory> getCategoriesByIdsSorted(String categoryIDs) {
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<IncomeExpenseCategory>();
        try {
            if (CommonUtils.isNullOrEmpty(categoryIDs)) //Check Null categoryIDs before prepare string group for query.
            {
                return categories;
            }

            String strGroup = CommonUtils.buildSqlInList(categoryIDs);
            String query = String.format("Select * from IncomeExpenseCategory I Where  I.IncomeExpenseCategoryID in (%s)"
                    , strGroup);

            // Map each ID to its position in the given list.
            String[] splitIDs = categoryIDs.split(",");
            HashMap<String, Integer> orderMap = new HashMap<>();
            for (int i = 0; i < splitIDs.length; i++) {
                orderMap.put(splitIDs[i].toLowerCase(), i);
            }

            // Open database connection.
            openDatabase();

            if (sqliteDatabase == null)
                return categories;

            Cursor cursor = sqliteDatabase.rawQuery(query, null);
            while (cursor.moveToNext()) {
                IncomeExpenseCategory incomeExpenseCategory = cursorToCategory(cursor);
                // Both sides are lowercased, so "AB" in the list matches a row stored as "ab" or
                // "Ab".
                String id = incomeExpenseCategory.getIncomeExpenseCategoryID().toLowerCase();
                if(orderMap.containsKey(id)){
                    incomeExpenseCategory.setSortOrder(orderMap.get(id));
                }
                categories.add(incomeExpenseCategory);

            }
            //close cursor
            cursor.close();
            // Collections.sort is stable, so rows with equal SortOrder, such as a mapped row and
            // an unmapped one that happen to share a value, keep the cursor's order.
            Collections.sort(categories, (category, t1) -> compareBySortOrder(category, t1));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getIncomeLent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    // Get expense child categories that are not in the given ID list
    public ArrayList<IncomeExpenseCategory> getExpenseChildCategoriesExcluding(String categoryIDs) {
        // Returns type 1 child categories whose IDs are not listed, sorted in memory with
        // compareChildrenBySortOrder. As in countCategoriesExcluding, the NOT IN clause is added
        // only when the built list is longer than 36 characters.
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<IncomeExpenseCategory>();
        try {
            String strGroup = CommonUtils.buildSqlInList(categoryIDs);
            String query = String.format("Select * from IncomeExpenseCategory I Where IFNULL( I.IncomeExpenseCategoryParentID,'') <> '' And I.IncomeExpenseCategoryType =1  %s"
                    , strGroup.length() > 36 ? String.format(" AND I.IncomeExpenseCategoryID not in (%s)", strGroup) : "");

            // Open database connection.
            openDatabase();

            if (sqliteDatabase == null)
                return categories;

            Cursor cursor = sqliteDatabase.rawQuery(query, null);
            while (cursor.moveToNext()) {
                IncomeExpenseCategory incomeExpenseCategory = cursorToCategory(cursor);
                incomeExpenseCategory.getIncomeExpenseCategoryID().toLowerCase();
                categories.add(incomeExpenseCategory);
            }
            //close cursor
            cursor.close();
            Collections.sort(categories, (category, t1) -> compareChildrenBySortOrder(category, t1));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getIncomeLent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Returns every category read through db; the openDatabase call does not change which
     * connection is read. db is neither closed nor checked for null here, and a null db ends in
     * the catch with an empty list.
     */
    public ArrayList<IncomeExpenseCategory> getAllCategoriesWhenLogin(SQLiteDatabase db) {
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {

            openDatabase();


            String query = "Select * from IncomeExpenseCategory";

            // Run query
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                categories.add(cursorToCategory(cursor));
            }

            //close cursor
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getAllCategoryWhenLogin");
        }

        return categories;
    }

    /**
     * Replaces the whole table with the given list in one transaction, on the connection the
     * caller opened. Nothing is queued for upload and no broadcast is sent. An empty list simply
     * empties the table and returns true.
     */
    public boolean replaceAllCategories(List<IncomeExpenseCategory> categories) {

        boolean result = false;
        try {

            if (sqliteDatabase == null)
                return false;


            sqliteDatabase.beginTransaction();

            // Delete all category.
            String strQuery = "DELETE FROM IncomeExpenseCategory";
            sqliteDatabase.execSQL(strQuery);

            // Add new list category to DB.
            for (IncomeExpenseCategory category : categories) {
                result = insertCategory(category, sqliteDatabase);
            }

            // Reached only when every insert ran without an exception; a false from insertCategory
            // does not stop the loop or the commit. An exception, for instance from a null list,
            // skips this line, so endTransaction rolls the DELETE back.
            sqliteDatabase.setTransactionSuccessful();
            result = true;

        } catch (Exception ex) {
            CommonUtils.logException(ex, "createDataDefault");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
            }
        }

        return result;
    }

    /**
     * Returns the ID and name of every type 1 category not in categoryIDs, with keys 57 to 60
     * excluded. Unlike countCategoriesExcluding, a null or empty list returns an empty result
     * instead of all categories.
     */
    public ArrayList<IncomeExpenseCategorySetting> getCategorySettingsExcluding(String categoryIDs) {
        ArrayList<IncomeExpenseCategorySetting> categories = new ArrayList<IncomeExpenseCategorySetting>();
        try {
            if (CommonUtils.isNullOrEmpty(categoryIDs)) {
                return categories;
            }


            String strGroup = CommonUtils.buildSqlInList(categoryIDs);
            // Lent and Borrow categories are ignored.
            String query = String.format("Select * from IncomeExpenseCategory I Where I.IncomeExpenseCategoryID not in (%s) and IncomeExpenseCategoryType = 1 And (DictionaryKey <> 57 And DictionaryKey <> 58 and DictionaryKey <> 59 And DictionaryKey <> 60)"
                    , strGroup);

            // Open database connection
            openDatabase();
            if(sqliteDatabase != null)
                    {
                        Cursor cursor = sqliteDatabase.rawQuery(query, null);
                        while (cursor.moveToNext()) {
                            IncomeExpenseCategorySetting incomeExpenseCategory = new IncomeExpenseCategorySetting();

                            incomeExpenseCategory.setIncomeExpenseCategoryID(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryID")));
                            incomeExpenseCategory.setIncomeExpenseCategoryName(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryName")));
                            categories.add(incomeExpenseCategory);
                        }

                        //close cursor
                        cursor.close();
                    }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getIncomeLent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Returns the ID and name of each category listed in categoryIDs, in database order; a null or
     * empty list returns an empty result.
     */
    public ArrayList<IncomeExpenseCategorySetting> getCategorySettingsByIds(String categoryIDs) {
        ArrayList<IncomeExpenseCategorySetting> categories = new ArrayList<IncomeExpenseCategorySetting>();
        try {
            if (CommonUtils.isNullOrEmpty(categoryIDs)) {
                return categories;
            }


            String strGroup = CommonUtils.buildSqlInList(categoryIDs);
            String query = String.format("Select * from IncomeExpenseCategory I Where I.IncomeExpenseCategoryID in (%s)"
                    , strGroup);

            // Open database connection
            openDatabase();
            if(sqliteDatabase != null)
                    {
                        Cursor cursor = sqliteDatabase.rawQuery(query, null);
                        while (cursor.moveToNext()) {
                            IncomeExpenseCategorySetting incomeExpenseCategory = new IncomeExpenseCategorySetting();
                            incomeExpenseCategory.setIncomeExpenseCategoryID(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryID")));
                            incomeExpenseCategory.setIncomeExpenseCategoryName(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryName")));
                            categories.add(incomeExpenseCategory);
                        }

                        //close cursor
                        cursor.close();
                    }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getIncomeLent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Wraps each type 0 category with dictionary key 57 or 58 into a
     * CategoryExpandableGroupViewModel titled with its name. Each group gets an empty child list
     * and the category attached.
     */
    public ArrayList<CategoryExpandableGroupViewModel> getIncomeLentGroups() {
        ArrayList<CategoryExpandableGroupViewModel> categories = new ArrayList<>();
        try {
            openDatabase();

            if (sqliteDatabase == null)
                return categories;

            String query = "SELECT * FROM IncomeExpenseCategory Where IncomeExpenseCategoryType =0 And (DictionaryKey =57 OR DictionaryKey =58) Order by SortOrder asc";

            // Run query
            Cursor cursor = sqliteDatabase.rawQuery(query, null);
            // Loop through cursor and add to List
            while (cursor.moveToNext()) {

                IncomeExpenseCategory expenseCategory = cursorToCategory(cursor);

                CategoryExpandableGroupViewModel model = new CategoryExpandableGroupViewModel(expenseCategory.getIncomeExpenseCategoryName(), new ArrayList<>());

                model.setCategory(expenseCategory);

                categories.add(model);
            }

            // close cursor
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getListIncomeLent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Returns the direct children of a parent through the caller's connection, which is neither
     * opened nor closed here.
     */
    public List<IncomeExpenseCategory> getChildrenOfParent(String parentID) {
        List<IncomeExpenseCategory> categories = new ArrayList<>();
        try {

            if (sqliteDatabase == null)
                return categories;

            String query = "Select IC.* from IncomeExpenseCategory IC where IncomeExpenseCategoryParentID = ?";

            Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(parentID)});

            // Loop through cursor and add to List
            while (cursor.moveToNext()) {
                categories.add(cursorToCategory(cursor));
            }

            // close cursor
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getListChildOfParent");
        }
        return categories;
    }

    // Get child categories of a parent, flagging those that have transactions
    public ArrayList<IncomeExpenseCategory> getChildCategoriesWithTransactionFlag(String parentID) {
        // Returns the children of a parent and sets IsHasTransaction on each. The LEFT JOIN with
        // GROUP BY gives one row per child, and CategoryTransactionID holds the ID of one of its
        // transactions, or NULL when it has none.
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {
            openDatabase();
            if (sqliteDatabase != null) {
                String query = "Select IC.*,FT.TransactionID as CategoryTransactionID from IncomeExpenseCategory IC left join FinanceTransaction FT on IC.IncomeExpenseCategoryID = FT.IncomeExpenseCategoryID where IncomeExpenseCategoryParentID = ? group by IC.IncomeExpenseCategoryID ";

                Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(parentID)});
                while (cursor.moveToNext()) {
                    IncomeExpenseCategory category = cursorToCategory(cursor);
                    // An empty transaction ID is treated like NULL, so the flag is set only when
                    // an actual transaction ID came back.
                    if (CommonUtils.isNullOrEmpty(cursor.getString(cursor.getColumnIndex("CategoryTransactionID")))) {
                        category.setIsHasTransaction(false);
                    } else {
                        category.setIsHasTransaction(true);
                    }
                    categories.add(category);
                }
                cursor.close();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getListChildOfParentByParentID");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Deletes one category row and blanks the category ID of its transactions to ''; children and
     * other tables are left to the callers. The row count from delete is not checked, so an
     * unknown ID still returns true. A null or empty ID, or a closed connection, returns false.
     */
    public boolean deleteCategoryById(String categoryId, SQLiteDatabase db)
    {
        boolean result = false;

        if (CommonUtils.isNullOrEmpty(categoryId) || !db.isOpen()) {
            return result;
        }
        try {

            // Delete row.
            db.delete("IncomeExpenseCategory",
                    String.format("%s = ?",
                            "IncomeExpenseCategoryID"),
                    new String[]{categoryId});

            // Update FinanceTransaction.
            String sql = String.format("UPDATE %s SET IncomeExpenseCategoryID = '' WHERE IncomeExpenseCategoryID = ?",
                    "FinanceTransaction");
            db.execSQL(sql, new Object[]{categoryId});

            result = true;

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory deleteIncomeExpenseCategoryByID");
        }
        return result;
    }

    public ArrayList<CategoryExpandableGroupViewModel> getLentGroups() {
        ArrayList<CategoryExpandableGroupViewModel> categories = new ArrayList<>();
        try {

            openDatabase();

            if (sqliteDatabase == null)
                return categories;

            String query = "SELECT * FROM IncomeExpenseCategory Where IncomeExpenseCategoryType =1 And (DictionaryKey =59 OR DictionaryKey =60) Order by SortOrder asc";

            // Run query
            Cursor cursor = sqliteDatabase.rawQuery(query, null);
            // Loop through cursor and add to List
            while (cursor.moveToNext()) {

                IncomeExpenseCategory expenseCategory = cursorToCategory(cursor);

                CategoryExpandableGroupViewModel model = new CategoryExpandableGroupViewModel(expenseCategory.getIncomeExpenseCategoryName(), new ArrayList<>());
                model.setCategory(expenseCategory);
                categories.add(model);
            }

            // close cursor
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getLent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    // Update category in DB.
    public boolean updateCategory(IncomeExpenseCategory category, SQLiteDatabase db) {
        // Writes every column from toContentValues into the row with the category's ID. It returns
        // true once the call completes, even if no row has that ID, because the affected-row count
        // is not checked. A null category or closed db gives false.
        boolean result = false;
        if (category == null || !db.isOpen()) //Null check
        {
            return result;
        }

        try {
            ContentValues values = toContentValues(category);
            if (values != null) {
                // Edit row.
                db.update("IncomeExpenseCategory", values
                        , "IncomeExpenseCategoryID = ?"
                        , new String[]{String.valueOf(category.getIncomeExpenseCategoryID())});

                result = true;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "editIncomeExpenseCategory");
        }
        return result;
    }

    // Add category in DB.
    public boolean insertCategory(IncomeExpenseCategory category, SQLiteDatabase db) {
        // SQLiteDatabase.insert reports an error by returning -1 rather than throwing. That value
        // is not checked, so true here means the call was made, not that a row was added.
        boolean result = false;
        if (category == null || !db.isOpen()) { //Null check
            return result;
        }

        try {

            ContentValues values = toContentValues(category);

            if (values != null) {
                // Insert row
                db.insert("IncomeExpenseCategory", null, values);
                result = true;
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "insertIncomeExpenseCategory");
        }
        return result;
    }

    /**
     * Returns the highest SortOrder in the table, or 0 when the table is empty, since IFNULL turns
     * the NULL maximum into 0.
     */
    public int getMaxSortOrder() {
        int maxSortOrder = 0;
        try {
            openDatabase();
            if (sqliteDatabase != null) {
                String query = String.format(locale, "SELECT IFNULL(Max(SortOrder) , 0) as MaxSortOrder FROM %s", "IncomeExpenseCategory");

                Cursor cursor = sqliteDatabase.rawQuery(query, null);

                if (cursor.moveToNext()) {
                    maxSortOrder = cursor.getInt(cursor.getColumnIndex("MaxSortOrder"));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory executeGetMaxSortOrderOfIncomeExpenseCategory");
        } finally {
            closeDatabase();
        }
        return maxSortOrder;
    }

    /**
     * Adds a category in one transaction. postAddCategory inserts it and queues an INSERT, then
     * the budget Add step runs, the transaction is marked and an Add broadcast goes out. If
     * postAddCategory fails, the transaction is not marked and endTransaction rolls the insert
     * back.
     */
    public boolean addCategory(IncomeExpenseCategory category) {
        boolean result = false;
        try {
            openDatabase();
            if (sqliteDatabase != null) {
                sqliteDatabase.beginTransaction();
                result = postAddCategory(category, sqliteDatabase);
                if (result) {
                    applyBudgetChange(category, CommonEnum.AddEditMode.Add, sqliteDatabase);
                    sqliteDatabase.setTransactionSuccessful();
                    raiseCategoryDataChanged(CommonEnum.DataChangeAction.Add);
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory executePostAddIncomeExpenseCategoryAndUpdateUploadQueue");
        } finally {
            // closeDatabase sits inside the inTransaction check, so it runs only when
            // beginTransaction was reached.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    // Parse category to Json string.
    public String toJson(IncomeExpenseCategory objEnergy) {
        // Serializes a category with IncomeExpenseCategorySerializer registered as its type
        // adapter, so the JSON follows that serializer. A null category or an exception gives
        // null, which makes postCategoryToUploadQueue queue nothing and return false. A new Gson
        // is built on each call.
        String result = null;
        try {
            if (objEnergy != null) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(IncomeExpenseCategory.class, new IncomeExpenseCategorySerializer());
                Gson gson = gsonBuilder.create();
                result = gson.toJson(objEnergy);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "parserCategoryToJson");
        }
        return result;
    }

    // Delete a category with its children and update the upload queue.
    public boolean deleteCategoryWithChildren(IncomeExpenseCategory category, ArrayList<IncomeExpenseCategory> listChild) {
        // Deletes a category and the children the caller passes in, all in one transaction; the
        // children are not looked up here. Each deleted category gets the same cleanup: the budget
        // Delete step, its recurring entries, PlanningModel.clearCategoryFromPlannings and
        // SQLiteTemplateTransaction.clearCategoryID. The parent goes first, and if its delete
        // fails nothing else runs.
        boolean result = false;
        try {
            openDatabase();
            if (sqliteDatabase != null) {

                sqliteDatabase.beginTransaction();

                result = deleteCategoryRecord(category, sqliteDatabase);
                if (result) {
                    applyBudgetChange(category, CommonEnum.AddEditMode.Delete, sqliteDatabase);
                    deleteRecurringIfNeeded(category, sqliteDatabase);
                    PlanningModel planningModel = new PlanningModel(this.appContext);
                    planningModel.clearCategoryFromPlannings(category.getIncomeExpenseCategoryID());
                    SQLiteTemplateTransaction templateTransaction = new SQLiteTemplateTransaction(this.appContext);
                    templateTransaction.clearCategoryID(category.getIncomeExpenseCategoryID());

                    // Check listChild different null and listChild size > 0.
                    if (listChild != null && listChild.size() > 0) {
                        for (IncomeExpenseCategory childCategory : listChild) {
                            // Each child goes through deleteCategoryRecord as well, so every child
                            // gets its own DELETE queue entry and its transactions blanked.
                            result = deleteCategoryRecord(childCategory, sqliteDatabase);

                            if (result) {
                                applyBudgetChange(childCategory, CommonEnum.AddEditMode.Delete, sqliteDatabase);
                                deleteRecurringIfNeeded(childCategory, sqliteDatabase);
                                planningModel.clearCategoryFromPlannings(childCategory.getIncomeExpenseCategoryID());
                                templateTransaction.clearCategoryID(childCategory.getIncomeExpenseCategoryID());
                            } else {
                                break;
                            }
                        }
                    }

                    // Any child failure stops the loop and keeps the transaction from committing.
                    if (result) {

                        sqliteDatabase.setTransactionSuccessful();
                        raiseCategoryDataChanged(CommonEnum.DataChangeAction.Delete);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory executePostDeleteIncomeExpenseCategoryAndUpdateUploadQueue");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }


    // Store category in DB.
    public boolean saveCategory(IncomeExpenseCategory category, SQLiteDatabase db) {
        // Stores a category with isPostMode set, so the upload queue is only adjusted and no new
        // entry is queued. The row is then updated if findCategoryById finds it and inserted
        // otherwise. A null category, an empty ID or a closed db returns true without writing.
        // Exceptions from findCategoryById propagate to the caller.
        boolean success = true;
        if (category == null || CommonUtils.isNullOrEmpty(category.getIncomeExpenseCategoryID()) || !db.isOpen()) {
            return success;
        }
        IncomeExpenseCategory existingCategory = findCategoryById(category.getIncomeExpenseCategoryID(), db);
        if (existingCategory != null) {
            success = postCategoryToUploadQueue(category, "UPDATE", true, db);
            if (success)
                success = updateCategory(category, db);
        } else {
            success = postCategoryToUploadQueue(category, "INSERT", true, db);
            if (success)
                success = insertCategory(category, db);
        }
        return success;
    }

    // Update category in DB and upload queue table.
    public boolean editCategory(IncomeExpenseCategory editedCategory) {
        // Edits a category in one transaction through renameCategory, then runs the budget Edit
        // step and broadcasts an Edit. After a successful write the object's name is set to its
        // new-name field, even when that field is empty or equal to the old name.
        boolean result = false;
        try {

            openDatabase();

            if (sqliteDatabase != null) {


                sqliteDatabase.beginTransaction();


                result = renameCategory(editedCategory, sqliteDatabase);
                if (result) {
                    editedCategory.setIncomeExpenseCategoryName(editedCategory.getIncomeExpenseCategoryNameNew());
                    applyBudgetChange(editedCategory, CommonEnum.AddEditMode.Edit, sqliteDatabase);

                    sqliteDatabase.setTransactionSuccessful();
                    raiseCategoryDataChanged(CommonEnum.DataChangeAction.Edit);
                }

            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory executePostUpdateIncomeExpenseCategoryAndUpdateUploadQueue");
        } finally
        {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }

        return result;
    }

    // Add category in DB and upload queue table.
    public boolean postAddCategory(IncomeExpenseCategory category, SQLiteDatabase dbServer) {
        // Inserts the category, then queues an INSERT entry. It uses dbServer as given and starts
        // no transaction; addCategory supplies one. A null category or closed connection returns
        // false.
        boolean result = false;
        try {
            if (category == null || !dbServer.isOpen()) {
                return result;
            }


            result = insertCategory(category, dbServer);
            if (result) {
                // The queue entry is written only after the insert call went through, so a
                // rollback in the caller undoes both together.
                result = postCategoryToUploadQueue(category, "INSERT", false, dbServer);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory postAddIncomeExpenseCategoryAndUpdateUploadQueue");
        }
        return result;
    }

    /**
     * Returns every category on a connection opened and closed here, in no set order.
     */
    public ArrayList<IncomeExpenseCategory> getAllCategories() {
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {
            openDatabase();

            if (sqliteDatabase == null)
                return categories;

            // Get data query
            String query = "Select * from IncomeExpenseCategory";

            // Run query
            Cursor cursor = sqliteDatabase.rawQuery(query, null);

            // Loop through cursor and add to List
            while (cursor.moveToNext()) {
                categories.add(cursorToCategory(cursor));
            }

            // close cursor
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getAllCategory");
        } finally
        {
            closeDatabase();
        }

        return categories;
    }

    // Delete category by Id
    public boolean deleteCategoryRecord(IncomeExpenseCategory category, SQLiteDatabase db) {
        boolean result = false;
        result = deleteCategoryById(category.getIncomeExpenseCategoryID(), db);
        if (result) {
            result = postCategoryToUploadQueue(category, "DELETE", false, db);
        }
        return result;
    }

    /**
     * Returns top-level categories of one type by UseCount; unlike getTopLevelCategoriesByType, no
     * dictionary keys are excluded.
     */
    public ArrayList<IncomeExpenseCategory> getParentCategoriesByType(int type) {
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {

            // Define query.
            String sql = String.format("SELECT * FROM IncomeExpenseCategory Where IncomeExpenseCategoryType = %d And IFNULL(IncomeExpenseCategoryParentID,' ' )=' ' Order by UseCount DESC",
                    type);

            openDatabase();

            if (sqliteDatabase != null) {
                // Run query.
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                // Loop through cursor and add to List.
                while (cursor.moveToNext()) {
                    categories.add(cursorToCategory(cursor));
                }

                // Close cursor.
                cursor.close();
            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getAllCategoryParent");
        } finally {
            closeDatabase();
        }
        return categories;
    }


    /**
     * Applies a deletion that came from the server. The queue is adjusted first in post mode, so
     * no DELETE is queued back, and then the row is deleted and related rows cleaned. The object
     * holds only the ID, so its type is set to the EXPENSE value, which applyBudgetChange needs
     * before it acts. Cleanup errors are logged and do not change the result.
     */
    public boolean postDeleteCategoryFromServer(String categoryId, SQLiteDatabase db)
    {
        boolean result = false;

        if (CommonUtils.isNullOrEmpty(categoryId) || !db.isOpen())
            return result;

        IncomeExpenseCategory incomeExpenseCategory = new IncomeExpenseCategory();
        incomeExpenseCategory.setIncomeExpenseCategoryID(categoryId);
        // Adjust the upload queue for the deleted category
        result = postCategoryToUploadQueue(incomeExpenseCategory, "DELETE", true, db);
        if (result) {
            // Delete the category and clear it from transactions
            result = deleteCategoryById(categoryId, db);

            try {
                incomeExpenseCategory.setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
                applyBudgetChange(incomeExpenseCategory, CommonEnum.AddEditMode.Delete, db);
                deleteRecurringIfNeeded(incomeExpenseCategory, db);
                new PlanningModel(this.appContext).clearCategoryFromPlannings(categoryId);
                new SQLiteTemplateTransaction(this.appContext).clearCategoryID(categoryId);
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteIncomeExpenseCategory  postDeleteIncomeExpenseCategoryFromServer");
            }

        }
        return result;

    }

    // Get all parent category by type in DB
    public ArrayList<IncomeExpenseCategory> getParentCategoriesSortedBySortOrder(int type) {
        // Returns top-level categories of one type, with all dictionary keys included, by
        // SortOrder descending.
        ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();
        try {


            // Define query.
            String sql = String.format("SELECT * FROM IncomeExpenseCategory Where IncomeExpenseCategoryType = %d And IFNULL(IncomeExpenseCategoryParentID,' ' )=' ' Order by SortOrder DESC",
                    type);

            openDatabase();

            if (sqliteDatabase != null) {
                // Run query.
                Cursor cursor = sqliteDatabase.rawQuery(sql, null);
                // Loop through cursor and add to List.
                while (cursor.moveToNext()) {
                    categories.add(cursorToCategory(cursor));
                }

                // Close cursor.
                cursor.close();
            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteIncomeExpenseCategory getCategoryParent");
        } finally {
            closeDatabase();
        }
        return categories;
    }

    /**
     * Creates the UploadQueueDao on the first call and passes it the current sqliteDatabase. Later
     * calls return the same object without updating that field.
     */
    public UploadQueueDao getUploadQueueDb() {
        if (uploadQueueDb == null) {
            uploadQueueDb = new UploadQueueDao(appContext);
            uploadQueueDb.sqliteDatabase = sqliteDatabase;
        }
        return uploadQueueDb;
    }

    // Add category to upload queue, adjust category of queue, parent category of queue.
    public boolean postCategoryToUploadQueue(IncomeExpenseCategory tmpIncomeExpenseCategory, String actionCRUD, boolean isPostMode, SQLiteDatabase db)
    {
        // Records a category change in the upload queue and repairs queued entries it affects.
        // actionCRUD is "INSERT", "UPDATE" or "DELETE", compared ignoring case. With isPostMode
        // set, only existing entries are adjusted; otherwise a new entry holding the category JSON
        // is added. A null category or closed db returns true at once. The passed object may be
        // changed: its name, IsSystem flag and parent ID.
        boolean result = true;

        Gson mapper = CommonUtils.createJsonMapper();

        String jsonCategory = "";

        // Nothing to do without a category or an open database.
        if (tmpIncomeExpenseCategory == null || !db.isOpen())
            return result;

        // Take over the new name if it was changed.
        if (!TextUtils.isEmpty(tmpIncomeExpenseCategory.getIncomeExpenseCategoryName()) && !TextUtils.isEmpty(tmpIncomeExpenseCategory.getIncomeExpenseCategoryNameNew()) &&
                !TextUtils.equals(tmpIncomeExpenseCategory.getIncomeExpenseCategoryName().trim(), tmpIncomeExpenseCategory.getIncomeExpenseCategoryNameNew().trim())) {
            // Applies the same rename rule as renameCategory to the passed object itself, so the
            // JSON queued below carries the new name and IsSystem false.
            tmpIncomeExpenseCategory.setIncomeExpenseCategoryName(tmpIncomeExpenseCategory.getIncomeExpenseCategoryNameNew());
            tmpIncomeExpenseCategory.setIsSystem(false);
        }


        try {
            boolean hasInsertMode = true;

            // First add or update.
            if (actionCRUD.equalsIgnoreCase("INSERT") || actionCRUD.equalsIgnoreCase("UPDATE")) {
                // An existing INSERT or UPDATE entry for this ID is deleted so the new entry
                // replaces it. A queued INSERT followed by an edit thus leaves a single UPDATE
                // entry. An existing DELETE entry nulls the local reference, which makes a
                // non-post call return false further down instead of posting.
                UploadQueue existingUploadQueue = getUploadQueueDb().getUploadQueueById(tmpIncomeExpenseCategory.getIncomeExpenseCategoryID(), db);
                // Already in upload queue.
                if (existingUploadQueue != null) {
                    if (!existingUploadQueue.getAction().equalsIgnoreCase("UPDATE") && !existingUploadQueue.getAction().equalsIgnoreCase("INSERT")) {
                        // A queued delete means nothing more is posted for this category.
                        if (existingUploadQueue.getAction().equalsIgnoreCase("DELETE")) {
                            tmpIncomeExpenseCategory = null;
                        }
                    } else {
                        // Remove the older queued edit.
                        result = getUploadQueueDb().deleteUploadQueueById(existingUploadQueue.getObjectID(), db);
                    }
                }

                // Drop the parent if the parent is queued for deletion.
                if (tmpIncomeExpenseCategory != null && !CommonUtils.isNullOrEmpty(tmpIncomeExpenseCategory.getIncomeExpenseCategoryParentID()))

                {
                    // If the parent is waiting in the queue to be deleted, the parent ID is
                    // cleared on the object, so the queued JSON no longer names it.
                    UploadQueue existingParentQueue = getUploadQueueDb().getUploadQueueById(tmpIncomeExpenseCategory.getIncomeExpenseCategoryParentID(), db);
                    if (existingParentQueue != null && existingParentQueue.getAction().equalsIgnoreCase("DELETE")) {
                        tmpIncomeExpenseCategory.setIncomeExpenseCategoryParentID(null);
                    }
                }
            } else {
                // Delete mode: fix queued objects that refer to this category.
                if (actionCRUD.equalsIgnoreCase("DELETE")) {

                    // A delete first asks UploadQueueDao for the queued entries affected by this
                    // ID and repairs each; once a repair returns false, the remaining entries are
                    // skipped.
                    ArrayList<String> ids = new ArrayList<>();
                    if (!CommonUtils.isNullOrEmpty(tmpIncomeExpenseCategory.getIncomeExpenseCategoryID()))
                        ids.add(tmpIncomeExpenseCategory.getIncomeExpenseCategoryID());
                    ArrayList<UploadQueue> queueOfIDs = getUploadQueueDb().getUploadQueueEffectWhenDeleteItem(ids, db);
                    if (queueOfIDs != null && queueOfIDs.size() > 0) {
                        for (UploadQueue objQueue : queueOfIDs) {
                            if (result && objQueue != null) {
                                if (objQueue.getTableName().equalsIgnoreCase("IncomeExpenseCategory")) {

                                    // The category's own entry is removed. If it was an INSERT,
                                    // the category never reached the server, so hasInsertMode
                                    // turns false and no DELETE is queued. Adding C offline and
                                    // deleting it before a sync thus leaves no entry for C. A
                                    // queued DELETE nulls the local reference, so a non-post call
                                    // then returns false.
                                    if (tmpIncomeExpenseCategory != null && tmpIncomeExpenseCategory.getIncomeExpenseCategoryID().equalsIgnoreCase(objQueue.getObjectID())) {
                                        result = getUploadQueueDb().deleteUploadQueueById(objQueue.getObjectID(), db);
                                        if (objQueue.getAction().equalsIgnoreCase("INSERT")) {
                                            // Never uploaded, so the delete is not queued either.
                                            hasInsertMode = false;
                                        } else if (objQueue.getAction().equalsIgnoreCase("DELETE")) {
                                            tmpIncomeExpenseCategory = null;
                                        }
                                    } else {
                                        // Re assign category parent to null, if category owner is deleted.
                                        IncomeExpenseCategory objOldCategory = mapper.fromJson(objQueue.getObjectValue(), IncomeExpenseCategory.class);
                                        // Another queued category that has this one as parent gets
                                        // its parent ID cleared in the stored JSON.
                                        if (tmpIncomeExpenseCategory != null && objOldCategory != null && objOldCategory.getIncomeExpenseCategoryParentID() != null && objOldCategory.getIncomeExpenseCategoryParentID().equalsIgnoreCase(tmpIncomeExpenseCategory.getIncomeExpenseCategoryID())) {
                                            objOldCategory.setIncomeExpenseCategoryParentID(null);
                                            objQueue.setObjectValue(mapper.toJson(objOldCategory));
                                            result = getUploadQueueDb().editUploadQueue(objQueue, db);
                                        } else if (tmpIncomeExpenseCategory != null && objOldCategory != null && objOldCategory.getIncomeExpenseCategoryID().equalsIgnoreCase(tmpIncomeExpenseCategory.getIncomeExpenseCategoryID())) {
                                            objQueue.setObjectValue(mapper.toJson(objOldCategory));
                                            result = getUploadQueueDb().editUploadQueue(objQueue, db);
                                        }
                                    }

                                } else if (objQueue.getTableName().equalsIgnoreCase("FinanceTransaction")) {
                                    // Queued transactions, template transactions and plannings
                                    // reaching this loop get their category ID blanked to '' in
                                    // the stored JSON, matching what deleteCategoryById does to
                                    // FinanceTransaction rows.
                                    FinanceTransaction objOldTransaction = mapper.fromJson(objQueue.getObjectValue(), FinanceTransaction.class);
                                    if (objOldTransaction != null) {
                                        objOldTransaction.setIncomeExpenseCategoryID("");
                                        objQueue.setObjectValue(mapper.toJson(objOldTransaction));
                                        result = getUploadQueueDb().editUploadQueue(objQueue, db);
                                    }

                                } else if (objQueue.getTableName().equalsIgnoreCase("TemplateTransaction")) {
                                    TemplateTransaction objOldTransaction = mapper.fromJson(objQueue.getObjectValue(), TemplateTransaction.class);
                                    if (objOldTransaction != null) {
                                        objOldTransaction.setIncomeExpenseCategoryID("");
                                        objQueue.setObjectValue(mapper.toJson(objOldTransaction));
                                        result = getUploadQueueDb().editUploadQueue(objQueue, db);
                                    }
                                } else if (objQueue.getTableName().equalsIgnoreCase("Planning")) {
                                    Planning objOldPlanning = mapper.fromJson(objQueue.getObjectValue(), Planning.class);
                                    if (objOldPlanning != null) {
                                        objOldPlanning.setIncomeExpenseCategoryID("");
                                        objQueue.setObjectValue(mapper.toJson(objOldPlanning));
                                        result = getUploadQueueDb().editUploadQueue(objQueue, db);
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // With isPostMode set the queue is only adjusted, nothing new is posted.
            if (!isPostMode && result && hasInsertMode) {

                // Parse category to json string.
                jsonCategory = toJson(tmpIncomeExpenseCategory);

                // Reached only without isPostMode, with result still true and hasInsertMode set. A
                // missing object or empty JSON turns the result false, so the calling write
                // methods roll back. Otherwise an entry with the ID, JSON, action and table name
                // is inserted.
                if (tmpIncomeExpenseCategory != null && !CommonUtils.isNullOrEmpty(jsonCategory)) {
                    UploadQueue uploadQueue = new UploadQueue();
                    uploadQueue.setObjectID(tmpIncomeExpenseCategory.getIncomeExpenseCategoryID());
                    uploadQueue.setObjectValue(jsonCategory);
                    uploadQueue.setAction(actionCRUD);
                    uploadQueue.setTableName("IncomeExpenseCategory");
                    result = getUploadQueueDb().insertUploadQueue(uploadQueue, db);
                } else {
                    result = false;
                }
            }

        } catch (Exception ex) {
            // Any exception, including one from a null actionCRUD, ends here with false.
            CommonUtils.logException(ex, "postIncomeExpenseCategoryToUploadQueue");
            result = false;
        }


        return result;
    }

    // Update category in DB and post it to the upload queue.
    public boolean updateCategoryWithUploadQueue(IncomeExpenseCategory category) {
        // Updates and queues on the caller's open connection without starting a transaction; a
        // failed update skips the queue.
        boolean result = updateCategory(category, sqliteDatabase);
        if (result) {
            result = postCategoryToUploadQueue(category, "UPDATE", false, sqliteDatabase);
        }
        return result;
    }

    public ArrayList<IncomeExpenseCategory> getExpenseChildCategories() {
        // Child categories of the EXPENSE type, most used first.
        return getChildCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue());
    }

    public ArrayList<IncomeExpenseCategory> getIncomeChildCategories() {
        return getChildCategoriesByType(CommonEnum.CategoryKind.INCOME.getValue());
    }

    public ArrayList<IncomeExpenseCategory> getExpenseTopLevelCategories() {
        return getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue());
    }

    public ArrayList<IncomeExpenseCategory> getIncomeTopLevelCategories() {
        return getTopLevelCategoriesByType(CommonEnum.CategoryKind.INCOME.getValue());
    }

    public ArrayList<IncomeExpenseCategory> getExpenseParentCategoriesWithLent(boolean includeLent) {
        // The expense variant goes through getParentCategoriesWithLent, which ranks keys 59 and 60
        // first; the income variant below uses getParentCategoriesWithIncomeLent, which ranks 57
        // and 58 first.
        return getParentCategoriesWithLent(includeLent, CommonEnum.CategoryKind.EXPENSE.getValue());
    }

    public ArrayList<IncomeExpenseCategory> getIncomeParentCategoriesWithLent(boolean includeLent) {
        return getParentCategoriesWithIncomeLent(includeLent, CommonEnum.CategoryKind.INCOME.getValue());
    }
}
