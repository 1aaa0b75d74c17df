package unnamed;

import android.app.Activity;

import com.cyretro.finance.model.misaid.AccountActiveObj;

/**
 * What a sign-in screen asks of its presenter.
 */
public interface LoginContract {
    /**
     * Signs in with user name and password, or with the saved session of the social provider named
     * by loginType ("Google", "Facebook").
     */
    void doLogin(Activity activity, String username, String password, String loginType, SocialLoginOption... socialLoginOptions);

    void activeAccount(AccountActiveObj account, RegisterMISAIDPresenter.AccountActiveCallback accountActiveCallback);
}
