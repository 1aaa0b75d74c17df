package unnamed;

import com.cyretro.finance.model.AccountCategory;

/**
 * What the screen asks of its presenter; AddAccountPresenter carries it out.
 */
public interface AddAccountContract {
    void saveAccount();

    void setAccountCategory(AccountCategory category);

    AccountCategory getAccountCategory();
}
