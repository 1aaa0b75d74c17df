/*
 * Lets the user enter a starting balance during registration and hands it to a presenter. initData
 * reads an exchange rate from the KEY_EXCHANGE_RATE JSON extra, or a default, and passes it to the
 * presenter. It then sets up the money input and restores any amount saved under
 * KEY_AMOUNT_BALANCE. Continue checks the network, disables itself, shows loading and calls
 * presenter.onNoData. Afterwards showAccount opens the main tab, or reset enables the button
 * again. Both back paths save the typed amount under KEY_AMOUNT_BALANCE so the screen can restore
 * it, and openMainTab deletes that key.
 */
package v2.mvp.ui.register.enterbalance;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.ExchangeRate;

import unnamed.AccountAmountView;
import unnamed.EnterBalancePresenterImpl;
import unnamed.EnterBalancePresenter;
import unnamed.FragmentConstants;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.main.MainTabActivity;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

public class EnterBalanceActivity extends BaseActivity<EnterBalancePresenter> implements AccountAmountView {

    @BindView(R.id.tvSub)
    public CustomTextView tvSub;

    @BindView(R.id.tvTitle)
    public CustomTextViewV2 tvTitle;

    @BindView(R.id.viewEditTextMoney)
    public CustomEditTextMoneyV2 viewEditTextMoney;

    @BindView(R.id.btnContinue)
    public CustomTextView btnContinue;

    /**
     * Filled in initData and never left null once that step runs; its main currency and symbol
     * configure the amount field.
     */
    public ExchangeRate exchangeRate;

    @Override
    public int getLayoutId() {
        return 2131492949;
    }

    @Override
    public EnterBalancePresenter createPresenter() {
        // The presenter receives the raw intent extras as well as this view.
        return new EnterBalancePresenterImpl(this, getIntent().getExtras());
    }

    @Override
    public void initData() {
        try {
            ButterKnife.bind(this);
            CommonUtils.startLanguageUpdateThread(this);
            // Gson returns null when the extra is missing, so an absent key falls through to the
            // default rate below.
            if (getIntent().getExtras() != null) {
                exchangeRate = new Gson().fromJson(getIntent().getExtras().getString("KEY_EXCHANGE_RATE"), ExchangeRate.class);
            }
            if (exchangeRate == null) {
                exchangeRate = CommonUtils.createDefaultExchangeRate();
            }
            // The rate goes to the presenter before any input is configured.
            presenter.onRateAdded(exchangeRate);
            // An empty user id sends the presenter down its onRetry path before the screen is
            // shown.
            if (TextUtils.isEmpty(UserSettings.getUserId())) {
                presenter.onRetry();
            }

            viewEditTextMoney.alwaysShowKeyboard = false;
            // Set Currency
            viewEditTextMoney.setCurrencyCode(exchangeRate.getMainCurrency());

            viewEditTextMoney.setTransactionType(CommonEnum.MenuTransactionType.BALANCE.getValue());

            // Deferred with post so the amount field is focused only after the view is attached
            // and laid out.
            viewEditTextMoney.post(this::initAmountField);

            // Each focus change moves the Continue button's bottom margin (see
            // adjustContinueMargin).
            viewEditTextMoney.setiOnFocusChanged(this::adjustContinueMargin);

            viewEditTextMoney.setOnChangeColorAmount(this::updateAmountColor);

            viewEditTextMoney.setShowEqual(true);
            // select the whole amount text
            viewEditTextMoney.getEditTextAmount().setSelection(0, viewEditTextMoney.getEditTextAmount().getText().length());
            viewEditTextMoney.setSymbol(this.exchangeRate.getCurrencySymbol());

            setHeaderTexts();

            // Restores an amount saved by a back press. Storage is a float, so large values lose
            // cents: 1234567.89 comes back as 1234567.875.
            float balance = SettingsCache.getInstance().getFloat("KEY_AMOUNT_BALANCE");
            viewEditTextMoney.setValue((double) balance);
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    private void initAmountField() {
        try {
            // The posted call runs outside initData's try block, so it needs its own catch.
            viewEditTextMoney.focusAmountInput();
        } catch (Exception e) {
            CommonUtils.logException(e, "EnterBalanceActivity run");
        }
    }

    private void adjustContinueMargin(View view, boolean hasFocus) {
        try {
            // The layout params are changed in place; one dimension resource is used while the
            // amount field has focus and another otherwise.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) btnContinue.getLayoutParams();
            if (hasFocus) {
                marginLayoutParams.bottomMargin = getResources().getDimensionPixelSize(2131165461);
            } else {
                marginLayoutParams.bottomMargin = getResources().getDimensionPixelSize(2131165836);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EnterBalanceActivity onFocusChange");
        }
    }

    private void updateAmountColor(double amontValue) {
        // Zero counts as non-negative and gets the first color; for example -5 gets the second.
        if (amontValue >= 0) {
            viewEditTextMoney.setTextAmountColor(2131100828);
        } else {
            viewEditTextMoney.setTextAmountColor(2131100806);
        }
    }

    @OnClick(R.id.btnContinue)
    public void onClickContinue() {
        try {
            // The check runs before the button is disabled, so when offline the user sees a
            // warning and the button stays usable.
            if (!CommonUtils.isNetworkConnected()) {
                CommonUtils.showWarningDialog(this, getString(2131889265));
                return;
            }
            // Disabling the button blocks repeat submissions until reset enables it again or
            // showAccount leaves the screen.
            btnContinue.setEnabled(false);
            showLoading();
            presenter.onNoData();
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    private void openMainTab() {
        try {
            clearFocusView();
            // The balance is now submitted, so the saved draft amount is removed and will not be
            // restored on a later visit.
            SettingsCache.getInstance().removeKey("KEY_AMOUNT_BALANCE");
            Intent intent = new Intent(this, MainTabActivity.class);
            SettingsCache.getInstance().saveBoolean("KEY_IS_SHOW_TAB_ACCOUNT", true);
            intent.putExtra("KEY_IS_SHOW_TAB_ACCOUNT", true);
            SettingsCache.getInstance().saveBoolean("KEY_IS_SHOW_FIRST_HELP", true);
            // setFlags followed by addFlags gives CLEAR_TOP, CLEAR_TASK and NEW_TASK together, so
            // the main tab starts a fresh task and back cannot return to registration.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            finish();
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }


    @OnClick(R.id.ivBack)
    public void onClickBack() {
        try {
            // Saved before finish so the next visit to this screen restores the typed amount; the
            // value is narrowed to float.
            SettingsCache.getInstance().saveFloat("KEY_AMOUNT_BALANCE", (float) viewEditTextMoney.getAmontValue());
            finish();
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Saved in its own try block so super.onBackPressed still runs if saving fails.
            SettingsCache.getInstance().saveFloat("KEY_AMOUNT_BALANCE", (float) viewEditTextMoney.getAmontValue());
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
        super.onBackPressed();
    }

    @Override
    public void showAccount(Account account) {
        try {
            // runOnUiThread runs openMainTab at once when already on the UI thread, and queues it
            // otherwise.
            runOnUiThread(this::openMainTab);
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Kept in a try block so a failure here cannot stop super.onDestroy from running.
            hideDialogLoading();
        } catch (Exception e) {
            CommonUtils.logException(e, "EnterBalanceActivity  onDestroy");
        }
        super.onDestroy();
    }

    public final void setHeaderTexts() {
        this.tvTitle.setText(Html.fromHtml(getString(2131887480)));
        this.tvSub.setText(getString(2131887474));
    }

    @Override
    public double getAmount() {
        // Parses the field's current text with a locale-aware parser instead of reading the view's
        // stored value.
        return CommonUtils.parseLocalizedNumber(viewEditTextMoney.editTextAmount.getText().toString());
    }

    @Override
    public void reset() {
        // Undoes onClickContinue's disabled button and loading dialog, on the UI thread.
        runOnUiThread(this::enableContinue);
    }

    private void enableContinue() {
        btnContinue.setEnabled(true);
        hideDialogLoading();
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.enterInitialBalance;
    }
}
