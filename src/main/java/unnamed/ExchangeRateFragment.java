/*
 * Shows a searchable list of exchange rates against a selected currency, converted for an amount
 * the user types. createAdapter builds the typed adapter, and initViews then sets the starting
 * currency and binds the views. fetchData records the start time and asks the presenter to
 * refresh. Results arrive through onDataFetched, are moved to the UI thread, stored in rates, and
 * filtered by the current search text before reaching the adapter. Changing the currency updates
 * the adapter and field, then fetches again. hideDialogLoading keeps the refresh indicator up for
 * at least 1500 ms after a fetch starts.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ExchangeRate;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomGeneralEditText;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;

public class ExchangeRateFragment extends BaseListFragment<ExchangeRate, ExchangeRateRepository> implements ExchangeRateContract {
    /**
     * Millisecond timestamp set by fetchData; hideDialogLoading measures elapsed time from it.
     */
    public long lastLoadTime = 0;
    public String currencyCode;
    /**
     * Suppresses the success toast for the first result only; later refreshes show it.
     */
    public boolean firstLoad = true;
    public FindExchangeRateAdapter exchangeRateAdapter;

    /**
     * The full, unfiltered result of the last fetch; executeSearch filters this list rather than
     * the adapter's items.
     */
    public List<ExchangeRate> rates;

    public CustomButton currencyButton;

    public CustomEditTextMoneyV2 amountEditText;

    public CustomTextView emptyTextView;

    public CustomGeneralEditText searchEditText;

    private void onBackClicked(View view) {
        getActivity().finish();
    }


    /**
     * Opens the currency picker preset to the current code; the picker is shown through the
     * hosting activity.
     */
    public View.OnClickListener currencyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CurrencySettingFragment currencySettingDialog = CurrencySettingFragment.newInstanceWithCode(true, currencyCode,
                        new CurrencySettingFragment.ExchangeRateListener() {

                            @Override
                            public void onRateSelected(ExchangeRate rate) {
                                try {
                                    // currencyCode is assigned before fetchData, because fetchData
                                    // reads it for the lookup.
                                    currencyCode = rate.getMainCurrency();
                                    currencyButton.setText(rate.getMainCurrency());
                                    exchangeRateAdapter.setForeignCurrency(currencyCode);
                                    amountEditText.symbolView.setText(rate.getCurrencySymbol());
                                    amountEditText.setCurrencyCode(currencyCode);
                                    fetchData();
                                } catch (Exception ex) {
                                    CommonUtils.logException(ex, "ExchangeRateFragment currencyOnSelected");
                                }
                            }

                            @Override
                            public void onSettingSaved() {

                            }
                        });
                ((MISAFragmentActivity) getActivity()).putContentToFragment(currencySettingDialog);
            } catch (Exception e) {
                CommonUtils.logException(e, "FindExchangeRateFragment changeExchangeRateListener");
            }
        }
    };

    /**
     * Toggles the adapter's conversion via toggleConvert without fetching again.
     */
    public View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                exchangeRateAdapter.toggleConvert();
            } catch (Exception e) {
                CommonUtils.logException(e, "FindExchangeRateFragment changeExchangeRateListener");
            }
        }
    };

    @Override
    public void initViews(View rootView) {
        try {
            // Starts from the user's default currency; the currency picker later replaces it.
            currencyCode = UserSettings.getCurrencyCode();
            // Needs exchangeRateAdapter from createAdapter; if it is null the exception is logged and
            // initView never runs.
            exchangeRateAdapter.setForeignCurrency(currencyCode);
            initView(rootView);
        } catch (Exception e) {
            CommonUtils.logException(e, "FindExchangeRateFragment fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setOnclickRightButton(refreshClickListener);
        // The left toolbar button closes the whole activity.
        toolbar.setOnclickLeftButton(v -> onBackClicked(v));
    }


    @Override
    public int getLayoutId() {
        return 2131493266;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public BaseRecyclerAdapter<ExchangeRate> createAdapter() {
        // Kept in a typed field because setForeignCurrency, setAmount, setCurrencyUnit,
        // toggleConvert and refreshData are called on it.
        this.exchangeRateAdapter = new FindExchangeRateAdapter(getContext());
        return this.exchangeRateAdapter;
    }

    @Override
    public ExchangeRateRepository createPresenter() {
        // The presenter receives this fragment as its ExchangeRateContract.
        return new FindExchangeRatePresenter(this);
    }

    @Override
    public void onItemClick(ExchangeRate item, int position) {

    }


    @Override
    public void afterLoadedDataSuccess(List<ExchangeRate> data) {
        try {
            // Replaces all items and redraws the whole list, then releases the loading state.
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
            hideDialogLoading();
            isLoading = false;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRateFragment afterLoadedDataSuccess");
        }
    }

    @Override
    public void fetchData() {
        try {
            // The indicator is turned on and the time recorded before any work, so the minimum
            // display time counts from here.
            refreshLayout.setRefreshing(true);
            lastLoadTime = System.currentTimeMillis();

            // The unit label uses the currency name when the presenter finds a rate for the code;
            // otherwise it uses the raw code, for example "USD".
            ExchangeRate rate = presenter.getExchangeRate(currencyCode);
            if (rate != null) {
                exchangeRateAdapter.setCurrencyUnit(rate.getCurrencyName());
            } else {
                exchangeRateAdapter.setCurrencyUnit(currencyCode);
            }
            presenter.refresh();
        } catch (Exception e) {
            CommonUtils.logException(e, "FindExchangeRateFragment excuteLoadData");
            hideDialogLoading();
        }
    }

    @Override
    public void onDataFetched(List<ExchangeRate> data) {
        try {
            // Results may arrive off the UI thread; when the fragment has no activity, they are
            // dropped.
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> fillDataResult(data));

        } catch (Exception e) {
            CommonUtils.logException(e, "FindExchangeRateFragment fetchDataToFillInViewResult");
            hideDialogLoading();
        }
    }

    private void fillDataResult(List data) {
        try {
            // Results are applied only while the fragment is visible.
            if (isVisible()) {
                rates = data;
                if (!firstLoad) {
                    CommonUtils.showToastSuccess(getActivity(), getString(2131887971));
                }
                firstLoad = false;
                // Reapplies the current search text so a refreshed list stays filtered.
                executeSearch(searchEditText.getText());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRateFragment fetchDataToFillInViewResult");
            hideDialogLoading();
        }
    }

    public final void executeSearch(String keySearch) {
        try {
            // An amount of zero or less is treated as 1, so an empty field still shows per-unit
            // rates.
            if (amountEditText.getAmontValue() <= 0) {
                exchangeRateAdapter.setAmount(1);
            } else {
                exchangeRateAdapter.setAmount(amountEditText.getAmontValue());
            }
            // An empty keyword shows every rate. Otherwise the keyword goes through
            // CommonUtils.removeVietnameseSign and must appear as a case-sensitive substring of an
            // item's getSearchContentNonUnicode.
            if (CommonUtils.isNullOrEmpty(keySearch)) {
                afterLoadedDataSuccess(rates);
            } else {
                List<ExchangeRate> tmp = new ArrayList<>();
                keySearch = CommonUtils.removeVietnameseSign(keySearch);
                for (ExchangeRate item : rates) {
                    if (item.getSearchContentNonUnicode().contains(keySearch)) {
                        tmp.add(item);
                    }
                }
                afterLoadedDataSuccess(tmp);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "FindExchangeRateFragment executeSearch");
        }
    }

    @Override
    public String getSelectedCurrency() {
        return this.currencyCode;
    }

    /**
     * Every text change reruns the filter on the stored rates; clearing needs no extra step.
     */
    public CustomGeneralEditText.ValueChangedListener searchTextWatcher = new CustomGeneralEditText.ValueChangedListener() {
        @Override
        public void onValueChanged(String value) {
            executeSearch(value);
        }

        @Override
        public void onClearValue() {

        }
    };

    /**
     * A value of zero or less becomes 1 and shows emptyTextView; a positive value hides it. Either
     * way the adapter recomputes its rows for the value.
     */
    private void onAmountChanged(double value, CustomEditTextMoneyV2 editText) {
        try {
            if (value <= 0) {
                value = 1;
                emptyTextView.setVisibility(View.VISIBLE);
            } else {
                emptyTextView.setVisibility(View.GONE);
            }
            exchangeRateAdapter.refreshData(value);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRateFragment changeData_Complated");
        }
    }

    public final void initView(View rootView) {
        try {
            currencyButton = rootView.findViewById(2131296517);
            currencyButton.setText(UserSettings.getCurrencyCode());
            searchEditText = rootView.findViewById(2131296937);
            searchEditText.setValueChangedListener(searchTextWatcher);
            amountEditText = rootView.findViewById(2131296879);
            emptyTextView = rootView.findViewById(2131296716);
            // Allows up to six decimal places in the amount.
            amountEditText.setMaximumFractionDigits(6);
            amountEditText.amountChangeListener = (d, tv) -> onAmountChanged(d, tv);
            currencyButton.setOnClickListener(currencyClickListener);
            // Pull-to-refresh runs the same fetch as a currency change.
            refreshLayout.setOnRefreshListener(this::fetchData);

            // Scrolling the list either way clears the focus and hides the keyboard.
            recyclerView.addOnScrollListener(new KeyboardListener() {
                @Override
                public void onScrollUp() {
                    amountEditText.clearFocus();
                    CommonUtils.hideKeyboardInputDevice(searchEditText);
                    CommonUtils.hideKeyboard(getActivity());
                }

                @Override
                public void onScrollDown() {
                    amountEditText.clearFocus();
                    CommonUtils.hideKeyboardInputDevice(searchEditText);
                    CommonUtils.hideKeyboard(getActivity());
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "FindExchangeRateFragment initView");
        }
    }

    @Override
    public void hideDialogLoading() {
        try {
            // def is elapsed time minus 1500 ms. For example, 400 ms after a fetch def is -1100,
            // so hiding is retried after 1100 ms and then succeeds. With lastLoadTime still 0,
            // elapsed time is large and hiding happens at once.
            long def = (System.currentTimeMillis() - lastLoadTime) - 1500;
            if (def >= 0) {
                refreshLayout.setRefreshing(false);
                super.hideDialogLoading();
            } else {
                // new Handler() posts to the calling thread's Looper, so the retry runs on that
                // thread.
                new Handler().postDelayed(this::hideLoadingSafely, Math.abs(def));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "FindExchangeRateFragment hideDialogLoading");
        }
    }

    /**
     * The delayed re-entry point for hideDialogLoading; it logs anything thrown instead of letting
     * it escape the posted task.
     */
    private void hideLoadingSafely() {
        try {
            hideDialogLoading();
        } catch (Exception e) {
            CommonUtils.logException(e, "FindExchangeRateFragment hideDialogLoading");
        }
    }

    public static ExchangeRateFragment newInstance() {
        return new ExchangeRateFragment();
    }
}
