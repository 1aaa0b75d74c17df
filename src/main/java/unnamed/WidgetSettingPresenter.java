package unnamed;

/**
 * Presenter of the widget settings screen. The screen reads and saves the widget settings
 * itself, so this presenter has no model.
 */
public class WidgetSettingPresenter extends BasePresenter<IWidgetSettingView, BaseModel> implements IWidgetSettingPresenter {

    public WidgetSettingPresenter(IWidgetSettingView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }
}
