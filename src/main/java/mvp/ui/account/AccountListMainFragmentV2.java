/*
 * Hosts three account list pages (regular accounts at index 0, savings at 1, goal savings at 2) in
 * a ViewPager with a tab strip. It also drives a toolbar whose search, sort, save and cancel
 * buttons and a floating add button are shown or hidden by the selected page, the custom-sort edit
 * mode and whether that page's list is empty. Child fragments are created in setupTabs, after
 * onDelayedInit has loaded the saved sort setting, and search text is routed to whichever page is
 * current. Sort choices from a bottom sheet reach only the account page, and a main-tab change
 * event can start a help overlay anchored to the save button.
 */
package mvp.ui.account;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.UserSettingInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountListFragment;
import unnamed.AccountSavingListFragment;
import unnamed.AccountHelper;
import unnamed.ActionItem;
import unnamed.BaseFragment;
import unnamed.AccountSortListener;
import unnamed.GoalSavingAccountFragment;
import unnamed.HelpItem;
import unnamed.SavingAccountDetailModel;
import unnamed.TabFragmentPagerAdapter;
import unnamed.TutorialState;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomTabLayoutV2;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomVisualInstruction;
import v2.mvp.ui.account.GoalSaving.Add.AddGoalSavingAccountActivity;
import v2.mvp.ui.account.savingdetail.SavingDetailActivity;
import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;
import v2.mvp.ui.main.MainTabActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the bottom-sheet toggle listener and the sort listener so that the sheet and the
 * child fragments can call back here: setupTabs hands this object to all three children as their
 * listener or callback.
 */
public class AccountListMainFragmentV2 extends BaseFragment implements AccountSelectBottomSheet.OnAccountToggleListener, AccountSortListener {

    /**
     * Views are bound by ButterKnife in initViews and released in onDestroyView, so none of these
     * fields may be touched before initViews or after the view is destroyed.
     */
    @BindView(2131296430)
    public CustomSearchControlV2 csSearchControl;
    @BindView(2131296454)
    public ImageView imgBackSearchView;
    @BindView(2131296472)
    public CustomTabLayoutV2 tabAccount;
    @BindView(2131296746)
    public ViewPager pagerMain;
    @BindView(2131296742)
    public CustomVisualInstruction rlShowHelp;
    @BindView(2131296478)
    public FloatingActionButton btnMenuFloatButtonAdd;

    @BindView(2131296403)
    public CustomToolbarV2 customToolbar;
    @BindView(2131296650)
    public CustomTextViewV2 tvTitle;
    @BindView(2131296362)
    public ImageView btnSearch;
    @BindView(2131296351)
    public ImageView btnCancel;
    @BindView(2131296359)
    public ImageView btnSave;
    @BindView(2131296361)
    public ImageView btnSort;
    @BindView(2131296373)
    public LinearLayout llSearchView;

    @BindView(2131296339)
    public AppBarLayout appBarToolbar;
    @BindView(2131296816)
    public RelativeLayout rlToolbar;

    /**
     * True while the account page is being reordered by hand. handleSortOption sets it for CUSTOM.
     * SORT_NAME, the cancel button and a successful SortSavedEvent clear it; the save button
     * itself does not.
     */
    public boolean isEditMode = false;
    /**
     * The three page fragments stay null until setupTabs has run, so most methods below check for
     * null before forwarding to them.
     */
    public AccountListFragment accountListFragment;
    public AccountSavingListFragment savingListFragment;
    public GoalSavingAccountFragment goalSavingListFragment;
    public Unbinder unbinder;
    /**
     * Page index: 0 accounts, 1 savings, 2 goal savings. It comes from the KEY_CURRENT_TAB
     * argument in initViews, is updated on every page selection, and picks the page opened by
     * setupTabs.
     */
    public int currentTab;
    public TutorialState helpManager;
    /**
     * Handed to the account fragment only when setupTabs creates it, so setFragmentListener must
     * be called before setupTabs for it to reach that fragment.
     */
    public AccountListFragment.DismissListener fragmentListener;
    /**
     * Loaded from user settings by initSortSetting and changed through the sort sheet. Both values
     * are passed to the account fragment at creation and to every sort sheet that is opened.
     */
    public boolean groupByType;
    public CommonEnum.SimpleSortMode sortType = CommonEnum.SimpleSortMode.SORT_NAME;

    /**
     * Stores the starting page in the fragment arguments, which Android keeps across fragment
     * recreation; initViews reads it back with 0 as the default.
     */
    public static AccountListMainFragmentV2 newInstance(int currentTab) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CURRENT_TAB", currentTab);
        AccountListMainFragmentV2 fragment = new AccountListMainFragmentV2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration here pairs with unregister in onDestroy, so the two @Subscribe handlers
        // receive events for the whole fragment lifetime, including while the view is not bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in initViews; unbinding here releases the bound views.
        unbinder.unbind();
    }

    /**
     * The back arrow in the search row closes the search bar and clears its text.
     */
    private void onBackSearchClicked(View view) {
        clearSearchText();
    }

    /**
     * Only page 0 shows the sort, save and cancel buttons. In edit mode save and cancel are
     * visible and sort is hidden; otherwise only sort shows. For position 1 or 2, all three are
     * hidden whatever isEditMode is. The search button is not touched here.
     */
    public final void updateToolbarButtons(int position) {
        if (position == 0) {
            if (isEditMode) {
                btnSave.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                btnSort.setVisibility(View.GONE);
            } else {
                btnSave.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnSort.setVisibility(View.VISIBLE);
            }
        } else {
            btnSort.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
        }
    }

    /**
     * Attached to the pager in initViews; only onPageSelected does any work.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                currentTab = position;
                // Cập nhật các nút trên toolbar theo tab
                updateToolbarButtons(position);
                csSearchControl.searchInput.setText("");
                if (position == 0) {
                    csSearchControl.searchInput.setHint(getString(2131888718));
                    if (accountListFragment == null || !accountListFragment.isEmptyList()) {
                        btnMenuFloatButtonAdd.setVisibility(View.VISIBLE);
                    } else {
                        btnMenuFloatButtonAdd.setVisibility(View.GONE);
                    }
                } else if (position == 1) {
                    csSearchControl.searchInput.setHint(getString(2131888719));
                    if (savingListFragment == null || !savingListFragment.isEmpty()) {
                        btnMenuFloatButtonAdd.setVisibility(View.VISIBLE);
                    } else {
                        btnMenuFloatButtonAdd.setVisibility(View.GONE);
                    }
                } else if (position == 2) {
                    csSearchControl.searchInput.setHint(getString(2131888720));
                    if (goalSavingListFragment == null || !goalSavingListFragment.isListEmpty()) {
                        btnMenuFloatButtonAdd.setVisibility(View.VISIBLE);
                    } else {
                        btnMenuFloatButtonAdd.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                CommonUtils.logException(e, "AccountListMainFragmentV2  onPageSelected");
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Called through the account fragment's state listener set in setupTabs, and acts only while
     * page 0 is current. A true listState hides sort, cancel, save and the add button. False shows
     * the add button and, outside edit mode, the sort button, leaving save and cancel as they are.
     * A null btnSort means the views are not bound, so nothing is changed.
     */
    private void setEmptyDataVisibility(boolean listState) {
        try {
            // Kiểm tra nếu đang ở tab Account
            if (currentTab == 0) {
                // Kiểm tra các view không null
                if (btnSort != null) {
                    if (listState) {
                        btnSort.setVisibility(View.GONE);
                        btnCancel.setVisibility(View.GONE);
                        btnSave.setVisibility(View.GONE);
                        btnMenuFloatButtonAdd.setVisibility(View.GONE);
                    } else {
                        btnMenuFloatButtonAdd.setVisibility(View.VISIBLE);
                        if (!isEditMode) {
                            btnSort.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountListMainFragmentV2 emptyData");
        }
    }

    /**
     * Installed on the search control by initSearchView. Each query goes to the fragment of the
     * page currently shown, picked by pager index, and is skipped if that fragment is null.
     */
    public CustomSearchControlV2.ISearchClient searchListener = new CustomSearchControlV2.ISearchClient() {
        @Override
        public void onSearch(String query) {
            try {
                if (pagerMain.getCurrentItem() == 0) {
                    if (accountListFragment != null) {
                        accountListFragment.searchAccount(query);
                    }

                } else if (pagerMain.getCurrentItem() == 1) {
                    if (savingListFragment != null) {
                        savingListFragment.searchAccount(query);
                    }

                } else if (pagerMain.getCurrentItem() == 2) {
                    if (goalSavingListFragment != null) {
                        goalSavingListFragment.searchAccount(query);
                    }


                }
            } catch (Exception e) {
                CommonUtils.logException(e, "AccountListMainFragmentV2  onSearchClient");
            }
        }

        @Override
        public void onSearchTextChanging() {

        }

        @Override
        public void onEmptySearch(CustomEdittext view) {
            try {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        executeSearch();
                    });
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "AccountListMainFragmentV2 onCancelSearch");
            }
        }

        // Resets the current page's filter with an empty query. On page 0 it restores the sort
        // button unless in edit mode; on pages 1 and 2 the sort button is hidden.
        private void executeSearch() {
            if (pagerMain.getCurrentItem() == 0) {
                if (!isEditMode) {
                    btnSort.setVisibility(View.VISIBLE);
                } else {
                    btnSort.setVisibility(View.GONE);
                }
                if (accountListFragment != null) {
                    accountListFragment.searchAccount("");
                }

            } else if (pagerMain.getCurrentItem() == 1) {
                btnSort.setVisibility(View.GONE);
                if (savingListFragment != null) {
                    savingListFragment.searchAccount("");
                }

            } else if (pagerMain.getCurrentItem() == 2) {
                btnSort.setVisibility(View.GONE);
                if (goalSavingListFragment != null) {
                    goalSavingListFragment.searchAccount("");
                }
            }
        }
    };

    /**
     * Adds nothing to TabFragmentPagerAdapter; setupTabs fills it with addFragment, and the order
     * of those calls fixes the page indices.
     */
    public static class AccountListPagerAdapter extends TabFragmentPagerAdapter {

        public AccountListPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }

    /**
     * Given to the account fragment as a view provider. The lambda reads the field at call time,
     * so it returns whichever save button is bound at that moment.
     */
    private View getSaveButton() {
        return btnSave;
    }

    /**
     * Focus callback for the help overlay: it closes the help and opens the add-account screen in
     * help mode.
     */
    private void onHelpOverlayFocused() {
        rlShowHelp.closeHelp();
        openAccountDetailForHelp();

    }

    /**
     * Hiển thị help danh sách tổng quan
     */
    public final void showHelpOverlay() {
        // The index is reset to 0 and manual mode is set before the data is supplied, so
        // showFirstHelp starts the tour from the first item. The TutorialState is then set to
        // NONE, and that value is later compared by the TabChangeEvent handler.
        try {
            rlShowHelp.setVisibility(View.VISIBLE);
            rlShowHelp.currentIndex = 0;  // Đảm bảo bắt đầu từ đầu
            rlShowHelp.isManualMode = true;
            rlShowHelp.setListData(createHelpItems());
            rlShowHelp.showFirstHelp();
            helpManager.setState(CommonEnum.MainTabType.NONE.getValue());
            rlShowHelp.setViewFocusDashboard(this::onHelpOverlayFocused);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment onEvent");
        }
    }

    /**
     * Handles a click on a sort sheet item; a null item or a type not recognised by the first
     * lookup is ignored. SORT_NAME leaves edit mode, sorts by name and saves the setting. CUSTOM
     * switches the list to custom order and enters edit mode with save and cancel shown, but
     * changes neither sortType nor the saved setting. Note that CUSTOM uses accountListFragment
     * without a null check.
     */
    private void handleSortOption(ActionItem item, int position) {
        if (item == null || CommonEnum.WalletActionMenu.getType(item.type) == null) {
            return;
        }

        CommonEnum.AccountSortType menuType = CommonEnum.AccountSortType.getType(item.type);
        switch (menuType) {
            case SORT_NAME:
                isEditMode = false;
                sortType = CommonEnum.SimpleSortMode.SORT_NAME;
                btnSearch.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnSort.setVisibility(View.VISIBLE);
                sortAccountList(sortType, groupByType);
                CommonUtils.syncSortSettingAccount(sortType.getValue(), groupByType);
                break;
            case CUSTOM:
                sortAccountList(CommonEnum.SimpleSortMode.SORT_CUSTOM, groupByType);
                accountListFragment.setSortMode(true);
                btnSearch.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
                btnSort.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                isEditMode = true;
                break;
            default:
                break;
        }
    }

    /**
     * Dữ liệu help của màn hình Danh sách tổng quát
     */
    public final List<HelpItem> createHelpItems() {
        // Builds a single help item anchored to btnSave. If building it throws, the exception is
        // logged and an empty list is returned.
        List<HelpItem> listData = new ArrayList<>();
        try {
            listData.add(new HelpItem("",
                    getResources().getString(2131887793), 2131232977,
                    btnSave, CommonEnum.ShapeType.CRICLE.getValue(), CommonEnum.CornerPosition.BOTTOMLEFT.getValue(), 2131100828));
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountListMainFragmentV2 addDataToListHelp");
        }
        return listData;
    }

    /**
     * Edit mode is cleared only when the save succeeded; on failure isEditMode stays true, so the
     * sort button keeps ignoring clicks.
     */
    @Subscribe
    public void onEvent(AccountModel.SortSavedEvent event) {
        if (event.success) {
            isEditMode = false;
        }
    }

    // Hiển thị hộp thoại chọn kiểu sắp xếp
    public final void showSortDialog() {
        // The sheet opens with the current sortType and groupByType, and toggles come back through
        // onToggleChanged. Items are built only when page 0 or 1 is current, so on page 2 the
        // sheet has no items set. Item clicks go to handleSortOption. A null activity makes the
        // show call throw, which is caught and logged.
        try {
            AccountSelectBottomSheet sheet = AccountSelectBottomSheet.newInstance(this.sortType, this.groupByType);
            sheet.setListener(this);
            if (pagerMain.getCurrentItem() == 0) {
                sheet.setItems(createSortOptions(sortType.getValue()));
            } else if (pagerMain.getCurrentItem() == 1) {
                sheet.setItems(createSortOptions(sortType.getValue()));
            }
            sheet.itemClickListener = (item, i) -> handleSortOption(item, i);
            sheet.show(getActivity().getSupportFragmentManager(), "BaseBottomSheet");

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListMainFragmentV2 showSortDialog");
        }
    }

    /**
     * Tạo option cho menu
     *
     */
    public final ArrayList<ActionItem> createSortOptions(int typeFilter) {
        // Always two options when typeFilter matches a known mode, and the option matching
        // typeFilter gets true as its last argument. For example, the SORT_CUSTOM value gives
        // name=false and custom=true. Any other value returns an empty list.
        ArrayList<ActionItem> listReturn = new ArrayList<>();
        try {

            if (typeFilter == CommonEnum.SimpleSortMode.SORT_NAME.getValue()) {
                listReturn.add(new ActionItem(CommonEnum.AccountSortType.SORT_NAME.value, 2131232018, 2131886090, 0, true));
                listReturn.add(new ActionItem(CommonEnum.AccountSortType.CUSTOM.value, 2131232364, 2131887126, 0, false));
            }
            else if (typeFilter == CommonEnum.SimpleSortMode.SORT_CUSTOM.getValue()) {
                listReturn.add(new ActionItem(CommonEnum.AccountSortType.SORT_NAME.value, 2131232018, 2131886090, 0, false));
                listReturn.add(new ActionItem(CommonEnum.AccountSortType.CUSTOM.value, 2131232364, 2131887126, 0, true));
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedTransactionCategoryActivity selectTypeSort");
        }
        return listReturn;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (pagerMain.getCurrentItem() == 0) {
            if (accountListFragment != null) {
                accountListFragment.onHiddenChanged(hidden);
            }

        } else if (pagerMain.getCurrentItem() == 1) {
            if (savingListFragment != null) {
                savingListFragment.onHiddenChanged(hidden);
            }

        } else if (pagerMain.getCurrentItem() == 2) {
            if (goalSavingListFragment != null) {
                goalSavingListFragment.onHiddenChanged(hidden);
            }
        }

    }

    @Subscribe
    public void onEvent(MainTabActivity.TabChangeEvent event) {
        try {
            if (helpManager.getState() != CommonEnum.MainTabType.START.getValue() && event.tag.equals("Account")
                    && helpManager.getCurrentTab() == CommonEnum.MainTabType.ACCOUNT.getValue()) {
                appBarToolbar.setExpanded(true, false);
                showHelpOverlay();
                new Handler().postDelayed(this::showMainTabBar, 50L);
            } else {
                rlShowHelp.closeHelp();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddMainFragment onEvent");
        }
    }

    // Ẩn/hiện nút thêm theo trạng thái danh sách của tab hiện tại
    @Override
    public void onListStateChanged(boolean isEmpty) {
        if (currentTab == 0) {
            if (accountListFragment != null && accountListFragment.isEmptyList()) {
                btnMenuFloatButtonAdd.setVisibility(View.GONE);
            } else {
                btnMenuFloatButtonAdd.setVisibility(View.VISIBLE);
            }
        } else if (currentTab == 1) {
            if (savingListFragment != null && savingListFragment.isEmpty()) {
                btnMenuFloatButtonAdd.setVisibility(View.GONE);
            } else {
                btnMenuFloatButtonAdd.setVisibility(View.VISIBLE);
            }
        } else if (currentTab == 2) {
            if (goalSavingListFragment != null && goalSavingListFragment.isListEmpty()) {
                btnMenuFloatButtonAdd.setVisibility(View.GONE);
            } else {
                btnMenuFloatButtonAdd.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492907;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbarV2) {
        // khong set toolbar
    }

    @Override
    public void initViews(View view) {
        try {
            unbinder = ButterKnife.bind(this, view);
            if (getArguments() != null) {
                currentTab = getArguments().getInt("KEY_CURRENT_TAB", 0);
            }

            pagerMain.addOnPageChangeListener(pageChangeListener);

            helpManager = new TutorialState(getContext());

            initSearchView();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListMainFragmentV2 fragmentGettingStarted");
        }
    }

    /**
     * Must be called before setupTabs, which is the only place the listener is passed on.
     */
    public void setFragmentListener(AccountListFragment.DismissListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    /**
     * Sorting applies only while page 0 is current; from other pages the call does nothing, even
     * though callers may still save the setting.
     */
    public void sortAccountList(CommonEnum.SimpleSortMode simpleSortMode, boolean isGroupByType) {
        if (pagerMain.getCurrentItem() == 0) {
            accountListFragment.sortAccounts(simpleSortMode, isGroupByType);
        }
    }

    @Override
    public void clearTextSearch() {
        try {
            if (llSearchView != null && llSearchView.getVisibility() == View.VISIBLE) {
                clearSearchText();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListMainFragmentV2 clearTextSearch");
        }
    }

    @Override
    public void onDelayedInit() {
        try {
            if (getArguments() != null) {
                getArguments().getBoolean("KEY_IS_SHOW_TOOLTIP", false);
            }
            initSortSetting();
            setupTabs();
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountListMainFragmentV2 onFragmentLoaded");
        }
    }

    @Override
    public void refreshIfLoaded() {
        if (accountListFragment != null && accountListFragment.isPendingRefresh()) {
            accountListFragment.refreshIfLoaded();
        }
        if (savingListFragment != null && savingListFragment.isPendingRefresh()) {
            savingListFragment.refreshIfLoaded();
        }
        if (goalSavingListFragment != null && goalSavingListFragment.isPendingRefresh()) {
            goalSavingListFragment.refreshIfLoaded();
        }
    }

    @Override
    public void expandAppBar() {
        super.expandAppBar();
        if (accountListFragment != null) {
            accountListFragment.expandAppBar();
        }
        if (savingListFragment != null) {
            savingListFragment.expandAppBar();
        }
        if (goalSavingListFragment != null) {
            goalSavingListFragment.expandAppBar();
        }
    }

    @Override
    public void onToggleChanged(CommonEnum.SimpleSortMode isSort, boolean isGroupByType) {
        try {
            this.sortType = isSort;
            this.groupByType = isGroupByType;
            sortAccountList(this.sortType, this.groupByType);
            CommonUtils.syncSortSettingAccount(this.sortType.getValue(), this.groupByType);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListMainFragmentV2 onSortAccountType");
        }
    }

    @Override
    public void onSortTypeChanged(CommonEnum.SimpleSortMode simpleSortMode) {
        this.sortType = simpleSortMode;
    }

    /**
     * Reads two theme attributes with the same color resource as fallback: index 0 colors the
     * typed text and index 1 colors the hint. The TypedArray must be recycled after the colors are
     * read.
     */
    public final void configSearchView() {
        try {
            csSearchControl.searchContainer.setBackground(getResources().getDrawable(2131232817, getContext().getTheme()));
            csSearchControl.searchInput.setBackgroundColor(Color.TRANSPARENT);
            csSearchControl.searchIcon.setVisibility(View.GONE);
            csSearchControl.searchDivider.setVisibility(View.GONE);
            TypedArray a = getContext().obtainStyledAttributes(new int[] {2130970113, 2130968966});
            int colorOnPrimary = a.getColor(0, getResources().getColor(2131100866));
            int colorPrimary = a.getColor(1, getResources().getColor(2131100866));
            a.recycle();
            csSearchControl.searchInput.setHintTextColor(colorPrimary);
            csSearchControl.searchInput.setTextColor(colorOnPrimary);
            csSearchControl.clearButton.setImageResource(2131233033);
            csSearchControl.searchInput.setFocusable(true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListFragmentV2 configSearchView");
        }
    }

    /**
     * Opens the add screen for the current page with a default account. Pages 0 and 1 build the
     * intent through their activity's createIntent. Any other index gets the goal screen, with the
     * account and Add mode put as extras directly.
     */
    public final void gotoAddAccount() {
        try {
            if (pagerMain.getCurrentItem() == 0) {
                Account accountTmp = AccountHelper.createDefaultAccount();
                Intent intent = new AccountDetailAcitvity().createIntent(getContext(), accountTmp, CommonEnum.AddEditMode.Add);
                startActivity(intent);
            } else if (pagerMain.getCurrentItem() == 1) {
                Account accountTmp = SavingAccountDetailModel.createDefaultSavingAccountDetail();
                Intent intent = new SavingDetailActivity().createIntent(getContext(), accountTmp, CommonEnum.AddEditMode.Add);
                startActivity(intent);
            } else {
                Account accountTmp = AccountHelper.createDefaultGoalAccount();
                Intent intent = new Intent(getActivity(), AddGoalSavingAccountActivity.class);
                intent.putExtra("Account", accountTmp);
                intent.putExtra("TYPE", CommonEnum.AddEditMode.Add);
                startActivity(intent);

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListMainFragmentV2  gotoAddAccount");
        }
    }

    @OnClick(2131296351)
    public void onClickCancel(View view) {
        try {
            accountListFragment.setSortMode(false);
            btnSearch.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
            btnSort.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);
            accountListFragment.onCancelClick();
            isEditMode = false;
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @OnClick(2131296359)
    public void onClickSave(View view) {
        try {
            if (isEditMode) {
                accountListFragment.doneSort(true);
                btnSearch.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.GONE);
                btnSort.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
            } else {
                gotoAddAccount();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @OnClick(2131296361)
    public void onClickSort(View view) {
        try {
            if (!isEditMode) {
                showSortDialog();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @OnClick(2131296478)
    public void onClickFloatButton(View view) {
        gotoAddAccount();
    }

    /**
     * The client is installed before the current search text is run through onSearch, so any text
     * already in the control is applied.
     */
    public final void initSearchView() {
        try {
            configSearchView();
            csSearchControl.searchClient = searchListener;
            csSearchControl.searchInput.setHint(getString(2131888718));
            csSearchControl.searchDivider.setVisibility(View.GONE);
            imgBackSearchView.setOnClickListener(this::onBackSearchClicked);
            String searchText = csSearchControl.getSearchString();
            searchListener.onSearch(searchText);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ReportMainFragment innitSearchView");
        }
    }

    /**
     * A stored SORT_NAME value gives name sort; any other stored value, custom included, gives
     * custom sort. If reading settings throws, the fields keep their defaults of SORT_NAME and no
     * grouping.
     */
    public final void initSortSetting() {
        try {
            UserSettingInfo settingInfo = UserSettings.getSettingInfo();
            if (settingInfo.getSortAccountType() == CommonEnum.SimpleSortMode.SORT_NAME.getValue()) {
                this.sortType = CommonEnum.SimpleSortMode.SORT_NAME;
            } else if (settingInfo.getSortAccountType() == CommonEnum.SimpleSortMode.SORT_CUSTOM.getValue()) {
                this.sortType = CommonEnum.SimpleSortMode.SORT_CUSTOM;
            }
            else {
                this.sortType = CommonEnum.SimpleSortMode.SORT_CUSTOM;
            }

            this.groupByType = settingInfo.isGroupAccountByType();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListMainFragmentV2 initSortAccountSetting");
        }
    }

    /**
     * Returns early when the fragment is not visible, leaving the child fields unchanged (null on
     * first run). The addFragment order fixes indices 0, 1 and 2 used by every page check in this
     * class. An offscreen limit equal to the page count keeps all three pages alive, so the child
     * fields keep pointing at live fragments while the user switches tabs.
     */
    public final void setupTabs() {
        try {
            if (!isVisible()) return;
            AccountListPagerAdapter pagerAdapter = new AccountListPagerAdapter(getChildFragmentManager());

            accountListFragment = AccountListFragment.newInstance();
            accountListFragment.setSortType(this.sortType);
            accountListFragment.setGroupByType(groupByType);
            accountListFragment.setSortListener(this);

            accountListFragment.setViewProvider(() -> getSaveButton());

            accountListFragment.setDismissListener(fragmentListener);

            accountListFragment.setStateListener(listState -> setEmptyDataVisibility(listState));

            savingListFragment = AccountSavingListFragment.newInstance();
            savingListFragment.setListener(this);

            goalSavingListFragment = GoalSavingAccountFragment.newInstance(false);
            goalSavingListFragment.setCallback(this);

            pagerAdapter.addFragment(accountListFragment, getResources().getString(2131886083));
            pagerAdapter.addFragment(savingListFragment, getResources().getString(2131886646));
            pagerAdapter.addFragment(goalSavingListFragment, getResources().getString(2131886922));
            pagerMain.setAdapter(pagerAdapter);
            pagerMain.setOffscreenPageLimit(pagerAdapter.getCount());
            tabAccount.setupWithViewPager(pagerMain);
            pagerMain.setCurrentItem(currentTab);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountListMainFragmentV2  setupTabLayout");
        }
    }

    @OnClick(2131296362)
    public void onClickSearch(View view) {
        try {
            showSearchView();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListMainFragmentV2 onClickSearch");
        }
    }

    /**
     * Posted from the TabChangeEvent handler and undoes the hide done by openAccountDetailForHelp;
     * the host activity must be a MainTabActivity.
     */
    private void showMainTabBar() {
        ((MainTabActivity) getActivity()).showHideBoundsBottom(true);
    }

    /**
     * Focuses the input and opens the keyboard, then swaps the toolbar row for the search row.
     */
    public final void showSearchView() {
        try {
            csSearchControl.searchInput.requestFocus();

            CommonUtils.showKeyboard(getActivity(), csSearchControl.searchInput);
            llSearchView.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.GONE);
            rlToolbar.setVisibility(View.GONE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListMainFragmentV2 onClickSearch");
        }
    }


    /**
     * Closes the search row and brings back the toolbar. Sort is made visible and cancel hidden
     * whatever the page or edit mode, and the query is cleared last.
     */
    public final void clearSearchText() {
        try {
            CommonUtils.hideKeyboard(getActivity());
            llSearchView.setVisibility(View.GONE);
            btnSearch.setVisibility(View.VISIBLE);
            rlToolbar.setVisibility(View.VISIBLE);
            btnSort.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);
            csSearchControl.searchInput.setText("");

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListMainFragmentV2 onClickBackSearch");
        }
    }

    /**
     * Opens the add-account screen with KEY_CHECK_HELP set and hides the main tab bar first;
     * showMainTabBar is the matching call that shows it again.
     */
    public final void openAccountDetailForHelp() {
        try {

            Account accountTmp = AccountHelper.createDefaultAccount();
            Intent intent = new AccountDetailAcitvity().createIntent(getContext(), accountTmp, CommonEnum.AddEditMode.Add);
            intent.putExtra("KEY_CHECK_HELP", true);
            ((MainTabActivity) getActivity()).showHideBoundsBottom(false);
            startActivity(intent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddMainFragment onEvent");
        }
    }

}
