/*
 * Schedules, cancels and handles a single wake-up alarm shared by all goal-saving accounts, using
 * request code 14000 throughout. setAlarm marks each account that is due at the given date and
 * still needs a recording, serialises the whole list to JSON in the intent extras, and sets the
 * alarm. cancelAlarm builds a matching intent with the same code so the alarm manager can remove
 * it. When the alarm fires, onReceive restores the list, puts the marked accounts' names into a
 * notification and hands the whole list to GoalNotifier.
 */
package v2.mvp.ui.account.GoalSaving.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.GoalNotifier;
import unnamed.SqliteAccountDao;
import v2.mvp.ui.main.MainTabActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;

public class AlarmGoalSavingReceiver extends WakefulBroadcastReceiver {
    /**
     * Both fields are overwritten by each cancelAlarm or setAlarm call and hold only the values
     * from the last call.
     */
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;
    /**
     * setAlarm writes the JSON list under this extra name, and onReceive reads it back under the
     * same name.
     */
    public String extraKey = "Key_GoalSaving";

    public static boolean isAccountFinished(Context context, Account account) {
        try {
            // For example, a current balance of 500 and an initial balance of 500 give 0, so the
            // account counts as finished only if it also has a transaction. Any exception, such as
            // one from a null account, is logged and the result is false.
            double totalCost = account.getAccountCurrentBalance() - account.getAccountInitialBalance();
            return (totalCost == 0 && isAccountUsed(context, account));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingModel isAccountFinised");
        }
        return false;
    }

    public static boolean isAccountUsed(Context context, Account account) {
        boolean isCheckUsed = false;
        try {
            // A database failure is logged and treated as having no transaction.
            isCheckUsed = new SqliteAccountDao(context).goalSavingHasTransaction(account.getAccountID());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingModel isCheckUsed");
        }
        return isCheckUsed;
    }

    public static boolean needsRecordingWrite(Context context, Account account) {
        try {
            // The calendar holds the current time with seconds and milliseconds cleared, and it is
            // used only for the end-date check.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (isAccountFinished(context, account)) {
                return false;
            } else {
                // A recording is needed only for recurring accounts whose current balance is below
                // twice the initial one. For example, initial 100 and current 150 give 150 - 200 =
                // -50, so the end-date test runs, while current 200 gives 0 and returns false.
                if (account.isCreatRecurring() && account.getAccountCurrentBalance() - (2 * account.getAccountInitialBalance()) < 0) {
                    // Only a result of 1 from comparing the end date with the current minute gives
                    // true; any other result falls through to false.
                    if (CommonUtils.compareDates(account.getEndDate(), calendar.getTime()) == 1)
                    {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingModel  isWriteRecording");
            return false;
        }
    }

    public void cancelAlarm(Context context, Account account) {
        try {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // The same target class and request code 14000 as in setAlarm make this
                // PendingIntent refer to the scheduled alarm; extras play no part in that match.
                Intent intent = new Intent(context, AlarmGoalSavingReceiver.class);
                // From API 31 a PendingIntent must declare its mutability, which is why
                // FLAG_IMMUTABLE is passed there.
                if (Build.VERSION.SDK_INT >= 31) {
                    pendingIntent = PendingIntent.getBroadcast(context, 14000, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(context, 14000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                alarmManager.cancel(pendingIntent);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmgGoalSavingReceiver  cancelAlarm");
        }
    }

    public void setAlarm(Context context, List<Account> lstAccounts, Date nextExcuteDate) {
        try {

            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmGoalSavingReceiver.class);
            // Every account's flag is reset first. It is set again only when the next execution
            // date equals nextExcuteDate, as the same reference or an equal value, so two nulls
            // also match, and the account still needs a recording.
            for (Account acc : lstAccounts) {
                acc.setIsReminder(false);
                if ((acc.getNextExcuteDate() == nextExcuteDate || (acc.getNextExcuteDate() != null && acc.getNextExcuteDate().equals(nextExcuteDate))) && needsRecordingWrite(context, acc)) {
                    acc.setIsReminder(true);
                }
            }

            Bundle bundle = new Bundle();
            // This date format must stay the same as the one in onReceive, or the dates stored in
            // the JSON will not parse back.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // The whole list is stored, flagged or not, since onReceive passes every account on to
            // GoalNotifier.
            String lstAccount = gson.toJson(lstAccounts);
            bundle.putString(extraKey, lstAccount);
            intent.putExtras(bundle);
            if (Build.VERSION.SDK_INT >= 31) {
                // FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with code
                // 14000, so only the latest list is delivered.
                pendingIntent = PendingIntent.getBroadcast(context, 14000, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 14000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Calendar calendar = Calendar.getInstance();

            // A null nextExcuteDate throws here inside the try, so the exception is logged and no
            // alarm is set.
            calendar.setTime(nextExcuteDate);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // set gives an inexact alarm on current Android versions, so delivery may come later
            // than this minute.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmgGoalSavingReceiver  setAlarm");
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String strNotice = context.getString(R.string.notice_goal_saving_description);
            Bundle bundle = intent.getExtras();
            // When the intent carries no extras, no notification is shown.
            if (bundle != null) {
                List<Account> lstAccountBalance;
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                String strAccount = bundle.getString(extraKey);
                // The JSON written by setAlarm is tried first; when that string is missing or
                // empty, the same key is read as a serialized list instead.
                if (!CommonUtils.isNullOrEmpty(strAccount)) {
                    lstAccountBalance = gson.fromJson(strAccount, new TypeToken<List<Account>>() {
                    }.getType());
                } else {
                    lstAccountBalance = (List<Account>) bundle.getSerializable(extraKey);
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Each flagged account adds a space and its name, for example " Car House", and
                // the result fills the notice string's format argument.
                for (Account acc : lstAccountBalance) {
                    if (acc.isReminder()) {
                        stringBuilder.append(" ").append(acc.getAccountName());
                    }
                }

                strNotice = String.format(strNotice, stringBuilder.toString());
                GoalNotifier.handleAccounts(context, lstAccountBalance);
                int notifyDeepLinkType = CommonEnum.LocalNotifyType.GoalSaving.getValue();
                //Nếu có mở ứng dụng thì mới deeplink lên
                if (CommonUtils.checkAppIsRunning(context)) {
                    notifyDeepLinkType = CommonEnum.LocalNotifyDirectType.GoalSaving.getValue();
                }

                CommonUtils.showPushNotification(context, strNotice, notifyDeepLinkType, 14000, MainTabActivity.class);
            }
        } catch (Exception ex) {
            // Any failure, including a null list from the fallback read, is logged and the
            // notification is skipped.
            CommonUtils.logException(ex, "AlarmgGoalSavingReceiver.java");
        }
    }
}
