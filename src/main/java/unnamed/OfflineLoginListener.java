/*
 * Forwards the result of entering the app after a linked social login to the presenter's view.
 */
package unnamed;

/**
 * listener xử lý kết quả đăng nhập sau khi mapping tài khoản social
 */
class OfflineLoginListener implements ProgressView {
    private final SwitchUserLoginPresenter presenter;

    OfflineLoginListener(SwitchUserLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setProgress(int percent) {

        // The percent value is handed to the view's showLoginError as its code.
        presenter.view.showLoginError(percent);
    }

    @Override
    public void showError(String error) {
        presenter.view.showErrorMessage(error);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onStart() {
        // onStart is the signal that login finished, so the view is told login succeeded.
        presenter.view.onLoginSuccess();
    }
}
