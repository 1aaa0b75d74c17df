package v2.mvp.ui.more.exchangerate;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ExchangeRate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FragmentConstants;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.ChooseExchangeRateAdapter;
import unnamed.ExchangeRateContract;
import unnamed.ExchangeRateRepository;
import unnamed.FindExchangeRatePresenter;
import unnamed.KeyboardListener;
import unnamed.DashboardItemListener;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Lets the user tick exchange rates and saves the ticked set to SettingsCache. The list can be
 * filtered by search text and refreshed by swiping.
 */
public class ChooseExchangeRateFragment extends BaseListFragment<ExchangeRate, ExchangeRateRepository> implements ExchangeRateContract {

    /**
     * Hàm khởi tạo
     */
    public static ChooseExchangeRateFragment newInstance() {
        return new ChooseExchangeRateFragment();
    }

    /**
     * Static, and checked in onChangeRatesClicked: while it is null, the change-rate buttons do
     * nothing.
     */
    public static DashboardItemListener transactionListView;
    // VIEW FINDVIEW
    @BindView(R.id.etSearch)
    public EditText etSearch;
    @BindView(R.id.rcvData)
    public RecyclerView rcvData;
    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.btnWrite)
    public CustomTextViewV2 btnWrite;
    /**
     * Adapter bind thông tin cho listView
     */
    public ChooseExchangeRateAdapter exchangeRateAdapter;
    /**
     * Danh sách dữ liệu lưu để bind xuống listview để tìm kiếm
     */
    public List<ExchangeRate> rates;
    /**
     * Dữ liệu cũ
     */
    public HashMap<String, String> savedCheckedRates;
    /**
     * Holds the user's currency code. It is set in initViews and returned by getSelectedCurrency.
     */
    public String sessionId;
    /**
     * Set thời gian bắt đầu lấy dữ liệu
     */
    public long loadStartTime = 0L;
    /**
     * Cờ đánh dấu lần đầu tiên lấy dữ liệu
     */
    public boolean firstLoad = true;

    /**
     * Lấy thông tin để bind xuống List View
     */
    @Override
    public void fetchData() {
        // Records the start time so hideLoading2 can keep the refresh spinner up for at least 1500
        // ms.
        try {
            swipeRefresh.setRefreshing(true);
            loadStartTime = System.currentTimeMillis();
            presenter.refresh();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRateFragment excuteLoadData");
            hideDialogLoading();
        }
    }

    @Override
    public void onDataFetched(List<ExchangeRate> result) {
        // Returns early when the fragment is detached. Otherwise the list is applied on the UI
        // thread.
        try {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> applyFetchedRates(result));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRateFragment fetchDataToFillInViewResult");
            hideDialogLoading();
        }
    }

    /**
     * Lưu dữ liệu, bắn thông báo và hiển thị theo từ khóa tìm kiếm
     */
    private void applyFetchedRates(List<ExchangeRate> rates) {
        try {
            // Only a visible fragment takes the result. The success toast appears only on
            // refreshes after the first load. The current search text is applied again, so a
            // refresh keeps the filter.
            if (isVisible()) {
                this.rates = rates;
                if (!firstLoad) {
                    CommonUtils.showToastSuccess(getActivity(), getString(2131887971));
                }
                firstLoad = false;
                searchRates(etSearch.getText().toString());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRateFragment fetchDataToFillInViewResult");
            hideDialogLoading();
        }
    }

    private void hideLoadingDelayed() {
        try {
            hideDialogLoading();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRateFragment hideDialogLoading");
        }
    }

    /**
     * Hàm khởi tạo view
     *
     * @param view view của fragment truyền vào
     */
    @Override
    public void initViews(View view) {
        // exchangeRateAdapter is created in createAdapter, so that must have run first. Otherwise the
        // exception is only logged and bindViews is skipped.
        try {
            sessionId = UserSettings.getCurrencyCode();
            exchangeRateAdapter.setCurrencyCode(sessionId);
            this.bindViews(view);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRateFragment fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbarFragment) {
        super.setupToolbar(toolbarFragment);

        // The right toolbar button saves, the same as btnWrite. The left one writes back the
        // selection saved at start and closes the screen.
        toolbarFragment.setOnclickRightButton(changeRateListener);
        toolbarFragment.setImageDrawableVisible(false);
        toolbarFragment.setOnclickLeftButton(this::restoreSelectionAndClose);
    }

    /**
     * lấy dữ liệu thành công
     */
    @Override
    public void afterLoadedDataSuccess(List<ExchangeRate> responseData) {
        // Also hides the loading state and clears isLoading. Callers pass either the full list or
        // a filtered one.
        try {
            // Truyền dữ liệu vào listview
            adapter.setItems(responseData);
            adapter.notifyDataSetChanged();
            hideDialogLoading();
            isLoading = false;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRateFragment afterLoadedDataSuccess");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseRate;
    }

    @Override
    public void onItemClick(ExchangeRate data, int position) {

    }

    @Override
    public int getLayoutId() {
        return 2131493265;
    }

    @Override
    public BaseRecyclerAdapter<ExchangeRate> createAdapter() {
        exchangeRateAdapter = new ChooseExchangeRateAdapter(getContext());
        return exchangeRateAdapter;
    }

    @Override
    public ExchangeRateRepository createPresenter() {
        return new FindExchangeRatePresenter(this);
    }

    @Override
    public String getSelectedCurrency() {
        return sessionId;
    }

    public final void searchRates(String keyWord) {
        try {
            // A null or empty keyword shows every loaded rate. Otherwise the keyword goes through
            // removeVietnameseSign and is matched as a substring of each rate's
            // getSearchContentNonUnicode(). When no rates are loaded, the result is an empty list.
            if (CommonUtils.isNullOrEmpty(keyWord)) {
                afterLoadedDataSuccess(rates);
            } else {
                List<ExchangeRate> result = new ArrayList<>();
                // check chữ có dấu và ko dấu
                if (rates != null && rates.size() > 0) {
                    keyWord = CommonUtils.removeVietnameseSign(keyWord);
                    for (ExchangeRate item : rates) {
                        if (item.getSearchContentNonUnicode().contains(keyWord))
                            result.add(item);
                    }
                }
                afterLoadedDataSuccess(result);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRateFragment executeSearch");
        }
    }

    public final void bindViews(View view) {
        try {
            ButterKnife.bind(this, view);
            // lấy dữ liệu đc check trong bộ nhớ localsetting
            HashMap<String, String> oldDataCheck = SettingsCache.getInstance().getExchangeRateCheckMap();
            String json = new Gson().toJson(oldDataCheck);
            Type itemsMapType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            savedCheckedRates = new Gson().fromJson(json, itemsMapType);
            // khởi tạo anh xạ
            etSearch.addTextChangedListener(searchWatcher);
            swipeRefresh.setOnRefreshListener(this::fetchData);
            // xự kiện để ẩn bàn phím khi kéo list view
            rcvData.addOnScrollListener(new KeyboardListener() {
                @Override
                public void onScrollUp() {
                    CommonUtils.hideKeyboardInputDevice(etSearch);
                }

                @Override
                public void onScrollDown() {
                    CommonUtils.hideKeyboardInputDevice(etSearch);
                }
            });
            btnWrite.setOnClickListener(changeRateListener);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRateFragment initView");
        }
    }

    /**
     * Lắng nghe thay đổi nội dung ô tìm kiếm để tìm kiếm
     */
    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ChooseExchangeRateFragment.this.searchRates(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Thêm sự kiện onclick vào nút update dữ liệu
     */
    public View.OnClickListener changeRateListener = (View view) -> ChooseExchangeRateFragment.this.onChangeRatesClicked(view);

    /**
     * Khi click update dữ liệu list view rates
     */
    private void onChangeRatesClicked(View view) {
        try {
            // Nothing happens unless transactionListView is set. The map is keyed by currency
            // name, so if two ticked items share a name, only the later one's main currency is
            // kept.
            if (transactionListView != null) {
                HashMap<String, String> checkedRatesMap = new HashMap<>();
                List<ExchangeRate> currencyList = exchangeRateAdapter.getItems();
                for (ExchangeRate item : currencyList) {
                    if (item.isCheck()) {
                        checkedRatesMap.put(item.getCurrencyName(), item.getMainCurrency());
                    }
                }
                // Lưu và bắn show thông báo
                if (checkedRatesMap.size() > 0) {
                    // Lưu dữ liệu vào localsetting
                    SettingsCache.getInstance().removeKey("Key_List_CheckExchangRate");
                    SettingsCache.getInstance().saveExchangeRateCheck(checkedRatesMap);
                    // The setting-done flag is set only on the first save. After that, an
                    // ExchangeRateSelectedEvent is posted and the screen closes.
                    if (!SettingsCache.getInstance().isExchangeRateSettingDone())
                        SettingsCache.getInstance().markExchangeRateSettingDone();
                    // Kích hoạt sự kiện khi click vào change rate
                    EventBus.getDefault().post(new ExchangeRateSelectedEvent());
                    // Đóng lại chọn tỷ lệ
                    onBack();
                } else {
                    // With nothing ticked, the saved snapshot is written back and a warning is
                    // shown. The screen stays open.
                    SettingsCache.getInstance().saveExchangeRateCheck(savedCheckedRates);
                    CommonUtils.showWarningDialogSafe(getContext(), getString(2131888270));
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRateFragment changeExchangeRateListener");
        }
    }

    /**
     * Back discards changes: the snapshot from bindViews is saved again before closing.
     */
    private void restoreSelectionAndClose(View view) {
        SettingsCache.getInstance().saveExchangeRateCheck(savedCheckedRates);
        onBack();
    }

    @Override
    public void hideDialogLoading() {
        try {
            // Keeps the spinner up for at least 1500 ms after loadStartTime. Example: a load that
            // finishes after 400 ms gives diffMilliSec = -1100, so hiding is retried 1100 ms
            // later. If loadStartTime is still 0, the duration is the whole clock value and the
            // spinner hides at once.
            long duration = System.currentTimeMillis() - loadStartTime;
            long diffMilliSec = (duration - 1500);
            if (diffMilliSec >= 0) {
                swipeRefresh.setRefreshing(false);
                super.hideDialogLoading();
            } else {
                new Handler().postDelayed(() -> ChooseExchangeRateFragment.this.hideLoadingDelayed(), Math.abs(diffMilliSec));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRateFragment hideDialogLoading");
        }
    }

    /**
     * Marker event posted after a selection is saved; it carries no data.
     */
    public static class ExchangeRateSelectedEvent {
    }
}
