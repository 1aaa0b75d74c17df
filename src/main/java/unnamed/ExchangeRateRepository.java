/*
 * Looks up an exchange rate by a string key and offers a refresh operation.
 */
package unnamed;

import com.cyretro.finance.model.ExchangeRate;

public interface ExchangeRateRepository {
    ExchangeRate getExchangeRate(String str);

    void refresh();
}
