/*
 * Parses each PDU of an incoming SMS broadcast into an Sms record holding the sender, the body and
 * the unmodified timestamp, and collects them in a list local to onReceive. Any exception is
 * logged.
 */
package v2.mvp.ui.readmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Sms;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SMSReceiver extends BroadcastReceiver {
    /**
     * Simple name of the runtime class.
     */
    public final String className = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            List<Sms> smsItems = new ArrayList<>();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Retrieve the SMS message received
                Object[] pdus = (Object[]) bundle.get("pdus");

                if (pdus != null) {
                    for (Object pdu : pdus) {

                        // Always uses the single-argument decode, whatever the API level.
                        SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdu);

                        //sms tin nhắn
                        String body = msg.getMessageBody().toString();
                        // The number of the sender
                        String address = msg.getOriginatingAddress();
                        // Datetime of receiving SMS
                        long time = msg.getTimestampMillis();

                        Sms smsItem = new Sms();
                        smsItem.setAddress(address);
                        smsItem.setMsg(body);
                        // Timestamp kept unchanged, without the 15-second offset the other two
                        // handlers add.
                        smsItem.setTime(String.valueOf(time));
                        smsItems.add(smsItem);

                        String strShow = "SMS from" + address + ": " + body;
                    }
                }
                int notificationCode = new Random().nextInt(1000);


            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SMSReceiver onReceive");

        }

    }

}
