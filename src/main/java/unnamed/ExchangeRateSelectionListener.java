package unnamed;

import com.cyretro.finance.model.ExchangeRate;
import java.util.List;

/**
 * What the screen asks of its presenter; SelectMainCurrencyPresenter carries it out.
 */
public interface ExchangeRateSelectionListener {
    void onExchangeRateChanged(ExchangeRate rate);

    ExchangeRate getSelectedRate();

    void loadExchangeRates();

    List<ExchangeRate> getRates();
}
