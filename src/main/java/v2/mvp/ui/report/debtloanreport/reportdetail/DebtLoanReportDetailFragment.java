/*
 * Shows the transactions behind one debt or loan report entry and lets the user record a repayment
 * or edit a listed transaction. newInstance fills the entity, the completion flag and the date
 * range. fetchData hands these to the presenter, and onItemsLoaded copies the header item's
 * completion flag and total back into that state before passing the list on. The repay button and
 * onReset both open an add form built from the entity, while tapping a transaction row opens it in
 * edit mode. Account, transaction, category and currency change broadcasts reload the data until
 * onDestroy unregisters the receiver.
 */
package v2.mvp.ui.report.debtloanreport.reportdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;

import java.util.ArrayList;

import unnamed.DebtLoanReportDetailPresenter;
import unnamed.FragmentConstants;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.DebtLoanDetailHeaderItem;
import unnamed.DebtLoanReportDetailAdapter;
import unnamed.ListItem;
import unnamed.RefreshListener;
import unnamed.TransactionAddMainFragment;
import unnamed.TransactionListItem;
import unnamed.DebtLoanReportDetailView;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.AnalysisReportContract;

public class DebtLoanReportDetailFragment extends BaseListFragment<ListItem, AnalysisReportContract>
        implements DebtLoanReportDetailView, RefreshListener {

    /**
     * Bound in initViews; its text and visibility follow the header item's debt type and
     * completion flag in refreshRightButton.
     */
    @BindView(R.id.ctvRepay)
    public CustomTextViewV2 ctvRepay;
    /**
     * Made visible by refreshRightButton when the entry is not completed; nothing in this class
     * hides it again.
     */
    @BindView(R.id.llCollectMoney)
    public LinearLayout llCollectMoney;

    /**
     * The entry whose statement type, related person and currency select the transactions; its
     * total amount is overwritten from each loaded header item.
     */
    public DebtLoanReportEntity reportEntity;
    /**
     * Starts as the value given to newInstance and is replaced by the header item's flag on every
     * load, so the next fetchData sends the latest state.
     */
    public boolean isCompleted;

    /**
     * Sent with every fetch; newInstance makes sure it is never null.
     */
    public AnalysisFinanceSelectDateItem selectedDateItem;

    /**
     * Opens the add form through openAddTransaction, the same path that onReset takes.
     */
    public View.OnClickListener addTransactionClickListener = this::onAddTransactionClicked;

    /**
     * Fields are set directly on the new instance; the arguments bundle stays empty.
     */
    public static DebtLoanReportDetailFragment newInstance(DebtLoanReportEntity reportEntity, boolean isCompleted,AnalysisFinanceSelectDateItem selectedDateItem) {

        Bundle args = new Bundle();

        DebtLoanReportDetailFragment fragment = new DebtLoanReportDetailFragment();
        fragment.isCompleted = isCompleted;
        fragment.reportEntity = reportEntity;
        // With no range chosen, it defaults to ALL, spanning CommonUtils.getMinDate() to
        // CommonUtils.getMaxDate(), as the debt-loan report's own default does.
        if (selectedDateItem==null) {
            fragment.selectedDateItem = new AnalysisFinanceSelectDateItem();
            fragment.selectedDateItem.setFromDate(CommonUtils.getMinDate());
            fragment.selectedDateItem.setToDate(CommonUtils.getMaxDate());
            fragment.selectedDateItem.setTimeType(CommonEnum.TimeRangeOption.ALL);
        }else{
            fragment.selectedDateItem = selectedDateItem;
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.debt_loan_report_detail_fragment;
    }

    @Override
    public void initViews(View view) {
        try {
            ButterKnife.bind(this, view);
            // Registers one receiver under four actions; the matching unregister happens in
            // onDestroy.
            registerBroadcastReceivers();
            // ctvRepay is only set once ButterKnife.bind above has run, so this line must stay
            // after it.
            ctvRepay.setOnClickListener(this::onRepayClicked);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DebtLoanReportDetailFragment fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbarView) {
        try {
            super.setupToolbar(toolbarView);
            // The title is the entry's related person; a null reportEntity throws here, and the
            // error is only logged.
            toolbarView.setTitle(reportEntity.getOtherRelatedPerson());
            toolbarView.buttonRightText.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportDetailFragment initialCustomToolbar");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.loanDetail;
    }

    @Override
    public void fetchData() {
        // Sends type, person, currency, the completion flag and the date range; isCompleted may
        // already hold the value from an earlier onItemsLoaded.
        presenter.onDateRangeSelected(reportEntity.getDebitStatementType(),reportEntity.getOtherRelatedPerson(), reportEntity.getCurrencyCode(), isCompleted,selectedDateItem);
    }

    @Override
    public void onItemsLoaded(ArrayList<ListItem> items) {
        try {
            // Only the first header item is used; the break skips any later ones.
            for (final ListItem item : items) {
                if (item.getItemType() == CommonEnum.TransactionListViewType.VIEW_TYPE_HEADER.getValue()) {
                    DebtLoanDetailHeaderItem headerItem = (DebtLoanDetailHeaderItem) item;
                    // The header's flag and total are copied into the fragment so the next fetch
                    // and reportEntity reflect the loaded data.
                    isCompleted = headerItem.isCompleted();
                    reportEntity.setTotalAmount(headerItem.getTotalAmount());
                    refreshRightButton(headerItem);
                    break;
                }
            }
            // Runs even when no header item is found, so the list is still shown.
            afterLoadedDataSuccess(items);
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportDetailFragment loadDataDone");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One unregisterReceiver call removes this receiver from all four filters added in
        // registerBroadcastReceivers.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                .unregisterReceiver(localBroadcastReceiver);
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        // The fragment is passed for both adapter callback arguments.
        return new DebtLoanReportDetailAdapter(getContext(), this, this);
    }

    @Override
    public AnalysisReportContract createPresenter() {
        return new DebtLoanReportDetailPresenter(this);
    }

    @Override
    public void onReset() {
        try {
            // Opens the add form, exactly as the repay button does.
            openAddTransaction();
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportDetailFragment collectMoney");
        }
    }

    @Override
    public void onItemClick(ListItem data, int position) {
        try {
            // Only transaction rows react; header rows and other rows are ignored.
            if (data.getItemType() == CommonEnum.TransactionListViewType.VIEW_TYPE_TRANSACTION.getValue()) {
                TransactionListItem transactionItem = (TransactionListItem) data;

                FinanceTransaction financeTransaction = transactionItem.getTransaction();
                // The tapped transaction opens in Edit mode through the host activity, which must
                // be a MISAFragmentActivity, or the cast throws and the error is logged.
                TransactionAddMainFragment addTransactionFragment = TransactionAddMainFragment.newInstance(financeTransaction, CommonEnum.AddEditMode.Edit);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(addTransactionFragment);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportDetailFragment showFormDetail");
        }
    }

    public BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any of the four registered change broadcasts reloads the list with the current
                // entity, flag and date range.
                loadData();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "Transaction_List_Fragment LocalBroadcast_DataChanged");
            }
        }
    };

    public final FinanceTransaction openAddTransaction() {

        try {
            // The presenter builds a transaction from reportEntity, and that transaction opens in
            // Add mode.
            FinanceTransaction newTransaction = presenter.convertToTransaction(reportEntity);

            TransactionAddMainFragment addTransactionFragment = TransactionAddMainFragment.newInstance(newTransaction, CommonEnum.AddEditMode.Add);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(addTransactionFragment);

        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportDetailFragment instance initializer");
        }
        return null;
    }

    private void onRepayClicked(View v) {
        onReset();
    }

    private void onAddTransactionClicked(View v) {
        openAddTransaction();
    }

    public final void refreshRightButton(DebtLoanDetailHeaderItem headerItem){
        try {
            // A completed entry hides the repay button; otherwise the collect-money layout is
            // shown and the label depends on the debt type.
            if (headerItem.isCompleted()) {
                ctvRepay.setVisibility(View.GONE);
            } else {
                llCollectMoney.setVisibility(View.VISIBLE);

                // Debt shows the paid label and Loan the collected label; any other type keeps the
                // current text.
                if (headerItem.getDebtType() == CommonEnum.LoanType.Debt.getValue()) {
                    ctvRepay.setText(getContext().getString(R.string.debt_button_payed));
                } else if (headerItem.getDebtType() == CommonEnum.LoanType.Loan.getValue()) {
                    ctvRepay.setText(getContext().getString(R.string.loan_button_collected));
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DebtLoanReportDetailFragment refreshRightButtonToolbar");
        }
    }
    /**
     * The same receiver is registered once per change action, and each action leads to onReceive
     * reloading the list.
     */
    public void registerBroadcastReceivers() {
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                .registerReceiver(localBroadcastReceiver,
                        new IntentFilter("LocalBroadcast_AccountDataChanged"));

        LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                .registerReceiver(localBroadcastReceiver,
                        new IntentFilter("LocalBroadcast_TransactionDataChanged"));

        LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                .registerReceiver(localBroadcastReceiver,
                        new IntentFilter("LocalBroadcast_CategoryDataChanged"));

        LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                .registerReceiver(localBroadcastReceiver,
                        new IntentFilter("LocalBroadcast_CurrencyChanged"));
    }
}
