/*
 * Shows the detail for one debt/loan report entry by embedding a single list screen as a child
 * fragment. newInstance stores the entry, and initViews reads its statement type and account
 * category to decide which list to build. Each list is given the entry's currency code and added
 * to fragmentContainer. The toolbar title is built from the entry's related-person names.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;

import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

public class CurrentBalanceDetailFragment extends BaseFragment {
    /**
     * Set only by newInstance and read by initViews and setupToolbar, so it must be set before the
     * view is created.
     */
    public DebtLoanReportEntity report;

    public static CurrentBalanceDetailFragment newInstance(DebtLoanReportEntity debtLoanReportEntity) {
        Bundle args = new Bundle();
        CurrentBalanceDetailFragment fragment = new CurrentBalanceDetailFragment();
        fragment.report = debtLoanReportEntity;
        // The arguments bundle is empty; the report is kept in the field, not in the arguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_list1;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.currentFinancialDetail;
    }

    @Override
    public void initViews(View view) {
        try {
            // Statement type Other picks a list by account category: saving accounts, goal
            // savings, or the general account list. Any other statement type opens the debt/loan
            // item list.
            if (report.getDebitStatementType() == CommonEnum.LoanType.Other.getValue()) {
                if (report.getAccountCategoryID() == CommonEnum.AccountCategory2.SavingAccount.getValue()) {
                    openSavingAccount();
                } else if (report.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                    openGoalSaving();
                } else {
                    openAccountList();

                }
            } else {
                openItemList();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrentBalanceDetailFragment fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setLayoutCenterVisible(false);
        // Title for a child entry joins the two names, for example "X - Y"; otherwise it shows
        // only the related person.
        toolbar.setTitle(report.isChild() ? report.getOtherRelatedPerson() + " - " + report.getRelatedPerson() : report.getRelatedPerson());
    }

    /**
     * Mở màn hình danh sách account
     */
    public final void openAccountList() {
        try {
            AccountListFragment accountListFragment = new AccountListFragment();
            // The account list is limited to this entry's account category and currency.
            accountListFragment.configForCurrentBalanceReport(report.getAccountCategoryID(),report.getCurrencyCode());
            showFragment(accountListFragment);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrentBalanceDetailFragment gotoAccountListFragment");
        }
    }

    /**
     * Mở danh sách khoản nợ, khoản vay
     */
    public final void openItemList() {
        try {
            // The statement type is mapped to a loan item type, which picks the debt/loan report
            // built below.
            CommonEnum.LoanType itemType = CommonEnum.LoanType.getItemType(report.getDebitStatementType());
            DebtLoanReportFragment debtLoanReportFragment = DebtLoanReportFragment.newInstance(itemType);
            debtLoanReportFragment.configReportByCurrency(report.getCurrencyCode());
            // Groups start expanded and the report is limited to this entry's currency.
            debtLoanReportFragment.setExpandAll(true);
            showFragment(debtLoanReportFragment);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrentBalanceDetailFragment gotoAccountListFragment");
        }
    }

    /**
     * Mở màn hình goal saving
     */
    public final void openGoalSaving() {
        try {
            // Posts LocalNotifyEvent(false) on the default EventBus before building the
            // goal-saving list.
            EventBus.getDefault().post(new LocalNotifyEvent(false));
            GoalSavingAccountFragment sourceOfMoneyFragment = GoalSavingAccountFragment.newInstance(true);
            sourceOfMoneyFragment.configForCurrentBalanceReport(report.getCurrencyCode());
            // The goal-saving list is created with newInstance(true), given the currency code, and
            // marked as not first load.
            sourceOfMoneyFragment.setFirstLoad(false);
            showFragment(sourceOfMoneyFragment);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrentBalanceDetailFragment gotoAccountListFragment");
        }
    }

    /**
     * Mở màn hình account saving
     */
    public final void openSavingAccount() {
        try {
            AccountSavingListFragment sourceOfMoneyFragment = AccountSavingListFragment.newInstance();
            sourceOfMoneyFragment.configForReport(report.getCurrencyCode());
            showFragment(sourceOfMoneyFragment);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrentBalanceDetailFragment gotoAccountListFragment");
        }
    }

    /**
     * Hiển thị một fragment
     */
    public void showFragment(Fragment fragment) {
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Added directly to fragmentContainer without a back-stack entry. With only this one
            // child, hasChildFragments is false, so back leaves the whole screen through onBack.
            ft.add(R.id.fragmentContainer, fragment);
            // A plain commit, made while views are being set up; any exception is logged.
            ft.commit();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrentBalanceDetailFragment  putContentToFragment");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The light status bar is applied again and translucency turned off, but only while this
        // fragment is visible.
        if (isVisible()) {
            CommonUtils.setLightStatusBar(getActivity());
            StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        }
    }
}
