/*
 * Two calls a view implements to show and hide a progress indicator.
 */
package unnamed;

public interface SimpleProgressView {
    void showProgress();
    void hideProgress();
}
