package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.WithPerson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Related persons are grouped by dictionary key: 58 and 59 form one group, every other key (57
 * and 60) the other. While selecting, the 57 group is used and only people with an open amount are
 * listed.
 */
public class RelatePersonPresenterImpl extends BasePresenter<RelatePersonView, BaseModel> implements RelatePersonPresenter {

    /** The names of the group last loaded. */
    public List<String> loadedNames = new ArrayList<>();

    public RelatePersonPresenterImpl(RelatePersonView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    private static int firstKey(int type, boolean isSelecting) {
        return !isSelecting && (type == 58 || type == 59) ? 58 : 57;
    }

    private static int secondKey(int type, boolean isSelecting) {
        return firstKey(type, isSelecting) == 58 ? 59 : 60;
    }

    private List<String> namesOfGroup(int type, boolean isSelecting) {
        return new TransactionDao(context).getRelatedPersonNames(firstKey(type, isSelecting), secondKey(type, isSelecting), isSelecting);
    }

    private static boolean containsIgnoreCase(List<String> names, String name) {
        for (String item : names) {
            if (item != null && item.trim().equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadData(int type, boolean isSelecting) {
        try {
            loadedNames = namesOfGroup(type, isSelecting);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RelatePersonPresenterImpl loadData");
        }
        view.showData(loadedNames);
    }

    @Override
    public void loadAllData() {
        List<String> names = new ArrayList<>();
        try {
            for (WithPerson person : new TransactionWithPersonRepository(context).getAllWithPersons()) {
                String name = person.getPersonName();
                if (!CommonUtils.isNullOrEmpty(name) && !containsIgnoreCase(names, name)) {
                    names.add(name.trim());
                }
            }
            Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RelatePersonPresenterImpl loadAllData");
        }
        loadedNames = names;
        view.showData(names);
    }

    @Override
    public void updateName(String oldName, String newName) {
        if (new TransactionWithPersonRepository(context).updatePersonName(oldName, newName)) {
            view.onSyncCompleted();
        }
    }

    @Override
    public void deleteWithPerson(String name) {
        if (new TransactionWithPersonRepository(context).deleteWithPersonsByName(name)) {
            view.onDeleteSuccess(null);
        }
    }

    /** Renames the person in every transaction. */
    @Override
    public void rename(String oldName, String newName) {
        if (new TransactionDao(context).updateRelatedPerson(oldName, newName)) {
            view.onSyncCompleted();
        }
    }

    /** Renames the person only in the transactions of this relation type. */
    @Override
    public void updateRelation(String oldName, String newName, int type, boolean isSelecting) {
        if (new TransactionDao(context).updateRelatedPerson(oldName, newName, type, isSelecting)) {
            view.onSyncCompleted();
        }
    }

    /** Whether the name is also used by the other relation group, so a rename could touch both. */
    @Override
    public boolean checkExistence(String name, int type, boolean isSelecting) {
        int otherType = firstKey(type, isSelecting) == 58 ? 57 : 58;
        return containsIgnoreCase(namesOfGroup(otherType, false), name);
    }

    /** Whether the name is already in the list shown. */
    @Override
    public boolean isRelationExisting(String name) {
        return containsIgnoreCase(loadedNames, name);
    }

    /** Whether any transaction already has a related person of that name. */
    @Override
    public boolean isNameExisting(String name) {
        return containsIgnoreCase(namesOfGroup(57, false), name) || containsIgnoreCase(namesOfGroup(58, false), name);
    }
}
