/*
 * Callback that receives an updated ExchangeRate; extends BaseListener.
 */
package unnamed;

import com.cyretro.finance.model.ExchangeRate;

public interface ExchangeRateListener extends BaseListener {
    void onExchangeRateUpdated(ExchangeRate exchangeRate);
}
