/*
 * Keeps e-wallet providers in the Bank table of the app's SQLite database and reads them back.
 * replaceProviderData deletes the existing e-wallet rows and inserts a new list inside one
 * transaction, building each row with toContentValues, then broadcasts the list as JSON inside the
 * app. getProviders opens the database, maps each row with WalletType 1 through cursorToProvider,
 * and closes the database again. Both methods use the inherited sqliteDatabase field, but only
 * getProviders opens and closes it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.supplier.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import com.google.gson.Gson;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ProviderDao extends FinanceDatabaseHelper {
    public Locale locale = new Locale("en", "US");
    public Gson gson = new Gson();

    public ProviderDao(Context context) {
        super(context);
    }

    /**
     * Get list provider Ewallet
     */
    public List<Provider> getProviders() {
        Cursor cursor;
        List<Provider> lstProvider = new ArrayList<>();
        try {
            //open
            openDatabase();
            //get db
            if (sqliteDatabase != null) {
                // With a null database the list stays empty; with a closed database an empty list
                // is returned.
                if (sqliteDatabase.isOpen()) {
                    cursor = sqliteDatabase.rawQuery("SELECT * FROM Bank WHERE WalletType = 1", null);
                    while (cursor.moveToNext()) {
                        Provider provider = cursorToProvider(cursor);
                        lstProvider.add(provider);
                    }
                    //close cursor
                    cursor.close();
                }
                // The finally block still runs closeDatabase before this list reaches the caller.
                return lstProvider;
            }
        } catch (Exception e) {
            // After a failure, whatever rows were mapped before it are still returned.
            CommonUtils.logException(e, "SQLiteProvider getListProvider");
        } finally {
            //close database
            closeDatabase();
        }
        return lstProvider;
    }

    /**
     * Create data for Provider
     *
     * @param listProvider
     */
    public boolean replaceProviderData(List<Provider> listProvider) {
        boolean blnInsert = false;
        try {
            // This method neither opens nor closes the database, so it only acts when
            // sqliteDatabase is already set; otherwise it returns false.
            if (sqliteDatabase != null) {
                // get where clause
                String whereClause = "WHERE WalletType = " + CommonEnum.WalletType.E_WALLET.getValue();
                sqliteDatabase.beginTransaction();
                // The delete and the inserts share one transaction. If anything throws before it
                // is marked successful, endTransaction rolls back, which restores the old rows.
                sqliteDatabase.execSQL("DELETE FROM Bank " + whereClause);

                for (Provider provider : listProvider) {
                    // Each result overwrites the last one, and the flag becomes true after the
                    // loop anyway, so the return value says the transaction was reached, not that
                    // every row went in.
                    blnInsert = insertProvider(provider, sqliteDatabase);
                }
                sqliteDatabase.setTransactionSuccessful();
                blnInsert = true;
                // An empty list is broadcast too. The cast needs an ArrayList; any other List
                // throws here after the transaction is marked successful, so the rows still commit
                // and true is returned, but no broadcast is sent.
                broadcastProvidersLoaded((ArrayList<Provider>) listProvider);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "createProviderData");
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran and otherwise rolls
            // back; the inTransaction check skips it when beginTransaction was never reached.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction())
                sqliteDatabase.endTransaction();
        }
        return blnInsert;
    }

    /**
     * Insert a provider into the Bank table
     *
     * @param incomeExpenseCategory the provider to insert
     */
    public boolean insertProvider(Provider incomeExpenseCategory, SQLiteDatabase sqLiteDatabase) {
        boolean blnSuccess = false;
        // A null provider or a closed database inserts nothing and returns false.
        if (incomeExpenseCategory != null && sqLiteDatabase.isOpen()) {
            try {
                ContentValues ContentValue = toContentValues(incomeExpenseCategory);
                if (ContentValue != null) {
                    // The row id or -1 that insert returns is not checked, so true only means no
                    // exception was thrown.
                    sqLiteDatabase.insert("Bank", null, ContentValue);
                    blnSuccess = true;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "insertIncomeExpenseCategory");
            }
        }
        return blnSuccess;
    }

    /**
     * convert object data to contentValues
     *
     * @param provider
     */
    public ContentValues toContentValues(Provider provider) {
        ContentValues contentValues = null;
        if (provider != null) {
            contentValues = new ContentValues();
            // set value to contentValue
            contentValues.put("BankID", provider.getId());
            contentValues.put("ShortName", provider.getProviderName());
            contentValues.put("Logo", provider.getImage());
            contentValues.put("UserType", provider.getUserType());
            // Every row is tagged as an e-wallet, so the delete in replaceProviderData removes it
            // on the next replace.
            contentValues.put("WalletType", CommonEnum.WalletType.E_WALLET.getValue());
        }
        return contentValues;
    }

    /**
     * cursor to provider
     */
    public final Provider cursorToProvider(Cursor cursor) {
        Provider provider = new Provider();
        try {
            // Each column is read only if the cursor has it. BankID is read as text and parsed, so
            // an unparsable id stops the remaining fields from being set.
            if (cursor.getColumnIndex("BankID") > -1)
                provider.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BankID"))));

            if (cursor.getColumnIndex("Logo") > -1)
                provider.setImage(cursor.getString(cursor.getColumnIndex("Logo")));

            if (cursor.getColumnIndex("UserType") > -1)
                provider.setUserType(cursor.getInt(cursor.getColumnIndex("UserType")));

            if (cursor.getColumnIndex("ShortName") > -1)
                provider.setProviderName(cursor.getString(cursor.getColumnIndex("ShortName")));
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteProvider createTransaction");
        }
        return provider;
    }

    /**
     * raise local broadcast to get a notification of provider data
     *
     * @param listProvider the loaded providers
     */
    public void broadcastProvidersLoaded(ArrayList<Provider> listProvider) {
        try {
            Intent intent = new Intent("LocalBroadcast_LoadProviderFromServer");
            Bundle bundle = new Bundle();
            // Receivers read the list back from this key as a JSON string.
            bundle.putString("KEY_PROVIDER_LIST", new Gson().toJson(listProvider));
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).sendBroadcast(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteTransaction raiseLocalBroadcast_TransactionDataChanged");
        }
    }

}
