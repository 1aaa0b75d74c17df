/*
 * Lets the user pick a category for a record from paged tabs (expense, income and debt/loan pages)
 * and hands the choice back to the caller through setResult before finishing. initData reads the
 * intent extras and the saved view mode, then starts the presenter, whose
 * onLoadIncomeExpenseCategorySuccess callback stores the category lists in static fields, rebuilds
 * the tabs on the UI thread and asks for the debt/loan items; onLoadDebtLoanCategorySuccess then
 * fills the debt/loan page. The tab set depends on both viewMode (list or grid fragments) and
 * transactionType. Sort and view-style choices are written into userSetting and synced before the
 * tabs are sorted or rebuilt. TransactionTypeEvent posts on EventBus either return a category or
 * reload the current fragments.
 */
package v2.mvp.ui.category.transactioncategory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonEnum.AddEditMode;
import com.cyretro.finance.common.CommonEnum.CategorySortOrder;
import com.cyretro.finance.common.CommonEnum.ListGridMode;
import com.cyretro.finance.common.CommonEnum.SortDisplayOption;
import com.cyretro.finance.common.CommonEnum.WalletActionMenu;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.UserSettingInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.CategorySortActionSheet;
import unnamed.FragmentConstants;
import unnamed.CategoryActionListener;
import unnamed.AddExpenseIncomeCategoryFragment.TransactionTypeEvent;
import unnamed.CategoryExpenseListFragment;
import unnamed.CategoryListFragment;
import unnamed.CategoryLoadCallback;
import unnamed.CategoryModel.CategoryState;
import unnamed.DebtLoanListFragment;
import unnamed.DebtLoanExpandableListFragment;
import unnamed.OnTooltipClickListener;
import unnamed.ActionItem;
import unnamed.SelectorPresenter;
import unnamed.TabFragmentPagerAdapter;
import unnamed.TooltipV2;
import unnamed.VoidCallback;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.category.expense.ReOrderCategoryActivity;
import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;
import v2.mvp.ui.more.expenseincome.ExpenseIncomeMainCategoryActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity cho phép chọn danh mục trong 1 bản ghi
 */
public class SelectedTransactionCategoryActivity extends BaseNormalActivity implements VoidCallback, CategoryLoadCallback {

    /**
     * Dữ liệu bảng thu
     */
    public static List<CategoryExpandableGroupViewModel> incomeCategoryList;
    /**
     * Dữ liệu bảng chi
     */
    public static List<CategoryExpandableGroupViewModel> mainCategoryList;
    /**
     * Dữ liệu bảng vay nợ
     */
    public static List<CategoryExpandableGroupViewModel> debtLoanCategoryList;
    /**
     * Copied from state.expanded on every category load and passed to
     * CategoryListFragment.newInstance, so it only reaches fragments built after that load.
     */
    public boolean showDebtLoan;
    /**
     * Both views are looked up in initData before anything else uses them; every tab rebuild
     * replaces the adapter on viewPager and re-links tabLayout to it.
     */
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Loại ghi chứng từ để lọc danh mục
     */
    public int transactionType;
    /**
     * Set by initViewMode and flipped by changeViewStyle; it decides which group of fragment
     * fields (list or grid) is created, filled, sorted and reloaded, so the other group may be
     * null or left over from an earlier mode.
     */
    public ListGridMode viewMode;
    /**
     * Read once in initData; sortCategory and changeViewStyle change this same object and then
     * write it back with UserSettings.setSettingInfo.
     */
    public UserSettingInfo userSetting;
    /**
     * False until call() sets it, and nothing here resets it. Once true, new fragments get it
     * through setSkipScroll and setSearchMode, and selectDefaultTab stops using selectedCategory
     * to pick the starting page.
     */
    public boolean isReloading;
    /**
     * Danh mục được chọn
     */
    public IncomeExpenseCategory selectedCategory;

    /**
     * Built fresh by each setupListTabs or setupGridTabs call; defaultTabPageListener reads its
     * page count, so it must be in place before any page change is handled.
     */
    public CategoryPagerAdapter pagerAdapter;
    /**
     * Intent extra, passed to presenter.loadItems and to the debt/loan fragments.
     */
    public String currencyCode;
    /**
     * Intent extra read with getInt, so it is 0 when the key is absent.
     */
    public int goalSaving;
    /**
     * Taken from state.hasPinned in onLoadDebtLoanCategorySuccess and passed to fillData;
     * addGridTabs also hands its value at build time to DebtLoanListFragment.newInstance.
     */
    public boolean debtLoanFlag;

    /**
     * Debt/loan page used only when transactionType is 5 or 6, in both list and grid mode;
     * updateDebtLoanList does not fill it.
     */
    public DebtLoanExpandableListFragment otherCategoryFragment;

    /**
     * Debt/loan page for list mode. addListTabs creates it for transactionType 0, 1, 3, 4, 7, 8, 9
     * and 10 only, which is why updateDebtLoanList checks it for null.
     */
    public DebtLoanExpandableListFragment listFragment;

    /**
     * Grid counterpart of listFragment, created by addGridTabs for the same transaction types.
     */
    public DebtLoanListFragment gridFragment;

    /**
     * The next four fragments are recreated on every rebuild of their mode; handleCategoryEvent
     * and sortCategory call them directly, so they must exist for the current viewMode.
     */
    public CategoryExpenseListFragment listExpenseFragment;

    public CategoryListFragment listIncomeFragment;

    public CategoryExpenseListFragment gridExpenseFragment;

    public CategoryListFragment gridIncomeFragment;

    /**
     * Assigned only when showTooltip actually shows a tooltip; stays null otherwise, hence the
     * null checks before every dismiss.
     */
    public TooltipV2.Builder tooltip;

    /**
     * Intent extra; a non-empty value makes the presenter filter run with isForTransaction true,
     * and it is also passed to the expense fragments.
     */
    public String categoryTypeKey;
    /**
     * Intent extra handed to every debt/loan fragment built by addListTabs and addGridTabs.
     */
    public String ratalePersonName;
    /**
     * Refreshed from userSetting each time the sort sheet opens, so it follows the latest
     * changeViewStyle.
     */
    public int viewModeValue;
    /**
     * Holds the sort order last shown in the sheet or chosen in it; the saved per-tab value is
     * what buildSortOptions actually reads.
     */
    public int sortOption;

    /**
     * Built in initPresenter with this activity passed as both arguments; its load results come
     * back through the CategoryLoadCallback methods below.
     */
    public SelectorPresenter presenter;
    /**
     * Copied from state.hasChanged on each category load and passed to the expense fragments when
     * they are built.
     */
    public boolean showExtraCategories;
    /**
     * One listener shared by every category fragment; each of its three paths sets RESULT_OK and
     * finishes, so any pick closes this screen.
     */
    public CategoryActionListener categorySelectListener = new CategoryActionListener() {

        @Override
        public void onCategoryClick(IncomeExpenseCategory category) {
            // No extra data is passed, so the result carries a null RatalePersonName.
            callbackResultWhenCategorySelected(category);
        }

        @Override
        public void onCategoryAction(IncomeExpenseCategory category, String content) {
            // The content string travels as the first vararg and becomes the RatalePersonName
            // extra.
            callbackResultWhenCategorySelected(category, content);
        }

        @Override
        public void onDebtLoanAction(IncomeExpenseCategory category, DebtLoanReportEntity entity, String content) {
            // Unlike the other two paths, this one also returns the chosen DebtLoanReportEntity
            // under SelectedDebtLoanPeople, and stores the content with putSerializable instead of
            // putString.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("Hạng_mục", "Vay_nợ");
                bundle.putString("Hay_dùng", String.valueOf(false));
                CommonUtils.logEventFirebaseWithBundle("Chọn_hạng_mục", bundle);

                Intent returnIntent = new Intent();
                Bundle returnBundle = new Bundle();
                returnBundle.putSerializable("SelectedCategoryContent", category);
                returnBundle.putSerializable("SelectedDebtLoanPeople", entity);
                returnBundle.putSerializable("RatalePersonName", content);
                returnIntent.putExtras(returnBundle);
                // The result must be set before finish so the caller receives it.
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            } catch (Exception e) {
                // On failure the exception is only logged and the activity stays open.
                CommonUtils.logException(e, "SelectedTransactionCategoryActivity onSelectCategory");
            }
        }

    };

    @Override
    public int getLayoutId() {
        // Layout that must contain the tabLayout and viewPager ids looked up in initData.
        return R.layout.activity_category;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseCategory;
    }
    /**
     * click thêm danh mục
     */
    public View.OnClickListener addCategoryClickListener = this::onAddCategoryClick;
    /**
     * click sắp xếp
     */
    public View.OnClickListener sortClickListener = this::onSortClick;

    @Override
    public void initData() {
        // Order matters: the EventBus subscription and view mode come first, the extras are read
        // before initPresenter because the presenter filter reads categoryTypeKey and its
        // callbacks use transactionType and selectedCategory. Without extras, transactionType
        // stays 0 and selectedCategory null. An exception at any step skips the remaining steps
        // and is only logged.
        try {
            EventBus.getDefault().register(this);
            tabLayout = findViewById(R.id.tabLayout);
            viewPager = findViewById(R.id.viewPager);

            userSetting = UserSettings.getSettingInfo();
            // kiểm tra danh mục là dạng lưới hay danh sách
            initViewMode();
            Bundle args = getIntent().getExtras();
            if (args != null) {
                transactionType = args.getInt("TransactionType");
                selectedCategory = (IncomeExpenseCategory) args.getSerializable("SelectedCategoryContent");
                currencyCode = args.getString("CurrencyCode");
                goalSaving = args.getInt("Key_Goal_Saving");
                categoryTypeKey = args.getString("Key_Type_Category_From_Transaction");
                ratalePersonName = args.getString("RatalePersonName");
            }
            initPresenter();
            // Added once here, unlike defaultTabPageListener, which each tab rebuild adds again.
            viewPager.addOnPageChangeListener(pageChangeListener);
            showFirstHelpTooltip();
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity activityGettingStarted");
        }

    }

    /**
     * Starts the first category load; the same two filter arguments are used again by call() when
     * reloading.
     */
    public final void initPresenter() {
        try {

            presenter = new SelectorPresenter(this, this);
            boolean isForTransaction = !TextUtils.isEmpty(categoryTypeKey);
            presenter.applyFilters(false, isForTransaction);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity initPresenter");
        }
    }
    /**
     * kiểm tra View Category
     */
    public final void initViewMode() {
        try {
            // Any stored value other than the LIST value, unknown ones included, gives GRID. If
            // this throws, viewMode stays null and the grid branches run, because null never
            // equals LIST.
            int modeView = userSetting.getModeViewListCategory();
            if (modeView == CommonEnum.ListGridMode.LIST.getValue()) {//dạng danh sách
                viewMode = CommonEnum.ListGridMode.LIST;
            } else {//dạng lưới
                viewMode = CommonEnum.ListGridMode.GRID;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity oncheckUICategory");
        }
    }
    /**
     * Load Dữ liệu Income Expense Category thu và Expense Category chi
     */
    @Override
    public void onLoadIncomeExpenseCategorySuccess(CategoryState state) {
        try {
            /// Cập nhật danh sách
            incomeCategoryList = state.pinned;
            mainCategoryList = state.categories;
            showExtraCategories = state.hasChanged;
            showDebtLoan = state.expanded;

            runOnUiThread(this::showCategoryFragments);
            /// Load dữ liệu vay nợ
            if (selectedCategory != null) {
                // The third argument is the passed-in category's own type when there is one;
                // otherwise transactionType is passed twice.
                presenter.loadItems(currencyCode,
                        transactionType,
                        selectedCategory.getIncomeExpenseCategoryType());
            } else {
                presenter.loadItems(currencyCode,
                        transactionType,
                        transactionType);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity loadIncomeExpenseCategorySuccess");
        }

    }
    /**
     * thực thi hiển thị vay nợ
     */
    private void updateDebtLoanList() {
        if (viewMode == ListGridMode.LIST) {
            if (listFragment != null) {
                listFragment.setLoading(false);
                listFragment.fillData(debtLoanCategoryList, debtLoanFlag);
            }
        } else {
            if (gridFragment != null) {
                gridFragment.setLoading(false);
                gridFragment.fillData(debtLoanCategoryList, debtLoanFlag);
            }
        }
    }
    /**
     * Hiện thẻ hiện danh mục
     */
    private void showCategoryFragments() {
        if (viewMode == ListGridMode.LIST) {
            setupListTabs();
            if (listFragment != null) {
                listFragment.setLoading(true);
            }

        } else {
            setupGridTabs();
            if (gridFragment != null) {
                gridFragment.setLoading(true);
            }
        }
    }

    /**
     * Thiết lập nút bấm toolbar
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        // The first right button opens the sort sheet and the second opens the add-category
        // screen; showFirstHelpTooltip anchors to the first one.
        try {
            super.setupToolbar(toolbar);
            toolbar.setTitle(getString(R.string.category));
            toolbar.setLayoutRightVisible(true);
            toolbar.setLeftIconDrawable(this, R.drawable.ic_cancle_category_activity);
            toolbar.setRightIconDrawable(this, R.drawable.ic_sort_category_off);
            toolbar.setRightIconV2Drawable(this, R.drawable.ic_add_category_off);
            toolbar.setOnclickRightButton(sortClickListener);
            toolbar.setOnclickRightButtonV2(addCategoryClickListener);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity initialCustomToolbar");
        }
    }
    /**
     * Khởi tạo nhóm item cho bảng chọn sắp xếp
     */
    public final ArrayList<ActionItem> buildSortOptions(int typeSortCategory, int viewModeValue) {
        ArrayList<ActionItem> listAction = new ArrayList<>();
        try {
            listAction.add(new ActionItem(-1, -1, R.string.sort_category));
            if (typeSortCategory == CommonEnum.CategorySortOrder.SORT_NAME.getValue()) {
                listAction.add(new ActionItem(
                        SortDisplayOption.FREQUENCY.value,
                        R.drawable.ic_sort_frequency_off_24dp,
                        R.string.sort_frequency,
                        0, false));
                listAction.add(new ActionItem(
                        SortDisplayOption.ALPHABET.value,
                        R.drawable.ic_sort_az_3,
                        R.string.sort_az,
                        0, true));
                listAction.add(new ActionItem(
                        SortDisplayOption.CUSTOM.value,
                        R.drawable.ic_hand_grab,
                        R.string.sort_custom,
                        0, false));
            } else if (typeSortCategory == CommonEnum.CategorySortOrder.SORT_USE_COUNT.getValue()) {
                listAction.add(new ActionItem(
                        SortDisplayOption.FREQUENCY.value,
                        R.drawable.ic_sort_frequency_off_24dp,
                        R.string.sort_frequency,
                        0, true));
                listAction.add(new ActionItem(
                        SortDisplayOption.ALPHABET.value,
                        R.drawable.ic_sort_az_3,
                        R.string.sort_az,
                        0, false));
                listAction.add(new ActionItem(
                        SortDisplayOption.CUSTOM.value,
                        R.drawable.ic_hand_grab,
                        R.string.sort_custom,
                        0, false));
            } else if (typeSortCategory == CommonEnum.CategorySortOrder.SORT_CUSTOM.getValue()) {
                listAction.add(new ActionItem(
                        SortDisplayOption.FREQUENCY.value,
                        R.drawable.ic_sort_frequency_off_24dp,
                        R.string.sort_frequency,
                        0, false));
                listAction.add(new ActionItem(
                        SortDisplayOption.ALPHABET.value,
                        R.drawable.ic_sort_az_3,
                        R.string.sort_az,
                        0, false));
                listAction.add(new ActionItem(
                        SortDisplayOption.CUSTOM.value,
                        R.drawable.ic_hand_grab,
                        R.string.sort_custom,
                        0, true));
            }
            listAction.add(new ActionItem(-1, -1, R.string.style_category));
            if (viewModeValue == CommonEnum.ItemLayoutMode.GRID.getValue()) {//dạng lưới
                listAction.add(new ActionItem(
                        SortDisplayOption.SORT_BY_LIST.value,
                        R.drawable.ic_view_list_black_24dp,
                        R.string.style_list,
                        0, false));
                listAction.add(new ActionItem(
                        SortDisplayOption.SORT_BY_GRID.value,
                        R.drawable.ic_mode_view_gird_24dp,
                        R.string.style_grid,
                        0, true));
            } else {//dạng danh sách

                listAction.add(new ActionItem(
                        SortDisplayOption.SORT_BY_LIST.value,
                        R.drawable.ic_view_list_black_24dp,
                        R.string.style_list,
                        0, true));
                listAction.add(new ActionItem(
                        SortDisplayOption.SORT_BY_GRID.value,
                        R.drawable.ic_mode_view_gird_24dp,
                        R.string.style_grid,
                        0, false));
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity selectTypeSort");
        }
        return listAction;
    }

    /**
     * Khởi tạo tất cả viewmodel dạng list
     */
    public final void setupListTabs() {
        // Each call makes a new adapter and new fragment instances and replaces the fields, so the
        // previous fragments' state is not carried over.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        /// Mục chi
        listExpenseFragment = CategoryExpenseListFragment.newInstance(selectedCategory,
                categoryTypeKey,
                showExtraCategories, this, viewMode);
        listExpenseFragment.setSelectionListener(categorySelectListener);
        listExpenseFragment.setSkipScroll(isReloading);

        /// Mục Thu
        listIncomeFragment = CategoryListFragment.newInstance(selectedCategory,
                showDebtLoan,
                this);
        listIncomeFragment.setCategoryPicker(categorySelectListener);
        listIncomeFragment.setSearchMode(isReloading);

        /// Mục vay nợ
        if (goalSaving == CommonEnum.GoalSavingFilter.Deposit.getValue() && goalSaving == CommonEnum.GoalSavingFilter.Use.getValue()) {
            tabLayout.setVisibility(View.GONE);

            switch (transactionType) {
                case 0:
                    toolbar.setTitle(getString(R.string.category_spend));
                    pagerAdapter.addFragment(listExpenseFragment, getString(R.string.category_expense_title));
                    break;
                case 1:
                    toolbar.setTitle(getString(R.string.category_income));
                    pagerAdapter.addFragment(listIncomeFragment, getString(R.string.category_income_title));
                    break;
                case 4:
                    toolbar.setTitle(getString(R.string.get_loan));
                    pagerAdapter.addFragment(listExpenseFragment, getString(R.string.category_income_title));
                    break;
            }
        } else {
            // addListTabs chooses the pages from transactionType and also creates the debt/loan
            // fragment.
            addListTabs(listExpenseFragment, listIncomeFragment);
        }

        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page alive, so the debt/loan page can be
        // filled and both category pages reloaded while they are off screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // The tabs are linked only after the adapter is set so they mirror its pages; the starting
        // page is chosen next, before defaultTabPageListener is added.
        tabLayout.setupWithViewPager(viewPager);
        selectDefaultTab();
        viewPager.addOnPageChangeListener(defaultTabPageListener);
    }

    /**
     * Khởi tạo tất cả viewmodel dạng gird
     */
    public final void setupGridTabs() {
        // Same sequence as setupListTabs, except that addGridTabs makes the debt/loan page a
        // DebtLoanListFragment.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        gridExpenseFragment = CategoryExpenseListFragment.newInstance(selectedCategory, categoryTypeKey,
                showExtraCategories, this, viewMode);
        gridExpenseFragment.setSelectionListener(categorySelectListener);
        gridExpenseFragment.setSkipScroll(isReloading);
        gridIncomeFragment = CategoryListFragment.newInstance(selectedCategory, showDebtLoan, this);
        gridIncomeFragment.setCategoryPicker(categorySelectListener);
        gridIncomeFragment.setSearchMode(isReloading);

        if (goalSaving == CommonEnum.GoalSavingFilter.Deposit.getValue() && goalSaving == CommonEnum.GoalSavingFilter.Use.getValue()) {
            tabLayout.setVisibility(View.GONE);

            switch (transactionType) {
                case 0:
                    toolbar.setTitle(getString(R.string.category_spend));
                    pagerAdapter.addFragment(gridExpenseFragment, getString(R.string.category_expense_title));
                    break;
                case 1:
                    toolbar.setTitle(getString(R.string.category_income));
                    pagerAdapter.addFragment(gridIncomeFragment, getString(R.string.category_income_title));
                    break;
                case 4:
                    toolbar.setTitle(getString(R.string.get_loan));
                    pagerAdapter.addFragment(gridExpenseFragment, getString(R.string.category_income_title));
                    break;
            }
        } else {
            // addGridTabs applies the same per-transactionType page layout as the list mode.
            addGridTabs(gridExpenseFragment, gridIncomeFragment);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        selectDefaultTab();
        viewPager.addOnPageChangeListener(defaultTabPageListener);
    }

    /**
     * Mở menu sắp xếp
     */
    public final void showSortDialog() {
        // Chooses which saved sort order to check. Example: transactionType 12 puts income first,
        // so page 0 reads the income setting; with expense first, page 0 reads the expense setting
        // and page 1 the income one.
        try {
            CategorySortActionSheet fragment = CategorySortActionSheet.newInstance();
            // Read again here rather than taken from viewMode, so the sheet reflects the last
            // saved style.
            viewModeValue = userSetting.getModeViewListCategory();
            if (viewPager.getCurrentItem() == 0 && !isFirstTabIncome()) {
                sortOption = CommonUtils.getTypeSortCategoryExpense();
                fragment.setItems(buildSortOptions(sortOption, viewModeValue));
            } else if (viewPager.getCurrentItem() == 1 || isFirstTabIncome()) {
                sortOption = CommonUtils.getTypeSortCategoryIncome();
                fragment.setItems(buildSortOptions(sortOption, viewModeValue));
            }
            // The sheet only reports the tapped item; all handling happens in
            // onSortOptionSelected.
            fragment.setListener((action, pos) -> {
                onSortOptionSelected(action, pos);
            });
            fragment.show(getSupportFragmentManager(), "BaseBottomSheet");
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity showSortDialog");
        }
    }

    /**
     * xử lý sự kiện trên toolbar thêm chức năng
     */
    private void onAddCategoryClick(View view) {
        try {
            if (tooltip != null && tooltip.getPopupWindow().isShowing()) {
                tooltip.dismiss();
            }
            Intent intent = new Intent(SelectedTransactionCategoryActivity.this, ExpenseIncomeMainCategoryActivity.class);
            intent.putExtra("EDIT_CATEGORY", true);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity onAddExpenseIncomeListener");
        }
    }
    /**
     * xử lý sự kiện trên toolbar sắp xếp
     */
    private void onSortClick(View view) {

        // The sort sheet is shown before the tooltip is dismissed; both steps share one try, so a
        // failure in showSortDialog is logged and skips the dismiss.
        try {
            showSortDialog();
            if (tooltip != null && tooltip.getPopupWindow().isShowing()) {
                tooltip.dismiss();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity onAddExpenseIncomeListener");
        }
    }

    @Subscribe
    public void onEvent(TransactionTypeEvent transactionTypeEvent) {
        try {
            runOnUiThread(() -> handleCategoryEvent(transactionTypeEvent));
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment onEvent");
        }
    }
    /**
     * Làm mới danh mục
     */

    private void handleCategoryEvent(TransactionTypeEvent transactionTypeEvent) {
        // A non-deleted event returns its category and finishes at once. For a deleted event, any
        // action type other than Delete first sets a result without finishing; the category pages
        // of the current mode are then reloaded. If those fragments were never built, the
        // exception is logged.
        if (transactionTypeEvent == null) return;
        try {
            if (!transactionTypeEvent.isDeleted()) {
                callbackResultWhenCategorySelected(transactionTypeEvent.getCategory());
            } else {
                if (transactionTypeEvent.getActionType() != AddEditMode.Delete) {
                    callbackExpenseCategorySelected(transactionTypeEvent.getCategory());
                }
                if (viewMode == ListGridMode.LIST) {
                    listIncomeFragment.reloadData();
                    listExpenseFragment.reloadData();
                } else if (viewMode == ListGridMode.GRID) {
                    gridIncomeFragment.reloadData();
                    gridExpenseFragment.reloadData();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExpenseIncomeMainCategoryFragment run");
        }
    }

    /**
     * Xử lý lựa chọn trong menu sắp xếp
     */
    private void onSortOptionSelected(ActionItem action, int pos) {
        // Items whose type WalletActionMenu.getType does not resolve are ignored. Sort entries
        // record sortOption and re-sort; the two view entries switch the layout.
        if (action == null) return;
        WalletActionMenu menu = CommonEnum.WalletActionMenu.getType(action.type);
        if (menu == null) return;
        switch (SortDisplayOption.getType(action.type)) {
            case ALPHABET:
                sortOption = CommonEnum.CategorySortOrder.SORT_NAME.getValue();
                sortCategory(CommonEnum.CategorySortOrder.SORT_NAME);
                break;
            case FREQUENCY:
                sortOption = CommonEnum.CategorySortOrder.SORT_USE_COUNT.getValue();
                sortCategory(CommonEnum.CategorySortOrder.SORT_USE_COUNT);
                break;
            case CUSTOM:
                sortOption = CommonEnum.CategorySortOrder.SORT_CUSTOM.getValue();
                sortCategory(CommonEnum.CategorySortOrder.SORT_CUSTOM);
                break;
            case SORT_BY_LIST:
                changeViewStyle(ListGridMode.LIST);
                break;
            case SORT_BY_GRID:
                changeViewStyle(ListGridMode.GRID);
                break;
            default:
                break;
        }
    }
    /**
     * Mở Sắp xếp theo ý thích
     */

    public final boolean openCustomSortIfNeeded(CategorySortOrder typeSortCategory,
                                                int categoryType) {
        if (typeSortCategory == CommonEnum.CategorySortOrder.SORT_CUSTOM) {
            Intent intent = new Intent(this, ReOrderCategoryActivity.class);
            intent.putExtra("CategoryType", categoryType);
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Đổi các kiểu hiển thị
     */
    public void changeViewStyle(ListGridMode style) {
        // viewMode is set before the rebuild because the setup methods pass it to the new
        // fragments and use it to choose their branch. The choice is then saved and synced;
        // choosing the current style still rebuilds every tab.
        try {
            if (style == ListGridMode.GRID) {
                viewMode = ListGridMode.GRID;
                setupGridTabs();
                //lưu dạng grid
                userSetting.setModeViewListCategory(ListGridMode.GRID.getValue());
            } else {
                viewMode = ListGridMode.LIST;
                setupListTabs();
                //lưu dạng list
                userSetting.setModeViewListCategory(ListGridMode.LIST.getValue());
            }
            UserSettings.setSettingInfo(userSetting);
            CommonUtils.syncUserInfo(MISAApplication.getAppContext());
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity onChangeStyle");
        }
    }

    /**
     * Sắp xếp
     */
    public void sortCategory(CategorySortOrder sortOrder) {
        try {
            // Works out which page is showing. Example: transactionType 3 with an income-type
            // category puts income on page 0, so isFirstTabIncome is true, expenseTab is false and
            // incomeTab is true.
            boolean expenseTab = viewPager.getCurrentItem() == 0 && !isFirstTabIncome();
            boolean incomeTab = viewPager.getCurrentItem() == 1
                    || (viewPager.getCurrentItem() == 0 && isFirstTabIncome());
            // lưu kiểu sắp xếp
            if (expenseTab) {
                // The setting is saved and synced before the custom check, so choosing SORT_CUSTOM
                // stores it even though the reorder screen opens instead of a re-sort.
                userSetting.setExpenseSortOption(sortOrder.getValue());
            } else {
                userSetting.setIncomeSortOption(sortOrder.getValue());
            }
            UserSettings.setSettingInfo(userSetting);
            CommonUtils.syncUserInfo(MISAApplication.getAppContext());

            // reload
            if (viewMode == ListGridMode.LIST) {
                // Only the fragment of the current mode and current page is sorted; the other page
                // keeps its order until its next load.
                if (expenseTab) {
                    if (openCustomSortIfNeeded(sortOrder, CommonEnum.CategoryKind.EXPENSE.getValue())) {
                        return;
                    }
                    listExpenseFragment.sortCategories(sortOrder);
                } else if (incomeTab) {
                    if (openCustomSortIfNeeded(sortOrder, CommonEnum.CategoryKind.INCOME.getValue())) {
                        return;
                    }
                    listIncomeFragment.sortCategories(sortOrder);
                }
            } else {
                if (expenseTab) {
                    if (openCustomSortIfNeeded(sortOrder, CommonEnum.CategoryKind.EXPENSE.getValue())) {
                        return;
                    }
                    gridExpenseFragment.sortCategories(sortOrder);
                } else if (incomeTab) {
                    if (openCustomSortIfNeeded(sortOrder, CommonEnum.CategoryKind.INCOME.getValue())) {
                        return;
                    }
                    gridIncomeFragment.sortCategories(sortOrder);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity sortCategory");
        }
    }
    private boolean isFirstTabIncome() {
        // True when the first page is income: type 12 shows only the income page, and type 3 with
        // a non-expense category puts income before debt/loan in addListTabs and addGridTabs.
        return transactionType == 12 || (transactionType == 3 && selectedCategory != null
                && selectedCategory.getIncomeExpenseCategoryType() != CommonEnum.CategoryKind.EXPENSE.getValue());
    }

    /**
     * Load vay nợ
     */
    @Override
    public void onLoadDebtLoanCategorySuccess(CategoryState state) {
        // Stores the sorted debt/loan groups in the static field and posts the page fill to the UI
        // thread.
        try {
            debtLoanCategoryList = state.sorted;
            debtLoanFlag = state.hasPinned;

            runOnUiThread(this::updateDebtLoanList);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity loadDebtLoanCategorySuccess");
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistered first so no TransactionTypeEvent can reach this activity after it is
            // destroyed.
            EventBus.getDefault().unregister(this);
            // A help tooltip left showing would keep bouncing after the screen is gone.
            if (tooltip != null && tooltip.getPopupWindow().isShowing()) {
                tooltip.dismiss();
            }
            super.onDestroy();
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity onDestroy");
        }
    }

    /**
     * Làm mới danh mục
     */
    @Override
    public void call() {
        // Reload entry point from VoidCallback. isReloading is set before the load, so the tabs
        // rebuilt by the resulting callback skip scrolling and no longer jump to the selected
        // category's page.
        try {
            isReloading = true;
            boolean isForTransaction = !(TextUtils.isEmpty(categoryTypeKey));
            presenter.applyFilters(false, isForTransaction);

        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity reloadData");
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Positions 0 and 1 show the center and right toolbar areas and any other position
            // hides them. ViewPager reports the leftmost visible page here, so while swiping from
            // page 1 toward page 2 they stay visible until page 2 settles.
            try {
                if (position == 1 || position == 0) {
                    toolbar.setLayoutCenterVisible(true);
                    toolbar.setLayoutRightVisible(true);
                } else { //mục vay nợ
                    toolbar.setLayoutCenterVisible(false);
                    toolbar.setLayoutRightVisible(false);
                }

            } catch (Exception e) {
                CommonUtils.logException(e, SelectedTransactionCategoryActivity.class.getSimpleName() + " OnPageChange()");
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Type 3 has only two pages, so position 0 and 1 log different labels than the
            // three-page layouts, where position 2 is the debt/loan page.
            if (transactionType == 3) {
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Hạng_mục", "Thu");
                    CommonUtils.logEventFirebaseWithBundle("Chọn_loại_hạng_mục", bundle);
                } else if (position == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Hạng_mục", "Vay_nợ");
                    CommonUtils.logEventFirebaseWithBundle("Chọn_loại_hạng_mục", bundle);
                }
            } else {
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Hạng_mục", "Chi");
                    CommonUtils.logEventFirebaseWithBundle("Chọn_loại_hạng_mục", bundle);
                } else if (position == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Hạng_mục", "Thu");
                    CommonUtils.logEventFirebaseWithBundle("Chọn_loại_hạng_mục", bundle);
                } else if (position == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Hạng_mục", "Vay_nợ");
                    CommonUtils.logEventFirebaseWithBundle("Chọn_loại_hạng_mục", bundle);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Cập nhật loại ghi chứng từ theo thẻ đang chọn
     */
    public ViewPager.OnPageChangeListener defaultTabPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Acts only while transactionType is the EXPENSE or INCOME menu value and there are at
            // least two pages. Pages 0 and 1 rewrite transactionType, which later drives tab
            // building, loadItems and selectDefaultTab; page 2 leaves it unchanged.
            if ((transactionType != CommonEnum.MenuTransactionType.EXPENSE.getValue()
                    && transactionType != CommonEnum.MenuTransactionType.INCOME.getValue())
                    || pagerAdapter == null || pagerAdapter.getCount() < 2) {
                return;
            }
            if (position == 0) {
                transactionType = CommonEnum.MenuTransactionType.EXPENSE.getValue();
            } else if (position == 1) {
                transactionType = CommonEnum.MenuTransactionType.INCOME.getValue();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called on every scroll step, so the keyboard closes as soon as the user starts a
            // swipe.
            CommonUtils.hideKeyboard(SelectedTransactionCategoryActivity.this);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public final void addListTabs(CategoryExpenseListFragment expenseFragment,
                                  CategoryListFragment incomeFragment) {
        // The first switch builds the debt/loan fragment and the second adds pages. Examples: 0,
        // 1, 9 and 10 give expense, income and debt/loan; 3 gives two pages, income first only for
        // a non-expense selected category; 4, 7, 8, 11 and 12 give one page and hide the tabs; any
        // other value adds nothing and leaves the adapter empty.
        try {
            switch (transactionType) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 7:
                case 8:
                case 9:
                case 10:
                    // Types 11 and 12 are not listed, so listFragment keeps whatever it held
                    // before.
                    listFragment = DebtLoanExpandableListFragment.newInstance(currencyCode, selectedCategory, transactionType, ratalePersonName);
                    listFragment.setListener(categorySelectListener);
                    break;
                case 5:
                case 6:
                    otherCategoryFragment = DebtLoanExpandableListFragment.newInstance(currencyCode, selectedCategory,
                            transactionType, ratalePersonName);
                    otherCategoryFragment.setListener(categorySelectListener);
                    break;
                default:
                    break;
            }
            switch (transactionType) {
                case 0:
                case 1:
                case 9:
                case 10:
                    pagerAdapter.addFragment(expenseFragment, getString(R.string.category_expense_title));
                    pagerAdapter.addFragment(incomeFragment, getString(R.string.category_income_title));
                    pagerAdapter.addFragment(listFragment, getString(R.string.category_type_debt_loan));
                    break;
                case 3:
                    if (selectedCategory != null && selectedCategory.getIncomeExpenseCategoryType() != CommonEnum.CategoryKind.EXPENSE.getValue()) {
                        pagerAdapter.addFragment(incomeFragment, getString(R.string.category_income_title));
                        pagerAdapter.addFragment(listFragment, getString(R.string.category_type_debt_loan));
                    } else {
                        pagerAdapter.addFragment(expenseFragment, getString(R.string.category_expense_title));
                        pagerAdapter.addFragment(listFragment, getString(R.string.category_type_debt_loan));
                    }
                    break;
                case 4:
                    tabLayout.setVisibility(View.GONE);
                    toolbar.setTitle(getString(R.string.transfer_deposit));
                    pagerAdapter.addFragment(expenseFragment, getString(R.string.category_income_title));
                    break;
                case 5:
                case 6:
                    pagerAdapter.addFragment(expenseFragment, getString(R.string.category_expense_title));
                    pagerAdapter.addFragment(incomeFragment, getString(R.string.category_income_title));
                    pagerAdapter.addFragment(otherCategoryFragment, getString(R.string.category_type_debt_loan));
                    break;
                case 7:
                case 8:
                    tabLayout.setVisibility(View.GONE);
                    if (transactionType == 7) {
                        toolbar.setTitle(getString(R.string.get_loan));
                        pagerAdapter.addFragment(expenseFragment, getString(R.string.category_expense_title));
                    } else {
                        toolbar.setTitle(getString(R.string.pay_debt));
                        pagerAdapter.addFragment(expenseFragment, getString(R.string.category_income_title));
                    }
                    break;
                case 11:
                    tabLayout.setVisibility(View.GONE);
                    toolbar.setTitle(getString(R.string.get_loan));
                    pagerAdapter.addFragment(expenseFragment, getString(R.string.category_expense_title));
                    break;
                case 12:
                    tabLayout.setVisibility(View.GONE);
                    toolbar.setTitle(getString(R.string.pay_debt));
                    pagerAdapter.addFragment(incomeFragment, getString(R.string.category_income_title));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // On an exception the adapter keeps only the pages added so far.
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity  addTabCategory");
        }
    }

    public final void addGridTabs(CategoryExpenseListFragment expenseFragment,
                                  CategoryListFragment incomeFragment) {
        // Same page layout as addListTabs, but the debt/loan page for the common types is a
        // DebtLoanListFragment that also receives debtLoanFlag as it stands when the tabs are
        // built; fillData passes the loaded value later.
        try {
            switch (transactionType) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 7:
                case 8:
                case 9:
                case 10:
                    gridFragment = DebtLoanListFragment.newInstance(currencyCode, selectedCategory, transactionType, ratalePersonName, debtLoanFlag);
                    gridFragment.setListener(categorySelectListener);
                    break;
                case 5:
                case 6:
                    otherCategoryFragment = DebtLoanExpandableListFragment.newInstance(currencyCode, selectedCategory,
                            transactionType, ratalePersonName);
                    otherCategoryFragment.setListener(categorySelectListener);
                    break;
                default:
                    break;
            }
            switch (transactionType) {
                case 0:
                case 1:
                case 9:
                case 10:
                    pagerAdapter.addFragment(expenseFragment, getString(R.string.category_expense_title));
                    pagerAdapter.addFragment(incomeFragment, getString(R.string.category_income_title));
                    pagerAdapter.addFragment(gridFragment, getString(R.string.category_type_debt_loan));
                    break;
                case 3:
                    if (selectedCategory != null && selectedCategory.getIncomeExpenseCategoryType() != CommonEnum.CategoryKind.EXPENSE.getValue()) {
                        pagerAdapter.addFragment(incomeFragment, getString(R.string.category_income_title));
                        pagerAdapter.addFragment(gridFragment, getString(R.string.category_type_debt_loan));
                    } else {
                        pagerAdapter.addFragment(expenseFragment, getString(R.string.category_expense_title));
                        pagerAdapter.addFragment(gridFragment, getString(R.string.category_type_debt_loan));
                    }
                    break;
                case 4:
                    tabLayout.setVisibility(View.GONE);
                    toolbar.setTitle(getString(R.string.transfer_deposit));
                    pagerAdapter.addFragment(expenseFragment, getString(R.string.category_income_title));
                    break;
                case 5:
                case 6:
                    pagerAdapter.addFragment(expenseFragment, getString(R.string.category_expense_title));
                    pagerAdapter.addFragment(incomeFragment, getString(R.string.category_income_title));
                    pagerAdapter.addFragment(otherCategoryFragment, getString(R.string.category_type_debt_loan));
                    break;
                case 7:
                case 8:
                    tabLayout.setVisibility(View.GONE);
                    if (transactionType == 7) {
                        toolbar.setTitle(getString(R.string.get_loan));
                        pagerAdapter.addFragment(expenseFragment, getString(R.string.category_expense_title));
                    } else {
                        toolbar.setTitle(getString(R.string.pay_debt));
                        pagerAdapter.addFragment(expenseFragment, getString(R.string.category_income_title));
                    }
                    break;
                case 11:
                    tabLayout.setVisibility(View.GONE);
                    toolbar.setTitle(getString(R.string.get_loan));
                    pagerAdapter.addFragment(expenseFragment, getString(R.string.category_expense_title));
                    break;
                case 12:
                    tabLayout.setVisibility(View.GONE);
                    toolbar.setTitle(getString(R.string.pay_debt));
                    pagerAdapter.addFragment(incomeFragment, getString(R.string.category_income_title));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity  addTabCategory");
        }
    }

    public final void callbackResultWhenCategorySelected(IncomeExpenseCategory category, Object... data) {
        // The first vararg is cast to String; a non-String value throws, which is logged and
        // leaves the activity open. The local ratalePersonName hides the field of the same name,
        // which is not used here.
        try {
            String ratalePersonName = null;
            if (data != null && data.length > 0) ratalePersonName = (String) data[0];
            Intent returnIntent = new Intent();
            Bundle returnBundle = new Bundle();
            returnBundle.putSerializable("SelectedCategoryContent", category);
            returnBundle.putString("RatalePersonName", ratalePersonName);
            returnIntent.putExtras(returnBundle);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity  callbackResultWhenCategorySelected");
        }
    }

    public final void callbackExpenseCategorySelected(IncomeExpenseCategory category, Object... data) {
        // Logs the analytics event and sets the same result extras as
        // callbackResultWhenCategorySelected, but does not call finish, so the screen stays open
        // and handleCategoryEvent goes on to reload the pages.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Hay_dùng", String.valueOf(false));
            bundle.putString("Hạng_mục", "Chi");
            CommonUtils.logEventFirebaseWithBundle("Chọn_hạng_mục", bundle);

            String ratalePersonName = null;
            if (data != null && data.length > 0) ratalePersonName = (String) data[0];
            Intent returnIntent = new Intent();
            Bundle returnBundle = new Bundle();
            returnBundle.putSerializable("SelectedCategoryContent", category);
            returnBundle.putString("RatalePersonName", ratalePersonName);
            returnIntent.putExtras(returnBundle);
            setResult(Activity.RESULT_OK, returnIntent);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity  callbackResultWhenCategorySelected");
        }
    }

    /**
     * Chooses the starting tab after each rebuild. When a category was passed in and no reload has
     * happened, dictionary keys 57, 58, 59 and 60 jump to the last tab: with three tabs that is
     * index 2. Otherwise the tab follows transactionType, which defaultTabPageListener rewrites on
     * every page change of the expense and income picker, so a rebuild after changeViewStyle lands
     * on the page the user was on.
     */
    public final void selectDefaultTab() {
        try {

            if (selectedCategory != null && !isReloading) {
                if (selectedCategory.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue()
                        || selectedCategory.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue()
                        || selectedCategory.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()
                        || selectedCategory.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()) {
                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                } else {
                    // Here INCOME goes to page 1 and EXPENSE to page 0; the other types follow the
                    // fixed mapping below. ViewPager clamps an index past the last page, so
                    // one-page layouts still land on page 0.
                    if (transactionType == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                        viewPager.setCurrentItem(1);
                    } else if (transactionType == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                        viewPager.setCurrentItem(0);
                    } else {
                        if (transactionType == 9) {
                            viewPager.setCurrentItem(1);
                        } else if (transactionType == 10) {
                            viewPager.setCurrentItem(0);
                        } else if (transactionType == 3) {
                            viewPager.setCurrentItem(0);
                        } else if (transactionType == 5) {
                            viewPager.setCurrentItem(0);
                        } else if (transactionType == 6) {
                            viewPager.setCurrentItem(1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                }
            } else {
                // Used after a reload or when no category was passed. Example: transactionType 6
                // or 9 opens page 1 and any value not listed opens page 0.
                if (transactionType == 1) {
                    viewPager.setCurrentItem(1);
                } else if (transactionType == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                    viewPager.setCurrentItem(0);
                } else {
                    if (transactionType == 3) {
                        viewPager.setCurrentItem(0);
                    } else if (transactionType == 5) {
                        viewPager.setCurrentItem(0);
                    } else if (transactionType == 6) {
                        viewPager.setCurrentItem(1);
                    } else if (transactionType == 9) {
                        viewPager.setCurrentItem(1);
                    } else if (transactionType == 10) {
                        viewPager.setCurrentItem(0);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity defaultSelectedTab");
        }
    }

    public static class CategoryPagerAdapter extends TabFragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

    }

    public final void showTooltip(View target, String title, String description, OnTooltipClickListener listener) {
        // The shown tooltip is kept in the tooltip field, and AppConstants.showSettingTooltipKey
        // is saved as true, which makes later showFirstHelpTooltip calls skip this method. The
        // title goes to setText and the description to setTag.
        try {
            boolean isShowed = SettingsCache.getInstance().getBoolean("KEY_IS_SHOW_FIRST_HELP_SHARE_DISTICH");
            if (!isShowed) {
                tooltip = new TooltipV2.Builder(target)
                        .setText(title)
                        .setTag(description);
                tooltip.setOnClickHandler(listener);
                tooltip.show();
                SettingsCache.getInstance().saveBoolean(AppConstants.showSettingTooltipKey, true);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment showTooltip");
        }
    }

    public final void showFirstHelpTooltip() {
        // Anchored to toolbar.buttonRightIcon, the button that opens the sort sheet. Both handlers
        // just dismiss the tooltip.
        try {
            boolean isShowFirstHelpTooltip = SettingsCache.getInstance().getBoolean(AppConstants.showSettingTooltipKey);
            if (!isShowFirstHelpTooltip) {
                showTooltip(toolbar.buttonRightIcon, getResources().getString(R.string.tooltip_title_help_category),
                        getResources().getString(R.string.tooltip_message_help_category),
                        new OnTooltipClickListener() {
                            @Override
                            public void onClick(TooltipV2 tooltip) {
                                try {
                                    tooltip.dismiss();
                                } catch (Exception e) {
                                    CommonUtils.logException(e, "SelectedTransactionCategoryActivity onClickDone");
                                }
                            }

                            @Override
                            public void onDoneClick(TooltipV2 tooltip) {
                                try {
                                    tooltip.dismiss();
                                } catch (Exception e) {
                                    CommonUtils.logException(e, "SelectedTransactionCategoryActivity onClickDone");
                                }
                            }
                        });
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity showTooltipSetting");
        }
    }

    /**
     * These three getters return the static lists from the last load; they are null before the
     * first load and are shared by every instance.
     */
    public static List<CategoryExpandableGroupViewModel> getIncomeCategories() {
        return incomeCategoryList;
    }

    public static List<CategoryExpandableGroupViewModel> getExpenseCategories() {
        return mainCategoryList;
    }

    public static List<CategoryExpandableGroupViewModel> getDebtLoanCategories() {
        return debtLoanCategoryList;
    }
}
