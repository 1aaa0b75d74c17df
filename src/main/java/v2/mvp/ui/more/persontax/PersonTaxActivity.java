/*
 * Personal income tax screen: when its views are set up, it puts a new PersonalTaxMainFragment
 * into the container view given by getContainerId. Any exception raised while doing this is logged
 * rather than thrown.
 */
package v2.mvp.ui.more.persontax;

import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;

import v2.mvp.base.activity.MISAFragmentActivity;

public class PersonTaxActivity extends MISAFragmentActivity {
    @Override
    public int getLayoutId() {
        return 2131492962;
    }

    @Override
    public void initViews() {
        try {
            putContentToFragment(PersonalTaxMainFragment.newInstance(), true);
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonTaxActivity initView");
        }
    }


    @Override
    public int getContainerId() {
        return 2131297010;
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.personalIncomeTax;
    }

    @Override
    public boolean shouldUseCustomTransition() {
        return false;
    }

}
