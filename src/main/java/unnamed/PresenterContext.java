package unnamed;

/**
 * What is shown on the screen; TimeSelectFragment implements it. Its presenter calls nothing on it yet.
 */
public interface PresenterContext {
}
