package unnamed;

import com.cyretro.finance.model.Account;

/**
 * Posted on the event bus when an account was shared (share true) or its sharing changed (share
 * false), so account lists can update their cached copy.
 */
public class AccountShareEvent {
    public final Account account;
    public final boolean share;

    public AccountShareEvent(Account account, boolean share) {
        this.account = account;
        this.share = share;
    }

    public Account getAccount() {
        return account;
    }

    public boolean isShare() {
        return share;
    }
}
