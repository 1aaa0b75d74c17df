/*
 * Maps Recurring model objects to and from rows of the Recurring table, and runs its insert,
 * update, delete and lookup statements through the inherited sqliteDatabase field. Writes go
 * through toContentValues. Reads join each Recurring row with category, account, bank and
 * exchange-rate tables, so that cursorToRecurring can also fill display fields such as names,
 * icons and currency symbols that the row itself does not store. Most methods open the shared
 * connection themselves and close it from a finally block; deleteByAccountId instead works on a
 * database handle the caller passes in. Failures are logged through CommonUtils and turned into a
 * false, empty or default result instead of being thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Recurring;

import java.util.ArrayList;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Relies on the appContext, sqliteDatabase, openDatabase and closeDatabase members of
 * FinanceDatabaseHelper, so callers do not open or close the database themselves except with
 * deleteByAccountId.
 */
public class SQLiteRecurring extends FinanceDatabaseHelper {
    public SQLiteRecurring(final Context appContext) {
        super(appContext);
    }

    /**
     * Returns null for a null recurring; insertRecurring and updateRecurring treat that as nothing
     * to write and return false. The keys must match the Recurring column names, because the map
     * is passed straight to insert and update. Only stored columns are written; joined display
     * values such as AccountName or Symbol are not. RecurringID is included, so an update rewrites
     * the key with the same value it was matched on.
     */
    public ContentValues toContentValues(Recurring recurring) {
        ContentValues contentValues = null;
        if (recurring != null) {
            contentValues = new ContentValues();
            contentValues.put("RecurringID", recurring.getRecurringID());
            contentValues.put("Amount", recurring.getAmount());
            contentValues.put("IncomeExpenseCategoryID", recurring.getIncomeExpenseCategoryID());
            contentValues.put("TransactionType", recurring.getTransactionType());
            contentValues.put("AccountID", recurring.getAccountID());
            contentValues.put("Description", recurring.getDescription());
            contentValues.put("EventName", recurring.getEventName());
            contentValues.put("Payee", recurring.getPayee());
            contentValues.put("Giver", recurring.getGiver());
            contentValues.put("RelatedPerson", recurring.getRelatedPerson());
            contentValues.put("RecurringType", recurring.getRecurringType());
            contentValues.put("StartDate", recurring.getStartDate());
            contentValues.put("EndDate", recurring.getEndDate());
            contentValues.put("LastExcuteDate", recurring.getLastExcuteDate());
            contentValues.put("IsRecordByTime", recurring.isRecordByTime());
            // RecordingDate is the only value converted here: it is stored as the text from
            // CommonUtils.formatDateTime and read back with CommonUtils.parseDate in
            // cursorToRecurring, while StartDate, EndDate and LastExcuteDate are stored as the
            // model's own strings.
            contentValues.put("RecordingDate", CommonUtils.formatDateTime(recurring.getRecordingDate()));
            contentValues.put("ListRemindValue", recurring.getListRemindValue());
            contentValues.put("ListTypeOther", recurring.getListTypeOther());
            contentValues.put("IsReminder", recurring.isReminder());
            contentValues.put("ToAccountID", recurring.getToAccountID());
            contentValues.put("FCAmount", recurring.getFCAmount());
            contentValues.put("IsFeeTransfer", recurring.isFeeTransfer());
            contentValues.put("FeeAmount", recurring.getFeeAmount());
            contentValues.put("FeeCategoryID", recurring.getFeeCategoryID());
            contentValues.put("ExcludeReport", recurring.isExcludeReport());
        }
        return contentValues;
    }

    /**
     * Reads the current row of a cursor built by getAll or getById, using the column aliases those
     * queries assign. Any exception is logged and the partly filled object is still returned, so a
     * read that throws stops filling at that point and leaves the remaining fields at their
     * defaults.
     */
    public final Recurring cursorToRecurring(Cursor cursor) {
        Recurring recurring = new Recurring();
        try {
            recurring.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));
            recurring.setAccountName(cursor.getString(cursor.getColumnIndex("AccountName")));
            recurring.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
            recurring.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
            recurring.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));
            recurring.setIncomeExpenseCategoryID(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryID")));
            recurring.setIncomeExpenseCategoryName(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryName")));
            recurring.setFeeAmount(cursor.getInt(cursor.getColumnIndex("FeeAmount")));
            recurring.setFeeCategoryID(cursor.getString(cursor.getColumnIndex("FeeCategoryID")));
            recurring.setFeeCategoryName(cursor.getString(cursor.getColumnIndex("FeeCategoryName")));
            recurring.setFeeCategoryIconName(cursor.getString(cursor.getColumnIndex("FeeCategoryIconName")));
            recurring.setLastExcuteDate(cursor.getString(cursor.getColumnIndex("LastExcuteDate")));
            recurring.setPayee(cursor.getString(cursor.getColumnIndex("Payee")));
            recurring.setGiver(cursor.getString(cursor.getColumnIndex("Giver")));
            recurring.setRecurringID(cursor.getString(cursor.getColumnIndex("RecurringID")));
            recurring.setRecurringType(cursor.getInt(cursor.getColumnIndex("RecurringType")));
            recurring.setRelatedPerson(cursor.getString(cursor.getColumnIndex("RelatedPerson")));
            recurring.setStartDate(cursor.getString(cursor.getColumnIndex("StartDate")));
            recurring.setEndDate(cursor.getString(cursor.getColumnIndex("EndDate")));
            recurring.setSymbol(cursor.getString(cursor.getColumnIndex("Symbol")));
            // These guarded columns (bank logo, icon name and upload-photo aliases) are produced
            // only by getAll's query, which joins Bank; getById's query lacks them, and the -1
            // checks let one mapper serve both queries.
            if (cursor.getColumnIndex("FromBankLogoUrl") > -1)
                recurring.setBankLogoFromAccount(cursor.getString(cursor.getColumnIndex("FromBankLogoUrl")));
            if (cursor.getColumnIndex("ToBankLogoUrl") > -1)
                recurring.setBankLogoToAccount(cursor.getString(cursor.getColumnIndex("ToBankLogoUrl")));
            // Integer flags become booleans by comparing them with 1, so 0 or any other stored
            // number gives false.
            if (cursor.getColumnIndex("FromIsUploadPhoto") > -1)
                if (cursor.getInt(cursor.getColumnIndex("FromIsUploadPhoto")) == 1) {
                    recurring.setUploadPhotoFromAccount(true);
                } else {
                    recurring.setUploadPhotoFromAccount(false);
                }
            if (cursor.getColumnIndex("ToIsUploadPhoto") > -1)
                if (cursor.getInt(cursor.getColumnIndex("ToIsUploadPhoto")) == 1) {
                    recurring.setUploadPhotoToAccount(true);
                } else {
                    recurring.setUploadPhotoToAccount(false);
                }
            if (cursor.getColumnIndex("FromIconName") > -1)
                recurring.setIconNameFromAccount(cursor.getString(cursor.getColumnIndex("FromIconName")));
            if (cursor.getColumnIndex("ToIconName") > -1)
                recurring.setIconNameToAccount(cursor.getString(cursor.getColumnIndex("ToIconName")));
            // IsRecordByTime and IsReminder are read without a -1 check because both are Recurring
            // columns that RC.* brings into every query.
            if (cursor.getInt(cursor.getColumnIndex("IsRecordByTime")) == 1) {
                recurring.setRecordByTime(true);
            } else {
                recurring.setRecordByTime(false);
            }
            if (cursor.getInt(cursor.getColumnIndex("IsReminder")) == 1) {
                recurring.setReminder(true);
            } else {
                recurring.setReminder(false);
            }
            // Reverses the CommonUtils.formatDateTime conversion applied in toContentValues.
            recurring.setRecordingDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("RecordingDate"))));
            recurring.setListRemindValue(cursor.getString(cursor.getColumnIndex("ListRemindValue")));
            recurring.setListTypeOther(cursor.getString(cursor.getColumnIndex("ListTypeOther")));
            // Symbol comes from the ExchangeRate row for the account's currency. When the LEFT
            // JOIN finds no such row the alias is null, so the symbol is derived from the
            // account's CurrencyCode with CommonUtils.getCurrencySymbolByCode, using appContext.
            if (CommonUtils.isNullOrEmpty(recurring.getSymbol())) {
                recurring.setSymbol(CommonUtils.getCurrencySymbolByCode(appContext, cursor.getString(cursor.getColumnIndex("CurrencyCode"))));
            }
            recurring.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));
            recurring.setDictionaryKey(cursor.getInt(cursor.getColumnIndex("DictionaryKey")));
            recurring.setIncomeExpenseCategoryType(cursor.getInt(cursor.getColumnIndex("IncomeExpenseCategoryType")));
            recurring.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
            if (cursor.getColumnIndex("CategoryIconName") > -1) {
                recurring.setCategoryIconName(cursor.getString(cursor.getColumnIndex("CategoryIconName")));
            }
            if (cursor.getColumnIndex("AccountCategoryID") > -1) {
                recurring.setAccountCategoryID(cursor.getInt(cursor.getColumnIndex("AccountCategoryID")));
            }
            if (cursor.getColumnIndex("ToAccountCategoryID") > -1) {
                recurring.setToAccountCategoryID(cursor.getInt(cursor.getColumnIndex("ToAccountCategoryID")));
            }
            if (cursor.getColumnIndex("ToAccountID") > -1) {
                recurring.setToAccountID(cursor.getString(cursor.getColumnIndex("ToAccountID")));
            }
            if (cursor.getColumnIndex("FCAmount") > -1) {
                recurring.setFCAmount(cursor.getDouble(cursor.getColumnIndex("FCAmount")));
            }
            if (cursor.getColumnIndex("FeeAmount") > -1) {
                recurring.setFeeAmount(cursor.getDouble(cursor.getColumnIndex("FeeAmount")));
            }
            if (cursor.getColumnIndex("FeeCategoryID") > -1) {
                recurring.setFeeCategoryID(cursor.getString(cursor.getColumnIndex("FeeCategoryID")));
            }
            if (cursor.getColumnIndex("ToAccountName") > -1) {
                recurring.setToAccountName(cursor.getString(cursor.getColumnIndex("ToAccountName")));
            }
            if (cursor.getColumnIndex("ToCurrencyCode") > -1) {
                recurring.setToCurrencyCode(cursor.getString(cursor.getColumnIndex("ToCurrencyCode")));
            }
            if (cursor.getColumnIndex("ToCurrencySymbol") > -1) {
                recurring.setToCurrencySymbol(cursor.getString(cursor.getColumnIndex("ToCurrencySymbol")));
            }
            // Yields false both when the column is absent and when its value is anything other
            // than 1.
            if (cursor.getColumnIndex("IsFeeTransfer") > -1 && cursor.getInt(cursor.getColumnIndex("IsFeeTransfer")) == 1) {
                recurring.setFeeTransfer(true);
            } else {
                recurring.setFeeTransfer(false);
            }
            // When ExcludeReport is NULL, the model's existing flag is left as it was instead of
            // being forced to false.
            if (!cursor.isNull(cursor.getColumnIndex("ExcludeReport")) && cursor.getColumnIndex("ExcludeReport") > -1) {
                if (cursor.getInt(cursor.getColumnIndex("ExcludeReport")) == 1) {
                    recurring.setExcludeReport(true);
                } else {
                    recurring.setExcludeReport(false);
                }
            }
            // ExcludeReportAccount is the linked account's own ExcludeReport column. getAll
            // aliases it so it does not clash with the Recurring row's ExcludeReport, and getById
            // does not select it.
            if (!cursor.isNull(cursor.getColumnIndex("ExcludeReportAccount")) && cursor.getColumnIndex("ExcludeReportAccount") > -1) {
                if (cursor.getInt(cursor.getColumnIndex("ExcludeReportAccount")) == 1) {
                    recurring.setExcludeReportAccount(true);
                } else {
                    recurring.setExcludeReportAccount(false);
                }
            }
        } catch (Exception ex) {
            // Swallowed here, so getAll and getById still add or return the partially mapped
            // object.
            CommonUtils.logException(ex, "createRecurring Cursor");
        }
        return recurring;
    }

    /**
     * Removes every recurring row tied to the account on the caller's database handle, inside any
     * transaction the caller has open. It neither opens nor closes the handle and sends no
     * broadcast, so the caller owns both. A null or empty id or a closed database returns false
     * without running SQL. A true result means the delete ran, even if no rows matched.
     */
    public boolean deleteByAccountId(String accountId, SQLiteDatabase database) {
        boolean success = false;
        if (accountId != null && accountId.length() > 0 && database.isOpen()) {
            try {
                database.delete("Recurring", "AccountID = ?", new String[]{accountId});
                success = true;
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SQLiteRecurring deleteRecurringByAccountID");
            }
        }
        return success;
    }

    /**
     * Opens the database, starts a transaction, deletes the row with this RecurringID, marks the
     * transaction successful and broadcasts the change. With a null or empty id the transaction is
     * begun but never marked successful, so nothing is deleted, nothing is broadcast and the
     * result is false.
     */
    public boolean deleteById(String id) {
        boolean success = false;
        try {
            openDatabase();
            if (sqliteDatabase != null) {
                sqliteDatabase.beginTransaction();
                if (!CommonUtils.isNullOrEmpty(id)) {
                    String where = "RecurringID = ?";
                    sqliteDatabase.delete("Recurring", where, new String[]{id});
                    sqliteDatabase.setTransactionSuccessful();
                    raiseDataChangedBroadcast();
                    success = true;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteRecurring deleteRecurringByID");
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; after an
            // exception or an empty id it rolls back instead.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return success;
    }

    /**
     * Returns every recurring with its joined display data, newest StartDate first. The list is
     * empty rather than null when there are no rows or the query fails, and rows already mapped
     * before a failure stay in it.
     */
    public ArrayList<Recurring> getAll() {
        ArrayList<Recurring> listRecurrings = new ArrayList<>();
        Recurring recurring;
        try {
            openDatabase();
            if (sqliteDatabase != null) {
                // Account is joined twice through a subquery that adds Bank.Logo as BankLogoUrl:
                // AC is the source account and ACTO is the ToAccountID account, each with its own
                // ExchangeRate join (ER, ERTO) for the currency symbol. IncomeExpenseCategory is
                // joined as IC for the main category and as Y for the fee category. Because every
                // join is a LEFT JOIN, a recurring whose account, category or rate row is missing
                // is still listed, with those aliases set to null.
                Cursor cursor = sqliteDatabase.rawQuery("SELECT \n" +
                        "       [RC].*, \n" +
                        "       [IC].[IncomeExpenseCategoryName] AS [IncomeExpenseCategoryName], \n" +
                        "       [IC].[ImageName] AS [CategoryIconName], \n" +
                        "       [Y].[IncomeExpenseCategoryName] AS [FeeCategoryName], \n" +
                        "       [Y].[ImageName] AS [FeeCategoryIconName], \n" +
                        "       [IC].[DictionaryKey] AS [DictionaryKey], \n" +
                        "       [IC].[IncomeExpenseCategoryType] AS [IncomeExpenseCategoryType], \n" +
                        "       [AC].[AccountName] AS [AccountName], \n" +
                        "       [AC].[AccountCategoryID] AS [AccountCategoryID], \n" +
                        "       [AC].[CurrencyCode] AS [CurrencyCode], \n" +
                        "       [AC].[BankLogoUrl] AS [FromBankLogoUrl], \n" +
                        "       [ACTO].[BankLogoUrl] AS [ToBankLogoUrl], \n" +
                        "       [AC].[IconName] AS [FromIconName], \n" +
                        "       [ACTO].[IconName] AS [ToIconName], \n" +
                        "       [AC].[ExcludeReport] AS [ExcludeReportAccount], \n" +
                        "       [AC].[IsUploadPhoto] AS [FromIsUploadPhoto], \n" +
                        "       [ACTO].[IsUploadPhoto] AS [ToIsUploadPhoto], \n" +
                        "       [ER].[CurrencySymbol] AS [Symbol], \n" +
                        "       [ACTO].[CurrencyCode] AS [ToCurrencyCode], \n" +
                        "       [ERTO].[CurrencySymbol] AS [ToCurrencySymbol], \n" +
                        "       [ACTO].[AccountName] AS [ToAccountName], \n" +
                        "       [ACTO].[AccountCategoryID] AS [ToAccountCategoryID] \n" +
                        "FROM   [Recurring] [RC]\n" +
                        "       LEFT JOIN [IncomeExpenseCategory] [IC] ON [RC].[IncomeExpenseCategoryID] = [IC].[IncomeExpenseCategoryID]\n" +
                        "       LEFT JOIN (SELECT *, Bank.Logo as BankLogoUrl FROM Account LEFT JOIN Bank on Account.[BankID] = Bank.[BankID]) as [AC] ON [RC].[AccountID] = [AC].[AccountID]\n" +
                        "       LEFT JOIN [ExchangeRate] [ER] ON [AC].[CurrencyCode] = [ER].[MainCurrency]\n" +
                        "       LEFT JOIN (SELECT *, Bank.Logo as BankLogoUrl FROM Account LEFT JOIN Bank on Account.[BankID] = Bank.[BankID]) as [ACTO] ON [RC].[ToAccountID] = [ACTO].[AccountID]\n" +
                        "       LEFT JOIN [ExchangeRate] [ERTO] ON [ACTO].[CurrencyCode] = [ERTO].[MainCurrency]\n" +
                        "       LEFT JOIN [IncomeExpenseCategory] [Y] ON [RC].[FeeCategoryID] = [Y].[IncomeExpenseCategoryID]ORDER  BY [RC].[StartDate] DESC;", null);
                // Each row is mapped separately; a row whose mapping throws is still added in its
                // partly filled state.
                while (cursor.moveToNext()) {
                    recurring = cursorToRecurring(cursor);
                    listRecurrings.add(recurring);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteRecurring getListRecurring");
        } finally {
            closeDatabase();
        }
        return listRecurrings;
    }

    /**
     * Returns a blank Recurring, not null, when no row matches or the query fails, so callers
     * cannot detect a miss by checking for null. If several rows matched, the loop would keep the
     * last one.
     */
    public Recurring getById(String id) {
        Recurring recurring = new Recurring();
        try {
            openDatabase();
            // Selects the same aliases as getAll except the bank logo, icon name, upload-photo and
            // ExcludeReportAccount ones, which cursorToRecurring skips when they are absent.
            String query = "Select RC.*, IC.IncomeExpenseCategoryName as IncomeExpenseCategoryName," +
                    "IC.ImageName as CategoryIconName," +
                    "Y.IncomeExpenseCategoryName as FeeCategoryName," +
                    "Y.ImageName as FeeCategoryIconName, " +
                    "IC.DictionaryKey as DictionaryKey, " +
                    "IC.IncomeExpenseCategoryType as IncomeExpenseCategoryType, " +
                    " AC.AccountName as AccountName," +
                    "AC.AccountCategoryID as AccountCategoryID , AC.CurrencyCode as CurrencyCode, ER.CurrencySymbol as Symbol , " +
                    " ACTO.CurrencyCode as ToCurrencyCode, ERTO.CurrencySymbol as ToCurrencySymbol," +
                    "ACTO.AccountName as ToAccountName,ACTO.AccountCategoryID as ToAccountCategoryID " +
                    "From  Recurring RC left join IncomeExpenseCategory IC on RC.IncomeExpenseCategoryID = IC.IncomeExpenseCategoryID left join " +
                    "Account" +
                    " AC on RC.AccountID = AC.AccountID left join ExchangeRate ER on AC.CurrencyCode = ER.MainCurrency left join Account ACTO " +
                    "on RC.ToAccountID = ACTO.AccountID left join ExchangeRate ERTO on ACTO.CurrencyCode = ERTO.MainCurrency " +
                    "left join IncomeExpenseCategory Y on RC.FeeCategoryID = Y.IncomeExpenseCategoryID " +
                    " where RC.RecurringID = ?";
            if (sqliteDatabase != null) {
                // The id is bound as a ? parameter instead of being concatenated into the SQL.
                Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{id});
                while (cursor.moveToNext()) {
                    recurring = cursorToRecurring(cursor);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteRecurring getRecurringByID");
        } finally {
            closeDatabase();
        }
        return recurring;
    }

    /**
     * Writes all stored columns in a single transaction and broadcasts the change. A null
     * recurring makes toContentValues return null, so nothing is inserted, the transaction ends
     * without being marked successful and the result is false.
     */
    public boolean insertRecurring(Recurring recurring) {
        boolean success = false;
        try {
            openDatabase();
            if (sqliteDatabase != null) {
                sqliteDatabase.beginTransaction();
                ContentValues contentValues = toContentValues(recurring);
                if (contentValues != null) {
                    sqliteDatabase.insert("Recurring", null, contentValues);
                    sqliteDatabase.setTransactionSuccessful();
                    raiseDataChangedBroadcast();
                    success = true;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteRecurring insertRecurring");
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return success;
    }

    /**
     * Sends an Intent with action LocalBroadcast_RecurringDataChanged through
     * LocalBroadcastManager, so only receivers registered in this app for that action get it.
     * Failures are logged, not thrown, so a write that has already succeeded still reports
     * success.
     */
    public void raiseDataChangedBroadcast() {
        try {
            Intent intent = new Intent("LocalBroadcast_RecurringDataChanged");
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteRecurring raiseLocalBroadcast_RecurringDataChanged");
        }
    }

    /**
     * Rewrites every stored column of the row whose RecurringID matches, without a transaction.
     * Success and the broadcast happen only when update reports at least one changed row, so an
     * unknown id returns false and nothing is broadcast.
     */
    public boolean updateRecurring(Recurring recurring) {
        boolean success = false;
        try {
            openDatabase();
            if (recurring != null && sqliteDatabase != null) {
                ContentValues contentValues = toContentValues(recurring);
                if (contentValues != null) {
                    String where = "RecurringID = ?";
                    long result = sqliteDatabase.update("Recurring", contentValues, where, new String[]{recurring.getRecurringID()});
                    if (result > 0) {
                        raiseDataChangedBroadcast();
                        success = true;
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteRecurring updateRecurring");
        } finally {
            closeDatabase();
        }
        return success;
    }

    /**
     * Only moves LastExcuteDate forward. The row is changed when its stored date is NULL or
     * compares lower than the new one; for example, a stored value equal to or later than the new
     * value leaves the row unchanged. SQLite compares these as text, so the stored format must
     * sort lexically in date order. The result is true whenever the statement runs, even if no row
     * changed.
     */
    public boolean updateLastExecuteDate(Recurring recurring) {
        boolean success = false;
        try {
            openDatabase();
            if (recurring != null && sqliteDatabase != null) {
                // String.format only inserts the table name. The new date is bound twice, once as
                // the value to set and once as the bound in the comparison.
                String query = String.format("UPDATE %s SET LastExcuteDate = ? WHERE RecurringID = ? and (LastExcuteDate IS NULL OR LastExcuteDate <?)", "Recurring");
                Cursor cursor = sqliteDatabase.rawQuery(query, new String[]{recurring.getLastExcuteDate(), recurring.getRecurringID(), recurring.getLastExcuteDate()});
                // stepping the cursor runs the UPDATE
                cursor.moveToNext();
                cursor.close();
                success = true;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteRecurring updateRecurringExcuteDate");
        } finally {
            closeDatabase();
        }
        return success;
    }
}
