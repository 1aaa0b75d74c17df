package unnamed;

import com.cyretro.finance.model.UserLoginInfo;
import com.cyretro.finance.model.misaid.AccountActiveObj;

/**
 * What the screen that confirms a saved account's sign-in asks of its presenter;
 * ConfirmAccountPresenter carries it out.
 */
public interface ConfirmAccountContract {
    void login(String userName, String password, UserLoginInfo userLoginInfo);

    void activateAccount(AccountActiveObj request, RegisterMISAIDPresenter.AccountActiveCallback callback);
}
