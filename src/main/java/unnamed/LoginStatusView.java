/*
 * View callbacks for a login or switch flow: showing and hiding progress, plus success and
 * failure.
 */
package unnamed;

public interface LoginStatusView extends BaseListener {
    void showLoading();

    void hideLoading();

    void onSwitchSuccess();

    void onLoginFailed();
}
