/*
 * Hosts ExportDataFragment in the frm_container view of the activity_transaction layout. It places
 * the fragment from initViews and logs any exception that placement raises.
 */
package v2.mvp.ui.more.exportdata;

import com.cyretro.finance.common.CommonUtils;

import unnamed.ExportDataFragment;

import v2.mvp.base.activity.MISAFragmentActivity;

import vn.com.cyretro.misafinancialbook.R;

public class ExportDataActivity extends MISAFragmentActivity {


    @Override
    public void initViews() {
        try {
            putContentToFragment(new ExportDataFragment(), true);
        } catch (Exception e) {
            CommonUtils.logException(e, "ExportDataActivity  initView");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction;
    }

    @Override
    public int getContainerId() {
        return R.id.frm_container;
    }

    @Override
    public String getScreenTag() {
        // This screen supplies no screen tag.
        return null;
    }

}
