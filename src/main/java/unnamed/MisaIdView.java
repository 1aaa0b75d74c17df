package unnamed;

/**
 * Sign-in events that the account screens (email, phone, password) can be told of.
 */
public interface MisaIdView {
    void onLoginSuccessBroadcast();

    void onLoginFailed(int errorCode);

    void onConfirmFailed(int errorCode);

    void showMessage(String message);
}
