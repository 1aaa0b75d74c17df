/*
 * Holds a list of accounts together with a selection flag; the public fields and the getters and
 * setters give access to the same state.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.BaseEntity;

import java.util.List;

public class AccountSearchResult extends BaseEntity {
    public boolean selected;

    public List<Account> getAccounts() {
        return accounts;
    }

    public List<Account> accounts;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }
}
