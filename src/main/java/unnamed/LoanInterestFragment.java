/*
 * Shows the list of loan payment schedules, with a button that opens the loan calculator and a
 * label that counts the loaded rows. The base list fragment drives it through createAdapter,
 * createPresenter and initViews. fetchData takes the list from the presenter synchronously and
 * hands it to afterLoadedDataSuccess, which lets the base class take the list and then updates the
 * count. While the fragment is resumed, a local broadcast receiver listens for the loan-added
 * action and reloads. Most callbacks catch every exception and log it with a tag instead of
 * letting it propagate.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.PaymentSchedule;

import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.more.loaninterest.calculate.CalculateLoanActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LoanInterestFragment extends BaseListFragment<PaymentSchedule, ILoanInterestPresenter> implements ILoanInterestView {

    public CustomTextViewV2 countText;

    /**
     * Kept in a field so that initView attaches this same listener instance to the calculate
     * button.
     */
    public View.OnClickListener clickListener = view -> openCalculateLoan(view);


    private void openCalculateLoan(View view) {
        try {
            Intent intent = new Intent(getContext(), CalculateLoanActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingLoanInterestFragmentV2 onClick");
        }
    }

    public static LoanInterestFragment newInstance() {
        Bundle args = new Bundle();
        LoanInterestFragment fragment = new LoanInterestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View v) {
        try {
            initView(v);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingLoanInterestFragmentV2 fragmentGettingStarted");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loan_interest;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 mToolbar) {
        try {
            super.setupToolbar(mToolbar);
            mToolbar.setTitle(getString(R.string.setting_loan_interest));
            mToolbar.setLayoutCenterVisible(false);
            // The left toolbar button finishes the whole hosting activity, not only this fragment.
            mToolbar.setOnclickLeftButton(view -> closeScreen(view));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingLoanInterestFragmentV2 initialCustomToolbar");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.loanInterestCalc;
    }

    @Override
    public BaseRecyclerAdapter<PaymentSchedule> createAdapter() {
        return new PaymentScheduleAdapter(getContext());

    }

    @Override
    public ILoanInterestPresenter createPresenter() {
        return new LoanInterestPresenter(this);
    }

    @Override
    public void afterLoadedDataSuccess(List<PaymentSchedule> lstResults) {
        try {
            super.afterLoadedDataSuccess(lstResults);
            // A null list and an empty list both show a count of 0; with three schedules the count
            // string is formatted with 3.
            if (lstResults != null && lstResults.size() > 0) {
                countText.setText(String.format(getString(R.string.recurring_total_count), lstResults.size()));
            } else {
                countText.setText(String.format(getString(R.string.recurring_total_count), 0));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingLoanInterestFragmentV2 afterLoadedDataSuccess");
        }
    }

    @Override
    public void fetchData() {
        try {
            // Runs on the caller's thread; if the presenter call throws, the error is logged and
            // the count label keeps its old text.
            afterLoadedDataSuccess(presenter.getData());
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingLoanInterestFragmentV2 excuteLoadData");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so reloads happen only while the fragment is in
        // the foreground and the receiver is never registered twice.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(reloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(reloadReceiver, new IntentFilter("LocalBroadcast_LoanAdded"));
    }

    /**
     * Intitialized view
     */
    public final void initView(View v) {
        try {
            CustomTextViewV2 btnCalculateLoan = v.findViewById(R.id.btnCalculateLoan);
            LinearLayout lnCount = v.findViewById(R.id.lnCount);
            // countText must be set before afterLoadedDataSuccess runs; if this lookup fails, the
            // later setText throws, and that exception is caught and logged there.
            countText = v.findViewById(R.id.countText);
            btnCalculateLoan.setOnClickListener(clickListener);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingLoanInterestFragmentV2 initView");
        }
    }



    /**
     * Mở popup thông tin chi tiết
     */
    @Override
    public void onItemClick(PaymentSchedule mPaymentSchedule, int position) {
        try {
            // The detail screen is shown through a cast of the hosting activity to the type that
            // provides putContentToFragment; any other host makes the cast throw, and the
            // exception is logged.
            PaymentScheduleDetailFragment paymentScheduleDetailFragmentV2 = PaymentScheduleDetailFragment.newInstance(mPaymentSchedule);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(paymentScheduleDetailFragmentV2);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingLoanInterestFragmentV2 showFormDetail");
        }
    }

    public BroadcastReceiver reloadReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Ignores the intent's contents and only triggers loadData from the base class.
                loadData();
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingWidgetFragment.java onReceive");
            }

        }
    };

    private void closeScreen(View view) {
        getActivity().finish();

    }
}
