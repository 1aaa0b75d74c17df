package unnamed;

/**
 * What the reload-data screen asks of its presenter; ResetDataPresenterImpl carries it out. The
 * screen runs the sync and the reload itself and calls nothing on it yet.
 */
public interface ResetDataPresenter {
}
