/*
 * Loads exchange rates in the background and picks the one matching the default main currency.
 * loadExchangeRates starts a task that shows loading and fetches the rates. On the UI thread it
 * then stores the list, chooses selectedRate and tells the view. onExchangeRateChanged lets the
 * view replace that choice later.
 */
package unnamed;

import android.os.AsyncTask;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.ExchangeRateWrapper;

import java.util.ArrayList;
import java.util.List;

public class SelectMainCurrencyPresenter extends BasePresenter<ExchangeRateListener, BaseModel>
		implements ExchangeRateSelectionListener {

	public ExchangeRate selectedRate;
	/**
	 * Replaced only by a non-empty fetched list; a failed or empty fetch keeps the previous list.
	 */
	public List<ExchangeRate> rates = new ArrayList<>();

	@Override
	public void onExchangeRateChanged(ExchangeRate rate) {
		this.selectedRate = rate;
		view.onExchangeRateUpdated(rate);
	}

	@Override
	public BaseModel createModel() {
		return null;
	}

	@Override
	public ExchangeRate getSelectedRate() {
		return selectedRate;
	}

	@Override
	public void loadExchangeRates() {
		try {
			// AsyncTask.execute must be called on the main thread; onPreExecute and onPostExecute
			// also run there.
			new LoadExchangeRatesTask().execute();
		} catch (Exception e) {
			CommonUtils.logStcException(e);
		}
	}

	@Override
	public List<ExchangeRate> getRates() {
		return rates;
	}

	public SelectMainCurrencyPresenter(ExchangeRateListener view) {
		super(view);
	}

	public class LoadExchangeRatesTask extends AsyncTask<Void, Void, List<ExchangeRate>> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			view.showLoading();
		}

		@Override
		public List<ExchangeRate> doInBackground(Void... voids) {
			try {
				ImageUploader exchangeRateService = new ImageUploader();
				ExchangeRateWrapper exchangeRateWrapper = null;
				// Rates are requested in VND only when the user's currency code is VND in any
				// case; any other code, or no code, requests USD.
				if (!CommonUtils.isNullOrEmpty(UserSettings.getCurrencyCode())
						&& UserSettings.getCurrencyCode().equalsIgnoreCase("VND")) {
					exchangeRateWrapper = exchangeRateService.fetchExchangeRates(UserSettings.getUserId(),
							"01/01/1753 12:00:00 AM", "", "VND", 0, 1, true);
				} else {
					exchangeRateWrapper = exchangeRateService.fetchExchangeRates(UserSettings.getUserId(),
							"01/01/1753 12:00:00 AM", "", "USD", 1, 1, true);
				}

				if (exchangeRateWrapper != null) {
					return exchangeRateWrapper.getListExchangeRate();
				} else {
					return null;
				}
			} catch (Exception e) {
				CommonUtils.logStcException(e);
				return null;
			}
		}

		@Override
		public void onPostExecute(List<ExchangeRate> listRate) {
			super.onPostExecute(listRate);
			// Resets to the default rate before matching, so a failed or empty fetch still reports
			// the default, and any earlier user choice is overwritten.
			selectedRate = CommonUtils.createDefaultExchangeRate();
			if (listRate != null && listRate.size() > 0) {
				String mainCurrency = selectedRate.getMainCurrency();
				rates = listRate;
				// The first rate whose main currency matches the default's, ignoring case, wins;
				// for example, a default of "VND" matches a rate with "vnd".
				for (ExchangeRate rate : listRate) {
					if (mainCurrency.equalsIgnoreCase(rate.getMainCurrency())) {
						selectedRate = rate;
						break;
					}
				}
			}
			view.onExchangeRateUpdated(selectedRate);
			view.hideLoading();
		}
	}
}
