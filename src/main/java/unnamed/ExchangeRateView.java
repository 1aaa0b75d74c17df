/*
 * Listener callback receiving an exchange rate once it is loaded.
 */
package unnamed;

import com.cyretro.finance.model.ExchangeRate;

public interface ExchangeRateView extends BaseListener {

    void onExchangeRateLoaded(ExchangeRate exchangeRate);
}
