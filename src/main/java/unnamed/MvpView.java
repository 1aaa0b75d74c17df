package unnamed;

/**
 * View callbacks for a success message and for a finished delete.
 */
public interface MvpView extends BaseListener {

    void showSuccessMessage(String message);

    void showDeleteSuccess();


}
