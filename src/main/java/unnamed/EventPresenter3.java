package unnamed;

import org.greenrobot.eventbus.Subscribe;

public class EventPresenter3 extends BasePresenter<LoadingView, ChangePasswordModel>
        implements StringTripleListener {

    @Override
    public ChangePasswordModel createModel() {
        return new ChangePasswordModel();
    }

    @Override
    public void onSelected(String oldPassword, String newPassword, String confirmedPassword) {

        // Shown before the request. onEvent dismisses it for every result.
        view.showProgress();
        model.changePassword(oldPassword, newPassword, confirmedPassword);
    }

    public EventPresenter3(LoadingView view) {
        super(view);
    }

    @Subscribe
    public void onEvent(ChangePasswordModel.ChangePasswordResult result) {

        view.dismissProgress();
        // A null result only dismisses the progress.
        if (result != null) {
            if (result.success) {
                view.showError();
            } else {
                view.hideLoading();
            }
        }
    }

}
