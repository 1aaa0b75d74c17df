/*
 * Shows a searchable list of exchange rates and lets the user pick one. fetchData reads the
 * presenter's stored rates into rateList. When that list is non-null and has at most one entry, it
 * starts a server load that ends in onDataLoaded; otherwise it binds the list directly. Search
 * text filters rateList in memory and leaves it unchanged. Tapping a row stores it in selectedRate
 * and tells the listener. Outside selection mode it then saves the rate as default, posts an
 * EventBus event and a "LocalBroadcast_CurrencyChanged" broadcast, and closes; in selection mode
 * it only closes.
 */
package unnamed;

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
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ExchangeRate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import v2.mvp.customview.CustomGeneralEditText;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CurrencySettingFragment extends BaseListFragment<ExchangeRate, CurrencySettingContract> implements CurrencySettingView {
    /**
     * Set in onItemClick before saveCurrencySettingDefault reads it, so a save always uses the
     * last tapped row.
     */
    public ExchangeRate selectedRate;
    public CustomGeneralEditText searchField;
    /**
     * The unfiltered list that search filters from; search does nothing while it is null or empty.
     */
    public List<ExchangeRate> rateList;
    /**
     * The code the adapter highlights as main currency. In selection mode it keeps the value
     * passed to newInstanceWithCode; otherwise createAdapter overwrites it from UserSettings.
     */
    public String currencyCode;

    /**
     * Decides whether a tap saves and closes (false) or only closes (true), and whether
     * currencyCode is kept in createAdapter.
     */
    public boolean isSelectionMode = false;
    /**
     * Read only by setFocusListener during initView, so it must be set before the view is built to
     * have any effect.
     */
    public boolean focusHandlingEnabled = false;
    /**
     * The toolbar title the opening screen gives the list; null keeps the layout's.
     */
    public String activityName;

    /**
     * Each value change reruns the filter with the new text; onClearValue adds nothing of its own.
     */
    public CustomGeneralEditText.ValueChangedListener searchTextListener = new CustomGeneralEditText.ValueChangedListener() {
        @Override
        public void onClearValue() {

        }

        @Override
        public void onValueChanged(String text) {
            searchCurrencyByName(text);
        }
    };
    /**
     * The keyboard's search key filters with the field's current text and hides the keyboard.
     * Returning true consumes that action; any other action returns false so default handling
     * continues.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = searchField.getText();
                searchCurrencyByName(key);
                CommonUtils.hideKeyboard(CurrencySettingFragment.this.getActivity());
                return true;
            }
            return false;
        }
    };
    /**
     * Set by both factories and cleared in onDestroyView; every call site checks for null, so
     * callbacks after the view is gone are skipped.
     */
    public ExchangeRateListener listener;
    /**
     * Moves the cursor to the end of the text (0 when the text is null), forces the soft keyboard
     * open, then focuses the field. A null field does nothing, and any exception is logged.
     */
    public static void showKeyboard(Context context, EditText editText) {
        try {
            if (editText != null) {
                editText.setSelection(editText.getText() != null ? editText.getText().toString().length() : 0);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                editText.requestFocus();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment showKeyBoard");
        }
    }
    /**
     * onRateSelected fires on each tap before any save or close. onSettingSaved fires after a
     * successful save and after a successful server load.
     */
    public interface ExchangeRateListener {
        void onRateSelected(ExchangeRate rate);
        void onSettingSaved();
    }



    /**
     * Reload dữ liệu
     */
    private void onDataLoaded(boolean isHaveData) {
        // Called once the presenter's server load finishes. Loading is hidden in both cases; on
        // false nothing is bound and the listener is not told.
        try {
            hideLoading();
            if (isHaveData) {
                // Re-reads the presenter's stored data instead of receiving the list, so rateList
                // and the search filter see the downloaded rates.
                rateList = presenter.getData();
                afterLoadedDataSuccess(rateList);
                // The downloaded rates are stored: a screen that shows them reloads.
                if (listener != null) {
                    listener.onSettingSaved();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment  excuteLoadData");
        }
    }
    /**
     * Opens the keyboard when the search field gains focus and hides it when focus is lost; only
     * attached when focusHandlingEnabled was true at initView.
     */
    private void onSearchFocusChanged(View view, boolean hasFocus) {
        try {
            if (hasFocus) {
                showKeyboard(getContext(), searchField.editText);
            } else {
                CommonUtils.hideKeyboardInputDevice(searchField.editText);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment onFocusChange");
        }
    }
    /**
     * Leaves isSelectionMode false, so a tap saves the default and createAdapter takes
     * currencyCode from UserSettings.
     */
    public static CurrencySettingFragment newInstance(ExchangeRateListener listener) {
        CurrencySettingFragment f = new CurrencySettingFragment();
        f.listener = listener;
        return f;
    }
    /**
     * The fields are set directly on the instance; the attached Bundle carries no values.
     */
    public static CurrencySettingFragment newInstanceWithCode(boolean enableSelection, String s, ExchangeRateListener listener) {
        Bundle args = new Bundle();
        CurrencySettingFragment f = new CurrencySettingFragment();
        f.currencyCode = s;
        f.isSelectionMode = enableSelection;
        f.listener = listener;
        f.setArguments(args);
        return f;
    }
    @Override
    public void onItemClick(ExchangeRate item, int position) {
        try {
            // The keyboard is hidden first so that it does not stay over the screen that comes
            // after onBack.
            CommonUtils.hideKeyboardInputDevice(searchField.editText);
            selectedRate = item;
            ((CurrencyAdapter)adapter).setMainCurrency(item.getMainCurrency());
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onRateSelected(item);
            }
            // The listener has already been told about the tap at this point, whichever branch
            // runs.
            if (!isSelectionMode) {
                saveCurrencySettingDefault();
            } else {
                // In settings mode saveCurrencySettingDefault closes the screen after a successful
                // save.
                onBack();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment showFormDetail");
        }

    }

    /**
     * View ready.
     */
    @Override
    public void initViews(View view) {
        try {
            // Wires the search field; a failure is logged and the list still loads.
            initView(view);

        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment fragmentGettingStarted");
        }
    }

    @Override
    public void fetchData() {
        try {
            // For example, a stored list of one rate shows loading and fetches from the server. A
            // list of five is bound at once.
            rateList = presenter.getData();
            // A list with no rate but the main currency's own row (stored at sign-up) starts an
            // asynchronous load that ends in onDataLoaded; a null list skips the load and is bound directly.
            if (rateList != null && rateList.size() <= 1) {
                showLoading();
                // The load result arrives asynchronously in onDataLoaded.
                this.presenter.loadExchangeRateServer(this::onDataLoaded);
            } else {
                afterLoadedDataSuccess(rateList);
            }
        } catch (Exception ex) {
            // Hides the loading indicator in case showLoading ran before the failure.
            hideLoading();
            CommonUtils.logException(ex, "CurrencySettingFragment  excuteLoadData");
        }
    }

    @Override
    public BaseRecyclerAdapter<ExchangeRate> createAdapter() {
        try {
            // In selection mode the code from newInstanceWithCode is kept.
            if (!isSelectionMode) {
                currencyCode = UserSettings.getCurrencyCode();
            }
            CurrencyAdapter adapter2 = new CurrencyAdapter(getContext());
            adapter2.setMainCurrency(currencyCode);
            return adapter2;
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment getAdapter");
            // On failure the list still gets an adapter, but with no main currency marked.
            return new CurrencyAdapter(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener so no callback reaches the opening screen after the view is
        // destroyed.
        listener = null;
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_currency_setting;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.setupCurrency;
    }

    @Override
    public String getTitle() {
        // Returns null unless the opening screen set activityName.
        return activityName;
    }

    public boolean showsToolbar() {
        return false;
    }

    public boolean isSearchEnabled() {
        return true;
    }

    /**
     * Tìm kiếm theo tên tiền tệ
     */
    public final void searchCurrencyByName(String key) {
        try {

            // With nothing to filter, the adapter is left as it is.
            if (rateList == null || rateList.isEmpty()) return;

            // Nếu từ khoá search rỗng thì hiện tất cả
            if (CommonUtils.isNullOrEmpty(key)) {
                adapter.setItems(rateList);
            }

            else {
                List<ExchangeRate> filteredList =new ArrayList<>();
                // Both sides are compared without Vietnamese marks, so a key typed with accents
                // can match the accentless search content. String.contains is case-sensitive.
                String searchKeyWithNoSpecialChar = CommonUtils.removeVietnameseSign(key);
                for (ExchangeRate rate : rateList) {
                    if (rate.getSearchContentNonUnicode().contains(searchKeyWithNoSpecialChar)) {
                        filteredList.add(rate);
                    }
                }

                // Only the adapter gets the filtered list; rateList stays whole, so a later empty
                // key shows every rate again.
                adapter.setItems(filteredList);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment executeSearchCurrencyByName");
        }
    }

    public final void initView(View view) {
        try {
            // setFocusListener runs last because it needs searchField to be found first.
            searchField = view.findViewById(R.id.search_word);
            searchField.setValueChangedListener(searchTextListener);
            searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchField.editText.setOnEditorActionListener(editorActionListener);
            setFocusListener();
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment initView");
        }

    }



    /**
     * The presenter's boolean result chooses the path. On success: toast, check-map update,
     * listener, EventBus event, local broadcast, then onBack. Anything listening for the broadcast
     * action, such as EventReportFragment, reloads.
     */
    public void saveCurrencySettingDefault() {
        try {
            showLoading();
            if (presenter.saveCurrencySettingDefault(selectedRate)) {
                hideLoading();
                CommonUtils.showToastSuccess(getActivity(), getString(R.string.transaction_done_success));
                // A null or empty map skips the update. If the selected rate's name is a key, that
                // entry is replaced by a fixed "British Pound Sterling" to "GBP" entry and the map
                // is saved back.
                HashMap<String, String> cuencyMap = SettingsCache.getInstance().getExchangeRateCheckMap();
                if (cuencyMap != null) {
                    if (cuencyMap.size() > 0) {
                        if (cuencyMap.containsKey(selectedRate.getCurrencyName())) {
                            cuencyMap.remove(selectedRate.getCurrencyName());
                            cuencyMap.put("British Pound Sterling", "GBP");
                            SettingsCache.getInstance().saveExchangeRateCheck(cuencyMap);
                        }
                    }
                }
                if (listener != null) {
                    listener.onSettingSaved();
                }
                EventBus.getDefault().post(new CurrencyChangedEvent());
                LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).sendBroadcast(new Intent("LocalBroadcast_CurrencyChanged"));
                onBack();
            } else {
                hideLoading();
                // The failure path shows an error toast and leaves the screen open.
                CommonUtils.showToastError(getActivity(), getString(R.string.common_save_failed));
            }
        } catch (Exception e) {
            // An exception is only logged; the loading indicator is not hidden on this path.
            CommonUtils.logException(e, "CurrencySettingFragment saveCurrencySettingDefault");
        }
    }
    @Override
    public CurrencySettingContract createPresenter() {
        return new CurrencyListPresenter(this);
    }
    /**
     * Attaches the focus handler only when focusHandlingEnabled is already true.
     */
    public final void setFocusListener() {
        if (focusHandlingEnabled) {
            searchField.editText.setOnFocusChangeListener((view, hasFocus) -> onSearchFocusChanged(view, hasFocus));
        }
    }
}
