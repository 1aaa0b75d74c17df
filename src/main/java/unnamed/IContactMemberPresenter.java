package unnamed;

import com.cyretro.finance.model.AccountShareSetting;

import java.util.List;

/**
 * What the contact picker of account sharing asks of its presenter.
 */
public interface IContactMemberPresenter {
    /** The phone's contacts that have an e-mail address, one share setting each. */
    List<AccountShareSetting> getContactList();
}
