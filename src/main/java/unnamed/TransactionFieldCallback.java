/*
 * Receives a picker's dismissal or its chosen payee, event name or account.
 */
package unnamed;

import com.cyretro.finance.model.Account;

public interface TransactionFieldCallback {
    void onDismissed();

    void onPayeeSelected(String payee);

    void onEventNameSelected(String eventName);

    void onAccountSelected(Account account);
}
