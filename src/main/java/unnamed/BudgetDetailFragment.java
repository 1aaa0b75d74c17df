/*
 * Shows one budget period in detail: its amount, any carry-over from the previous period, its
 * accounts, categories and repeat type, daily limit and average figures, and a line chart of
 * cumulative spending against the budget. Arguments from newInstance are read in initViews, and
 * onViewCreated then wires clicks, registers local broadcast receivers and binds the budget. Any
 * of five data-change broadcasts starts reloadBudgetAsync, which rebuilds the budget through the
 * presenter and reloads daily expense amounts on a worker thread, then rebinds on the UI thread.
 * Within a bind, updateMoneyTotal must run before configChart, because the chart's projection
 * reads averageDailyExpense, and configChart sets unitMoneyValue before chart entries are scaled
 * by it. A delete event only raises a flag, which onResume acts on by leaving the screen.
 */
package unnamed;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.AxisBase;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.transactionHolder.UnitCharObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewImageBudget;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.ItemBudgetV2;
import v2.mvp.ui.budget.AddEditBudgetActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

public class BudgetDetailFragment
        extends BasePresenterFragment<BudgetDetailPresenterContract>
        implements BudgetDetailView, View.OnClickListener {

    /**
     * Budget on screen, set from the arguments and replaced by reloadBudget; nearly every bind
     * method reads it, and loadExpenseAmounts fills its listExpenseAmountObject with the daily
     * totals used for the averages and the chart.
     */
    public Budget currentBudget;
    /**
     * True when a past period is shown; updateViewMode then hides the edit button and the
     * calculation section, and reloadBudget passes it to the presenter when rebuilding the budget.
     */
    public boolean isViewHistory;
    /**
     * Spending per day, computed in updateMoneyTotal and read by calculateTotalPlan and
     * configChart, so it has to be refreshed before either of them runs in a bind.
     */
    public double averageDailyExpense;
    /**
     * Raised by the delete event and reset in onResume, which then leaves the screen.
     */
    public boolean isBudgetDeleted;
    /**
     * Divisor that scales money values to the chart's display unit; it stays 0 until configChart
     * takes it from CommonUtils.getChartUnit, and buildChartEntries divides by it, so chart
     * entries are built only after it is set.
     */
    public int unitMoneyValue = 0;

    // ── Views ────────────────────────────────────────────────────────────────

    public CustomViewInputDetail inputRepeatType;
    public SwipeRefreshLayout refreshLayout;
    public CustomTextView textCategories;
    public CustomTextViewV2 textBudgetAmount;
    public CustomTextView textStartDate;
    public CustomTextView textEndDate;
    public CustomTextView textUnit;
    public CustomViewInputDetail inputAccount;
    public CustomViewImageBudget imageBudgetCategory;
    public LineChart chartExpense;
    public ItemBudgetV2 itemBudget;
    public CustomTextViewV2 textBudgetIncrease;
    public LinearLayout layoutTotalExpense;
    public CustomTextViewV2 textBudgetDecrease;
    public LinearLayout layoutBudgetIncrease;
    public LinearLayout layoutBudgetDecrease;
    public LinearLayout layoutCalculate;
    public CustomTextView textDailyLimit;
    public CustomTextView textDailyExpense;
    public CustomTextViewV2 textRemaining;
    public LinearLayout layoutDailyLimit;
    public LinearLayout layoutDailyExpense;
    public LinearLayout layoutExpenseAmount;
    public LinearLayout layoutCategory;
    public LinearLayout layoutEndDate;
    public LinearLayout layoutDetailExpense;

    // ── Business Logic ───────────────────────────────────────────────────────

    /**
     * Reloads the budget and refreshes the UI on the main thread.
     */
    private void reloadBudget() {
        try {
            // A non-empty id stored under this settings-cache key takes precedence over the id of
            // the budget already on screen.
            String newBudgetId = SettingsCache.getInstance().getString("BudgetIDCurentToEdit");
            String keyId = currentBudget.getBudgetID();

            if (!CommonUtils.isNullOrEmpty(newBudgetId)) {
                // Clearing the key right after reading it makes the override count for this one
                // reload only; later reloads fall back to currentBudget's own id.
                SettingsCache.getInstance().saveString("BudgetIDCurentToEdit", "");
                keyId = newBudgetId;
            }

            // The presenter rebuilds the budget from the chosen id, passed for both id parameters;
            // the daily expense amounts are then read for the new object on this same worker
            // thread, since the totals and the chart read them from it.
            currentBudget = presenter.createBudget(this.isViewHistory, keyId, keyId);
            loadExpenseAmounts();

            // Views may only be touched on the main thread, so the rebind is posted there; when
            // the fragment is detached getActivity is null, the rebind is skipped and the new data
            // waits for the next bind.
            if (getActivity() != null) {
                getActivity().runOnUiThread(this::refreshBudgetUiFromCurrent);
            }

        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    /** Stops pull-to-refresh and re-binds budget data to all UI components. */
    private void refreshBudgetUi() {
        // Pull-to-refresh only rebinds the budget already in memory; nothing is queried again from
        // the presenter or the database here.
        refreshLayout.setRefreshing(false);
        bindBudgetData(currentBudget);
    }

    // ── Fragment Lifecycle ───────────────────────────────────────────────────

    /**
     * Static factory — creates a new instance with the budget and mode arguments.
     */
    public static BudgetDetailFragment newInstance(Budget content, boolean isViewHistory) {
        // These keys must match the ones readArguments reads back; the budget travels as a
        // Serializable inside the bundle.
        Bundle args = new Bundle();
        args.putSerializable("BudgetContent", content);
        args.putBoolean("IsViewHistory", isViewHistory);

        BudgetDetailFragment fragment = new BudgetDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_budget_detail;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.budgetDetail;
    }

    @Override
    public void initViews(View rootView) {
        // Paired with the unregister in onDestroy; while registered, a DeleteBudgetEvent reaches
        // onEvent.
        EventBus.getDefault().register(this);

        refreshLayout = rootView.findViewById(R.id.srLayoutSwipe);
        itemBudget = rootView.findViewById(R.id.vBudgetItem);
        textBudgetAmount = rootView.findViewById(R.id.tvBudgetAmount);
        layoutTotalExpense = rootView.findViewById(R.id.lltTotalExpense);
        inputAccount = rootView.findViewById(R.id.custom_view_input_detail_account);
        inputRepeatType = rootView.findViewById(R.id.custom_view_input_detail_repeat_type);
        layoutCategory = rootView.findViewById(R.id.clBudgetBeforDetail);
        layoutCalculate = rootView.findViewById(R.id.layoutCalculate);
        textCategories = rootView.findViewById(R.id.tvExpenseCategories);
        layoutDetailExpense = rootView.findViewById(R.id.rlAmountDetail);
        layoutBudgetIncrease = rootView.findViewById(R.id.rlBudgetMoneyIncrease);
        layoutBudgetDecrease = rootView.findViewById(R.id.rlBudgetMoneyReduce);
        layoutExpenseAmount = rootView.findViewById(R.id.lltTotalAmountPlan);
        layoutDailyLimit = rootView.findViewById(R.id.lltDailyLimit);
        layoutDailyExpense = rootView.findViewById(R.id.lltDailyAverage);
        textDailyExpense = rootView.findViewById(R.id.tvDailyAverage);
        textDailyLimit = rootView.findViewById(R.id.tvDailyLimit);
        textRemaining = rootView.findViewById(R.id.tvRemaining);
        imageBudgetCategory = rootView.findViewById(R.id.imgCategoryExpense);
        textBudgetIncrease = rootView.findViewById(R.id.tvBudgetMoneyIncrease);
        textBudgetDecrease = rootView.findViewById(R.id.tvBudgetMoneyReduce);
        chartExpense = rootView.findViewById(R.id.chartTotalExpense);
        layoutEndDate = rootView.findViewById(R.id.lltEndDate);
        textStartDate = rootView.findViewById(R.id.tvStartDate);
        textEndDate = rootView.findViewById(R.id.tvEndDate);
        textUnit = rootView.findViewById(R.id.tvUnit);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.misa_blue));
        // Sets currentBudget and isViewHistory, which every later bind reads; without arguments
        // currentBudget stays null and bindBudgetData skips all field binding.
        readArguments();

        // The listener rebinds only; new data arrives through the broadcast-driven reload, not
        // through this gesture.
        refreshLayout.setOnRefreshListener(this::refreshBudgetUi);
    }

    /**
     * Reads the budget's daily expense totals from SQLite into the budget itself; a null budget
     * leaves nothing loaded. It runs on whichever thread calls it, the worker thread when reached
     * from reloadBudget.
     */
    public final void loadExpenseAmounts() {
        if (currentBudget != null) {
            // A new database helper is created for each call.
            SqliteBudget db = new SqliteBudget(getContext());
            currentBudget.listExpenseAmountObject = db.getExpenseAmountsByDate(currentBudget);
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        // If currentBudget is null the title call throws, the exception is logged and neither
        // toolbar button gets its click listener.
        try {
            super.setupToolbar(toolbar);
            toolbar.setTitle(this.currentBudget.getBudgetName());
            // Both toolbar buttons route to onClick, where btnLeft goes back and btnRight opens
            // the edit screen.
            toolbar.setOnclickRightButton(this);
            toolbar.setOnclickLeftButton(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment initialCustomToolbar");
        }
    }

    /**
     * Binds all budget data fields to their respective views.
     */
    public final void bindBudgetData(Budget budget) {
        // The scalar fields are bound here, then the helper binds at the end fill the money
        // totals, repeat type, categories, mode-dependent visibility and chart; the dates and the
        // helpers read currentBudget, so callers pass currentBudget as the argument.
        try {
            if (budget != null) {
                toolbar.setTitle(budget.getBudgetName());
                itemBudget.setViewDetail(true);
                itemBudget.bindData(budget);

                String amountStr = CommonUtils.convertDoubleToCurrencyWithSymbol(
                        getContext(), budget.getBudgetAmount(), UserSettings.getCurrencyCode());
                textBudgetAmount.setText(amountStr);
                textStartDate.setText(CommonUtils.formatDateToDisplay(currentBudget.getStartDateExecute()));
                textEndDate.setText(CommonUtils.formatDateToDisplay(currentBudget.getEndDateExecute()));

                presenter.showError(budget.getListAccountID());

                // View Total Expense
                if (budget.getTotalBudgetExpense() != 0) {
                    // Any nonzero expense total, negative ones included, shows the row that opens
                    // the transaction list; updateViewMode applies the same check again.
                    layoutTotalExpense.setVisibility(View.VISIBLE);
                } else {
                    layoutTotalExpense.setVisibility(View.GONE);
                }

                // Budget from Previous
                if (budget.isFromPreviousBudget()) {
                    // Carry-over is the total available minus this period's own amount: a total of
                    // 1,200 on an amount of 1,000 gives +200, shown as an increase, while a total
                    // of 900 gives -100, shown as a decrease of 100 through Math.abs; exactly zero
                    // hides both rows.
                    double carryOver = budget.getTotalBudgetAmount() - budget.getBudgetAmount();

                    if (carryOver == 0) {
                        layoutBudgetDecrease.setVisibility(View.GONE);
                        layoutBudgetIncrease.setVisibility(View.GONE);
                    } else if (carryOver > 0) {
                        layoutBudgetIncrease.setVisibility(View.VISIBLE);
                        layoutBudgetDecrease.setVisibility(View.GONE);

                        String incStr = CommonUtils.convertDoubleToCurrencyWithSymbol(
                                getContext(), Math.abs(carryOver), UserSettings.getCurrencyCode());
                        textBudgetIncrease.setText(incStr);
                        textBudgetIncrease.setTextColor(
                                getActivity().getResources().getColor(R.color.budget_present_color));
                    } else {
                        layoutBudgetIncrease.setVisibility(View.GONE);
                        layoutBudgetDecrease.setVisibility(View.VISIBLE);

                        String decStr = CommonUtils.convertDoubleToCurrencyWithSymbol(
                                getContext(), Math.abs(carryOver), UserSettings.getCurrencyCode());
                        textBudgetDecrease.setText(decStr);
                        textBudgetDecrease.setTextColor(
                                getActivity().getResources().getColor(R.color.budget_text_red));
                    }
                } else {
                    // Budgets not flagged as carrying over from a previous period hide both
                    // carry-over rows whatever their totals are.
                    layoutBudgetDecrease.setVisibility(View.GONE);
                    layoutBudgetIncrease.setVisibility(View.GONE);
                }

                // Once the end date falls before CommonUtils.getCurrentDate the end-date row is
                // hidden; a null end date keeps it visible.
                if (currentBudget.getEndDateExecute() != null
                        && currentBudget.getEndDateExecute().compareTo(
                                CommonUtils.getCurrentDate()) < 0) {
                    layoutEndDate.setVisibility(View.GONE);
                } else {
                    layoutEndDate.setVisibility(View.VISIBLE);
                }

                // Order matters: updateMoneyTotal sets averageDailyExpense, which configChart
                // needs for the projected total, its limit line and the axis range.
                updateMoneyTotal();
                bindRepeatType();
                bindCategories();
                updateViewMode();
                configChart();
            }

            // Stops the refresh spinner even when budget is null; an exception thrown earlier in
            // the try skips this call.
            refreshLayout.setRefreshing(false);

        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment bindingDatatoForm");
        }
    }

    /**
     * Configures the expense line chart with daily spending data.
     */
    public final void configChart() {
        // The chart is display only: touch, scaling, pinch zoom, description and legend are
        // switched off and the left axis is hidden, so values are labelled on the right axis
        // alone.
        try {
            // Chart appearance settings
            chartExpense.getAxisLeft().setEnabled(false);
            chartExpense.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            chartExpense.setDrawGridBackground(false);
            chartExpense.setDrawBorders(false);
            chartExpense.setGridBackgroundColor(R.color.white_smoke);
            chartExpense.getAxisLeft().setDrawGridLines(false);
            chartExpense.getAxisRight().setDrawGridLines(false);
            chartExpense.getXAxis().setDrawGridLines(false);
            chartExpense.getXAxis().setDrawAxisLine(false);
            chartExpense.getDescription().setEnabled(false);
            chartExpense.getLegend().setEnabled(false);
            chartExpense.setOnClickListener(null);
            chartExpense.setPinchZoom(false);
            chartExpense.setScaleEnabled(false);
            chartExpense.setTouchEnabled(false);

            // Determine max value for chart axis
            Calendar cal = Calendar.getInstance();
            // With no end date, today stands in for it when counting the remaining days.
            Date endDate = (currentBudget != null && currentBudget.getEndDateExecute() != null)
                    ? currentBudget.getEndDateExecute() : new Date();
            cal.setTime(endDate);
            // The last counted day is the one before the end date, the same cut-off
            // updateMoneyTotal and calculateTotalPlan use.
            cal.add(Calendar.DATE, -1);

            int daysRemaining = CommonUtils.countDaysBetween(CommonUtils.getCurrentDate(), cal.getTime());
            // Projection is the spending so far plus the average for each remaining day: spent
            // 300, average 20 and daysRemaining 11 give 300 + 20 × 10 = 500, the same formula as
            // calculateTotalPlan.
            double projectedTotal = Math.abs(currentBudget.getTotalBudgetExpense())
                    + (averageDailyExpense * (daysRemaining - 1));
            // The axis top is the larger of the budget total and the projection, so both limit
            // lines fit: budget 600 and projection 500 give 600.
            double axisMax = projectedTotal < currentBudget.getTotalBudgetAmount()
                    ? currentBudget.getTotalBudgetAmount()
                    : projectedTotal;

            // The display unit is chosen from axisMax; its name labels the axis and its value
            // divides every plotted amount, so with a unit of 1,000 a budget of 600,000 is drawn
            // at 600.
            UnitCharObject unitInfo = CommonUtils.getChartUnit(getContext(), axisMax);
            textUnit.setText(unitInfo.getNameUnit());
            unitMoneyValue = unitInfo.getUnitMoney();

            // Budget limit line
            LimitLine budgetLimitLine = new LimitLine(
                    (float) (currentBudget.getTotalBudgetAmount() / unitMoneyValue), "");
            // Solid line at the budget total, expressed in chart units.
            budgetLimitLine.setLineWidth(0.5f);
            budgetLimitLine.setLineColor(Color.parseColor("#00aff0"));
            budgetLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

            // Projected expense line
            LimitLine expenseLimitLine = new LimitLine((float) (projectedTotal / unitMoneyValue), "");
            // Dashed line at the projected total, also in chart units.
            expenseLimitLine.setLineWidth(0.5f);

            // A projection strictly below the budget total takes budget_present_color; a
            // projection equal to or above it is drawn in budget_text_black.
            if (currentBudget.getTotalBudgetAmount() > projectedTotal) {
                expenseLimitLine.setLineColor(ContextCompat.getColor(getActivity(), R.color.budget_present_color));
            } else {
                expenseLimitLine.setLineColor(ContextCompat.getColor(getActivity(), R.color.budget_text_black));
            }

            expenseLimitLine.enableDashedLine(10f, 1f, 0f);
            expenseLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

            AxisBase rightAxis = chartExpense.getAxisRight();
            // Clearing first keeps repeated binds, from reloads or pull-to-refresh, from stacking
            // extra copies of both lines.
            rightAxis.removeAllLimitLines();
            rightAxis.addLimitLine(budgetLimitLine);
            rightAxis.addLimitLine(expenseLimitLine);

            rightAxis.setAxisMinimum(0f);
            chartExpense.getAxisLeft().setAxisMinimum(0f);
            // Both axes get the same range, 25% above axisMax in chart units: 600 becomes 600 +
            // 150 = 750, so the left-axis data lines up with the right-axis labels and limit
            // lines.
            float paddingValue = (float) (axisMax / unitMoneyValue);
            float maxAxisVal = paddingValue + (paddingValue / 4f);
            rightAxis.setAxisMaximum(maxAxisVal);
            chartExpense.getAxisLeft().setAxisMaximum(maxAxisVal);

            // createChartData reads unitMoneyValue set above and returns null if building the data
            // throws.
            LineData chartData = createChartData();
            chartExpense.setData(chartData);

            // Axis label color comes from the theme attribute text_dark_selector, with gray as the
            // fallback.
            TypedArray typedArray = getActivity().obtainStyledAttributes(
                    new int[]{R.attr.text_dark_selector});
            int axisColor = typedArray.getColor(0, Color.GRAY);
            chartExpense.getAxisRight().setTextColor(axisColor);

            chartExpense.invalidate();

        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doConfigChart");
        }
    }

    /**
     * Creates the chart data with expense line and plan (dashed projected) line.
     */
    public final LineData createChartData() {
        // Two series on the left axis: cumulative actual spending, solid and filled, and a
        // two-point dashed plan segment running from the last actual point to the projected end
        // total.
        try {
            // Set the data and color to the chart
            LineData lineData = new LineData();

            ArrayList<Entry> expenseEntries = new ArrayList<>();
            ArrayList<Entry> planEntries = new ArrayList<>();
            buildChartEntries(expenseEntries, planEntries);

            LineDataSet expenseDataSet = new LineDataSet(expenseEntries, "");
            LineDataSet planDataSet = new LineDataSet(planEntries, "");

            expenseDataSet.setColor(Color.parseColor("#aab2bd"));
            expenseDataSet.setLineWidth(1.5f);
            expenseDataSet.setDrawCircles(false);
            expenseDataSet.setDrawFilled(true);
            expenseDataSet.setFillColor(Color.parseColor("#00aff0"));
            expenseDataSet.setMode(LineDataSet.Mode.LINEAR);
            // This is the second setColor call on the actual-spending series, and the later call
            // is the one that takes effect.
            expenseDataSet.setColor(Color.parseColor("#00aff0"));
            expenseDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineData.addDataSet(expenseDataSet);
            lineData.setHighlightEnabled(false);

            planDataSet.setColor(Color.parseColor("#aab2bd"));
            planDataSet.setLineWidth(2f);
            planDataSet.setDrawCircles(false);
            planDataSet.setDrawFilled(true);
            planDataSet.setFillColor(Color.parseColor("#00aff0"));
            // The plan fill gets an alpha of 30 out of 255, so the actual-spending fill stays
            // visible beneath it.
            planDataSet.setFillAlpha(30);
            planDataSet.setMode(LineDataSet.Mode.LINEAR);
            planDataSet.enableDashedLine(10f, 10f, 0f);
            planDataSet.setColor(Color.parseColor("#00aff0"));
            planDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineData.addDataSet(planDataSet);
            lineData.setHighlightEnabled(false);

            return lineData;

        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doInitDataChart");
            return null;
        }
    }

    /**
     * Fills both lists in place: x is the day index counted from the budget's start date and y is
     * cumulative spending divided by unitMoneyValue.
     */
    public final void buildChartEntries(ArrayList<Entry> executedEntries, ArrayList<Entry> planEntries) {
        try {
            // The origin point means both lists are never empty, so the plan segment has a
            // starting point even for a budget with no expenses.
            executedEntries.add(new Entry(0, 0f));
            Date sDate = currentBudget.getStartDateExecute();
            Calendar calendar = Calendar.getInstance();
            if (currentBudget.getEndDateExecute() != null) {
                calendar.setTime(currentBudget.getEndDateExecute());
            }
            calendar.add(Calendar.DATE, -1);

            List<DailyExpense> expensesList = currentBudget.listExpenseAmountObject;
            if (expensesList != null && !expensesList.isEmpty()) {
                // Sorting puts the running total in date order; the sort works in place on the
                // budget's own list.
                Collections.sort(expensesList, (o1, o2) -> compareExpenseDates(o1, o2));

                Calendar endCal = Calendar.getInstance();
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(expensesList.get(0).date);
                sDate = startCal.getTime();
                endCal.setTime(expensesList.get(expensesList.size() - 1).date);

                // A zero point the day before the first expense keeps the line flat until spending
                // begins: if the first expense lies 5 days from the start, a zero point goes at x
                // = 4 and the first expense at x = 5; an index of 0 or less adds nothing.
                int firstDayIndex = CommonUtils.countDaysBetween(currentBudget.getStartDateExecute(), sDate) - 1;
                if (firstDayIndex > 0) {
                    executedEntries.add(new Entry(firstDayIndex, 0));
                }

                // Example with unit 1: amounts 100 and 50 at day indexes 2 and 5 give the points
                // (2, 100) and (5, 150).
                double runningTotal = 0.0;
                int lastIndex = 0;
                for (DailyExpense dailyExpense : expensesList) {
                    runningTotal += dailyExpense.amount;
                    lastIndex = CommonUtils.countDaysBetween(currentBudget.getStartDateExecute(), dailyExpense.date);
                    executedEntries.add(new Entry(lastIndex, (float) (runningTotal / unitMoneyValue)));
                }

                // When today lies after the last expense day, the last total is carried flat to
                // today; a budget that has not started yet gives daysToToday of 0 or less and
                // nothing is added.
                sDate = currentBudget.getStartDateExecute();
                Date currentDate = CommonUtils.getCurrentDate();
                int daysToToday = CommonUtils.countDaysBetween(sDate, currentDate);
                if (daysToToday > 0 && lastIndex < daysToToday) {
                    executedEntries.add(new Entry(daysToToday, (float) (runningTotal / unitMoneyValue)));
                }
            }

            // The plan starts at the last actual point, or the origin when there are no expenses,
            // and ends at the projected total on the index of the day before the end date.
            planEntries.add(executedEntries.get(executedEntries.size() - 1));
            float planY = calculateTotalPlan();
            int planX = CommonUtils.countDaysBetween(currentBudget.getStartDateExecute(), currentBudget.getEndDateExecute()) - 1;
            planEntries.add(new Entry(planX, planY / unitMoneyValue));
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment getListEntriesData2");
        }
    }

    @Override
    public void onDestroy() {

        try {
            // The one receiver object was registered for five actions in registerReceivers, and
            // LocalBroadcastManager.unregisterReceiver removes it from every filter it holds.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .unregisterReceiver(this.localBroadcastReceiver);

            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .unregisterReceiver(this.localBroadcastReceiver);

            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .unregisterReceiver(this.localBroadcastReceiver);

            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .unregisterReceiver(this.localBroadcastReceiver);

            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .unregisterReceiver(this.localBroadcastReceiver);

            // Pairs with the register call in initViews.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

            CommonUtils.logException(e,
                    "BudgetDetailFragment onDestroy");
        }

        // Called outside the try, so the fragment's teardown runs even if an unregister call
        // throws.
        super.onDestroy();
    }

    // ── Event Handlers ───────────────────────────────────────────────────────

    @Subscribe
    public void onEvent(BudgetEvents.DeleteBudgetEvent event) {
        try {
            // Only records the deletion; the screen is left in onResume once the fragment is back
            // in front.
            isBudgetDeleted = true;
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment EventDeleteBudget");
        }
    }

    @Override
    public void onClick(View v) {
        // btnLeft and btnRight come from the toolbar wired in setupToolbar; the other ids are the
        // views registered in setClickListeners.
        switch (v.getId()) {
            case R.id.clBudgetBeforDetail:
                openBudgetBeforeScreen();
                break;

            case R.id.btnLeft:
                onBack();
                break;

            case R.id.btnRight:
                openEditBudget();
                break;

            case R.id.lltTotalExpense:
                openTransactionList();
                break;

            case R.id.custom_view_input_detail_account:
                openAccountScreen();
                break;

            case R.id.lltDailyLimit:
                showCalculatePopup(layoutDailyLimit);
                break;

            case R.id.lltDailyAverage:
                showCalculatePopup(layoutDailyExpense);
                break;

            case R.id.rlAmountDetail:
                openExpenseDetail();
                break;

            case R.id.lltTotalAmountPlan:
                showCalculatePopup(layoutExpenseAmount);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The flag is cleared before going back, so the exit happens once per deletion.
            if (isBudgetDeleted) {
                isBudgetDeleted = false;
                // From SDK level 34 the back press is posted with a 500 ms delay through a Handler
                // on the current thread's looper; older levels go back at once.
                if (Build.VERSION.SDK_INT >= 34) {
                    new Handler().postDelayed(() -> goBack(), 500);
                } else {
                    getActivity().onBackPressed();
                }
            }

            // Status bar styling is applied again on every resume.
            StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
            CommonUtils.setLightStatusBar(getActivity());

        } catch (Exception e) {
            CommonUtils.logException(e, "");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            // Listeners, then receivers, then the first bind; an exception at any step skips the
            // steps after it.
            super.onViewCreated(view, savedInstanceState);
            setClickListeners();
            registerReceivers();
            bindBudgetData(currentBudget);
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment onViewCreated");
        }
    }

    /**
     * Receives broadcast events for any data change and reloads budget details.
     */
    public BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        // LocalBroadcastManager delivers on the main thread, so the reload is handed to a worker
        // thread to keep the database read off it.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                BudgetDetailFragment.reloadFromBroadcast(BudgetDetailFragment.this);
            } catch (Exception e) {
                CommonUtils.logException(e, "BudgetDetailFragment LocalBroadcast_DataChanged");
            }
        }
    };

    /**
     * Reloads budget data in a background thread.
     */
    public final void reloadBudgetAsync() {
        try {
            // Each call starts a fresh thread; reloadBudget posts the resulting UI update back to
            // the main thread.
            new Thread(() -> reloadBudget()).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doReloadBudgetDetail");
        }
    }

    /**
     * Registers all local broadcast receivers.
     */
    public final void registerReceivers() {
        try {
            // The same receiver listens for account, transaction, category, currency and budget
            // changes, and any of them triggers a full reload.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .registerReceiver(localBroadcastReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));

            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .registerReceiver(localBroadcastReceiver, new IntentFilter("LocalBroadcast_TransactionDataChanged"));

            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .registerReceiver(localBroadcastReceiver, new IntentFilter("LocalBroadcast_CategoryDataChanged"));

            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .registerReceiver(localBroadcastReceiver, new IntentFilter("LocalBroadcast_CurrencyChanged"));

            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .registerReceiver(localBroadcastReceiver, new IntentFilter("LocalBroadcast_BudgetDataChanged"));
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doRegisterBroadCast");
        }
    }

    /**
     * Attaches click listeners to all interactive views.
     */
    public final void setClickListeners() {
        try {
            // The toolbar buttons are wired separately in setupToolbar; every view set here is
            // matched by a case in onClick.
            layoutCategory.setOnClickListener(this);
            layoutTotalExpense.setOnClickListener(this);
            inputAccount.setOnClickListener(this);
            layoutExpenseAmount.setOnClickListener(this);
            layoutDailyLimit.setOnClickListener(this);
            layoutDailyExpense.setOnClickListener(this);
            layoutDetailExpense.setOnClickListener(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doSetComponentListenner");
        }
    }

    // ── Business Logic ───────────────────────────────────────────────────────

    /**
     * Updates view visibility based on whether the fragment is showing
     * the current (active) period or a historical one.
     */
    public final void updateViewMode() {
        try {
            // A past period shows neither the edit button nor the calculation section.
            if (isViewHistory) {
                toolbar.setRightButtonVisible(false);
                layoutCalculate.setVisibility(View.GONE);

                if (currentBudget.getTotalBudgetExpense() != 0) {
                    layoutTotalExpense.setVisibility(View.VISIBLE);
                } else {
                    layoutTotalExpense.setVisibility(View.GONE);
                }

            } else {
                toolbar.setRightButtonVisible(true);

                if (currentBudget.getTotalBudgetExpense() != 0) {
                    layoutTotalExpense.setVisibility(View.VISIBLE);
                } else {
                    layoutTotalExpense.setVisibility(View.GONE);
                }

                // The calculation section is hidden for budgets that do not repeat. It is also
                // hidden for budgets that start in the future and have no original budget ID.
                // Otherwise it shows when the budget has earlier periods.
                if (currentBudget.getRepeatType() == CommonEnum.BudgetRepeatType.NoRepeat.getValue()
                        || (currentBudget.getStartDateExecute().compareTo(new Date()) > 0
                                && CommonUtils.isNullOrEmpty(currentBudget.getOriginalBudgetID()))) {

                    layoutCalculate.setVisibility(View.GONE);

                } else if (presenter.validateBudget(currentBudget)) {
                    layoutCalculate.setVisibility(View.VISIBLE);
                } else {
                    layoutCalculate.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doSetUICurrentOrHistory");
        }
    }

    /**
     * Displays the calculate/help tooltip for the tapped view.
     */
    public final void showCalculatePopup(View v) {
        // Picks the help layout by the tapped view's id; onClick only passes the three views that
        // have a case here.
        PopupMenuBuilder builder = null;
        try {
            switch (v.getId()) {
                case R.id.lltTotalAmountPlan:
                    builder = new PopupMenuBuilder(getActivity())
                            .setContentLayout(R.layout.menu_helper_budget_expense);
                    break;

                case R.id.lltDailyAverage:
                    builder = new PopupMenuBuilder(getActivity())
                            .setContentLayout(R.layout.menu_helper_budget_expense_plan);
                    break;

                case R.id.lltDailyLimit:
                    builder = new PopupMenuBuilder(getActivity())
                            .setContentLayout(R.layout.menu_helper_budget_limit_money);
                    break;

                default:
                    break;
            }

            // The popup background comes from the theme attribute text_dark_selector, with
            // text_primary as the fallback.
            TypedArray typedArray = getActivity().obtainStyledAttributes(
                    new int[]{R.attr.text_dark_selector});
            int textColor = typedArray.getColor(0, getResources().getColor(R.color.text_primary));

            builder.setBackgroundColor(textColor)
                    .setAnchorView(v)
                    .setPadding(0)
                    .setEnterAnimation(50, 0f, 1f)
                    .setExitAnimation(50, 1f, 0f)
                    .setDismissOnTouchOutside(true)
                    .setShowOverlay(false)
                    .setArrowSize(24, 24)
                    .show();

        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doShowCalculate");
        }
    }

    /**
     * Updates the daily expense average, daily budget limit, and projected total.
     */
    public final void updateMoneyTotal() {
        // Computes the daily average, the daily limit and the projected total, and shows each in
        // its row.
        try {
            // A nonzero total expense is assumed to come with a non-empty expense list, whose last
            // entry supplies lastExpenseDate.
            if (currentBudget.getTotalBudgetExpense() != 0) {
                int lastIndex = currentBudget.listExpenseAmountObject.size() - 1;
                Date lastExpenseDate = currentBudget.listExpenseAmountObject.get(lastIndex).date;

                // When today is after the start, spending is averaged up to whichever of today or
                // the last expense date is later; otherwise up to the last expense date. Spent 300
                // over 15 counted days gives 20 per day.
                if (CommonUtils.compareDates(CommonUtils.getCurrentDate(),
                        currentBudget.getStartDateExecute()) == 1) {

                    if (CommonUtils.compareDates(lastExpenseDate, CommonUtils.getCurrentDate()) == 1) {
                        averageDailyExpense = Math.abs(currentBudget.getTotalBudgetExpense())
                                / CommonUtils.countDaysBetween(
                                        currentBudget.getStartDateExecute(), lastExpenseDate);
                    } else {
                        averageDailyExpense = Math.abs(currentBudget.getTotalBudgetExpense())
                                / CommonUtils.countDaysBetween(
                                        currentBudget.getStartDateExecute(), CommonUtils.getCurrentDate());
                    }
                } else {
                    averageDailyExpense = Math.abs(currentBudget.getTotalBudgetExpense())
                            / CommonUtils.countDaysBetween(
                                    currentBudget.getStartDateExecute(), lastExpenseDate);
                }
            } else {
                averageDailyExpense = 0;
            }

            // Money left is the budget total minus absolute spending: 1,000 − 300 = 700.
            double remainingAmount = currentBudget.getTotalBudgetAmount()
                    - Math.abs(currentBudget.getTotalBudgetExpense());

            Calendar cal = Calendar.getInstance();
            if (currentBudget.getEndDateExecute() != null) {
                cal.setTime(currentBudget.getEndDateExecute());
            }
            cal.add(Calendar.DATE, -1);

            // Days left run from today to the day before the end date, minus 1: a count of 11
            // gives 10 days, so the daily limit is 700 / 10 = 70.
            int remainingDays = CommonUtils.countDaysBetween(
                    CommonUtils.getCurrentDate(), cal.getTime()) - 1;

            // Daily budget limit
            if (remainingAmount >= 0 && remainingDays > 0) {
                layoutDailyLimit.setVisibility(View.VISIBLE);
                double dailyLimit = remainingAmount / remainingDays;
                textDailyLimit.setText(
                        CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), dailyLimit, null));
            } else {
                textDailyLimit.setText(
                        CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), 0, null));
            }

            // Daily average expense
            if (Math.abs(currentBudget.getTotalBudgetExpense()) > 0
                    && currentBudget.getCountDateExpense() > 0) {
                // The average row needs nonzero spending and at least one counted expense day;
                // otherwise 0 is shown.
                layoutExpenseAmount.setVisibility(View.VISIBLE);
                textDailyExpense.setText(
                        CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), averageDailyExpense, null));
            } else {
                textDailyExpense.setText(
                        CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), 0, null));
            }

            // Projected total expense
            if (currentBudget == null || currentBudget.getEndDateExecute() == null
                    || currentBudget.getEndDateExecute().compareTo(CommonUtils.getCurrentDate()) > 0) {

                // Shown only while the end date is after today or absent, reusing the
                // averageDailyExpense just computed; a projection strictly below the budget total
                // gets budget_present_color, any other the theme's primary text color.
                double remaining = calculateTotalPlan();
                layoutDailyExpense.setVisibility(View.VISIBLE);
                textRemaining.setText(
                        CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), remaining, UserSettings.getCurrencyCode()));

                if (currentBudget.getTotalBudgetAmount() > remaining) {
                    textRemaining.setTextColor(ContextCompat.getColor(getActivity(), R.color.budget_present_color));
                } else {
                    TypedArray typedArray = getContext().getTheme()
                            .obtainStyledAttributes(new int[]{R.attr.text_color_primary});
                    int textColor = typedArray.getColor(0,
                            getContext().getResources().getColor(R.color.budget_text_black));
                    textRemaining.setTextColor(textColor);
                }
            } else {
                // Once the end date is not after today the projection reads 0.
                textRemaining.setText(
                        CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), 0, UserSettings.getCurrencyCode()));
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doSetUpMoneyTotal");
        }
    }

    /**
     * Calculates the projected total expense up to the day before the end date.
     */
    public final float calculateTotalPlan() {
        // Same projection as configChart: spent 300 with average 20 and a count of 11 days from
        // today to the day before the end gives 300 + 20 × 10 = 500; an exception returns 0.
        float totalPlan = 0f;
        try {
            Calendar cal = Calendar.getInstance();
            if (currentBudget.getEndDateExecute() != null) {
                cal.setTime(currentBudget.getEndDateExecute());
            }
            cal.add(Calendar.DATE, -1);

            double projectedExpense = Math.abs(currentBudget.getTotalBudgetExpense())
                    + (averageDailyExpense
                            * (CommonUtils.countDaysBetween(CommonUtils.getCurrentDate(), cal.getTime()) - 1));
            totalPlan = (float) projectedExpense;

        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment getTotalAmountPlan");
        }
        return totalPlan;
    }

    /**
     * Compares two DailyExpense objects by date for sorting.
     */
    public static int compareExpenseDates(DailyExpense date1, DailyExpense date2) {
        // Comparator for sorting the expense list by date in buildChartEntries.
        return CommonUtils.compareDates(date1.date, date2.date);
    }

    /** Refreshes the whole UI using the current budget data. */
    private void refreshBudgetUiFromCurrent() {
        // Posted by reloadBudget; it reads currentBudget when it runs, not when it was posted.
        bindBudgetData(currentBudget);
    }

    /** Navigates back to the previous screen. */
    private void goBack() {
        // Called from the delayed Handler in onResume.
        getActivity().onBackPressed();
    }

    public static void reloadFromBroadcast(BudgetDetailFragment parentFragment) {
        // Static bridge the anonymous receiver uses to reach this fragment's reload.
        parentFragment.reloadBudgetAsync();
    }

    @Override
    public void onBack() {
        super.onBack();
    }

    @Override
    public BudgetDetailPresenterContract createPresenter() {
        // The presenter gets this fragment as the view it reports back to.
        return new BudgetDetailPresenter(this);
    }

    /**
     * Populates the repeat type input with the current budget's repeat setting.
     */
    public final void bindRepeatType() {
        try {
            List<String> repeatTypes = Budget.createListRepeatTypeName(getContext());
            // The repeat type value is used as an index into the names list, so the list order
            // must follow the repeat type values; an index outside the list throws and is logged.
            String repeatTypeName = repeatTypes.get(currentBudget.getRepeatType());
            inputRepeatType.setValue(repeatTypeName);
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doSetUpRepeatType");
        }
    }

    /**
     * Populates the accounts input with the list of linked accounts.
     */
    @Override
    public void onAccountsLoaded(ArrayList<Account> accounts) {
        // A null list leaves the account field as it was.
        if (accounts != null) {
            try {
                currentBudget.setListAccount(accounts);
                String accountNames = currentBudget.buildListAccountNameAndID(getContext());

                // An empty name list reads as the budget applying to all accounts.
                if (CommonUtils.isNullOrEmpty(accountNames)) {
                    inputAccount.setValue(getResources().getString(R.string.budget_add_for_all_account));
                } else {
                    inputAccount.setValue(accountNames);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "BudgetDetailFragment doGetListAccountByBudgetIDSuccess");
            }
        }
    }

    /**
     * Displays the expense categories associated with this budget.
     */
    public final void bindCategories() {
        try {
            if (!CommonUtils.isNullOrEmpty(currentBudget.getListExpenseCategoryID())) {
                // The budget carries only the ids; its categories are read as the edit form reads them.
                ArrayList<IncomeExpenseCategory> categories = new SQLiteIncomeExpenseCategory(getContext()).getCategoriesByIds(currentBudget.getListExpenseCategoryID());
                // The same category list feeds both the names text and the icon strip.
                currentBudget.setListExpenseCategory(categories);
                currentBudget.setListCategoryViewImage(categories);
            }
            String categoryNames = currentBudget.buildListExpenseCategoryNameID(getContext());

            // No category names reads as the budget applying to all categories.
            if (CommonUtils.isNullOrEmpty(categoryNames)) {
                textCategories.setText(R.string.budget_add_for_all_category);
            } else {
                textCategories.setText(categoryNames);
            }

            // Icons are bound after the category list has been set on the budget above.
            bindCategoryImage(currentBudget);
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doSetupCategoryExpense");
        }
    }

    /**
     * Populates the category image view with icons of all linked categories.
     */
    public final void bindCategoryImage(Budget budget) {
        try {
            imageBudgetCategory.setCategories(budget.getListCategoryViewImage());
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doSetupImageCategoryExpense");
        }
    }

    /**
     * Opens the select-category screen to view or edit linked categories.
     */
    public final void openExpenseDetail() {
        try {
            // A budget with no category ids passes an empty string rather than null.
            BudgetSelectCategoryFragment fragment = BudgetSelectCategoryFragment.newInstance(
                    currentBudget.getListExpenseCategoryID() != null
                            ? currentBudget.getListExpenseCategoryID() : "",
                    true);
            fragment.setExpenseType(true);

            ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doSwitchScreenDetailExpense");
        }
    }

    /**
     * Opens the select-account screen to view or edit linked accounts.
     */
    public final void openAccountScreen() {
        try {
            // Passes the budget's account id list to the account screen.
            AccountTypeFragment fragment = AccountTypeFragment.newInstance(
                    currentBudget.getListAccountID(), true);

            ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doSwitchScreenAccountType");
        }
    }

    /**
     * Opens the transaction list screen filtered by this budget.
     */
    public final void openTransactionList() {
        try {
            // The transaction list is built from the whole budget object.
            TransactionListFragment fragment = TransactionListFragment.newInstance(currentBudget);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doSwitchScreenListTransaction");
        }
    }

    /**
     * Opens the budget-before (carry-over) screen to edit the previous-budget setting.
     */
    public final void openBudgetBeforeScreen() {
        try {
            // The carry-over screen receives the whole budget object.
            BudgetBeforeFragment fragment = BudgetBeforeFragment.newInstance(currentBudget);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment doSwitchScreenBudgetBefor");
        }
    }

    /**
     * Opens the AddEditBudgetActivity to edit the current budget.
     */
    public final void openEditBudget() {
        try {
            Intent intent = new Intent(getContext(), AddEditBudgetActivity.class);
            Bundle bundle = new Bundle();

            // Edit mode plus the whole budget as a Serializable are the extras handed to the edit
            // activity.
            bundle.putInt("EditMode", CommonEnum.AddEditMode.Edit.getValue());
            bundle.putSerializable("ContentDetailSerrial", currentBudget);

            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetListMainFragment doSwitchScreenAddBudget");
        }
    }

    /**
     * Reads and restores fragment arguments passed from the previous screen.
     */
    public final void readArguments() {
        try {
            // Keys match newInstance; expense amounts are loaded straight away so the totals and
            // the chart have data at the first bind.
            if (getArguments() != null) {
                currentBudget = (Budget) getArguments().getSerializable("BudgetContent");
                isViewHistory = getArguments().getBoolean("IsViewHistory");
                loadExpenseAmounts();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetDetailFragment getParam");
        }
    }

}
