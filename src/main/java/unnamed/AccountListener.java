package unnamed;

import com.cyretro.finance.model.Account;

/**
 * The goal saving detail screen's presenter: deletes the goal account and loads its detail.
 */
public interface AccountListener {
    /** Deletes the goal account. */
    void onAccountSaved(Account account);

    /** Loads the goal account's detail rows. */
    void onAccountDeleted(Account account);
}
