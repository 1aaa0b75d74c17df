package com.cyretro.finance.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import v2.mvp.ui.main.MainTabActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The notice to a user who has not opened the app for a while. Each opening of the main screen
 * moves it idleDays ahead, so it only fires after that many days without use.
 */
public class NoLongerUsedAlarm extends BroadcastReceiver {
    public static final int requestCode = 9102;
    public static final int idleDays = 7;

    public PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, NoLongerUsedAlarm.class);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + idleDays * AlarmManager.INTERVAL_DAY, createPendingIntent(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            CommonUtils.showPushNotification(context, context.getString(R.string.push_no_longer_used),
                    CommonEnum.LocalNotifyType.Transaction.getValue(), requestCode, MainTabActivity.class);
        } catch (Exception e) {
            CommonUtils.logException(e, "NoLongerUsedAlarm onReceive");
        }
    }
}
