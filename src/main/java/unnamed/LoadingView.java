package unnamed;

/**
 * View callbacks for ending a load and showing an error state.
 */
public interface LoadingView extends BaseListener {
    void hideLoading();

    void showError();
}
