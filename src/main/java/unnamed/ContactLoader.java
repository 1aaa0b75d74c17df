/*
 * Reads email rows from the contacts provider through the inherited context and maps each row to
 * an AccountShareSetting holding the row id, display name and email. Rows whose email is empty or
 * already taken are skipped, and the first row in provider order wins. The kept list is then
 * re-sorted by email. Any exception is logged, and the entries gathered so far are returned.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AccountShareSetting;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ContactLoader extends BaseModel {
    public List<AccountShareSetting> getAllContacts() {
        List<AccountShareSetting> listContacts = new ArrayList<>();
        try {
            ContentResolver cr = context.getContentResolver();
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Email._ID,
                    ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Email.PHOTO_ID,
                    ContactsContract.CommonDataKinds.Email.DATA,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            };
            // Drops rows whose email is the empty string; in SQL a NULL email makes the NOT LIKE
            // test NULL, so those rows are dropped as well.
            String selection = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
            // Names without '@' sort before names that look like addresses, then rows sort by
            // name, then by email ignoring case. The Java sort below is by email, so this order
            // mainly decides which row survives a duplicate email.
            String sortOrder =
                    "CASE WHEN "
                            + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
                            + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                            + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
                            + ", "
                            + ContactsContract.CommonDataKinds.Email.DATA
                            + " COLLATE NOCASE";

            Cursor cursor =
                    cr.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            projection,
                            selection,
                            null,
                            sortOrder);

            try {
            if (cursor.moveToFirst()) {

                do {
                    // Column indexes follow the projection array: 0 is _ID, 1 is the display name
                    // and 3 is the email.
                    int contactId = cursor.getInt(0);
                    String displayName = cursor.getString(1);
                    String contactEmail = cursor.getString(3);
                    AccountShareSetting contactModel = new AccountShareSetting();
                    contactModel.setShareId(String.valueOf(contactId));
                    contactModel.setShareUserFullName(displayName);
                    contactModel.setShareEmail(contactEmail);
                    boolean isExistContact = true;
                    if (!CommonUtils.isNullOrEmpty(contactEmail)) {
                        for (AccountShareSetting con : listContacts) {
                            if (con.getShareEmail().equals(contactModel.getShareEmail())) {
                                isExistContact = false;
                                break;
                            }
                        }

                        if (isExistContact) {
                            listContacts.add(contactModel);
                        }
                    }

                } while (cursor.moveToNext());
            }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if(listContacts.size()>0){
                Collator collator = Collator.getInstance(Locale.getDefault());
                // The collator orders by the default locale's rules rather than raw char codes,
                // and Collections.sort is stable, so equal emails keep their provider order.
                Collections.sort(listContacts,  (o1, o2) -> {
                    if (o1.getShareEmail() != null && o2.getShareEmail() != null)
                        return  collator.compare(o1.getShareEmail(),o2.getShareEmail());
                    return  -1;
                });

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionModel  getAllContact");
        }

        return listContacts;
    }
}
