/*
 * What WithPersonPresenter offers: the list of people, and removing or renaming one.
 */
package unnamed;

import com.cyretro.finance.model.WithPerson;

import java.util.List;

public interface WithPersonContract {
    List<WithPerson> getWithPersonList();
    /**
     * People are identified by name.
     */
    void removePerson(String personNames);
    void renamePerson(String selectedName, String newName);
}
