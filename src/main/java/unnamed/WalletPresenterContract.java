package unnamed;

import android.graphics.Bitmap;
import com.cyretro.finance.model.Account;

/**
 * What the screen asks of its presenter; WalletDetailPresenter carries it out.
 */
public interface WalletPresenterContract {
    Boolean validateAccount(Account iAccount);

    void uploadIconAccount(Bitmap data, Account iAccount);

    Boolean canDeleteAccount(Account account);

    Boolean isAccountLocked(Account account);

    int countAccountTransactions(Account account, String fromDate, String toDate);
}
