package unnamed;

/**
 * Result of ConfirmShareAccountTask.
 */
public interface ConfirmShareCallback {
    void onSuccess();

    void onFailure();
}
