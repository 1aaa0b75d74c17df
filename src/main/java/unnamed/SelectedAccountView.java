/*
 * Contract for listing accounts, selecting or removing one by id, and filtering a list by account
 * type and by whether deactivated accounts are shown.
 */
package unnamed;

import com.cyretro.finance.model.Account;

import java.util.List;

public interface SelectedAccountView {
	List<Account> getAccounts();

	void selectAccount(String id);

    void removeAccount(String id);

    List<Account> filterAccounts(List<Account> list, int accountType, boolean isShowDeactiveAccount);
}
