/*
 * Hosts the goal-saving detail fragment for one account read from the extra
 * "Key_Account_Goal_Saving". It forwards activity results to the current fragment and reapplies a
 * light status bar after back navigation.
 */
package v2.mvp.ui.account.GoalSaving.Detail;

import android.content.Intent;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import com.cyretro.finance.common.AppConstants;

import v2.mvp.base.activity.MISAFragmentActivity;

import vn.com.cyretro.misafinancialbook.R;

public class GoalAccountDetailActivity extends MISAFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_goal_account_detail;
    }

    @Override
    public int getContainerId() {
        return R.id.fContent;
    }

    @Override
    public void initViews() {
        try {
            Account account = (Account) getIntent().getExtras().getSerializable("Key_Account_Goal_Saving");
            GoalSavingDetailAccountFragment fragment = GoalSavingDetailAccountFragment.newInstance(account);
            putContentToFragment(fragment, true);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalAccountDetailActivity initView");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are delivered to the activity, so they are passed on to whichever fragment is
        // current, which can be the detail view or a transaction editor placed over it.
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the light status bar flag is applied to the screen
        // left showing once the back action is done.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        CommonUtils.setLightStatusBar(this);
    }

    @Override
    public String getScreenTag() {
        return AppConstants.SCREEN_GOAL_ACCOUNT_DETAIL;
    }
}
