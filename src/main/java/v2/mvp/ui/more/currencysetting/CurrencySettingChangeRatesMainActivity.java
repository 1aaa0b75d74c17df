/*
 * Shows the currency rates screen by handing CurrencyRatesFragment.newInstance() to
 * putContentToFragment in initViews; the other overrides only return fixed values: a layout
 * number, R.id.layoutContent and the setupCurrency tag.
 */
package v2.mvp.ui.more.currencysetting;

import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;
import unnamed.CurrencyRatesFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class CurrencySettingChangeRatesMainActivity extends MISAFragmentActivity {

    @Override
    public void initViews() {
        try {
            putContentToFragment(CurrencyRatesFragment.newInstance(), true);
        } catch (Exception ex) {
            // An exception from creating or attaching the fragment is only logged, so initViews
            // returns normally.
            CommonUtils.logException(ex, "CurrencySettingChangeRatesMainActivity  initView");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492942;
    }

    @Override
    public int getContainerId() {
        return R.id.layoutContent;
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.setupCurrency;
    }
}
