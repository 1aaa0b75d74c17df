package unnamed;

/**
 * What the switch-user sign-in presenter and its listeners report to the screen.
 */
public interface SwitchUserLoginView extends BaseListener {
    /** A sign-in with a saved account failed with the given result code. */
    void onLoginProgress(int errorCode);

    /** A social sign-in failed with the given result code. */
    void showLoginError(int errorCode);

    void showErrorMessage(String message);

    void onLoginSuccess();

    void showNoConnection();

    /** The social account of the given provider is not linked to the saved account. */
    void showAccountNotLinked(String provider);

    void showGoogleLogin();

    void showFacebookLogin();

    /** The account needs its second sign-in step (two-factor code). */
    void showEmptyData();
}
