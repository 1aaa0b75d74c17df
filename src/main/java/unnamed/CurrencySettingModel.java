/*
 * Wraps SQLiteExchangeRateDao to read and reset the device's exchange rates. The synchronous
 * methods use the inherited context field. The two loadExchangeRates overloads read on a new
 * thread and post the list back through the main looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ExchangeRate;

import java.util.List;

/**
 * The exchange rates kept on the device: read, looked up by currency, and reset when the main
 * currency changes.
 */
public class CurrencySettingModel extends BaseModel {
    /**
     * Called on the main thread with the list that was read; it is not called if the read throws.
     */
    public interface ExchangeRatesCallback {
        void onLoaded(List<ExchangeRate> exchangeRates);
    }

    public boolean updateBaseCurrency(String oldCurrency, String newCurrency) {
        // Returns the DAO's success flag; the previous code is needed so the rates can be reset
        // from it to newCurrency.
        return new SQLiteExchangeRateDao(context).resetExchangeRateByMainCurrency(oldCurrency, newCurrency);
    }

    public List<ExchangeRate> getExchangeRates() {
        // Returns only the standard rates, unlike loadExchangeRates, which returns the whole list.
        return new SQLiteExchangeRateDao(context).getListStandardExchangeRates();
    }

    public ExchangeRate getExchangeRateByName(String currencyName) {
        // The name argument goes to a lookup by code, so callers must pass a currency code.
        return new SQLiteExchangeRateDao(context).getExchangeRateByCode(currencyName);
    }

    /** all rates, answered on the main thread */
    public void loadExchangeRates(Context context, ExchangeRatesCallback callback) {
        // This overload uses the context passed in, not the inherited field. Each call starts its
        // own thread, so overlapping calls may answer in any order.
        new Thread(() -> {
            try {
                List<ExchangeRate> exchangeRates = new SQLiteExchangeRateDao(context).getListExchangeRate();
                // The Handler on the main looper moves delivery to the UI thread, so the callback
                // can touch views.
                new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(exchangeRates));
            } catch (Exception e) {
                // A failed read is only logged, and the caller's callback never fires.
                CommonUtils.logException(e, "CurrencySettingModel loadExchangeRates");
            }
        }).start();
    }

    /** the rates with the given currency first, answered on the main thread */
    public void loadExchangeRates(String currencyCode, ExchangeRatesCallback callback) {
        new Thread(() -> {
            try {
                // This overload reads through the inherited context field, so that field must be
                // set before the call.
                List<ExchangeRate> exchangeRates = new SQLiteExchangeRateDao(context).getSortedExchangeRates(currencyCode);
                new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(exchangeRates));
            } catch (Exception e) {
                CommonUtils.logException(e, "CurrencySettingModel loadExchangeRates");
            }
        }).start();
    }
}
