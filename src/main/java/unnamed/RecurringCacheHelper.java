package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Recurring;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.ui.recurring.util.AlarmRecurringReceiver;

/**
 * Reminder alarms of recurring transactions, and the text of a repeat on chosen week days.
 */
public class RecurringCacheHelper {

    /** One alarm per recurring transaction and reminder type. */
    public static int getAlarmRequestCode(Recurring recurring) {
        return (recurring.getRecurringID() + "_" + recurring.getReminderType()).hashCode();
    }

    /** One notification per recurring transaction. */
    public static int getNotificationId(Recurring recurring) {
        return recurring.getRecurringID().hashCode();
    }

    /** Sets an alarm for each reminder type chosen for the recurring transaction. */
    public static void scheduleReminder(Context context, Recurring recurring) {
        if (recurring == null || !recurring.isReminder()) {
            return;
        }
        AlarmRecurringReceiver receiver = new AlarmRecurringReceiver();
        ArrayList<Integer> reminderTypes = recurring.getListRemindValueAsList();
        for (Integer reminderType : reminderTypes) {
            if (reminderType == null || reminderType == CommonEnum.NotifyBeforeOption.None.getValue()) {
                continue;
            }
            recurring.setReminderType(reminderType);
            CommonUtils.buildReminderDateForRecurring(context, recurring);
            if (recurring.getReminderDate() != null) {
                receiver.scheduleReminder(context, recurring);
            }
        }
    }

    /** Cancels the alarms of every reminder type of the recurring transaction. */
    public static void cancelReminder(Context context, Recurring recurring) {
        if (recurring != null) {
            new AlarmRecurringReceiver().cancelReminders(context, recurring);
        }
    }

    /** Cancels the reminders of the recurring transactions that the query selects. */
    public static void refreshCache(Context context, SQLiteDatabase db, String sql) {
        SQLiteRecurring budgetDao = new SQLiteRecurring(context);
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                cancelReminder(context, budgetDao.cursorToRecurring(cursor));
            }
        } finally {
            cursor.close();
        }
    }

    /** The names of the week days (Calendar values), separated by commas. */
    public static String getWeekDayText(Context context, List weekDays) {
        List<String> names = new ArrayList<>();
        if (weekDays != null) {
            for (Object value : weekDays) {
                CommonEnum.CalendarWeekDay.getWeekTypeEnum(((Number) value).intValue());
                names.add(context.getString(CommonEnum.CalendarWeekDay.resTitleID));
            }
        }
        return TextUtils.join(", ", names);
    }
}
