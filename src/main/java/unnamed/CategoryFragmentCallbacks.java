package unnamed;

/**
 * What the widget's category picker shows for its presenter; WidgetCategoryFragmentV2 implements
 * it. CategoryPresenter hands its results to a callback and calls nothing on it yet.
 */
public interface CategoryFragmentCallbacks {
}
