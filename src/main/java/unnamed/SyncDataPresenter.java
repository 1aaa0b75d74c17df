package unnamed;

/**
 * What the sync screen asks of its presenter; SyncDataPresenterImpl carries it out. The screen
 * starts syncs through CommonUtils and calls nothing on it yet.
 */
public interface SyncDataPresenter {
}
