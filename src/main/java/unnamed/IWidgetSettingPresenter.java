package unnamed;

/**
 * What the widget settings screen asks of its presenter; WidgetSettingPresenter carries it out.
 * The screen calls nothing on it yet.
 */
public interface IWidgetSettingPresenter {
}
