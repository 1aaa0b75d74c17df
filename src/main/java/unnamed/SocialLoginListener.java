package unnamed;

/**
 * Result of a social sign-in started for a user picked from the login history.
 */
public interface SocialLoginListener {
    void onSuccess();

    /** The server refused the sign-in with the given result code. */
    void onFailure(int errCode);

    /** The sign-in could not be tried; the social sign-in screen is shown again. */
    void onError(int... errCode);

    void onErrorMessage(String msg);
}
