/*
 * Shows one account's transaction history as a paged list grouped by day, with keyword search, a
 * time range, a report-scope filter, multi-select delete and duplication of a tapped transaction.
 * fetchData asks the presenter for the next page of the current scope, using that scope's cursor
 * date, where null means the first page. The presenter answers through the three load-more
 * callbacks, which switch to the UI thread and append into displayedTransactions before calling
 * afterLoadedDataSuccess. Local broadcasts about changed transactions or categories clear every
 * cursor and loaded flag. Selection for delete lives in checkedTransactions and checkedDayGroups
 * and is copied back onto rows after each page.
 */
package mvp.ui.account.historyaccount;

import com.google.firebase.perf.FirebasePerformance;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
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
import com.cyretro.finance.model.BalanceCurrentEntity;
import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TransactionGroupV2;
import com.cyretro.finance.model.UserSettingInfo;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import unnamed.ActionItem;
import unnamed.ActionSheet;
import unnamed.BaseButtonDialogFragment;
import unnamed.FragmentConstants;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.HistorySettingDialog;
import unnamed.ConfirmDialog;
import unnamed.KeyboardListener;
import unnamed.NoOpLogger;
import unnamed.SelectTimeFragment;
import unnamed.SqliteAccountDao;
import unnamed.TransactionAddMainFragment;
import unnamed.TransactionDao;
import unnamed.TransactionFilterDialog;
import unnamed.TransactionListResult;
import unnamed.AccountHistoryView;
import unnamed.UpgradePopupDialog;
import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.account.shareaccount.sharev2.ShareAccountActivity;
import v2.mvp.ui.more.templaterecording.swipelayout.SwipeMenuRecyclerView;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Acts as the presenter's view, the adapter's click, group and action listener, the presenter's
 * delete callback and the filter dialog's listener, so results and user events from all of these
 * arrive here and change the same shared fields.
 */
public class AccountHistoryFragmentV2 extends BaseListFragment<FinanceTransaction, AccountHistoryContract>
        implements AccountHistoryView, AccountHistoryAdapter.AccountHistoryListener,
        AccountHistoryAdapter.TransactionClickListener,
        AccountHistoryPresenter.DeleteCallback, AccountHistoryAdapter.GroupClickListener,
        AccountHistoryAdapter.ItemActionListener, TransactionFilterDialog.FilterListener {
    /**
     * One "fully loaded" flag per scope. Each is set from TransactionListResult.hasChanged, or
     * forced true when a first page brings one row or none. The scroll listener stops requesting a
     * scope while its flag is true.
     */
    public boolean isAllLoaded;
    public boolean isExcludeLoaded;
    public boolean isIncludeLoaded;
    /**
     * Paging cursors, one per scope. Null asks for the first page and makes the loader clear
     * displayedTransactions. Otherwise the field holds the date returned with the last page, and
     * fetchData passes it back to the presenter.
     */
    public Date allDate;
    public Date excludeReportDate;
    public Date includeReportDate;
    /**
     * Look-ahead for paging. The scroll listener fetches once the item count is at most the last
     * visible position plus this value. For example, with 25 items and the last visible position
     * at 15, 25 <= 15 + 10, so the next page is requested.
     */
    public int pageSize = 10;
    /**
     * Current keyword. When it is null or empty, reloadTransactions and applyTimeFilter reload
     * pages instead of re-running the search.
     */
    public String searchText;
    /**
     * Set by fetchData before each request so scrolling can't start a second one. Each loader
     * clears it when its page arrives, and sets it again when the scope turns out to be fully
     * loaded.
     */
    public boolean isPagingBlocked;
    /**
     * True while a keyword search drives the list. The scroll listener won't page while it is set,
     * and addBalanceHeader copies it onto the balance row.
     */
    public boolean isSearching = false;
    public static String accountArgKey = "Key_Account";
    public ProgressBar progressBar;
    public AnalysisFinanceSelectDateItem selectDateItem;
    public AccountHistoryAdapter historyAdapter;
    /**
     * True between choosing the select-delete menu item and resetDeleteMode. While it is set, the
     * loaders mark each new row as deletable and restore its checked state.
     */
    public boolean isDeleteMode;
    /**
     * Clone of the last tapped transaction, taken before any amount is changed. validateDuplicate
     * and confirmResetData read it after the debt check.
     */
    public FinanceTransaction duplicateTransaction = new FinanceTransaction();
    /**
     * Absolute amount minus outstanding debt or loan, computed by getAmountDifference. A positive
     * value means the tapped amount exceeds what is still owed.
     */
    public double amountDifference = 0;
    /**
     * Holds the -2 or -3 that checkDebtAndLoad stores. It stays 0 until one of those results
     * occurs, and validateDuplicate branches on it.
     */
    public int debtCheckResult = 0;
    /**
     * Outstanding debt or loan amount copied from the tapped item after checkDebtValidate fills
     * it. A value of 0 makes validateDuplicate show the "nothing outstanding" toast.
     */
    public double debtLoanAmount = 0;
    /**
     * Account whose history is shown. It is read from the arguments in initViews, falls back to an
     * empty Account, and is replaced by reloadAccountFromDb after data-change broadcasts and
     * pull-to-refresh.
     */
    public Account account;
    /**
     * Template passed to the add screen by the floating button. It is created lazily and reused
     * across taps.
     */
    public FinanceTransaction selectedTransaction;
    public Unbinder unbinder;
    /**
     * Set by closeSearch and cleared by openSearch. While it is true, onSearchDataDone discards
     * search results that arrive late.
     */
    public boolean isSearchClosed;
    /**
     * List the adapter draws. It mixes transaction rows, day-group headers and the balance header,
     * and grows page by page until a first-page load clears it.
     */
    public List<FinanceTransaction> displayedTransactions;

    /**
     * The three lists below each hold the page most recently received for their scope, because the
     * loaders assign rather than append. A search passes the list of the active scope to the
     * presenter.
     */
    public List<FinanceTransaction> allTransactions;
    public List<FinanceTransaction> excludeReportTransactions;
    public List<FinanceTransaction> includeReportTransactions;
    /**
     * Report scope currently shown. It decides which presenter loader, cursor, loaded flag and
     * cached list are used. It is a field, so it outlives a rebuilt view.
     */
    public CommonEnum.TransactionFilterScope filterScope = CommonEnum.TransactionFilterScope.ALL_TRANSACTION;

    /**
     * adCounter is the visit counter read from SettingsCache, where -1 means it was never stored.
     * adLimit is the configured visit interval. loadRewardedAd compares the two.
     */
    public RewardedAd rewardedAd;
    public int adCounter;
    public int adLimit;

    /**
     * Firebase Performance trace for history loading. fetchData starts it, and the load-more and
     * failure callbacks stop it.
     */
    public Trace loadTrace = FirebasePerformance.getInstance().newTrace("Load_dữ_liệu_lịch_sử_ghi_chép_của_TK");
    /**
     * Opens the add screen for this account. One selectedTransaction object is reused, and only
     * its account ID and date are reset on each tap. Any other field already on the object is
     * passed along unchanged.
     */
    public View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CommonUtils.hideKeyboardInputDevice(csSearchControl);
                if (getActivity() != null) {
                    if (selectedTransaction == null) {
                        selectedTransaction = new FinanceTransaction();
                    }
                    selectedTransaction.setAccountID(account.getAccountID());
                    selectedTransaction.setTransactionDate(new Date());
                    TransactionAddMainFragment transactionAddMainFragment = TransactionAddMainFragment.newInstance(selectedTransaction, CommonEnum.AddEditMode.Add);
                    ((MISAFragmentActivity) getActivity()).putContentToFragment(transactionAddMainFragment);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "DetailTripEventFragment onClick");
            }
        }
    };

    /**
     * Reacts to changed transactions by clearing all cursors and loaded flags and reloading the
     * account. It doesn't fetch directly. Instead it flags a pending refresh, and onRefresh later
     * clears the flag and calls fetchData.
     */
    public BroadcastReceiver transactionChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                isAllLoaded = false;
                isExcludeLoaded = false;
                isIncludeLoaded = false;
                allDate = null;
                excludeReportDate = null;
                includeReportDate = null;
                reloadAccountFromDb();
                hideDialogLoading();
                setPendingRefresh(true);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountTransactionListFragment localBroadcast_TransactionDataChange");
            }
        }
    };

    /**
     * Reacts to category changes other than Add by resetting paging, reloading the account and
     * calling loadData immediately. Adding a category leaves existing rows unchanged, so it is
     * ignored.
     */
    public BroadcastReceiver categoryChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // An intent without extras throws here. The exception is only logged, and nothing
                // reloads.
                if (intent.getExtras().getInt("ActionType") != CommonEnum.DataChangeAction.Add.getValue()) {
                    isAllLoaded = false;
                    isExcludeLoaded = false;
                    isIncludeLoaded = false;
                    allDate = null;
                    excludeReportDate = null;
                    includeReportDate = null;
                    reloadAccountFromDb();
                    hideDialogLoading();
                    loadData();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountHistoryFragment  onReceive");
            }
        }
    };
    /**
     * ButterKnife fills these views during initViews and releases them in onDestroyView. Nothing
     * bound here is usable before initViews has run.
     */
    @BindView(R.id.cvDate)
    public TextView cvDate;
    @BindView(R.id.ln_choose_date)
    public LinearLayout lnChooseDate;
    @BindView(R.id.iv_more)
    public ImageView ivMore;
    @BindView(R.id.tv_title)
    public CustomTextViewV2 tvTitle;
    @BindView(R.id.btn_menu_float_button)
    public FloatingActionButton btnMenuFloatButton;
    @BindView(R.id.tv_delete)
    public CustomTextView tvDelete;
    @BindView(R.id.ll_searchView)
    public LinearLayout llSearchView;
    @BindView(R.id.img_back_search_view)
    public ImageView imgBackSearchView;
    @BindView(R.id.cs_search_control)
    public CustomSearchControlV2 csSearchControl;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_transaction_date)
    public ImageView imgTransactionDate;
    @BindView(R.id.tv_nodata)
    public CustomTextView tvNodata;
    @BindView(R.id.ln_toolbar)
    public LinearLayout lnToolbar;
    @BindView(R.id.rl_content)
    public RelativeLayout rlContent;
    @BindView(R.id.ln_filter_type_parent)
    public LinearLayout lnFilterTypeParent;

    @BindView(R.id.ln_filter_type)
    public LinearLayout lnFilterType;

    /**
     * Builds the fragment with the account serialized into its arguments under accountArgKey,
     * where initViews reads it back.
     */
    public static AccountHistoryFragmentV2 newInstance(Account account) {
        Bundle bundle = new Bundle();
        AccountHistoryFragmentV2 fragment = new AccountHistoryFragmentV2();
        bundle.putSerializable(accountArgKey, account);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Makes the duplicate that gets saved. The clone gets a fresh random UUID, is never marked
     * favourite and is dated today. If cloning fails, the error is logged and null is returned.
     */
    public FinanceTransaction initDuplicateTransaction(FinanceTransaction copy) {
        try {
            FinanceTransaction cloneObject = CommonUtils.cloneObjectTyped(copy);
            cloneObject.setTransactionID(UUID.randomUUID().toString());
            cloneObject.setFavorite(false);
            cloneObject.setTransactionDate(CommonUtils.getCurrentDate());
            return cloneObject;
        } catch (Exception e) {
            CommonUtils.logException(e, "WriteGenericFragment initDuplicateTransaction");
        }
        return null;
    }

    /**
     * Listens through the application context for the two data-change broadcasts. It is called
     * from initViews, and onDestroy unregisters both receivers.
     */
    public void registerBroadcasts() {
        try {
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(categoryChangeReceiver, new IntentFilter("LocalBroadcast_CategoryDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(transactionChangeReceiver, new IntentFilter("LocalBroadcast_TransactionDataChanged"));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryFragment  registerBroadcast");
        }
    }

    /**
     * The "more" icon opens the options sheet built by showMoreOptions, despite the method's name.
     */
    @OnClick(R.id.iv_more)
    public void onIvSearchClicked() {
        try {
            showMoreOptions(ivMore);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragment  onIvSearchClicked");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492914;
    }

    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
    }

    /**
     * Handles a pending refresh: clears the flag set by transactionChangeReceiver, hides any
     * loading dialog and reloads the current scope from its cursor, which that receiver left null.
     */
    @Override
    public void onRefresh() {
        setPendingRefresh(false);
        hideDialogLoading();
        fetchData();
    }

    /**
     * Releases the ButterKnife bindings only when ads are enabled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (CommonUtils.isAdsEnabled()) {
            unbinder.unbind();
        }
    }

    /**
     * In delete mode the back arrow leaves selection instead of leaving the screen. It clears the
     * deletable, checked and whole-day flags on every displayed row and redraws the list.
     */
    @OnClick(R.id.img_back)
    public void onImgBackClicked() {
        CommonUtils.hideKeyboardInputDevice(csSearchControl);
        if (isDeleteMode) {
            resetDeleteMode();
            if (displayedTransactions != null) {
                for (FinanceTransaction financeTransaction : displayedTransactions
                ) {
                    financeTransaction.setDelete(false);
                    financeTransaction.setCheckDelete(false);
                    financeTransaction.setCheckDeleteAllDay(false);
                }
            }
            afterLoadedDataSuccess(displayedTransactions);
        } else {
            onBack();
        }

    }

    @Override
    public AccountHistoryContract createPresenter() {
        return new AccountHistoryPresenter(this);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.accountRecordList;
    }

    /**
     * Sets up the screen in order. The selection maps come first because later steps and the
     * loaders read them. Then views are bound, the account is resolved, listeners are attached,
     * the time range is restored and the ad counter is rotated. Any exception stops the rest of
     * setup and is only logged.
     */
    @Override
    public void initViews(View view) {
        try {

            // Created before binding so that resetDeleteMode and the loaders never meet a null
            // map.
            checkedTransactions = new HashMap<>();
            checkedDayGroups = new HashMap<>();

            this.unbinder = ButterKnife.bind(this, view);
            refreshLayout.setRefreshing(true);
            displayedTransactions = new ArrayList<>();
            progressBar = view.findViewById(R.id.loadMoreProgressBar);
            if (getArguments() != null) {
                account = (Account) getArguments().getSerializable(accountArgKey);
            }
            // An empty Account keeps later calls on account from throwing when no argument was
            // passed. It has no ID, so reloadAccountFromDb leaves it alone.
            if (account == null) {
                account = new Account();
            }
            if (this.historyAdapter != null) {
                this.historyAdapter.setAccount(account);
                // For accounts excluded from reports, the adapter is put into its delete mode from
                // the start.
                if (account.isExcludeReport()) {
                    this.historyAdapter.setDeleteMode(true);
                }
                this.historyAdapter.setFragment(this);
            }
            tvTitle.setText(account.getAccountName());
            registerBroadcasts();
            if (recyclerView != null) {
                // Hides the keyboard and clears focus on any scroll, so the search field doesn't
                // keep the keyboard open over the list.
                recyclerView.addOnScrollListener(new KeyboardListener() {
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
            }

            // Inactive accounts get no add button, and the menu hides select-delete for them as
            // well.
            if (account.isInactive()) {
                this.btnMenuFloatButton.setVisibility(View.GONE);
            } else {
                this.btnMenuFloatButton.setVisibility(View.VISIBLE);
            }
            // Pull-to-refresh either restarts paging or re-runs the current search, depending on
            // searchText.
            refreshLayout.setOnRefreshListener(() -> reloadTransactions());

            // historyAdapter is used here without a null check. It comes from createAdapter, which
            // must have run before initViews.
            historyAdapter.setSettingDisplay(UserSettings.getHistoryAccountSetting());

            btnMenuFloatButton.bringToFront();

            btnMenuFloatButton.setOnClickListener(addClickListener);
            // initChooseDate has to run before any fetch, because every presenter query reads its
            // from and to dates from selectDateItem.
            initChooseDate();
            configSearchView();
            csSearchControl.searchClient = searchClientListener;
            csSearchControl.setHintText(getResources().getString(R.string.account_history_search_hint));
            csSearchControl.searchDivider.setVisibility(View.GONE);
            // configAds catches only JSON errors. Any other exception falls through to this
            // method's catch and skips the list and filter setup below.
            configAds();
            allTransactions = new ArrayList<>();
            excludeReportTransactions = new ArrayList<>();
            includeReportTransactions = new ArrayList<>();
            // When the view is rebuilt after a non-default scope was chosen, the filter chip is
            // recreated from the surviving filterScope.
            if (filterScope == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                lnFilterTypeParent.setVisibility(View.GONE);
            } else {
                lnFilterTypeParent.setVisibility(View.VISIBLE);
                lnFilterType.removeAllViews();

                addFilterView(filterScope);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragment  fragmentGettingStarted");
        }
    }

    /**
     * Inflates one filter chip showing the scope title, with a close icon that clears the filter.
     * The text and click binding are posted to each view's message queue, so they run on a later
     * turn of the UI loop rather than during inflation.
     */
    public final void addFilterView(CommonEnum.TransactionFilterScope filterScope) {
        try {
            View vw = LayoutInflater.from(getContext()).inflate(R.layout.view_filter_type, null);
            TextView tvViewFilter = vw.findViewById(R.id.tv_filter);
            ImageView imgViewClose = vw.findViewById(R.id.img_close);
            tvViewFilter.post(() -> {
                bindFilterText(tvViewFilter, filterScope);
            });
            imgViewClose.post(() -> {
                bindClearFilter(imgViewClose);
            });
            lnFilterType.addView(vw);
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivity addViewHideAds");
        }
    }

    private void bindFilterText(TextView tvViewFilter, CommonEnum.TransactionFilterScope filterScope) {
        tvViewFilter.setText(filterScope.getStringTitle(getContext()));
    }

    private void bindClearFilter(ImageView imgViewClose) {
        imgViewClose.setOnClickListener(v -> {
            clearFilter(v);
        });
    }

    /**
     * Removes the chip, returns to ALL_TRANSACTION, clears all three cursors and loads the first
     * page again. The loaded flags are left for the first-page result to overwrite.
     */
    private void clearFilter(View v) {
        lnFilterType.removeAllViews();
        lnFilterTypeParent.setVisibility(View.GONE);
        filterScope = CommonEnum.TransactionFilterScope.ALL_TRANSACTION;
        allDate = null;
        excludeReportDate = null;
        includeReportDate = null;
        fetchData();

    }

    /**
     * Reads the ad options and the stored visit counter, then stores the next counter value,
     * wrapping to 0 at adLimit - 1. With adLimit 3, a missing counter (-1) shows an ad and stores
     * 0. Then 0 stores 1, 1 stores 2, and 2 shows an ad and stores 0. So an ad appears on the
     * first visit and then every third visit.
     */
    public final void configAds() {
        try {
            Gson jsonParser = new Gson();
            Type type = new TypeToken<ArrayList<DBOption>>() {
            }.getType();
            ArrayList<DBOption> dbOptions = jsonParser.fromJson(SettingsCache.getInstance().getString(AppConstants.ConfigKeys.dbOptionKey), type);

            int adCounterLocal = SettingsCache.getInstance().getIntOrMinusOne(AppConstants.showAdsCountKey);
            adCounter = adCounterLocal;
            // The configured option is a double and is truncated to int, so 2.9 becomes 2. A limit
            // of 0 or less turns ads off for this screen.
            adLimit = (int) UserSettings.findOptionValueDouble(AppConstants.ConfigKeys.historyAdsCountKey, dbOptions);

            if (CommonUtils.isAdsEnabled()
                    && adLimit > 0
                    && UserSettings.getUserDBOptions().contains(CommonEnum.AdsOptionKey.IS_SHOW_ADMOB)) {
                // Compares against the counter read before this visit. adCounter itself keeps that
                // old value, and loadRewardedAd relies on it.
                if (adCounter >= adLimit - 1) {
                    SettingsCache.getInstance().saveInt(AppConstants.showAdsCountKey, 0);
                } else {
                    SettingsCache.getInstance().saveInt(AppConstants.showAdsCountKey, adCounter + 1);
                }

                loadRewardedAd();
            }

        } catch (JsonSyntaxException e) {
            CommonUtils.logException(e, "AccountHistoryFragmentV2 configAds");
        }
    }

    /**
     * Loads a rewarded ad asynchronously. When it arrives, the ad is kept in rewardedAd and shown
     * immediately only when this visit's counter is -1 or has reached adLimit - 1. The reward
     * callback does nothing, and a failed load is ignored.
     */
    public final void loadRewardedAd() {
        try {
            if (CommonUtils.isAdsEnabled()) {
                RewardedAd.load(getContext(), getString(R.string.admob_mua_lich_su_reward_ad),
                        new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                            @Override
                            public void onAdLoaded(RewardedAd ad) {
                                super.onAdLoaded(ad);
                                rewardedAd = ad;
                                if (adCounter == -1 || adCounter >= adLimit - 1) {
                                    ad.show(getActivity(), new OnUserEarnedRewardListener() {
                                        @Override
                                        public void onUserEarnedReward(RewardItem rewardItem) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                            }
                        });
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragmentV2 loadRewardedVideoAd");
        }
    }

    /**
     * Styles the search box from the theme's text and hint colours, falling back to text_primary.
     * The TypedArray is recycled right after reading, as the platform requires.
     */
    public final void configSearchView() {
        try {
            csSearchControl.searchIcon.setVisibility(View.GONE);
            TypedArray arr = getContext().obtainStyledAttributes(new int[]{R.attr.textColor, R.attr.hintTextColor});
            int textColor = arr.getColor(0, getResources().getColor(R.color.text_primary));
            int textHintColor = arr.getColor(1, getResources().getColor(R.color.text_primary));
            arr.recycle();
            csSearchControl.searchInput.setHintTextColor(textHintColor);
            csSearchControl.searchInput.setTextColor(textColor);
            csSearchControl.clearButton.setImageResource(R.drawable.ic_close_grey);
            csSearchControl.searchInput.setFocusable(true);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2 configSearchView");
        }
    }

    /**
     * The load-more scroll listener is attached here instead of in initViews. The catch only logs,
     * so a missing list simply has no paging.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            addLoadMoreListener(recyclerView);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryFragment onActivityCreated");
        }
    }

    @OnClick(R.id.iv_close)
    public void backSearch() {
        closeSearch();
    }

    /**
     * Tắt form tìm kiếm
     */
    public final void closeSearch() {
        try {
            // Marks the search as closed before clearing the text, so any result still on its way
            // is dropped in onSearchDataDone.
            isSearchClosed = true;
            isSearching = false;
            CommonUtils.hideKeyboard(getActivity());
            lnToolbar.setVisibility(View.VISIBLE);
            llSearchView.setVisibility(View.GONE);
            csSearchControl.searchInput.setText("");
        } catch (Exception e) {
            CommonUtils.logException(e, "TrackDebtViewHolderV2 findViewByID");
        }
    }

    @OnClick(R.id.iv_search)
    public void ClickSearch() {
        openSearch();
    }

    @OnClick(R.id.ln_choose_date)
    public void onSelectTime() {
        gotoSelectTime();
    }

    /**
     * Mở form tìm kiếm
     */
    public final void openSearch() {
        try {
            // The date chooser is made visible here because delete mode may have hidden it.
            lnChooseDate.setVisibility(View.VISIBLE);
            isSearchClosed = false;
            csSearchControl.searchInput.requestFocus();
            CommonUtils.showKeyboard(getActivity(), csSearchControl.searchInput);
            lnToolbar.setVisibility(View.GONE);
            llSearchView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    /**
     * Failure path of a page load: stops the trace and hides the loading dialog on the UI thread.
     * The paging flags are left as fetchData set them.
     */
    @Override
    public void onLoadDataMoreDoneFail() {
        try {
            if (loadTrace != null) {
                loadTrace.stop();
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    hideDialogLoading();
                });
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryFragmentV2  onLoadDataMoreDoneFail");
        }
    }

    /**
     * Runs a keyword search over the selected date range for the current scope, passing that
     * scope's last page to the presenter. Results come back through onSearchDataDone.
     */
    @Override
    public void onKeywordChanged(String keyword) {
        try {
            searchText = keyword;
            isSearching = true;
            if (filterScope == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                presenter.showTransactionsForAccount(account, keyword, selectDateItem.getFromDate(), selectDateItem.getToDate(), allTransactions, filterScope);
            } else if (filterScope == CommonEnum.TransactionFilterScope.EXCLUDE_REPORT_TRANSACTION) {
                presenter.showTransactionsForAccount(account, keyword, selectDateItem.getFromDate(), selectDateItem.getToDate(), excludeReportTransactions, filterScope);
            } else if (filterScope == CommonEnum.TransactionFilterScope.INCLUDE_REPORT_TRANSACTION) {
                presenter.showTransactionsForAccount(account, keyword, selectDateItem.getFromDate(), selectDateItem.getToDate(), includeReportTransactions, filterScope);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryFragment  accountSearchHistory");
        }
    }

    /**
     * Attached to the search control in initViews. Typing does nothing, an empty box cancels the
     * search, and a submitted keyword shows the spinner and searches.
     */
    public CustomSearchControlV2.ISearchClient searchClientListener = new CustomSearchControlV2.ISearchClient() {
        @Override
        public void onSearchTextChanging() {
        }

        @Override
        public void onEmptySearch(CustomEdittext searchInput) {
            try {
                onCancelSearch();
            } catch (Exception e) {
                CommonUtils.logException(e, "HistoryTransactionShareFragment onCancelSearch");
            }
        }

        @Override
        public void onSearch(String searchText) {
            try {
                if (getActivity() != null) {
                    // The spinner is started on the UI thread before the search call.
                    // onSearchDataDone doesn't stop it, so the base list's afterLoadedDataSuccess
                    // has to do that.
                    getActivity().runOnUiThread(this::showRefreshing);
                }
                onKeywordChanged(searchText);

            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionListFragmentV2  onSearchClient");
            }
        }

        private void showRefreshing() {
            refreshLayout.setRefreshing(true);

        }
    };

    /**
     * If the fragment is detached, getActivity() is null, and the resulting exception is only
     * logged.
     */
    @Override
    public void onCancelSearch() {
        try {
            getActivity().runOnUiThread(() -> {
                resetSearch();
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragment  accountCancelSearch");
        }
    }

    /**
     * Leaves search by clearing the keyword, showing the list again, clearing the pending refresh
     * and every loaded flag, and then reloading the first page through resetLoadState.
     */
    private void resetSearch() {
        try {
            searchText = "";
            recyclerView.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
            setPendingRefresh(false);
            isAllLoaded = false;
            isExcludeLoaded = false;
            isIncludeLoaded = false;
            resetLoadState();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "Transaction_List_Fragment onCancelSearch");
        }
    }

    /**
     * Pull-to-refresh. Without a keyword, it clears every flag and cursor, re-reads the account
     * and loads the first page of the scope. With a keyword, it re-runs the search for the current
     * scope instead.
     */
    private void reloadTransactions() {
        try {
            if (CommonUtils.isNullOrEmpty(searchText)) {
                isAllLoaded = false;
                isExcludeLoaded = false;
                isIncludeLoaded = false;
                isSearching = false;
                allDate = null;
                excludeReportDate = null;
                includeReportDate = null;
                reloadAccountFromDb();
                fetchData();
            } else {
                if (filterScope == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                    presenter.showTransactionsForAccount(account, searchText, selectDateItem.getFromDate(), selectDateItem.getToDate(), allTransactions, filterScope);
                } else if (filterScope == CommonEnum.TransactionFilterScope.EXCLUDE_REPORT_TRANSACTION) {
                    presenter.showTransactionsForAccount(account, searchText, selectDateItem.getFromDate(), selectDateItem.getToDate(), excludeReportTransactions, filterScope);
                } else if (filterScope == CommonEnum.TransactionFilterScope.INCLUDE_REPORT_TRANSACTION) {
                    presenter.showTransactionsForAccount(account, searchText, selectDateItem.getFromDate(), selectDateItem.getToDate(), includeReportTransactions, filterScope);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragment  onRefresh");
        }
    }

    /**
     * Applies a time range chosen in SelectTimeFragment. Other uses the picked dates and a label
     * built from the user's display format, defaulting to "MM/yyyy". Presets recompute their
     * range, keeping the previous dates if none come back. The choice is saved, delete mode is
     * left and the list reloads or re-searches.
     */
    private void applyTimeFilter(int typeOption, Date fromDate, Date toDate) {
        selectDateItem.setTimeType(CommonEnum.TimeRangeOption.getTimeOptionEnum(typeOption));
        selectDateItem.setDateContent(getString(CommonEnum.TimeRangeOption.getTimeOptionEnum(typeOption).resTitle));
        if (selectDateItem.getTimeType() == CommonEnum.TimeRangeOption.Other) {
            selectDateItem.setFromDate(fromDate);
            selectDateItem.setToDate(toDate);
            String dateContent;
            UserSettingInfo userSettingInfo = UserSettings.getSettingInfo();
            String dateFormat = "MM/yyyy";
            if (!CommonUtils.isNullOrEmpty(userSettingInfo.DateFormatDisplay)) {
                dateFormat = userSettingInfo.DateFormatDisplay;
            }
            dateContent = CommonUtils.formatDate(dateFormat, fromDate) + " - " + CommonUtils.formatDate(dateFormat, toDate);
            selectDateItem.setDateContent(dateContent);
        } else {
            Date[] dates = CommonUtils.getDateRangeFromType(selectDateItem.getTimeType());
            if (dates != null) {
                selectDateItem.setFromDate(dates[0]);
                selectDateItem.setToDate(dates[1]);
            }
            selectDateItem.setDateContent(getString(CommonEnum.TimeRangeOption.getTimeOptionEnum(typeOption).resTitle));
        }

        cvDate.setText(selectDateItem.getDateContent());
        UserSettings.setTimeOptionTypeAccountHistory(selectDateItem);
        resetDeleteMode();
        // Only isAllLoaded is cleared here. The exclude and include flags are overwritten when
        // their first page arrives, because resetLoadState clears every cursor.
        if (TextUtils.isEmpty(searchText)) {
            setPendingRefresh(false);
            isAllLoaded = false;
            resetLoadState();
        } else {
            isSearching = true;
            if (filterScope == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                presenter.showTransactionsForAccount(account, searchText, selectDateItem.getFromDate(), selectDateItem.getToDate(), allTransactions, filterScope);
            } else if (filterScope == CommonEnum.TransactionFilterScope.EXCLUDE_REPORT_TRANSACTION) {
                presenter.showTransactionsForAccount(account, searchText, selectDateItem.getFromDate(), selectDateItem.getToDate(), excludeReportTransactions, filterScope);
            } else if (filterScope == CommonEnum.TransactionFilterScope.INCLUDE_REPORT_TRANSACTION) {
                presenter.showTransactionsForAccount(account, searchText, selectDateItem.getFromDate(), selectDateItem.getToDate(), includeReportTransactions, filterScope);
            }
        }
        // Jumps back to the top so the new range starts from its first rows.
        recyclerView.scrollToPosition(0);
        NoOpLogger.logInfo("devuser", "scrollToPosition");
    }

    @Override
    public void onItemClick(FinanceTransaction item, int position) {

    }

    /**
     * Load tất cả giao dịch
     *
     * @param list - danh sách giao dịch
     */
    private void onAllDataLoaded(TransactionListResult list) {
        try {
            // A null cursor means a first page, so earlier pages are dropped before the new rows
            // are added.
            if (allDate == null) {
                displayedTransactions.clear();
            }
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);

            List<FinanceTransaction> rawData = list.transactions;

            allTransactions = rawData;
            displayedTransactions.addAll(rawData);

            // The presenter receives the whole accumulated list, not just the new page, along with
            // the current range and scope.
            presenter.showTransactionList(account, displayedTransactions, selectDateItem.getFromDate(), selectDateItem.getToDate(), false, filterScope);

            // Only the ALL scope gets the balance header, and only on its first page.
            if (allDate == null) {
                addBalanceHeader(displayedTransactions);
            }
            // A first page with 0 or 1 rows gets the presenter's transaction group appended and
            // counts as fully loaded. For example, an empty month shows that group and never
            // pages. Any other page uses hasChanged.
            if (allDate == null && rawData.size() <= 1) {
                displayedTransactions.add(presenter.getTransactionGroup());
                isAllLoaded = true;
            } else {

                isAllLoaded = list.hasChanged;
            }

            isPagingBlocked = false;

            // update lại biến loadMore khi đã reload lại hết list giao dịch
            if (isAllLoaded) {
                isPagingBlocked = true;
            }
            // Moves the cursor to the date returned with this page, so the next fetchData
            // continues from there.
            allDate = list.date;
            historyAdapter.setSettingDisplay(UserSettings.getHistoryAccountSetting());
            // In delete mode, each row is made deletable and its checks are restored. A row's
            // check is matched by transaction ID in checkedTransactions, and its whole-day check
            // by same-day date against checkedDayGroups.
            if (isDeleteMode) {
                for (FinanceTransaction financeTransaction : displayedTransactions
                ) {
                    financeTransaction.setDelete(true);
                    for (HashMap.Entry<String, FinanceTransaction> entry : checkedTransactions.entrySet()) {
                        if (TextUtils.equals(financeTransaction.getTransactionID(), entry.getValue().getTransactionID())) {
                            financeTransaction.setCheckDelete(entry.getValue().isCheckDelete());
                        }
                    }
                    for (HashMap.Entry<Date, TransactionGroupV2> entry : checkedDayGroups.entrySet()) {
                        if (CommonUtils.compareDates(financeTransaction.getTransactionDate(), entry.getValue().getTransactionDate()) == 0) {
                            financeTransaction.setCheckDeleteAllDay(entry.getValue().isCheckDeleteAllDay());
                        }
                    }
                }
            }
            // The redraw is posted to the list's queue, so the adapter updates on a later turn of
            // the UI loop instead of inside this callback.
            recyclerView.post(() -> refreshAfterAllLoaded());
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
            hideDialogLoading();
        }
    }

    private void refreshAfterAllLoaded() {
        afterLoadedDataSuccess(displayedTransactions);
    }

    /**
     * Hiển thị giao dịch đã tải theo bộ lọc EXCLUDE_REPORT_TRANSACTION
     *
     * @param list - danh sách giao dịch
     */
    private void onExcludeDataLoaded(TransactionListResult list) {
        try {
            if (excludeReportDate == null) {
                displayedTransactions.clear();
            }
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);

            List<FinanceTransaction> rawData = list.transactions;

            excludeReportTransactions = rawData;
            displayedTransactions.addAll(rawData);

            presenter.showTransactionList(account, displayedTransactions, selectDateItem.getFromDate(), selectDateItem.getToDate(), false, filterScope);

            if (excludeReportDate == null && rawData.size() <= 1) {
                displayedTransactions.add(presenter.getTransactionGroup());
                isExcludeLoaded = true;

            } else {

                isExcludeLoaded = list.hasChanged;
            }

            isPagingBlocked = false;

            // update lại biến loadMore khi đã reload lại hết list giao dịch
            if (isExcludeLoaded) {
                isPagingBlocked = true;
            }
            excludeReportDate = list.date;
            historyAdapter.setSettingDisplay(UserSettings.getHistoryAccountSetting());
            if (isDeleteMode) {
                for (FinanceTransaction financeTransaction : displayedTransactions
                ) {
                    financeTransaction.setDelete(true);
                    for (HashMap.Entry<String, FinanceTransaction> entry : checkedTransactions.entrySet()) {
                        if (TextUtils.equals(financeTransaction.getTransactionID(), entry.getValue().getTransactionID())) {
                            financeTransaction.setCheckDelete(entry.getValue().isCheckDelete());
                        }
                    }
                    for (HashMap.Entry<Date, TransactionGroupV2> entry : checkedDayGroups.entrySet()) {
                        if (CommonUtils.compareDates(financeTransaction.getTransactionDate(), entry.getValue().getTransactionDate()) == 0) {
                            financeTransaction.setCheckDeleteAllDay(entry.getValue().isCheckDeleteAllDay());
                        }
                    }
                }
            }

            recyclerView.post(() -> refreshAfterExcludeLoaded());
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
            hideDialogLoading();
        }
    }

    private void refreshAfterExcludeLoaded() {
        afterLoadedDataSuccess(displayedTransactions);
    }

    /**
     * Hiển thị giao dịch đã tải theo bộ lọc INCLUDE_REPORT_TRANSACTION
     *
     * @param list - danh sách giao dịch
     */
    private void onIncludeDataLoaded(TransactionListResult list) {
        try {
            if (includeReportDate == null) {
                displayedTransactions.clear();
            }
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);

            List<FinanceTransaction> rawData = list.transactions;

            includeReportTransactions = rawData;
            displayedTransactions.addAll(rawData);

            presenter.showTransactionList(account, displayedTransactions, selectDateItem.getFromDate(), selectDateItem.getToDate(), false, filterScope);

            if (includeReportDate == null && rawData.size() <= 1) {
                displayedTransactions.add(presenter.getTransactionGroup());
                isIncludeLoaded = true;

            } else {

                isIncludeLoaded = list.hasChanged;
            }

            isPagingBlocked = false;

            // update lại biến loadMore khi đã reload lại hết list giao dịch
            if (isIncludeLoaded) {
                isPagingBlocked = true;
            }
            includeReportDate = list.date;
            historyAdapter.setSettingDisplay(UserSettings.getHistoryAccountSetting());
            if (isDeleteMode) {
                for (FinanceTransaction financeTransaction : displayedTransactions
                ) {
                    financeTransaction.setDelete(true);
                    for (HashMap.Entry<String, FinanceTransaction> entry : checkedTransactions.entrySet()) {
                        if (TextUtils.equals(financeTransaction.getTransactionID(), entry.getValue().getTransactionID())) {
                            financeTransaction.setCheckDelete(entry.getValue().isCheckDelete());
                        }
                    }
                    for (HashMap.Entry<Date, TransactionGroupV2> entry : checkedDayGroups.entrySet()) {
                        if (CommonUtils.compareDates(financeTransaction.getTransactionDate(), entry.getValue().getTransactionDate()) == 0) {
                            financeTransaction.setCheckDeleteAllDay(entry.getValue().isCheckDeleteAllDay());
                        }
                    }
                }
            }

            recyclerView.post(() -> refreshAfterIncludeLoaded());
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
            hideDialogLoading();
        }
    }

    private void refreshAfterIncludeLoaded() {
        afterLoadedDataSuccess(displayedTransactions);
    }


    /**
     * Show popup next step sau khi click menu
     */
    private void handleMoreOption(ActionItem item, int position) {
        // An item passes when WalletActionMenu.getType finds its type value. The same value is
        // then dispatched through AccountListMenu.getType.
        if (item != null && CommonEnum.WalletActionMenu.getType(item.type) != null) {
            switch (CommonEnum.AccountListMenu.getType(item.type)) {
                case DISPLAY_SETTING:
                    CommonUtils.hideKeyboardInputDevice(csSearchControl);
                    showSettingsDialog();
                    break;
                case SHARSHEET_ACOUNT:
                    CommonUtils.hideKeyboardInputDevice(csSearchControl);
                    // Sharing needs a network. Premium users go straight to the share screen.
                    // Other users may share only if this account is already among the shared
                    // accounts or the share limit is not exceeded; otherwise the upgrade popup
                    // appears.
                    if (CommonUtils.isNetworkConnected()) {
                        if (CommonUtils.isUserPremium()) {
                            navigateShareAccount(account);
                        } else {
                            boolean isOnList = false;
                            List<Account> shareAccs = UserSettings.getShareAccounts();
                            // Account IDs are compared case-insensitively, and entries with an
                            // empty ID on either side never match.
                            for (Account acc : shareAccs) {
                                if (!CommonUtils.isNullOrEmpty(acc.getAccountID())
                                        && !CommonUtils.isNullOrEmpty(account.getAccountID())
                                        && acc.getAccountID().equalsIgnoreCase(account.getAccountID())) {
                                    isOnList = true;
                                    break;
                                }
                            }
                            if (!isOnList && CommonUtils.isOverShareAccountLimit()) {
                                showUpgradePopup();
                            } else {
                                navigateShareAccount(account);
                            }
                        }
                    } else {
                        CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.no_network));
                    }
                    break;
                case CALCULATE_BALANCE:
                    showCalculateBalanceDialog();
                    break;

                // Enters delete mode. Old selections are cleared, swiping is disabled, and the
                // delete button is shown disabled at half opacity until something is checked. The
                // add button and date chooser are hidden, and every displayed row is marked
                // deletable.
                case SELECT_DELETET:
                    if (checkedTransactions == null) {
                        checkedTransactions = new HashMap<>();
                    }
                    this.checkedTransactions.clear();
                    if (checkedDayGroups == null) {
                        checkedDayGroups = new HashMap<>();
                    }
                    this.checkedDayGroups.clear();
                    ((SwipeMenuRecyclerView) recyclerView).setDisableSwipe(true);
                    ivMore.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.VISIBLE);
                    tvDelete.setEnabled(false);
                    tvDelete.setAlpha(0.5f);
                    btnMenuFloatButton.setVisibility(View.GONE);
                    isDeleteMode = true;
                    lnChooseDate.setVisibility(View.GONE);
                    tvTitle.setText(getString(R.string.select_transaction));
                    imgTransactionDate.setVisibility(View.INVISIBLE);

                    if (displayedTransactions != null) {
                        for (FinanceTransaction financeTransaction : displayedTransactions
                        ) {
                            financeTransaction.setDelete(true);
                        }
                    }
                    afterLoadedDataSuccess(displayedTransactions);
                    break;
                // The filter dialog reports back through onFilterClicked. This case has no break
                // and runs into default, which only breaks.
                case TRANSACTION_FILTER:
                    TransactionFilterDialog transactionFilterDialog = TransactionFilterDialog.newInstance(this, filterScope);
                    transactionFilterDialog.show(getChildFragmentManager(), "");
                default:
                    break;
            }
        }
    }

    /**
     * Hiển thị tùy chọn bổ sung của màn hình
     */
    public final void showMoreOptions(View view) {
        try {
            ActionSheet actionSheet = ActionSheet.newInstance();
            actionSheet.setListener((item, position) -> handleMoreOption(item, position));
            ArrayList<ActionItem> actionItems = new ArrayList<>();
            if (!account.isShare() && account.isInactive()) {
                actionItems.add(new ActionItem(CommonEnum.AccountListMenu.DISPLAY_SETTING));
                actionItems.add(new ActionItem(CommonEnum.AccountListMenu.SHARSHEET_ACOUNT));
            } else {
                if (!account.isInactive()) {
                    actionItems.add(new ActionItem(CommonEnum.AccountListMenu.SELECT_DELETET));
                }
                actionItems.add(new ActionItem(CommonEnum.AccountListMenu.SHARSHEET_ACOUNT));
                actionItems.add(new ActionItem(CommonEnum.AccountListMenu.DISPLAY_SETTING));
                if (filterScope == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                    actionItems.add(new ActionItem(CommonEnum.AccountListMenu.CALCULATE_BALANCE));
                }
                if (!account.isExcludeReport()) {
                    actionItems.add(new ActionItem(CommonEnum.AccountListMenu.TRANSACTION_FILTER));
                }
            }
            actionSheet.setItems(actionItems);
            actionSheet.show(getChildFragmentManager(), "BaseBottomSheet");
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragmentV2 showPopupMoreOption");
        }
    }

    /**
     * Hiển thị màn hình tính số dư
     */
    public final void showCalculateBalanceDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstanceWithButtons(getString(R.string.calculate_diff_content), new BaseButtonDialogFragment.BaseDialogListener() {
            @Override
            public void onPositive(BaseButtonDialogFragment dialog) {
                try {
                    dialog.dismiss();
                    showDialogLoading();
                    presenter.showAnalysisTransactions(account, selectDateItem, null);
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "AccountHistoryFragmentV2  onPositveButtonListener");
                }
            }

            @Override
            public void onNegative(BaseButtonDialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNeutral(BaseButtonDialogFragment dialog) {

            }
        }, R.string.calculate, R.string.abolition);
        dialog.setGravity(Gravity.CENTER);
        dialog.show(getChildFragmentManager(), AccountHistoryFragmentV2.class.getSimpleName());
    }

    /**
     * Hiển thị popup nâng cấp
     */
    public final void showUpgradePopup() {
        try {
            Bundle params = new Bundle();
            params.putString("Từ_màn", "Chia_sẻ_tài_khoản");
            CommonUtils.logEventFirebaseWithBundle("Mời_nâng_cấp_premium", params);

            new UpgradePopupDialog(getContext(), getActivity(), getResources().getString(R.string.account_tx_title_detail_share), getResources().getString(R.string.account_tx_des_detail_share), R.drawable.img_share_account).show();
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountListFragment showPopupUpgrade");
        }
    }

    /**
     * Show tùy chọn hiển thị lịch sử tài khoản
     */
    public final void showSettingsDialog() {
        HistorySettingDialog choiceDialog = HistorySettingDialog.newInstance(new HistorySettingDialog.Listener() {

            @Override
            public void onSave() {
                try {
                    historyAdapter.setSettingDisplay(UserSettings.getHistoryAccountSetting());
                    historyAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "AccountHistoryFragment  onRightButtonListener");
                }
            }

            @Override
            public void onCancel() {

            }
        });
        choiceDialog.setCustomButtons(true);
        choiceDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Mở màn hình chia sẻ tài khoản
     */
    public final void navigateShareAccount(Account account) {
        try {
            if (account != null) {
                Intent intentShareAccount = new Intent(getContext(), ShareAccountActivity.class);
                intentShareAccount.putExtra("KEY_PASS_DATA_ACCOUNT", account);
                intentShareAccount.putExtra("KEY_PASS_DATA_STATE", account.isInactive());
                startActivity(intentShareAccount);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragment navigateDetailShareInfoActivity");
        }
    }

    /**
     * Requests the next page for the active scope. Each scope has its own presenter method and its
     * own cursor, so switching scope never mixes cursors. isPagingBlocked is set first to block
     * duplicate scroll-triggered requests until a result arrives.
     */
    @Override
    public void fetchData() {
        try {
            if (loadTrace != null) {
                loadTrace.start();
            }
            isPagingBlocked = true;
            if (filterScope == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                presenter.loadTransactionsByPeriod(account, selectDateItem.getFromDate(), selectDateItem.getToDate(), allDate, filterScope);
            } else if (filterScope == CommonEnum.TransactionFilterScope.EXCLUDE_REPORT_TRANSACTION) {
                presenter.showTransactionsByPeriod(account, selectDateItem.getFromDate(), selectDateItem.getToDate(), excludeReportDate, filterScope);
            } else if (filterScope == CommonEnum.TransactionFilterScope.INCLUDE_REPORT_TRANSACTION) {
                presenter.showTransactionsByDate(account, selectDateItem.getFromDate(), selectDateItem.getToDate(), includeReportDate, filterScope);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryFragment  excuteLoadData");
        }
    }

    /**
     * Page results may come from another thread, so the trace is stopped and the work moves to the
     * UI thread. If the fragment is detached, the page is dropped.
     */
    @Override
    public void onExcludeReportLoadMore(TransactionListResult list) {
        try {
            if (loadTrace != null) {
                loadTrace.stop();
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    onExcludeDataLoaded(list);
                });
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragmentV2 onLoadMoreExcludeReportDataDone");
        }
    }

    /**
     * Same hand-off as the exclude case, for the include-report scope.
     */
    @Override
    public void onInclueReportLoadMore(TransactionListResult list) {
        try {
            if (loadTrace != null) {
                loadTrace.stop();
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    onIncludeDataLoaded(list);
                });
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragmentV2 onLoadMoreIncludeReportDataDone");
        }
    }

    /**
     * Same hand-off for the ALL scope. onAllDataLoaded is the only loader that adds the balance
     * header.
     */
    @Override
    public void onAllDataLoadMore(TransactionListResult list) {
        try {
            if (loadTrace != null) {
                loadTrace.stop();
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {

                    onAllDataLoaded(list);
                });
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryFragment onLoadDataMoreDone");
        }
    }

    /**
     * Search results are ignored when the fragment is hidden or the search has been closed. An
     * empty result shows the no-data text. The results go straight to afterLoadedDataSuccess and
     * are not stored in displayedTransactions.
     */
    @Override
    public void onSearchDataDone(ArrayList<FinanceTransaction> list) {
        try {
            if (isVisible() && !isSearchClosed) {
                // chỉ xử lý khi đang click vào tìm kiếm.
                hideDialogLoading();
                if (list != null && list.size() > 0) {
                    tvNodata.setVisibility(View.GONE);
                    presenter.showTransactionList(account, list, selectDateItem.getFromDate(), selectDateItem.getToDate(), true, filterScope);
                } else {
                    tvNodata.setVisibility(View.VISIBLE);
                }
                historyAdapter.setSettingDisplay(UserSettings.getHistoryAccountSetting());
                afterLoadedDataSuccess(list);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryFragment  onSearchDataDone");
        }
    }

    /**
     * The adapter is kept in historyAdapter so initViews and the loaders can configure it. This
     * fragment is passed as every listener the adapter takes.
     */
    @Override
    public BaseRecyclerAdapter<FinanceTransaction> createAdapter() {
        historyAdapter = new AccountHistoryAdapter(getContext(), this, true, this, this, this, false);
        return historyAdapter;
    }

    /**
     * Unregisters both receivers registered in registerBroadcasts before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        try {
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(transactionChangeReceiver);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(categoryChangeReceiver);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryFragment  onDestroy");
        }
        super.onDestroy();
    }

    @Override
    public void onInsertTransactionDuplicateFail() {
        try {
            CommonUtils.showToastSuccess(getActivity(), getResources().getString(R.string.duplicate_view_error));
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragment insertTransactionDuplicateFaild");
        }
    }

    /**
     * Only allDate is cleared. The ALL scope reloads from its first page, while the other scopes
     * fetch from their current cursor.
     */
    @Override
    public void onInsertTransactionDuplicateSuccess() {
        try {
            CommonUtils.showToastSuccess(getActivity(), getResources().getString(R.string.duplicate_view_success));
            allDate = null;
            fetchData();
        } catch (Exception e) {
            CommonUtils.logException(e, "WriteGenericFragment insertTransactionDuplicateSuccess");
        }
    }

    /**
     * Xoá giao dịch trong cửa sổ chi tiết lịch sử tài khoản
     */
    @OnClick(R.id.tv_delete)
    public void onDeleteClicked() {
        try {
            confirmDelete();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryFragment  onIvSearchClicked");
        }
    }

    /**
     * On confirmation, every checked transaction is collected from checkedTransactions and handed
     * to the presenter with this fragment as the delete callback. The result arrives in onDeleted.
     */
    public final void confirmDelete() {
        ConfirmDialog dialogFactory = ConfirmDialog.newInstanceWithButtons(getString(R.string.delete_tx_content), new BaseButtonDialogFragment.BaseDialogListener() {
            @Override
            public void onPositive(BaseButtonDialogFragment dialog) {
                try {
                    dialog.dismiss();
                    ArrayList<FinanceTransaction> deleteTX = new ArrayList<>();
                    for (HashMap.Entry<String, FinanceTransaction> entry : checkedTransactions.entrySet()) {
                        deleteTX.add(entry.getValue());
                    }
                    presenter.showAffectedHistory(deleteTX, AccountHistoryFragmentV2.this);
                } catch (Exception e) {
                    CommonUtils.logException(e, "BaseDetailFragment onPositveButtonListener");
                }
            }

            @Override
            public void onNegative(BaseButtonDialogFragment dialog) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    CommonUtils.logException(e, "BaseDetailFragment onPositveButtonListener");
                }
            }

            @Override
            public void onNeutral(BaseButtonDialogFragment dialog) {

            }
        }, R.string.delete, R.string.detail_back);
        dialogFactory.show(getChildFragmentManager(), "");
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.setLightStatusBar(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Only rows whose view type is 4 react. In delete mode a tap toggles the row's check.
     * Otherwise transfers involving a saving account are left alone, and other rows open the
     * editor with the account's inactive flag copied onto them.
     */
    @Override
    public void onGroupClicked(FinanceTransaction financeTransaction, int position) {
        try {
            if (getActivity() == null) {
                return;
            }
            CommonUtils.hideKeyboard(getActivity());
            if (financeTransaction.getViewType() == 4) {
                if (financeTransaction.isDelete()) {
                    toggleItemCheck(financeTransaction, position);
                } else {
                    boolean isSavingAccountTransfer = CommonUtils.checkIsSavingAccountTransfer(getActivity(), financeTransaction);
                    if (isSavingAccountTransfer) {
                        return;
                    }
                    if (account != null) {
                        financeTransaction.setInactive(account.isInactive());
                    }

                    if (financeTransaction.getViewType() == 4) {
                        isSearching = false;

                        TransactionAddMainFragment transactionAddMainFragment = TransactionAddMainFragment.newInstance(financeTransaction, CommonEnum.AddEditMode.Edit);
                        ((MISAFragmentActivity) getActivity()).putContentToFragment(transactionAddMainFragment);
                    }

                }

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListFragmentV2  onClickCheckDelete");
        }
    }

    /**
     * In delete mode the action on a day header toggles the whole day. The item is cast to
     * TransactionGroupV2, and a failed cast is only logged.
     */
    @Override
    public void onItemActionClicked(FinanceTransaction financeTransaction, int position) {
        try {
            if (financeTransaction.isDelete()) {
                selectAllDay((TransactionGroupV2) financeTransaction, position);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragmentV2  clickSelectAll");
        }
    }

    /**
     * checkedTransactions maps transaction ID to the checked row. checkedDayGroups maps a day
     * truncated by CommonUtils.truncateToDay to the header whose whole-day box is ticked.
     */
    public HashMap<String, FinanceTransaction> checkedTransactions;
    public HashMap<Date, TransactionGroupV2> checkedDayGroups;

    /**
     * Toggles one row's check. Unchecking also unchecks the linked transaction and clears that
     * day's whole-day tick. Checking also checks the linked transaction, then ticks the day when
     * every item of that day is checked. The title shows the count, and an empty selection clears
     * all whole-day ticks.
     */
    public final void toggleItemCheck(FinanceTransaction clickedTransaction, int position) {
        if (clickedTransaction.isCheckDelete()) {
            clickedTransaction.setCheckDelete(false);
            unselectRelated(clickedTransaction);
            for (FinanceTransaction financeTransaction : displayedTransactions
            ) {
                if (financeTransaction instanceof TransactionGroupV2) {
                    if (CommonUtils.compareDates(financeTransaction.getTransactionDate(), clickedTransaction.getTransactionDate()) == 0) {
                        ((TransactionGroupV2) financeTransaction).setCheckDeleteAllDay(false);
                        checkedDayGroups.remove(CommonUtils.truncateToDay(clickedTransaction.getTransactionDate()));
                    }
                }
            }
            checkedTransactions.remove(clickedTransaction.getTransactionID());
        } else {
            clickedTransaction.setCheckDelete(true);
            selectRelated(clickedTransaction);
            // With a day header of 3 items and 2 already checked, checking the third makes
            // countCheckedOfDay return 3. That equals the header's item count, so the header is
            // ticked.
            checkSelectedAllDay(clickedTransaction, countCheckedOfDay(clickedTransaction));
            checkedTransactions.put(clickedTransaction.getTransactionID(), clickedTransaction);
        }
        if (checkedTransactions.size() > 0) {
            tvDelete.setEnabled(true);
            tvDelete.setAlpha(1.0f);
            tvTitle.setText(String.format(getString(R.string.select_transaction_format), checkedTransactions.size()));

        } else {
            checkedDayGroups.clear();
            for (FinanceTransaction financeTransaction : displayedTransactions
            ) {
                financeTransaction.setCheckDeleteAllDay(false);
            }
            tvDelete.setEnabled(false);
            tvDelete.setAlpha(0.5f);
            tvTitle.setText(getString(R.string.select_transaction));

        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles every active row with an ID on the header's day, in both the row flags and
     * checkedTransactions. Unlike toggleItemCheck, linked transactions are not added or removed.
     */
    public final void selectAllDay(TransactionGroupV2 daySelected, int position) {
        try {
            if (displayedTransactions != null && displayedTransactions.size() > 0) {
                if (daySelected.isCheckDeleteAllDay()) {
                    daySelected.setCheckDeleteAllDay(false);
                    checkedDayGroups.remove(CommonUtils.truncateToDay(daySelected.getTransactionDate()));
                    for (int i = 0; i < displayedTransactions.size(); i++) {
                        FinanceTransaction tx = displayedTransactions.get(i);
                        if (!tx.isInactive() && !TextUtils.isEmpty(tx.getTransactionID())) {
                            int compareTime = CommonUtils.compareDates(tx.getTransactionDate(), daySelected.getTransactionDate());
                            if (compareTime == 0) {
                                tx.setCheckDelete(false);
                                checkedTransactions.remove(tx.getTransactionID());
                            }
                        }

                    }
                } else {
                    daySelected.setCheckDeleteAllDay(true);
                    checkedDayGroups.put(CommonUtils.truncateToDay(daySelected.getTransactionDate()), daySelected);
                    for (int i = 0; i < displayedTransactions.size(); i++) {
                        FinanceTransaction tx = displayedTransactions.get(i);
                        if (!tx.isInactive() && !TextUtils.isEmpty(tx.getTransactionID())) {
                            int compareTime = CommonUtils.compareDates(tx.getTransactionDate(), daySelected.getTransactionDate());
                            if (compareTime == 0) {

                                tx.setCheckDelete(true);

                                checkedTransactions.put(tx.getTransactionID(), tx);
                            }
                        }
                    }
                }
                if (checkedTransactions.size() > 0) {
                    tvDelete.setEnabled(true);
                    tvDelete.setAlpha(1.0f);
                    tvTitle.setText(String.format(getString(R.string.select_transaction_format), checkedTransactions.size()));

                } else {
                    tvDelete.setEnabled(false);
                    tvDelete.setAlpha(0.5f);
                    tvTitle.setText(getString(R.string.select_transaction));

                }
                historyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragmentV2  selectAllDay");
        }
    }

    /**
     * For transfer, expense and debit rows that carry a relationship ID, loads the linked
     * transaction from the database and unchecks the first displayed row with its ID. If the
     * linked row is not on screen, nothing changes.
     */
    public final void unselectRelated(FinanceTransaction item) {
        if (((item.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue())
                || (item.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue())
                || (item.getTransactionType() == CommonEnum.MenuTransactionType.DEBITS.getValue())) && !CommonUtils.isNullOrEmpty(item.getRelationshipID())) {
            FinanceTransaction relatedTx = new TransactionDao(getActivity()).getTransactionById(item.getRelationshipID());
            if (relatedTx != null) {
                for (int i = 0; i < displayedTransactions.size(); i++) {
                    if (TextUtils.equals(relatedTx.getTransactionID(), displayedTransactions.get(i).getTransactionID())) {
                        displayedTransactions.get(i).setCheckDelete(false);
                        checkedTransactions.remove(displayedTransactions.get(i).getTransactionID());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Mirror of unselectRelated: checks the displayed linked row and records it in
     * checkedTransactions. This keeps both sides of a linked pair selected together.
     */
    public final void selectRelated(FinanceTransaction item) {
        if (((item.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue())
                || (item.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue())
                || (item.getTransactionType() == CommonEnum.MenuTransactionType.DEBITS.getValue())) && !CommonUtils.isNullOrEmpty(item.getRelationshipID())) {
            FinanceTransaction relatedTx = new TransactionDao(getActivity()).getTransactionById(item.getRelationshipID());
            if (relatedTx != null) {
                for (int i = 0; i < displayedTransactions.size(); i++) {
                    if (TextUtils.equals(relatedTx.getTransactionID(), displayedTransactions.get(i).getTransactionID())) {
                        displayedTransactions.get(i).setCheckDelete(true);
                        checkedTransactions.put(displayedTransactions.get(i).getTransactionID(), displayedTransactions.get(i));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Counts checked rows dated the same day as the given row. The comparison uses
     * CommonUtils.compareDates, and every row type on that date is counted.
     */
    public final int countCheckedOfDay(FinanceTransaction clickedTransaction) {
        int result = 0;

        for (int i = 0; i < displayedTransactions.size(); i++) {
            FinanceTransaction financeTransaction = displayedTransactions.get(i);

            int compareTime = CommonUtils.compareDates(financeTransaction.getTransactionDate(), clickedTransaction.getTransactionDate());
            if (compareTime == 0) {
                if (financeTransaction.isCheckDelete()) {
                    result += 1;
                }
            }
        }
        return result;
    }

    /**
     * Ticks the first day header on the clicked row's date whose item list size equals
     * checkedItem, and records it in checkedDayGroups. A header without an item list is never
     * ticked.
     */
    public final void checkSelectedAllDay(FinanceTransaction clickedTransaction, int checkedItem) {
        for (int i = 0; i < displayedTransactions.size(); i++) {
            FinanceTransaction financeTransaction = displayedTransactions.get(i);
            if (displayedTransactions.get(i) instanceof TransactionGroupV2) {
                TransactionGroupV2 transactionGroupV2 = (TransactionGroupV2) displayedTransactions.get(i);
                int compareTime = CommonUtils.compareDates(transactionGroupV2.getTransactionDate(), clickedTransaction.getTransactionDate());

                if ((compareTime == 0) && (transactionGroupV2.getListItem() != null && checkedItem == transactionGroupV2.getListItem().size())) {
                    financeTransaction.setCheckDeleteAllDay(true);
                    checkedDayGroups.put(CommonUtils.truncateToDay(clickedTransaction.getTransactionDate()), (TransactionGroupV2) financeTransaction);
                    break;
                }
            }

        }
    }

    /**
     * Duplicates a tapped transaction. After validateTransAccept passes, a transaction with no
     * debt conflict goes to presenter.removeTransaction as a fresh duplicate. Otherwise the
     * outstanding amount decides. For 500 against 300 owed, the difference is 200, so the item's
     * amount becomes 300 before duplicating. For 200 against 300 owed, the full 200 is used. With
     * nothing owed, nothing is sent.
     */
    @Override
    public void onTransactionClicked(FinanceTransaction item) {
        try {
            this.duplicateTransaction = CommonUtils.cloneObject(item);
            if (validateTransAccept(this.duplicateTransaction)) {
                if (checkDebtAndLoad(item)) {
                    presenter.removeTransaction(initDuplicateTransaction(item));
                } else {
                    this.amountDifference = getAmountDifference(item);
                    this.debtLoanAmount = item.amountDebtLoan;
                    if (this.amountDifference > 0) {
                        // This changes the tapped row itself. duplicateTransaction was cloned
                        // earlier, so it keeps the original amount for confirmResetData.
                        item.setAmount(this.debtLoanAmount);
                        presenter.removeTransaction(initDuplicateTransaction(item));
                    } else if (this.amountDifference <= 0 && this.debtLoanAmount > 0) {
                        presenter.removeTransaction(initDuplicateTransaction(item));
                    }
                    validateDuplicate();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragment onDuplicateTransaction");
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false. The order is:
     * balance-type rows, a saving account on either side, an account no longer in the database,
     * and an empty category name. An exception in any check is logged and the transaction is
     * accepted.
     */
    public final boolean validateTransAccept(FinanceTransaction transaction) {
        try {
            if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
                CommonUtils.showToastError(getContext(), getString(R.string.cant_choose_count_balace_refresh_item_tx));
                return false;
            }
            if (isSavingAccount(transaction.getAccountID())) {
                CommonUtils.showToastError(getContext(), getString(R.string.cant_active_saving_account));
                return false;
            }
            // A transfer's destination account is checked as well. An empty destination ID makes
            // isSavingAccount return false.
            if (isSavingAccount(transaction.getToAccountID())) {
                CommonUtils.showToastError(getContext(), getString(R.string.cant_active_saving_account));
                return false;
            }
            if (new SqliteAccountDao(getContext()).checkAccountByAccountId(transaction.getAccountID()) == null) {
                CommonUtils.showToastError(getContext(), getString(R.string.cant_choose_deleted_account));
                return false;
            }
            if (CommonUtils.isNullOrEmpty(transaction.getIncomeExpenseCategoryName())) {
                CommonUtils.showToastError(getContext(), getString(R.string.category_has_been_delete_walet));
                return false;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListFragmentV2 validateTransAcceptDuplicate");
        }
        return true;
    }

    /**
     * Looks the account up by ID and compares its category with SavingAccount. An empty ID, an
     * unknown account or any exception counts as not saving.
     */
    public final boolean isSavingAccount(String accountID) {
        try {
            if (!CommonUtils.isNullOrEmpty(accountID)) {
                Account account = new SqliteAccountDao(getContext()).checkAccountByAccountId(accountID);
                if (account != null && account.getAccountCategoryID() == CommonEnum.AccountCategory2.SavingAccount.getValue()) {
                    return true;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListFragmentV2 checkAccountSavingByID");
        }
        return false;
    }

    /**
     * Clears amountDebtLoan first so an earlier check can't leave a value behind. Only the two
     * debt-repayment keys are validated. A result of 1 or 0 allows duplicating. A result of -1
     * shows a currency toast and refuses. A result of -2 or -3 is stored in debtCheckResult and
     * refuses, leaving the amount logic to the caller.
     */
    public final boolean checkDebtAndLoad(FinanceTransaction financeTransaction) {
        boolean isLoadTransferFee = false;
        financeTransaction.amountDebtLoan = 0;
        try {
            isLoadTransferFee = true;
            int validate = 1;
            if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() || financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()) {
                validate = checkDebtValidate(financeTransaction.getDictionaryKey(), financeTransaction);
            }
            if (validate == 1) {
                isLoadTransferFee = true;
            } else if (validate == -1) {
                isLoadTransferFee = false;
                if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                    CommonUtils.showToastError(getActivity(), getResources().getString(R.string.debt_mess_notify));
                } else {
                    CommonUtils.showToastError(getActivity(), getResources().getString(R.string.loan_mess_notify));
                }
            } else if (validate == -2) {
                isLoadTransferFee = false;
                debtCheckResult = -2;
            } else if (validate == -3) {
                isLoadTransferFee = false;
                debtCheckResult = -3;
            } else {
                isLoadTransferFee = true;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment checkDebtAndLoad");
        }
        return isLoadTransferFee;
    }

    /**
     * Maps key 58 to type 59 and key 60 to type 57; any other key leaves type 0. If no earlier
     * record is found for the person before this date, it returns 1. If one exists and the
     * currency check returns true, the absolute outstanding amount is stored and -3 (key 58) or -2
     * (key 60) is returned; otherwise -1. An exception gives 0.
     */
    public final int checkDebtValidate(int dictionaryKey, FinanceTransaction financeTransaction) {
        int returnValue = 1;
        try {
            TransactionDao transactionDao = new TransactionDao(getContext());
            int transactionType = 0;
            if (dictionaryKey == 58) {
                transactionType = 59;
            }
            if (dictionaryKey == 60) {
                transactionType = 57;
            }
            String oldestDateDebtOrLoan = transactionDao.getOldestDebtRepaymentDate(financeTransaction.getRelatedPerson(), transactionType, financeTransaction.getTransactionDate());
            if (!(oldestDateDebtOrLoan == null)) {
                boolean currencyChange = transactionDao.checkExistCurrencyForDebtOrRepayment(financeTransaction.getCurrencyCode(),
                        transactionType, financeTransaction.getRelatedPerson(), financeTransaction.getTransactionDate(),
                        financeTransaction.getTransactionID());
                if (currencyChange) { // nếu có cùng loại tiền tệ
                    double debtOrLoanMoney = transactionDao.getCurrentDebtLoanAmount(financeTransaction.getRelatedPerson(), financeTransaction.getIncomeExpenseCategoryType(), null, oldestDateDebtOrLoan, financeTransaction.getCurrencyCode());
                    financeTransaction.amountDebtLoan = Math.abs(debtOrLoanMoney);
                    if (dictionaryKey == 58) {
                        returnValue = -3;
                    } else if (dictionaryKey == 60) {
                        returnValue = -2;
                    }
                } else { // nếu khác loại tiền tệ
                    returnValue = -1;
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment checkDebtAndLoadValidate");
            return 0;
        }
        return returnValue;
    }

    /**
     * Compares absolute values, so an amount of -500 against 300 outstanding gives 200. When
     * nothing is outstanding, the result stays 0.
     */
    public final double getAmountDifference(FinanceTransaction item) {
        double amount = 0;
        try {
            if (item.amountDebtLoan > 0) {
                amount = Math.abs(item.getAmount()) - Math.abs(item.amountDebtLoan);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment getAmountDifference");
        }
        return amount;
    }

    /**
     * Builds the follow-up message from debtCheckResult, using the loan texts for -2 and the debt
     * texts for -3. A difference still positive after rounding to 2 decimals opens a confirmation
     * offering the extra amount. For example, 0.004 rounds to 0 and is skipped. Nothing
     * outstanding shows a toast naming the related person.
     */
    public final void validateDuplicate() {
        try {
            if (this.duplicateTransaction != null) {
                String mess = "";
                if (debtCheckResult == -2) {
                    double amountDiff = CommonUtils.roundDouble(amountDifference, 2);
                    if (amountDiff > 0) {
                        String amountDiffCurrency = CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), amountDiff, duplicateTransaction.getCurrencyCode());
                        mess = String.format(getResources().getString(R.string.loan_mess_notify_2), amountDiffCurrency);
                        confirmResetData(mess);
                    }
                    if (debtLoanAmount == 0) {
                        mess = String.format(getResources().getString(R.string.loan_mess_notify_3), duplicateTransaction.getRelatedPerson());
                        CommonUtils.showToastError(getActivity(), mess);
                    }


                } else if (debtCheckResult == -3) {
                    double amountDiff = CommonUtils.roundDouble(amountDifference, 2);
                    if (amountDiff > 0) {
                        String amountDiffCurrency = CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), amountDiff, duplicateTransaction.getCurrencyCode());
                        mess = String.format(getResources().getString(R.string.debt_mess_notify_2), amountDiffCurrency);
                        confirmResetData(mess);
                    }
                    if (debtLoanAmount == 0) {
                        mess = String.format(getResources().getString(R.string.debt_mess_notify_3), duplicateTransaction.getRelatedPerson());
                        CommonUtils.showToastError(getActivity(), mess);
                    }


                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WriteGenericFragment validateDuplicateTransaction");
        }
    }


    /**
     * On confirmation, sets the static TransactionAddMainFragment.isTransferFeeShown flag. It then
     * opens the add screen with the transaction the presenter builds from duplicateTransaction and
     * amountDifference.
     */
    public final void confirmResetData(String mess) {
        try {
            ConfirmDialog dialogFactory = ConfirmDialog.newInstanceWithButtons(mess, new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    try {
                        TransactionAddMainFragment.isTransferFeeShown = true;
                        TransactionAddMainFragment transactionAddMainFragment = TransactionAddMainFragment.newInstance(presenter.adjustTransactionAmount(duplicateTransaction, amountDifference), CommonEnum.AddEditMode.Add);
                        ((MISAFragmentActivity) getActivity()).putContentToFragment(transactionAddMainFragment);
                        dialog.dismiss();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "TransactionAdjustmentFragment onPositveButtonListener");
                    }
                }

                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {

                }
            }, R.string.calculate, R.string.detail_back);
            dialogFactory.show(getChildFragmentManager(), "");

        } catch (Exception e) {
            CommonUtils.logException(e, "DivisionMethodFragment dialogResetData");
        }
    }

    /**
     * Đọc lại tài khoản từ database
     */
    public void reloadAccountFromDb() {
        try {
            if (account != null && !CommonUtils.isNullOrEmpty(account.getAccountID())) {
                Account currentAccount = new SqliteAccountDao(getActivity()).getAccountWithBankLogo(account.getAccountID());
                account = currentAccount;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountTransactionListFragment getAccountFromDB");
        }
    }

    public CommonEnum.TransactionFilterScope getFilterType() {
        return filterScope;
    }

    /**
     * Switching scope clears all three cursors, so the new scope starts from its first page. It
     * rebuilds the chip, or hides it for ALL_TRANSACTION, and then fetches.
     */
    @Override
    public void onFilterClicked(CommonEnum.TransactionFilterScope filterScope) {
        try {
            allDate = null;
            excludeReportDate = null;
            includeReportDate = null;
            this.filterScope = filterScope;
            if (filterScope == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                lnFilterTypeParent.setVisibility(View.GONE);
            } else {
                lnFilterTypeParent.setVisibility(View.VISIBLE);
                lnFilterType.removeAllViews();

                addFilterView(this.filterScope);
            }
            fetchData();
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragmentV2 onChangeFilter");
        }
    }

    /**
     * Mở màn hình chọn khoảng thời gian
     */
    public final void gotoSelectTime() {
        try {
            CommonUtils.hideKeyboard(getActivity());
            SelectTimeFragment selectTimeFragment = new SelectTimeFragment();
            selectTimeFragment.setTimeOption(selectDateItem.getTimeType().getValue());
            if (selectDateItem.getTimeType().getValue() == CommonEnum.TimeRangeOption.Other.getValue()) {
                selectTimeFragment.setCustomDates(true);
            } else {
                selectTimeFragment.setCustomDates(false);
            }
            selectTimeFragment.setStartDate(selectDateItem.getFromDate());
            selectTimeFragment.setEndDate(selectDateItem.getToDate());
            selectTimeFragment.setListener((typeOption, fromDate, toDate) -> applyTimeFilter(typeOption, fromDate, toDate));
            ((MISAFragmentActivity) getActivity()).putContentToFragment(selectTimeFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragmentV2 gotoSelectTimeScreen");
        }
    }

    /**
     * Restores the saved range. Other keeps its stored dates. A preset is recomputed against the
     * current date, so "last 30 days" moves forward each day. With nothing saved, it uses
     * Last30Days from CommonUtils.getDateThirtyDaysAgo to today.
     */
    public final void initChooseDate() {
        try {
            selectDateItem = new AnalysisFinanceSelectDateItem();
            if (UserSettings.getTimeOptionTypeAccountHistory() != null) {
                AnalysisFinanceSelectDateItem timeTypeTemp = UserSettings.getTimeOptionTypeAccountHistory();
                if (timeTypeTemp.getTimeType() == CommonEnum.TimeRangeOption.Other) {
                    this.selectDateItem = timeTypeTemp;
                } else {
                    Date[] dates = CommonUtils.getDateRangeFromType(timeTypeTemp.getTimeType());
                    if (dates != null) {
                        selectDateItem.setFromDate(dates[0]);
                        selectDateItem.setToDate(dates[1]);
                    }
                    selectDateItem.setTimeType(timeTypeTemp.getTimeType());
                    selectDateItem.setDateContent(getString(CommonEnum.TimeRangeOption.getTimeOptionEnum(timeTypeTemp.getItemType()).resTitle));
                }
            } else {
                selectDateItem.setTimeType(CommonEnum.TimeRangeOption.Last30Days);
                selectDateItem.setDateContent(getString(CommonEnum.TimeRangeOption.getTimeOptionEnum(selectDateItem.getTimeType().getValue()).resTitle));
                selectDateItem.setFromDate(CommonUtils.getDateThirtyDaysAgo());
                selectDateItem.setToDate(CommonUtils.getCurrentDate());
            }
            // The label is set to the option's title here, including for Other, whose stored
            // content from applyTimeFilter is the date range.
            if (selectDateItem != null) {
                selectDateItem.setDateContent(getString(CommonEnum.TimeRangeOption.getTimeOptionEnum(selectDateItem.getTimeType().getValue()).resTitle));
                cvDate.setText(selectDateItem.getDateContent());
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListFragmentV2 initChooseDate");
        }
    }

    /**
     * Inclusive on both ends, using CommonUtils.compareDates results of 1 or 0. A target equal to
     * start gives 0 against start, and an end after the target gives 1, so the result is true.
     */
    public final boolean isDateInRange(Date target, Date start, Date end) {
        return (CommonUtils.compareDates(target, start) == 1 || CommonUtils.compareDates(target, start) == 0) && (CommonUtils.compareDates(end, target) == 1 || CommonUtils.compareDates(end, target) == 0);
    }

    /**
     * Inserts the current-balance row (view type 4 is not used here; this row uses view type 9)
     * only when today falls inside the selected range. It goes at index 1, after the first row, or
     * at 0 when the list is empty. For a preset ending today the header appears; for a range
     * wholly in the past it does not.
     */
    public final void addBalanceHeader(List<FinanceTransaction> displayedTransactions) {
        try {
            boolean isBetween = isDateInRange(CommonUtils.getCurrentDate(), selectDateItem.getFromDate(), selectDateItem.getToDate());
            if (isBetween) {
                BalanceCurrentEntity balanceCurrentEntity = new BalanceCurrentEntity();
                balanceCurrentEntity.setSelectAccount(account);
                balanceCurrentEntity.setSearch(isSearching);
                balanceCurrentEntity.setViewType(9);
                if (displayedTransactions.size() > 0) {
                    displayedTransactions.add(1, balanceCurrentEntity);
                } else {
                    displayedTransactions.add(0, balanceCurrentEntity);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TrackDebtViewHolderV2 findViewByID");
        }
    }

    /**
     * Paging works only with a LinearLayoutManager. In the listener, firstVisibleItem holds the
     * adapter's item count and totalItemCount holds the last visible position. With 40 items, the
     * last visible at 35 and pageSize 10, 40 <= 45 triggers a fetch unless searching or the scope
     * is fully loaded. An empty list never pages.
     */
    public final void addLoadMoreListener(RecyclerView recyclerView) {
        try {
            if (recyclerView != null) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            try {
                                super.onScrolled(recyclerView, dx, dy);

                                int firstVisibleItem = linearLayoutManager.getItemCount();
                                int totalItemCount = linearLayoutManager.findLastVisibleItemPosition();

                                // isPagingBlocked is set by fetchData and cleared when a page arrives.
                                // The loaders set it back to true once the scope is fully loaded,
                                // so it also blocks further paging.
                                if (!isPagingBlocked) {
                                    if (firstVisibleItem > 0 && firstVisibleItem <= (totalItemCount + pageSize) && !isSearching) {
                                        if (filterScope == CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                                            if (!isAllLoaded) {
                                                progressBar.setVisibility(View.VISIBLE);
                                                hideDialogLoading();
                                                fetchData();
                                            }
                                        } else if (filterScope == CommonEnum.TransactionFilterScope.EXCLUDE_REPORT_TRANSACTION) {
                                            if (!isExcludeLoaded) {
                                                progressBar.setVisibility(View.VISIBLE);
                                                hideDialogLoading();
                                                fetchData();
                                            }
                                        } else {
                                            if (!isIncludeLoaded) {
                                                progressBar.setVisibility(View.VISIBLE);
                                                hideDialogLoading();
                                                fetchData();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "TransactionListGroupByDateAdapter.java");
                            }
                        }
                    });
                }

            }

        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragment addLoadMoreListenerForRecyclerView");
        }
    }

    /**
     * Leaves delete mode by restoring swiping, the menu, the date chooser, the add button and the
     * title. Both selection maps are emptied, but row flags are untouched, so callers either clear
     * them (onImgBackClicked) or reload the list.
     */
    public final void resetDeleteMode() {
        try {
            isDeleteMode = false;
            ((SwipeMenuRecyclerView) recyclerView).setDisableSwipe(false);
            checkedTransactions.clear();
            checkedDayGroups.clear();
            lnChooseDate.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
            imgTransactionDate.setVisibility(View.VISIBLE);
            tvTitle.setText(account != null ? account.getAccountName() : "");
            btnMenuFloatButton.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            CommonUtils.logException(e, "AccountHistoryFragmentV2  resetDeleteTransaction");
        }
    }

    /**
     * Restarts paging from the first page of every scope by clearing all three cursors before
     * fetching. The loaded flags are left for the caller or the first-page result to set.
     */
    public final void resetLoadState() {
        allDate = null;
        excludeReportDate = null;
        includeReportDate = null;
        fetchData();
    }

    /**
     * On success, leaves delete mode, reloads from the first page and shows a confirmation. On
     * failure, shows a warning and keeps the current selection.
     */
    @Override
    public void onDeleted(boolean isSuccess) {
        try {
            if (isSuccess) {
                resetDeleteMode();
                resetLoadState();
                CommonUtils.showToastSuccess(getActivity(), getString(R.string.delete_tx_success));
            } else {
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.error_delete_tx));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryFragmentV2  updateTransaction");
        }
    }
}
