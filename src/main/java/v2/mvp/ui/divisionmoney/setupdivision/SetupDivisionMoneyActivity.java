/*
 * Hosts the quick money division in a single activity. Its layout supplies the container that
 * getContainerId reports, and the setup fragment is placed there as soon as views are set up.
 */
package v2.mvp.ui.divisionmoney.setupdivision;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Screen of the quick money division: opens on the setup of the amount and the members.
 */
public class SetupDivisionMoneyActivity extends MISAFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setup_division_money;
    }

    @Override
    public void initViews() {
        try {
            // A failure here is only logged and not rethrown, so the activity stays open.
            putContentToFragment(new SetupDivisionMoneyFragment(), true);
        } catch (Exception e) {
            CommonUtils.logException(e, "SetupDivisionMoneyActivity initViews");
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
