package unnamed;

import com.cyretro.finance.model.Account;

import java.util.List;

/**
 * Callback with two parts: one checks a list of accounts, the other shows a message.
 */
public interface AccountCallback {
    boolean validateAccounts(List<Account> accounts);

    void showMessage(String message);
}
