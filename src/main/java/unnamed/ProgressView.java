/*
 * View contract for start, loading indicator, percentage progress, error message and empty state.
 */
package unnamed;

public interface ProgressView {
    public void onStart();

    public void showError(String message);

    public void showLoading();

    public void hideLoading();

    public void setProgress(int percentage);

    void showEmpty();
}
