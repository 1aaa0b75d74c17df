package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.WithPerson;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.misafinancialbook.MISAApplication;

/**
 * Persons a transaction can be made with: everyone already named on a transaction (as a with-person,
 * payee or giver). Renames and deletes go to the with-person records and are reported to the view.
 */
public class WithPersonPresenter extends BasePresenter<IPersonView, BaseModel> implements WithPersonContract {

    public WithPersonPresenter(IPersonView view) {
        super(view);
        // The screen builds this presenter itself, so no context is handed over: the application's is used.
        setContext(MISAApplication.getAppContext());
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public List<WithPerson> getWithPersonList() {
        try {
            return new TransactionDao(context).getAllPersonsWithTransactions();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WithPersonPresenter getWithPersonList");
            return new ArrayList<>();
        }
    }

    @Override
    public void removePerson(String personName) {
        try {
            if (new TransactionWithPersonRepository(context).deleteWithPersonsByName(personName)) {
                view.onDelete(personName);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WithPersonPresenter removePerson");
        }
    }

    @Override
    public void renamePerson(String selectedName, String newName) {
        try {
            if (new TransactionWithPersonRepository(context).updatePersonName(selectedName, newName)) {
                view.onInsert(newName);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WithPersonPresenter renamePerson");
        }
    }
}
