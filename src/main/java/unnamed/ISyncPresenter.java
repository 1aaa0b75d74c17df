package unnamed;

/**
 * What the account sharing screen asks of its presenter (ShareAccountPresenterContract); SyncPresenter carries
 * it out.
 */
public interface ISyncPresenter extends ShareAccountPresenterContract {
}
