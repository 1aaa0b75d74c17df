/*
 * Hosts the screen for adding or editing a goal-saving account. It reads the Account and the
 * add/edit mode from the launching intent's extras under "Account" and "TYPE", passes both to a
 * new AddGoalSavingAccountFragment, and places that fragment in the common container.
 */
package v2.mvp.ui.account.GoalSaving.Add;

import android.content.Intent;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import unnamed.FragmentConstants;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class AddGoalSavingAccountActivity extends MISAFragmentActivity {

    public CommonEnum.AddEditMode accountType;
    public Account account = new Account();

    @Override
    public int getLayoutId() {
        return R.layout.activity_commom;
    }

    @Override
    public int getContainerId() {
        return R.id.commonContent2;
    }


    @Override
    public void initViews() {
        try {
            Intent intent = getIntent();
            account = (Account) intent.getExtras().get("Account");
            accountType = (CommonEnum.AddEditMode) intent.getExtras().get("TYPE");
            AddGoalSavingAccountFragment addGoalSavingAccountFragment = new AddGoalSavingAccountFragment();
            // The account and mode are handed to the fragment before it is added. If the intent
            // has no extras, getExtras() returns null, the exception is logged and no fragment is
            // shown.
            addGoalSavingAccountFragment.openWithAccount(account, accountType);
            putContentToFragment(addGoalSavingAccountFragment, true);
        } catch (Exception e) {
            CommonUtils.logException(e, " AddGoalSavingAccountActivity initView");
        }
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.addEditAccumulation;
    }
}
