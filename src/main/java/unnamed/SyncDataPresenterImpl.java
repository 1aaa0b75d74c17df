package unnamed;

/**
 * Presenter of the sync screen. The screen runs the sync and reads the settings itself, so this
 * presenter has no model.
 */
public class SyncDataPresenterImpl extends BasePresenter<SearchableItem, BaseModel> implements SyncDataPresenter {

    public SyncDataPresenterImpl(SearchableItem view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }
}
