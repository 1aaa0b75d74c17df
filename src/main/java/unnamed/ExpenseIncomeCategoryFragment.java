/*
 * Shows the user's expense and income categories in two ViewPager tabs, with expense at index 0
 * and income at index 1, either as lists or as grids. initViews binds the views, reads the
 * EDIT_CATEGORY argument and the saved view mode; onDelayedInit then builds the tabs for that
 * mode, so initViews must run first. Tapping a category opens AddExpenseIncomeCategoryActivity in
 * edit mode for that item, and the add button or add icon opens it in add mode for the current
 * tab's kind; each launch forwards the EDIT_CATEGORY flag. While resumed, the fragment is
 * registered on the default EventBus, and each TransactionTypeEvent reloads the matching list on
 * the UI thread.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.UserSettingInfo;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.ui.more.expenseincome.AddExpenseIncomeCategoryActivity;
import v2.mvp.ui.more.expenseincome.moveItem.MoveItemFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Mô tả: Quản lý danh mục thu chi dạng tab (Chi & Thu).
 */
public class ExpenseIncomeCategoryFragment extends BaseFragment implements View.OnClickListener {
    //region Variables
    public TabLayout tabLayout;
    /**
     * Tab order is fixed by the addFragment calls in setupListTabs and setupGridTabs: index 0 is
     * expense and index 1 is income, which addCategory relies on to choose the category kind.
     */
    public ViewPager viewPager;

    /**
     * Set only by the page-change listener's onPageSelected and passed to MoveItemFragment; it
     * stays 0 until the user changes tabs.
     */
    public int currentPage = 0;

    public FloatingActionButton addButton;
    /**
     * False unless the fragment's arguments carry true under EDIT_CATEGORY; it is copied into
     * every activity launch and switches the title text.
     */
    public boolean editCategory;
    /**
     * Null until loadViewMode succeeds; if it stays null, onDelayedInit takes the grid branch
     * because null is not LIST.
     */
    public CommonEnum.ListGridMode viewMode;
    /**
     * Read once in initViews, before loadViewMode uses it; a null result makes loadViewMode fail
     * and leaves viewMode null.
     */
    public UserSettingInfo userSettings;

    /**
     * Created as a field initializer, so it exists before initViews attaches it to the add button.
     */
    public View.OnClickListener fabClickListener = this::onAddClicked;

    // Fragment con cho từng tab
    public CategoryExpenseListFragment expenseListFragment;
    /**
     * Assigned only in setupListTabs; in grid mode this and expenseListFragment stay null.
     */
    public IncomeCategoryListFragment incomeListFragment;

    // Grid fragments
    public ExpenseCategoryGridFragment expenseGridFragment;
    /**
     * Assigned only in setupGridTabs; in list mode both grid fields stay null.
     */
    public IncomeCategoryGridFragment incomeGridFragment;
    //endregion

    //region Public Methods
    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_category_new;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void initViews(View view) {
        // All view lookups share one try block, so a failure part way through is logged and skips
        // the remaining setup, including loadViewMode.
        try {
            tabLayout = view.findViewById(R.id.tabLayout);
            viewPager = view.findViewById(R.id.viewPager);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            addButton = view.findViewById(R.id.addButton);
            userSettings = UserSettings.getSettingInfo();

            ImageView imgBack = view.findViewById(R.id.imgBack);
            ImageView imgMove = view.findViewById(R.id.imgMove);
            ImageView imgAdd = view.findViewById(R.id.imgAdd);

            imgBack.setOnClickListener(this);
            imgMove.setOnClickListener(this);
            imgAdd.setOnClickListener(this);

            // Arguments are null when the fragment is built without newInstance; editCategory then
            // stays false.
            if (getArguments() != null) {
                editCategory = getArguments().getBoolean("EDIT_CATEGORY", false);
            }

            if (editCategory) {
                tvTitle.setText(getString(R.string.edit_category));
            }

            // Raises the button above its siblings so it stays on top and receives taps.
            addButton.bringToFront();
            addButton.setOnClickListener(fabClickListener);

            // Must come after userSettings is assigned, because loadViewMode reads it.
            loadViewMode();
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment fragmentGettingStarted");
        }
    }

    @Override
    public void onDelayedInit() {
        // The base setup runs first; the tab pages are built only here, after initViews has chosen
        // viewMode.
        super.onDelayedInit();
        try {
            // Only an explicit LIST builds the list tabs; GRID or a null viewMode builds the
            // grids.
            if (viewMode == CommonEnum.ListGridMode.LIST) {
                setupListTabs();
            } else {
                setupGridTabs();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment  onFragmentLoaded");
        }
    }

    /**
     * Thêm danh mục theo tab hiện tại (Chi | Thu).
     */
    public final void addCategory() {
        try {
            Intent intent = new Intent(getContext(), AddExpenseIncomeCategoryActivity.class);
            // Tab 0 maps to EXPENSE and any other index to INCOME; for example, a pager on index 1
            // sends the INCOME value as the category type.
            int type = (viewPager.getCurrentItem() == 0) ? CommonEnum.CategoryKind.EXPENSE.getValue() : CommonEnum.CategoryKind.INCOME.getValue();
            Bundle bundle = new Bundle();
            // Add mode carries no category item, unlike openCategoryDetail, which also sends the
            // item to edit.
            bundle.putInt("EditMode", CommonEnum.AddEditMode.Add.getValue());
            bundle.putInt(AddExpenseIncomeCategoryActivity.categoryTypeKey, type);

            // Passes the current edit flag on to the next screen.
            bundle.putBoolean("EDIT_CATEGORY", editCategory);

            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment  addCategory");
        }
    }
    //endregion

    //region Private Methods
    private void onAddClicked(View v) {
        // addCategory already logs its own failures, so this catch only sees errors raised outside
        // it.
        try {
            addCategory();
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment onClick");
        }
    }

    /**
     * Refresh fragment content.
     */
    private void refreshFragment(AddExpenseIncomeCategoryFragment.TransactionTypeEvent event) {
        // A null event is ignored, and so is one in grid mode, where the list fragments are null
        // and the grids reload on the category data-changed broadcast. Otherwise an EXPENSE event
        // reloads the expense list, and any other type reloads the income list.
        if (event == null || viewMode != CommonEnum.ListGridMode.LIST) return;
        try {
            if (event.getEventCategoryType() == CommonEnum.CategoryKind.EXPENSE) {
                expenseListFragment.reloadData();
            } else {
                incomeListFragment.reloadData();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment run");
        }
    }

    /**
     * Xem chi tiết danh mục chi, thu.
     */
    public final void openCategoryDetail(IncomeExpenseCategory item, CommonEnum.CategoryKind type) {
        try {
            // When isDictionaryKeyPrivate returns true the tap does nothing; no screen opens.
            if (!item.isDictionaryKeyPrivate()) {
                Intent intent = new Intent(getContext(), AddExpenseIncomeCategoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("EditMode", CommonEnum.AddEditMode.Edit.getValue());
                // The item travels as a Serializable under this exact key, which the receiving
                // activity must read with the same spelling.
                bundle.putSerializable("ContentDetailSerrial", item);
                bundle.putBoolean("EDIT_CATEGORY", editCategory);
                bundle.putInt(AddExpenseIncomeCategoryActivity.categoryTypeKey, type.getValue());

                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment gotoExpendseIncomeDetail");
        }
    }

    /**
     * CheckAndloadViewMode.
     */
    public final void loadViewMode() {
        try {
            // The GRID value selects grid mode, and every other stored value falls back to list
            // mode.
            int mode = userSettings.getModeViewListCategory();
            if (mode == CommonEnum.ListGridMode.GRID.getValue()) {
                this.viewMode = CommonEnum.ListGridMode.GRID;
            } else {
                this.viewMode = CommonEnum.ListGridMode.LIST;
            }
        } catch (Exception e) {
            // On failure viewMode keeps its previous value, which is null on the first call.
            CommonUtils.logException(e, "SelectedTransactionCategoryActivity oncheckUICategory");
        }
    }

    /**
     * Setup tabs cho List mode.
     */
    public final void setupListTabs() {
        try {
            // The child fragment manager ties the page fragments to this fragment's lifecycle
            // rather than the activity's.
            TabFragmentPagerAdapter adapter = new CategoryPagerAdapter(getChildFragmentManager());

            expenseListFragment = new CategoryExpenseListFragment();
            expenseListFragment.setSelectionListener(expenseActionListener);

            incomeListFragment = IncomeCategoryListFragment.newInstance();
            incomeListFragment.setSelectionListener(incomeActionListener);

            // The order of these two calls sets the tab indices: expense first at 0, then income
            // at 1.
            adapter.addFragment(expenseListFragment, getString(R.string.action_bar_expense));
            adapter.addFragment(incomeListFragment, getString(R.string.action_bar_income));

            viewPager.setAdapter(adapter);
            // Runs after setAdapter so the tabs are created from the adapter's page titles.
            tabLayout.setupWithViewPager(viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Runs on every scroll callback while the pager is moving, so the keyboard is
                    // closed as soon as a swipe starts.
                    CommonUtils.hideKeyboard(getActivity());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The tracked index is what the move icon later hands to MoveItemFragment.
                    currentPage = position;
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment setupTabLayout");
        }
    }

    /**
     * Setup tabs cho Grid mode.
     */
    public final void setupGridTabs() {
        try {
            TabFragmentPagerAdapter adapter = new CategoryPagerAdapter(getChildFragmentManager());

            expenseGridFragment = ExpenseCategoryGridFragment.newInstance();
            expenseGridFragment.setSelectionListener(expenseActionListener);

            incomeGridFragment = IncomeCategoryGridFragment.newInstance();
            // The income grid takes its listener through setListener, while the other three page
            // fragments use setSelectionListener.
            incomeGridFragment.setListener(incomeActionListener);

            adapter.addFragment(expenseGridFragment, getString(R.string.action_bar_expense));
            adapter.addFragment(incomeGridFragment, getString(R.string.action_bar_income));

            // Same wiring as the list mode, only with grid pages.
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    CommonUtils.hideKeyboard(getActivity());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment setupTabLayout");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The back, move and add icons share this handler and are told apart by view id.
            int layoutId = v.getId();
            if (layoutId == R.id.imgBack) {
                // Closes the hosting activity, not just this fragment.
                getActivity().finish();
            } else if (layoutId == R.id.imgMove) {
                CommonUtils.hideSoftKeyboard(v);
                // The page index lets the move screen open on the same kind that is showing here.
                MoveItemFragment fragment = MoveItemFragment.newInstance(currentPage);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);

            } else if (layoutId == R.id.imgAdd) {
                // The add icon starts the same flow as the floating add button.
                addCategory();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment  onClick");
        }
    }

    /**
     * Receives events only between onResume and onPause, the span in which the fragment is
     * registered.
     */
    @Subscribe
    public void onEvent(AddExpenseIncomeCategoryFragment.TransactionTypeEvent event) {
        try {
            // A detached fragment has no activity and drops the event. EventBus's default mode
            // delivers on the posting thread, so the reload is moved to the UI thread.
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> refreshFragment(event));
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment onEvent");
        }
    }

    // ==================== EventBus Lifecycle ====================

    @Override
    public void onPause() {
        // Pairs with the register call in onResume, so events stop while paused and each resume
        // registers the fragment exactly once.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }
    //endregion
    //region Inner Classes & Action Listeners

    /**
     * Factory method để tạo instance với tham số.
     */
    public static ExpenseIncomeCategoryFragment newInstance(boolean editCategory) {
        // The flag stored here is read back in initViews under the same EDIT_CATEGORY key.
        Bundle args = new Bundle();
        args.putBoolean("EDIT_CATEGORY", editCategory);
        ExpenseIncomeCategoryFragment fragment = new ExpenseIncomeCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adapter cho ViewPager 2 tab (Chi / Thu).
     */
    public static class CategoryPagerAdapter extends TabFragmentPagerAdapter {

        /**
         * Adds no behaviour of its own; pages and titles come from the addFragment calls in the
         * setup methods.
         */
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }

    // region Category List Listeners
    public CategoryActionListener expenseActionListener = new CategoryActionListener() {

        // Field listeners are created with the fragment, before either setup method hands them to
        // the page fragments.
        @Override
        public void onCategoryClick(IncomeExpenseCategory item) {
            openCategoryDetail(item, CommonEnum.CategoryKind.EXPENSE);
        }

        // Other category actions and debt or loan actions are ignored on this screen.
        @Override
        public void onCategoryAction(IncomeExpenseCategory item, String type) {

        }

        @Override
        public void onDebtLoanAction(IncomeExpenseCategory item, DebtLoanReportEntity debtLoanReportEntity, String transactionType) {

        }
    };

    /**
     * Mirrors the expense listener, but opens the detail screen with the INCOME kind.
     */
    public CategoryActionListener incomeActionListener = new CategoryActionListener() {

        @Override
        public void onCategoryClick(IncomeExpenseCategory item) {
            openCategoryDetail(item, CommonEnum.CategoryKind.INCOME);
        }

        @Override
        public void onCategoryAction(IncomeExpenseCategory item, String type) {

        }

        @Override
        public void onDebtLoanAction(IncomeExpenseCategory item, DebtLoanReportEntity debtLoanReportEntity, String transactionType) {

        }
    };
    // endregion
    //endregion
}
