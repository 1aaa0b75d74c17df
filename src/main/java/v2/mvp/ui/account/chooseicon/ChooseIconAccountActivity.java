/*
 * Shows ChooseIconAccountFragment in mainContainer, hiding the soft keyboard before placing it. A
 * back press closes the activity, and getScreenTag returns null for this screen.
 */
package v2.mvp.ui.account.chooseicon;

import com.cyretro.finance.common.CommonUtils;

import unnamed.ChooseIconAccountFragment;

import v2.mvp.base.activity.MISAFragmentActivity;

import vn.com.cyretro.misafinancialbook.R;

public class ChooseIconAccountActivity extends MISAFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_icon_account;
    }

    @Override
    public int getContainerId() {
        return R.id.mainContainer;
    }

    @Override
    public void initViews() {
        try {
            // The keyboard is hidden before the fragment is placed. If either step throws, the
            // error is logged and the container stays empty.
            CommonUtils.hideKeyboard(this);
            putContentToFragment(ChooseIconAccountFragment.newInstance());
        }catch (Exception e){
            CommonUtils.logException(e,"ChooseIconAccountActivity initView");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public String getScreenTag() {
        return null;
    }
}
