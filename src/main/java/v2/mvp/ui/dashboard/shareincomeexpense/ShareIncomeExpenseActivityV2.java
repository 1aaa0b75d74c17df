package v2.mvp.ui.dashboard.shareincomeexpense;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.base.activity.MISAFragmentActivity;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Hosts ShareIncomeExpenseFragment, the screen that shares a picture of the income and expense
 * figures.
 */
public class ShareIncomeExpenseActivityV2 extends MISAFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_fragment_base;
    }

    @Override
    public int getContainerId() {
        return R.id.act_base_fragment_content;
    }

    @Override
    public void initViews() {
        try {
            putContentToFragment(new ShareIncomeExpenseFragment(), true);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareIncomeExpenseActivityV2 initViews");
        }
    }

    @Override
    public String getScreenTag() {
        return null;
    }
}
