package unnamed;

import com.cyretro.finance.model.Account;

import java.util.List;

/**
 * The goal-saving accounts a check found.
 */
public class AccountListResult {
    public List<Account> accounts;

    public AccountListResult(List<Account> accounts) {
        this.accounts = accounts;
    }
}
