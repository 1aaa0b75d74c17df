/*
 * Passes the contact list from ContactLoader to the picker, and tells the view when that list is
 * empty. The list is returned either way.
 */
package unnamed;

import com.cyretro.finance.model.AccountShareSetting;

import java.util.List;

/**
 * Reads the phone's contacts through ContactLoader for the contact picker of account sharing.
 */
public class ContactMemberPresenter extends BasePresenter<IContactMemberView, ContactLoader> implements IContactMemberPresenter {

    public ContactMemberPresenter(IContactMemberView view) {
        super(view);
    }

    @Override
    public ContactLoader createModel() {
        return new ContactLoader();
    }

    @Override
    public List<AccountShareSetting> getContactList() {
        // getAllContacts must return a list rather than null, since isEmpty is called on it at
        // once.
        List<AccountShareSetting> contacts = model.getAllContacts();
        if (contacts.isEmpty()) {
            // The empty list is still returned after the view is told, so the caller gets a list
            // in both cases.
            view.onEmptyData();
        }
        return contacts;
    }
}
