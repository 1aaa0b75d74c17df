/*
 * Contract for supplying a list of exchange rates plus one current rate.
 */
package unnamed;

import com.cyretro.finance.model.ExchangeRate;

import java.util.List;

public interface ExchangeRateSource {
    List<ExchangeRate> getData();
    ExchangeRate getCurrentRate();
}
