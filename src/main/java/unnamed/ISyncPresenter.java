package unnamed;

/**
 * What the account sharing screen asks of its presenter (ResultListener5); SyncPresenter carries
 * it out.
 */
public interface ISyncPresenter extends ResultListener5 {
}
