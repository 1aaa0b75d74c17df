/*
 * Handles a recurring-transaction reminder alarm. It rebuilds the Recurring from the broadcast
 * extras, passes it to CommonUtils.buildReminderDateForRecurring, schedules a new alarm at its
 * reminder date, and shows a notification. scheduleReminder stores the Recurring as JSON in the
 * alarm intent and keys the PendingIntent by a request code from RecurringCacheHelper, so each
 * firing schedules the next one from onReceive. cancelReminders rebuilds the same request codes
 * for each reminder type in the list and cancels those alarms. Each call overwrites the
 * alarmManager and pendingIntent fields.
 */
package v2.mvp.ui.recurring.util;

import vn.com.cyretro.misafinancialbook.R;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Recurring;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.RecurringCacheHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AlarmRecurringReceiver extends WakefulBroadcastReceiver {
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;
    /**
     * Extra key for the Recurring, stored either as JSON written by scheduleReminder or as a
     * Serializable.
     */
    public static String keyRecurring = "Key_Recurring";

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String titleNotify = "";
            String defaultRecurringNotify = context.getString(R.string.defaul_alert_recurring);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The date format matches the one in scheduleReminder, so dates keep their seconds
                // through the JSON round trip.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                Recurring recurring = null;
                String jsonObject = extras.getString(keyRecurring);
                // JSON is tried first; a null or empty string falls back to a Serializable under
                // the same key.
                if (!CommonUtils.isNullOrEmpty(jsonObject)) {
                    recurring = gson.fromJson(jsonObject, Recurring.class);
                } else {
                    recurring = (Recurring) extras.getSerializable(keyRecurring);
                }
                if (recurring != null) {
                    String tag = recurring.getIncomeExpenseCategoryName();
                    String transactionType = "";
                    // The transaction type label stays empty for any type value other than income,
                    // transfer or expense.
                    if (recurring.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                        transactionType = context.getString(R.string.lb_income_report);

                    } else if (recurring.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {

                        transactionType = context.getString(R.string.transfer);
                    } else if (recurring.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {

                        transactionType = context.getString(R.string.lb_expense);
                    }
                    //nội dung nhắc
                    CommonEnum.NotifyBeforeOption optionNotify = CommonEnum.NotifyBeforeOption.getOptionNotifyEnum(recurring.getReminderType());
                    titleNotify = context.getString(CommonEnum.NotifyBeforeOption.resTitleNotify);
                    // This must run before scheduleReminder, which takes the alarm time from
                    // recurring.getReminderDate().
                    CommonUtils.buildReminderDateForRecurring(context, recurring);

                    //lập lịch cho giao dich lặp lại tiếp theo.
                    //Lập lịch cho ngày nhắc đó của giao dich lặp lại
                    scheduleReminder(context, recurring);
                    String contentNotify = "";
                    // The Note option uses the shorter text with two format arguments; every other
                    // option also includes titleNotify.
                    if (optionNotify.getValue() != CommonEnum.NotifyBeforeOption.Note.getValue()) {//không phải là nhắc nhở rồi
                        contentNotify = String.format(defaultRecurringNotify, transactionType, tag, titleNotify);
                    } else {
                        defaultRecurringNotify = context.getString(R.string.defaul_alert_recurring_not_other);
                        contentNotify = String.format(defaultRecurringNotify, transactionType, tag);
                    }
                    // The notification id comes from the recurring; the generic fallback below
                    // uses the fixed id 100.
                    int requestCode = RecurringCacheHelper.getNotificationId(recurring);

                    CommonUtils.showPushNotification(context, contentNotify, CommonEnum.LocalNotifyType.RecurringReminder.getValue(), requestCode);
                } else {
                    // Without a readable Recurring, only a generic text is shown and no further
                    // alarm is scheduled.
                    CommonUtils.showPushNotification(context, "Recurring transaction need to be recorded", CommonEnum.LocalNotifyType.RecurringReminder.getValue(), 100);

                }

            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmRecurringReceiver.java");
        }
    }


    /**
     * Đặt lịch cho ngày nhắc của một giao dich lặp lại
     *
     * @param context
     * @param recurring
     */
    public void scheduleReminder(Context context, Recurring recurring) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, AlarmRecurringReceiver.class);
        Bundle bundle = new Bundle();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        String jsonObject = gson.toJson(recurring);
        bundle.putString(keyRecurring, jsonObject);
        alarmIntent.putExtras(bundle);
        // This request code must match the one cancelReminders builds. PendingIntents are matched
        // by request code and intent target, and extras are not part of that match.
        int requestCode = RecurringCacheHelper.getAlarmRequestCode(recurring);
        // API 31 and later need an explicit mutability flag. FLAG_UPDATE_CURRENT makes an existing
        // matching PendingIntent take this new JSON.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(recurring.getReminderDate());
        // Seconds and milliseconds are zeroed so the alarm targets the start of the reminder
        // minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // An earlier alarm with the same PendingIntent is replaced. set is inexact on newer
        // Android versions, so delivery may be deferred.
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                pendingIntent);

    }

    /**
     * Sets reminderType on recurringEdit to each value in its reminder list in turn, so the object
     * ends up holding the last one. For each value, it rebuilds the request code and an intent
     * without extras, which still matches the scheduled PendingIntent because extras are ignored
     * in matching. Example: a list of 1 then 3 cancels the alarms whose codes were built with type
     * 1, then type 3.
     */
    public void cancelReminders(Context context, Recurring recurringEdit) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            ArrayList<Integer> listReminder = recurringEdit.getListRemindValueAsList();
            if (listReminder != null && !listReminder.isEmpty()) {
                for (Integer item : listReminder) {
                    recurringEdit.setReminderType(item);
                    int requestCode = RecurringCacheHelper.getAlarmRequestCode(recurringEdit);
                    Intent alarmIntent = new Intent(context, AlarmRecurringReceiver.class);
                    if (Build.VERSION.SDK_INT >= 31) {
                        pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_MUTABLE);

                    } else {
                        pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    }

                    alarmManager.cancel(pendingIntent);
                }

            }

        }
    }
}
