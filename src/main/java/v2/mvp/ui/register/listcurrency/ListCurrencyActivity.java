/*
 * Hosts ListCurrencyFragment, built from this activity's intent extras, and reports the user's
 * choice by posting the chosen ExchangeRate on the default EventBus and then closing. The listener
 * is set before the fragment is attached, so no selection can be missed.
 */
package v2.mvp.ui.register.listcurrency;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ExchangeRate;

import unnamed.FragmentConstants;

import v2.mvp.base.activity.MISAFragmentActivity;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

/**
 * màn hình chọn tỷ giá
 */
public class ListCurrencyActivity extends MISAFragmentActivity {
    @Override
    public void initViews() {
        try {
            CommonUtils.startLanguageUpdateThread(this);
            ListCurrencyFragment fragment = ListCurrencyFragment.newInstance(getIntent().getExtras());
            fragment.setOnRateSelectedListener(new ListCurrencyFragment.OnRateSelectedListener() {
                @Override
                public void onRateChosen(ExchangeRate rate) {
                    try {
                        // Posting happens before finish, so subscribers registered on the default
                        // bus receive the rate while this screen is closing.
                        EventBus.getDefault().post(rate);
                        finish();
                    } catch (Exception e) {
                        CommonUtils.logStcException(e);
                    }
                }
            });
            putContentToFragment(fragment, true);
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @Override
    public int getLayoutId() {
        // The layout and container ids named for the user-role screen are reused here;
        // getContainerId must match a container inside this layout.
        return R.layout.activity_init_user_role;
    }

    @Override
    public int getContainerId() {
        return R.id.container_init_user_role;
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.currencyList;
    }

    @Override
    public boolean shouldUseCustomTransition() {
        return true;
    }

}
