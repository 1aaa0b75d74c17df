/*
 * View callbacks for showing a loading state, an error or a message.
 */
package unnamed;

public interface AccountPickerContract {
    void showLoading();
    void showError(String message);
    void showMessage(String message);
}
