/*
 * Shows the account just created: its name, its initial balance formatted in its currency, and its
 * icon, all read from the KEY_ACCOUNT JSON extra. Done records that the account tab should be
 * shown and returns to MainTabActivity, then finishes this screen.
 */
package v2.mvp.ui.register.initaccountsuccess;

import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Account;

import unnamed.InitAccountSuccessPresenter;
import unnamed.InitAccountSuccessPresenterImpl;
import unnamed.InitAccountSuccessView;
import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.main.MainTabActivity;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

public class InitAccountSuccessActivity extends BaseActivity<InitAccountSuccessPresenter> implements InitAccountSuccessView {

    @BindView(R.id.tvTitle)
    public CustomTextViewV2 tvTitle;

    @BindView(R.id.ivIconAccount)
    public ImageView ivIconAccount;

    @BindView(R.id.tvAccountName)
    public CustomTextView tvAccountName;

    @BindView(R.id.tvMoney)
    public CustomTextView tvMoney;

    @BindView(R.id.btnDone)
    public CustomTextView btnDone;

    /**
     * Null when the extra is missing or empty; the labels then keep their layout defaults.
     */
    public Account account;

    @Override
    public int getLayoutId() {
        return 2131492966;
    }

    @Override
    public InitAccountSuccessPresenter createPresenter() {
        return new InitAccountSuccessPresenterImpl(this);
    }

    @Override
    public void initData() {
        // Called outside the try block, so a missing or mistyped view fails initData instead of
        // being logged and ignored.
        ButterKnife.bind(this);
        try {
            if (getIntent().getExtras() != null) {
                account = new Gson().fromJson(getIntent().getExtras().getString("KEY_ACCOUNT"), Account.class);
            }
            if (account != null) {
                tvAccountName.setText(account.getAccountName());
                // The balance is formatted with the account's own currency code, not a main
                // currency.
                tvMoney.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(this, account.getAccountInitialBalance(), account.getCurrencyCode()));
                ivIconAccount.setImageResource(account.getIconID());
            }
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @OnClick(R.id.btnDone)
    public void onClickDone() {
        try {
            Intent intent = new Intent(this, MainTabActivity.class);
            // The tab choice is written both to SettingsCache and to the intent extra.
            SettingsCache.getInstance().saveBoolean("KEY_IS_SHOW_TAB_ACCOUNT", true);
            intent.putExtra("KEY_IS_SHOW_TAB_ACCOUNT", true);
            // With CLEAR_TOP and SINGLE_TOP, an existing MainTabActivity in the task is brought
            // forward and receives the intent through onNewIntent instead of being created again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
