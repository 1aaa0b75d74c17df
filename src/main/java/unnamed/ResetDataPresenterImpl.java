package unnamed;

/**
 * Presenter of the reload-data screen. The screen runs the sync and the reload itself, so this
 * presenter has no model.
 */
public class ResetDataPresenterImpl extends BasePresenter<ResetDataView, BaseModel> implements ResetDataPresenter {

    public ResetDataPresenterImpl(ResetDataView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }
}
