package unnamed;

import com.cyretro.finance.model.ExchangeRate;
import java.util.List;

/**
 * What CurrencySettingPresenter2 offers through this interface.
 */
public interface CurrencySettingContract {
    void loadExchangeRateServer(ExchangeRateLoadCallback callback);

    boolean saveCurrencySettingDefault(ExchangeRate exchangeRate);

    List<ExchangeRate> getData();
}
