/*
 * Receives the outcome of a Google social login for a SwitchUserLoginPresenter, and routes
 * failures, errors and success to the presenter or its view.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.SocialSession;
import com.cyretro.finance.model.UserLoginInfo;

class GoogleLoginListener implements SocialLoginListener {
    private final SwitchUserLoginPresenter presenter;
    private final UserLoginInfo info;
    private final SocialSession session;

    GoogleLoginListener(SwitchUserLoginPresenter presenter, UserLoginInfo info, SocialSession session) {
        this.presenter = presenter;
        this.info = info;
        this.session = session;
    }

    @Override
    public void onFailure(int errCode) {
        // ProviderError makes the presenter continue into the app with the stored session after
        // checking the account link. Other codes reach the view as a login error.
        if (errCode == CommonEnum.LoginResultCode.ProviderError.getValue()) {
            presenter.processIntoAppAfterLoginAsync(info, session);
        } else {
            presenter.view.showLoginError(errCode);
        }
    }

    /**
     * hiện lại giao diện login social
     */
    @Override
    public void onError(int... errCode) {
        // Every error, whatever its codes, sends the user back to the provider's login screen.
        presenter.showUiLoginSocial(info);
    }

    @Override
    public void onErrorMessage(String msg) {
        presenter.view.showErrorMessage(msg);
    }

    @Override
    public void onSuccess() {
        presenter.view.onLoginSuccess();
    }
}
