package unnamed;

/**
 * What the screen that shows a newly created account asks of its presenter; it asks nothing yet.
 */
public interface InitAccountSuccessPresenter {
}
