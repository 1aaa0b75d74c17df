package unnamed;

import com.cyretro.finance.model.Account;

import java.util.List;

/**
 * Presenter of the first-accounts screen: saves the declared accounts and loads the rate of the
 * default currency.
 */
public interface AccountCallback {
    boolean validateAccounts(List<Account> accounts);

    void loadExchangeRate(String currencyCode);
}
