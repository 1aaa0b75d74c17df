/*
 * Hosts the screen built by ExchangeRateFragment.newInstance(), attached in initViews through
 * putContentToFragment with R.id.layoutContent as container; the remaining overrides return a
 * fixed layout number and a tag.
 */
package v2.mvp.ui.more.exchangerate;

import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;
import unnamed.ExchangeRateFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class FindExchangeRateActivity extends MISAFragmentActivity {

    @Override
    public void initViews() {
        try {
            putContentToFragment(ExchangeRateFragment.newInstance(), true);
        } catch (Exception ex) {
            // Exceptions while attaching the fragment are logged with the activity name and
            // swallowed.
            CommonUtils.logException(ex, "FindExchangeRateActivity  initView");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492957;
    }

    @Override
    public int getContainerId() {
        return R.id.layoutContent;
    }

    @Override
    public String getScreenTag() {
        // Uses FragmentConstants.interestLookup as this screen's tag.
        return FragmentConstants.interestLookup;
    }
}
