/*
 * Stores and reads the Bank rows of the local SQLite database and announces a replaced bank list
 * to the rest of the app. replaceBanks swaps out the rows whose WalletType is null or 0 inside one
 * transaction, inserting each new bank through insertBank and bankToValues, then broadcasts the
 * list as JSON. getSavingBanks reads those same rows back, mapping each one through cursorToBank.
 * Both use the inherited sqliteDatabase handle: getSavingBanks opens and closes it, while
 * replaceBanks expects it to be open already.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.bank.Bank;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import com.google.gson.Gson;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

//====================================================================================================================
//==================SQLiteBank dùng để thực hiện các xử lý nghiệp vụ đối tượng Bank=====================
//====================================================================================================================
public class BankDao extends FinanceDatabaseHelper {
    public Locale locale = new Locale("en", "US");
    public Gson gson = new Gson();

    //region <<Constructor>>
    public BankDao(Context context) {
        super(context);
    }
    //endregion

    //region <<CURSOR>>
    //Nội dung hàm: Tạo một đối tượng Bank từ cursor
    public final Bank cursorToBank(Cursor cursor) {
        // Columns missing from the cursor's projection are skipped rather than failing, so a query
        // that selects only some columns still gives a Bank, with its other fields left at their
        // defaults.
        Bank bank = new Bank();
        try {
            if (cursor.getColumnIndex("BankID") > -1) {
                bank.setId(cursor.getString(cursor.getColumnIndex("BankID")));
            }
            if (cursor.getColumnIndex("BankName") > -1) {
                bank.setName(cursor.getString(cursor.getColumnIndex("BankName")));
            }
            if (cursor.getColumnIndex("Logo") > -1) {
                bank.setLogo(cursor.getString(cursor.getColumnIndex("Logo")));
            }
            if (cursor.getColumnIndex("Kind") > -1) {
                bank.setKind(cursor.getInt(cursor.getColumnIndex("Kind")));
            }
            if (cursor.getColumnIndex("ShortName") > -1) {
                bank.setShortName(cursor.getString(cursor.getColumnIndex("ShortName")));
            }
            if (cursor.getColumnIndex("Weight") > -1) {
                bank.setWeight(cursor.getInt(cursor.getColumnIndex("Weight")));
            }
            if (cursor.getColumnIndex("WalletType") > -1) {
                bank.setWalletType(cursor.getInt(cursor.getColumnIndex("WalletType")));
            }
            if (cursor.getColumnIndex("UserType") > -1) {
                bank.setUserType(cursor.getInt(cursor.getColumnIndex("UserType")));
            }
        } catch (Exception ex) {
            // On an exception the partly filled Bank is still returned, not null.
            CommonUtils.logException(ex, "SQLiteBank createTransaction");
        }

        return bank;
    }
    //endregion

    //region <<OTHERS>>

    /**
     * Nội dung hàm: Chuyển đối tượng bank sang content values
     *
     * @param bank
     * @return ContentValues
     */
    public ContentValues bankToValues(Bank bank) {
        ContentValues values = null;
        // A null bank gives null, which insertBank treats as nothing to insert.
        if (bank != null) {
            values = new ContentValues();
            values.put("BankID", bank.getId());
            values.put("BankName", bank.getName());
            values.put("Kind", bank.getKind());
            values.put("Logo", bank.getLogo());
            values.put("ShortName", bank.getShortName());
            // WalletType and UserType are not written here, so an inserted row's values for those
            // columns do not come from the Bank.
            values.put("Weight", bank.getWeight());

        }

        return values;
    }
    //endregion

    //region <<COMMANDDATABASE>>
    //Nội dung hàm: replace danh sach bank
    //Param: [listBank]
    public boolean replaceBanks(List<Bank> listBank) {
        boolean isTransactionSuccessful = false;
        try {
            // This method does not open the database itself and relies on sqliteDatabase having
            // been opened beforehand.
            if (sqliteDatabase != null) {
                sqliteDatabase.beginTransaction();
                // Only rows whose WalletType is null or 0 are cleared, so banks with any other
                // WalletType survive the replace; the inserts below run in the same transaction.
                sqliteDatabase.execSQL("DELETE FROM Bank WHERE (WalletType IS NULL OR WalletType = 0) ");
                for (Bank mb : listBank) {
                    // Each bank's result overwrites the flag and is then replaced by true below,
                    // so a failed insert does not change the returned value.
                    isTransactionSuccessful = insertBank(mb, sqliteDatabase);
                }
                sqliteDatabase.setTransactionSuccessful();
                isTransactionSuccessful = true;

                // The cast requires the caller to pass an ArrayList; an empty list still
                // broadcasts an empty JSON array.
                broadcastBankList((ArrayList<Bank>) listBank);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "createBankData");
        } finally {
            // endTransaction commits if setTransactionSuccessful was reached and rolls back
            // otherwise, so an exception during the delete or the inserts leaves the table
            // unchanged.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
            }
        }

        return isTransactionSuccessful;
    }

    //Broadcast danh sách bank dưới dạng JSON
    public void broadcastBankList(ArrayList<Bank> listBank) {
        try {
            Intent intent = new Intent("LocalBroadcast_LoadBankFromServer");
            Bundle dataBundle = new Bundle();
            // The whole list is serialized, so receivers of this action read it back from
            // KEY_BANK_LIST as one JSON string.
            dataBundle.putString("KEY_BANK_LIST", new Gson().toJson(listBank));
            intent.putExtras(dataBundle);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).sendBroadcast(intent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SQLiteTransaction raiseLocalBroadcast_TransactionDataChanged");
        }
    }

    //Param: [bank, sqliteDataBase]
    public boolean insertBank(Bank bank, SQLiteDatabase sqliteDataBase) {
        boolean isSuccess = false;
        // A null bank or a closed database returns false without trying an insert.
        if (bank != null && sqliteDataBase.isOpen()) {
            try {
                ContentValues values = bankToValues(bank);
                if (values != null) {
                    sqliteDataBase.insert("Bank", null, values);
                    // True means the insert ran without throwing; the row id that insert returns,
                    // which is -1 on failure, is not checked.
                    isSuccess = true;
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "insertIncomeExpenseCategory");
            }
        }

        return isSuccess;
    }
    //endregion

    //region <<QUERY>>
    //Nội dung hàm: Lấy danh sách bank cho giao dịch tiết kiệm
    //Return: List<Bank>
    public List<Bank> getSavingBanks() {
        List<Bank> list = new ArrayList<>();
        try {
            // Unlike replaceBanks, this method opens the database itself and closes it in finally.
            this.openDatabase();
            if (sqliteDatabase != null) {
                if (sqliteDatabase.isOpen()) {
                    // Selects the same null-or-0 WalletType rows that replaceBanks clears; IFNULL
                    // already maps null to 0, so the OR adds no rows.
                    String strSQL = "SELECT * FROM Bank " +
                            "WHERE IFNULL(WalletType, 0) = 0 OR WalletType = 0";
                    Cursor cursor = sqliteDatabase.rawQuery(strSQL, null);
                    while (cursor.moveToNext()) {
                        list.add(cursorToBank(cursor));
                    }
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            // Errors are logged, and the rows read so far are returned, or an empty list.
            CommonUtils.logException(ex, "SQLiteBank getListSavingBank");
        } finally {
            this.closeDatabase();
        }
        return list;
    }
}
//endregion
