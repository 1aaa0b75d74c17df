package unnamed;

/**
 * What the sign-in presenter and its social callbacks report to a sign-in screen.
 */
public interface LoginView extends BaseListener {
    /** A sign-in with user name and password went through. */
    void onLoginSuccess();

    /** A sign-in with user name and password failed with the given result code. */
    void onLoginFailed(int errorCode);

    /** A sign-in with a social account went through. */
    void onSocialLoginSuccess();

    /** A sign-in with a social account failed with the given result code. */
    void onSocialLoginFailed(int errorCode);

    void showLoginError(String message);

    /** The account needs its second sign-in step (two-factor code). */
    void showEmptyResult();
}
