/*
 * Opens a currency list for picking an exchange rate and returns the chosen rate as this
 * activity's result. The current currency code and a keyboard flag are read from the intent, and a
 * CurrencySettingFragment is built with them and added to the container. Its rate callback sets
 * RESULT_OK with the rate and closes the activity.
 */
package v2.mvp.ui.selectcurrency;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ExchangeRate;

import unnamed.FragmentConstants;
import unnamed.CurrencySettingFragment;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

public class SelectCurrencyActivity extends BaseNormalActivity {
    public boolean forceShowKeyboard;

    @Override
    public int getLayoutId() {
        return R.layout.select_category_layout;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseMoneyType;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setRightButtonVisible(false);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String selectedCurrency = intent.getStringExtra("KEY_CURRENCY");
        // Read before showCurrencyList runs, so the fragment is created with the right focus
        // setting; an absent extra means false.
        forceShowKeyboard = intent.getBooleanExtra("ForceShowKeyboard", false);
        showCurrencyList(selectedCurrency);
    }

    public void showCurrencyList(String selectedCurrency) {
        CurrencySettingFragment currencyFragment = CurrencySettingFragment.newInstanceWithCode(true, selectedCurrency, new CurrencySettingFragment.ExchangeRateListener() {
            @Override
            public void onRateSelected(ExchangeRate exchangeRate) {

                try {
                    Intent intent = new Intent();
                    // The picked rate travels back under "ExchangeRateContent"; a failure here is
                    // only logged, so the screen may stay open.
                    intent.putExtra("ExchangeRateContent", exchangeRate);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "SelectCurrencyActivity currencyOnSelected");
                }
            }

            @Override
            public void onSettingSaved() {

            }
        });
        currencyFragment.activityName = getString(2131886214);
        currencyFragment.focusHandlingEnabled = forceShowKeyboard;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is added, not replaced, so each call to showCurrencyList stacks a further
        // fragment in the container.
        ft.add(R.id.container, currencyFragment);
        ft.commit();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
