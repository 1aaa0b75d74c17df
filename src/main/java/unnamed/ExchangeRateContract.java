package unnamed;

import com.cyretro.finance.model.ExchangeRate;
import java.util.List;

/**
 * What ExchangeRateFragment offers through this interface.
 */
public interface ExchangeRateContract {
    void onDataFetched(List<ExchangeRate> data);

    String getSelectedCurrency();
}
