/*
 * Callbacks for success, failure and cancel, each with a message and type, plus onDestroy.
 */
package unnamed;

public interface ShareAccountPresenterContract {
    void onSuccess(String message, String type);

    void onFailure(String message, String type);

    void onDestroy();

    void onCancel(String message, String type);
}
