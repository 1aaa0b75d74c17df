package unnamed;

/**
 * Presenter of the transaction-detail display screen. The screen reads and saves the setting
 * itself, so this presenter has no model.
 */
public class ViewDetailSettingPresenter extends BasePresenter<IViewDetailSettingView, BaseModel> implements IViewDetailSettingPresenter {

    public ViewDetailSettingPresenter(IViewDetailSettingView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }
}
