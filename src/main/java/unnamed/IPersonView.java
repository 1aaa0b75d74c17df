package unnamed;

import com.cyretro.finance.model.Person;
import com.cyretro.finance.model.WithPerson;

import java.util.List;

/**
 * The screen that picks the persons a transaction was made with, as WithPersonPresenter drives it.
 */
public interface IPersonView {
    List<WithPerson> getWithPersons();

    void onContactsAvailable(List<Person> contactsList);

    /** A person was renamed; personName is the new name. */
    void onInsert(String personName);

    void onDelete(String personName);
}
