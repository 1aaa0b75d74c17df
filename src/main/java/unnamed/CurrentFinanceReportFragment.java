/*
 * Shows the current-balance report: a list of account rows plus the total balance, income and
 * expense, requested from CurrentBalancePresenter and drawn by an AccountTreeAdapter. fetchData
 * asks the presenter for data. Results arrive through the CurrentBalanceView callback
 * onLoadDataDone, which moves to the UI thread so updateBalanceViews can fill the totals, colours
 * and list. initViews wires the views, pull-to-refresh and a local broadcast receiver so that
 * currency, transaction, account, sync and setting changes trigger a reload; onDestroy unregisters
 * that receiver. Tapping a navigable row logs an analytics event and opens
 * CurrentBalanceDetailFragment for that row's report.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DebtLoanReportEntity;

import java.util.ArrayList;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextViewV2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import vn.com.cyretro.misafinancialbook.R;

public class CurrentFinanceReportFragment extends BaseListFragment<ListItem, CurrentBalancePresenter> implements CurrentBalanceView {

    // 최종 잔액
    public CustomTextViewV2 balanceTextView;
    // 총 수입
    public CustomTextViewV2 incomeTextView;
    // 총 지출
    public CustomTextViewV2 expenseTextView;

    /**
     * Made visible in place of the totals when the loaded list is null or empty.
     */
    public LinearLayout emptyStateLayout;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_current_balance;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.currentFinancial;
    }

    @Override
    public void fetchData() {
        presenter.requestData();
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        return new AccountTreeAdapter(getContext());
    }

    @Override
    public CurrentBalancePresenter createPresenter() {
        return new CurrentBalancePresenter(this);
    }

    @Override
    public void initViews(View view) {
        try {
            // The spinner is switched on before any result arrives, and updateBalanceViews
            // switches it off.
            refreshLayout.setRefreshing(true);
            balanceTextView = view.findViewById(R.id.txtMoney);
            emptyStateLayout = view.findViewById(R.id.layoutEmpty);
            incomeTextView = view.findViewById(R.id.txtIncomeMoney);
            expenseTextView = view.findViewById(R.id.txtExpenseMoney);
            // reportChangeReceiver is set by a field initializer, so it already exists here; this
            // registration pairs with the unregister in onDestroy.
            registerReportChangeReceiver(getContext(), reportChangeReceiver);
            // A pull gesture calls fetchData again, which goes back through the presenter.
            refreshLayout.setOnRefreshListener(this::fetchData);
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrentBalanceMainFragment fragmentGettingStarted");
        }
    }

    /**
     * Runs on the UI thread, posted by onLoadDataDone. The spinner is stopped first so it stops
     * even for an empty result. An empty result only shows the empty layout and leaves the
     * previous texts and list as they were.
     */
    private void updateBalanceViews(ArrayList<ListItem> list, double totalBalance, double totalIncome, double totalExpense) {
        try {
            refreshLayout.setRefreshing(false);
            if (list == null || list.isEmpty()) {
                emptyStateLayout.setVisibility(View.VISIBLE);
            } else {
                emptyStateLayout.setVisibility(View.GONE);
                // All three amounts use the currency code read from UserSettings at the time of
                // this call, so a currency change appears only after a reload.
                balanceTextView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalBalance, UserSettings.getCurrencyCode()));
                incomeTextView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalIncome, UserSettings.getCurrencyCode()));
                expenseTextView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalExpense, UserSettings.getCurrencyCode()));
                // Indexes 0, 1 and 2 of the styled array match the three attributes in this order.
                // Each getColor falls back to a fixed colour resource when the theme does not
                // define that attribute.
                TypedArray array = getContext().obtainStyledAttributes(new int[]{R.attr.color_B69419, R.attr.textColorSecondLight, R.attr.color_A53629});
                int cl_zero = array.getColor(0, getContext().getResources().getColor(R.color.color_bra));
                int cl_spendable = array.getColor(1, getResources().getColor(R.color.cl_text));
                int cl_income_expense = array.getColor(2, getResources().getColor(R.color.color_A53629));
                /**
                 * nếu tổng số dư < 0 thì hiển thị toàn bộ các giá trị cùng một màu
                 */
                if (totalBalance < 0) {
                    // Example: a totalBalance of -50 colours all three texts with cl_spendable,
                    // while 0 or 200 takes the else branch.
                    balanceTextView.setTextColor(cl_spendable);
                    incomeTextView.setTextColor(cl_spendable);
                    expenseTextView.setTextColor(cl_spendable);
                } else {
                    // A zero balance is not negative, so it also lands here: the balance uses
                    // cl_zero and income and expense use cl_income_expense.
                    balanceTextView.setTextColor(cl_zero);
                    incomeTextView.setTextColor(cl_income_expense);
                    expenseTextView.setTextColor(cl_income_expense);
                }
                // The list is passed to the base class only when the result is non-empty.
                afterLoadedDataSuccess(list);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrentBalanceMainFragment  run");
        }
    }

    @Override
    public void onLoadDataDone(ArrayList<ListItem> list, double totalBalance
            , double totalIncome, double totalExpense) {
        try {
            // Results that arrive while the fragment is detached or not visible are dropped. In
            // that case updateBalanceViews does not run and the refresh spinner is left as it was.
            if (getActivity() != null && isVisible()) {
                getActivity().runOnUiThread(() -> updateBalanceViews(list, totalBalance, totalIncome, totalExpense));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrentBalanceMainFragment onLoadDataDone");
        }
    }

    /**
     * Listens for five change actions on the app-local LocalBroadcastManager rather than for
     * system-wide broadcasts. Any failure is logged and leaves the receiver unregistered.
     */
    public final void registerReportChangeReceiver(Context context, BroadcastReceiver receiver) {
        try {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("LocalBroadcast_CurrencyChanged");
            intentFilter.addAction("LocalBroadcast_TransactionDataChanged");
            intentFilter.addAction("LocalBroadcast_AccountDataChanged");
            intentFilter.addAction("LocalBroadcast_SynchronizeDataDone");
            intentFilter.addAction("LocalBroadcast_SettingChanged");
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrentBalanceMainFragment  registerReportChange");
        }
    }

    /**
     * The intent's action is never inspected, so each of the five registered actions causes the
     * same loadData reload.
     */
    public BroadcastReceiver reportChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                loadData();
            } catch (Exception e) {
                CommonUtils.logException(e, "CurrentFinanceReportFragment LocalBroadcast_ReportChanged");
            }
        }
    };


    public final void unregisterReportChangeReceiver(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.unregisterReceiver(reportChangeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters the same field instance that initViews registered, so reloads stop once
            // the fragment is destroyed.
            unregisterReportChangeReceiver(getContext());
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrentFinanceReportFragment onDestroy");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ToolbarUtils.setToolbarShadow(getActivity(), true);
        CommonUtils.setLightStatusBar(getActivity());
    }

    @Override
    public void onItemClick(ListItem item, int position) {
        try {
            DebtLoanReportEntity report = null;
            // A child row always opens its report, and an account row opens only when its entity
            // allows navigation. Any other row type leaves report null, so nothing happens.
            if ( item.getItemType() == CommonEnum.AccountListViewType.VIEW_TYPE_ACCOUNT_CHILD.getValue()) {
                report = ((DebtLoanReportItem) item).getReport();
            } else if ( item.getItemType() == CommonEnum.AccountListViewType.VIEW_TYPE_ACCOUNT.getValue()) {
                DebtLoanReportEntity entity = ((BalanceItem) item).getEntity();
                if (entity.isAllowNavigation()) {
                    report = entity;
                }
            }
            if (report != null) {
                Bundle bundle = new Bundle();
                // The analytics label depends on the report: LoanType.Other reports are labelled
                // by account category (saving, goal saving or regular), and every other report is
                // labelled as a debt or loan.
                if (report.getDebitStatementType() == CommonEnum.LoanType.Other.getValue()) {
                    if (report.getAccountCategoryID() == CommonEnum.AccountCategory2.SavingAccount.getValue()) {
                        bundle.putString("Loại_tài_khoản", "Tài_khoản_tiết_kiệm");
                    } else if (report.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                        bundle.putString("Loại_tài_khoản", "Tài_khoản_tích_lũy");
                    } else {
                        bundle.putString("Loại_tài_khoản", "Tài_khoản_thường");
                    }
                } else {
                    bundle.putString("Loại_tài_khoản", "Khoản_vay_nợ");
                }
                CommonUtils.logEventFirebaseWithBundle("Xem_chi_tiết_tài_chính_hiện_tại", bundle);
                // The host activity is cast to MISAFragmentActivity. A different host throws
                // ClassCastException, which the catch below logs instead of navigating.
                CurrentBalanceDetailFragment fragment = CurrentBalanceDetailFragment.newInstance(report);
                ((MISAFragmentActivity)getActivity()).putContentToFragment(fragment);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrentBalanceMainFragment showFormDetail");
        }
    }
}
