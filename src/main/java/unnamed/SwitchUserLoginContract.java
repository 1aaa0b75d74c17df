/*
 * Declares four login operations: success callbacks for plain and social login, a social login
 * step, and account activation that reports back through an AccountActiveCallback.
 */
package unnamed;

import android.app.Activity;

import com.cyretro.finance.model.SocialSession;
import com.cyretro.finance.model.UserLoginInfo;
import com.cyretro.finance.model.misaid.AccountActiveObj;

public interface SwitchUserLoginContract {
    void onLoginSuccess(Activity context, UserLoginInfo userLoginInfo);
    void onSocialLoginSuccess(Activity context, UserLoginInfo userLoginInfo, SocialSession socialSession);
    void activateAccount(AccountActiveObj request, RegisterMISAIDPresenter.AccountActiveCallback listener);
    void onSocialLogin(Activity context, UserLoginInfo loginInfo, SocialSession socialSession);
}
