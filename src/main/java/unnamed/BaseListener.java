package unnamed;

/**
 * What every screen offers its presenter: showing and hiding its loading state.
 */
public interface BaseListener {
    void showLoading();

    void hideLoading();
}
