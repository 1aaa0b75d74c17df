/*
 * Shows one of a fixed set of reminder notifications when an alarm broadcast arrives during a
 * user's first days after account creation. onReceive checks the stored creation date and
 * credential flag, reads a day number and a times number from the intent extras, and hands off to
 * the matching createDayN method. Each createDayN picks resource strings for the first or second
 * slot and formats them. It then calls showNotification or showNotificationWithLink, and each
 * shown message is also recorded through CommonUtils.addLocalNotification. The notificationType
 * field is shared state: createDay1Notification and createDay3Notification set it before showing a
 * plain notification.
 */
package v2.mvp.util.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import java.util.Random;
import vn.com.cyretro.misafinancialbook.R;

/**
 * <b>Description:</b> lớp nhận sự kiện local notification theo set alarm lặp lại đến bắt đầu của ngày 5
 */
public class AlarmFirstFiveDayReceiver extends WakefulBroadcastReceiver {

    /**
     * 24 * 3600 * 1000 is 86,400,000, one day in milliseconds; the product is computed in int
     * arithmetic and fits, then is widened to long.
     */
    public final long dayIntervalMillis = 24 * 3600 * 1000;

    /**
     * Starts as the None value and keeps whatever value the last first-slot call of day 1 or day 3
     * stored, for as long as this receiver instance lives.
     */
    public int notificationType = CommonEnum.LocalNotifyType.None.getValue();

    /**
     * create notifiDay1
     */
    public final void createDay1Notification(Context context, int times){
        try{

            String titleShow, messageShow, description;
            // Only the FIRST and SECOND values lead anywhere; any other times value shows and
            // records nothing.
            if(times == CommonEnum.NotifyTimesType.FIRST.getValue()){
                notificationType = CommonEnum.LocalNotifyType.TransactionNotifi.getValue();
                titleShow = context.getString(R.string.notifi_txt_recording_not_flowing);
                description = context.getString(R.string.notification_day1_content_first);
                // The description resource is used as a format string, and the string for resource
                // id 2131887037 fills its placeholder; a format mismatch throws and lands in the
                // catch below.
                messageShow = String.format(description, context.getString(2131887037));
                showNotification(context,messageShow, titleShow, notificationType);
                // Plain notifications are recorded here with a null link, after showing;
                // showNotification catches its own errors, so the record is still written if
                // showing fails.
                CommonUtils.addLocalNotification(context,messageShow,
                        CommonEnum.PushNotificationType.ReminderDay1_FIRST.getValue(), null);
            }
            else if (times == CommonEnum.NotifyTimesType.SECOND.getValue()){
                String description_link = context.getString(R.string.notification_day1_title_second);
                description = context.getString(R.string.notification_day1_content_second);
                messageShow = String.format(description, context.getString(2131887037));
                // No separate addLocalNotification call is needed here because
                // showNotificationWithLink records the message itself, with its link.
                showNotificationWithLink(context,description_link, messageShow, "https://www.budget-book.example/khac/han-muc-chi-784.html",
                        CommonEnum.PushNotificationType.ReminderDay1_SECOND.getValue());
            }

        }catch (Exception e){
            // After any failure, the steps that follow it in this method are skipped, and the
            // exception is logged instead of reaching the caller.
            CommonUtils.logException(e,"AlarmFirstFiveDayReceiver createNotifiDay1");
        }
    }



    /**
     * Day 2 uses only link notifications, so unlike day 1 it never touches the notificationType
     * field.
     */
    public final void createDay2Notification(Context context, int times){
        try{

            String titleShow, messageShow, description;
            if(times == CommonEnum.NotifyTimesType.FIRST.getValue()){
                titleShow = context.getString(R.string.notification_day2_title_first);
                description = context.getString(R.string.notification_day2_content_first);
                messageShow = String.format(description, context.getString(2131887037));
                showNotificationWithLink(context,messageShow, titleShow, "https://www.budget-book.example/begin/ghi-chep-chi-tieu-783.html",
                        CommonEnum.PushNotificationType.ReminderDay2_FIRST.getValue());
            }
            else if (times == CommonEnum.NotifyTimesType.SECOND.getValue()){
                description = context.getString(R.string.notification_day2_content_second);
                messageShow = String.format(description, context.getString(2131887037));
                // The second-slot title is itself built from a format string filled with the same
                // resource 2131887037 value as the message.
                String author_name = String.format(context.getString(R.string.notification_day2_title_second_shortdescription), context.getString(2131887037));
                showNotificationWithLink(context,author_name, messageShow, "https://www.budget-book.example/khac/xem-nhanh-bao-cao-tai-chinh-ca-nhan-trong-10-giay-ban-thu-chua-789.html",
                        CommonEnum.PushNotificationType.ReminderDay2_SECOND.getValue());
            }

        }catch (Exception e){
            CommonUtils.logException(e,"AlarmFirstFiveDayReceiver createNotifiDay2");
        }
    }

    /**
     * Day 3's first slot sets notificationType to the dashboard value before showing a plain
     * notification, and its second slot shows a link notification with a formatted title.
     */
    public final void createDay3Notification(Context context, int times){
        try{

            String titleShow, messageShow, description;
            if(times == CommonEnum.NotifyTimesType.FIRST.getValue()){
                notificationType = CommonEnum.LocalNotifyType.DashboardNotifi.getValue();
                titleShow = context.getString(R.string.notification_day3_title_first);
                messageShow = context.getString(R.string.notification_day3_content_first);
                showNotification(context,messageShow, titleShow,notificationType);
                CommonUtils.addLocalNotification(context,messageShow,
                        CommonEnum.PushNotificationType.ReminderDay3_FIRST.getValue(), null);
            }
            else if (times == CommonEnum.NotifyTimesType.SECOND.getValue()){
                description = context.getString(R.string.notification_day3_content_second);
                messageShow = String.format(description, context.getString(2131887037));

                // The short-description resource serves as a format string for the title, with the
                // same single argument as the message.
                String short_description = context.getString(R.string.notification_day3_title_second_shortdescription);
                String author_name = String.format(short_description, context.getString(2131887037));
                showNotificationWithLink(context,author_name, messageShow, "https://www.budget-book.example/khac/cac-tai-khoan-co-san-787.html",
                        CommonEnum.PushNotificationType.ReminderDay3_SECOND.getValue());
            }

        }catch (Exception e){
            CommonUtils.logException(e,"AlarmFirstFiveDayReceiver createNotifiDay3");
        }
    }

    /**
     * Day 4 sends link notifications in both slots, and the second one passes its resource strings
     * through unformatted.
     */
    public final void createDay4Notification(Context context, int times){
        try{

            String titleShow, description;
            if(times == CommonEnum.NotifyTimesType.FIRST.getValue()){
                titleShow = context.getString(R.string.notification_day4_title_first);
                description = context.getString(R.string.notification_day4_content_first);
                String messageShow = String.format(description, context.getString(2131887037));
                showNotificationWithLink(context,messageShow, titleShow,
                        "https://www.budget-book.example/khac/5-viec-can-lam-moi-ngay-788.html",
                        CommonEnum.PushNotificationType.ReminderDay4_FIRST.getValue());
            }
            else if (times == CommonEnum.NotifyTimesType.SECOND.getValue()){
                String description_link = context.getString(R.string.notification_day4_content_second);
                titleShow = context.getString(R.string.notification_day4_title_second);
                // Neither string goes through String.format here, so the resources are shown
                // exactly as stored.
                showNotificationWithLink(context,description_link, titleShow,
                        "https://www.budget-book.example/kien-thuc-tai-chinh/phuong-phap-neceduplayltssgivffa-ban-da-thu-de-quan-ly-chi-tieu-704.html",
                        CommonEnum.PushNotificationType.ReminderDay4_SECOND.getValue());
            }

        }catch (Exception e){
            CommonUtils.logException(e,"AlarmFirstFiveDayReceiver createNotifiDay4");
        }
    }

    /**
     * Day 5 formats both slots with the 2131887037 resource value and sends link notifications,
     * each tagged with its own PushNotificationType value.
     */
    public final void createDay5Notification(Context context, int times){
        try{

            String messageShow, description;
            if(times == CommonEnum.NotifyTimesType.FIRST.getValue()){
                description = context.getString(R.string.notification_day5_content_first);
                messageShow = String.format(description, context.getString(2131887037));

                String short_description = context.getString(R.string.notification_day5_title_first);
                String author_name = String.format(short_description, context.getString(2131887037));
                showNotificationWithLink(context,author_name, messageShow,
                        "https://www.budget-book.example/khac/mach-ban-5-cach-su-dung-huu-ich-nhat-782.html",
                        CommonEnum.PushNotificationType.ReminderDay5_FIRST.getValue());
            }
            else if (times == CommonEnum.NotifyTimesType.SECOND.getValue()){
                // The second-slot title is used as stored, while only the message is formatted.
                String descriptionShort = context.getString(R.string.notification_day5_title_second);
                description = context.getString(R.string.notification_day5_content_second);
                messageShow = String.format(description, context.getString(2131887037));
                showNotificationWithLink(context,descriptionShort, messageShow,
                        "https://www.budget-book.example/khac/chia-se-tai-khoan-785.html",
                        CommonEnum.PushNotificationType.ReminderDay5_SECOND.getValue());
            }

        }catch (Exception e){
            CommonUtils.logException(e,"AlarmFirstFiveDayReceiver createNotifiDay5");
        }
    }

    /**
     * show notification
     * @param context
     * context
     * @param message
     * message
     * @param title
     * title
     */
    public final void showNotification(Context context,String message,String title, int notificationType){
        // Errors here are logged and swallowed, so callers such as createDay1Notification go on to
        // record the notification regardless.
        try{

            Random random = new Random();
            // nextInt(1000) yields a request code from 0 to 999 inclusive, drawn fresh from a new
            // Random on each call.
            int m = random.nextInt(1000);
            // The notificationType argument is passed through unchanged to CommonUtils along with
            // the random request code.
            CommonUtils.showNotificationWithRequestCode(context,title,message,notificationType, m);

        } catch (Exception e) {
            CommonUtils.logException(e,"AlarmNotificationReceiver  showAlarm");
        }
    }

    /**
     * show notification có link
     * @param context
     * context
     * @param message
     * message
     * @param title
     * title
     */
    public final void showNotificationWithLink(Context context,String message,String title, String link, int notificationType){
        // Showing and recording both happen inside one try block, so an exception from
        // showWebsiteNotification also skips the addLocalNotification record.
        try{
            Random random = new Random();
            // Same 0 to 999 request-code range as showNotification, independent of the link or
            // type.
            int m = random.nextInt(1000);
            CommonUtils.showWebsiteNotification(context,title,message,m,link);
            // The record stores the message text with the type and link, so a later listing can
            // reopen the same page.
            CommonUtils.addLocalNotification(context,message,
                    notificationType, link);

        } catch (Exception e) {
            CommonUtils.logException(e,"AlarmNotificationReceiver  showAlarm");
        }
    }

    /**
     * Entry point for the alarm broadcast; it decides whether the user is still within the
     * first-days window and, if so, routes to the day method named by the extras.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            Bundle extras = intent.getExtras();

            // Without a stored creation date, the broadcast is ignored entirely.
            if(!CommonUtils.isNullOrEmpty(UserSettings.getIsoCreatedDate())){
                // Counts days from the parsed creation date, or the minimum date if parsing fails,
                // to the current date. For example, an account created three days ago gives 3.
                int inAppInterval = CommonUtils.countDaysBetween(CommonUtils.parseDateOrMinimum(UserSettings.getIsoCreatedDate()),
                        CommonUtils.getCurrentDate(true));

                // All three conditions must hold. The bound is inclusive, so 5 passes and 6 does
                // not, and because only an upper bound is checked, any negative count also passes.
                if(extras != null && inAppInterval <= 5 && UserSettings.isCredentialsValidated()){
                    // Bundle.getInt returns 0 when the key is absent, so a missing key takes
                    // whichever branch, if any, has that value.
                    int day = extras.getInt("Key_Day");
                    int times = extras.getInt("Key_Times");

                    // Day values that match none of DAY1 to DAY5 fall through all branches and
                    // show nothing.
                    if(day == CommonEnum.NotifyDayType.DAY1.getValue()){//notification day1
                        createDay1Notification(context, times);
                    }
                    else if (day == CommonEnum.NotifyDayType.DAY2.getValue()){//notification day2
                        createDay2Notification(context, times);
                    }
                    else if (day == CommonEnum.NotifyDayType.DAY3.getValue()){//notification day3
                        createDay3Notification(context, times);
                    }
                    else if (day == CommonEnum.NotifyDayType.DAY4.getValue()){//notification day4
                        createDay4Notification(context, times);
                    }
                    else if (day == CommonEnum.NotifyDayType.DAY5.getValue()){//notification day5
                        createDay5Notification(context, times);
                    }
                }
            }
        }catch (Exception e){
            // Any exception in the checks or dispatch is logged here, so the receiver returns
            // normally instead of crashing the broadcast.
            CommonUtils.logException(e,"AlarmFirstFiveDayReceiver onReceive");
        }

    }


}
