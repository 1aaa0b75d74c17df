/*
 * Schedules, cancels and handles a daily reminder notification. setAlarm and cancelAlarm both go
 * through createPendingIntent, so they address the same alarm, and onReceive shows the
 * notification when the alarm fires.
 */
package com.cyretro.finance.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import java.util.Calendar;

import v2.mvp.ui.main.MainTabActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The daily reminder to record the day's spending, at the time the user chose in the settings.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Used both as the PendingIntent request code and as the notification id passed to
     * showPushNotification.
     */
    public static final int requestCode = 9101;

    public PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The same receiver class and request code give an equal PendingIntent each time, so a new
        // setAlarm replaces the old alarm and cancelAlarm finds it.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** repeats every day at hour:minute, from the next such time on */
    public void setAlarm(Context context, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // At 21:00, for example, a choice of 20:30 is already past, so the first alarm fires at
        // 20:30 tomorrow; a time equal to now also moves a day ahead.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, createPendingIntent(context));
    }

    public void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createPendingIntent(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Exceptions are logged, not rethrown, so a failed notification does not crash the
            // broadcast.
            CommonUtils.showPushNotification(context, context.getString(R.string.push_reminder),
                    CommonEnum.LocalNotifyType.Transaction.getValue(), requestCode, MainTabActivity.class);
        } catch (Exception e) {
            CommonUtils.logException(e, "AlarmReceiver onReceive");
        }
    }
}
