/*
 * Lets the user pick a currency from a searchable list of exchange rates and returns the choice to
 * the screen that opened it. initData reads the current currency code from the intent and wires
 * the search box. loadData fetches the rates from the presenter, marks the current one in the
 * adapter and shows them. Each text edit or search-key press narrows the shown rows through
 * filterRates. Choosing a row or pressing the toolbar's left button ends with RESULT_OK and an
 * extra under currencyKey holding the chosen ExchangeRate or null.
 */
package v2.mvp.ui.account.GoalSaving.Add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ExchangeRate;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CurrencyAdapter;
import unnamed.CurrencySettingContract;
import unnamed.CurrencyListPresenter;
import unnamed.CurrencySettingView;
import unnamed.FragmentConstants;
import unnamed.KeyboardListener;

import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomGeneralEditText;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class CurrencyActivity extends BaseListActivity<ExchangeRate, CurrencySettingContract> implements CurrencySettingView {
    /**
     * Extra key used both for the incoming currency code (a String) and for the returned
     * ExchangeRate.
     */
    public static String currencyKey = "Key_Currency";

    /**
     * Full list from the presenter. Filtering never changes it, so clearing the search restores
     * every row.
     */
    public List<ExchangeRate> rates;
    public CurrencyAdapter listAdapter;
    public String selectedCurrency;

    /**
     * Starts false, so setupFocusListener attaches nothing unless this is set to true before
     * initData runs.
     */
    public boolean focusListenerEnabled;
    public CustomGeneralEditText searchEditText;
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search key is handled and consumed; any other editor action returns false
            // and gets default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterRates(searchEditText.getText());
                CommonUtils.hideKeyboard(CurrencyActivity.this);
                return true;
            }
            return false;
        }
    };
    public CustomGeneralEditText.ValueChangedListener valueChangedListener = new CustomGeneralEditText.ValueChangedListener() {
        @Override
        public void onClearValue() {

        }

        // Filters on every text change, so an emptied box shows the full list again.
        @Override
        public void onValueChanged(String text) {
            filterRates(text);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_currency;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.currencyList;
    }

    @Override
    public CurrencySettingContract createPresenter() {
        return new CurrencyListPresenter(this);
    }

    @Override
    public void initData() {
        try {
            Bundle data = getIntent().getExtras();
            // If the intent has no extras, data is null; the exception is logged and the
            // search-box setup below is skipped.
            selectedCurrency = data.getString(currencyKey);

            searchEditText = findViewById(R.id.searchEditText);
            searchEditText.setValueChangedListener(valueChangedListener);
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchEditText.editText.setOnEditorActionListener(editorActionListener);

            setupFocusListener();

            // Hide the keyboard whenever the list scrolls
            recyclerView.addOnScrollListener(new KeyboardListener() {
                @Override
                public void onScrollDown() {
                    CommonUtils.hideKeyboardInputDevice(searchEditText);

                }

                @Override
                public void onScrollUp() {
                    CommonUtils.hideKeyboardInputDevice(searchEditText);
                }
            });

        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencyActivity  activityGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setLayoutCenterVisible(false);
        toolbar.setOnclickLeftButton(v -> onBackClicked(v));
    }

    @Override
    public void loadData() {
        try {
            rates = presenter.getData();
            // The current currency goes to the adapter before the rows are shown, so it is marked
            // on the first draw.
            listAdapter.setMainCurrency(selectedCurrency);
            showItems(rates);
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencyActivity  executeLoadData");
        }
    }

    private void onSearchFocusChanged(View v, boolean hasFocus) {
        try {
            if (hasFocus) {
                showKeyboard(this, searchEditText.editText);

            } else {
                CommonUtils.hideKeyboardInputDevice(searchEditText.editText);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment onFocusChange");

        }
    }

    public static void showKeyboard(Context context, EditText editText) {
        if (editText != null) {
            try {
                // Places the cursor after the last character, or at 0 when the text is null,
                // before forcing the soft keyboard open.
                editText.setSelection(editText.getText() == null ? 0 : editText.getText().toString().length());
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                editText.requestFocus();
            } catch (Exception e) {
                CommonUtils.logException(e, "CurrencySettingFragment showKeyBoard");
            }
        }
    }

    public final void filterRates(String keyword) {
        try {
            // Before loadData has run, or when there are no rates, the call leaves the list as it
            // is.
            if (rates == null || rates.isEmpty()) return;
            if (CommonUtils.isNullOrEmpty(keyword)) {
                adapter.setItems(rates);
            } else {
                List<ExchangeRate> filterRates = new ArrayList<>();
                // The keyword is passed through removeVietnameseSign. It is then matched by a
                // case-sensitive substring test against each rate's getSearchContentNonUnicode
                // text, keeping the original list order.
                keyword = CommonUtils.removeVietnameseSign(keyword);
                for (ExchangeRate rate : rates) {
                    String content = rate.getSearchContentNonUnicode();
                    if (content.contains(keyword)) {
                        filterRates.add(rate);
                    }
                }
                adapter.setItems(filterRates);
            }
            // Both branches end here, so the list is redrawn after the adapter's rows are
            // replaced.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment executeSearchCurrencyByName");
        }

    }

    public final void setupFocusListener() {
        if (focusListenerEnabled) {
            searchEditText.editText.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));
        }
    }


    @Override
    public void onViewDetail(ExchangeRate exchangeRate, int position) {
        try {
            CommonUtils.hideKeyboardInputDevice(searchEditText.editText);

            // The result reuses the launching intent, so its original extras travel back along
            // with the selected rate.
            Intent intent = getIntent();
            Bundle data = new Bundle();
            data.putSerializable(currencyKey, exchangeRate);
            intent.putExtras(data);
            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencyActivity  showFormDetail");
        }

    }

    @Override
    public BaseRecyclerAdapter<ExchangeRate> createAdapter() {
        // Also kept as listAdapter so loadData can call the CurrencyAdapter method
        // setMainCurrency.
        listAdapter = new CurrencyAdapter(this);
        return listAdapter;
    }

    /**
     * Backing out still reports RESULT_OK, with null under currencyKey, so the caller has to treat
     * a null value as no selection.
     */
    private void onBackClicked(View v) {
        Intent returnIntent = new Intent();
        Bundle data = new Bundle();
        data.putSerializable(currencyKey, null);
        returnIntent.putExtras(data);
        setResult(Activity.RESULT_OK, returnIntent);
        onBackPressed();
    }

}
