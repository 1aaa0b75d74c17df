/*
 * Declares the calls between the add-member screen and its presenter. The screen supplies the
 * account being shared and its share settings. In return it is told of added contacts, email
 * suggestions, errors and scroll positions, and whether sharing succeeded.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountShareSetting;

import java.util.List;

/**
 * The add-member screen as AddMemberSharePresenter drives it.
 */
public interface AddMemberShareView {
    boolean hasShareSettings(List<AccountShareSetting> settings);

    void resetInput();

    void shareAccountSuccess(Account accountShare);

    List<AccountShareSetting> getAllShareSettings();

    Account getAccount();

    List<AccountShareSetting> getShareSettings();

    void onContactAdded(AccountShareSetting addedContact);

    void shareAccountFail();

    void showWarningOnDataChange();

    void showError(String error);

    void scrollToPosition(int position);

    void showEmailSuggestions(List<AccountShareSetting> allContacts);

    void hideProgress();

    void finish();
}
