package v2.mvp.ui.transaction.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.cyretro.finance.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebitItem;

import java.util.Calendar;
import java.util.Date;

import unnamed.DebitCodeManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Alarm khoản nợ
 *
 */
public class AlarmDebitReceiver extends WakefulBroadcastReceiver {
    // để lưu biết được công việc nào
    public static String EXTRA_DEBIT_KEY = "Key_DEBIT";
    // khởi tạo đối tượng cung cấp quyền truy cập vào các dịch vụ đồng hồ báo hệ thống
    public AlarmManager alarmManager;
    // được sử dụng để lên lịch nhiệm vụ tương lai, trong trường hợp này, để lên lịch cho
    // BroadcastReceiver - AlarmDebitReceiver
    public PendingIntent pendingIntent;
    /**
     * Hủy alarm
     */
    public void cancelAlarm(Context context, int requestCode) {

        // Cancelling matches the alarm by the same component and request code, because
        // PendingIntent equality ignores extras, so no JSON extra is needed here. Failures are
        // logged and swallowed.
        try {
            // khởi tạo đối tượng cung cấp quyền truy cập vào các dịch vụ đồng hồ báo hệ thống
            if (alarmManager == null) {
                // Fetched lazily here and reused on later calls; setAlarm always fetches it again.
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }
            // xóa requestCodeId
            DebitCodeManager.removeRequestCode(requestCode);
            // Khoi tao Intent
            Intent intent = new Intent(context, AlarmDebitReceiver.class);
            // BroadcastReceiver được gọi bất kể ứng dụng là gì.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // hủy pendingIntent đi để ko bị gọi lên lịch báo
            alarmManager.cancel(pendingIntent);
        } catch (Exception ex) {
            // A failing cancel is only logged, so the request code may already be removed while
            // the alarm still stands.
            CommonUtils.logException(ex, "AlarmPlanningReceiver  cancelAlarm");
        }
    }

    /**
     * Cài alarm vào đúng thời gian khoản nợ
     */
    public void setAlarm(Context context, DebitItem debit) {
        // Any exception stops scheduling and is only logged, so a partly built schedule can
        // remain, for example the due-day alarm without the early one.
        try {
            // khởi tạo đối tượng cung cấp quyền truy cập vào các dịch vụ đồng hồ báo hệ thống
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Khoi tao Intent
            Intent intent = new Intent(context, AlarmDebitReceiver.class);
            // khởi tạo bộ chuyển đổi json theo format yyyy-MM-dd HH:mm:ss
            Gson jsonConverter = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // convert DebitItem to json
            String jsonDebit = jsonConverter.toJson(debit);
            // putExtra
            intent.putExtra(EXTRA_DEBIT_KEY, jsonDebit);
            // lấy requestCode
            int requestCode = DebitCodeManager.getRequestCode(debit);
            // BroadcastReceiver được gọi bất kể ứng dụng là gì.
            // từ Android 12 (API 31) dùng FLAG_IMMUTABLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The request code tells the alarms apart: setting again with an equal
                // PendingIntent replaces the earlier alarm instead of adding one.
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // khoi tao calendar
            Calendar calendar = Calendar.getInstance();
            // With a null debit no alarm is set. Otherwise the caller's DebitItem is modified
            // further down: its date moves three days earlier and its code is rebuilt.
            if (debit != null) {// set ngay cho debit
                // Fires at 08:30:00.000 local time on the due day, whatever time the debit
                // carries; a debit due at 17:45 alarms that morning. A time already past fires at
                // once.
                calendar.setTime(debit.getDate());
                calendar.set(Calendar.HOUR_OF_DAY, 8);
                calendar.set(Calendar.MINUTE, 30);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // đặt báo thức kích hoạt chỉ phát 1 lần vào thời gian cụ thể
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                // ngày khoản nợ so với ngày hiện tại
                long valueDay = CommonUtils.countDaysBetween( new Date(), debit.getDate()) - 1;
                //từ 3 ngày trở lên và ngày nợ sau ngày hiện tại
                if (valueDay >= 3 && CommonUtils.compareDates(debit.getDate(), new Date()) > 0) {
                    // đặt trước 3 ngày
                    calendar.add(Calendar.DAY_OF_MONTH, -3);
                    // set time lại cho debit
                    debit.setDate(calendar.getTime());
                    // xây dựng lại code cho debit
                    DebitCodeManager.buildCodeForDebit(debit);
                    // lấy biến requestcode để update lên lịch lại
                    requestCode = DebitCodeManager.getRequestCode(debit);
                    // BroadcastReceiver được gọi bất kể ứng dụng là gì.
                    // từ Android 12 (API 31) dùng FLAG_IMMUTABLE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // This reuses the Intent whose JSON was serialised before the date shift.
                        // The early alarm therefore delivers the original due date, and onReceive
                        // picks the "due on date" text.
                        pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    // cập nhật lại
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

                }
            }
        } catch (Exception ex) {
            // Logged only; the caller gets no signal that scheduling failed.
            CommonUtils.logException(ex, "AlarmDebitReceiver setAlarm");
        }
    }

    /**
     * nhận broadcast và thực hiện hành động
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Without extras, or with a blank JSON extra, nothing is shown.
            Bundle bundle = intent.getExtras();
            DebitItem debit = null;
            if (bundle != null) {
                Gson jsonConverter = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                String sDebit = bundle.getString(EXTRA_DEBIT_KEY);
                if (!TextUtils.isEmpty(sDebit)) {
                    debit = jsonConverter.fromJson(sDebit, DebitItem.class);
                }
                // neu debit khac null
                if (debit != null) {
                    // The notification is shown only when text ends up non-empty.
                    String text = "";
                    // neu la khoan cho vay
                    int notifyType = 0;
                    // isChoVay() picks the receivable strings and PushNotificationDebit, otherwise
                    // the payable strings and PushNotificationBorrow. On the due day the text has
                    // no date, and it leaves out the person when getLstDates() is non-empty.
                    // Html.fromHtml turns markup in the string resources into plain text.
                    if (debit.isChoVay()) {
                        // ngày hẹn trùng với ngày hiện tại
                        if (CommonUtils.compareDates(debit.getDate(), new Date()) == 0) {
                            // khoản nợ có danh sách nhiều ngày hẹn
                            if (debit.getLstDates() != null && debit.getLstDates().size() > 0) {
                                // nội dung đến ngày hẹn
                                text = context.getString(R.string.receivable_debt_notify_with_person_de);
                            } else {
                                // nội dung đến ngày hẹn
                                text = String.format(context.getString(R.string.receivable_debt_notify_de), debit.getRelatePerson());
                            }
                        } else {
                            // nội dung cho từng hẹn sẽ đến ngày
                            text = String.format(context.getString(R.string.receivable_debt_notify), debit.getRelatePerson(),
                                    CommonUtils.formatDateToDisplay(debit.getDate()));
                        }
                        // loại thông báo khi cho vay
                        notifyType = CommonEnum.LocalNotifyType.PushNotificationDebit.getValue();
                    } else {
                        // ngày hẹn trùng với ngày hiện tại
                        if (CommonUtils.compareDates(debit.getDate(), new Date()) == 0) {
                            // khoản nợ có danh sách nhiều ngày hẹn
                            if (debit.getLstDates() != null && debit.getLstDates().size() > 0) {
                                // nội dung đến ngày hẹn
                                text = context.getString(R.string.payable_debt_notify_with_person_de);
                            } else {
                                // nội dung đến ngày hẹn
                                text = String.format(context.getString(R.string.payable_debt_notify_de), debit.getRelatePerson());
                            }
                        } else {
                            // nội dung cho từng hẹn sẽ đến ngày
                            text = String.format(context.getString(R.string.payable_debt_notify), debit.getRelatePerson(),
                                    CommonUtils.formatDateToDisplay(debit.getDate()));
                        }
                        // loại thông báo khi đi vay
                        notifyType = CommonEnum.LocalNotifyType.PushNotificationBorrow.getValue();
                    }
                    // nội dụng thông báo ko rỗng
                    if (!TextUtils.isEmpty(text)) {
                        // lấy requestcode để notify thông báo debit trùng
                        int requestCode = DebitCodeManager.getRequestCode(debit);
                        // hiển thị thông báo debit tới người dùng
                        CommonUtils.showPushNotification(context, Html.fromHtml(text).toString(), notifyType, requestCode);
                    }
                }
            }
        } catch (Exception ex) {
            // Bad JSON or a missing resource is logged and no notification is shown.
            CommonUtils.logException(ex, "AlarmDebitReceiver onReceive");
        }
    }
}
