package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Planning;

import v2.mvp.ui.more.transactionplanning.util.AlarmPlanningReceiver;

/**
 * Reminder alarms of planned transactions.
 */
public class PlanningNotificationHelper {

    /** One alarm, and one notification, per planning. */
    public static int getRequestCode(Planning planning) {
        return planning.getPlanningID().hashCode();
    }

    /** Sets the reminder of a planning that was added or changed, replacing any earlier one. */
    public static void notifyPlanningChanged(Context context, Planning planning) {
        AlarmPlanningReceiver receiver = new AlarmPlanningReceiver();
        receiver.cancelAlarm(context, planning);
        receiver.setAlarm(context, planning);
    }

    /** Cancels the reminder of a deleted planning. */
    public static void notifyPlanningDeleted(Context context, Planning planning) {
        new AlarmPlanningReceiver().cancelAlarm(context, planning);
    }

    /** Cancels the reminder alarm of each planning that the query selects. */
    public static void cancelNotifications(Context context, SQLiteDatabase db, String sql) {
        PlanningModel planningModel = new PlanningModel(context);
        AlarmPlanningReceiver receiver = new AlarmPlanningReceiver();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                receiver.cancelAlarm(context, planningModel.createPlanningFromCursor(cursor));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PlanningNotificationHelper cancelNotifications");
        } finally {
            cursor.close();
        }
    }
}
