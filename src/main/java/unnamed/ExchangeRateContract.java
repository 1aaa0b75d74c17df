package unnamed;

import com.cyretro.finance.model.ExchangeRate;
import java.util.List;

/**
 * What the exchange rate list reports to its presenter.
 */
public interface ExchangeRateContract {
    void onDataFetched(List<ExchangeRate> data);

    String getSelectedCurrency();
}
