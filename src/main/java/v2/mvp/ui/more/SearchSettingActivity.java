/*
 * Supplies the layout and container ids the fragment-hosting base activity needs, then adds the
 * fragment in initViews; any exception from that step is caught and logged rather than crashing
 * the screen.
 */
package v2.mvp.ui.more;

import com.cyretro.finance.common.CommonUtils;

import unnamed.SearchSettingFragment;

import v2.mvp.base.activity.MISAFragmentActivity;

    /**
     * Hosts SearchSettingFragment in the container and reports no screen tag.
     */
    public class SearchSettingActivity extends MISAFragmentActivity {
    @Override
    public int getLayoutId() {
        return 2131493006;
    }

    @Override
    public String getScreenTag() {
        return null;
    }

    @Override
    public int getContainerId() {
        return 2131298127;
    }

    @Override
    public void initViews() {
        try {
            putContentToFragment(new SearchSettingFragment(), true);
        } catch (Exception ex) {
            CommonUtils.logException(ex,
                    "SearchSettingActivity  initView");
        }
    }
}
