/*
 * Schedules and delivers local reminder alarms for accounts. Scheduling builds a broadcast Intent
 * back to this receiver that carries the account as JSON, the reminder type and an option index,
 * then sets an RTC_WAKEUP alarm. Each PendingIntent's request code is derived from account id,
 * type and option, so cancelNotification can rebuild the same codes. onReceive turns the JSON back
 * into an Account, shows the notification and, for credit card reminders, schedules the next one.
 * One Gson date format is used both ways so dates survive the round trip.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import v2.mvp.ui.main.MainTabActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Reminder alarms of saving accounts (on the maturity date) and credit cards (before the
 * payment day, once for each chosen option), and the receiver that shows them.
 */
public class AccountNotificationHelper extends BroadcastReceiver {
    private static final String EXTRA_ACCOUNT = "Key_Account";
    private static final String EXTRA_TYPE = "Key_AccountNotifyType";
    private static final String EXTRA_OPTION = "Key_CreditNotifyOption";
    /**
     * Days before the payment day for each credit option index; an index outside 0 to 4 is
     * skipped.
     */
    private static final int[] CREDIT_DAYS_BEFORE = {0, 1, 2, 7, 14};

    private static Gson gson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    private static int requestCode(Account account, int type, int option) {
        // For account id A, type t and option 2 the string hashed is "A_t_2"; the same triple
        // always yields the same code, which is how scheduling and cancelling meet.
        return (account.getAccountID() + "_" + type + "_" + option).hashCode();
    }

    private static PendingIntent pendingIntent(Context context, Intent intent, int requestCode) {
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so a rescheduled
        // alarm carries the newer account JSON; from API level S the mutability flag has to be
        // given, hence FLAG_IMMUTABLE there.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    private static void setAlarm(Context context, Account account, int type, int option, Calendar time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without the alarm service nothing is scheduled, and no error is reported.
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, AccountNotificationHelper.class);
        intent.putExtra(EXTRA_ACCOUNT, gson().toJson(account));
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_OPTION, option);
        // set is not an exact-alarm call, so the system may deliver the broadcast later than the
        // time given.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                pendingIntent(context, intent, requestCode(account, type, option)));
    }

    /** Reminds at 08:00 on the saving account's maturity date, if that is still ahead. */
    public static void scheduleSavingNotification(Context context, Account account) {
        try {
            if (account == null || account.getEndDate() == null) {
                return;
            }
            Calendar time = Calendar.getInstance();
            time.setTime(account.getEndDate());
            time.set(Calendar.HOUR_OF_DAY, 8);
            time.set(Calendar.MINUTE, 0);
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            // A maturity date whose 08:00 has already passed schedules nothing; for example,
            // maturity today with the clock at 10:00 gives no alarm.
            if (time.getTimeInMillis() > System.currentTimeMillis()) {
                setAlarm(context, account, CommonEnum.LocalNotifyType.SavingAccountReminder.getValue(), 0, time);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountNotificationHelper scheduleSavingNotification");
        }
    }

    /** Reminds at 08:00 before the next payment day, once for each option the card holds. */
    public static void scheduleCreditCardReminder(Context context, Account account) {
        try {
            if (account == null || !account.isCreditCardIsReminder()
                    || CommonUtils.isNullOrEmpty(account.getCreditCardListRemindValue())) {
                return;
            }
            // The remind value is a JSON array of option indexes; for example, [0, 2] asks for
            // alarms on the payment day and two days before it.
            List<Integer> options = new Gson().fromJson(account.getCreditCardListRemindValue(),
                    new TypeToken<ArrayList<Integer>>() {
                    }.getType());
            int type = CommonEnum.LocalNotifyType.CreditAccountReminder.getValue();
            for (Integer option : options) {
                if (option == null || option < 0 || option >= CREDIT_DAYS_BEFORE.length) {
                    continue;
                }
                Calendar time = Calendar.getInstance();
                time.set(Calendar.HOUR_OF_DAY, 8);
                time.set(Calendar.MINUTE, 0);
                time.set(Calendar.SECOND, 0);
                time.set(Calendar.MILLISECOND, 0);
                // The payment day of this month, or of a later month once its reminder has passed.
                for (int month = 0; month < 3; month++) {
                    Calendar payment = (Calendar) time.clone();
                    // Day 1 is set before months are added so the month step cannot overflow into
                    // the next month. The payment day is then clamped to the month's length: day
                    // 31 in April becomes April 30, and option 1 moves it to April 29 at 08:00.
                    payment.set(Calendar.DAY_OF_MONTH, 1);
                    payment.add(Calendar.MONTH, month);
                    payment.set(Calendar.DAY_OF_MONTH, Math.min(account.getCreditCardPaymentDay(),
                            payment.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    payment.add(Calendar.DAY_OF_MONTH, -CREDIT_DAYS_BEFORE[option]);
                    // Only the first future time among this month and the next two is set; if none
                    // of the three is ahead, this option gets no alarm.
                    if (payment.getTimeInMillis() > System.currentTimeMillis()) {
                        setAlarm(context, account, type, option, payment);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountNotificationHelper scheduleCreditCardReminder");
        }
    }

    /** Cancels the saving and credit card reminders of the account. */
    public static void cancelNotification(Context context, Account account) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null || account == null) {
                return;
            }
            // Alarm matching ignores extras, so a bare intent to this receiver plus the request
            // code is enough to find each alarm.
            Intent intent = new Intent(context, AccountNotificationHelper.class);
            alarmManager.cancel(pendingIntent(context, intent,
                    requestCode(account, CommonEnum.LocalNotifyType.SavingAccountReminder.getValue(), 0)));
            // The codes of every option are cancelled, not just the ones the card holds, since the
            // chosen options are not read here.
            for (int option = 0; option < CREDIT_DAYS_BEFORE.length; option++) {
                alarmManager.cancel(pendingIntent(context, intent,
                        requestCode(account, CommonEnum.LocalNotifyType.CreditAccountReminder.getValue(), option)));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountNotificationHelper cancelNotification");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Account account = gson().fromJson(intent.getStringExtra(EXTRA_ACCOUNT), Account.class);
            if (account == null) {
                return;
            }
            // A missing type falls back to None and so takes the saving account text below.
            int type = intent.getIntExtra(EXTRA_TYPE, CommonEnum.LocalNotifyType.None.getValue());
            int option = intent.getIntExtra(EXTRA_OPTION, 0);
            String text;
            if (type == CommonEnum.LocalNotifyType.CreditAccountReminder.getValue()) {
                CommonEnum.CreditNotifyOption.getCreditOptionNotification(option);
                text = context.getString(R.string.credit_card_payment_reminder, account.getAccountName(),
                        context.getString(CommonEnum.CreditNotifyOption.resTitleNotify));
            } else {
                text = context.getString(R.string.saving_bank_finish_expire, account.getAccountName());
            }
            CommonUtils.showPushNotification(context, text, type, requestCode(account, type, option), MainTabActivity.class);
            if (type == CommonEnum.LocalNotifyType.CreditAccountReminder.getValue()) {
                // The next month's reminder.
                scheduleCreditCardReminder(context, account);
            }
        } catch (Exception ex) {
            // Any failure, including JSON that does not parse, is logged and no notification is
            // shown.
            CommonUtils.logException(ex, "AccountNotificationHelper onReceive");
        }
    }
}
