/*
 * Budget list screen on a tab: it loads budgets through a presenter, shows them in a recycler list
 * with an empty state, and lets the user reorder, add, open or summarize budgets. Data-change
 * broadcasts and EventBus events only mark a refresh as pending. onRefresh then reloads through
 * fetchData, and the presenter's onLoadDataSuccess hops to the UI thread to update the list and
 * the empty state. Sorting is a mode held in isEditMode. The sort button enables dragging through
 * the ItemTouchHelper built in onViewCreated, the confirm button writes new sort orders to each
 * budget, and onReorderSuccess leaves the mode and reloads. A help overlay is rebuilt and shown
 * when a tab-change event reports the budget tab.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.event.OnReloadBudget;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomVisualInstruction;
import v2.mvp.ui.budget.AddEditBudgetActivity;
import v2.mvp.ui.budget.utils.AlarmBudgetReceiver;
import v2.mvp.ui.main.MainTabActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BudgetListFragment extends BaseListFragment<Budget, ReorderableBudgetListContract> implements ReorderableBudgetListView,
        View.OnClickListener, OnStartDragListener {


    /**
     * Header and empty-state views looked up in initViews. updateUiBySortState and setEmptyState
     * toggle their visibility, so those methods need initViews to have run first.
     */
    public ImageView editButton;
    public ImageView sortButton;
    public ImageView confirmButton;
    public ImageView filterButton;
    public RelativeLayout emptyView;
    public LinearLayout emptyStateContainer;
    public FloatingActionButton addButton;

    /**
     * Steps for the help overlay, cleared and refilled on each showHelp call before being passed
     * to helpView.
     */
    public List<HelpItem> helpItems;
    /**
     * Holds the help state and the current tab that showHelp checks and that showHelpIfNeeded
     * resets to NONE after showing.
     */
    public TutorialState helpStateHelper;
    public CustomVisualInstruction helpView;

    /**
     * Created and attached in onViewCreated; onStartDrag forwards drag starts from list rows to
     * it.
     */
    public androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper;

    /**
     * True while rows are being reordered. It makes the confirm button save sort orders, makes
     * item taps do nothing and turns off pull-to-refresh.
     */
    public boolean isEditMode = false;

    public AppBarLayout appBarLayout2;


    /**
     * Tab changes from the main tab activity drive the help overlay; any exception is logged so a
     * bad event does not escape the subscriber.
     */
    @Subscribe
    public void onEvent(MainTabActivity.TabChangeEvent event) {
        try {
            showHelp(event.tag);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddMainFragment onEvent");
        }
    }

    public final void showHelp(String tag) {
        try {
            // Help is closed unless the help state is past START, the tag is exactly "Budget" and
            // the stored current tab is BUDGET. A null tag throws here and is logged by the catch.
            if (helpStateHelper.getState() == CommonEnum.MainTabType.START.getValue() || !tag.equals("Budget") || helpStateHelper.getCurrentTab() != CommonEnum.MainTabType.BUDGET.getValue()) {
                helpView.closeHelp();
                return;
            }
            // Clearing first keeps a repeated call from stacking duplicate steps.
            helpItems.clear();
            addHelpItems();

            showHelpIfNeeded();

            // Posts returnToMainTab 50 ms later on the calling thread's looper, after the overlay
            // has been set up.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    returnToMainTab();
                }
            }, 50);


        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment  showHelp");
        }
    }

    /**
     * Listens on the application context's LocalBroadcastManager for account, transaction,
     * category, budget and currency change broadcasts; called from initViews.
     */
    public final void registerBroadcast() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("LocalBroadcast_AccountDataChanged");
            filter.addAction("LocalBroadcast_TransactionDataChanged");
            filter.addAction("LocalBroadcast_CategoryDataChanged");
            filter.addAction("LocalBroadcast_BudgetDataChanged");
            filter.addAction("LocalBroadcast_CurrencyChanged");
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, filter);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment  doRegisterBroadcast");
        }
    }

    /**
     * Only flags a pending refresh instead of reloading at once; the reload happens when onRefresh
     * runs.
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                setPendingRefresh(true);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BudgetListMainFragment LocalBroadcast_DataChanged");
            }
        }
    };

    /**
     * Marks the list for reload on OnReloadBudget without fetching here.
     */
    @Subscribe
    public void onEvent(OnReloadBudget event) {
        setPendingRefresh(true);
    }

    /**
     * Applies isEditMode to the header. View mode shows sort and filter with the edit icon and
     * hides confirm. Edit mode shows the save button, turns the edit icon into a close icon and
     * hides sort and filter.
     */
    public final void updateUiBySortState() {
        try {
            if (!isEditMode) {
                refreshLayout.setEnabled(true);
                editButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_tab_edit_24dp, getContext().getTheme()));
                confirmButton.setVisibility(View.GONE);
                sortButton.setVisibility(View.VISIBLE);
                filterButton.setVisibility(View.VISIBLE);
                confirmButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_top_save, getContext().getTheme()));
                sortButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_tab_sort_24dp, getContext().getTheme()));
            } else {
                // Pull-to-refresh is disabled while reordering so a refresh cannot call fetchData
                // in the middle of a drag.
                refreshLayout.setEnabled(false);
                confirmButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_save_v2, getContext().getTheme()));
                confirmButton.setVisibility(View.VISIBLE);
                editButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_tab_close_24dp, getContext().getTheme()));
                sortButton.setVisibility(View.GONE);
                filterButton.setVisibility(View.GONE);

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment setUIBySortState");
        }
    }

    /**
     * Reached on the UI thread through onLoadDataSuccess. It stops the refresh spinner, picks the
     * empty or filled layout (null counts as empty), then hands the list to the base class.
     */
    private void updateBudgetList(List<Budget> listBudget) {
        try {
            refreshLayout.setRefreshing(false);
            if (listBudget == null || listBudget.isEmpty()) {
                setEmptyState(true);
            } else {
                setEmptyState(false);
            }
            afterLoadedDataSuccess(listBudget);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment  run");
        }

    }

    /**
     * With no data, the empty view replaces the sort, edit and add buttons; the filter button is
     * left as it is.
     */
    public final void setEmptyState(boolean isEmptyData) {
        try {
            if (isEmptyData) {
                // tạo và các hiển thị các item trên form hoặc các button
                sortButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                sortButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment doSetupUIWhenDataBudgetEmpty");
        }
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static BudgetListFragment newInstance() {
        Bundle args = new Bundle();
        BudgetListFragment fragment = new BudgetListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds views, wires click handlers and registers for EventBus and local broadcasts, both
     * undone in onDestroy. setRefreshing(true) keeps the spinner up until updateBudgetList stops
     * it.
     */
    @Override
    public void initViews(View view) {
        try {
            EventBus.getDefault().register(this);
            editButton = view.findViewById(R.id.imgEdit50);
            appBarLayout2 = view.findViewById(R.id.app_bar_layout2);
            sortButton = view.findViewById(R.id.btnSort20);
            confirmButton = view.findViewById(R.id.imgConfirm20);
            TextView title = (CustomTextViewV2) view.findViewById(R.id.txtTitle20);
            emptyStateContainer = view.findViewById(R.id.emptyStateContainer20);
            emptyView = view.findViewById(R.id.emptyView20);
            helpView = view.findViewById(R.id.help_view20);
            addButton = view.findViewById(R.id.addButton20);
            ImageView btnBack = view.findViewById(R.id.back_arrow20);
            filterButton = view.findViewById(R.id.option_button20);
            LinearLayout btnEmpty = view.findViewById(R.id.addButton2);
            TextView btnAddBudget = (CustomTextView) view.findViewById(R.id.btnAddBudget20);
            title.setText(getResources().getString(R.string.why_is_budgeting_important));
            editButton.setOnClickListener(this);
            sortButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            btnEmpty.setOnClickListener(this);
            btnBack.setOnClickListener(this);
            btnAddBudget.setOnClickListener(this);
            registerBroadcast();
            helpItems = new ArrayList<>();
            helpStateHelper = new TutorialState(getContext());
            refreshLayout.setOnRefreshListener(this::fetchData);
            refreshLayout.setRefreshing(true);
            // Registers and schedules the budget alarm each time the views are initialised.
            AlarmBudgetReceiver alarmBudgetReceiver = new AlarmBudgetReceiver();
            alarmBudgetReceiver.registerAlarm(getActivity());
            alarmBudgetReceiver.scheduleAlarm(getActivity());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment fragmentGettingStarted");
        }
    }

    /**
     * Builds up to two help steps. The first is anchored on the confirm button. The second points
     * at the first visible list row and is added only when the adapter has items, since
     * getChildAt(0) would otherwise have no row to point at.
     */
    public final void addHelpItems() {
        try {
            helpItems.add(new HelpItem("",
                    getResources().getString(R.string.all_size_budget_summary_sum_of_budget),
                    R.drawable.ic_help_button_top_2, confirmButton, CommonEnum.ShapeType.CRICLE.getValue(),
                    CommonEnum.CornerPosition.BOTTOMLEFT.getValue(),
                    R.color.sync_transaction));
            // lấy item đầu tiên của listview
            if (adapter.getItems() != null && adapter.getItems().size() > 0)
                helpItems.add(new HelpItem("",
                        getResources().getString(R.string.all_size_it_s_highly_recommended_to_create_a_budget_for_spending),
                        0, recyclerView.getChildAt(0),
                        CommonEnum.ShapeType.RECTANGLE.getValue(),
                        CommonEnum.CornerPosition.BOTTOMLEFT.getValue(),
                        0));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment addDataToListHelp");
        }
    }

    /**
     * Shows help only when the fragment is the visible page and has steps; otherwise the overlay
     * is closed. The app bar is expanded without animation and the list scrolled to the top so the
     * anchored views are on screen.
     */
    public final void showHelpIfNeeded() {
        try {
            if (getUserVisibleHint()) {
                if (helpItems != null && helpItems.size() > 0) {
                    helpView.setVisibility(View.VISIBLE);
                    appBarLayout2.setExpanded(true, false);
                    helpView.currentIndex = 0;
                    helpView.setListData(helpItems);
                    helpView.showFirstHelp();
                    if (recyclerView.getChildCount() > 0)
                        recyclerView.getLayoutManager().scrollToPosition(0);
                    // Resets the current tab to NONE. While it stays NONE, later showHelp calls
                    // take the closing branch instead of showing the help again.
                    helpStateHelper.setCurrentTab(CommonEnum.MainTabType.NONE.getValue());
                }
            } else {
                helpView.closeHelp();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment createShowHelp");

        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.listHmc;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_budget_list;
    }

    @Override
    public void fetchData() {
        presenter.loadBudgets();
    }

    @Override
    public BaseRecyclerAdapter<Budget> createAdapter() {
        return new BudgetListAdapter(getContext(), this);
    }

    @Override
    public ReorderableBudgetListContract createPresenter() {
        return new ReorderableBudgetListPresenter(this);
    }

    @Override
    public void loadData(boolean... status) {
        super.loadData(status);
    }

    /**
     * The UI update is posted to the activity's UI thread whatever thread the presenter reports
     * from; with no attached activity the result is dropped.
     */
    @Override
    public void onLoadDataSuccess(List<Budget> data) {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> updateBudgetList(data));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment doLoadListDataBudgetSuccess");
        }

    }

    @Override
    public void onReorderFailed() {

    }

    /**
     * Ends reorder mode after the sort orders were accepted. It starts a data sync, disables
     * dragging, reloads the list and restores the view-mode header.
     */
    @Override
    public void onReorderSuccess() {
        try {
            ((BudgetListAdapter) adapter).setReorderEnabled(false);
            SynchronizeDataController.getInstance(getActivity()).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);

            isEditMode = false;
            ((BudgetListAdapter) adapter).setReorderEnabled(false);
            adapter.notifyDataSetChanged();
            fetchData();
            hideDialogLoading();
            updateUiBySortState();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment doReOderSuccess");
        }
    }

    /**
     * Drag starts reach this through OnStartDragListener. itemTouchHelper must have been built in
     * onViewCreated; otherwise the null call is caught and logged.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            itemTouchHelper.startDrag(viewHolder);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment  onStartDrag");
        }
    }

    /**
     * Request code 100 matches openAddBudget, so the list reloads after the add screen closes,
     * whatever its result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            this.fetchData();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_arrow20:
                    this.onBack();
                    break;
                // The add and confirm buttons share this branch: in edit mode it saves the new
                // order, otherwise it opens the add screen.
                case R.id.addButton20:
                case R.id.imgConfirm20:
                    try {
                        if (isEditMode) {
                            // Gives the top row the highest sort order. With three rows, positions
                            // 0, 1 and 2 get 3, 2 and 1, and each budget is then passed to
                            // presenter.checkBudget.
                            for (int i = 0; i < getAdapterItems().size(); i++) {
                                Budget oldBudget = getAdapterItems().get(i);
                                oldBudget.getBudgetSortingOrder();
                                oldBudget.setBudgetSortingOrder(getAdapterItems().size() - i);
                                presenter.checkBudget(oldBudget);
                            }
                        } else {
                            openAddBudget();
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "BudgetListMainFragment onClick");
                    }
                    break;
                case R.id.imgEdit50:
                    if (isEditMode) {
                        // nếu đang ở chế độ edit click vào để hoàn thành sắp xếp, trở lại chế độ xem
                        ((BudgetListAdapter) adapter).setReorderEnabled(false);
                        adapter.notifyDataSetChanged();
                        isEditMode = !isEditMode;
                        updateUiBySortState();
                        // Nothing on this path writes sort orders; the list is simply reloaded
                        // from the presenter.
                        fetchData();
                        hideDialogLoading();
                    } else {
                        // hiển thị thông tin tổng hợp ngân sách
                        showBudgetSummaryDialog();
                    }
                    break;
                case R.id.addButton2:
                    openAddBudget();
                    break;
                // The add-budget text opens a help dialog first; confirming it opens the add
                // screen through onWaterMarkConfirmed.
                case R.id.btnAddBudget20:
                    showWaterMarkDialog();
                    break;
                case R.id.btnSort20:
                    // chuyển sang edit mode để bắt đầu sắp xếp
                    isEditMode = true;
                    updateUiBySortState();
                    ((BudgetListAdapter) adapter).setReorderEnabled(true);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment  onClick");
        }
    }

    /**
     * Sums every budget into daily, weekly, monthly, quarterly and yearly totals by scaling its
     * amount with fixed factors (7 days a week, 30 days and 4 weeks a month, 3 months a quarter,
     * 12 months or 360 days a year). It then shows the totals in the summary dialog.
     */
    public final void showBudgetSummaryDialog() {
        try {
            double dailyBudget = 0;
            double weeklyBudget = 0;
            double monthBudget = 0;
            double quaterlyBudget = 0;
            double yearlyBudget = 0;
            for (Budget budget: adapter.getItems())
            {
                // Skips a closed budget whose end date compares below today's date.
                if (budget.isCheckClose()  && CommonUtils.compareDates(budget.getEndDateExecute(), CommonUtils.getCurrentDate(true)) < 0){
                    continue;
                }
                // lấy theo lần, ngày, tháng, quý, năm
                switch (CommonEnum.BudgetRepeatType.getBudgetTypeEnum(budget.getRepeatType())){
                    case ByDaily:
                        dailyBudget += budget.getBudgetAmount() * 1;
                        weeklyBudget += budget.getBudgetAmount() * 7;
                        monthBudget += budget.getBudgetAmount() * 30;
                        quaterlyBudget += budget.getBudgetAmount() * 30 * 3;
                        yearlyBudget += budget.getBudgetAmount() * 360;
                        break;
                    // Example: a weekly amount of 70 adds 10 per day, 70 per week, 280 per month,
                    // 840 per quarter and 3360 per year.
                    case ByWeekly:
                        dailyBudget += budget.getBudgetAmount()/7;
                        weeklyBudget += budget.getBudgetAmount() *1;
                        monthBudget += budget.getBudgetAmount() * 4;
                        quaterlyBudget += budget.getBudgetAmount() * 4 * 3;
                        yearlyBudget += budget.getBudgetAmount() * 4 * 12;
                        break;
                    // Example: a monthly amount of 300 adds 10 per day, 75 per week, 300 per
                    // month, 900 per quarter and 3600 per year.
                    case ByMonthly:
                        dailyBudget += budget.getBudgetAmount()/30;
                        weeklyBudget += budget.getBudgetAmount() /4;
                        monthBudget += budget.getBudgetAmount() * 1;
                        quaterlyBudget += budget.getBudgetAmount() * 3;
                        yearlyBudget += budget.getBudgetAmount() * 12;
                        break;
                    // quý
                    case ByQuaterly:
                        dailyBudget += budget.getBudgetAmount() / 3 / 30;
                        weeklyBudget += budget.getBudgetAmount() / 3 / 4;
                        monthBudget += budget.getBudgetAmount() / 3;
                        quaterlyBudget += budget.getBudgetAmount() * 1;
                        yearlyBudget += budget.getBudgetAmount() * 4;
                        break;
                    // năm
                    case ByYearly:
                        // Example: a yearly amount of 3600 adds 10 per day, 75 per week, 300 per
                        // month, 900 per quarter and 3600 per year.
                        dailyBudget += budget.getBudgetAmount() / (30 * 12);
                        weeklyBudget += budget.getBudgetAmount() / 12 / 4;
                        monthBudget += budget.getBudgetAmount() / 12;
                        quaterlyBudget += budget.getBudgetAmount() / 4;
                        yearlyBudget += budget.getBudgetAmount() * 1;
                        break;
                    // Any other repeat type adds nothing to the totals.
                    default:
                        break;
                }

            }

            showBudgetDialog(dailyBudget, weeklyBudget, monthBudget,quaterlyBudget, yearlyBudget);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment doShowDialogBudget");
        }
    }

    /**
     * Hands the totals to a new BudgetSummaryDialog with emptyStateContainer as its parent view
     * and shows it through the child fragment manager.
     */
    public final void showBudgetDialog(double totalDaily, double totalWeek, double totalMonth, double totalPerQuater, double totalPerYear) {
        try {
            BudgetSummaryDialog budgetSummaryDialog = new BudgetSummaryDialog();
            budgetSummaryDialog.setDailyBudget(totalDaily);
            budgetSummaryDialog.setWeeklyBudget(totalWeek);
            budgetSummaryDialog.setMonthlyBudget(totalMonth);
            budgetSummaryDialog.setQuarterlyBudget(totalPerQuater);
            budgetSummaryDialog.setYearlyBudget(totalPerYear);
            budgetSummaryDialog.setParentView(emptyStateContainer);
            budgetSummaryDialog.show(getChildFragmentManager(), "DialoagFragment");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment  showDialogBudget");
        }

    }

    public final void showWaterMarkDialog() {
        try {
            HelpBudgetDialog helpBudgetDialog = new HelpBudgetDialog(getContext(), getActivity(), () -> onWaterMarkConfirmed());
            helpBudgetDialog.show();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment showWaterMarkBudgetDialog");
        }
    }

    private void onWaterMarkConfirmed() {
        openAddBudget();
    }

    /**
     * Opening the detail is skipped in edit mode and when CommonUtils.checkFeatureEnabled returns
     * true for this budget. Otherwise the detail fragment is pushed through the hosting activity's
     * putContentToFragment.
     */
    @Override
    public void onItemClick(Budget budget, int position) {
        try {
            if (isEditMode || CommonUtils.checkFeatureEnabled(getActivity(), CommonEnum.PopupUpdateTarget.Budget, budget.getBudgetID())) {
                return;
            }

            BudgetDetailFragment budgetDetailFragment = BudgetDetailFragment.newInstance(budget, false);
            ((MISAFragmentActivity) this.getActivity()).putContentToFragment(budgetDetailFragment);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment showFormDetail");
        }
    }

    /**
     * Opens the add/edit screen in Add mode with a fresh Budget and request code 100, which
     * onActivityResult answers by reloading.
     */
    public final void openAddBudget() {
        try {
            Intent intent = new Intent(getContext(), AddEditBudgetActivity.class);
            Bundle args = new Bundle();
            args.putInt("EditMode", CommonEnum.AddEditMode.Add.getValue());
            args.putSerializable("ContentDetailSerrial", new Budget());
            intent.putExtras(args);
            BudgetListFragment.this.startActivityForResult(intent, 100);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment doSwitchScreenAddBudget");
        }
    }

    /**
     * Undoes the receiver and EventBus registrations from initViews before the base class is torn
     * down; the receiver is unregistered only while a context is still attached.
     */
    @Override
    public void onDestroy() {
        try {
            if (getContext() != null)
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dataChangedReceiver);
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment onDestroy");
        }
        super.onDestroy();
    }

    /**
     * Fetches only when MainTabActivity.currentTabIndex is 4. The pending flag is cleared first,
     * so change events arriving afterwards set it again.
     */
    @Override
    public void onRefresh() {
        try {
            if (MainTabActivity.currentTabIndex == 4) {
                setPendingRefresh(false);
                fetchData();
                hideDialogLoading();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment  executeReloadDataByNotify");
        }
    }

    /**
     * A deleted budget only marks the list for reload.
     */
    @Subscribe
    public void onEventBudget(BudgetEvents.DeleteBudgetEvent event) {
        if (event != null) {
            try {
                setPendingRefresh(true);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BudgetListMainFragment  onEventBudget");
            }

        }
    }

    @Subscribe
    public void onReloadBudget(OnReloadBudget event) {
        if (event != null) {
            try {
                setPendingRefresh(true);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BudgetListMainFragment  onReloadBudget");
            }
        }
    }

    /**
     * Rebinds the rows on return and resets the status bar to non-translucent with light styling.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
            CommonUtils.setLightStatusBar(getActivity());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment  onResume");
        }
    }

    /**
     * Builds the drag helper around the adapter, cast to ItemTouchListener, and attaches it to the
     * list so onStartDrag can use it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            AccountSwipeCallback accountSwipeCallback = new AccountSwipeCallback((ItemTouchListener) adapter);
            itemTouchHelper = new androidx.recyclerview.widget.ItemTouchHelper(accountSwipeCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetListMainFragment  onViewCreated");
        }

    }

    /**
     * Runs 50 ms after the help is shown; the host activity is cast to MainTabActivity and asked
     * to showHideBoundsBottom with true.
     */
    private void returnToMainTab() {
        ((MainTabActivity) getActivity()).showHideBoundsBottom(true);
    }

}
