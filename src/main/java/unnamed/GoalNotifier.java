package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import java.util.List;

/**
 * Sets the goal-saving reminder alarm again, from the stored goals, after a saving was recorded or
 * a reminder went off.
 */
public class GoalNotifier {

    /** After the goal's saving was recorded. */
    public static void notifyAccount(Context context, Account account) {
        try {
            GoalSavingNotificationHelper.scheduleGoalSavingNotification(context, null);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalNotifier notifyAccount");
        }
    }

    /** After a reminder went off for the given goals. */
    public static void handleAccounts(Context context, List<Account> accounts) {
        try {
            GoalSavingNotificationHelper.scheduleGoalSavingNotification(context, null);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalNotifier handleAccounts");
        }
    }
}
