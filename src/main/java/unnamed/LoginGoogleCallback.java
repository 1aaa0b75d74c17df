/*
 * Turns ProgressView calls into LoginView calls for the Google session login started by
 * LoginPresenter. Each method reaches the same presenter view through a static accessor and casts
 * it to LoginView. onStart sets the validated flag before it reports success. setProgress passes
 * its int to onSocialLoginFailed as a failure code.
 */
package unnamed;

import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;

public class LoginGoogleCallback implements ProgressView {
    public final LoginPresenter presenter;

    public LoginGoogleCallback(LoginPresenter _presenter) {
        this.presenter = _presenter;
    }

    @Override
    public void onStart() {
        UserSettings.setCredentialsValidated(true);
        ((LoginView) LoginPresenter.getGoogleStartView(presenter)).onSocialLoginSuccess();
    }

    @Override
    public void showLoading() {
        ((LoginView) LoginPresenter.getGoogleSuccessView(presenter)).showLoading();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String error) {
        ((LoginView) LoginPresenter.getGoogleVerifyView(presenter)).showLoginError(error);
    }

    @Override
    public void showEmpty() {
        ((LoginView) LoginPresenter.getGoogleCodeView(presenter)).showEmptyResult();
    }

    @Override
    public void setProgress(int percent) {
        // Clears the "SocialSession" entry that loginWithGoogleSession reads, then reports the
        // code.
        SettingsCache.getInstance().removeKey("SocialSession");
        ((LoginView) LoginPresenter.getFacebookCodeView(presenter)).onSocialLoginFailed(percent);
    }
}
