/*
 * Lets the user choose a main currency during registration and passes it on to the balance screen.
 * initData registers with the default EventBus, binds views and asks the presenter to load rates,
 * and onExchangeRateUpdated fills the symbol, name and flag from a given rate. ExchangeRate events
 * posted on the bus reach onEvent, which hands them to the presenter. Both click handlers require
 * a network connection and send the presenter's selected rate as JSON in intent extras.
 */
package v2.mvp.ui.register.selectmaincurrentcy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ExchangeRate;

import unnamed.ExchangeRateListener;
import unnamed.SelectMainCurrencyPresenter;
import unnamed.FragmentConstants;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.register.enterbalance.EnterBalanceActivity;
import v2.mvp.ui.register.listcurrency.ListCurrencyActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import unnamed.ExchangeRateSelectionListener;

public class SelectMainCurrencyActivity extends BaseActivity<ExchangeRateSelectionListener> implements ExchangeRateListener {
    @BindView(2131299245)
    public TextView tvTitle;
    @BindView(2131299194)
    public TextView tvSub;
    @BindView(2131297333)
    public ImageView ivFlag;
    @BindView(2131299032)
    public TextView tvName;
    @BindView(2131299214)
    public TextView tvSymbol;

    @BindView(2131296462)
    public CustomTextView btnContinue;
    @Override
    public int getLayoutId() {
        return 2131493016;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseCurrency;
    }
    @Override
    public void initData() {
        try {
           // Registration must stay before anything that could trigger a post, and it is paired
           // with the unregister in onDestroy; if binding or loading throws, the exception is only
           // logged and the screen keeps whatever was set up before the failure.
           EventBus.getDefault().register(this);
            ButterKnife.bind(this);
            presenter.loadExchangeRates();


        }catch (Exception ex){
            CommonUtils.logStcException(ex);
        }
    }
    @OnClick(2131296462)
    public void onClickContinue(){
        try {
            if(CommonUtils.isNetworkConnected()) {
                // Saves the selected rate's main currency code as the initial currency before
                // leaving; if getSelectedRate returns null, the exception is caught and logged and
                // no screen opens.
                UserSettings.setInitialCurrencyCode(presenter.getSelectedRate().getMainCurrency());
                Intent it = new Intent(SelectMainCurrencyActivity.this, EnterBalanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("KEY_EXCHANGE_RATE", new Gson().toJson(presenter.getSelectedRate()));
                it.putExtras(bundle);
                startActivity(it);
            }else {
                CommonUtils.showWarningDialog(SelectMainCurrencyActivity.this, this.getString(2131889265));
            }
        }catch (Exception ex){
            CommonUtils.logStcException(ex);
        }
    }
    @OnClick(2131297767)
    public void onClickCurrency(){
        try {
            if(CommonUtils.isNetworkConnected()) {
                Intent it = new Intent(SelectMainCurrencyActivity.this, ListCurrencyActivity.class);
                Bundle bundle = new Bundle();
                Gson jsonParser = new Gson();
                // The list screen receives the current selection and the whole rate list as two
                // separate JSON strings.
                bundle.putString("KEY_EXCHANGE_RATE_SELECTED", jsonParser.toJson(presenter.getSelectedRate()));
                bundle.putString("KEY_LIST_EXCHANGE_RATE", jsonParser.toJson(presenter.getRates()));
                it.putExtras(bundle);
                startActivity(it);
            }else {
                CommonUtils.showWarningDialog(SelectMainCurrencyActivity.this, this.getString(2131889265));
            }
        }catch (Exception ex){
            CommonUtils.logStcException(ex);
        }
    }


    @Override
    public void onDestroy() {
        // Balances the register call in initData; without it the bus keeps a reference to the
        // destroyed activity and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
       super.onDestroy();
    }

    @Override
    public void onExchangeRateUpdated(ExchangeRate exchangeRate) {
        tvSymbol.setText(exchangeRate.getCurrencySymbol());
        tvName.setText(exchangeRate.getCurrencyName());
        CommonUtils.loadFlagImage(this,exchangeRate.getMainCurrency(),ivFlag);
    }

    @Override
    public ExchangeRateSelectionListener createPresenter() {
        return new SelectMainCurrencyPresenter(this);

    }

    @Subscribe
    public void onEvent(ExchangeRate event) {
        presenter.onExchangeRateChanged(event);
    }
}
