/*
 * Loads exchange rates through the currency-setting model and passes them to the view after
 * marking the ones the user has checked. refresh starts an asynchronous load with
 * onGetExchangeRate as its callback. The callback sets the check flag on each rate whose currency
 * name is a key in the shared settings cache's map. getExchangeRate is a direct lookup by name in
 * the model.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.ExchangeRate;

import java.util.HashMap;
import java.util.List;

public class FindExchangeRatePresenter extends BasePresenter<ExchangeRateContract, CurrencySettingModel> implements ExchangeRateRepository {

    public FindExchangeRatePresenter(ExchangeRateContract view) {
        super(view);
    }

    @Override
    public ExchangeRate getExchangeRate(String currencyName) {
        return model.getExchangeRateByName(currencyName);
    }

    @Override
    public void refresh() {
        try {
            // An exception while starting the load is only logged, so the view gets no
            // onDataFetched call for this refresh.
            model.loadExchangeRates(context, this::onGetExchangeRate);
    
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRatePresenter fetchDataToFillInView");
        }
    }

    /**
     * Only the presence of the currency name as a key counts; map values are not read, and rates
     * whose name is absent keep whatever check flag they already had.
     */
    private void onGetExchangeRate(List<ExchangeRate> exchangeRateList) {
        try {
            HashMap<String, String> exchangeMap = SettingsCache.getInstance().getExchangeRateCheckMap();
            for (ExchangeRate item : exchangeRateList) {
                if (exchangeMap.containsKey(item.getCurrencyName())) {
                    item.setCheck(true);

                }

            }
            view.onDataFetched(exchangeRateList);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "onGetExchangeRate FindExchangeRatePresenter");
        }


    }

    @Override
    public CurrencySettingModel createModel() {
        return new CurrencySettingModel();
    }

}
