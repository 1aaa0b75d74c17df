package unnamed;

/**
 * What is shown on the screen; InitAccountSuccessActivity implements it. Its presenter calls nothing on it yet.
 */
public interface InitAccountSuccessView {
}
