/*
 * Supplies the layout, container id and screen tag that the base fragment activity asks for. In
 * initViews it places a RecurringListFragment into that container, so the screen only hosts the
 * list of recurring entries.
 */
package v2.mvp.ui.recurring;

import vn.com.cyretro.misafinancialbook.R;
import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;
import unnamed.RecurringListFragment;

import v2.mvp.base.activity.MISAFragmentActivity;

public class RecurringActivity extends MISAFragmentActivity {

    @Override
    public void initViews() {
        try {
            // Shows the list of recurring entries. Any failure is only logged, so initViews still
            // returns normally.
            putContentToFragment(new RecurringListFragment(), true);
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringActivity  initView");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_general_1;
    }

    @Override
    public int getContainerId() {
        return R.id.content;
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.periodicRecord;
    }
}
