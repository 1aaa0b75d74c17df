/*
 * Updates the budget history through SqliteBudget each time its alarm broadcast arrives, and logs
 * any failure instead of letting it escape onReceive. registerAlarm switches the receiver
 * component on, and scheduleAlarm sets the daily repeating broadcast aimed at it. The receiver
 * must be enabled for the alarm's broadcast to reach onReceive.
 */
package v2.mvp.ui.budget.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cyretro.finance.common.CommonUtils;

import java.util.Calendar;

import unnamed.SqliteBudget;

/**
 * Once a day brings the repeating budgets whose period has ended to the current period (their
 * history rows are written by SqliteBudget.autoUpdateBudgetHistory).
 */
public class AlarmBudgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            new SqliteBudget(context).autoUpdateBudgetHistory();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmBudgetReceiver onReceive");
        }
    }

    /**
     * Enables this receiver, so that it gets the alarm.
     */
    public void registerAlarm(Context context) {
        try {
            // DONT_KILL_APP keeps the app's running process alive while the component state
            // changes.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, AlarmBudgetReceiver.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmBudgetReceiver registerAlarm");
        }
    }

    /**
     * Sets the daily alarm from the next midnight on; setting it again replaces the earlier one.
     */
    public void scheduleAlarm(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // If the system returns no AlarmManager, no alarm is set and nothing is logged.
            if (alarmManager == null) {
                return;
            }
            Intent intent = new Intent(context, AlarmBudgetReceiver.class);
            // From API 23 the PendingIntent is also marked immutable. With request code 15000 and
            // FLAG_UPDATE_CURRENT, each call reuses the same PendingIntent, which is why a new
            // schedule replaces the old one.
            int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 15000, intent, flags);
            Calendar calendar = Calendar.getInstance();
            // Example: at 14:30 on the 5th, adding a day and then zeroing the time gives 00:00 on
            // the 6th. Adding to DAY_OF_MONTH also rolls over month and year ends, so 31 December
            // becomes 1 January.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // RTC does not wake a sleeping device, and the inexact repeat lets the system shift
            // each run, so a run can come well after midnight.
            alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmBudgetReceiver scheduleAlarm");
        }
    }
}
