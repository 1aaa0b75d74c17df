package unnamed;

/**
 * What the giver list (GiverListFragment) asks of its presenter, SelectGiverPresenter.
 */
public interface GiverPresenter {

    void loadListGiverDB();

    void filterGivers(String giverName);

    void selectGiver(String oldGiver, String newGiver);
}
