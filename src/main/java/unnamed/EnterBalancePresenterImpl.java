package unnamed;

import android.os.Bundle;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.serviceresult.UserInfoResult;
import com.cyretro.finance.service.MembershipService;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.UUID;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Presenter of the initial-balance screen. It saves the account handed over under KEY_ACCOUNT
 * (a cash wallet when none came) with the typed amount as its opening balance, in the chosen
 * main currency. Requests run off the main thread; the view posts its answers to the UI thread.
 */
public class EnterBalancePresenterImpl extends BasePresenter<AccountAmountView, AccountSaver> implements EnterBalancePresenter {
    public Account account;
    public ExchangeRate exchangeRate;

    public EnterBalancePresenterImpl(AccountAmountView view, Bundle bundle) {
        super(view);
        if (bundle != null) {
            String jsonAccount = bundle.getString("KEY_ACCOUNT");
            if (CommonUtils.isValidJson(jsonAccount)) {
                account = new Gson().fromJson(jsonAccount, Account.class);
            }
        }
    }

    @Override
    public AccountSaver createModel() {
        return new AccountSaver();
    }

    @Override
    public void onRateAdded(ExchangeRate newRate) {
        this.exchangeRate = newRate;
    }

    /**
     * No user id is stored: it is read back from the server by the signed-in user name.
     */
    @Override
    public void onRetry() {
        new Thread(() -> {
            try {
                UserInfoResult userInfo = new MembershipService().getUserInfo(CommonUtils.getUserName());
                if (userInfo != null && !CommonUtils.isNullOrEmpty(userInfo.getUserId())) {
                    UserSettings.setUserId(userInfo.getUserId());
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "EnterBalancePresenterImpl onRetry");
            }
        }).start();
    }

    /**
     * Saves the account with the view's amount; showAccount on success, reset otherwise.
     */
    @Override
    public void onNoData() {
        double amount = view.getAmount();
        if (account == null) {
            account = new Account(UUID.randomUUID().toString(), context.getString(R.string.lbl_cash_wallet), 0.0, 3,
                    CommonEnum.AccountCategory2.Cash.getValue(), 0.0);
            account.setIconID(2131231493);
            account.setCurrencyType(UserSettings.getInitializeLanguage());
            account.setEditModeEntity(CommonEnum.EditMode.ADD);
        }
        if (exchangeRate != null) {
            account.setCurrencyCode(exchangeRate.getMainCurrency());
            account.setSymbol(exchangeRate.getCurrencySymbol());
        }
        account.setAccountInitialBalance(amount);
        new Thread(() -> {
            try {
                if (model.saveAccounts(Collections.singletonList(account))) {
                    view.showAccount(account);
                    return;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "EnterBalancePresenterImpl onNoData");
            }
            view.reset();
        }).start();
    }
}
