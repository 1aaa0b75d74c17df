package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountCategory;

/**
 * What is shown on the screen; InitFirstAccountActivity implements it.
 */
public interface InitFirstAccountView {
    String getAccountName();

    void setCategory(AccountCategory accountCategory);

    void navigateToEnterBalance(Account account);

    void focusAccountName();
}
