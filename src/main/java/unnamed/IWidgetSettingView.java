package unnamed;

/**
 * What the widget settings screen shows for its presenter. The presenter calls nothing on it
 * yet.
 */
public interface IWidgetSettingView {
}
