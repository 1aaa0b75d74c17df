/*
 * Turns Firebase data messages into notifications on the device. onMessageReceived picks a
 * notification id. For a validated user it then reads the numeric actionType and the JSONData
 * string inside the JSON message field and routes by type: share-account types go to
 * showShareAccountNotification, admin types to showAdminPushNotification, and a set of other types
 * show the alert text directly. A user without validated credentials gets one generic local
 * notification instead. Most paths name MainTabActivity as the screen to open.
 */
package com.cyretro.finance.service;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DataPushNotificationObject;
import com.cyretro.finance.model.ResultAdminPushObject;

import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import v2.mvp.ui.main.MainTabActivity;

/**
 * Dịch vụ đẩy thông báo qua firebase
 */
public class FirebasePushNotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage != null) {
            new StringBuilder()
                    .append("Received Notification From Firebase =")
                    .append(remoteMessage.getData());
            Map<String, String> notification = remoteMessage.getData();
            // Only the data map is read; a message with no data entries produces no notification.
            if (notification != null && !notification.isEmpty()) {
                Random randNums = new Random();
                // The id is drawn fresh for each message, from 0 to 999 inclusive, and passed to
                // whichever show call runs.
                int notificationId = randNums.nextInt(1000);

                // Without validated credentials the payload is not inspected. Any non-empty data
                // message becomes the same fixed-text local notification of the AccountShare local
                // type.
                if (UserSettings.isCredentialsValidated()) {
                    String actionTypeStr = notification.get("actionType");
                    // actionType must be present and numeric. Otherwise the catch below logs the
                    // error and no notification is shown.
                    try {
                        int actionTypeInt = Integer.parseInt(actionTypeStr);
                        // The message value must parse as a JSON object holding a JSONData string,
                        // even for admin types that never use jsonData. Example: actionType "5"
                        // with message {} parses the type, but getString throws, the catch runs
                        // and nothing is shown.
                        String jsonDataStr = remoteMessage.getData().get("message");
                        JSONObject jsonDataObject = new JSONObject(jsonDataStr);
                        String jsonData = jsonDataObject.getString("JSONData");

                        // An actionType that matches none of these branches falls through with no
                        // notification and no log.
                        if (actionTypeInt == CommonEnum.FirebasePushNotifyType.ShareAccount.getValue() || actionTypeInt == CommonEnum.FirebasePushNotifyType.RemoveShareAccount.getValue()) {
                            showShareAccountNotification(remoteMessage, notificationId, jsonData);
                        }
                        else if (actionTypeInt == CommonEnum.FirebasePushNotifyType.PushNotificationAdmin.getValue() || actionTypeInt == CommonEnum.FirebasePushNotifyType.PushNotificationAdminWebsite.getValue()) {
                            // Admin types parse the raw message field again with Gson inside
                            // showAdminPushNotification instead of using the jsonData taken above.
                            showAdminPushNotification(remoteMessage, notificationId, actionTypeInt);

                        }else if(actionTypeInt == CommonEnum.FirebasePushNotifyType.RegisterSuccess.getValue() || actionTypeInt == CommonEnum.FirebasePushNotifyType.ConfirmShareCode.getValue() || actionTypeInt == CommonEnum.FirebasePushNotifyType.ShareCode.getValue() || actionTypeInt == CommonEnum.FirebasePushNotifyType.InviteRewardBonusCoin.getValue()|| actionTypeInt == CommonEnum.FirebasePushNotifyType.NotificationReminder.getValue()){

                            // This branch and the three below all show the alert text with the
                            // received actionType, the JSONData string and the flag true; a
                            // missing or empty alert shows nothing.
                            String message = notification.get("alert");
                            if (!TextUtils.isEmpty(message)) {
                                CommonUtils.showPushNotification(getApplicationContext(), message, actionTypeInt, notificationId, MainTabActivity.class,true,jsonData);
                            }

                        } else if(actionTypeInt == CommonEnum.FirebasePushNotifyType.NotificationShareAccount.getValue()){

                            String message = notification.get("alert");
                            if (!TextUtils.isEmpty(message)) {
                                CommonUtils.showPushNotification(getApplicationContext(), message, actionTypeInt, notificationId, MainTabActivity.class,true,jsonData);
                            }
                        }
                        else if(actionTypeInt == CommonEnum.FirebasePushNotifyType.NotifiVayMuon.getValue()){
                            String message = notification.get("alert");
                            if (!TextUtils.isEmpty(message)) {
                                CommonUtils.showPushNotification(getApplicationContext(), message, actionTypeInt, notificationId, MainTabActivity.class,true,jsonData);
                            }
                        }
                        else if(actionTypeInt == CommonEnum.FirebasePushNotifyType.ExprortDataSuccess.getValue()){
                            String message = notification.get("alert");
                            if (!TextUtils.isEmpty(message)) {
                                CommonUtils.showPushNotification(getApplicationContext(), message, actionTypeInt, notificationId, MainTabActivity.class,true,jsonData);
                            }
                        }
                    } catch (Exception ex) {
                        // Catches a missing or non-numeric actionType (NumberFormatException), bad
                        // message JSON and anything thrown by the show helpers, so one bad push
                        // does not stop the service.
                        CommonUtils.logException(ex, "FirebasePushNotificationService onMessageReceived");
                    }
                }
                else
                    {
                       // The text is fixed here and the alert field is ignored.
                       CommonUtils.showLocalNotification(
                            getApplicationContext(), "Pocket Ledger notification", CommonEnum.LocalNotifyType.AccountShare.getValue(), notificationId);
                    }

            }
        }
    }

    /**
     * Show notification khi đồng ý chia sẻ tài khoản
     */
    public final void showShareAccountNotification(
            RemoteMessage remoteMessage, int notificationId, String jsonData) {
        // Unlike the branches in onMessageReceived, the alert is not checked for emptiness before
        // it is shown.
        String message = remoteMessage.getData().get("alert");
        // The local type is used when checkAppIsRunning reports false and the direct type when it
        // reports true; this choice is the only difference between the two cases.
        int actionType = CommonEnum.LocalNotifyType.AccountShare.getValue();
        if (CommonUtils.checkAppIsRunning(getApplicationContext())) {
            actionType = CommonEnum.LocalNotifyDirectType.AccountShare.getValue();
        }
        // Passes false where the alert-based types in onMessageReceived pass true.
        CommonUtils.showPushNotification(getApplicationContext(), message, actionType, notificationId, MainTabActivity.class, false, jsonData);


    }

    /**
     * Hiển thị thông báo admin đẩy xuống
     */
    public final void showAdminPushNotification(RemoteMessage remoteMessage, int notificationId, int actionType) {
        try {
            String message = remoteMessage.getData().get("message");
            // Every notification built from the content uses the PushNotificationAdmin local type,
            // whichever admin action arrived.
            int type = CommonEnum.LocalNotifyType.PushNotificationAdmin.getValue();
            if (!CommonUtils.isNullOrEmpty(message)) {
                // Gson parses twice: first the message into ResultAdminPushObject, then its
                // JsonData string into DataPushNotificationObject.
                ResultAdminPushObject response = CommonUtils.getGson().fromJson(message, ResultAdminPushObject.class);
                if (response != null) {
                    String jSOnData = response.getJsonData();
                    DataPushNotificationObject dataPushNotification = null;
                    if (!CommonUtils.isNullOrEmpty(jSOnData)) {
                        dataPushNotification = CommonUtils.getGson().fromJson(jSOnData, DataPushNotificationObject.class);
                    }
                    // A null response or empty JsonData shows nothing, not even the default; only
                    // an empty message reaches the default at the bottom.
                    if (dataPushNotification != null) {
                        if (actionType == CommonEnum.FirebasePushNotifyType.PushNotificationAdmin.getValue()) {
                            if (!CommonUtils.isNullOrEmpty(dataPushNotification.getContent())) {
                                CommonUtils.showPushNotification(getApplicationContext(), dataPushNotification.getContent(), type, notificationId, MainTabActivity.class, false, jSOnData);
                            } else {
                                showDefaultAdminNotification(notificationId);
                            }

                        } else if (actionType == CommonEnum.FirebasePushNotifyType.PushNotificationAdminWebsite.getValue()) {
                            // The website notification needs both a URL and content. Content alone
                            // falls back to a normal push, and with no content the default is
                            // shown. Example: URL set and content empty gives the default.
                            if (!CommonUtils.isNullOrEmpty(dataPushNotification.getUrlWebsite()) && !CommonUtils.isNullOrEmpty(dataPushNotification.getContent())) {
                                CommonUtils.showWebsiteNotification(getApplicationContext(), dataPushNotification.getContent(), getApplicationContext().getResources().getString(2131889243), notificationId, dataPushNotification.getUrlWebsite());
                            } else if (!CommonUtils.isNullOrEmpty(dataPushNotification.getContent())) {
                                CommonUtils.showPushNotification(getApplicationContext(), dataPushNotification.getContent(), type, notificationId, MainTabActivity.class, false, jSOnData);
                            } else {
                                showDefaultAdminNotification(notificationId);
                            }
                        }
                    }
                }
            } else {
                showDefaultAdminNotification(notificationId);
            }
        } catch (Exception ex) {
            // Gson parse errors land here and are logged with the label handleShowPushAdmin; no
            // fallback notification is shown.
            CommonUtils.logException(ex, "FirebasePushNotificationService handleShowPushAdmin");
        }
    }

    /**
     * Hiển thị thông báo admin đẩy xuống mặc định
     */
    public final void showDefaultAdminNotification(int notificationId) {
        // Uses the shorter showPushNotification overload with fixed text and the
        // FirebasePushNotifyType admin value, not the local type used above.
        CommonUtils.showPushNotification(getApplicationContext(), "Pocket Ledger notification", CommonEnum.FirebasePushNotifyType.PushNotificationAdmin.getValue(), notificationId, MainTabActivity.class);
    }


}
