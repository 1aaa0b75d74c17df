/*
 * Reschedules the expense reminder alarm by cancelling the alarm and then setting it again through
 * a new receiver instance. Any exception is logged and not passed back to the caller.
 */
package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.ui.dashboard.util.AlarmExpenseIncomeReceiver;

public class ExpenseReminderUtil {
    public static void createExpenseReminder(Context context) {
        try {
            AlarmExpenseIncomeReceiver pExpenseIncomeReceiver = new AlarmExpenseIncomeReceiver();
            pExpenseIncomeReceiver.cancelAlarm(context);
            pExpenseIncomeReceiver.setAlarm(context);
        }catch (Exception ex){
            CommonUtils.logException(ex, "AnalysicUtil  createReminderNotifyForExpense");
        }
    }
}
