/*
 * Shows the loan calculator by placing a new CalculateLoanFragment in the container and reporting
 * FragmentConstants.loanCalc as its screen tag.
 */
package v2.mvp.ui.more.loaninterest.calculate;

import com.cyretro.finance.common.CommonUtils;

import unnamed.CalculateLoanFragment;
import unnamed.FragmentConstants;

import v2.mvp.base.activity.MISAFragmentActivity;

public class CalculateLoanActivity extends MISAFragmentActivity {

    @Override
    public void initViews() {
        try {
            putContentToFragment(CalculateLoanFragment.newInstance(), true);
        } catch (Exception e) {
            // The log tag reads PersonTaxActivity initView, so search the logs for that text when
            // tracing failures from this screen.
            CommonUtils.logException(e, "PersonTaxActivity initView");
        }
    }


    @Override
    public int getLayoutId() {
        return 2131492962;
    }

    @Override
    public int getContainerId() {
        return 2131297010;
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.loanCalc;
    }
}
