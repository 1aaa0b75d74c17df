package unnamed;

/**
 * What the screen asks of its presenter; ChooseIconAccountPresenter carries it out.
 */
public interface IChooseIconAccountPresenter {
    void loadIconData(ChooseIconAccountPresenter.IconsCallback callback);
}
