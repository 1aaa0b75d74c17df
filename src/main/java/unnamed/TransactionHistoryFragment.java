/*
 * Shows a paged, date-grouped list of finance transactions for a chosen period, with search, a
 * three-way report filter, multi-select delete, duplication of a row and rewarded ads.
 * excuteLoadData asks the presenter for the next page of the active filter, and the presenter
 * answers through onLoadMoreDataDone, onLoadMoreExcludeReportDataDone or
 * onLoadMoreIncludeReportDataDone. These hop to the UI thread and merge the page into transactions
 * and into that filter's search cache, then redraw the list and the income and expense totals.
 * Each filter keeps its own cursor, end-of-data flag and cache; filter changes, data-changed
 * broadcasts, duplications and deletions null the cursors so the next load starts again from a
 * first page. Searches run through the presenter over the active filter's cache and come back in
 * onSearchDataDone, while selection state in selectedItems and selectedDays is reapplied to every
 * page loaded in select mode.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import com.google.firebase.perf.FirebasePerformance;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.JsonSyntaxException;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.MoneyIncomeExpenseEntity;
import com.cyretro.finance.model.TimeSelect;
import com.cyretro.finance.model.TransactionGroupV2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.budget.BudgetNotiIntentService;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.templaterecording.swipelayout.SwipeMenuRecyclerView;
import v2.mvp.ui.transaction.history.setup.TimeSelectFragment;
import v2.mvp.ui.transaction.listmain.GetAllTransactionIntentService;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.widget.CompoundButtonCompat;

/**
 * Hien thi danh sach lich su ghi chep
 */
public class TransactionHistoryFragment extends BaseListFragment<FinanceTransaction, TransactionHistoryContract> implements TransactionListView, View.OnClickListener, TransactionListAdapter.OnDuplicateListener, BudgetCallback, TransactionPresenter.DeleteCallback, TransactionListAdapter.OnSelectAllDayListener,
        TransactionListAdapter.OnAddListener, GetAllTransactionCallback, TransactionFilterDialog.FilterListener, TransactionListAdapter.OnCheckDeleteListener {
    /**
     * When true, the all-transactions filter loads through loadBankTransactions with dataSource
     * and selectedIds, no income and expense header row is inserted, and the search control is
     * hidden with the search button showing a filter icon. createAdapter reads it, so it must be
     * set before the base list builds its adapter.
     */
    public boolean readOnly;
    /**
     * transactions holds the rows of the paged list, header row included once inserted;
     * filteredTransactions is the search-result list that setupAdapter binds to this class's own
     * adapter and that showSearchResult and closeSearch change.
     */
    public ArrayList<FinanceTransaction> transactions , filteredTransactions;

    // flag to test has scroll loading complete ( need refresh data )
    public boolean isLoading;
    /**
     * One end-of-data flag per filter: set when a page comes back empty, read by the scroll
     * listener to stop paging, and cleared by reloadFirstPage, filter changes and data-changed
     * broadcasts.
     */
    public boolean isEndOfAllData, isEndOfExcludeData, isEndOfIncludeData;
    /**
     * Look-ahead for paging rather than a request size: the scroll listener loads the next page
     * once the last visible row is within this many rows of the end of the list.
     */
    public int pageSize = 10;
    /**
     * This class's recyclerView, refreshLayout and adapter hide the base list's fields of the same
     * names; super.-qualified uses reach the base list, which pages and selects, while the
     * unqualified ones back the search results.
     */
    public SwipeMenuRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout emptyLayout;
    // Chon khoang thoi gian bao cao
    public TimeSelect timeSelect;
    public CustomTextViewV2 titleText;
    public LinearLayout topBarLayout;
    public TransactionListAdapter adapter;
    /**
     * Copy of the row being duplicated, kept for the messages and the adjustment dialog that
     * follow the insert.
     */
    public FinanceTransaction selectedTransaction = new FinanceTransaction();
    public LinearLayout mainLayout , filterContainer , adsContainer , searchResultLayout;
    /**
     * differenceAmount, duplicateCode and debtAmount are written by onDuplicateTransaction and
     * checkDebtAndLoad and read afterwards by validateDuplicateTransaction and the adjustment
     * dialog, so they only mean something during one duplication.
     */
    public double differenceAmount = 0.0;
    public int duplicateCode = 0;
    public double debtAmount = 0.0;
    /**
     * Last search text sent to the presenter; onEvent searches with it again after the period
     * changes.
     */
    public String searchKeyword ;
    /**
     * Both ends start at today and are replaced in initViews from the report type, and later by
     * period-change events.
     */
    public Date fromDate =  CommonUtils.getCurrentDate(true);
    public Date toDate =  CommonUtils.getCurrentDate(true);
    public String title ;
    public boolean isSearching;
    public boolean isSelectMode = false;
    public LinearLayout searchLayout;
    public ProgressBar progressBar;
    public CustomSearchControlV2 searchControl;
    /**
     * One search cache per filter, holding every row loaded so far under that filter;
     * allTransactionsCache can also be replaced wholesale by the full list from
     * GetAllTransactionIntentService.
     */
    public ArrayList<FinanceTransaction> allTransactionsCache,
    excludeReportCache, includeReportCache;
    public RewardedAd rewardedAd;
    /**
     * adShowCount is the stored show counter as read before configAds rewrites it, -1 being
     * treated as show now; numberShowAds is how many visits make one cycle.
     */
    public int adShowCount, numberShowAds;
    /**
     * Paging cursors per filter; null asks the presenter for a first page, and each non-empty page
     * stores the cursor returned with it.
     */
    public Date cursorAll, cursorExclude, cursorInclude;
    public CommonEnum.TransactionFilterScope filterType = CommonEnum.TransactionFilterScope.ALL_TRANSACTION;
    /**
     * Performance trace started by every excuteLoadData call and stopped by whichever page
     * callback answers.
     */
    public Trace loadTrace = FirebasePerformance.getInstance().newTrace("Load_d\u1eef_li\u1ec7u_l\u1ecbch_s\u1eed_ghi_ch\u00e9p");
    public BankAccountInfo dataSource;
    /**
     * Used only in read-only mode, where dataSource and these IDs are passed to the
     * bank-transaction loader.
     */
    public List<Integer> selectedIds = new ArrayList<>();
    public LinearLayout toolbarLayout ;
    public ImageView searchButton, moreButton ;
    public CustomTextView deleteButton ;
    public CustomTextViewV2 selectCountText,  totalIncomeText, totalExpenseText;
    /**
     * Selected rows keyed by transaction ID, so selecting the same row twice keeps one entry;
     * confirmDeleteItems deletes exactly these values.
     */
    public HashMap<String, FinanceTransaction> selectedItems ;
    /**
     * Days whose every row is selected, keyed by the date truncated to the day so that puts and
     * removes from different rows of one day meet the same key.
     */
    public HashMap<Date, TransactionGroupV2> selectedDays ;
    public View selectionBar;
    public LinearLayout selectionBarLayout;
    public AppCompatCheckBox selectAllCheckBox;
    public TextView cancelText;
    public TextView deleteText;


    /**
     * Khoi tao fragment
     *
     * @param type
     *            khoang thoi gian cua bao cao duoc truyen vao
     * @return TransactionHistoryFragment
     */
    public static TransactionHistoryFragment newInstance(int type) {
        // The int is boxed to an Integer, which initViews reads back with getInt.
        Bundle args = new Bundle();
        args.putSerializable("KEY_TYPE", type);
        TransactionHistoryFragment fragment = new TransactionHistoryFragment();
        fragment.setArguments(args);
        return fragment;

    }


    // LIFE CYCLE ///////////////////////////////////////////////////////////
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Runs after initViews, and attaches nothing unless the base list already has a
            // LinearLayoutManager by then.
            addLoadMoreListener(super.recyclerView);
        } catch (Exception e) {
            CommonUtils.logException(e,"TransactionListFragmentV2 onActivityCreated");
        }

    }

    @Override
    public void initViews(View view) {
        try {
            // The selection maps are created here, before any page can arrive, because the page
            // handlers read them while select mode is on.
            selectedItems = new HashMap<>();
            selectedDays = new HashMap<>();
            // Registered here and unregistered in onDestroy, so period-change events reach onEvent
            // while the fragment exists.
            EventBus.getDefault().register(this);
            // Defaults used when the report type matches none of the branches below, or only
            // partly sets them.
            int timeType = 3;
            if (getArguments() != null) {
                Date today = CommonUtils.getCurrentDate(true);
                int type = getArguments().getInt("KEY_TYPE");
                int subType = 4;
                // Today: both ends are today, with the day period type and subType 1.
                if (type == CommonEnum.DashboardReportType.Today.getValue()) {
                    fromDate = today;
                    toDate = today;
                    title = getResources().getString(R.string.today);
                    timeType = CommonEnum.TimePeriodType.DAY.getValue();
                    subType = 1;
                } else if (type == CommonEnum.DashboardReportType.Quarter.getValue()) {
                    Date[] dates = CommonUtils.getQuarterDates(today);
                    fromDate = dates[0];
                    toDate = dates[1];
                    title = getResources().getString(R.string.quater);
                    // getMonth is zero-based, hence the +1; a quarter starting in April gives
                    // getMonth() 3, 3 + 1 = 4, so subType 10, and one starting in October falls to
                    // the last branch and gets 12.
                    if(fromDate.getMonth()+1 == 1){
                        subType = 9;
                    } else if(fromDate.getMonth()+1 == 4){
                        subType = 10;
                    } else if(fromDate.getMonth()+1 == 7){
                        subType = 11;
                    } else {
                        subType = 12;
                    }
                    timeType = CommonEnum.TimePeriodType.QUARTLY.getValue();
                } else if (type == CommonEnum.DashboardReportType.ThisWeek.getValue()) {
                    Date[] dates = CommonUtils.getDatesOfWeek(today);
                    fromDate = dates[0];
                    toDate = dates[1];
                    title = getResources().getString(R.string.week);
                    timeType = CommonEnum.TimePeriodType.WEEK.getValue();
                } else if (type == CommonEnum.DashboardReportType.ThisMonth.getValue()) {
                    Date[] dates = CommonUtils.getBudgetMonthRange(today);
                    fromDate = dates[0];
                    toDate = dates[1];
                    title = getResources().getString(R.string.month);
                    subType = 6;
                    timeType = CommonEnum.TimePeriodType.MONTH.getValue();
                } else {
                    // Only the year type changes the dates here; any other unknown type keeps
                    // today to today, the default period type and a null title, and every type
                    // reaching this branch gets subType 0.
                    if (type == CommonEnum.DashboardReportType.ThisYear.getValue()) {
                        Date[] dates = CommonUtils.getYearRange(today);
                        fromDate = dates[0];
                        toDate = dates[1];
                        title = getResources().getString(R.string.year);
                        timeType = CommonEnum.TimePeriodType.OPTION.getValue();
                    }
                    subType = 0;
                }
                // The period picker later opens with this value, so it must describe the same
                // range as fromDate and toDate.
                timeSelect = TimeSelect.initSelectTimeValue(timeType, subType, title, fromDate, toDate);

            } else {
                // Without arguments the period comes from TimeSelect defaults, and the title stays
                // null.
                timeSelect = TimeSelect.initDefaultValue();
            }
            // Takes the range from timeSelect only when both ends are null.
            if (fromDate == null && toDate == null) {
                fromDate = timeSelect.getFromDate();
                toDate = timeSelect.getToDate();
            }

            // initialize views
            titleText = view.findViewById(R.id.titleText);
            topBarLayout = view.findViewById(R.id.topBarLayout);
            totalIncomeText = view.findViewById(R.id.totalIncomeText);
            totalExpenseText = view.findViewById(R.id.totalExpenseText);
            recyclerView = view.findViewById(R.id.rv_groupTransaction);
            refreshLayout = view.findViewById(R.id.swipe_layout);
            emptyLayout = view.findViewById(R.id.emptyLayout);
            deleteButton = view.findViewById(R.id.btn_delete);
            selectCountText = view.findViewById(R.id.count_selected_text);
            ImageView backButton = view.findViewById(R.id.btn_back);
            searchButton = view.findViewById(R.id.searchButton);
            moreButton = view.findViewById(R.id.moreButton);
            progressBar = view.findViewById(R.id.progress_bar);
            searchControl = view.findViewById(R.id.search_control);
            searchLayout = view.findViewById(R.id.searchLayout);
            mainLayout = view.findViewById(R.id.mainLayout);
            ImageView closeSearchButton = view.findViewById(R.id.btn_close);
            RelativeLayout noDataLayout = view.findViewById(R.id.noDataLayout);
            refreshLayout = view.findViewById(R.id.swipe_layout);
            // Colors go on the base list's refresh layout here and on this class's own one further
            // down.
            CommonUtils.setRefreshColors(super.refreshLayout);
            searchResultLayout = view.findViewById(R.id.select_all_layout);
            adsContainer = view.findViewById(R.id.admob_add_banner_view_container);
            filterContainer = view.findViewById(R.id.filter_container);
            totalIncomeText = view.findViewById(R.id.totalIncomeText);
            totalExpenseText = view.findViewById(R.id.totalExpenseText);
            toolbarLayout = view.findViewById(R.id.toolbarLayout);
            // The list has its own bar (back, search, more): the layout's toolbar serves the other lists.
            toolbar.setVisibility(View.GONE);
            // Tapping the title bar opens the period picker through onClick.
            topBarLayout.setOnClickListener(this);

            // Paging starts clean: empty rows, null cursors so the first load is a first page, and
            // empty search caches.
            transactions = new ArrayList<>();
            cursorAll = null;
            cursorExclude = null;
            cursorInclude = null;
            allTransactionsCache = new ArrayList<>();
            excludeReportCache = new ArrayList<>();
            includeReportCache = new ArrayList<>();


            CommonUtils.setRefreshColors(refreshLayout);
            // The spinner stays on until the first page handler turns it off.
            super.refreshLayout.setRefreshing(true);
            // xu ly su kien load lai du lieu
            super.refreshLayout.setOnRefreshListener(() -> onSearchRefresh());

            // xu ly su kien load lai du lieu cho giao dien tim kiem
            refreshLayout.setOnRefreshListener(() -> onSearchRefreshLayout());

            configSearchView();

            backButton.setOnClickListener(this);
            searchButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            mainLayout.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            closeSearchButton.setOnClickListener(this);

            // The counter shows the plain select label until something is selected.
            selectCountText.setText(getResources().getString(R.string.select));

            ((TransactionListAdapter) super.adapter).setSearchControl(searchListener);

            ((TransactionListAdapter) super.adapter).setTitle(getResources().getString(R.string.app_name));

            ((TransactionListAdapter) super.adapter).setDisplaySetting(UserSettings.getDisplayOption());
            // Registers for data-change broadcasts; onDestroy unregisters the same receiver.
            registerBroadcast();

            // Scrolling the base list either way hides the keyboard and drops focus from the
            // search box.
            super.recyclerView.addOnScrollListener(new KeyboardListener() {
                @Override
                public void onScrollUp() {
                    CommonUtils.hideKeyboard(getActivity());
                    clearFocusView();
                }

                @Override
                public void onScrollDown() {
                    CommonUtils.hideKeyboard(getActivity());
                    clearFocusView();
                }
            });

            // Xu ly cac data cho form tim kiem
            searchControl.searchClient = searchListener;
            searchControl.setHintText(getResources().getString(R.string.hinttt_search));
            searchControl.clearButton.setVisibility(View.VISIBLE);

            // Theme colors with black39 as fallback; the TypedArray must be recycled once read.
            TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{R.attr.textColorPrimary, R.attr.colorGray});
            int textColor = typedArray.getColor(0, getResources().getColor(R.color.black39));
            int grayColor = typedArray.getColor(1, getResources().getColor(R.color.black39));
            typedArray.recycle();

            searchControl.searchInput.setHintTextColor(grayColor);
            titleText.setText(title);
            moreButton.setImageResource(R.drawable.ic_more2);
            // config list
            setupAdapter();

            prepareData();
            configAds();

            // filterType starts as all-transactions, so the filter chip is normally hidden here;
            // another value swaps the banner container's content for the chip.
            if (filterType == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                filterContainer.setVisibility(View.GONE);
            } else {
                filterContainer.setVisibility(View.VISIBLE);
                adsContainer.removeAllViews();
                addViewHideAds(filterType);
            }
            if(readOnly){
                searchButton.setImageDrawable(getContext().getTheme().getDrawable(R.drawable.ic_filter_ofx));
                searchControl.setVisibility(View.GONE);
            }

            // In read-only mode, pending bank transaction counts are consumed once: both keys are
            // removed and a NewBankTransactionEvent is posted.
            if(readOnly && (SettingsCache.getInstance().getIntWithDefault("KEY_COUNT_EXPENSE_TRANSACTION_BANK", 0) > 0 ||
                    SettingsCache.getInstance().getIntWithDefault("KEY_COUNT_INCOME_TRANSACTION_BANK", 0) > 0)) {
                SettingsCache.getInstance().removeKey("KEY_COUNT_EXPENSE_TRANSACTION_BANK");
                SettingsCache.getInstance().removeKey("KEY_COUNT_INCOME_TRANSACTION_BANK");
                EventBus.getDefault().post(new NewBankTransactionEvent());
            }

            // One second after the views are set up, the settings key with the cached
            // new-transaction IDs is removed.
            new Handler().postDelayed(() ->
            clearCacheListIdNewTransaction(), 1000L);

            selectionBar = view.findViewById(R.id.selection_bar);
            // The selection bar's views are found inside the bar itself, and onClick tells them
            // apart by comparing their runtime IDs.
            selectionBarLayout = selectionBar.findViewById(R.id.selection_bar_layout);
            selectAllCheckBox = selectionBar.findViewById(R.id.selection_checkbox);
            cancelText = selectionBar.findViewById(R.id.cancel_text);
            deleteText = selectionBar.findViewById(R.id.delete_text);
            selectionBarLayout.setOnClickListener(this);
            cancelText.setOnClickListener(this);
            deleteText.setOnClickListener(this);
            TypedArray typedArray1 = getContext().obtainStyledAttributes(new int[]{
                    R.attr.textColorPrimary,
                    R.attr.colorAccent});

            // colorWhite takes the theme's colorAccent, falling back to colorShadow32 when the
            // attribute is missing.
            int colorRed = getContext().getResources().getColor(R.color.red16);
            int colorWhite = typedArray1.getColor(1, getContext().getResources().getColor(R.color.colorShadow32));
            typedArray1.recycle();
            // A ColorStateList uses the first state set that matches, so the checked entry must
            // come before the empty set, which matches every state.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked}, // checked state
                            new int[]{}                             // unchecked state
                    },
                    new int[]{
                            colorWhite,    // Color when checked
                            colorRed     // Default color
                    }
            );
            CompoundButtonCompat.setButtonTintList(selectAllCheckBox, colorStateList);

        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2 fragmentGettingStarted");
        }
    }

    /**
     * Shows the bottom selection bar and tells the base adapter to draw rows in selection mode;
     * cancelSelectionMode undoes both.
     */
    public void showSelectionBar() {
        selectionBar.setVisibility(View.VISIBLE);
        ((TransactionListAdapter) super.adapter).setSelectionMode(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With ads enabled and nothing cached yet, GetAllTransactionIntentService is started to
        // fetch every transaction; this fragment is set as its static listener and receives the
        // list in onSuccessGetAllTransaction.
        if(CommonUtils.isAdsEnabled()){
            if(allTransactionsCache == null || allTransactionsCache.size() == 0){
                // send request get all transaction data if this empty or null
                Intent serviceIntent = new Intent(MISAApplication.getAppContext(), GetAllTransactionIntentService.class);
                GetAllTransactionIntentService.listener = this;
                MISAApplication.getAppContext().startService(serviceIntent);

            }
        }
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        CommonUtils.setLightStatusBar(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The service is stopped only when ads are enabled and a rewarded ad has already loaded.
        if(CommonUtils.isAdsEnabled()){
            if(rewardedAd != null){
                // stop service
                Intent intent = new Intent(MISAApplication.getAppContext(), GetAllTransactionIntentService.class);
                MISAApplication.getAppContext().stopService(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both registrations made in initViews are undone here; unregistering the receiver removes
        // it from all four broadcast actions at once.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_list;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.recordHistory;
    }

    @Override
    public void fetchData() {
        // Loads from the active filter's current cursor, so it continues paging rather than
        // restarting.
        excuteLoadData();
    }

    /**
     * Bat su kien lam moi giao dien
     */
    private void onSearchRefresh() {
        try {
            String searchString = searchControl.getSearchString();
            // An empty search box means a full reload from the first page; otherwise the current
            // text is searched again in the cache.
            if (CommonUtils.isNullOrEmpty(searchString)) {
                reloadFirstPage();
            } else {
                searchListener.onSearch(searchString);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "Transaction_List_Fragment.java");
        }

    }

    /**
     * bat su kien swipeRefreshLayout hien ket qua tim kiem
     */
    private void onSearchRefreshLayout() {
        try {
            String searchString = searchControl.getSearchString();
            if (CommonUtils.isNullOrEmpty(searchString)) {
                reloadFirstPage();
            } else {
                searchListener.onSearch(searchString);
            }
        } catch (Exception e) {
            CommonUtils.logException(e,"TransactionListFragmentV2 fragmentGettingStarted");
        }
    }


    @Override
    public void clickSelectAll(FinanceTransaction dto, int position) {
        try {
            selectAllDay((TransactionGroupV2) dto , position);
        } catch (Exception e) {
            CommonUtils.logException(e,"TransactionListFragmentV2  clickSelectAll");
        }

    }

    /**
     * Xu ly su kien khi nhan nut them moi
     */
    @Override
    public void clickAdd() {
        try {
            // Only a MainTabActivity can switch to the add-transaction tab; anywhere else the tap
            // does nothing.
            if (getActivity() != null && getActivity() instanceof MainTabActivity) {
                ((MainTabActivity) getActivity()).gotoTabByTag("AddTransaction");
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2 clickAdd");
        }

    }

    /***
     * Xu li su kien click vao bang giao dich
     */
    private void onViewDetail(FinanceTransaction transaction, int position) {
        try {
            onItemClick(transaction, position);
        } catch (Exception e) {
            CommonUtils.logException(e,"BaseListFragment.java  onViewDetail");
        }
    }

    /**
     * Runs on the UI thread through onLoadMoreDataDone; firstPage tells whether the page answers a
     * load made with a null cursor.
     */
    private void onLoadMoreAllDone(ArrayList list, Date cursor, boolean firstPage){
        try {
            progressBar.setVisibility(View.GONE);
            super.refreshLayout.setRefreshing(false);

            // An empty or null page marks the end of the all-transactions data; the cursor stays
            // as it was, and an empty first page clears the shown rows.
            if (list == null || list.isEmpty()) {
                isEndOfAllData = true;
                if(firstPage){
                    transactions.clear();
                    super.recyclerView.post(() -> onLoadMoreAllDoneUi());
                }
            } else {
                // The search cache holds every page loaded so far, starting again from a first
                // page, so search works on all the rows loaded.
                if(firstPage){
                    allTransactionsCache = new ArrayList<>(list);
                } else {
                    allTransactionsCache.addAll(list);
                }

                // A page asked for without a cursor is a first page: it replaces the rows shown,
                // however many loads overlapped, instead of being appended to them.
                if(firstPage){
                    transactions.clear();
                }
                transactions.addAll(list);
                cursorAll = cursor;
                ((TransactionListAdapter) super.adapter).setDisplaySetting(UserSettings.getDisplayOption());


                // The totals header goes at index 0 only when there are at least two rows and the
                // first row is not already a MoneyIncomeExpenseEntity; a single-row list gets no
                // header, and read-only lists never get one.
                if (transactions.size() > 1 && !(transactions.get(0) instanceof MoneyIncomeExpenseEntity)) {
                    FinanceTransaction moneyIncomeExpense = presenter.getIncomeExpenseHeader(fromDate, toDate, filterType);
                    moneyIncomeExpense.setViewType(100); // add header money
                    if(!readOnly) {
                        transactions.add(0, moneyIncomeExpense);
                    }
                }
                // While selecting, every row of the merged list is marked deletable again and the
                // choices are reapplied by ID and by day, so rows loaded after a selection show
                // it; the cost grows with rows times selections.
                if(isSelectMode){
                    for(FinanceTransaction transactionItem : transactions){
                        transactionItem.setDelete(true);
                        for(Map.Entry<String, FinanceTransaction> selectedItem : selectedItems.entrySet()){
                            if(TextUtils.equals(transactionItem.getTransactionID(), selectedItem.getValue().getTransactionID())){
                                transactionItem.setCheckDelete(true);
                            }
                        }
                        for (Map.Entry<Date, TransactionGroupV2> day : selectedDays.entrySet()) {
                            if(CommonUtils.compareDates(transactionItem.getTransactionDate(), day.getValue().getTransactionDate()) == 0){
                                transactionItem.setCheckDeleteAllDay(true);
                            }
                        }

                    }

                }

                // The adapter refresh and totals run on the list's next frame, after this merge
                // has finished.
                super.recyclerView.post(() -> onLoadMoreAllDoneUi());
            }

            // Cleared for empty and non-empty pages alike, so the scroll listener may ask again.
            isLoading = false;
        } catch (Exception e){
            CommonUtils.logException(e, "TransactionListFragmentV2  run");
        }
    }

    private void onLoadMoreAllDoneUi(){
        // afterLoadedDataSuccess hands the rows to the base list, and the totals are recomputed
        // from the same list.
        afterLoadedDataSuccess(transactions);
        calculateTotals(transactions);
    }

    /**
     * Same merge as onLoadMoreAllDone for the exclude-from-report filter, using its own end flag,
     * cache and cursor.
     */
    private void onLoadMoreExcludeDone(ArrayList list, Date cursor, boolean firstPage){
        try {
            progressBar.setVisibility(View.GONE);
            super.refreshLayout.setRefreshing(false);

            // An empty page ends paging for this filter only; an empty first page still clears the
            // rows shown.
            if (list == null || list.isEmpty()) {
                isEndOfExcludeData = true;
                if(firstPage){
                    transactions.clear();
                    super.recyclerView.post(() -> onLoadMoreExcludeDoneUi());
                }
            } else {
                // Searches under this filter run against every page loaded so far, because the
                // cache is extended and only replaced by a first page.
                if(firstPage){
                    excludeReportCache = new ArrayList<>(list);
                } else {
                    excludeReportCache.addAll(list);
                }

                // A first page of this filter replaces the rows already shown.
                if(firstPage){
                    transactions.clear();
                }
                transactions.addAll(list);
                cursorExclude = cursor;
                ((TransactionListAdapter) super.adapter).setDisplaySetting(UserSettings.getDisplayOption());


                // The header is built from the same range and filter as the page, so its figures
                // match the rows under it.
                if (transactions.size() > 1 && !(transactions.get(0) instanceof MoneyIncomeExpenseEntity)) {
                    FinanceTransaction moneyIncomeExpense = presenter.getIncomeExpenseHeader(fromDate, toDate, filterType);
                    moneyIncomeExpense.setViewType(100); // add header money
                    if(!readOnly) {
                        transactions.add(0, moneyIncomeExpense);
                    }
                }
                // Selections survive paging under this filter the same way as under the
                // all-transactions filter.
                if(isSelectMode){
                    for(FinanceTransaction transactionItem : transactions){
                        transactionItem.setDelete(true);
                        for(Map.Entry<String, FinanceTransaction> selectedItem : selectedItems.entrySet()){
                            if(TextUtils.equals(transactionItem.getTransactionID(), selectedItem.getValue().getTransactionID())){
                                transactionItem.setCheckDelete(true);
                            }
                        }
                        for (Map.Entry<Date, TransactionGroupV2> day : selectedDays.entrySet()) {
                            if(CommonUtils.compareDates(transactionItem.getTransactionDate(), day.getValue().getTransactionDate()) == 0){
                                transactionItem.setCheckDeleteAllDay(true);
                            }
                        }

                    }

                }

                super.recyclerView.post(() -> onLoadMoreExcludeDoneUi());
            }
            isLoading = false;
        } catch (Exception e){
            CommonUtils.logException(e, "TransactionListFragmentV2  run");
        }
    }

    private void onLoadMoreExcludeDoneUi(){
        afterLoadedDataSuccess(transactions);
        calculateTotals(transactions);
    }

    /**
     * Same merge as the two handlers above, for the include-in-report filter.
     */
    private void onLoadMoreIncludeDone(ArrayList list, Date cursor, boolean firstPage){
        try {
            progressBar.setVisibility(View.GONE);
            super.refreshLayout.setRefreshing(false);

            if (list == null || list.isEmpty()) {
                isEndOfIncludeData = true;
                if(firstPage){
                    transactions.clear();
                    super.recyclerView.post(() -> onLoadMoreIncludeDoneUi());
                }
            } else {
                // Only a first page replaces this cache; later pages extend it, so searches cover
                // all loaded pages.
                if(firstPage){
                    includeReportCache = new ArrayList<>(list);
                } else {
                    includeReportCache.addAll(list);
                }

                // A first page of this filter replaces the rows already shown.
                if(firstPage){
                    transactions.clear();
                }
                transactions.addAll(list);
                cursorInclude = cursor;
                ((TransactionListAdapter) super.adapter).setDisplaySetting(UserSettings.getDisplayOption());


                // Header insertion follows the same two-row and first-row checks as the other
                // filters.
                if (transactions.size() > 1 && !(transactions.get(0) instanceof MoneyIncomeExpenseEntity)) {
                    FinanceTransaction moneyIncomeExpense = presenter.getIncomeExpenseHeader(fromDate, toDate, filterType);
                    moneyIncomeExpense.setViewType(100); // add header money
                    if(!readOnly) {
                        transactions.add(0, moneyIncomeExpense);
                    }
                }
                // Choices made before this page arrived are reapplied to it here as well.
                if(isSelectMode){
                    for(FinanceTransaction transactionItem : transactions){
                        transactionItem.setDelete(true);
                        for(Map.Entry<String, FinanceTransaction> selectedItem : selectedItems.entrySet()){
                            if(TextUtils.equals(transactionItem.getTransactionID(), selectedItem.getValue().getTransactionID())){
                                transactionItem.setCheckDelete(true);
                            }
                        }
                        for (Map.Entry<Date, TransactionGroupV2> day : selectedDays.entrySet()) {
                            if(CommonUtils.compareDates(transactionItem.getTransactionDate(), day.getValue().getTransactionDate()) == 0){
                                transactionItem.setCheckDeleteAllDay(true);
                            }
                        }

                    }

                }

                super.recyclerView.post(() -> onLoadMoreIncludeDoneUi());
            }
            isLoading = false;
        } catch (Exception e){
            CommonUtils.logException(e, "TransactionListFragmentV2  run");
        }
    }

    private void onLoadMoreIncludeDoneUi(){
        afterLoadedDataSuccess(transactions);
        calculateTotals(transactions);
    }

    /**
     * Hien thi ket qua tim kiem
     * @param list - Danh sach ket qua tim kiem
     */
    private void showSearchResult(ArrayList list) {
        try {

            // Results are applied only while isSearching is false; openSearch sets it false and
            // closeSearch sets it true, so results arriving after the search form is closed are
            // dropped.
            if (!isSearching) {
                refreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                searchResultLayout.setVisibility(View.VISIBLE);
                topBarLayout.setVisibility(View.GONE);

                // The list from the presenter becomes the adapter's list itself, so clearing
                // filteredTransactions later empties what the adapter shows.
                filteredTransactions = list;
                // Keeps the base list's scroll listener from paging while results are shown; the
                // next resetLoadingState clears it.
                isLoading = true;
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
                // The totals bar now sums the search results instead of the period's rows.
                calculateTotals(filteredTransactions);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "Transaction_List_Fragment onSearchClient");
        }
    }

    private void showSearchRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Xu ly su kien tim kiem giao dich
     */
    public CustomSearchControlV2.ISearchClient searchListener = new CustomSearchControlV2.ISearchClient() {
        @Override
        public void onEmptySearch(CustomEdittext searchCtl) {
            if (getActivity() != null){
                // Reset touches views, so it is moved to the UI thread.
                getActivity().runOnUiThread(() -> resetSearchView());
            }
        }

        @Override
        public void onSearchTextChanging() {

        }

        @Override
        public void onSearch(String searchKey) {
            try {

                // Stored so that a later period change can repeat this search.
                searchKeyword = searchKey;

                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showSearchProgress());
                }
                // Searches the cache of the active filter; each cache holds only the rows loaded
                // so far, except when the all-transactions cache was filled by the background
                // service.
                if(filterType == CommonEnum.TransactionFilterScope.ALL_TRANSACTION){
                    presenter.search(searchKey, allTransactionsCache, filterType);
                } else if (filterType == CommonEnum.TransactionFilterScope.EXCLUDE_REPORT_TRANSACTION){
                    presenter.search(searchKey, excludeReportCache, filterType);
                } else if (filterType == CommonEnum.TransactionFilterScope.INCLUDE_REPORT_TRANSACTION) {
                    presenter.search(searchKey, includeReportCache, filterType);
                }


            }  catch (Exception e){
                CommonUtils.logException(e, "TransactionListFragmentV2  onSearchClient");

            }

        }
        private void showSearchProgress(){
            refreshLayout.setRefreshing(true);
        }

        // Leaves search mode: clears the keyword, re-enables the base list's pull-to-refresh,
        // empties the results in place and reloads the first page.
        private void resetSearchView() {
            try {
                searchKeyword = "";
                TransactionHistoryFragment.super.refreshLayout.setEnabled(true);
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.GONE);
                topBarLayout.setVisibility(View.VISIBLE);
                filteredTransactions.clear();
                adapter.notifyDataSetChanged();

                reloadFirstPage();
            } catch (Exception e) {
                CommonUtils.logException(e, "Transaction_List_Fragment onCancelSearch");
            }
        }

    };

    /***
     * Xu li su kien khi nguoi dung click vao cac button tren form
     ** */
    @Override
    public void onClick(View view) {
        try {
            int viewId = view.getId();
            if (viewId == R.id.btn_back) {
                // Back in select mode leaves select mode instead of the screen: every row loses
                // its deletable, checked and all-day flags before the base list redraws.
                if (isSelectMode) {
                    exitSelectMode();
                    if (transactions != null) {
                        for (FinanceTransaction transactionItem : transactions) {
                            transactionItem.setDelete(false);
                            transactionItem.setCheckDelete(false);
                            transactionItem.setCheckDeleteAllDay(false);

                        }
                    }
                    cancelSelectionMode();
                    afterLoadedDataSuccess(transactions);
                } else {
                    onBack();
                }
            } else if (viewId == R.id.moreButton) {
                showMoreOptions(moreButton);
            } else if (viewId == R.id.btn_delete) {
                confirmDeleteItems();
            } else if (viewId == R.id.topBarLayout) {
                openTimeSelect();
            } else if (viewId == R.id.btn_close) {
                closeSearch();
            } else if (viewId == R.id.searchButton) {
                openSearch();
            } else if(viewId == selectionBarLayout.getId()){
                // The whole bar is the tap target, so the checkbox is flipped by hand and its new
                // state is passed to the adapter's select-all.
                boolean isCheckAll = !selectAllCheckBox.isChecked();
                selectAllCheckBox.setChecked(isCheckAll);
                selectAllItems(isCheckAll);
            } else if (viewId == cancelText.getId()){
                cancelSelectionMode();
            } else if (viewId == deleteText.getId()){
                deleteSelectedItems();
            }

        } catch (Exception e) {
            CommonUtils.logException(e, " TransactionListFragmentV2 onClick");
        }
    }


    /**
     * Dong form tim kiem
     */
    public final void closeSearch() {

        CommonUtils.hideKeyboardInputDevice(searchControl.searchInput);

        isSearching = true;
        searchLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
        topBarLayout.setVisibility(View.VISIBLE);
        filteredTransactions.clear();
        adapter.notifyDataSetChanged();
        searchControl.searchInput.setText("");

    }
    /*
     * Mo form tim kiem
     * */
    public final void openSearch() {
        try {
            // Lets showSearchResult apply results again and focuses the search input with the
            // keyboard up.
            isSearching = false;
            searchControl.searchInput.requestFocus();
            CommonUtils.showKeyboard(getActivity(), searchControl.searchInput);
            searchLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Builds this class's own adapter over filteredTransactions, created empty if still null, so
     * later in-place changes to that list show after notifyDataSetChanged.
     */
    public final void setupAdapter() {

        adapter = new TransactionListAdapter(getActivity(), this, false, this, this, this);
        // Row taps go through onViewDetail to onItemClick.
        adapter.setOnItemClickListener((transaction, position) -> {
            onViewDetail(transaction, position);
        });

        recyclerView.addOnScrollListener(new KeyboardListener() {
            @Override
            public void onScrollUp() {
                CommonUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onScrollDown() {
                CommonUtils.hideKeyboard(getActivity());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size lets the list skip re-measuring itself when the adapter's content changes.
        recyclerView.setHasFixedSize(true);
        if(filteredTransactions == null){
            filteredTransactions = new ArrayList<>();
        }

        adapter.setItems(filteredTransactions);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public BaseRecyclerAdapter<FinanceTransaction> createAdapter() {
        // Called by the base list to build its adapter, so read-only mode set after this call does
        // not reach that adapter.
        TransactionListAdapter transactionListAdapter = new TransactionListAdapter(getActivity(), this, false,this, this,  this);
        transactionListAdapter.setReadOnly(readOnly);
        return transactionListAdapter;

    }

    @Override
    public TransactionHistoryContract createPresenter() {
        return new TransactionPresenter(this);
    }

    /**
     * Applies to this list only, and to the adapter that it creates next.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Tao ban sao cua giao dich
     * @param transaction
     * @return FinanceTransaction
     * */

    public FinanceTransaction cloneTransaction(FinanceTransaction transaction) {
        try {
            // The copy gets a new random ID so it is inserted as a separate row, is not a
            // favorite, and is dated now; on failure null is returned.
            FinanceTransaction clonedTransaction = CommonUtils.cloneObjectTyped(transaction);
            clonedTransaction.setTransactionID(UUID.randomUUID().toString());
            clonedTransaction.setFavorite(false);
            clonedTransaction.setTransactionDate(CommonUtils.getCurrentDate());
            return clonedTransaction;
        } catch (Exception e) {
            CommonUtils.logException(e, "WriteGenericFragment initDuplicateTransaction");
            return null;
        }
    }
    /**
     * xu ly sau khi nhan ban giao dich
     */
    @Override
    public void insertTransactionDuplicateFailed() {
        try {
            CommonUtils.showToastSuccess(getActivity(), getResources().getString(R.string.transaction_deplicate_failed));
        } catch (Exception e) {
            CommonUtils.logException(e,"TransactionListFragmentV2  insertTransactionDuplicateFaild");
        }

    }

    @Override
    public void insertTransactionDuplicateSuccess() {
        try {
            CommonUtils.showToastSuccess(getActivity(), getResources().getString(R.string.transaction_deplicate_success));
            // Cursors are nulled so the reload fetches a fresh first page that includes the new
            // copy.
            cursorAll = null;
            cursorExclude = null;
            cursorInclude = null;
            excuteLoadData();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2  insertTransactionDuplicateSuccess");
        }

    }

    /**
     * Xu ly su kien chi tiet khi nguoi dung click vao cac dong giao dich
     */
    @Override
    public void onClickCheckDelete(FinanceTransaction financeTransaction, int position) {
        try {

            if (getActivity() != null) {
                CommonUtils.hideKeyboard(getActivity());
                // Only rows of view type 2 respond; taps on other rows are ignored.
                if(financeTransaction.getViewType() == 2) {
                    // A row marked deletable is in select mode, so the tap toggles its selection;
                    // otherwise it opens for editing unless checkIsSavingAccountTransfer returns
                    // true.
                    if (financeTransaction.isDelete()) {
                        toggleSelectItem(financeTransaction, position);
                    } else {
                        if (!CommonUtils.checkIsSavingAccountTransfer(getActivity(), financeTransaction)) {
                            TransactionAddMainFragment transactionAddMainFragment = TransactionAddMainFragment.newInstance(financeTransaction, CommonEnum.AddEditMode.Edit);
                            ((MISAFragmentActivity) getActivity()).putContentToFragment(transactionAddMainFragment);
                        }
                    }
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e,"TransactionListFragmentV2  onClickCheckDelete");
        }
    }

    /**
     * Static, so the delayed call in initViews needs no fragment instance.
     */
    public static void clearCacheListIdNewTransaction(){
        SettingsCache.getInstance().removeKey("KEY_CACHE_LIST_ID_NEW_TRANSACTION_BANK");
    }

    public final void loadRewardedAd(){
        try {
            if(CommonUtils.isAdsEnabled()){
                RewardedAd.load(getContext(), getString(R.string.admod_id_video), new AdRequest.Builder().build(),
                        new RewardedAdLoadCallback() {
                            @Override
                            public void onAdLoaded(RewardedAd ad) {
                                super.onAdLoaded(ad);
                                rewardedAd = ad;
                                // Shows the ad at once when the counter read by configAds is -1 or
                                // has reached numberShowAds - 1; with numberShowAds 3, stored
                                // counts 0 and 1 load without showing, and 2 shows.
                                if(adShowCount == -1 || adShowCount >= (numberShowAds - 1)){
                                    ad.show(getActivity(), rewardItem -> {
                                    });
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                            }
                        });
            }
        } catch (Exception e){
            CommonUtils.logException(e, "TransactionListFragment loadRewardedVideoAd");
        }
    }
    /**
     * Nhan ban giao dich
     * @param  duplicateTransaction
     **/

    @Override
    public void onDuplicateTransaction(FinanceTransaction duplicateTransaction) {
        // Flow: copy the row, stop if validateAcceptDuplicate refuses it, then check debt and loan
        // limits; rows that pass are inserted as new copies, and the rest go through the
        // difference logic below.
        try {
            selectedTransaction = CommonUtils.cloneObject(duplicateTransaction);
            if(!validateAcceptDuplicate(selectedTransaction)) return;
            boolean isValidDuplicate = checkDebtAndLoad(duplicateTransaction);
            if (!isValidDuplicate) {
                // Example: amount 500 against an open debt of 300 gives a difference of 200, so a
                // copy of 300 is inserted and validateDuplicateTransaction offers an adjustment
                // for the 200; a debt of 0 inserts nothing.
                differenceAmount = getAmountDifference(duplicateTransaction);
                debtAmount = duplicateTransaction.amountDebtLoan;
                if (differenceAmount > 0) {
                    duplicateTransaction.setAmount(debtAmount);
                    presenter.insertTransaction(cloneTransaction(duplicateTransaction));

                } else if (differenceAmount <= 0 && debtAmount > 0) {
                    presenter.insertTransaction(cloneTransaction(duplicateTransaction));
                }
                validateDuplicateTransaction();
            } else {
                presenter.insertTransaction(cloneTransaction(duplicateTransaction));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, " TransactionListFragmentV2 onDuplicateTransaction");
        }
    }
    /**
     * duplicateCode picks the message family, -2 or -3; a rounded positive difference opens the
     * adjustment dialog, and a zero debt amount shows an error toast naming the related person.
     */
    public final void validateDuplicateTransaction() {
        try {
            if (selectedTransaction == null) return;
            if (duplicateCode == -2) {
                // Rounded to two decimals first, so a leftover such as 0.004 rounds to 0 and opens
                // no dialog.
                double rounded = CommonUtils.roundDouble(differenceAmount, 2);
                if (rounded > 0) {
                    String message = String.format(getResources().getString(R.string.title_tranfer_less_duplicate),
                            CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), rounded, selectedTransaction.getCurrencyCode()));
                    showDuplicateDialog(message);
                }
                if (debtAmount == 0) {
                    String message = String.format(getResources().getString(R.string.message_debit_empty_duplicate), selectedTransaction.getRelatedPerson());
                    CommonUtils.showToastError(getActivity(), message);
                }
            } else if (duplicateCode == -3) {
                double rounded = CommonUtils.roundDouble(differenceAmount, 2);
                if (rounded > 0) {
                    String message = String.format(getResources().getString(R.string.message_lend_tranfer_duplicate),
                            CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), rounded, selectedTransaction.getCurrencyCode()));
                    showDuplicateDialog(message);
                }
                if (debtAmount == 0) {
                    String message = String.format(getResources().getString(R.string.content_duplicate_borrowed_empty), selectedTransaction.getRelatedPerson());
                    CommonUtils.showToastError(getActivity(), message);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "WriteGenericFragment validateDuplicateTransaction");
        }
    }
    /**
     * Hien thi dialog tao giao dich cho phan chenh lech
     * @param message thong bao dialog duoc truyen vao
     */
    public final void showDuplicateDialog(String message) {
        try {
            // Confirming opens an add screen prefilled with an adjustment transaction built by the
            // presenter from the copied row and differenceAmount.
            ConfirmDialog.newInstanceWithButtons(message, new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onNegative(BaseButtonDialogFragment cc) {
                    cc.dismiss();
                }

                @Override
                public void onPositive(BaseButtonDialogFragment cc) {
                    try {
                        // Static flag on the add screen, set before the screen is created.
                        TransactionAddMainFragment.isTransferFeeShown = true;
                        TransactionAddMainFragment twoExpense = TransactionAddMainFragment.newInstance(presenter.createAdjustmentTransaction(
                                selectedTransaction, differenceAmount), CommonEnum.AddEditMode.Add);
                        ((MISAFragmentActivity) getActivity()).putContentToFragment(twoExpense);
                        cc.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "TransactionAdjustmentFragment onPositveButtonListener");
                    }

                }

                @Override
                public void onNeutral(BaseButtonDialogFragment cc) {

                }

            }, R.string.Yes, R.string.cancelLabel).show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e,"DivisionMethodFragment dialogResetData");
        }

    }
// hien thi khung chon thoi gian bao cao
    public final void openTimeSelect() {
        try {
            // Opens the period picker on the current selection.
            SetupTimeSelectFragment queryReportMainFragment = SetupTimeSelectFragment.newInstance(timeSelect);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(queryReportMainFragment);
        }
        catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2 openFragmentSelectTime");
        }
    }

    @Override
    public void onSearchDataDone(final ArrayList<FinanceTransaction> list) {
        try {
            // Both loading flags are cleared before the results are shown, so paging is not left
            // blocked by the search.
            resetLoadingState();
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> showSearchResult(list));

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2 onSearchDataDone");
        }
    }


    /**
     * Thuc hien cau lenh load du lieu
     */
    public void excuteLoadData() {
        try {

            // Started on every load and stopped by the page callback, so each trace spans one page
            // request.
            if (loadTrace != null) {
                loadTrace.start();
            }
            isLoading = true;
            // The active filter picks the loader and its cursor; read-only mode changes only the
            // all-transactions loader.
            if(filterType == CommonEnum.TransactionFilterScope.ALL_TRANSACTION){
                if(readOnly){
                    presenter.loadBankTransactions(dataSource, selectedIds, cursorAll, fromDate, toDate, filterType);
                } else {
                    presenter.loadTransactions(cursorAll, fromDate, toDate, filterType, readOnly);
                }


            } else if (filterType == CommonEnum.TransactionFilterScope.EXCLUDE_REPORT_TRANSACTION){
                presenter.loadExcludeReportTransactions(cursorExclude, fromDate, toDate, filterType);
            } else if (filterType == CommonEnum.TransactionFilterScope.INCLUDE_REPORT_TRANSACTION){
                presenter.loadIncludeReportTransactions(cursorInclude, fromDate, toDate, filterType);
            }


        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2 excuteLoadData");
        }
    }

    /**
     * Clears every filter's end flag and cursor, not only the active one, so switching filters
     * later also starts from first pages.
     */
    public final void reloadFirstPage(){
        isEndOfAllData = false;
        isEndOfExcludeData = false;
        isEndOfIncludeData = false;
        cursorAll = null;
        cursorExclude = null;
        cursorInclude = null;
        excuteLoadData();
    }

    /**
     * Lets the next load run: clears this list's paging flag and the base list's in-flight flag,
     * which loadData checks.
     */
    private void resetLoadingState() {
        isLoading = false;
        super.isLoading = false;
    }

    public final void prepareData() {
    }

    @Override
    public void onItemClick(FinanceTransaction item, int position) {

    }

    /**
     * Subscriber for period changes posted through EventBus.
     */
    @Subscribe
    public void onEvent(TimeSelectFragment.SelectTimeEvent event) {
        if (event != null) {
            try {
                // Calls the base list's loadData before the new period is stored.
                loadData(Boolean.FALSE);
                timeSelect = event.timeSelect;
                titleText.setText(timeSelect.getTitle());
                fromDate = event.timeSelect.getFromDate();
                toDate = event.timeSelect.getToDate();
                // A new period drops any selection in progress.
                exitSelectMode();
                // With no search text, the new period is loaded from a first page; otherwise the
                // stored keyword is searched again in the active cache.
                if (TextUtils.isEmpty(searchControl.searchInput.getText())) {
                    isEndOfAllData = false;
                    isEndOfExcludeData = false;
                    isEndOfIncludeData = false;
                    reloadFirstPage();
                } else {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showSearchRefreshing());
                    }
                    if (filterType == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                        presenter.search(searchKeyword, allTransactionsCache, filterType);
                    } else if (filterType == CommonEnum.TransactionFilterScope.EXCLUDE_REPORT_TRANSACTION) {
                        presenter.search(searchKeyword, excludeReportCache, filterType);
                    } else if (filterType == CommonEnum.TransactionFilterScope.INCLUDE_REPORT_TRANSACTION) {
                        presenter.search(searchKeyword, includeReportCache, filterType);
                    }
                }
                // The base list goes back to the top after a period change either way.
                super.recyclerView.scrollToPosition(0);
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionListFragmentV2 onEvent");
            }
        }
    }

/**
     * Su kien cho load more
     * @param recyclerView
     */
    public void addLoadMoreListener(final RecyclerView recyclerView) {
        try {
            if(recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView scrolledView, int dx, int dy) {
                        try {
                            super.onScrolled(scrolledView, dx, dy);

                            // first holds the item count. Example with pageSize 10: 30 items and
                            // last visible position 20 give 30 <= 30, so the next page loads; last
                            // visible 15 gives 30 <= 25, false.
                            final int first = layoutManager.getItemCount();
                            final int last = layoutManager.findLastVisibleItemPosition();
                            // check load more?
                            if (!isLoading && first > 0 && first <= last + pageSize) {
                                // isEnd is true while the active filter still has pages to load.
                                final boolean isEnd = filterType == CommonEnum.TransactionFilterScope.ALL_TRANSACTION ? !isEndOfAllData : (filterType == CommonEnum.TransactionFilterScope.EXCLUDE_REPORT_TRANSACTION ? !isEndOfExcludeData : !isEndOfIncludeData);                                // check has data

                                if (isEnd) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    // Clears both loading flags so the base list does not refuse
                                    // the load this listener is starting.
                                    resetLoadingState();
                                    excuteLoadData();

                                }
                            }

                        } catch (Exception e) {
                            CommonUtils.logException(e, "TransactionListGroupByDateAdapter.java");

                        }
                    }
                });
            }

        } catch (Exception e) {
            CommonUtils.logException(e,"TransactionListFragmentV2  addLoadMoreListenerForRecyclerView");
        }
    }

    @Override
    public void onFilterClicked(CommonEnum.TransactionFilterScope trantypeFilter) {
        // Switching filters restarts paging under the new filter from a first page.
        try {
            // The end-of-data flags are reset too, so a filter that reached its end earlier can
            // page again.
            isEndOfAllData = false;
            isEndOfExcludeData = false;
            isEndOfIncludeData = false;
            cursorAll = null;
            cursorExclude = null;
            cursorInclude = null;
            filterType = trantypeFilter;
            if(filterType == CommonEnum.TransactionFilterScope.ALL_TRANSACTION){
                filterContainer.setVisibility(View.GONE);
            } else {
                filterContainer.setVisibility(View.VISIBLE);
                // Non-all filters replace the banner container's views with a chip naming the
                // filter, whose close button calls onClearFilter.
                adsContainer.removeAllViews();
                addViewHideAds(filterType);
            }


            excuteLoadData();

        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2 onChangeFilter");
        }
    }

    /**
     * Returns to the all-transactions filter, removes the chip and reloads from a first page.
     */
    private void onClearFilter(View view) {
        adsContainer.removeAllViews();
        filterContainer.setVisibility(View.GONE);
        filterType = CommonEnum.TransactionFilterScope.ALL_TRANSACTION;
        isEndOfAllData = false;
        isEndOfExcludeData = false;
        isEndOfIncludeData = false;
        cursorAll = null;
        cursorExclude = null;
        cursorInclude = null;

        excuteLoadData();

    }

    public final void addViewHideAds(CommonEnum.TransactionFilterScope filterType){
        try {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View child = inflater.inflate(R.layout.item_filter_container, null);
            final TextView filterTitle = child.findViewById(R.id.filterTitle);
            final ImageView clearFilterButton = child.findViewById(R.id.clearFilterButton);

            // Title and close listener are bound on the views' next frame.
            filterTitle.post(() -> bindViewTitle(filterTitle, filterType));
            clearFilterButton.post(() -> bindClearFilterListener(clearFilterButton));

            adsContainer.addView(child);

        } catch (Exception e){
            CommonUtils.logException(e, "MyCoinActivity addViewHideAds");
        }

    }

    @Override
    public void onLoadMoreDataDone(final ArrayList<FinanceTransaction> list, Date cursor, boolean firstPage) {
        try {
            if (loadTrace != null) {
                loadTrace.stop();
            }

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> onLoadMoreAllDone(list, cursor, firstPage));
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2 onLoadMoreDataDone");
        }
    }

    @Override
    public void onLoadMoreExcludeReportDataDone(ArrayList<FinanceTransaction> financeTransactions, Date cusor, boolean firstPage) {
        try {
            if (loadTrace != null) {
                loadTrace.stop();
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> onLoadMoreExcludeDone(financeTransactions, cusor, firstPage));
            }
        } catch (Exception e){
            CommonUtils.logException(e, "TransactionListFragmentV2 onLoadMoreExcludeReportDataDone");
        }
    }

    @Override
    public void onLoadMoreIncludeReportDataDone(ArrayList<FinanceTransaction> financeTransactions, Date cusor, boolean firstPage) {
        try {
            if (loadTrace != null) {
                loadTrace.stop();
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> onLoadMoreIncludeDone(financeTransactions, cusor, firstPage));
            }
        } catch (Exception e){
            CommonUtils.logException(e, "TransactionListFragmentV2 onLoadMoreIncludeReportDataDone");
        }
    }

    @Override
    public void onSuccessGetAllTransaction(ArrayList<FinanceTransaction> transactions) {
        try {
            if (transactions != null && transactions.size() > 0) {
                allTransactionsCache = transactions;
                presenter.prepareSearchData(transactions, filterType);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragmentV2  onSuccess");
        }

    }

    @Override
    public void onBuildBudgetCompleted() {
        try {
            // Reached from the budget service once it has built its notifications.
            stopBudgetService();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2 onBuildBudgetCompleted");

        }
    }
    public void stopBudgetService(){
        try {
            // stop service
            BudgetNotiIntentService.budgetNotifier = null;
            Intent intent = new Intent(MISAApplication.getAppContext(), BudgetNotiIntentService.class);
            MISAApplication.getAppContext().stopService(intent);
            NoOpLogger.debug("budget_service", "stop service");
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment stopService");
        }
    }

    @Override
    public void onBuildNotifiBudget() {
        try {
            // The static notifier must be set before the service starts so it can call back into
            // this fragment.
            BudgetNotiIntentService.budgetNotifier = this;
            Intent intent = new Intent(MISAApplication.getAppContext(), BudgetNotiIntentService.class);
            MISAApplication.getAppContext().startService(intent);
            NoOpLogger.debug("budget_service", "start service");
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2 onBuildNotifiBudget");

        }
    }

    public void registerBroadcast() {
        try {
            // One receiver for four actions: account, transaction, category and currency changes
            // all trigger dataChangedReceiver.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                    new IntentFilter("LocalBroadcast_AccountDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                    new IntentFilter("LocalBroadcast_TransactionDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                    new IntentFilter("LocalBroadcast_CategoryDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                    new IntentFilter("LocalBroadcast_CurrencyChanged"));
        } catch (Exception e) {
            CommonUtils.logException(e,"TransactionListFragmentV2  registerBroadcast");
        }
    }

    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any data change resets every filter's paging state; an empty search box reloads
            // through the base list's loadData, otherwise the current text is searched again in
            // the active cache.
            try {
                cursorAll = null;
                cursorExclude = null;
                cursorInclude = null;
                resetLoadingState();
                isEndOfAllData = false;
                isEndOfExcludeData = false;
                isEndOfIncludeData = false;
                if (CommonUtils.isNullOrEmpty(searchControl.getSearchString())) {
                    loadData(true);
                } else {
                    if(filterType == CommonEnum.TransactionFilterScope.ALL_TRANSACTION){
                        presenter.search(searchControl.getSearchString(), allTransactionsCache, filterType);
                    } else if (filterType == CommonEnum.TransactionFilterScope.EXCLUDE_REPORT_TRANSACTION){
                        presenter.search(searchControl.getSearchString(), excludeReportCache, filterType);
                    } else if (filterType == CommonEnum.TransactionFilterScope.INCLUDE_REPORT_TRANSACTION){
                        presenter.search(searchControl.getSearchString(), includeReportCache, filterType);
                    }
                }

            } catch (Exception e) {
                CommonUtils.logException(e, "Transaction_List_Fragment LocalBroadcast_DataChanged");
            }
        }
    };

    private void bindViewTitle(TextView filterTitle, CommonEnum.TransactionFilterScope filterType){
        // The filter supplies its own localized title.
        filterTitle.setText(filterType.getStringTitle(getContext()));
    }
    private void bindClearFilterListener(ImageView clearFilterButton){
        clearFilterButton.setOnClickListener(v -> onClearFilter(v));
    }


    /**
     * The totals of the records listed (the period's, or a search's) are updated only when the
     * list is not empty, so an empty result leaves the previous totals on screen. A balance
     * adjustment counts as income when its movement is positive and as expense otherwise; both
     * totals are shown as absolute values, e.g. expenses of -30 and -20 are shown as 50.
     */
    public final void calculateTotals(ArrayList<FinanceTransaction> transactions) {
        try {
            if (transactions != null && transactions.size() > 0) {
                double totalIncome = 0;
                double totalExpense = 0;
                // Rows of any other type, such as transfers, add to neither total. Example: income
                // 100, a balance adjustment moving +20 and an expense of -30 give income 120 and
                // expense 30.
                for (int i = 0; i < transactions.size(); i++) {
                    FinanceTransaction transaction = transactions.get(i);
                    int transactionType = transaction.getTransactionType();

                    // Each row's OC amount is already in the main currency: the list's query
                    // multiplies the movement by the account currency's rate.
                    if (transactionType == CommonEnum.MenuTransactionType.INCOME.getValue() ||
                            (transactionType == CommonEnum.MenuTransactionType.BALANCE.getValue() && transaction.getMovementAmount() > 0)) {
                        totalIncome += transaction.getOCAmount();
                    } else if (transactionType == CommonEnum.MenuTransactionType.EXPENSE.getValue() ||
                            (transactionType == CommonEnum.MenuTransactionType.BALANCE.getValue() && transaction.getMovementAmount() <= 0)) {
                        totalExpense += transaction.getOCAmount();
                    }
                }

                totalIncomeText.setText(getString(R.string.income) + "\n" + CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), Math.abs(totalIncome), UserSettings.getMainCurrency()));
                totalExpenseText.setText(getString(R.string.expense) + "\n" + CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), Math.abs(totalExpense), UserSettings.getMainCurrency()));
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2 calculateAndDisplayMoney");
        }
    }


/**
     * Cau hinh hien thi quang cao
     */
    public final void configAds(){

        try {
            Gson parser = new Gson();
            Type optionType = new TypeToken<ArrayList<DBOption>>() {}.getType();
            // The options setting is parsed with Gson; only malformed JSON is caught here, and
            // other failures reach the caller's catch.
            ArrayList options = (ArrayList) parser.fromJson(SettingsCache.getInstance().getString(AppConstants.ConfigKeys.dbOptionKey), optionType);

            // The counter is read before it is rewritten, and loadRewardedAd decides from this old
            // value.
            adShowCount = SettingsCache.getInstance().getIntOrMinusOne(AppConstants.showAdsCountKey);
            numberShowAds = (int) UserSettings.getOptionValue(AppConstants.ConfigKeys.historyAdsCountKey, options);
            new StringBuilder().append("configAds: count_show_ads - ").append(adShowCount).append(" numberShowAdmob - ")
                    .append(numberShowAds);
            // With ads enabled, numberShowAds above 0 and the AdMob feature on, the stored counter
            // cycles from 0 to numberShowAds - 1 and wraps; for 3 it goes 0, 1, 2, 0, loading an
            // ad on every visit.
            if (CommonUtils.isAdsEnabled() && numberShowAds > 0) {
                if (UserSettings.getFeatures().contains(CommonEnum.AdsOptionKey.IS_SHOW_ADMOB)) {
                    if (adShowCount >= (numberShowAds - 1)) {
                        SettingsCache.getInstance().saveInt(AppConstants.showAdsCountKey, 0);
                    } else {
                        SettingsCache.getInstance().saveInt(AppConstants.showAdsCountKey, adShowCount + 1);
                    }
                    loadRewardedAd();
                }

            }
        } catch (JsonSyntaxException ex){
            CommonUtils.logException(ex, "TransactionListFragment configAds");
        }
    }

    /**
     * Cau hinh CustomSearchControlV2 de hien thi phu hop voi giao dien
     */
    public final void configSearchView() {

        try {

            // Theme colors, with black39 as fallback, for the search input's text and hint.
            TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{R.attr.textColorPrimary, R.attr.colorGray});
            int textColor = typedArray.getColor(0, getResources().getColor(R.color.black39));
            int grayColor = typedArray.getColor(1, getResources().getColor(R.color.black39));
            typedArray.recycle();

            searchControl.searchInput.setHintTextColor(grayColor);
            searchControl.searchInput.setTextColor(textColor);
            searchControl.clearButton.setImageResource(R.drawable.ic_clear_text);
            searchControl.searchInput.setFocusable(true);

        } catch (Exception e) {
            CommonUtils.logException(e,"TransactionListFragmentV2 configSearchView");
        }

    }

    /**
     * Thoat che do chon giao dich
     */
    public final void exitSelectMode() {
        // Leaves select mode: clears both selection maps, re-enables swipe on the base list and
        // restores the normal toolbar; cancelSelectionMode also hides the selection bar.
        isSelectMode = false;
        ((SwipeMenuRecyclerView) super.recyclerView).setDisableSwipe(false);
        topBarLayout.setVisibility(View.VISIBLE);
        selectedItems.clear();
        selectedDays.clear();
        selectCountText.setText(getResources().getString(R.string.select));
        moreButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles a whole day: every active row with an ID on the group's date is checked or unchecked
     * with it, and both maps are updated to match.
     */
    public final void selectAllDay(TransactionGroupV2 group, int position) {
        try {
            if (transactions != null && transactions.size() > 0) {
                if(group.isCheckDeleteAllDay()){
                    group.setCheckDeleteAllDay(false);
                    selectedDays.remove(CommonUtils.truncateToDay(group.getTransactionDate()));
                    for(int i = 0; i < transactions.size() ; i++){
                        FinanceTransaction transactionItem = transactions.get(i);
                        if (!(transactionItem.isInactive()) &&
                                !(TextUtils.isEmpty(transactionItem.getTransactionID())) && CommonUtils.compareDates(transactionItem.getTransactionDate(), group.getTransactionDate()) == 0){
                            transactionItem.setCheckDelete(false);
                            selectedItems.remove(transactionItem.getTransactionID());
                        }
                    }
                } else {
                    group.setCheckDeleteAllDay(true);
                    selectedDays.put(CommonUtils.truncateToDay(group.getTransactionDate()), group);
                    for(int i = 0; i < transactions.size() ; i++){
                        FinanceTransaction transactionItem = transactions.get(i);
                        if (!(transactionItem.isInactive()) &&
                                !(TextUtils.isEmpty(transactionItem.getTransactionID())) && CommonUtils.compareDates(transactionItem.getTransactionDate(), group.getTransactionDate()) == 0){
                            transactionItem.setCheckDelete(true);
                            selectedItems.put(transactionItem.getTransactionID(), transactionItem);

                        }
                    }
                }
                // Any remaining selection keeps the bar shown with the count; none left cancels
                // selection mode.
                if(selectedItems.size() > 0){
                    deleteButton.setEnabled(true);
                    deleteButton.setAlpha(1f);
                    selectCountText.setText(String.format(getString(R.string.transaction_seleted_title), selectedItems.size()));
                   showSelectionBar();
                } else {
                    cancelSelectionMode();
                    deleteButton.setEnabled(false);
                    deleteButton.setAlpha(0.5f);
                    selectCountText.setText(getString(R.string.select_item));
                }
               super.adapter.notifyDataSetChanged(); // update adapter
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragmentV2  selectAllDay");
        }
    }

    /**
     * hien thi cac lua chon them
     * @param view
     */
    public final void showMoreOptions(View view) {
        try {
            // Offers three actions: select to delete, display settings and the transaction filter.
            ActionSheet actionSheet = ActionSheet.newInstance();
            actionSheet.setListener((actionItem, position) -> onMoreOptionSelected(actionItem, position));
            ArrayList<ActionItem> actionItems = new ArrayList<>();
            actionItems.add(new ActionItem(CommonEnum.AccountListMenu.SELECT_DELETET));
            actionItems.add(new ActionItem(CommonEnum.AccountListMenu.DISPLAY_SETTING));
            actionItems.add(new ActionItem(CommonEnum.AccountListMenu.TRANSACTION_FILTER));
            actionSheet.setItems(actionItems);
            actionSheet.show(getChildFragmentManager(), "BaseBottomSheet");
        } catch (Exception e) {
            CommonUtils.logException(e,"TrackDebtViewHolderV2 showPopupMoreOption");
        }
    }

    private void onMoreOptionSelected(ActionItem actionItem, int msg) {
        if (actionItem != null && CommonEnum.AccountListMenu.getType(actionItem.type) != null) {
            CommonEnum.AccountListMenu productType = CommonEnum.AccountListMenu.getType(actionItem.type);
            switch (productType){
                // Enters select mode: clears both maps, disables the delete button until something
                // is chosen, disables swipe, hides the title bar and more button, and marks every
                // loaded row deletable.
                case SELECT_DELETET:
                    if (selectedItems == null) {
                        selectedItems = new HashMap<>();
                    }
                    selectedItems.clear();
                    if(selectedDays == null){
                        selectedDays = new HashMap<>();
                    }
                    selectedDays.clear();
                    deleteButton.setEnabled(false);
                    deleteButton.setAlpha(0.5f);

                    isSelectMode = true;
                    ((SwipeMenuRecyclerView) super.recyclerView).setDisableSwipe(true);
                    selectCountText.setText(getString(R.string.select_item));
                    topBarLayout.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.INVISIBLE);
                    if(transactions != null){
                        for (FinanceTransaction transactionItem : transactions) {
                            transactionItem.setDelete(true);
                        }
                    }
                    afterLoadedDataSuccess(transactions);
                    break;
                case TRANSACTION_FILTER:
                    // The filter dialog calls back into onFilterClicked on this fragment.
                    TransactionFilterDialog.newInstance(this, filterType).show(getChildFragmentManager(), "" );
                    break;
                case DISPLAY_SETTING:
                    CommonUtils.hideKeyboardInputDevice(searchControl);
                    showBudgetDialog();
                    break;
                default:
                    break;
            }
        }

    }
    public final void showBudgetDialog() {
        // Saving reapplies the display option to the base adapter and redraws it; cancelling
        // changes nothing.
        SettingDisplayDialogFragment.newInstance(new SettingDisplayDialogFragment.OnSettingActionListener() {
            @Override
            public void onSave() {
                ((TransactionListAdapter) TransactionHistoryFragment.super.adapter).setDisplaySetting(UserSettings.getDisplayOption());
                TransactionHistoryFragment.super.adapter.notifyDataSetChanged();

            }

            @Override
            public void onCancel() {

            }
        }).show(getChildFragmentManager(), null);
    }

    public final void deleteSelectedItems(){
        try {
            confirmDeleteItems();

        } catch (Exception e){
            CommonUtils.logException(e, "TransactionListFragmentV2 deleteSelectedItems");
        }
    }
    public final void confirmDeleteItems(){
        // Confirming deletes exactly the values in selectedItems through the presenter, which
        // reports back to onDeleteResult.
        ConfirmDialog.newInstanceWithButtons(getString(R.string.transaction_delete_confirm_content_multiple),
                new BaseButtonDialogFragment.BaseDialogListener() {
                    @Override
                    public void onNegative(BaseButtonDialogFragment cc) {
                        try {
                            cc.dismiss();
                        } catch (Exception e) {
                            CommonUtils.logException(e, "BaseDetailFragment onPositveButtonListener");
                        }
                    }

                    @Override
                    public void onPositive(BaseButtonDialogFragment cc) {
                        try {
                            cc.dismiss();
                            ArrayList<FinanceTransaction> transactionsToDelete = new ArrayList<>();
                            for(Map.Entry<String, FinanceTransaction> item : selectedItems.entrySet()){
                                transactionsToDelete.add(item.getValue());
                            }
                            presenter.deleteTransactions( transactionsToDelete, TransactionHistoryFragment.this);

                        } catch (Exception e) {
                            CommonUtils.logException(e, "BaseDetailFragment onPositveButtonListener");
                        }
                    }

                    @Override
                    public void onNeutral(BaseButtonDialogFragment cc) {

                    }
                }, R.string.text_transaction_delete, R.string.cancelLabel
        ).show(getChildFragmentManager(), "");
    }

    @Override
    public void onDeleteResult(boolean success) {
        try {
            // On success the list reloads from a first page and selection mode ends; on failure a
            // warning dialog is shown and the selection stays.
            if(success){
                exitSelectMode();
                removeDeletedItems();

                reloadFirstPage();
                CommonUtils.showToastSuccess(getActivity(), getString(R.string.transaction_delete_done));
                cancelSelectionMode();

            } else {
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.transaction_delete_error_content));

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2  updateTransaction");
        }

    }
    public final void removeDeletedItems() {
        // Walking from the end keeps the indices still to be visited valid after a removal.
        for (int i = transactions.size() - 1; i >= 0; i--) {
            FinanceTransaction tx = transactions.get(i);
            for(Map.Entry<String, FinanceTransaction> selectedItem : selectedItems.entrySet()){
                if (TextUtils.equals(tx.getTransactionID(), selectedItem.getValue().getTransactionID())) {
                    transactions.remove(i);
                }
            }
        }
        super.adapter.notifyDataSetChanged();
    }


    public final boolean checkDebtAndLoad(FinanceTransaction duplicateTransaction) {
        // The debt amount is reset first, so rows of other types leave it at 0.
        duplicateTransaction.amountDebtLoan = 0;
        boolean isValidDuplicate = false;
        try {
            // Only ThuNo and TraNo rows are validated; every other row counts as valid (1).
            // Results 1 and 0 allow the copy, -1 shows an error toast, and -2 or -3 record
            // duplicateCode for the later messages.
            int validationResult = duplicateTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() ||
                    duplicateTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue() ?
                    checkDebtAndLoadValidate(duplicateTransaction.getDictionaryKey(), duplicateTransaction) : 1;
            if (validationResult == 1) {
                isValidDuplicate = true;
            } else if (validationResult == -1) {
                if (duplicateTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                    CommonUtils.showToastError(getActivity(), getResources().getString(R.string.content_error_customer_not_do_debt));
                } else {
                    CommonUtils.showToastError(getActivity(), getResources().getString(R.string.content_error_customer_not_do_loan));
                }
            } else if (validationResult == -2) {
                duplicateCode = -2;
            } else if (validationResult == -3) {
                duplicateCode = -3;
            } else {
                isValidDuplicate = true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment checkDebtAndLoad");
        }
        return isValidDuplicate;
    }
    /**
     * tinh so tien chenh lech giua so tien giao dich va so tien vay no
     * */
    public final double getAmountDifference(FinanceTransaction tx) {
        // Stays 0 when there is no open debt amount; a negative result means the amount fits
        // within the debt.
        double difference = 0;
        try {
            if (tx.amountDebtLoan > 0) {
                difference = Math.abs(tx.getAmount()) - Math.abs(tx.amountDebtLoan);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment getAmountDifference");
        }
        return difference;
    }
    /**
     * Kiem tra khoan vay va no
     * @param code loai giao dich
     * @param duplicateTransaction giao dich can nhan ban
     * @return code tuong ung voi tung noi dung
     * */
    public final int checkDebtAndLoadValidate( int code, FinanceTransaction duplicateTransaction) {
        try {
            TransactionDao transactionDao = new TransactionDao(getContext());
            // Code 58 queries with key 59, code 60 with key 57, any other code with 0.
            int dictionaryKey = code == 58 ? 59 : 0;
            dictionaryKey = code == 60 ? 57 : dictionaryKey;
            String lendEqualDebtDate = transactionDao.getOldestDebtRepaymentDate(duplicateTransaction.getRelatedPerson(),
                    dictionaryKey, duplicateTransaction.getTransactionDate());
            int validationCode = 1;
            // With no earlier matching date the result is 1; with one, a matching currency stores
            // the absolute open debt and returns -3 for code 58 or -2 for code 60, otherwise -1.
            // Any failure returns 0.
            if (lendEqualDebtDate != null) {
                if (transactionDao.checkExistCurrencyForDebtOrRepayment(duplicateTransaction.getCurrencyCode(), dictionaryKey, duplicateTransaction.getRelatedPerson(),
                        duplicateTransaction.getTransactionDate(),duplicateTransaction.getTransactionID())) {
                    duplicateTransaction.amountDebtLoan = Math.abs(transactionDao.getCurrentDebtLoanAmount(duplicateTransaction.getRelatedPerson(),
                            duplicateTransaction.getIncomeExpenseCategoryType(), null, lendEqualDebtDate, duplicateTransaction.getCurrencyCode()));
                    if (code == 58) {
                        validationCode = -3;
                    } else if (code == 60) {
                        validationCode = -2;
                    }
                } else {
                    validationCode = -1;
                }
            }
            return validationCode;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment checkDebtAndLoadValidate");
            return 0;
        }
    }

    public final boolean isSavingAccount(String accountID) {
        try {
                // An empty ID or an account that is not found counts as not a saving account.
                if (!CommonUtils.isNullOrEmpty(accountID)) {
                    SqliteAccountDao sqliteAccountDao = new SqliteAccountDao(getContext());
                    Account account = sqliteAccountDao.checkAccountByAccountId(accountID);
                    if (account != null && account.getAccountCategoryID() == CommonEnum.AccountCategory2.SavingAccount.getValue()) {
                       return true;
                    }
                }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2 checkAccountSavingByID");
        }
        return false;
    }

    public final boolean validateAcceptDuplicate(FinanceTransaction duplicateTransaction) {
        try {
            // Refuses, with a toast, balance adjustments, rows touching a saving account on either
            // side, rows whose source account is missing or inactive, and rows without a category
            // name; a failure inside these checks lets the copy proceed.
            if (duplicateTransaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
                CommonUtils.showToastError(getContext(), getString(R.string.transaction_duplicate_error_tran_type_balance));
                return false;
            }
            if (isSavingAccount(duplicateTransaction.getAccountID())) {
                CommonUtils.showToastError(getContext(), getString(R.string.transaction_duplicate_error_account_type));
                return false;
            }
            if (isSavingAccount(duplicateTransaction.getToAccountID())) {
                CommonUtils.showToastError(getContext(), getString(R.string.transaction_duplicate_error_account_type));
                return false;
            }
            Account sourceAccount = new SqliteAccountDao(getContext()).checkAccountByAccountId(duplicateTransaction.getAccountID());
            if(sourceAccount == null || sourceAccount.isInactive()){
                CommonUtils.showToastError(getContext(), getString(R.string.transaction_duplicate_error_account_status));
                return false;
            }
            if(CommonUtils.isNullOrEmpty(duplicateTransaction.getIncomeExpenseCategoryName())){
                CommonUtils.showToastError(getContext(), getString(R.string.category_not_valid));
                return false;
            }

        } catch (Exception e){
            CommonUtils.logException(e, "TransactionListFragmentV2 validateTransAcceptDuplicate");
        }
        return true;
    }

    public final void toggleSelectItem(FinanceTransaction financeTransaction, int position) {
        // Unchecking also unchecks the related row and clears its day's all-day flag; checking
        // also checks the related row and marks the day when every one of its rows is checked.
        if (financeTransaction.isCheckDelete()) {
            financeTransaction.setCheckDelete(false);
            uncheckRelated(financeTransaction);
            for (FinanceTransaction transactionItem : transactions) {
                if (transactionItem instanceof TransactionGroupV2) {
                    if (CommonUtils.compareDates(transactionItem.getTransactionDate(), financeTransaction.getTransactionDate()) == 0) {
                        transactionItem.setCheckDeleteAllDay(false);
                        selectedDays.remove(CommonUtils.truncateToDay(financeTransaction.getTransactionDate()));
                    }
                }
            }
            selectedItems.remove(financeTransaction.getTransactionID());
        } else {
            financeTransaction.setCheckDelete(true);
            checkRelated(financeTransaction);
            int totalSelected = countCheckedInDay(financeTransaction);
            updateDaySelection(financeTransaction, totalSelected);
            selectedItems.put(financeTransaction.getTransactionID(), financeTransaction);
        }
        // The selection bar follows the selection count; when nothing is left, all day flags are
        // cleared and selection mode is cancelled.
        if (selectedItems.size() > 0) {
            deleteButton.setEnabled(true);
            deleteButton.setAlpha(1f);
            selectCountText.setText(String.format(getString(R.string.transaction_seleted_title), selectedItems.size()));
           showSelectionBar();
        } else {
            selectedDays.clear();
            for (FinanceTransaction transactionItem : transactions) {
                transactionItem.setCheckDeleteAllDay(false);
            }
            deleteButton.setEnabled(false);
            deleteButton.setAlpha(0.5f);
            selectCountText.setText(getString(R.string.select_item));
           cancelSelectionMode();
        }
        super.adapter.notifyDataSetChanged();
    }

    public final void uncheckRelated(FinanceTransaction financeTransaction) {
        // Only transfers, expenses and DEBITS rows with a relationship ID have a related row; it
        // is read from the database and unchecked only if it is among the loaded rows, first match
        // only.
        if ((financeTransaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue() ||
                financeTransaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() ||
                financeTransaction.getTransactionType() == CommonEnum.MenuTransactionType.DEBITS.getValue())) {
            if (!CommonUtils.isNullOrEmpty(financeTransaction.getRelationshipID())){
                FinanceTransaction checkUnTransfer = new TransactionDao(getActivity()).getTransactionById(financeTransaction.getRelationshipID());
                if (checkUnTransfer != null) {
                    for (int i = 0; i < transactions.size(); i++) {
                        if (TextUtils.equals(checkUnTransfer.getTransactionID(), transactions.get(i).getTransactionID())) {
                            transactions.get(i).setCheckDelete(false);
                            selectedItems.remove(transactions.get(i).getTransactionID());
                            break;
                        }
                    }
                }
            }
        }
    }
    public final void checkRelated(FinanceTransaction financeTransaction) {
        // Mirror of uncheckRelated: the related row is checked and added to the selection when it
        // is loaded.
        if ((financeTransaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue() ||
                financeTransaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() ||
                financeTransaction.getTransactionType() == CommonEnum.MenuTransactionType.DEBITS.getValue())) {
            if (!CommonUtils.isNullOrEmpty(financeTransaction.getRelationshipID())) {
                FinanceTransaction relatedTransaction = new TransactionDao(getActivity())
                        .getTransactionById(financeTransaction.getRelationshipID());
                if (relatedTransaction != null) {
                    for (int i = 0; i < transactions.size(); i++) {
                        if (TextUtils.equals(relatedTransaction.getTransactionID(), transactions.get(i).getTransactionID())) {
                            transactions.get(i).setCheckDelete(true);
                            selectedItems.put(transactions.get(i).getTransactionID(), transactions.get(i));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts checked rows sharing the row's date, related rows included.
     */
    public final int countCheckedInDay(FinanceTransaction financeTransaction) {
        int totalSelected = 0;
        for (int i = 0; i < transactions.size(); i++) {
            FinanceTransaction transactionItem = transactions.get(i);
            if (CommonUtils.compareDates(transactionItem.getTransactionDate(), financeTransaction.getTransactionDate()) == 0) {
                if (transactionItem.isCheckDelete()) {
                    totalSelected++;
                }
            }
        }
        return totalSelected;
    }
    /**
     * The first group on that date gets the all-day flag when the count equals its item count; for
     * example 3 checked rows in a group of 3 mark the day, 2 do not.
     */
    public final void updateDaySelection(FinanceTransaction financeTransaction, int totalSelected) {
        for (int i = 0; i < transactions.size(); i++) {
            FinanceTransaction transactionItem = transactions.get(i);
            if (transactions.get(i) instanceof TransactionGroupV2) {
                TransactionGroupV2 group = (TransactionGroupV2) transactions.get(i);
                if (CommonUtils.compareDates(group.getTransactionDate(), financeTransaction.getTransactionDate()) == 0) {
                    if (group.getListItem() != null && totalSelected == group.getListItem().size()) {
                        transactionItem.setCheckDeleteAllDay(true);
                        selectedDays.put(CommonUtils.truncateToDay(financeTransaction.getTransactionDate()), group);

                        break;
                    }
                }
            }
        }
    }

    /**
     * Hides the bar and leaves selection mode in the adapter before exitSelectMode resets the
     * fragment's own state.
     */
    public final void cancelSelectionMode() {
        try {
            selectionBar.setVisibility(View.GONE);
            ((TransactionListAdapter) super.adapter).setSelectionMode(false);
            exitSelectMode();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2 cancelSelectionMode");
        }
    }
    public final void selectAllItems(boolean isSelectAll) {
        try {
            ((TransactionListAdapter) super.adapter).selectAll(isSelectAll);
        }catch (Exception e){
            CommonUtils.logException(e, "TransactionListFragmentV2 selectAllItems");
        }
    }

}
