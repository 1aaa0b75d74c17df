/*
 * Reads and writes the ExchangeRate SQLite table, in which each row gives an FCAmount for a
 * MainCurrency relative to its ForeignCurrency. Most methods call openDatabase on the inherited
 * sqliteDatabase, run their SQL, map rows through cursorToExchangeRate, and call closeDatabase in
 * a finally block. The writes upsert rows, replace the whole table inside a transaction, update
 * only FCAmount inside a transaction, or rebase every row onto a new base currency. The reads
 * compute the ratio between two currencies, look up single rows, and build lists ordered with a
 * chosen currency first. Failures are logged and returned as false, 1, an empty value or null
 * rather than thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ExchangeRate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SQLiteExchangeRateDao extends FinanceDatabaseHelper {

    /**
     * These constants are used both for ContentValues keys and for getColumnIndex lookups, but
     * several queries below spell the column names out literally, so those queries must change
     * along with any constant.
     */
    public static String exchangeRateIdColumn = "ExchangeRateID";
    public static String mainCurrencyColumn = "MainCurrency";

    /**
     * Mã nguyên tệ
     */
    public static String foreignCurrencyColumn = "ForeignCurrency";
    public static String currencyNameColumn = "CurrencyName";
    public static String ocAmountColumn = "OCAmount";
    public static String fcAmountColumn = "FCAmount";
    public static String cultureNameColumn = "CultureName";
    public static String currencySymbolColumn = "CurrencySymbol";

    /**
     * Convert một curser thanh tỉ giá hối đoái
     */
    public final ExchangeRate cursorToExchangeRate(Cursor pCursor) {
        // Columns are found by name, so cursors from SELECT * with extra computed columns such as
        // sortOrder still map correctly. All eight columns must be present in the cursor, because
        // a missing name makes getColumnIndex return -1 and the read fails.
        ExchangeRate exchangeRate = new ExchangeRate();
        exchangeRate.setExchangeRateID(
                pCursor.getString(pCursor.getColumnIndex(exchangeRateIdColumn))
        );
        exchangeRate.setMainCurrency(
                pCursor.getString(pCursor.getColumnIndex(mainCurrencyColumn))
        );
        exchangeRate.setCurrencyName(
                pCursor.getString(pCursor.getColumnIndex(currencyNameColumn))
        );

        exchangeRate.setForeignCurrency(
                pCursor.getString(pCursor.getColumnIndex(foreignCurrencyColumn))
        );

        exchangeRate.setFCAmount(
                pCursor.getDouble(pCursor.getColumnIndex(fcAmountColumn))
        );

        exchangeRate.setOCAmount(
                pCursor.getDouble(pCursor.getColumnIndex(ocAmountColumn))
        );

        exchangeRate.setCultureName(
                pCursor.getString(pCursor.getColumnIndex(cultureNameColumn))
        );

        exchangeRate.setCurrencySymbol(
                pCursor.getString(pCursor.getColumnIndex(currencySymbolColumn))
        );

        return exchangeRate;
    }

    public SQLiteExchangeRateDao(Context context) {
        super(context);
    }

    /**
     * Cập nhật lại bảng tỉ giá
     */
    public Boolean insertOrUpdateExchangeRates(List<ExchangeRate> lstExchangeRate) {
        // Set to false when an exception is thrown part way, but rows written before the failure
        // are kept since there is no transaction.
        Boolean status = true;
        try {
            openDatabase();
            ContentValues initialValues;
            for (ExchangeRate financeCurrency : lstExchangeRate) {
                initialValues = new ContentValues();

                initialValues.put(exchangeRateIdColumn, financeCurrency.getExchangeRateID());
                initialValues.put(mainCurrencyColumn, financeCurrency.getMainCurrency());
                initialValues.put(foreignCurrencyColumn, financeCurrency.getForeignCurrency());
                initialValues.put(currencyNameColumn, financeCurrency.getCurrencyName());
                initialValues.put(ocAmountColumn, financeCurrency.getOCAmount());
                initialValues.put(fcAmountColumn, financeCurrency.getFCAmount());
                initialValues.put(cultureNameColumn, financeCurrency.getCultureName());
                initialValues.put(currencySymbolColumn, financeCurrency.getCurrencySymbol());
                NoOpLogger.log("TestLog", "insert tỉ giá vào db: " +  sqliteDatabase.getPath());
                // update returns the number of rows matched by MainCurrency, and zero means no row
                // exists yet, so the row is inserted. For example, an existing USD row is
                // overwritten, while a new JPY row is inserted. Every row that shares the same
                // MainCurrency is updated.
                if (sqliteDatabase.update("ExchangeRate",
                        initialValues,
                        mainCurrencyColumn + "= ?"
                        , new String[]{String.valueOf(financeCurrency.getMainCurrency())}) == 0) {
                    long result = sqliteDatabase.insert("ExchangeRate", null, initialValues);
                    // insert returns -1 on failure; status becomes false, but the loop continues
                    // with the remaining rates.
                    if (result < 1) {
                        status = false;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange insert_Update_Exchange");
            status = false;
        } finally {
            closeDatabase();
        }
        return status;
    }

    /**
     * Xoá toàn bộ dữ liệu cũ và insert lại tỉ giá
     */
    public Boolean replaceExchangeRates(List<ExchangeRate> lstExchangeRate) {
        Boolean status = true;
        try {

            openDatabase();
            if (sqliteDatabase == null)
                return false;
            // The delete and all the inserts share one transaction, so an exception rolls the
            // delete back and the old rows survive. An insert that merely returns -1 only sets
            // status to false, and the transaction is still committed.
            sqliteDatabase.beginTransaction();

            sqliteDatabase.execSQL("DELETE FROM ExchangeRate");
            ContentValues initialValues;

            for (ExchangeRate financeCurrency : lstExchangeRate) {
                initialValues = new ContentValues();

                initialValues.put(exchangeRateIdColumn, financeCurrency.getExchangeRateID());
                initialValues.put(mainCurrencyColumn, financeCurrency.getMainCurrency());
                initialValues.put(foreignCurrencyColumn, financeCurrency.getForeignCurrency());
                initialValues.put(currencyNameColumn, financeCurrency.getCurrencyName());
                initialValues.put(ocAmountColumn, financeCurrency.getOCAmount());
                initialValues.put(fcAmountColumn, financeCurrency.getFCAmount());
                initialValues.put(cultureNameColumn, financeCurrency.getCultureName());
                initialValues.put(currencySymbolColumn, financeCurrency.getCurrencySymbol());

                long result = sqliteDatabase.insert("ExchangeRate", null, initialValues);
                if (result < 1) {
                    status = false;
                }
            }
            sqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange replace_Exchange");
            status = false;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise every
            // change made since beginTransaction is rolled back.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return status;
    }

    /**
     * Trả về result khi cập nhật tỉ giá theo một mã gốc
     *
     * @param mainCurrency      đơn vị tiền tệ gốc
     * @param newMainCurrencyCd đơn vị tiền tệ mới
     * @return true nếu như câp nhật thành công, ngược lại là false
     */
    public Boolean resetExchangeRateByMainCurrency(String mainCurrency, String newMainCurrencyCd) {
        Boolean status = true;
        try {
            openDatabase();
            // Looks up the new base currency's row expressed in the old base currency. Its
            // FCAmount is the divisor used to rebase every row.
            String checkMainCurrency = "Select FCAmount  From ExchangeRate Where MainCurrency= ? and ForeignCurrency = ? Limit 1";
            if (sqliteDatabase == null)
                return false;

            // The argument order matters: MainCurrency is matched against the new code and
            // ForeignCurrency against the old one.
            Cursor mCursor = sqliteDatabase.rawQuery(checkMainCurrency,
                    new String[]{String.valueOf(newMainCurrencyCd), String.valueOf(mainCurrency)});
            double fcamount = 0;
            while (mCursor.moveToNext()) {
                fcamount = mCursor.getDouble(mCursor.getColumnIndex(fcAmountColumn));
            }
            mCursor.close();
            String query;
            // With no matching row, or a zero amount, every row gets FCAmount 1. Otherwise each
            // row is divided by that amount. For example, if the old base is VND and the new USD
            // row holds 23000, a EUR row holding 25000 becomes round(25000/23000, 6) = 1.086957,
            // and USD becomes 1. Locale.ENGLISH keeps a dot as the decimal separator in the SQL,
            // and the divisor is cut to six decimals by %.6f.
            if (fcamount == 0)
                query = "Update ExchangeRate set ForeignCurrency = ?, FCAmount =1 ";
            else
                query = String.format(Locale.ENGLISH, "Update ExchangeRate set ForeignCurrency = ?, FCAmount = round(FCAmount/%.6f , 6) ", fcamount);

            // There is no WHERE clause, so ForeignCurrency is relabelled to the new code on every
            // row of the table.
            sqliteDatabase.execSQL(query, new Object[]{String.valueOf(newMainCurrencyCd)});

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange resetExchangeRateByMainCurrency");
            status = false;
        } finally {
            closeDatabase();
        }
        return status;
    }

    /**
     * Câp nhật tỉ giá
     */
    public Boolean updateExchangeRates(List<ExchangeRate> pList) {
        Boolean status = true;
        try {

            openDatabase();
            if (sqliteDatabase == null)
                return false;

            sqliteDatabase.beginTransaction();
            ContentValues initialValues;
            for (ExchangeRate financeCurrency : pList) {
                initialValues = new ContentValues();

                // Only FCAmount is written, and rows are matched by ExchangeRateID, not by
                // MainCurrency.
                initialValues.put(fcAmountColumn, financeCurrency.getFCAmount());
                String condition = exchangeRateIdColumn + " = ?";
                long result = sqliteDatabase.update("ExchangeRate", initialValues, condition,
                        new String[]{String.valueOf(financeCurrency.getExchangeRateID())});
                // The first rate whose ID matches no row stops the loop. setTransactionSuccessful
                // is then skipped, so all earlier updates roll back. An empty list commits nothing
                // and returns true.
                if (result < 1) {
                    status = false;
                    break;
                }
            }
            // An exception sets status to false and the transaction rolls back.
            if (status) {// Tất cả đều thực hiện thành công
                sqliteDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange updateExchange");
            status = false;
        } finally {
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
                closeDatabase();
            }
        }
        return status;
    }

    /**
     * Trả về tỉ giá giữa 2 loại tiền tệ
     */
    public double getExchangeRateFromTwoCurrency(String pCurrencyCode1, String pCurrencyCode2) {
        double exchangeRate;
        // Both amounts default to 1, so a currency with no row behaves as if its FCAmount were 1.
        double exchangeAmount1 = 1;
        double exchangeAmount2 = 1;
        try {
            if (CommonUtils.isNullOrEmpty(pCurrencyCode1) || CommonUtils.isNullOrEmpty(pCurrencyCode2))
                return 1;
            openDatabase();
            // LIMIT 2 works only if each MainCurrency has one row; when both codes are the same,
            // both amounts are set from that row.
            String query = "SELECT * FROM ExchangeRate Where MainCurrency = ? OR MainCurrency = ? limit 2";
            if (sqliteDatabase == null) {
                return 1;
            }
            Cursor mCursor = sqliteDatabase.rawQuery(query, new String[]{pCurrencyCode1, pCurrencyCode2});
            while (mCursor.moveToNext()) {
                String mainCurrency = mCursor.getString(mCursor.getColumnIndex(mainCurrencyColumn));
                // The match is case-insensitive. When both codes are equal, a single row fills
                // both amounts and the ratio is 1.
                if (pCurrencyCode1.equalsIgnoreCase(mainCurrency)) {
                    exchangeAmount1 = mCursor.getDouble(mCursor.getColumnIndex(fcAmountColumn));
                }
                if (pCurrencyCode2.equalsIgnoreCase(mainCurrency)) {
                    exchangeAmount2 = mCursor.getDouble(mCursor.getColumnIndex(fcAmountColumn));
                }
            }
            // The result is amount1 / amount2 and is not rounded. For example, EUR at 25000
            // against USD at 23000 gives about 1.0869565. A zero or negative amount2 falls back to
            // 1.
            if (exchangeAmount2 > 0)
                exchangeRate = exchangeAmount1 / exchangeAmount2;
            else
                exchangeRate = 1;
            mCursor.close();

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange getExchangeRateFromTwoCurrency");
            return 1;
        } finally {
            closeDatabase();
        }
        return exchangeRate;
    }

    /**
     * Trả về tỉ giá của một đơn vị tiền tệ cơ sở
     */
    public ExchangeRate getExchangeRateByCode(String mainCurrency) {
        ExchangeRate exchangeRate = null;
        try {
            openDatabase();
            String query = "SELECT * FROM ExchangeRate where  MainCurrency = ? Limit 1";
            if (sqliteDatabase == null) {
                return null;
            }
            Cursor mCursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(mainCurrency)});
            // Only the first matching row is mapped; the method returns null when there is no
            // match, no database, or an exception.
            if (mCursor.moveToNext()) {
                exchangeRate = cursorToExchangeRate(mCursor);
            }
            mCursor.close();

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange getExchangeRateByCode");
        } finally {
            closeDatabase();
        }
        return exchangeRate;
    }

    /**
     * Trả về các mã tiền tệ của tài khoản, nối bằng dấu phẩy
     */
    public final String getCurrencyFromAccount() {
        String currencyCode = "";
        try {
            // This method neither opens nor closes the database, so it relies on its caller having
            // opened it, as getListExchangeRate does.
            if (sqliteDatabase == null) {
                return "";
            }
            String query = "SELECT  Group_Concat( distinct CurrencyCode) FROM Account";
            Cursor mCursor = sqliteDatabase.rawQuery(query, null);
            if (mCursor.moveToNext()) {
                // Group_Concat over an Account table with no rows yields NULL, so this can return
                // null. getListExchangeRate turns that null into an empty string.
                currencyCode = mCursor.getString(0);
            }
            mCursor.close();

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange getCurrencyFromAccount");
        }
        return currencyCode;
    }

    /**
     * Trả về tỉ giá quy đổi theo code truyền vào
     */
    public double getExchangeByCurrencyCode(String pCurrencyCode) {
        double result = 1;
        Cursor mCursor = null;
        try {
            if (CommonUtils.isNullOrEmpty(pCurrencyCode))
                return result;
            openDatabase();
            // IFNULL maps a NULL FCAmount to 1, and the preset result of 1 covers the case where
            // no row matches.
            String query = "Select IFNULL( FCAmount,1) as FCAmount from  ExchangeRate where MainCurrency = ?";
            if (sqliteDatabase == null) {
                return 1;
            }
            mCursor = sqliteDatabase.rawQuery(query, new String[]{pCurrencyCode});
            if (mCursor.moveToNext()) {
                result = mCursor.getDouble(0);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange getExchangeByCurrencyCode");
        } finally {
            // The cursor is closed in finally, so it is released even when reading it throws.
            if (mCursor != null) {
                mCursor.close();
            }
            closeDatabase();
        }
        return result;
    }

    /**
     * Trả về tỉ giá quy đổi theo code truyền vào, đọc từ database được truyền vào
     */
    public double getFcAmountByCode(String pCurrencyCode, SQLiteDatabase pSqLiteDatabase) {
        double result = 1;
        try {
            // Works on the database passed in and never opens or closes it; if that database is
            // closed, the method returns 1 without querying.
            if (CommonUtils.isNullOrEmpty(pCurrencyCode) || !pSqLiteDatabase.isOpen()){
                return result;
            }
            String query = "Select IFNULL( FCAmount,1) as FCAmount from  ExchangeRate where MainCurrency = ?";

            Cursor mCursor = pSqLiteDatabase.rawQuery(query, new String[]{pCurrencyCode});
            if (mCursor.moveToNext()) {
                result = mCursor.getDouble(0);
            }
            mCursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange excuteGetExchangeByCurrencyCode");
        }
        return result;
    }

    /**
     * Trả về danh sách tỉ giá quy đổi
     */
    public ArrayList<ExchangeRate> getListStandardExchangeRates() {
        ArrayList<ExchangeRate> exchangeRates = new ArrayList<>();
        try {
            openDatabase();
            String userCurrency = UserSettings.getCurrencyCode();
            String[] currencyCodes = AppConstants.currencyCodesUsdFirst;
            // Loại tiền của người dùng lên đầu, các loại khác theo thứ tự trong danh sách
            StringBuilder orderCaseBuilder = new StringBuilder();
            // Builds the CASE branches. Each code gets its 1-based position in
            // currencyCodesUsdFirst, the user's currency gets -1, and any other code gets 1000,
            // with ties broken by Currencyname. For example, with codes [USD, EUR, VND] and user
            // VND, the order is VND, USD, EUR, then the rest alphabetically. Codes are formatted
            // straight into the SQL text.
            for (int index = 0; index < currencyCodes.length; index++) {
                String currencyCode = currencyCodes[index];
                if (!currencyCode.equalsIgnoreCase(userCurrency)) {
                    orderCaseBuilder.append(String.format(" when MainCurrency = '%s' Then %d ", currencyCode, index + 1));
                }
            }
            orderCaseBuilder.append(String.format(" when MainCurrency = '%s' Then %d ", userCurrency, -1));
            String orderCase = orderCaseBuilder.toString();
            String query = "SELECT *  FROM ExchangeRate " +
                    " order by  Currencyname ASC";
            if (!CommonUtils.isNullOrEmpty(orderCase)) {
                query = "SELECT *, " + "  " + new StringBuilder(String.format("Case %s Else 1000 end as sortOrder ", orderCase))
                        + " FROM ExchangeRate "
                        + " order by sortOrder, Currencyname ASC";
            }
            if (sqliteDatabase == null)
                return exchangeRates;
            Cursor mCursor = sqliteDatabase.rawQuery(query, null);
            while (mCursor.moveToNext()) {
                ExchangeRate exchangeRate = cursorToExchangeRate(mCursor);
                exchangeRates.add(exchangeRate);
            }
            mCursor.close();

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange getListStandardExchangeRate");
        } finally {
            closeDatabase();
        }
        return exchangeRates;
    }

    /**
     * Trả về danh sách tỉ giá quy đổi
     */
    public ArrayList<ExchangeRate> getListExchangeRate() {
        ArrayList<ExchangeRate> exchangeRates = new ArrayList<>();
        try {
            openDatabase();
            // getCurrencyFromAccount needs the database that was just opened. Its comma-joined
            // codes become space separated, for example "USD,VND" becomes "USD VND", and a row is
            // kept when that string LIKE '%'||MainCurrency||'%'. An empty string matches nothing,
            // so when no account has a currency the list is empty.
            String currencyCode = getCurrencyFromAccount();
            if (currencyCode == null)
                currencyCode = "";
            currencyCode = currencyCode.replace(",", " ");
            String query = String.format("SELECT * FROM ExchangeRate where '%s' like '%s' || MainCurrency || '%s' ", currencyCode, "%", "%");
            if (sqliteDatabase == null)
                return exchangeRates;
            Cursor mCursor = sqliteDatabase.rawQuery(query, null);
            while (mCursor.moveToNext()) {
                ExchangeRate exchangeRate = cursorToExchangeRate(mCursor);
                // The user's own currency is dropped from the result, even when an account uses
                // it.
                if (!exchangeRate.getMainCurrency().equalsIgnoreCase(UserSettings.getCurrencyCode()))
                    exchangeRates.add(exchangeRate);
            }
            mCursor.close();

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange getListExchangeRate");
        } finally {
            closeDatabase();
        }
        return exchangeRates;
    }

    /**
     * @param foreignCurrencyCd mã không ngoại tệ yêu cầu sắp xếp
     * @return Danh sách tỷ giá đã được sắp xếp
     * <p>
     * Nếu mã ngoại tệ truyền vào khớp với ngoại tệ sau khi lấy tỷ giá
     * thì sẽ đưa loại tiền tệ đó về trước, các đơn vị khác sẽ được đưa về sau theo ưu tiên chung
     */
    public ArrayList<ExchangeRate> getSortedExchangeRates(String foreignCurrencyCd) {
        ArrayList<ExchangeRate> currencyRates = new ArrayList<>();
        double parityRate = 1;
        try {
            openDatabase();
            String userCurrency = UserSettings.getCurrencyCode();

            String[] currencyCodes = AppConstants.currencyCodesUsdFirst;
            // Loại tiền yêu cầu lên đầu, các loại khác theo thứ tự trong danh sách
            StringBuilder orderCaseBuilder = new StringBuilder();
            for (int index = 0; index < currencyCodes.length; index++) {
                String currencyCode = currencyCodes[index];
                // Uses the same CASE ordering as getListStandardExchangeRates, but the requested
                // code, not the user's currency, gets -1 and sorts first.
                if (!currencyCode.equalsIgnoreCase(foreignCurrencyCd)) {
                    orderCaseBuilder.append(String.format(" when MainCurrency = '%s' Then %d ", currencyCode, index + 1));
                }
            }
            orderCaseBuilder.append(String.format(" when MainCurrency = '%s' Then %d ", foreignCurrencyCd, -1));
            String orderCase = orderCaseBuilder.toString();

            String query = "SELECT *  FROM ExchangeRate " +
                    " order by  Currencyname ASC";
            if (!CommonUtils.isNullOrEmpty(orderCase)) {
                query = "SELECT *, " + "  " + new StringBuilder(String.format("Case %s Else 1000 end as sortOrder ", orderCase))
                        + " FROM ExchangeRate "
                        + " order by sortOrder, Currencyname ASC";
            }

            // Mục đích chuyển đổi tỷ giá theo loại tỷ giá được chọn
            boolean needConvert = !userCurrency.equalsIgnoreCase(foreignCurrencyCd);
            if (sqliteDatabase == null)
                return new ArrayList<>();
            Cursor mCursor = sqliteDatabase.rawQuery(query, null);
            while (mCursor.moveToNext()) {
                ExchangeRate currencyRate = cursorToExchangeRate(mCursor);
                // parityRate is taken from the requested currency's row only when that currency
                // differs from the user's. Otherwise it stays 1, and the amounts keep their stored
                // values.
                if (needConvert && currencyRate.getMainCurrency().equalsIgnoreCase(foreignCurrencyCd))
                    parityRate = currencyRate.getFCAmount();
                currencyRates.add(currencyRate);
            }
            mCursor.close();


            // Chuyển lại về cái tỷ giá theo tỷ lệ của foreignCurrencyCd
            for (ExchangeRate currencyRate : currencyRates) {
                // Every row is relabelled to the requested code and divided by parityRate, rounded
                // to six places. For example, with user VND and requested USD stored at 23000, EUR
                // at 25000 becomes 1.086957 and USD becomes 1. If the requested code has no row,
                // the amounts are unchanged.
                currencyRate.setForeignCurrency(foreignCurrencyCd);
                double newRate = currencyRate.getFCAmount() / parityRate;
                newRate = CommonUtils.roundDouble(newRate, 6);
                currencyRate.setFCAmount(newRate);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange getListStandardExchangeRate");
        } finally {
            closeDatabase();
        }
        return currencyRates;
    }

    /**
     * Trả về mã tiền tệ theo cultureName truyền vào
     *
     * @param pCurrencyCode cultureName
     */
    public String getCodeByCultureName(String pCurrencyCode) {
        String currencyCode = "";
        try {
            openDatabase();
            String query = "select MainCurrency from ExchangeRate where CultureName = ?";
            if (sqliteDatabase == null)
                return currencyCode;
            Cursor mCursor = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(pCurrencyCode)});
            // Only the first row with that culture name is used; an empty string is returned when
            // nothing matches.
            if (mCursor.moveToNext()) {
                currencyCode = mCursor.getString(0);
            }
            mCursor.close();

        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange getCodeByCultureName");
        } finally {
            closeDatabase();
        }
        return currencyCode;
    }

    /**
     * Trả về map chứa các mã loại tiền và ký hiệu tiền tệ
     */
    public HashMap<String, String> getAllCurrencyCodeAndSymbol() {
        HashMap<String, String> result = new HashMap<>();
        try {
            openDatabase();
            // Grouping yields one row per MainCurrency and ForeignCurrency pair. The map keeps the
            // symbol from the first pair read for each MainCurrency and ignores later pairs.
            String query = "select distinct * from ExchangeRate group by MainCurrency, ForeignCurrency";
            if (sqliteDatabase == null)
                return result;
            Cursor cursor = sqliteDatabase.rawQuery(query, null);
            while (cursor.moveToNext()) {
                String mainCurrency = cursor.getString(cursor.getColumnIndex(mainCurrencyColumn));
                String currencySymbol = cursor.getString(cursor.getColumnIndex(currencySymbolColumn));
                if (!result.containsKey(mainCurrency)) {
                    result.put(mainCurrency, currencySymbol);
                }
            }
            cursor.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "SQLiteExchange getAllCurrencyCodeAndSymbol");
        } finally {
            closeDatabase();
        }
        return result;
    }
}
