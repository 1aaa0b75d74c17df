/*
 * Schedules, fires and cancels the reminder for a planned transaction. setAlarm stores the
 * Planning as JSON in the intent extras and sets a wake-up alarm at 08:00 on the planning date.
 * onReceive reads the planning back and posts a notification, and cancelAlarm rebuilds a matching
 * PendingIntent and cancels it. setAlarm and onReceive must use the same key and date format so
 * the JSON parses. Failures in all three methods are logged and not rethrown.
 */
package v2.mvp.ui.more.transactionplanning.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Planning;

import java.util.Calendar;

import unnamed.PlanningNotificationHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Schedules, cancels and shows reminders for a Planning. Each alarm is keyed by
 * PlanningNotificationHelper.getRequestCode, so one planning maps to one pending alarm.
 */
public class AlarmPlanningReceiver extends WakefulBroadcastReceiver {

    /**
     * Each setAlarm or cancelAlarm call overwrites both fields, so they hold only the last
     * request's objects.
     */
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;
    public static String planningKey = "Key_Planning";

    public void cancelAlarm(Context context, Planning planning) {
        try {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                int idAlarmPending = PlanningNotificationHelper.getRequestCode(planning);
                // Cancelling matches on the request code and the intent target, not on extras, so
                // this intent without extras still finds the alarm that setAlarm made.
                Intent intent = new Intent(context, AlarmPlanningReceiver.class);
                // From Android 12 on, a PendingIntent must declare its mutability, which is why
                // FLAG_MUTABLE is passed there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(context, idAlarmPending, intent, PendingIntent.FLAG_MUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(context, idAlarmPending, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                alarmManager.cancel(pendingIntent);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmPlanningReceiver  cancelAlarm");
        }
    }

    // set up lịch nhắc ghi khoản ghi định kỳ
    public void setAlarm(Context context, Planning planning) {
        try {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmPlanningReceiver.class);

            // convert Planning to JSON.
            Bundle bundle = new Bundle();
            // This date pattern must match the one onReceive parses with, or the planning date
            // would not round-trip.
            String strPlanning = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(planning);
            bundle.putString(planningKey, strPlanning);
            intent.putExtras(bundle);
            int idAlarmPending = PlanningNotificationHelper.getRequestCode(planning);
            // FLAG_UPDATE_CURRENT puts this planning's extras into a PendingIntent that
            // cancelAlarm may already have made without them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, idAlarmPending, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, idAlarmPending, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // Keeps the planning's day but moves the time to 08:00:00.000 local. For example, a
            // planning dated the 15th at 17:30 rings on the 15th at 08:00, and a time already past
            // fires at once.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(planning.getPlanningDate());
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // set() is one-shot and, on newer Android, the system may deliver it a little late to
            // batch alarms.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmPlanningReceiver  setAlarm");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String message = context.getString(R.string.there_is_planning_transaction_need_to_be_recorded);

            Bundle bundle = intent.getExtras();

            // A broadcast with no extras posts nothing.
            if (bundle != null) {
                Planning planning;
                // convert JSON into Planning.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                String strPlanning = bundle.getString(planningKey);
                if (!CommonUtils.isNullOrEmpty(strPlanning)) {
                    planning = gson.fromJson(strPlanning, Planning.class);
                } else {
                    // Falls back to a Serializable Planning under the same key when no JSON string
                    // is present.
                    planning = (Planning) bundle.getSerializable(planningKey);
                }

                if (planning != null) {
                    int idAlarmPending = PlanningNotificationHelper.getRequestCode(planning);
                    // The notification gets the planning's request code, the same number that keys
                    // its alarm.
                    CommonUtils.showPushNotification(context, message, CommonEnum.LocalNotifyType.Planning.getValue(), idAlarmPending);
                } else {
                    // Without a readable planning, a fixed English text and the id 100 are used
                    // instead.
                    CommonUtils.showPushNotification(context, "planning transaction need to be recorded", CommonEnum.LocalNotifyType.Planning.getValue(), 100);
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmplanningReceiver.java");
        }
    }

}
