package unnamed;

/**
 * What the screen asks of its presenter; ReceiverDataPresenter carries it out.
 */
public interface IAccountCategoryPresenter {
    void clearData();
}
