package unnamed;

/**
 * The splash screen as its presenter sees it.
 */
public interface SplashView {
    /**
     * Opens the screen that the splash leads to.
     */
    void navigateTo(Class<?> targetScreen, long waitTime);
}
