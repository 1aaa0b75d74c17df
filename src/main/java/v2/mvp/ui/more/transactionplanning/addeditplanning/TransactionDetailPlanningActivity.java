/*
 * Shows one Planning in a PlanningTransactionFragment, for viewing or editing as the launching
 * intent says. initViews reads the planning and two mode values from the extras, sets up the
 * fragment and puts it in the container. Leaving the screen may flag the planning list to reload
 * and, once exactly two fragments remain, restores the light translucent status bar.
 */
package v2.mvp.ui.more.transactionplanning.addeditplanning;

import android.os.Bundle;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Planning;

import unnamed.PlanningListFragment;
import unnamed.PlanningTransactionFragment;
import unnamed.StatusBarCompat;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class TransactionDetailPlanningActivity extends MISAFragmentActivity {
    /**
     * Read from the KEY_DIALOG extra, not KEY_EDIT_MODE. It decides both the fragment's
     * reload-on-exit and whether a back press sets PlanningListFragment.shouldReload.
     */
    public boolean isEditMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_container;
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
        try {
            Bundle bundle = getIntent().getExtras();
            // With no extras the bundle is null, so the exception is logged and the container
            // stays empty.
            Planning planning = (Planning) bundle.getSerializable(PlanningListFragment.KEY_CONTENT_DETAIL);
            int isEdit = bundle.getInt(PlanningListFragment.KEY_EDIT_MODE);
            isEditMode = bundle.getBoolean(PlanningListFragment.KEY_DIALOG);
            CommonEnum.AddEditMode editMode = CommonEnum.AddEditMode.getEditMode(isEdit);
            PlanningTransactionFragment planningTransactionFragment = new PlanningTransactionFragment();
            planningTransactionFragment.setReloadOnExit(isEditMode);
            planningTransactionFragment.initWithPlanning(planning, editMode);
            putContentToFragment(planningTransactionFragment, true);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailPlanningActivity  initView");
        }
    }

    @Override
    public void onBackPressed() {
        if (isEditMode) {
            PlanningListFragment.shouldReload = true;
        }
        super.onBackPressed();
        if (getSupportFragmentManager().getFragments().size() == 2) {
            CommonUtils.setLightStatusBar(this);
            StatusBarCompat.makeStatusBarTranslucent(this, true);
        }
    }
}
