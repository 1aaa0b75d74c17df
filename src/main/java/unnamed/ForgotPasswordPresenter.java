/*
 * Presenter for resetting a password. requestResetPassword passes the email to the model, and the
 * outcome comes back as a ResetPasswordResult event through EventBus, so it is delivered only
 * while this instance is registered. Either outcome hides loading first, then calls the view's
 * success or failure method with the result's message.
 */
package unnamed;

import org.greenrobot.eventbus.Subscribe;

public class ForgotPasswordPresenter extends BasePresenter<LoggingCallback, ForgotPasswordModel> implements ForgotPasswordContract {

    /**
     * In both branches loading is hidden before the view is told the outcome, so a success or
     * error screen never opens under the spinner.
     */
    @Subscribe
    public void doForgotPasswordSuccess(ForgotPasswordModel.ResetPasswordResult result) {
        if (result.isSuccessful) {
            view.hideLoading();
            view.onLogged(result.isSuccessful, result.message);
        } else {
            view.hideLoading();
            view.onFailed(result.isSuccessful, result.message);
        }
    }

    public ForgotPasswordPresenter(LoggingCallback callback) {
        super(callback);
    }


    @Override
    public void requestResetPassword(String email) {
        model.resetPassword(email);
    }

    @Override
    public ForgotPasswordModel createModel() {
        return new ForgotPasswordModel();
    }
}
