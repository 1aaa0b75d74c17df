/*
 * Restores a selected exchange rate and a list of rates from a saved-state bundle, where both are
 * stored as Gson JSON strings, and fetches the list again in a background AsyncTask when the saved
 * list is empty. The task shows the view's loading state, calls fetchExchangeRates with a currency
 * chosen from the user's currency setting, then hides loading on the UI thread and replaces
 * exchangeRates only with a non-empty result. Restored and fetched lists are both reordered in
 * place by sortExchangeRates, which ranks rates by their main currency's position in a
 * language-dependent order. getData and getCurrentRate expose the list and the selected rate.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.ExchangeRateWrapper;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ExchangeRatePresenter
        extends BasePresenter<BaseListener, BaseModel>
        implements ExchangeRateSource {

    /**
     * Null when the bundle has no list key; the task replaces it only with non-empty results.
     */
    public List<ExchangeRate> exchangeRates;
    /**
     * Only the constructor assigns this, from the bundle.
     */
    public ExchangeRate selectedExchangeRate;

    /**
     * Any failure while restoring, including a null bundle, is logged and leaves both fields as
     * they were, so nothing is loaded or sorted.
     */
    public ExchangeRatePresenter(BaseListener view, Bundle savedInstanceState) {
        super(view);
        try {
            Gson json = new Gson();
            selectedExchangeRate = json.fromJson(
                    savedInstanceState.getString("KEY_EXCHANGE_RATE_SELECTED"),
                    ExchangeRate.class
            );

            Type listType = new TypeToken<List<ExchangeRate>>() {
            }.getType();

            // Gson returns null for a null JSON string, so a missing key leaves exchangeRates null
            // and the sort below returns at once.
            exchangeRates = json.fromJson(
                    savedInstanceState.getString("KEY_LIST_EXCHANGE_RATE"),
                    listType
            );

            // An empty saved list is loaded again from the server
            if (exchangeRates != null && exchangeRates.size() == 0) {
                loadExchangeRatesFromServer();
            } else {
                // Reached for both a non-empty list and a null one.
                sortExchangeRates(exchangeRates);
            }

        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    public final void loadExchangeRatesFromServer() {
        new ExchangeRateLoadTask().execute();
    }

    /**
     * Inner, not static, so it reads the presenter's view and writes its list directly.
     */
    public class ExchangeRateLoadTask extends AsyncTask<Void, Void, List<ExchangeRate>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            view.showLoading();
        }

        @Override
        public List<ExchangeRate> doInBackground(Void... voids) {
            try {

                ExchangeRateWrapper response;

                ImageUploader imageUploader = new ImageUploader();
                // Case-insensitive match: "vnd" selects the VND request too; any other or empty
                // code falls back to USD with different numeric arguments.
                if (!CommonUtils.isNullOrEmpty(UserSettings.getCurrencyCode()) &&
                        UserSettings.getCurrencyCode().equalsIgnoreCase("VND")
                ) {
                    response = imageUploader.fetchExchangeRates(
                            UserSettings.getUserId(),
                            "01/01/1753 12:00:00 AM",
                            "",
                            "VND",
                            0,
                            1, true
                    );
                } else {
                    response = imageUploader.fetchExchangeRates(
                            UserSettings.getUserId(),
                            "01/01/1753 12:00:00 AM",
                            "",
                            "USD",
                            1,
                            1, true
                    );
                }

                if (response != null) {
                    return response.getListExchangeRate();
                }
            } catch (Exception e) {
                CommonUtils.logStcException(e);
            }

            // Null covers both a failed call and a null response; onPostExecute treats it like an
            // empty result.
            return null;
        }

        @Override
        public void onPostExecute(List<ExchangeRate> result) {
            super.onPostExecute(result);
            try {
                // Loading is hidden before the result check, so it goes away even when nothing is
                // applied.
                getViewForPostExecute(ExchangeRatePresenter.this).hideLoading();
                if (result != null && result.size() > 0) {
                    setExchangeRates(ExchangeRatePresenter.this, result);
                    sortAndShow(ExchangeRatePresenter.this, getExchangeRates(ExchangeRatePresenter.this));
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ExchangeRateAsyncTask  onPostExecute");
            }
        }
    }

    /**
     * Unnamed helpers giving the inner task access to the presenter's fields; sortAndShow only
     * sorts.
     */
    static BaseListener getViewForPostExecute(ExchangeRatePresenter p) {
        return p.view;
    }

    static BaseListener getViewForPreExecute(ExchangeRatePresenter p) {
        return p.view;
    }

    static void sortAndShow(ExchangeRatePresenter p, List<ExchangeRate> list) {
        p.sortExchangeRates(list);
    }

    public final void sortExchangeRates(List<ExchangeRate> exchangeRateList) {
        try {
            // Which order array is used depends on the UI language, not on the currency setting.
            String[] orderCurrency = AppConstants.currencyCodesUsdFirst;
            if (TextUtils.equals(UserSettings.getLanguage(), "vi")) {
                orderCurrency = AppConstants.currencyCodesVndFirst;
            }

            // Null list or order array: nothing is ranked or sorted.
            if (exchangeRateList == null || orderCurrency == null) return;

            // Each currency's index in the order array becomes its sort rank; the break gives that
            // rank to the first matching rate only, and rates whose currency is absent keep their
            // earlier sortOrder.
            for (int i = 0; i < orderCurrency.length; i++) {
                for (ExchangeRate item : exchangeRateList) {
                    if (TextUtils.equals(item.getMainCurrency(), orderCurrency[i])) {
                        item.setSortOrder(i);
                        break;
                    }
                }
            }

            // Ascending by rank; Collections.sort is stable, so equal ranks keep their relative
            // order. For instance, with an order array {"A","B"} and a list [B, C, A], B gets 1
            // and A gets 0, and C keeps its earlier value.
            Collections.sort(exchangeRateList, (item1, item2) ->
                    compareBySortOrder(item1, item2));
        } catch (Exception e) {
            CommonUtils.logException(e, "ListCurrencyPresenter  sortListExchangeRate");
        }
    }

    /**
     * Ascending by sortOrder.
     */
    public static int compareBySortOrder(ExchangeRate a, ExchangeRate b) {
        return Double.compare(a.getSortOrder(), b.getSortOrder());
    }

    static List<ExchangeRate> getExchangeRates(ExchangeRatePresenter p) {
        return p.exchangeRates;
    }

    static List<ExchangeRate> setExchangeRates(ExchangeRatePresenter p, List<ExchangeRate> values) {
        return p.exchangeRates = values;
    }

    @Override
    public ExchangeRate getCurrentRate() {
        return selectedExchangeRate;
    }

    /**
     * Creates no model; the loader helper also returns null, so the presenter keeps its data in
     * its own fields.
     */
    @Override
    public BaseModel createModel() {
        createExchangeRateLoader();
        return null;
    }

    public BaseModel createExchangeRateLoader() {
        return null;
    }

    @Override
    public List<ExchangeRate> getData() {
        return exchangeRates;
    }
}
