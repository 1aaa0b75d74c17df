/*
 * Passes the change-password form to ChangePasswordModel. It shows a progress indicator first and
 * then waits for a ChangePasswordResult event to hide it and report success or failure to the
 * view.
 */
package unnamed;

import org.greenrobot.eventbus.Subscribe;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView, ChangePasswordModel>
        implements StringTripleListener {

    @Override
    public ChangePasswordModel createModel() {
        return new ChangePasswordModel();
    }

    @Override
    public void onSelected(String newPassword, String confirmedPassword, String oldPassword) {

        // Shown before the request. onEvent dismisses it for every result.
        view.showLoading();
        // The argument order is new password, confirmation, then old password, the same order the
        // listener gives them.
        model.changePassword(newPassword, confirmedPassword, oldPassword);
    }

    public ChangePasswordPresenter(ChangePasswordView view) {
        super(view);
    }

    /**
     * No threadMode is set, so EventBus runs this on the posting thread.
     */
    @Subscribe
    public void onEvent(ChangePasswordModel.ChangePasswordResult result) {

        view.hideLoading();
        // A null result only dismisses the progress.
        if (result != null) {
            if (result.success) {
                view.changePassSuccess();
            } else {
                view.changePassFail();
            }
        }
    }

}
