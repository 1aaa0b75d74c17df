package unnamed;

/**
 * View callbacks for reporting an error message and ending a progress display.
 */
public interface MvpView extends BaseListener {

    void showError(String message);

    void hideProgress();


}
