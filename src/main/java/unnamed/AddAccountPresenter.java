/*
 * Drives the add-account screen. The constructor rebuilds an Account from JSON passed in the
 * Bundle. saveAccount checks the name typed into the view, writes it onto that account and hands
 * the account on to the balance step. The category setter stores the chosen AccountCategory and
 * mirrors it into the view.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import com.google.gson.Gson;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountCategory;

import mvp.ui.account.AccountModel;

public class AddAccountPresenter extends BasePresenter<InitFirstAccountView, AccountModel> implements AddAccountContract {
    public AccountCategory accountCategory;
    public Account account;


    /**
     * account stays null when the bundle is null, or when KEY_ACCOUNT is missing or fails the JSON
     * check.
     */
    public AddAccountPresenter(InitFirstAccountView view, Bundle bundle) {
        super(view);
        if (bundle != null) {
            bundle.getInt("KEY_CATEGORY_ID");
            String jsonAccount = bundle.getString("KEY_ACCOUNT");
            if (CommonUtils.isValidJson(jsonAccount)) {
                Gson parser = new Gson();
                account = parser.fromJson(jsonAccount, Account.class);
            }
        }
    }

    @Override
    public AccountModel createModel() {
        return new AccountModel();
    }

    @Override
    public void saveAccount() {
        // Any exception thrown here is logged and not rethrown, so the caller gets no error.
        try {
            String accountName = view.getAccountName();
            // An empty name stops the flow: a warning dialog is shown and focus returns to the
            // name field, so the account is left unchanged.
            if (TextUtils.isEmpty(accountName)) {
                CommonUtils.showWarningDialog((Activity) context, context.getResources().getString(R.string.msg_enter_account_name));
                view.focusAccountName();
                return;
            }
            // The name is copied onto the account before navigation, so the balance step receives
            // the account with its name already set.
            account.setAccountName(accountName);
            view.navigateToEnterBalance(account);
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    @Override
    public void setAccountCategory(AccountCategory category) {
        // Setting the category also pushes it to the view, so the stored field and the screen stay
        // in step.
        this.accountCategory = category;
        view.setCategory(category);
    }

    @Override
    public AccountCategory getAccountCategory() {
        return accountCategory;
    }


}
