package v2.mvp.ui.account.selectedaccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountTypeTitle;

import java.util.List;

import unnamed.AccountHelper;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.ExpiredPremiumDialog;
import unnamed.AccountPickerContract;
import unnamed.SelectedAccountAdapter;
import unnamed.AccountPickerPresenter;
import unnamed.AccountPickerView;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Searchable list of accounts used as a picker. initViews reads the arguments (selected id,
 * currency code, grouping type, edit mode). fetchData then calls presenter.showError with the
 * currency code when the type is ByCurrency, and presenter.showLoading otherwise. Search text goes
 * to presenter.showMessage. Results arrive through onLoadedData, which marks the selected row,
 * clears lock flags for non-premium users and scrolls to the row, or through onListLoaded, which
 * posts to the UI thread. A tap that passes the premium and feature checks goes to
 * selectionCallback if one is set, or else to the pick callback followed by onBack. While resumed,
 * a local broadcast reloads the list, and an EventBus AccountHolder event is handled as a tap on
 * that account.
 */
public class SelectedAccountFragment extends BaseListFragment<Account, AccountPickerContract> implements AccountPickerView {
    /**
     * Compared case-insensitively with each row's id in onLoadedData to mark the selected row and
     * scroll to it.
     */
    public String selectedAccountId;
    public String selectedCurrencyCode;
    /**
     * Compared with CurrencyGroupMode.ByCurrency in fetchData; it is 0 when the argument is
     * missing.
     */
    public int selectedType = 0;
    public CustomSearchControlV2 searchControl;
    public LinearLayout emptyLayout;

    public interface SelectedAccountCallback {
        void onAccountSelected(Account account);

        void onBackRequested();
    }

    /**
     * Compared with AddEditMode.Edit. Outside edit mode, every tap is first passed to
     * checkFeatureEnabled.
     */
    public int editMode;
    public AccountPickCallback callback;
    /**
     * When set, this callback takes priority over callback for both selection and back.
     */
    public SelectedAccountCallback selectionCallback;
    public CustomToolbarV2 toolbar2;
    public LinearLayout searchLayout;
    public ImageView searchBackButton;
    /**
     * Last text given to onSearch. When it is non-empty, pull-to-refresh reruns the search instead
     * of fetchData.
     */
    public String searchText;

    public final boolean hasSelectionCallback() {
        return selectionCallback != null;
    }

    public interface AccountPickCallback {
        void onAccountPicked(Account account);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_selectedaccount;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public BaseRecyclerAdapter<Account> createAdapter() {
        return new SelectedAccountAdapter(getContext(), this);
    }

    @Override
    public AccountPickerContract createPresenter() {
        return new AccountPickerPresenter(this);
    }

    /**
     * Stores only the id and the type, so initViews reads a null currency code and an edit mode of
     * 0.
     */
    public static SelectedAccountFragment newInstance(String selectedAccountID, CommonEnum.CurrencyGroupMode currencyGroupMode) {

        Bundle args = new Bundle();
        args.putString("SelectedAccountID", selectedAccountID);
        args.putInt("SelectedType", currencyGroupMode.getValue());


        SelectedAccountFragment fragment = new SelectedAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The argument keys must match the keys read in initViews.
     */
    public static SelectedAccountFragment newInstanceWithCurrency(String selectedAccountID, String selectedCurrencyCode, int selectedType, int editMode) {

        Bundle args = new Bundle();
        args.putString("SelectedAccountID", selectedAccountID);
        args.putString("SelectedCurrencyCode", selectedCurrencyCode);
        args.putInt("SelectedType", selectedType);
        args.putInt("Key_EDITMODE", editMode);

        SelectedAccountFragment fragment = new SelectedAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        try {
            // The spinner stays on until onLoadedData turns it off.
            refreshLayout.setRefreshing(true);

            if (getArguments() != null) {
                selectedAccountId = getArguments().getString("SelectedAccountID");
                selectedCurrencyCode = getArguments().getString("SelectedCurrencyCode");
                selectedType = getArguments().getInt("SelectedType", 0);
                editMode = getArguments().getInt("Key_EDITMODE");
            }
            emptyLayout = view.findViewById(R.id.empty_layout);
            searchControl = view.findViewById(R.id.searchControl);
            toolbar2 = view.findViewById(R.id.toolbar2);
            searchLayout = view.findViewById(R.id.searchLayout);
            searchBackButton = view.findViewById(R.id.searchBackButton);
            LinearLayout addCategoryLayoutEmpty = view.findViewById(R.id.addCategoryLayoutEmpty);
            addCategoryLayoutEmpty.setOnClickListener(this.addClickListener);

            refreshLayout.setOnRefreshListener(() -> {
                onRefreshData();
            });

            initSearchView();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedAccountFragment  fragmentGettingStarted");
        }
    }

    private void onRefreshData() {
        if (!TextUtils.isEmpty(searchText)) {
            presenter.showMessage(searchText);
        } else {
            fetchData();
        }
    }

    @Override
    public void onLoadedData(List<Account> data) {
        try {
            hideDialogLoading();

            // A null or empty list shows the empty layout; the spinner is still cleared at the
            // end.
            if (data != null && !data.isEmpty()) {
                setEmptyState(false);
                String lockedACc = "";
//                Check account bi lock
                if (!UserSettings.isPremium()) {
                    if (presenter instanceof AccountPickerPresenter) {
                        lockedACc = ((AccountPickerPresenter) presenter).getSelectedAccountsJson();
                    }
                }
                boolean isAccountHasId = !CommonUtils.isNullOrEmpty(selectedAccountId);
                boolean selectedAccountsEmpty = CommonUtils.isNullOrEmpty(lockedACc);

                // Rows are left untouched unless there is a selected id or a non-empty lockedACc.
                if (isAccountHasId || !selectedAccountsEmpty) {
                    int selectedPos = 0;
                    for (int i = 0; i < data.size(); i++) {
                        if (!UserSettings.isPremium()) {
                            // Membership is tested by substring search in the lowercased JSON
                            // text, not by parsing it. A row whose id is not found gets its flag
                            // set to false, and onItemClick treats a false flag as locked. For
                            // example, if lockedACc lists "A1" and "B2", a row with id "C3" is not
                            // found, and tapping that row shows the expired dialog.
                            if (SettingsCache.getInstance().isAccountLockOverFreeEnabled() && !CommonUtils.isNullOrEmpty(lockedACc) && !CommonUtils.isNullOrEmpty(data.get(i).getAccountID()) &&
                                    !lockedACc.toLowerCase().contains(data.get(i).getAccountID().toLowerCase())) {
                                data.get(i).setExpriceDatePremium(false);
                            }
                        }
                        // AccountTypeTitle rows are skipped. If several rows match, the last one
                        // sets selectedPos.
                        if (!CommonUtils.isNullOrEmpty(selectedAccountId) && !(data.get(i) instanceof AccountTypeTitle)) {
                            if (data.get(i).getAccountID().equalsIgnoreCase(selectedAccountId)) {
                                data.get(i).setSelected(true);
                                // A selected account whose flag is false gets a warning but stays
                                // marked as selected.
                                if (!data.get(i).isExpriceDatePremium()) {
                                    CommonUtils.showWarningDialogSafe(getContext(), getString(R.string.select_account_locked_short_message));
                                }
                                selectedPos = i;
                            }
                        }
                        // Scrolls only once, on the last pass, to the matched row, or to 0 when no
                        // row matched.
                        if (i == data.size() - 1) {
                            recyclerView.smoothScrollToPosition(selectedPos);
                        }
                    }
                }

                // The adapter receives the list with the selected and lock flags already changed
                // above.
                afterLoadedDataSuccess(data);
            } else {
                setEmptyState(true);
            }
            refreshLayout.setRefreshing(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedAccountFragment  onLoadedData");
        }
    }


    /**
     * Reverses showSearchBar: clears the input, shows the toolbar and hides the search layout.
     */
    public final void onClickBackSearch() {
        try {
            CommonUtils.hideKeyboard(getActivity());
            searchControl.searchInput.setText("");
            toolbar2.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListMainFragmentV2 onClickBackSearch");
        }
    }

    private void onSearchClicked(View view) {
        try {
            showSearchBar();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectBudgetAccountFragment.java onClickAdd");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.titleText.setText(R.string.list_account_title);
        toolbar.setImageDrawableVisible(true);
        // The right toolbar button opens the search bar through onSearchClicked.
        toolbar.setOnclickRightButton(this.searchClickListener);
    }

    public final void showSearchBar() {
        try {
            searchControl.searchInput.requestFocus();
            CommonUtils.showKeyboard(getActivity(), searchControl.searchInput);
            searchLayout.setVisibility(View.VISIBLE);
            toolbar2.setVisibility(View.GONE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListMainFragmentV2 onClickSearch");
        }
    }

    public final void showExpiredPremiumDialog() {
        try {
            ExpiredPremiumDialog dialog = new ExpiredPremiumDialog(getContext(), getActivity());
            dialog.show();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedAccountFragment showDialogExpricePremium");
        }
    }

    @Override
    public void onItemClick(Account item, int position) {
        try {
            // Premium users, or rows with a true flag, go on; other rows show the expired dialog.
            // Header rows pass this check but do nothing.
            if (UserSettings.isPremium() || item.isExpriceDatePremium()) {
                if (!(item instanceof AccountTypeTitle)) {
                    if (editMode != CommonEnum.AddEditMode.Edit.getValue()) {
                        // A true result from checkFeatureEnabled ends the tap here with nothing
                        // selected.
                        if (CommonUtils.checkFeatureEnabled(getActivity(), CommonEnum.PopupUpdateTarget.Account, item.getAccountID())) {
                            return;
                        }
                    }
                    if (hasSelectionCallback()) {
                        selectionCallback.onAccountSelected(item);
                    } else if (callback != null) {
                        callback.onAccountPicked(item);
                        onBack();
                    }

                }
            } else {
                showExpiredPremiumDialog();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedAccountFragment showFormDetail");
        }
    }


    @Override
    public void onBack() {
        if (hasSelectionCallback()) {
            selectionCallback.onBackRequested();
        } else {
            super.onBack();
        }
    }

    public void setSelectionCallback(SelectedAccountCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    public void setPickCallback(AccountPickCallback callback) {
        this.callback = callback;
    }


    /**
     * Needs initViews to have run, since both emptyLayout and recyclerView must already be bound.
     */
    public final void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void fetchData() {
        try {
            hideDialogLoading();
            if (selectedType == CommonEnum.CurrencyGroupMode.ByCurrency.getValue()) {
                presenter.showError(selectedCurrencyCode);
            } else {
                presenter.showLoading();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedAccountFragment  excuteLoadData");
        }
    }

    /**
     * Creates a default account and opens the detail screen in Add mode. The activity instance is
     * made only so its createIntent can be called.
     */
    public View.OnClickListener addClickListener = view -> {
        try {
            Account account = AccountHelper.createDefaultAccount();
            AccountDetailAcitvity activity = new AccountDetailAcitvity();
            startActivity(activity.createIntent(getContext(), account, CommonEnum.AddEditMode.Add));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectBudgetAccountFragment.java onClickAdd");
        }
    };


    @Override
    public void onListLoaded(final List<Account> lst) {
        // A result that arrives after the fragment is detached is dropped, because there is no
        // activity to post to.
        if (getActivity() == null) {
            return;
        }

        // The list is shown on the UI thread because it changes views.
        getActivity().runOnUiThread(() -> showAccounts(lst));
    }

    private void showAccounts(List<Account> lst) {
        if (lst == null || lst.isEmpty()) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
        }
        afterLoadedDataSuccess(lst);
    }


    /**
     * Delivered only while registered, between onResume and onPause. The event runs through
     * onItemClick, so it gets the same premium and feature checks as a real tap.
     */
    @Subscribe
    public void onEvent(final AccountDetailAcitvity.AccountHolder holder) {
        try {
            getActivity().runOnUiThread(() -> {
                handleEvent(holder);
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExpenseIncomeMainCategoryFragment onEvent");
        }
    }

    private void handleEvent(AccountDetailAcitvity.AccountHolder holder) {
        try {
            onItemClick(holder.getAccount(), 0);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExpenseIncomeMainCategoryFragment run");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering here matches the registration in onResume. Registering the same subscriber
        // twice with EventBus throws, so the two calls must stay paired.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);
        //Huy dang ky su kien eventbus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager
                .getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter(
                "LocalBroadcast_AccountDataChanged"));
        EventBus.getDefault().register(this);
    }

    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any "LocalBroadcast_AccountDataChanged" broadcast reloads the list through the
                // base class loadData.
                loadData();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "Transaction_List_Fragment LocalBroadcast_DataChanged");
            }
        }
    };


    public final void configSearchView() {
        try {
            int[] attrs = new int[]{2130968697, 2130968966};
            // Two theme attributes are read. The first colour is read and ignored; the second is
            // used for both the hint and the text, with blue as the fallback.
            TypedArray ta = getContext().obtainStyledAttributes(attrs);
            ta.getColor(0, Color.BLUE);
            int textColor = ta.getColor(1, Color.BLUE);
            // Recycling releases the TypedArray; no read from ta may follow this call.
            ta.recycle();
            searchControl.searchContainer.setBackgroundColor(Color.TRANSPARENT);
            searchControl.searchInput.setBackgroundColor(Color.TRANSPARENT);
            searchControl.searchIcon.setVisibility(View.GONE);
            searchControl.searchInput.setHintTextColor(textColor);
            searchControl.searchInput.setTextColor(textColor);
            searchControl.clearButton.setImageResource(R.drawable.v_ic_clear_24dp);
            searchControl.searchInput.setFocusable(true);
        } catch (Exception exception) {
            CommonUtils.logException(exception, "TransactionListFragmentV2 configSearchView");
        }
    }

    public final void initSearchView() {
        try {
            configSearchView();
            // Sends the control's search events to searchListener, which forwards them to the
            // presenter.
            searchControl.searchClient = searchListener;
            searchControl.searchInput.setHint(getString(R.string.account_list_search_bar_hint));
            searchControl.searchDivider.setVisibility(View.GONE);
            searchBackButton.setOnClickListener(SelectedAccountFragment.this::onBackSearchClicked);
            // Runs one search right away with the control's current text. This sets searchText and
            // calls presenter.showMessage once at startup.
            String searchString = this.searchControl.getSearchString();
            this.searchListener.onSearch(searchString);
        } catch (Exception exception) {
            CommonUtils.logException(exception, "ReportMainFragment innitSearchView");
        }
    }

    public CustomSearchControlV2.ISearchClient searchListener = new CustomSearchControlV2.ISearchClient() {
        @Override
        public void onSearchTextChanging() {
        }

        @Override
        public void onEmptySearch(CustomEdittext editText) {
            try {
                searchText = "";
                // Clearing searchText sends the next pull-to-refresh back through fetchData.
                presenter.showMessage("");
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountListMainFragmentV2 onCancelSearch");
            }
        }

        @Override
        public void onSearch(String text) {
            try {
                searchText = text;
                presenter.showMessage(text);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountListMainFragmentV2  onSearchClient");
            }
        }
    };

    private void onBackSearchClicked(View view) {
        onClickBackSearch();
    }

    public View.OnClickListener searchClickListener = view -> onSearchClicked(view);

}
