package unnamed;

/**
 * Holds the callback of an account activation request.
 */
public class AccountActiveHolder {
    public interface AccountActiveCallback {
        void onSuccess();

        /** errorCode is the server's result code, or -1 when it sent no answer. */
        void onFailure(int errorCode);
    }
}
