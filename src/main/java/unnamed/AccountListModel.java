package unnamed;

import com.cyretro.finance.model.Account;

import java.util.List;

/**
 * The account list as built for the account tab: the rows (group titles and accounts), whether any
 * account is inactive, and whether the list is in its drag-to-sort state.
 */
public class AccountListModel {
    public List<Account> accounts;
    public boolean hasInactive;
    public boolean selected;

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    public void setHasInactive(boolean hasInactive) {
        this.hasInactive = hasInactive;
    }

    public boolean isSelected() {
        return selected;
    }
}
