/*
 * Presenter contract for currency settings that registers a rate-change callback, reports whether
 * an exchange rate is selected, and supplies the list of rates.
 */
package unnamed;

import com.cyretro.finance.model.ExchangeRate;

import java.util.List;

public interface CurrencySettingPresenter {

    void setOnRateChangedListener(CurrencyListPresenter.ExchangeRateLoadCallback onRateChangedListener);

    boolean isRateSelected(ExchangeRate exchangeRate);

    List<ExchangeRate> getData();
}
