/*
 * Turns ProgressView calls into LoginView calls for the Facebook session login started by
 * LoginPresenter. Each method gets the presenter's view through a static accessor and casts it to
 * LoginView. onStart marks the credentials as validated before it reports success. setProgress
 * treats its int as a failure code. hideLoading does nothing.
 */
package unnamed;

import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;

public class LoginFacebookCallback implements ProgressView {
    public final LoginPresenter presenter;

    public LoginFacebookCallback(LoginPresenter _presenter) {
        this.presenter = _presenter;
    }

    @Override
    public void onStart() {
        UserSettings.setCredentialsValidated(true);
        ((LoginView) LoginPresenter.getFacebookStartView(presenter)).onSocialLoginSuccess();
    }

    @Override
    public void showLoading() {
        ((LoginView) LoginPresenter.getFacebookCallbackView(presenter)).showLoading();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String error) {
        ((LoginView) LoginPresenter.getFacebookVerifyView(presenter)).showLoginError(error);
    }

    @Override
    public void showEmpty() {
        ((LoginView) LoginPresenter.getFacebookLoginView(presenter)).showEmptyResult();
    }

    @Override
    public void setProgress(int percent) {
        // Removes the cached session JSON that loginWithFacebookSession reads, before the view
        // hears of the failure.
        SettingsCache.getInstance().removeKey("SocialSession");
        ((LoginView) LoginPresenter.getFacebookFailedView(presenter)).onSocialLoginFailed(percent);
    }
}
