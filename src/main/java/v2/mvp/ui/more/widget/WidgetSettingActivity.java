/*
 * Hosts the widget settings screen. On view setup it puts a new WidgetSettingFragment into the
 * container with id containter, passing true to putContentToFragment, and it logs any failure
 * instead of rethrowing it. It reports no screen tag.
 */
package v2.mvp.ui.more.widget;

import com.cyretro.finance.common.CommonUtils;

import unnamed.WidgetSettingFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class WidgetSettingActivity extends MISAFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_widget_setting;
    }

    @Override
    public int getContainerId() {
        return R.id.containter;
    }

    @Override
    public String getScreenTag() {
        return null;
    }

    @Override
    public void initViews() {
        try {
            putContentToFragment(new WidgetSettingFragment(), true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WidgetSettingActivity  initView");
        }

    }

}
