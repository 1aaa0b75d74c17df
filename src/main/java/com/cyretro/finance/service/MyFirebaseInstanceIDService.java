/*
 * When Firebase issues a new messaging token, re-registers the device with the membership service
 * on a background thread.
 */
package com.cyretro.finance.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

/**
 * Class ThirdID Firebase
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The new token argument is not passed on; registerCurrentToken sends whatever token
        // UserSettings already holds.
        new Thread(() -> registerCurrentToken()).start();
    }


    /**
     * Đăng ký thiết bị để nhận thông báo
     */
    public static void registerCurrentToken() {
        try {
                // This stored value becomes currentTokenFCM in the login registration flow.
                String deviceToken = UserSettings.getDeviceToken();
                new NotificationService().sendRegisterDeviceWhenLogin(deviceToken);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyFirebaseInstanceIDService run");
        }
    }

}
