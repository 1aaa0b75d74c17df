/*
 * Callback that receives a loaded list of ExchangeRate values.
 */
package unnamed;

import com.cyretro.finance.model.ExchangeRate;

import java.util.List;

public interface ExchangeRateCallback {
    void onRatesLoaded(List<ExchangeRate> exchangeRates);
}
