/*
 * IntentService version of the SMS scan: it parses the PDUs in the intent's extras into Sms
 * records and checks each against the cached bank scan rules. On the first match it schedules a
 * delayed push notification carrying the records parsed so far as JSON, then returns. The whole of
 * onHandleIntent is wrapped so any failure is logged.
 */
package v2.mvp.ui.readmessage;

import android.app.IntentService;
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

public class MySmsService extends IntentService {

    /**
     * Delay in milliseconds before the notification is shown.
     */
    public final long delayMillis = 5000;
    public static final String TAG = MySmsService.class.getSimpleName();

    public MySmsService() {
        // The name given to super names the service's worker thread.
        super("MySmsService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            if (intent != null) {
                Bundle bundle = intent.getExtras();      //---get the SMS message passed in---
                if (bundle != null) {
                    List<Sms> smsItemsMessage = new ArrayList<>();
                    String format = bundle.getString("format");
                    //---retrieve the SMS message received---
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    if (pdus != null) {
                        // API 23 and later decode with the broadcast's format; older versions use
                        // the single-argument overload.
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
                            // Time is the message timestamp plus 15000 ms, stored as a string; for
                            // example 1000 becomes "16000".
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

                                        // The handler is created on the worker thread. The return
                                        // stops all further parsing, so only the records up to the
                                        // matching PDU reach the notification.
                                        handler.postDelayed(() -> notifyScanResult(finalNotificationCode, smsItemsMessage), delayMillis);
                                        return;
                                    }
                                }
                            }

                        }
                    }

                }

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MySmsService  onHandleIntent");
        }
    }

    /**
     * Uses the service itself as the context for the notification string and the push; errors are
     * logged.
     */
    private void notifyScanResult(int notificationCode, List<Sms> smsItemsMessage) {
        try {
            CommonUtils.showPushNotification(this, getString(2131889041), CommonEnum.PushNotificationType.NotifyScanMessage.getValue(), notificationCode,
                    MainTabActivity.class, Boolean.TRUE, new Gson().toJson(smsItemsMessage));
        } catch (Exception ne) {
            CommonUtils.logException(ne, "MoneyDivisionFragment  run");
        }
    }

}
