package unnamed;

/**
 * Outcome of signing in again with the saved social session.
 */
public interface AutoLoginCallback {
    void onLoginSuccess();

    /** The sign-in failed with the given result code. */
    void onLoginError(int errorCode);

    void onUserNameError(String userName);

    /** The saved session can't be used: the user has to sign in again. */
    void onRequireLogin();

    /** The server refused the social session with the given result code. */
    void onAuthenFailed(int resultCode);
}
