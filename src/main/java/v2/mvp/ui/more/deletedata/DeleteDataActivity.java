/*
 * Hosts a new DeleteDataFragment, attached through putContentToFragment in initViews, with
 * R.id.layoutContent as its container.
 */
package v2.mvp.ui.more.deletedata;

import com.cyretro.finance.common.CommonUtils;

import unnamed.DeleteDataFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class DeleteDataActivity extends MISAFragmentActivity {

    @Override
    public void initViews() {
        try {
            putContentToFragment(new DeleteDataFragment(), true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DeleteDataActivity  initView");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492944;
    }

    @Override
    public int getContainerId() {
        return R.id.layoutContent;
    }

    @Override
    public String getScreenTag() {
        // Unlike the neighbouring activities, this screen reports no tag and returns null.
        return null;
    }
}
