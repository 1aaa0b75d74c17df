/*
 * Shows the report tab: three summary totals, a five-slot income and expense bar chart, a budget
 * card, and menu entries that open detailed report screens. Loading starts in initViews and on
 * pull-to-refresh through loadBudget, which either asks the presenter to reload after a delay or
 * goes straight to loadReportData. Report data then flows through callbacks: DebtLoanReportBuilder
 * feeds postTotalAmounts and showTotalAmounts, which starts loadIncomeExpenditureSituation, whose
 * result passes through postIncomeExpenditureSituation to prepareIncomeExpenditureSituation and
 * fillIncomeExpenditureChart. The swipeRefresh spinner is the shared progress state, turned on by
 * the load methods and off by several callbacks. Local broadcasts about changed data only set a
 * pending-refresh flag, and onRefresh reloads when the report tab is current.
 */
package v2.mvp.ui.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.IncludeDebtLoanItem;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.ObjectSettingReportExpenseIncom;
import com.cyretro.finance.model.SelectChartItem;
import com.cyretro.finance.model.SelectTransferItem;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.BaseButtonDialogFragment;
import unnamed.BudgetDetailFragment;
import unnamed.BudgetListFragment;
import unnamed.BudgetListener;
import unnamed.BasePresenterFragment;
import unnamed.DebtLoanReportBuilder;
import unnamed.ConfirmDialog;
import unnamed.IncomeExpenseGroupReportModel;
import unnamed.ListItem;
import unnamed.ReportFilterListener;
import unnamed.ReportMainFragment;
import unnamed.Reloadable;
import unnamed.ReportPresenter;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.ItemBudgetV3;
import v2.mvp.customview.ReportMenuItem;
import v2.mvp.ui.main.MainTabActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Fragment màn hình Tab Báo cáo
 */
public class ReportAddFragment extends BasePresenterFragment<Reloadable> implements BudgetListener {

    /**
     * Three formatted totals filled by showTotalAmounts: the overall amount, the amount without
     * debt, and the debt amount, each formatted in the user's currency.
     */
    @BindView(R.id.tvTotalAmount)
    public CustomTextViewV2 tvTotalAmount;
    @BindView(R.id.tvTotalAmount2)
    public CustomTextViewV2 tvTotalAmount2;
    @BindView(R.id.tvTotalAmountDebt)
    public CustomTextViewV2 tvTotalAmountDebt;
    /**
     * Labels under the five chart slots; fillIncomeExpenditureChart sets each one to the month
     * number of the data item at the same list position.
     */
    @BindView(R.id.ctvMonth1)
    public CustomTextViewV2 ctvMonth1;
    @BindView(R.id.ctvMonth2)
    public CustomTextViewV2 ctvMonth2;
    @BindView(R.id.ctvMonth3)
    public CustomTextViewV2 ctvMonth3;
    @BindView(R.id.ctvMonth4)
    public CustomTextViewV2 ctvMonth4;
    @BindView(R.id.ctvMonth5)
    public CustomTextViewV2 ctvMonth5;
    /**
     * Title and percentage for the month comparison; ctvPercent is hidden unless both compared
     * values are non-zero.
     */
    @BindView(R.id.ctvTitleCompare)
    public CustomTextView ctvTitleCompare;
    @BindView(R.id.ctvPercent)
    public CustomTextViewV2 ctvPercent;
    /**
     * Income bars for chart slots one to five; their layout height is set in pixels in proportion
     * to the income of the matching data item.
     */
    @BindView(R.id.vIncomeMonth1)
    public View vIncomeMonth1;
    @BindView(R.id.vIncomeMonth2)
    public View vIncomeMonth2;
    @BindView(R.id.vIncomeMonth3)
    public View vIncomeMonth3;
    @BindView(R.id.vIncomeMonth4)
    public View vIncomeMonth4;
    @BindView(R.id.vIncomeMonth5)
    public View vIncomeMonth5;
    /**
     * Expense bars, sized the same way as the income bars but from each item's expense amount.
     */
    @BindView(R.id.vExpenseMonth1)
    public View vExpenseMonth1;
    @BindView(R.id.vExpenseMonth2)
    public View vExpenseMonth2;
    @BindView(R.id.vExpenseMonth3)
    public View vExpenseMonth3;
    @BindView(R.id.vExpenseMonth4)
    public View vExpenseMonth4;
    @BindView(R.id.vExpenseMonth5)
    public View vExpenseMonth5;
    /**
     * Both containers are clickable and open the same reports as their matching menu items,
     * through OnClick.
     */
    @BindView(R.id.llCurrentFinance)
    public LinearLayout llCurrentFinance;
    @BindView(R.id.llIncomeAndExpenditureSituation)
    public LinearLayout llIncomeAndExpenditureSituation;
    /**
     * Budget card; shown by displayBudgetItem or showItemBudget, and hidden once the budget
     * setting is marked done.
     */
    @BindView(R.id.itemBudget)
    public ItemBudgetV3 itemBudget;
    /**
     * Pull-to-refresh container whose spinner also serves as the loading indicator for both the
     * budget load and the report load.
     */
    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.customToolbar)
    public CustomToolbarV2 customToolbar;
    /**
     * Menu entries that each open one ReportMainFragment report kind through OnClick.
     */
    @BindView(R.id.menuCurrentFinance)
    public ReportMenuItem menuCurrentFinance;
    @BindView(R.id.menuIncomeAndExpenditureSituation)
    public ReportMenuItem menuIncomeAndExpenditureSituation;
    @BindView(R.id.menuTrackDebt)
    public ReportMenuItem menuTrackDebt;
    @BindView(R.id.menuObjectCollectOrSpend)
    public ReportMenuItem menuObjectCollectOrSpend;
    @BindView(R.id.menuTripOrEvent)
    public ReportMenuItem menuTripOrEvent;
    @BindView(R.id.menuFinancialAnalysis)
    public ReportMenuItem menuFinancialAnalysis;
    @BindView(R.id.menuSpendingAnalysis)
    public ReportMenuItem menuSpendingAnalysis;
    @BindView(R.id.menuSpendingIncomeAnalysis)
    public ReportMenuItem menuSpendingIncomeAnalysis;
    @BindView(R.id.viewCenter)
    public View viewCenter;

    /**
     * Set by ButterKnife.bind in initViews and released in onDestroy; null until initViews has
     * run.
     */
    public Unbinder unbinder;
    /**
     * màn hình báo cáo
     */
    public static ReportAddFragment newInstance() {
        // Takes no arguments; all data is loaded after the views are bound.
        return new ReportAddFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this fragment; it must contain every required view id bound above,
        // or ButterKnife.bind throws and initViews only logs the failure.
        return R.layout.fragment_report_add;
    }

    @Override
    public void onRefresh() {
        // Reloads only while tab index 3 is current; otherwise the pending flag set by
        // dataChangedReceiver is left as it is.
        if (MainTabActivity.currentTabIndex == 3) {
            // Cleared before loading, so a broadcast that arrives during the load marks the data
            // stale again.
            setPendingRefresh(false);
            loadBudget();
        }
    }

    @Override
    public void initViews(View view) {
        try {
            // Binding must come first: every later step reads views that stay null until it runs.
            unbinder = ButterKnife.bind(this, view);
            // Registered on each initViews call; the receiver is unregistered in onDestroy.
            registerDataChangedReceiver();
            // Hands this fragment to the budget card as its listener.
            itemBudget.setiReportListener(this);
            CommonUtils.setRefreshColors(swipeRefresh);
            // A pull gesture reruns the same loadBudget path as the first load.
            swipeRefresh.setOnRefreshListener(() ->
                    loadBudget()
            );
            loadBudget();
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
        // Hides the toolbar's center and left layouts and centers its title, after the base setup
        // has run.
        customToolbar.setLayoutCenterVisible(false);
        customToolbar.setLayoutLeftVisible(false);
        customToolbar.centerTitle();
    }

    /**
     * Đăng ký nhận message update dữ liệu
     */
    public final void registerDataChangedReceiver() {
        try {
            // Any of these six actions wakes dataChangedReceiver; each action string must match
            // what senders broadcast exactly.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("LocalBroadcast_TransactionDataChanged");
            intentFilter.addAction("LocalBroadcast_AccountDataChanged");
            intentFilter.addAction("LocalBroadcast_CategoryDataChanged");
            intentFilter.addAction("LocalBroadcast_BudgetDataChanged");
            intentFilter.addAction("LocalBroadcast_CurrencyChanged");
            intentFilter.addAction("LocalBroadcast_SynchronizeDataDone");
            // Registered through the application context; LocalBroadcastManager.getInstance
            // resolves to the application context in any case, so onDestroy reaches the same
            // manager through the activity.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, intentFilter);
        } catch (Exception e) {
            CommonUtils.logException(e, "DashBoardFragment doRegisterBroadcast");
        }
    }


    /**
     * BroadcastReceiver lắng nghe thay đổi giao dịch, tài khoản, danh mục, ngân sách, tiền tệ và đồng bộ
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does no loading itself; it only flags the data as stale, and onRefresh performs the
            // reload when this tab is current.
            setPendingRefresh(true);
        }
    };

    /**
     * Entry point for each load. It does nothing while swipeRefresh is null, that is before
     * binding. Otherwise it turns the spinner on, then either defers to the presenter or, once the
     * budget setting is done, stops the spinner and hands over to loadReportData, which turns it
     * on again.
     */
    public final void loadBudget() {
        try {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
                if (!SettingsCache.getInstance().isBudgetSettingDone()) {
                    // Until the budget setting is marked done, the spinner stays on and
                    // presenter.reload runs 500 ms later on this thread's looper. Once
                    // resetBudgetView or onSaveSuccess marks it done, later calls skip the
                    // presenter and go straight to the report data.
                    new Handler().postDelayed(
                            this::requestBudgetLoad,
                            500
                    );
                } else {
                    swipeRefresh.setRefreshing(false);
                    loadReportData();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment loadBudget");
        }
    }

    /**
     * Calls reload on the ReportPresenter made in createPresenter; it runs on the looper that
     * posted it.
     */
    private void requestBudgetLoad() {
        presenter.reload();
    }

    @Override
    public void showProgress() {
        // Skipped when the fragment is hidden or detached, so in that state neither the budget
        // reset nor the report load happens.
        if (isVisible() && getActivity() != null) {
            // resetBudgetView is queued on the UI thread, while loadReportData is called at once
            // on the current thread.
            getActivity().runOnUiThread(this::resetBudgetView);
            loadReportData();
        }
    }

    @Override
    public void hideProgress() {

    }

    /**
     * Marks the budget setting done before touching views, so even if the views are already
     * unbound, the next loadBudget goes straight to loadReportData.
     */
    private void resetBudgetView() {
        try {
            SettingsCache.getInstance().markBudgetSettingDone();
            if (itemBudget != null && swipeRefresh != null) {
                itemBudget.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment  loadBudgetFail");
        }

    }

    @Override
    public void onCancel() {
        try {
            // The spinner is stopped through post, so the change runs on the view's UI thread.
            if (isVisible() && swipeRefresh != null) {
                swipeRefresh.post(
                        this::stopRefreshing
                );
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment showRefresh");
        }
    }

    private void stopRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Starts the chart load before setting the three totals; stopping the spinner and filling the
     * chart happen later, in prepareIncomeExpenditureSituation. Each amount is formatted with the
     * currency code from UserSettings.
     */
    private void showTotalAmounts(double totalAmount, double totalAmountNoDebt, double totalDebt) {
        try {
            loadIncomeExpenditureSituation();
            tvTotalAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalAmount, UserSettings.getCurrencyCode()));
            tvTotalAmount2.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalAmountNoDebt, UserSettings.getCurrencyCode()));
            tvTotalAmountDebt.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalDebt, UserSettings.getCurrencyCode()));
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment loadDataReport");
        }
    }

    private void prepareIncomeExpenditureSituation(ArrayList<ListItem> chartItems) {
        try {
            swipeRefresh.setRefreshing(false);
            // Only the first list item is used, and it must be a SelectChartItem; an empty list or
            // another type throws and is only logged, with the spinner already stopped above.
            SelectChartItem chartItem = (SelectChartItem) chartItems.get(0);
            if (chartItem != null && chartItem.getData() != null) {
                // Finds the item with the largest income plus expense and uses that sum as the
                // chart's full scale. The first branch also runs while both maxima are still zero,
                // so leading all-zero items are passed over, and ties keep the earlier item. For
                // example, items (income 100, expense 50) and (300, 200) give sums 150 and 500, so
                // the scale is 500.
                double maxExpense = 0;
                double maxIncome = 0;
                for (IncomeExpenseReport item : chartItem.getData()) {
                    if (maxExpense == 0 && maxIncome == 0) {
                        maxExpense = item.getExpenseAmount();
                        maxIncome = item.getIncomeAmount();
                    } else {
                        if (item.getExpenseAmount() + item.getIncomeAmount() > maxIncome + maxExpense) {
                            maxExpense = item.getExpenseAmount();
                            maxIncome = item.getIncomeAmount();
                        }
                    }
                }
                // Every item's income plus expense is at most this scale, so no single bar is
                // taller than maxHeight. With scale 500 and a maxHeight of 200 px, income 300
                // gives a 120 px bar and expense 200 gives an 80 px bar.
                fillIncomeExpenditureChart(chartItem, maxIncome + maxExpense);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment loadDataReportIncomeAndExpenditureSituation");
        }
    }

    /**
     * Sizes up to five bar pairs and month labels by list position. Items past index 4 fall to the
     * default branch and are not drawn, and slots without an item keep their earlier heights and
     * labels.
     */
    public final void fillIncomeExpenditureChart(SelectChartItem chartItem, double totalAmount) {
        try {
            // Pixel height that a value equal to totalAmount would fill; heights are truncated to
            // int, so a 0.6 px result becomes 0.
            int maxHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.size_viewbar_max_height);
            int selectedMonth = 1;
            double incomeSelected = 0, expenseSelected = 0;
            for (IncomeExpenseReport item : chartItem.getData()) {
                // indexOf returns the position of the first element equal to item, so two equal
                // items both resolve to the earlier slot.
                switch (chartItem.getData().indexOf(item)) {
                    case 0:
                        // requestLayout is needed after changing the height, because editing
                        // LayoutParams alone does not trigger a new layout pass.
                        vIncomeMonth1.getLayoutParams().height = (int) ((item.getIncomeAmount() / totalAmount) * maxHeight);
                        vIncomeMonth1.requestLayout();
                        vExpenseMonth1.getLayoutParams().height = (int) ((item.getExpenseAmount() / totalAmount) * maxHeight);
                        vExpenseMonth1.requestLayout();
                        ctvMonth1.setText(String.valueOf(item.getMonth()));
                        break;
                    case 1:
                        vIncomeMonth2.getLayoutParams().height = (int) ((item.getIncomeAmount() / totalAmount) * maxHeight);
                        vIncomeMonth2.requestLayout();
                        vExpenseMonth2.getLayoutParams().height = (int) ((item.getExpenseAmount() / totalAmount) * maxHeight);
                        vExpenseMonth2.requestLayout();
                        ctvMonth2.setText(String.valueOf(item.getMonth()));

                        break;
                    case 2:
                        vIncomeMonth3.getLayoutParams().height = (int) ((item.getIncomeAmount() / totalAmount) * maxHeight);
                        vIncomeMonth3.requestLayout();
                        vExpenseMonth3.getLayoutParams().height = (int) ((item.getExpenseAmount() / totalAmount) * maxHeight);
                        vExpenseMonth3.requestLayout();
                        ctvMonth3.setText(String.valueOf(item.getMonth()));
                        break;
                    case 3:
                        vIncomeMonth4.getLayoutParams().height = (int) ((item.getIncomeAmount() / totalAmount) * maxHeight);
                        vIncomeMonth4.requestLayout();
                        vExpenseMonth4.getLayoutParams().height = (int) ((item.getExpenseAmount() / totalAmount) * maxHeight);
                        vExpenseMonth4.requestLayout();
                        ctvMonth4.setText(String.valueOf(item.getMonth()));
                        incomeSelected = item.getExpenseAmount();
                        selectedMonth = item.getMonth();
                        break;
                    case 4:
                        vIncomeMonth5.getLayoutParams().height = (int) ((item.getIncomeAmount() / totalAmount) * maxHeight);
                        vIncomeMonth5.requestLayout();
                        vExpenseMonth5.getLayoutParams().height = (int) ((item.getExpenseAmount() / totalAmount) * maxHeight);
                        vExpenseMonth5.requestLayout();
                        ctvMonth5.setText(String.valueOf(item.getMonth()));
                        expenseSelected = item.getExpenseAmount();
                        item.getMonth();
                        break;
                    default:
                        break;
                }
                // So sánh chi tiêu của tháng thứ 5 với tháng thứ 4
                if (expenseSelected == 0) {
                    ctvTitleCompare.setText(R.string.currentMonthNoExpense);
                    ctvPercent.setVisibility(View.GONE);
                } else if (incomeSelected == 0) {
                    ctvTitleCompare.setText(String.format(getString(R.string.noExpenseInMonth), String.valueOf(selectedMonth)));
                    ctvPercent.setVisibility(View.GONE);
                } else {
                    ctvTitleCompare.setText(String.format(getString(R.string.expenseVsLastMonth), String.valueOf(selectedMonth)));
                    // Rounded percent of the change relative to incomeSelected; with 200 and 150
                    // it is (50 / 200) * 100 = 25, shown as "25%" in green with a down arrow. A
                    // result of -25 is shown without its sign, as "25%" in the theme gray with an
                    // up arrow.
                    double percent = Math.round(((incomeSelected - expenseSelected) / incomeSelected) * 100);
                    String percentString = String.format("%.0f", Math.abs(percent)) + "%";
                    ctvPercent.setText(percentString);
                    // Reads the theme's textGray attribute, falling back to the gray5 color when
                    // the theme does not define it.
                    TypedArray arr = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.textGray});
                    int colorDefault = arr.getColor(0, getResources().getColor(R.color.gray5));
                    if (percent > 0) {
                        ctvPercent.setTextColor(getResources().getColor(R.color.green18));
                        ctvPercent.setCompoundDrawablesWithIntrinsicBounds(getContext().getTheme().getResources().getDrawable(R.drawable.ic_arrow_down, getContext().getTheme()), null, null, null);
                    } else {
                        ctvPercent.setTextColor(colorDefault);
                        ctvPercent.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_arrow_up, getContext().getTheme()), null, null, null);

                    }
                    ctvPercent.setVisibility(View.VISIBLE);

                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment fillDataExpenditureSituation");
        }
    }


    /**
     * Shows the card only while the fragment is visible and attached; a null budget leaves the
     * card as it is. The click handler is replaced on each call, so it opens the budget bound most
     * recently.
     */
    public void displayBudgetItem(Budget budget) {
        try {
            if (isVisible() && budget != null && getActivity() != null) {
                itemBudget.setExtraSpace(0, getActivity().getResources().getDimensionPixelSize(R.dimen.size_big));
                itemBudget.setVisibility(View.VISIBLE);
                itemBudget.bindData(budget);
                itemBudget.setOnClickListener(v -> onBudgetClicked(budget, v));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment addviewBudget");
        }
    }

    private void onBudgetClicked(Budget budget, View view) {
        viewBudgetDetail(budget);
    }

    /**
     * Opens the budget detail inside the host activity; a detached fragment or a host that is not
     * a MISAFragmentActivity throws, and the exception is only logged.
     */
    public void viewBudgetDetail(Budget budget) {
        try {
            BudgetDetailFragment budgetDetailFragment = BudgetDetailFragment.newInstance(budget, false);
            ((MISAFragmentActivity) Objects.requireNonNull(getActivity())).putContentToFragment(budgetDetailFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment viewBudgetDetail");
        }
    }

    @Override
    public void showEmptyState() {
        try {
            // Opens the budget list in the host activity; with no activity, requireNonNull throws
            // and the failure is only logged.
            BudgetListFragment budgetListFragment = new BudgetListFragment();
            ((MISAFragmentActivity) Objects.requireNonNull(getActivity())).putContentToFragment(budgetListFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment onclickShowALlBudget");
        }
    }

    @Override
    public void onSaveSuccess() {
        try {
            // Shows the dialog, then marks the budget setting done so the next loadBudget skips
            // the presenter, and hides the card.
            showFinalizeDialog();
            SettingsCache.getInstance().markBudgetSettingDone();
            itemBudget.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment clickClose");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields, so posted callbacks that null-check swipeRefresh
        // or itemBudget do nothing afterwards.
        unbinder.unbind();
        // Unregisters the receiver added in registerDataChangedReceiver; without this, broadcasts
        // would still reach the destroyed fragment.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).unregisterReceiver(dataChangedReceiver);
    }

    public final void showFinalizeDialog() {
        try {
            // The only button with an action is the positive one, which just dismisses the dialog;
            // the negative and neutral handlers do nothing.
            ConfirmDialog dialogFinalize = ConfirmDialog.newInstanceWithButtons(getString(R.string.knew_tittle),
                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onPositive(BaseButtonDialogFragment cc) {
                            try {
                                cc.dismiss();
                            } catch (Exception e) {
                                CommonUtils.logException(e, "ReportAddFragment onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNegative(BaseButtonDialogFragment cc) {

                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment cc) {

                        }
                    }, 2131886201);
            dialogFinalize.setGravity(Gravity.CENTER);
            // Shown through the child fragment manager, so the dialog belongs to this fragment
            // rather than to the activity.
            dialogFinalize.show(getChildFragmentManager(), MainTabActivity.class.getSimpleName());
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment  showDialogFinalize");
        }
    }


    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void showItemBudget() {
        try {
            // Checks visibility now and checks itemBudget again inside the posted runnable, since
            // unbinding can clear the field before the runnable runs.
            if (isVisible() && itemBudget != null) {
                itemBudget.post(new Runnable() {
                    @Override
                    public void run() {
                        if (itemBudget != null) {
                            itemBudget.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment showItemBudget");
        }

    }

    @Override
    public void onDelete() {
        try {
            // Stops the spinner on the UI thread through post and leaves the budget card as it is.
            swipeRefresh.post(
                    this::stopSwipeRefreshing
            );
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment hideItemBudget");
        }
    }

    private void stopSwipeRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    private void updateBudgetItem() {
        itemBudget.showActionText();
    }

    @Override
    public void showBudgets() {
        try {
            // Queues showActionText on the card's UI thread.
            itemBudget.post(
                    this::updateBudgetItem
            );
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment showViewAllBudget");
        }

    }

    @Override
    public void onBudgetChanged(Budget budget) {
        // Shows the new budget on the UI thread and reloads report data at once; nothing happens
        // when the fragment is detached.
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(
                        () -> showBudget(budget)
                );
                loadReportData();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment updateBudgetData");
        }
    }


    private void showBudget(Budget budget) {
        // A null budget keeps whatever the card shows now.
        if (budget != null) {
            displayBudgetItem(budget);
        }
    }

    /**
     * The spinner goes on here and stays on until prepareIncomeExpenditureSituation runs at the
     * end of the callback chain; a new DebtLoanReportBuilder is made for each load.
     */
    public final void loadReportData() {
        try {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
                DebtLoanReportBuilder builder = new DebtLoanReportBuilder();
                builder.setContext(getContext());
                builder.buildDataReport(this::postTotalAmounts);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment loadDataReport");
        }
    }

    /**
     * The list from the builder is not used; only the three totals are forwarded to the UI thread,
     * and nothing happens once the fragment is detached.
     */
    private void postTotalAmounts(final ArrayList list, final double totalAmount, final double totalAmountNoDebt, final double totalDebt) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(
                    () -> showTotalAmounts(totalAmount, totalAmountNoDebt, totalDebt)
            );
        }
    }

    /**
     * Builds the chart request from the saved report settings: the chosen accounts, whether to
     * include debt and loan, and whether to include transfers, for the current year. With no saved
     * settings, the account list stays null and both flags keep the defaults of the new item
     * objects.
     */
    public final void loadIncomeExpenditureSituation() {
        try {
            IncomeExpenseGroupReportModel groupReport = new IncomeExpenseGroupReportModel();
            groupReport.setContext(getContext());
            ArrayList accountItemModels = null;
            SelectTransferItem selectTransferItem = new SelectTransferItem();
            IncludeDebtLoanItem includeDebtLoanItem = new IncludeDebtLoanItem();
            ObjectSettingReportExpenseIncom settingsReportCurrentFinance = UserSettings.getSettingIncomeExpenseReport();
            if (settingsReportCurrentFinance != null) {
                accountItemModels = settingsReportCurrentFinance.getChooseAccountReportItem();
                includeDebtLoanItem.setIncludeDebtLoan(settingsReportCurrentFinance.ischeckLend());
                selectTransferItem.setIncludeTransfer(settingsReportCurrentFinance.isCheckTransfer());
            }
            groupReport.loadRecentMonthsReport(accountItemModels, includeDebtLoanItem.isIncludeDebtLoan(), selectTransferItem.isIncludeTransfer(), CommonUtils.getYear(CommonUtils.getCurrentDate(true)), this::postIncomeExpenditureSituation);
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment loadDataReportIncomeAndExpenditureSituation");
        }
    }

    /**
     * Moves back to the UI thread before touching views, and drops the result when the fragment is
     * detached.
     */
    private void postIncomeExpenditureSituation(final ArrayList<ListItem> list) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(
                    () -> prepareIncomeExpenditureSituation(list)
            );
        }
    }

    @Override
    public Reloadable createPresenter() {
        // Presenter that loadBudget reaches through requestBudgetLoad.
        return new ReportPresenter(this);
    }

    public void setReportListener(ReportFilterListener listener) {

    }

    /**
     * The summary container and its menu item both lead to each of the first two reports. Each
     * choice logs a named Firebase event before navigating.
     */
    @OnClick
    public void OnClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.llCurrentFinance:
                case R.id.menuCurrentFinance:
                    CommonUtils.logEventFirebase("Chọn_tài_chính_hiện_tại");
                    openCurrentFinanceReport();
                    break;
                case R.id.menuIncomeAndExpenditureSituation:
                case R.id.llIncomeAndExpenditureSituation:
                    CommonUtils.logEventFirebase("Chọn_THTC");
                    openIncomeExpenseReport();
                    break;
                case R.id.menuTrackDebt:
                    CommonUtils.logEventFirebase("Chọn_theo_dõi_vay_nợ");
                    openDebtReport();
                    break;
                case R.id.menuObjectCollectOrSpend:
                    CommonUtils.logEventFirebase("Chọn_đối_tượng_thu_chi");
                    openPayeeReport();
                    break;
                case R.id.menuTripOrEvent:
                    CommonUtils.logEventFirebase("Chọn_chuyến_đi_sự_kiện");
                    openEventReport();
                    break;
                case R.id.menuFinancialAnalysis:
                    CommonUtils.logEventFirebase("Chọn_phân_tích_tài_chính");
                    openFinancialAnalysisReport();
                    break;
                case R.id.menuSpendingAnalysis:
                    CommonUtils.logEventFirebase("Chọn_phân_tích_chi_tiêu");
                    openSpendingAnalysisReport();
                    break;
                case R.id.menuSpendingIncomeAnalysis:
                    CommonUtils.logEventFirebase("Chọn_phân_tích_thu");
                    openIncomeAnalysisReport();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportContainerFragment OnClick");
        }
    }

    /**
     * mở màn hình tài chính hiện tại
     */
    public final void openCurrentFinanceReport() {
        try {
            // Each open method builds a ReportMainFragment for one report kind and hands it to the
            // host activity; a host that is not a MISAFragmentActivity throws, and the exception
            // is only logged.
            ReportMainFragment reportMainFragment = ReportMainFragment.newInstance(CommonEnum.ReportKind.CurrentFincanceReport);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(reportMainFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment gotoReportCurrentFinance");
        }
    }

    /**
     * mở màn hình THTC
     */
    public final void openIncomeExpenseReport() {
        try {
            ReportMainFragment reportMainFragment = ReportMainFragment.newInstance(CommonEnum.ReportKind.IncomeExpenseReport);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(reportMainFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment gotoReportCurrentFinance");
        }
    }

    /**
     * mở màn hình theo dõi vay nợ
     */
    public final void openDebtReport() {
        try {
            // The debt tracking menu maps to the DebtSistuationReport kind.
            ReportMainFragment reportMainFragment = ReportMainFragment.newInstance(CommonEnum.ReportKind.DebtSistuationReport);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(reportMainFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment gotoReportCurrentFinance");
        }
    }

    /**
     * mở màn hình chuyến đi sự kiện
     */
    public final void openEventReport() {
        try {
            // The trip or event menu maps to the EventReport kind.
            ReportMainFragment reportMainFragment = ReportMainFragment.newInstance(CommonEnum.ReportKind.EventReport);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(reportMainFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment gotoReportCurrentFinance");
        }
    }

    /**
     * mở màn hình đối tượng thu chi
     */
    public final void openPayeeReport() {
        try {
            // The payee menu maps to the PayeeReport kind.
            ReportMainFragment reportMainFragment = ReportMainFragment.newInstance(CommonEnum.ReportKind.PayeeReport);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(reportMainFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportMainFragment  gotoReportPayee");
        }
    }

    /**
     * mở phân tích tài chính
     */
    public final void openFinancialAnalysisReport() {
        try {
            // The financial analysis menu maps to the AnalysisReport kind.
            ReportMainFragment reportMainFragment = ReportMainFragment.newInstance(CommonEnum.ReportKind.AnalysisReport);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(reportMainFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment gotoReportCurrentFinance");
        }
    }

    /**
     * mở phân tích chi tiêu
     */
    public final void openSpendingAnalysisReport() {
        try {
            // The spending analysis menu maps to the TrendReport kind.
            ReportMainFragment reportMainFragment = ReportMainFragment.newInstance(CommonEnum.ReportKind.TrendReport);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(reportMainFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment gotoReportCurrentFinance");
        }
    }

    /**
     * mở phân tích thu
     */
    public final void openIncomeAnalysisReport() {
        try {
            // The income analysis menu maps to the AnalysisIncome kind.
            ReportMainFragment reportMainFragment = ReportMainFragment.newInstance(CommonEnum.ReportKind.AnalysisIncome);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(reportMainFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportAddFragment  gotoIncomeAnalysisFinanceReport");
        }
    }
}
