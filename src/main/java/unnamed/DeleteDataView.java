package unnamed;

import com.cyretro.finance.model.Account;

import java.util.ArrayList;

/**
 * What the delete-data screen shows for its presenter: the deleted accounts, or a failure.
 */
public interface DeleteDataView {
    void onDeleteDataSuccess(ArrayList<Account> accountDeletions);

    void onDeleteDataError();
}
