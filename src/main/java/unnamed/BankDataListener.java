/*
 * Callback through which loaded bank messages and account lists are delivered to a receiver.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.BankMessage;

import java.util.List;

public interface BankDataListener {
    void onBankMessagesLoaded(List<BankMessage> bankMessages);

    void onAccountsLoaded(List<Account> accounts);
}
