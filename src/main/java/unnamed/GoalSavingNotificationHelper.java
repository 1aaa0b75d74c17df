package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import v2.mvp.ui.account.GoalSaving.utils.AlarmGoalSavingReceiver;

/**
 * The one reminder alarm of the goal savings: it fires at the earliest next saving date of the
 * active goals that still need a recording, and names each goal due then.
 */
public class GoalSavingNotificationHelper {

    /** Sets the alarm for the given goal accounts, or for all active goals when null. */
    public static void scheduleGoalSavingNotification(Context context, List<Account> accounts) {
        try {
            if (accounts == null) {
                SqliteAccountDao accountDao = new SqliteAccountDao(context);
                accountDao.openDatabase();
                accounts = accountDao.getActiveGoalSavingAccounts();
            }
            AlarmGoalSavingReceiver receiver = new AlarmGoalSavingReceiver();
            receiver.cancelAlarm(context, null);
            // The receiver matches accounts to the date by reference, so the date is taken from
            // the list itself.
            Date nextDate = null;
            for (Account account : accounts) {
                Date date = account.getNextExcuteDate();
                if (date != null && (nextDate == null || date.before(nextDate))
                        && AlarmGoalSavingReceiver.needsRecordingWrite(context, account)) {
                    nextDate = date;
                }
            }
            if (nextDate != null) {
                receiver.setAlarm(context, accounts, nextDate);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingNotificationHelper scheduleGoalSavingNotification");
        }
    }

    /** Takes the goal out of the alarm: the alarm is set again for the other active goals. */
    public static void cancelGoalSavingNotification(Context context, Account account) {
        try {
            SqliteAccountDao accountDao = new SqliteAccountDao(context);
            accountDao.openDatabase();
            List<Account> others = new ArrayList<>();
            for (Account goal : accountDao.getActiveGoalSavingAccounts()) {
                if (account == null || !goal.getAccountID().equalsIgnoreCase(account.getAccountID())) {
                    others.add(goal);
                }
            }
            scheduleGoalSavingNotification(context, others);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingNotificationHelper cancelGoalSavingNotification");
        }
    }
}
