package unnamed;

/**
 * View contract for showing and hiding loading, and for showing messages.
 */
public interface MessageView extends BaseListener{

	/**
	 * Show Loading
	 */
	void showLoading();

	/**
	 * Hide Loading
	 */
	void hideLoading();

	/**
	 * @param message Nội dung cần thông báo
	 */
	void showMessage(String message);

	/**
	 * Shows and hides the progress dialog while a request runs.
	 */
	void showDialogLoading();

	void hideDialogLoading();
}
