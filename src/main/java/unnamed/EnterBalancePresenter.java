/*
 * Callbacks for a balance screen: new exchange rate, retry, and no data.
 */
package unnamed;

import com.cyretro.finance.model.ExchangeRate;

public interface EnterBalancePresenter {
    void onRateAdded(ExchangeRate newRate);

    void onRetry();

    void onNoData();
}
