/*
 * Shows a searchable list of exchange rates from a presenter built with the fragment arguments,
 * scrolled to and marking the current main currency. The full list stays in exchangeRates, and
 * each search fills the adapter with a filtered copy built from it. Tapping a row moves the mark
 * to that currency and passes the rate to an OnRateSelectedListener. The keyboard is hidden on any
 * list scroll, on the search action and on selection.
 */
package v2.mvp.ui.register.listcurrency;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ExchangeRate;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.CurrencyAdapter;
import unnamed.ExchangeRatePresenter;
import unnamed.ExchangeRateSource;
import unnamed.BaseListener;
import unnamed.KeyboardListener;

import v2.mvp.customview.CustomGeneralEditText;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Màn hình chọn tỷ giá
 */

public class ListCurrencyFragment extends BaseListFragment<ExchangeRate, ExchangeRateSource>
        implements BaseListener {

    //    ---------------------------UI ELEMENT ---------------------------
    public CustomGeneralEditText searchEditText;
    /**
     * Unfiltered rates from the last fetchData; filterByName always starts from this list, so
     * clearing the query brings back every row.
     */
    public List<ExchangeRate> exchangeRates;
    /**
     * May be null; onItemClick checks it before calling.
     */
    public OnRateSelectedListener rateSelectedListener;
    //    ---------------------------UI ELEMENT ---------------------------
    public boolean focusHandlingEnabled = false;

    /**
     * Refilters on each change of the search text.
     */
    public CustomGeneralEditText.ValueChangedListener searchTextListener = new CustomGeneralEditText.ValueChangedListener() {
        @Override
        public void onValueChanged(String s) {
            ListCurrencyFragment.this.filterByName(s);
        }

        @Override
        public void onClearValue() {

        }
    };
    public TextView.OnEditorActionListener editorActionListener
            = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // The search action filters, hides the keyboard and returns true to consume the event;
            // any other action returns false, so the default handling runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ListCurrencyFragment.this.filterByName(searchEditText.getText());
                CommonUtils.hideKeyboard(getActivity());
                return true;
            }
            return false;
        }
    };

    /**
     * The bundle becomes the fragment arguments, which createPresenter later passes to the
     * presenter.
     */
    public static ListCurrencyFragment newInstance(Bundle arg) {
        ListCurrencyFragment fragment = new ListCurrencyFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Puts the caret at the end of the text (0 if the text is null), forces the soft keyboard
     * open, then focuses the input; a null input does nothing.
     */
    public static void showKeyboard(Context ctx, EditText input) {
        if (input != null) {
            try {
                input.setSelection(input.getText() != null
                        ? input.getText().toString().length() : 0);
                InputMethodManager imm = (InputMethodManager) ctx
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                input.requestFocus();
            } catch (Exception e) {
                CommonUtils.logException(e, "CurrencySettingFragment showKeyBoard");
            }
        }
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_currency_setting;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initViews(View view) {
        try {
            ListCurrencyFragment.this.initView(view);
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment fragmentGettingStarted");
        }

    }

    @Override
    public boolean needsPaging() {
        return true;
    }

    @Override
    public void fetchData() {
        try {
            // If getData returns null, the loop below throws and the error is only logged, so
            // nothing is scrolled.
            this.exchangeRates = presenter.getData();
            this.afterLoadedDataSuccess(this.exchangeRates);
            final String mainCurrency = this.presenter.getCurrentRate().getMainCurrency();
            int count = 0;
            // Scrolls to the first rate whose main currency equals the current one: with a match
            // at index 3, count reaches 3 and the list scrolls to position 3. With no match, no
            // scroll happens.
            for (final ExchangeRate exchangeRate2 : this.exchangeRates) {
                if (TextUtils.equals(mainCurrency, exchangeRate2.getMainCurrency())) {
                    this.recyclerView.scrollToPosition(count);
                    break;
                }
                count++;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ListCurrencyFragment " + " excuteLoadData");
        }
    }

    @Override
    public BaseRecyclerAdapter<ExchangeRate> createAdapter() {
        try {
            CurrencyAdapter currencyAdapter = new CurrencyAdapter(this.getContext());
            // The adapter is given the current main currency to mark; if this lookup fails, the
            // fallback adapter below has no marked currency.
            currencyAdapter.setMainCurrency(this.presenter.getCurrentRate().getMainCurrency());
            return currencyAdapter;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrencySettingFragment getAdapter");
            return new CurrencyAdapter(this.getContext());
        }
    }

    public final void filterByName(final String text) {
        try {
            // Before data loads, or when the list is empty, searching does nothing and leaves the
            // adapter as it is.
            if (this.exchangeRates == null || this.exchangeRates.isEmpty()) {
                return;
            }
            if (CommonUtils.isNullOrEmpty(text)) {
                super.adapter.setItems(this.exchangeRates);
            } else {
                final List<ExchangeRate> newList = new ArrayList<>();
                // Vietnamese diacritics are stripped from the query, so accented and plain
                // spellings match the same rates against each rate's precomputed non-accented
                // search text; String.contains is case-sensitive.
                final String unicodeContent = CommonUtils.removeVietnameseSign(text);
                for (ExchangeRate rate : this.exchangeRates) {
                    if (rate.getSearchContentNonUnicode().contains(unicodeContent)) {
                        newList.add(rate);
                    }
                }
                super.adapter.setItems(newList);
            }
            super.adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrencySettingFragment executeSearchCurrencyByName");
        }
    }

    public final void initView(View view) {
        try {
            ButterKnife.bind(this, view);
            searchEditText = view.findViewById(R.id.edit_Search);
            // The layout is CurrencySettingFragment's too, whose search field shows in its place.
            searchEditText.setVisibility(View.VISIBLE);
            view.findViewById(R.id.search_word).setVisibility(View.GONE);
            searchEditText.setValueChangedListener(this.searchTextListener);
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchEditText.editText.setOnEditorActionListener(this.editorActionListener);
            // With focusHandlingEnabled at its default false, no focus listener is attached and
            // focus changes do not open or close the keyboard.
            this.setupFocusListener();
            // Both scroll directions hide the keyboard, so the list is never covered while
            // scrolling.
            this.recyclerView.addOnScrollListener(new KeyboardListener() {
                @Override
                public void onScrollUp() {
                    CommonUtils.hideKeyboardInputDevice(searchEditText);
                }

                @Override
                public void onScrollDown() {
                    CommonUtils.hideKeyboardInputDevice(searchEditText);
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment initView");
        }
    }

    public final void setupFocusListener() {
        if (this.focusHandlingEnabled) {
            this.searchEditText.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View view, final boolean hasFocus) {
                    ListCurrencyFragment.this.handleSearchFocus(view, hasFocus);
                }
            });
        }
    }

    @Override
    public ExchangeRateSource createPresenter() {
        return new ExchangeRatePresenter(this, getArguments());
    }

    @OnClick(R.id.img_Back)
    public void onClickBack() {
        // Back is handed to the hosting activity's back handling instead of being closed here.
        getActivity().onBackPressed();
    }

    private void handleSearchFocus(View view, boolean hasFocus) {
        try {
            if (hasFocus) {
                // Gaining focus opens the keyboard and losing it closes it.
                showKeyboard(getContext(), searchEditText.editText);
            } else {
                CommonUtils.hideKeyboardInputDevice(searchEditText.editText);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment onFocusChange");
        }
    }

    @Override
    public void onItemClick(ExchangeRate item, int position) {
        try {
            // Hides the keyboard, moves the mark to the tapped currency and redraws, then notifies
            // the listener; in ListCurrencyActivity that posts the rate and closes the screen.
            CommonUtils.hideKeyboardInputDevice(this.searchEditText.editText);
            ((CurrencyAdapter) this.adapter).setMainCurrency(item.getMainCurrency());
            this.adapter.notifyDataSetChanged();
            if (rateSelectedListener != null) {
                rateSelectedListener.onRateChosen(item);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment showFormDetail");
        }
    }

    /**
     * Callback for a chosen rate, set through setOnRateSelectedListener.
     */
    public interface OnRateSelectedListener {

        void onRateChosen(ExchangeRate rate);
    }

    public void setOnRateSelectedListener(OnRateSelectedListener rateSelectedListener) {
        this.rateSelectedListener = rateSelectedListener;
    }

}
