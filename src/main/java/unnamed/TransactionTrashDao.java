/*
 * Keeps deleted transactions in the FinanceTransactionTrash table and reads them back.
 * saveTransaction copies a transaction's columns plus a CancelledDate stamp into the table.
 * getTransactionById and getTransactionHistory join trash rows with accounts, categories and
 * exchange rates, and readTransaction turns each row into a TransactionHistoryItem.
 * saveTransaction and the two queries open and close the inherited connection themselves, and
 * deleteAllTrash uses that connection as it stands. The other delete methods use the
 * SQLiteDatabase the caller passes and leave it open. Failures are logged rather than thrown, so
 * callers see false, null or an empty or partial list.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TransactionHistoryItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.google.gson.Gson;

public class TransactionTrashDao extends FinanceDatabaseHelper {
    public Gson queryBuilder;
    public Locale locale;

    public TransactionTrashDao(Context context) {
        super(context);
        queryBuilder = new Gson();
        locale = new Locale("en", "US");
    }

    /**
     * Fills only the fields whose column the cursor has. Each optional column is checked with
     * getColumnIndex, which gives -1 for a missing name, so rows from queries with different
     * column lists can be read. The cursor must already sit on a row, and it is neither moved nor
     * closed here.
     */
    public final TransactionHistoryItem readTransaction(Cursor cursor) {
        TransactionHistoryItem transaction = new TransactionHistoryItem();
        try {

            if (cursor.getColumnIndex("TransactionID") > -1) {
                transaction.setTransactionID(cursor.getString(cursor.getColumnIndex("TransactionID")));
            }

            if (cursor.getColumnIndex("AccountID") > -1) {
                transaction.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));
            }

            if (cursor.getColumnIndex("ToAccountID") > -1) {
                transaction.setToAccountID(cursor.getString(cursor.getColumnIndex("ToAccountID")));
            }

            if (cursor.getColumnIndex("AccountName") > -1) {
                transaction.setAccountName(cursor.getString(cursor.getColumnIndex("AccountName")));
            }

            // Amount has no guard: if the column is missing, its index is -1 and getDouble throws.
            // The catch below then returns the item with only the fields set before this line.
            transaction.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));

            if (cursor.getColumnIndex("MovementAmount") > -1) {
                transaction.setMovementAmount(cursor.getDouble(cursor.getColumnIndex("MovementAmount")));
            }

            if (cursor.getColumnIndex("IncomeExpenseCategoryName") > -1) {
                transaction.setIncomeExpenseCategoryName(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryName")));
            }

            if (cursor.getColumnIndex("IncomeExpenseCategoryID") > -1) {
                transaction.setIncomeExpenseCategoryID(cursor.getString(cursor.getColumnIndex("IncomeExpenseCategoryID")));
            }

            if (cursor.getColumnIndex("IncomeExpenseCategoryType") > -1) {
                transaction.setIncomeExpenseCategoryType(cursor.getInt(cursor.getColumnIndex("IncomeExpenseCategoryType")));
            }

            if (cursor.getColumnIndex("categoryIconName") > -1) {
                transaction.setCategoryIconName(cursor.getString(cursor.getColumnIndex("categoryIconName")));
            }

            if (cursor.getColumnIndex("TransactionType") > -1) {
                transaction.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));
            }

            if (cursor.getColumnIndex("ClosingAmount") > -1) {
                transaction.setClosingAmount(cursor.getDouble(cursor.getColumnIndex("ClosingAmount")));
            }

            if (cursor.getColumnIndex("TransactionDate") > -1) {
                // TransactionDate, CancelledDate and DebitDate are read as strings and turned into
                // Date values by CommonUtils.parseDate.
                transaction.setTransactionDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("TransactionDate"))));
            }


            if (cursor.getColumnIndex("CancelledDate") > -1) {
                transaction.setCancelledDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("CancelledDate"))));
            }

            if (cursor.getColumnIndex("DebitDate") > -1) {
                transaction.setDebitDate(CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("DebitDate"))));
            }

            if (cursor.getColumnIndex("ToAccountName") > -1) {
                transaction.setToAccountName(cursor.getString(cursor.getColumnIndex("ToAccountName")));
            }

            if (cursor.getColumnIndex("DictionaryKey") > -1) {
                transaction.setDictionaryKey(cursor.getInt(cursor.getColumnIndex("DictionaryKey")));
            }

            if (cursor.getColumnIndex("Description") > -1) {
                transaction.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
            }

            if (cursor.getColumnIndex("RelatedPerson") > -1) {
                transaction.setRelatedPerson(cursor.getString(cursor.getColumnIndex("RelatedPerson")));
            }
            if (cursor.getColumnIndex("EventName") > -1) {
                transaction.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));
            }

            if (cursor.getColumnIndex("CurrencyCode") > -1) {
                transaction.setCurrencyCode(cursor.getString(cursor.getColumnIndex("CurrencyCode")));
            }

            // A missing or NULL CurrencyCode falls back to the user's configured currency, so the
            // symbol lookup below has a code to use.
            if (transaction.getCurrencyCode() == null) {
                transaction.setCurrencyCode(UserSettings.getCurrencyCode());
            }

            if (cursor.getColumnIndex("CurrencySymbol") > -1) {
                transaction.setCurrencySymbol(cursor.getString(cursor.getColumnIndex("CurrencySymbol")));
            }

            // CurrencySymbol comes from a LEFT JOIN on ExchangeRate and is NULL when no rate row
            // matches the account currency. In that case the symbol is derived from the currency
            // code.
            if (transaction.getCurrencySymbol() == null) {
                transaction.setCurrencySymbol(CommonUtils.getCurrencySymbolByCode(appContext, transaction.getCurrencyCode()));
            }

            if (cursor.getColumnIndex("ToCurrencyCode") > -1) {
                transaction.setToCurrencyCode(cursor.getString(cursor.getColumnIndex("ToCurrencyCode")));
            }

            if (transaction.getToCurrencyCode() == null) {
                transaction.setToCurrencyCode(transaction.getToCurrencyCode());
            }

            if (cursor.getColumnIndex("ToCurrencySymbol") > -1) {
                transaction.setToCurrencySymbol(cursor.getString(cursor.getColumnIndex("ToCurrencySymbol")));
            }

            if (transaction.getToCurrencySymbol() == null) {
                transaction.setToCurrencySymbol(CommonUtils.getCurrencySymbolByCode(appContext, transaction.getToCurrencyCode()));
            }

            if (cursor.getColumnIndex("TranferFeeAmount") > -1) {
                transaction.setTranferFeeAmount(cursor.getDouble(cursor.getColumnIndex("TranferFeeAmount")));
            }

            if (transaction.getTranferFeeAmount() == 0) {
                transaction.setTranferFeeAmount(transaction.getTranferFeeAmount());
            }

            if (cursor.getColumnIndex("FCAmount") > -1) {
                transaction.setFCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("FCAmount")));
            }

            if (cursor.getColumnIndex("OCAmount") > -1) {
                transaction.setOCAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("OCAmount")));
            }

            if (cursor.getColumnIndex("Payee") > -1) {
                transaction.setPayee(cursor.getString(cursor.getColumnIndex("Payee")));
            }

            if (cursor.getColumnIndex("Giver") > -1) {
                transaction.setGiver(cursor.getString(cursor.getColumnIndex("Giver")));
            }

            if (cursor.getColumnIndex("RelationshipID") > -1) {
                transaction.setRelationshipID(cursor.getString(cursor.getColumnIndex("RelationshipID")));
            }

            if (cursor.getColumnIndex("ImageAttachName") > -1) {
                transaction.setImageAttachName(cursor.getString(cursor.getColumnIndex("ImageAttachName")));
            }

            if (cursor.getColumnIndex("categoryIconName") > -1) {
                transaction.setCategoryIconName(cursor.getString(cursor.getColumnIndex("categoryIconName")));
            }

            if (cursor.getColumnIndex("accountCategoryID") > -1) {
                transaction.setAccountCategoryID(cursor.getInt(cursor.getColumnIndex("accountCategoryID")));
            }

            if (cursor.getColumnIndex("toAccountCategoryID") > -1) {
                transaction.setToAccountCategoryID(cursor.getInt(cursor.getColumnIndex("toAccountCategoryID")));
            }

            if (cursor.getColumnIndex("SortOrder") > -1) {
                transaction.setSortOrder(cursor.getInt(cursor.getColumnIndex("SortOrder")));
            }

            // IsFavorite is an integer flag: any positive value means favorite. 0, negative values
            // and NULL, which the cursor reads as 0, give false.
            if (cursor.getColumnIndex("IsFavorite") > -1) {
                if (cursor.getInt(cursor.getColumnIndex("IsFavorite")) > 0)
                    transaction.setFavorite(true);
                else transaction.setFavorite(false);
            }

            if (cursor.getColumnIndex("Address") > -1) {
                transaction.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
            }

            if (cursor.getColumnIndex("Longitude") > -1) {
                transaction.setLongitude(cursor.getDouble(cursor.getColumnIndex("Longitude")));
            }

            if (cursor.getColumnIndex("Latitude") > -1) {
                transaction.setLatitude(cursor.getDouble(cursor.getColumnIndex("Latitude")));
            }

            if (!cursor.isNull(cursor.getColumnIndex("OpeningAmount"))) {
                if (cursor.getColumnIndex("OpeningAmount") > -1)
                    transaction.setOpeningAmount(cursor.getDouble(cursor.getColumnIndex("OpeningAmount")));
            }
        } catch (Exception e) {
            // A failure part-way is logged and the partly filled item is still returned, so this
            // method never returns null.
            CommonUtils.logException(e, "createTransaction from Cursor");
        }
        return transaction;
    }

    /**
     * Keeps a deleted transaction in the trash, stamped with the time of deletion (CancelledDate),
     * which getTransactionHistory filters on.
     */
    public void saveTransaction(FinanceTransaction model) {
        try {
            openDatabase();
            // Reuses TransactionDao's column mapping, so the trash row gets the same column values
            // built for a live transaction.
            ContentValues values = new TransactionDao(appContext).transactionToContentValues(model);
            // Nothing is inserted when the mapping returned null or the connection did not open.
            if (values != null && sqliteDatabase != null) {
                // The stamp is the current date and time, so a freshly saved row falls inside
                // getTransactionHistory's window until it is about 30 days old.
                values.put("CancelledDate", CommonUtils.formatDateTime(CommonUtils.getCurrentDate()));
                sqliteDatabase.insert("FinanceTransactionTrash", null, values);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransactionTrash saveTransaction");
        } finally {
            // Closes the connection even when the mapping or the insert throws.
            closeDatabase();
        }
    }

    /**
     * Removes the trashed transactions of a deleted account, by AccountID.
     */
    public boolean deleteTrashByAccount(String accountId, SQLiteDatabase sqlDatabase) {
        return deleteTrashWhere("AccountID = ?", accountId, sqlDatabase);
    }

    /**
     * Removes the trashed transfers into a deleted account, by ToAccountID.
     */
    public boolean deleteTrashByToAccount(String accountId, SQLiteDatabase sqlDatabase) {
        return deleteTrashWhere("ToAccountID = ?", accountId, sqlDatabase);
    }

    /**
     * Removes the trashed transactions linked to a deleted account through RelationshipID.
     */
    public boolean deleteTrashRelatedToAccount(String accountId, SQLiteDatabase sqlDatabase) {
        return deleteTrashWhere("RelationshipID = ?", accountId, sqlDatabase);
    }

    /**
     * Shared body of the three account-based deletes; whereClause names the column matched against
     * accountId. A null or empty id, or a closed database, returns false without touching the
     * table. true means the delete ran without throwing, not that any row matched, so an id with
     * no trash rows still returns true. The caller's database is used as given and left open.
     */
    private boolean deleteTrashWhere(String whereClause, String accountId, SQLiteDatabase sqlDatabase) {
        boolean rs = false;
        if (accountId != null && accountId.length() > 0 && sqlDatabase.isOpen()) {
            try {
                sqlDatabase.delete("FinanceTransactionTrash", whereClause, new String[]{accountId});
                rs = true;
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteTransactionTrash deleteTrashByAccount");
            }
        }
        return rs;
    }

    public boolean removeTransaction(String transactionID, SQLiteDatabase sqliteDatabase) {
        return false;
    }

    /**
     * Same contract as deleteTrashWhere, keyed on TransactionID: false for a null or empty id or a
     * closed database, and true once the delete runs without error, whatever the row count.
     */
    public boolean deleteTransactionById(String transactionId, SQLiteDatabase sqlDatabase) {
        boolean rs = false;
        if (transactionId != null && transactionId.length() > 0 && sqlDatabase.isOpen()) {
            try {
                sqlDatabase.delete("FinanceTransactionTrash",
                        "TransactionID = ?",
                        new String[]{transactionId});
                rs = true;
            } catch (Exception e) {
                CommonUtils.logException(e, "SQLiteTransaction deleteTransactionByID");
            }
        }
        return rs;
    }

    public boolean restoreTransaction(String transactionID, SQLiteDatabase sqLiteDatabase) {
        return false;
    }

    public boolean restoreTransactionById(String transactionID, SQLiteDatabase sqLiteDatabase) {
        return false;
    }

    /**
     * Empties the whole trash table regardless of CancelledDate. It uses the inherited
     * sqliteDatabase without calling openDatabase or closeDatabase, so it depends on a connection
     * opened earlier. A null field returns false, and an exception is logged and also gives false.
     */
    public boolean deleteAllTrash() {
        boolean rs = false;
        try {
            if (sqliteDatabase == null) {
                return false;
            }
            String sql = "DELETE FROM FinanceTransactionTrash";
            sqliteDatabase.execSQL(sql);
            rs = true;
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransactionTrash  deleteAllTrash");
        }
        return rs;
    }

    /**
     * Returns the first matching trash row as a TransactionHistoryItem, or null when nothing
     * matches or the query fails. Because of the INNER JOIN on Account, a trash row whose
     * AccountID has no Account row is not found. The LEFT JOINs keep rows with no category, no
     * target account or no exchange rate, leaving those aliased columns NULL.
     */
    public FinanceTransaction getTransactionById(String transactionId) {
        TransactionHistoryItem transaction;
        String sql = "";
        transaction = null;
        try {
            openDatabase();
            sql = "SELECT FTB.*," +
                    "TA.AccountName as  ToAccountName," +
                    "TA.AccountCategoryID as toAccountCategoryID," +
                    "R.CurrencySymbol as CurrencySymbol, " +
                    "TA.CurrencyCode as ToCurrencyCode," +
                    "IEC.DictionaryKey as DictionaryKey," +
                    "A.CurrencyCode as CurrencyCode, " +
                    "IEC.ImageName as categoryIconName, " +
                    "IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, " +
                    "IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, " +
                    "A.AccountName as AccountName," +
                    "A.AccountCategoryID as accountCategoryID " +
                    "FROM FinanceTransactionTrash FTB " +
                    "LEFT JOIN IncomeExpenseCategory as IEC ON FTB.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID " +
                    "INNER JOIN Account A ON FTB.AccountID = A.AccountID " +
                    "LEFT JOIN Account TA ON FTB.ToAccountID=TA.AccountID " +
                    "LEFT JOIN ExchangeRate R on A.CurrencyCode = R.MainCurrency " +
                    "WHERE FTB.TransactionID=? " +
                    "ORDER BY FTB.TransactionDate DESC";
            Cursor cursor = sqliteDatabase.rawQuery(sql, new String[]{String.valueOf(transactionId)});
            // Only the first row is read. If several ExchangeRate rows share the account's
            // currency, the join yields one row per rate and the rest are ignored.
            if (cursor.moveToNext()) {
                transaction = readTransaction(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction getTransactionByID");
        } finally {
            closeDatabase();
        }
        return transaction;
    }

    /**
     * Lists trash rows cancelled in about the last 30 days, newest TransactionDate first, each
     * read through readTransaction. Both bounds are compared as strings against CancelledDate. The
     * lower bound is only a date in yyyy-MM-dd form, so it sorts before every time on that day and
     * includes the whole day 30 days back. The upper bound comes from CommonUtils.getNextDay,
     * carries a time and is exclusive.
     */
    public List<TransactionHistoryItem> getTransactionHistory() {
        List<TransactionHistoryItem> items;
        TransactionHistoryItem financeTransaction;
        items = new ArrayList<>();
        try {
            final Calendar calendarLast30Day = Calendar.getInstance();
            // The lower bound is 30 days before today.
            calendarLast30Day.add(Calendar.DATE, -30);
            // Subqueries A and TA each join Account with Bank and add a BankLogoUrl column. A is
            // joined with INNER JOIN, so trash rows without a matching account are left out, while
            // TA stays optional for rows with no ToAccountID match.
            String sql = String.format("SELECT FTT.*," +
                            "TA.CurrencyCode as ToCurrencyCode, " +
                            "TA.AccountName as  ToAccountName," +
                            "TA.AccountCategoryID as ToAccountCategoryID," +
                            "IEC.DictionaryKey as DictionaryKey,  \n" +
                            "IEC.IncomeExpenseCategoryName as IncomeExpenseCategoryName, " +
                            "IEC.IncomeExpenseCategoryType AS IncomeExpenseCategoryType, " +
                            "A.AccountName as AccountName, \n" +
                            "A.AccountCategoryID as accountCategoryID," +
                            "A.CurrencyCode as CurrencyCode," +
                            "E.CurrencySymbol as CurrencySymbol, " +
                            "IEC.ImageName as categoryIconName\n" +
                            "FROM FinanceTransactionTrash FTT \n" +
                            "LEFT JOIN IncomeExpenseCategory as IEC ON FTT.IncomeExpenseCategoryID = IEC.IncomeExpenseCategoryID INNER JOIN (SELECT *, Bank.Logo as BankLogoUrl FROM Account LEFT JOIN Bank on Account.[BankID] = Bank.[BankID]) as [A] ON [FTT].[AccountID] = [A].[AccountID]\n" +
                            "LEFT JOIN (SELECT *, Bank.Logo as BankLogoUrl FROM Account LEFT JOIN Bank on Account.[BankID] = Bank.[BankID]) as [TA] ON [FTT].[ToAccountID] = [TA].[AccountID]\n" +
                            "LEFT JOIN ExchangeRate E On E.MainCurrency = A.CurrencyCode   \n" +
                            "WHERE  FTT.CancelledDate >='%s' And  FTT.CancelledDate <'%s' \n" +
                            "ORDER BY FTT.TransactionDate DESC ",
                    CommonUtils.convertDateToString("yyyy-MM-dd", calendarLast30Day.getTime(), Locale.getDefault()), CommonUtils.convertDateToString("yyyy-MM-dd HH:mm:ss", CommonUtils.getNextDay(new Date()), Locale.getDefault()));
            // The connection opens only after the SQL is built, and the finally block closes it
            // even if building or running the query fails.
            openDatabase();
            Cursor cursor = sqliteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                financeTransaction = readTransaction(cursor);
                financeTransaction.setViewType(2);
                items.add(financeTransaction);
            }
            cursor.close();
        } catch (Exception e) {
            // On failure the items read before the error are still returned, so the list may be
            // partial.
            CommonUtils.logException(e, "SQLiteTransaction getListTransactionHistory");
        } finally {
            closeDatabase();
        }
        return items;
    }
}
