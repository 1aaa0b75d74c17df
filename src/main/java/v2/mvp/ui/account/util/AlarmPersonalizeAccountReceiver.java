package v2.mvp.ui.account.util;

import android.content.Context;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import unnamed.AccountNotificationHelper;
import unnamed.SqliteAccountDao;

/**
 * Arms the reminders of the user's own accounts when the account list opens: the payment reminders
 * of the active credit cards (the saving reminders are armed when the app starts).
 */
public class AlarmPersonalizeAccountReceiver {

    public void schedule(Context context) {
        try {
            if (context == null) {
                return;
            }
            for (Account account : new SqliteAccountDao(context).getActiveTransactionAccounts()) {
                AccountNotificationHelper.scheduleCreditCardReminder(context, account);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmPersonalizeAccountReceiver schedule");
        }
    }
}
