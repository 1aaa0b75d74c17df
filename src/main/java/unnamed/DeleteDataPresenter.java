package unnamed;

/**
 * What the delete-data screen asks of its presenter; DeleteDataPresenterImpl carries it out.
 */
public interface DeleteDataPresenter {
    void deleteAllData();
}
