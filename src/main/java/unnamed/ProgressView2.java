package unnamed;

/**
 * Implemented by screens that can show and hide a progress indicator.
 */
public interface ProgressView2 {
    void showProgress();
    void hideProgress();
}
