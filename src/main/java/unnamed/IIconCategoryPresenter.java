package unnamed;

/**
 * What the screen asks of its presenter; IconCategoryPresenter carries it out.
 */
public interface IIconCategoryPresenter {
    void loadIconData(IconCategoryPresenter.IconsCallback callback);
}
