/*
 * Lists the transaction history of a shared account, with search, pull-to-refresh and an offline
 * fallback. initViews binds the views, sets up the scroll, search and refresh handlers, and
 * registers a connectivity receiver that reloads on every network change. fetchData asks the
 * presenter to load by account ID when online, or feeds it the detail cached in UserSettings when
 * offline. onShareDetailLoaded then stores and re-caches that detail, fills the header, shows or
 * hides search, and hands the list to the base class. Searches go through presenter.search and
 * come back in onSharesLoaded. The account must be supplied through setAccount before the toolbar
 * is set up or any load starts.
 */
package v2.mvp.ui.account.shareaccount.historyrecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransactionShare;
import com.cyretro.finance.model.TransactionAccountShareGroupV2;
import com.cyretro.finance.model.shareaccount.AccountShareDetailResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.IHistoryTransactionShareView;
import unnamed.HistorySettingDialog;
import unnamed.KeyboardListener;
import unnamed.BaseRecyclerAdapter;
import unnamed.HistoryAccountAdapter;
import unnamed.BaseListFragment;
import unnamed.SharePresenter;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import mvp.ui.account.historyaccount.AccountHistoryAdapter;
import vn.com.cyretro.misafinancialbook.R;
import unnamed.ISharePresenter;

public class HistoryTransactionShareFragment extends BaseListFragment<FinanceTransactionShare, ISharePresenter> implements IHistoryTransactionShareView, AccountHistoryAdapter.AccountHistoryListener {
    @BindView(R.id.tvNodata)
    public CustomTextView tvNodata;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.tvNoInternet)
    public CustomTextView tvNoInternet;
    @BindView(R.id.csSearchControl)
    public CustomSearchControlV2 csSearchControl;
    @BindView(R.id.lnHeader)
    public LinearLayout lnHeader;
    @BindView(R.id.lnHeaderCreditCard)
    public LinearLayout lnHeaderCreditCard;
    @BindView(R.id.tvAmountCreditLimit)
    public CustomTextView tvAmountCreditLimit;
    @BindView(R.id.tvAvailableBalance)
    public CustomTextView tvAvailableBalance;
    @BindView(R.id.tvRemainingBalance)
    public CustomTextView tvRemainingBalance;
    @BindView(R.id.separatorHeader)
    public LinearLayout separatorHeader;
    @BindView(R.id.separatorSearch)
    public LinearLayout separatorSearch;

    @BindView(R.id.tvlastamount)
    public CustomTextView tvlastamount;

    /**
     * Must be set through setAccount before setupToolbar, fetchData or any search runs, because
     * all of them dereference it.
     */
    public Account account;
    /**
     * Null or empty means no search is active. refreshData uses this to choose between a full
     * reload and re-running the search.
     */
    public String searchKeyword;
    /**
     * The last detail loaded. Online searches run over it, cancelling a search replays it, and
     * item clicks take the account share from it.
     */
    public AccountShareDetailResponse accountShareDetail;

    /**
     * Returned by ButterKnife.bind in initViews and released in onDestroy.
     */
    public Unbinder unbinder;

    /**
     * The arguments bundle stays empty. The account is passed afterwards through setAccount.
     */
    public static HistoryTransactionShareFragment newInstance() {
        Bundle args = new Bundle();
        HistoryTransactionShareFragment fragment = new HistoryTransactionShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On each connectivity broadcast it shows the refresh spinner and calls fetchData, which then
     * picks the online or cached path from the current network state.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                refreshLayout.setRefreshing(true);
                fetchData();
            } catch (Exception e) {
                CommonUtils.logException(e, "LoginActivitty receiverNetWorkState");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_transaction_share;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public BaseRecyclerAdapter<FinanceTransactionShare> createAdapter() {
        return new HistoryAccountAdapter(getContext(), this, false);
    }

    @Override
    public ISharePresenter createPresenter() {

        return new SharePresenter(this);
    }

    @Override
    public void initViews(View view) {
        try {
            unbinder = ButterKnife.bind(this, view);
            // Scrolling in either direction hides the keyboard and clears focus, so the search box
            // gives up its input while the list moves.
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

            // searchListener is a field initializer, which already ran during construction, so it
            // is not null here.
            csSearchControl.searchClient = searchListener;
            csSearchControl.setHintText(getResources().getString(R.string.search));
            setCursorColor();
            // The spinner is shown before the first load. onShareDetailLoaded turns it off.
            refreshLayout.setRefreshing(true);
            refreshLayout.setOnRefreshListener(() -> {
                refreshData();
            });

            // The receiver is registered only when the fragment is attached. onDestroy unregisters
            // it under the same check.
            if (getActivity() != null) {
                getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTransactionShareFragment fragmentGettingStarted");
        }
    }


    /**
     * Sets the account name as the toolbar title and makes the right button open the history
     * display settings dialog.
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(account.getAccountName());
        toolbar.setOnclickRightButton(view -> {
            onRightButtonClicked(view);
        });

    }
    /**
     * A typed keyword goes to onKeywordChanged, and emptying the box cancels the search. Changes
     * while typing are ignored.
     */
    public CustomSearchControlV2.ISearchClient searchListener = new CustomSearchControlV2.ISearchClient() {
        @Override
        public void onSearch(String keyword) {
            try {
                onKeywordChanged(keyword);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "TransactionListFragmentV2  onSearchClient");
            }
        }

        @Override
        public void onEmptySearch(CustomEdittext editTextSearch) {
            try {
                onCancelSearch();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "HistoryTransactionShareFragment onCancelSearch");
            }
        }

        @Override
        public void onSearchTextChanging() {

        }

    };
    /**
     * The keyword is stored first, so a later pull-to-refresh re-runs the same search. When
     * online, the search runs over the in-memory detail. When offline, it runs over the copy
     * cached for this user and account.
     */
    @Override
    public void onKeywordChanged(String keyword) {
        try {
            this.searchKeyword = keyword;
            if (CommonUtils.isNetworkConnected()) {
                presenter.search(keyword, accountShareDetail);
            } else {
                String userId = UserSettings.getUserId();
                AccountShareDetailResponse value = UserSettings.getAccountShareDetail(userId, account.getAccountID());
                presenter.search(keyword, value);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTransactionShareFragment  accountSearchHistory");
        }

    }

    /**
     * The reset runs on the UI thread because it touches views. It is skipped when the fragment is
     * detached.
     */
    @Override
    public void onCancelSearch() {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    resetSearchResults();
                });
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "HistoryTransactionShareFragment  accountCancelSearch");
        }
    }
    /**
     * Clears the keyword, hides the no-data text, reapplies the display setting and clears the
     * search flag on every transaction. It then replays onShareDetailLoaded with the stored
     * detail, so the header, search box and full list come back, and the cache is written again.
     */
    private void resetSearchResults() {
        try {
            searchKeyword = "";
            tvNodata.setVisibility(View.GONE);
            ((HistoryAccountAdapter) adapter).setSettingDisplay(UserSettings.getHistoryAccountSetting());
            for (FinanceTransactionShare transaction : accountShareDetail.getListTransactionShare()) {
                transaction.setSearch(false);
            }
            onShareDetailLoaded(accountShareDetail);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "Transaction_List_Fragment onCancelSearch");
        }
    }
    /**
     * With no active keyword this is a full fetch. Otherwise it re-runs the current search,
     * choosing online or cached data the same way onKeywordChanged does.
     */
    private void refreshData() {
        if (CommonUtils.isNullOrEmpty(searchKeyword)) {
            fetchData();
        } else {
            if (CommonUtils.isNetworkConnected()) {
                presenter.search(searchKeyword, accountShareDetail);
            } else {
                String userId = UserSettings.getUserId();
                AccountShareDetailResponse value = UserSettings.getAccountShareDetail(userId, account.getAccountID());
                presenter.search(searchKeyword, value);
            }
        }
    }

    /**
     * Results are posted to the UI thread before any view is touched, and are dropped if the
     * fragment is detached.
     */
    @Override
    public void onSharesLoaded(List<FinanceTransactionShare> successResult) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    showSearchResults(successResult);
                });
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "HistoryTransactionShareFragment  seachDone");
        }

    }
    /**
     * Both headers are hidden whether or not anything matched. Only the no-data text depends on
     * the count, and it is shown when the list is empty.
     */
    private void showSearchResults(List<FinanceTransactionShare> successResult) {
        if (successResult.size() <= 0) {
            lnHeader.setVisibility(View.GONE);
            lnHeaderCreditCard.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
        } else {
            lnHeader.setVisibility(View.GONE);
            lnHeaderCreditCard.setVisibility(View.GONE);
            tvNodata.setVisibility(View.GONE);
        }
        ((HistoryAccountAdapter) adapter).setSettingDisplay(UserSettings.getHistoryAccountSetting());
        afterLoadedDataSuccess(successResult);
    }

    /**
     * The online path hides the no-internet banner. The offline path loads the cached detail for
     * this user and account and shows the banner.
     */
    @Override
    public void fetchData() {
        if (CommonUtils.isNetworkConnected()) {
            presenter.doLoadDataShare(account.getAccountID());
            tvNoInternet.setVisibility(View.GONE);
        } else {
            String userId = UserSettings.getUserId();
            AccountShareDetailResponse value = UserSettings.getAccountShareDetail(userId, account.getAccountID());
            presenter.loadCache(value);
            tvNoInternet.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Always stops the spinner and reapplies the display setting. A null value, or a fragment that
     * is not visible, takes the placeholder branch even when data exists.
     */
    @Override
    public void onShareDetailLoaded(AccountShareDetailResponse value) {
        try {
            refreshLayout.setRefreshing(false);
            String userId = UserSettings.getUserId();
            ((HistoryAccountAdapter) adapter).setSettingDisplay(UserSettings.getHistoryAccountSetting());
            if (value != null && isVisible()) {
                if (csSearchControl != null && csSearchControl.getVisibility() != View.VISIBLE)
                    csSearchControl.setVisibility(View.VISIBLE);
                // The detail is kept both in the field and in UserSettings under the user ID and
                // account ID, which is where the offline fetch and offline search read it back.
                this.accountShareDetail = value;
                UserSettings.setAccountShareDetail(userId, account.getAccountID(), value);

                // Header show thong tin account
                if (value.getAccountShare().getAccountCategoryID() == CommonEnum.AccountCategory2.CreditCard.getValue()) {
                    lnHeader.setVisibility(View.GONE);
                    lnHeaderCreditCard.setVisibility(View.VISIBLE);
                    tvAmountCreditLimit.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), value.getAccountShare().getCreditLine(), value.getAccountShare().getCurrencyCode()));
                    tvAvailableBalance.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), (value.getAccountShare().getAccountCurrentBalance() + value.getAccountShare().getCreditLine()), value.getAccountShare().getCurrencyCode()));
                    tvRemainingBalance.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), value.getAccountShare().getAccountCurrentBalance(), value.getAccountShare().getCurrencyCode()));
                } else {
                    lnHeader.setVisibility(View.VISIBLE);
                    lnHeaderCreditCard.setVisibility(View.GONE);
                    String amountString = CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), value.getAccountShare().getAccountCurrentBalance(), value.getAccountShare().getCurrencyCode());
                    // If formatting yields an empty string, the label is cleared rather than left
                    // with an older amount.
                    if (!CommonUtils.isNullOrEmpty(amountString)) {
                        tvlastamount.setText(amountString);
                    } else {
                        tvlastamount.setText("");
                    }

                }
                //Neu so luong ban ghi <= 1 thi an o tim kiem
                if (value.getListTransactionShare().size() <= 1) {
                    separatorHeader.setVisibility(View.GONE);
                    csSearchControl.setVisibility(View.GONE);
                    separatorSearch.setVisibility(View.GONE);
                } else {
                    csSearchControl.setVisibility(View.VISIBLE);
                    separatorHeader.setVisibility(View.VISIBLE);
                    separatorSearch.setVisibility(View.VISIBLE);
                }

                afterLoadedDataSuccess(value.getListTransactionShare());

            } else {
                if (csSearchControl != null && csSearchControl.getVisibility() != View.GONE)
                    csSearchControl.setVisibility(View.GONE);

                // Khong co du lieu: hien thi mot item placeholder
                List<FinanceTransactionShare> listAccountShares = new ArrayList<>();
                // The single row is a TransactionAccountShareGroupV2 with view type 6, appended to
                // the new empty list, so the adapter draws that row in place of any transactions.
                FinanceTransactionShare noInternet = new TransactionAccountShareGroupV2();
                noInternet.setViewType(6);
                listAccountShares.add(listAccountShares.size(), noInternet);
                afterLoadedDataSuccess(listAccountShares);

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTransactionShareFragment  doLoadDataSuccses");
        }

    }
    /**
     * Only rows of view type 4 open a detail screen. Balance transactions open the adjustment
     * fragment, transfers open the transfer fragment, and every other type opens the history
     * detail. Each gets the item and the loaded account share, so accountShareDetail must already
     * be set and the host activity must be the expected fragment activity.
     */
    @Override
    public void onItemClick(final FinanceTransactionShare item, int position) {
        try {
            CommonUtils.hideKeyboard(getActivity());
            if (item.getViewType() == 4) {
                if (item.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
                    TransactionAdjustmentFragment fragment = TransactionAdjustmentFragment.newInstance(item, accountShareDetail.getAccountShare());
                    ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);

                } else if (item.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                    TransactionTransferFragment fragment = TransactionTransferFragment.newInstance(item, accountShareDetail.getAccountShare());
                    ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
                } else {
                    TransactionHistoryAccountShareFragment fragment = TransactionHistoryAccountShareFragment.newInstance(item, accountShareDetail.getAccountShare());
                    ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "HistoryTransactionShareFragment  showFormDetail");
        }
    }
    /**
     * Releases the ButterKnife bindings made in initViews and unregisters the connectivity
     * receiver that was registered there.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }
    private void onRightButtonClicked(View view) {
        showConfirmDialog();
    }
    /**
     * Hides the keyboard and shows the settings dialog as a child fragment with no tag. Saving
     * reapplies the stored display setting and redraws the whole list, while cancelling changes
     * nothing.
     */
    public final void showConfirmDialog() {
        CommonUtils.hideKeyboard(getActivity());
        HistorySettingDialog dialogNotice = HistorySettingDialog.newInstance(new HistorySettingDialog.Listener() {
            @Override
            public void onSave() {
                try {
                    ((HistoryAccountAdapter) adapter).setSettingDisplay(UserSettings.getHistoryAccountSetting());
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "AccountHistoryFragment  onRightButtonListener");
                }

            }

            @Override
            public void onCancel() {
            }
        });
        dialogNotice.show(getChildFragmentManager(), null);
    }

    public void setAccount(Account account) {
        this.account = account;
    }
    /**
     * On Android 10 and later the cursor drawable is set through the public API. On older versions
     * it is written into TextView's private mCursorDrawableRes field through reflection. Any
     * failure is logged and leaves the default cursor.
     */
    public final void setCursorColor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //Tu android 10 tro len
                csSearchControl.searchInput.setTextCursorDrawable(getResources().getDrawable(R.drawable.custom_cursor_search));
            } else {
                // Truoc android 10 chi dat duoc con tro qua reflection
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(csSearchControl.searchInput, R.drawable.custom_cursor_search);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "HistoryTransactionShareFragment setColorCursor");
        }
    }
}
