/*
 * Opens the online loan web screen: initViews reads the KEY_WEB_VAYMUON string extra from the
 * launching intent and hands it unchanged to LoanOnlineFragment.newInstance.
 */
package v2.mvp.ui.more.loanonline;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class LoanOnlineActivity extends MISAFragmentActivity  {
    @Override
    public void initViews() {
        try {
            // A missing extra passes null on, and the fragment then fails inside its own try block
            // and only logs.
            putContentToFragment(LoanOnlineFragment.newInstance(getIntent().getStringExtra("KEY_WEB_VAYMUON")), true);

        } catch (Exception e) {
            CommonUtils.logException(e, "LoanOnlineActivity  initView");
        }
    }


    @Override
    public int getLayoutId() {
        return 2131492975;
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
