/*
 * Turns an incoming SMS broadcast into Sms records. It checks each one against the bank scan rules
 * cached in SettingsCache, and after the first match it schedules a push notification five seconds
 * later. That notification carries, as JSON, every record parsed up to and including the matching
 * one.
 */
package v2.mvp.ui.readmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.BankScanMessage;
import com.cyretro.finance.model.Sms;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import v2.mvp.ui.main.MainTabActivity;
import com.google.gson.Gson;

public class MySmsReceiver extends BroadcastReceiver {
    /**
     * Delay in milliseconds before the notification is shown.
     */
    public final long delayMillis = 5000;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();      //---get the SMS message passed in---
        if (bundle != null) {
            List<Sms> smsItemsMessage = new ArrayList<>();
            String format = bundle.getString("format");
            //---retrieve the SMS message received---
            Object[] pdus = (Object[]) bundle.get("pdus");
            if (pdus != null) {
                // On API 23 and later the PDU is decoded with the format sent in the broadcast;
                // older versions use the single-argument overload.
                boolean isVersionM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
                SmsMessage[] msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    if (isVersionM) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format);
                    } else {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    String body = msgs[i].getMessageBody();
                    String address = msgs[i].getOriginatingAddress();
                    long time = msgs[i].getTimestampMillis();
                    Sms temp = new Sms();
                    temp.setAddress(address);
                    temp.setMsg(body);
                    // Stored time is the message timestamp plus 15000 ms, as a string; for example
                    // 1000 becomes "16000".
                    temp.setTime(String.valueOf(time + 15 * 1000));
                    smsItemsMessage.add(temp);

                    //nếu thuộc dạng nào đó thì tiến hành thông báo

                    List<BankScanMessage> bankScanMessages = SettingsCache.getInstance().getBankScanMessages();
                    if (bankScanMessages != null && bankScanMessages.size() > 0) {
                        for (BankScanMessage bankScanMessage : bankScanMessages) {

                            if (bankScanMessage.getBankID() != null && address != null && bankScanMessage.getBankID().contains(address) && CommonUtils.checkHasRegex(body, bankScanMessage.getRegexScan())) {
                                // Notification id drawn from 0 to 999.
                                int notificationCode = new Random().nextInt(1000);
                                //show notification
                                final Handler handler = new Handler();
                                final int finalNotificationCode;
                                finalNotificationCode = notificationCode;

                                // The handler is created on the thread running onReceive. The
                                // return ends the whole method, so one broadcast gives at most one
                                // notification and later PDUs are not parsed.
                                handler.postDelayed(() -> notifyScanResult(context, finalNotificationCode, smsItemsMessage), delayMillis);
                                return;
                            }
                        }
                    }

                }
            }

        }
    }

    /**
     * Serialises the list with Gson and shows a scan-message notification that opens
     * MainTabActivity. Any failure is logged.
     */
    public static void notifyScanResult(Context context, int notificationCode, List<Sms> smsItemsMessage) {
        try {
            CommonUtils.showPushNotification(context, context.getString(2131889041), CommonEnum.PushNotificationType.NotifyScanMessage.getValue(), notificationCode,
                    MainTabActivity.class, Boolean.TRUE, new Gson().toJson(smsItemsMessage));
        } catch (Exception ne) {
            CommonUtils.logException(ne, "MoneyDivisionFragment  run");
        }
    }
}
