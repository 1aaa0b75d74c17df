/*
 * Hosts EnterPromotionFragment: initViews puts it into the R.id.container view of this activity's
 * layout.
 */
package v2.mvp.ui.more.generalsettings.promotion;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class PromotionActivity extends MISAFragmentActivity {


    @Override
    public int getLayoutId() {
        return 2131492989;
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public String getScreenTag() {
        return null;
    }

    @Override
    public void initViews() {
        putContentToFragment(new EnterPromotionFragment(), true);
    }
}
