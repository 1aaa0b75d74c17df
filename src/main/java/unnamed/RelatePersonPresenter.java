package unnamed;

/**
 * Loads and edits the related-person names of debt/loan transactions (or, in with-person mode, the
 * people a transaction was made with).
 */
public interface RelatePersonPresenter {
    void loadData(int type, boolean isSelecting);

    void loadAllData();

    void updateName(String oldName, String newName);

    void deleteWithPerson(String name);

    void rename(String oldName, String newName);

    void updateRelation(String oldName, String newName, int type, boolean isSelecting);

    boolean checkExistence(String name, int type, boolean isSelecting);

    boolean isRelationExisting(String name);

    boolean isNameExisting(String name);
}
