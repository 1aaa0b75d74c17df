/*
 * Lists each stored exchange rate in an ExchangeRateAdapter, sorted around the user's current
 * currency. The edited rates can then be saved back. initViews creates the adapter and calls
 * reloadData, which reads the rates from SQLiteExchangeRateDao. saveChanges takes the adapter's
 * items, writes them through saveExchangeRates, and shows a success or error toast. The adapter
 * field is the state that all of these share, and reloadData does nothing until it exists.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ExchangeRate;

import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The rates tab where the user changes the rate of each currency against the default one; the
 * toolbar's save button stores the changed rates.
 */
public class CurrencyHistoryFragment extends BaseFragment implements ExchangeRateEditView {
    public ExchangeRateAdapter adapter;

    public static CurrencyHistoryFragment newInstance() {
        CurrencyHistoryFragment fragment = new CurrencyHistoryFragment();
        // An empty argument bundle is attached; nothing in this class reads from it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_currency_history;
    }

    @Override
    public void initViews(View view) {
        try {
            // The adapter starts with no items; reloadData fills it a few lines below.
            adapter = new ExchangeRateAdapter(getContext(), null);
            adapter.setHeaderText(getDefaultCurrency());
            RecyclerView recyclerView = view.findViewById(R.id.rvData);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            // This must come after setAdapter, since reloadData returns early while adapter is
            // null.
            reloadData();
        } catch (Exception ex) {
            // If setup fails the adapter may stay null; a later saveChanges then throws inside its
            // own try and is only logged.
            CommonUtils.logException(ex, "CurrencyHistoryFragment initViews");
        }
    }

    /**
     * Stores the rates as edited and tells the user whether that worked.
     */
    public void saveChanges() {
        try {
            CommonUtils.hideKeyboard(getActivity());
            // Only the boolean from saveExchangeRates picks the toast; an exception skips both
            // toasts and is logged.
            if (saveExchangeRates(getExchangeRates())) {
                CommonUtils.showToastSuccess(getContext(), getString(R.string.save_success));
            } else {
                CommonUtils.showToastError(getContext(), getString(R.string.has_an_error));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrencyHistoryFragment saveChanges");
        }
    }

    @Override
    public boolean saveExchangeRates(List<ExchangeRate> list) {
        // A new DAO is built for each call, on the thread that calls this method.
        boolean saved = new SQLiteExchangeRateDao(getContext()).updateExchangeRates(list);
        if (saved) {
            // The typed rates go to the server too, or the next sync's download would bring back its rates.
            SynchronizeDataController.getInstance(getContext()).syncExchangeRatesAsync(list);
        }
        return saved;
    }

    @Override
    public void reloadData() {
        if (adapter != null) {
            // The sort is keyed to the currency setting read now, so a currency change shows after
            // the next reload.
            adapter.setItems(new SQLiteExchangeRateDao(getContext()).getSortedExchangeRates(getDefaultCurrency()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getDefaultCurrency() {
        return UserSettings.getCurrencyCode();
    }

    @Override
    public List<ExchangeRate> getExchangeRates() {
        // This is the adapter's own item list, so rates edited in the rows are what saveChanges
        // passes to storage.
        return adapter.getItems();
    }
}
