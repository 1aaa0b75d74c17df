package unnamed;

import com.cyretro.finance.model.Account;

/**
 * Implementations receive the Account the user picked.
 */
public interface AccountSelectListener {
    /**
     * Notify of the account
     *
     * @param account account
     */
    public void onAccountSelected(Account account);
}
