package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.ui.more.transactionplanning.util.AlarmPlanningReceiver;

/**
 * Reminder alarms of planned transactions.
 */
public class PlanningNotificationHelper {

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
