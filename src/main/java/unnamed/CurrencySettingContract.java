package unnamed;

import com.cyretro.finance.model.ExchangeRate;
import java.util.List;

/**
 * What the currency setting screen asks of its presenter.
 */
public interface CurrencySettingContract {
    void loadExchangeRateServer(CurrencyListPresenter.ExchangeRateLoadCallback callback);

    boolean saveCurrencySettingDefault(ExchangeRate exchangeRate);

    List<ExchangeRate> getData();
}
