package unnamed;

import com.cyretro.finance.model.Account;

import java.util.ArrayList;

/**
 * What the export screen shows for its presenter: the accounts that can be exported.
 */
public interface IExportDataView {
    void loadDataSuccess(ArrayList<Account> accountList);
}
