/*
 * Supplies a layout id, the fragmentContainer id and a null screen tag to the base activity, and
 * in initViews places a new LoanInterestFragment into that container.
 */
package v2.mvp.ui.more.loaninterest;

import com.cyretro.finance.common.CommonUtils;

import unnamed.LoanInterestFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class SettingLoanInterestActivity extends MISAFragmentActivity {


    @Override
    public int getLayoutId() {
        return 2131493028;
    }

    @Override
    public void initViews() {
        try {
            // Any failure while creating or placing the fragment is only logged, so the screen
            // stays empty rather than crashing.
            putContentToFragment(LoanInterestFragment.newInstance(), true);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingLoanInterestActivity  initView");
        }
    }

    @Override
    public int getContainerId() {
        return R.id.fragmentContainer;
    }

    @Override
    public String getScreenTag() {
        return null;
    }

}
