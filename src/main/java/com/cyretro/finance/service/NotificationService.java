/*
 * Registers and unregisters this device's Firebase token with the membership service. The three
 * send methods first check the network. They then take a token from UserSettings or ask
 * FirebaseMessaging for one asynchronously, and pass it through a start method that runs the
 * matching post method on a new thread. The post methods serialize a request with Gson, send it
 * through postJson, and update the KEY_IS_REGISTER_DEVICE flag and the stored device token in
 * UserSettings. Offline calls and failed token fetches end without any retry.
 */
package com.cyretro.finance.service;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.RegisterDeviceRequest;
import com.cyretro.finance.model.UnRegisterDeviceRequest;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

import unnamed.ApiConstants;
import unnamed.ServiceBase;

/**
 * Dịch vụ liên quan đến đẩy thông báo
 */
public class NotificationService extends ServiceBase {

    /**
     * Khởi tạo giá trị mùi trường
     */
    public static String mobilePathPrefix = "";

    static {
        // Static initializers run in text order, so this block sets the prefix before
        // membershipServiceUrl below is built; moving that field above this block would build the
        // URL without the prefix.
        if (ApiConstants.apiV2Enabled) {
            mobilePathPrefix = "/mobile";
        }
    }

    /**
     * Fixed when the class loads. Example: with apiV2Enabled, registration posts to baseUrl +
     * "/mobile/Services/MembershipService.svc/json/RegisterDevice"; without it the "/mobile" part
     * is absent.
     */
    public static String membershipServiceUrl = ApiConstants.baseUrl
            + mobilePathPrefix + "/Services/MembershipService.svc/json/";

    /**
     * Gửi và đăng ký thiết bị để nhận thông báo
     */
    public void sendRegisterDevice() {
        try {
            // When offline nothing is sent and nothing is queued for later.
            if (CommonUtils.isNetworkConnected()) {
                var urlRegisterAPI = membershipServiceUrl + "RegisterDevice";
                // getToken completes asynchronously, so this method returns before any request is
                // made, and the listener runs later.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    handleRegisterTask(urlRegisterAPI, task);
                });
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "NotificationService sendRegisterDevice");

        }
    }


    /**
     * Gửi và đăng ký thiết bị để nhận thông báo khi login
     */
    public void sendRegisterDeviceWhenLogin(String currentTokenFCM) {
        try {
            if (CommonUtils.isNetworkConnected()) {
                // When a previous user id differs from the current one and a device token is
                // stored, CommonUtils.sendRegisterDevice is called with the old user id before the
                // current user is registered.
                if (!CommonUtils.isNullOrEmpty(UserSettings.getOldUserId()) && !CommonUtils.isNullOrEmpty(UserSettings.getUserId())
                        && !CommonUtils.isNullOrEmpty(UserSettings.getDeviceToken()) && !TextUtils.equals(UserSettings.getOldUserId(), UserSettings.getUserId())) {
                    CommonUtils.sendRegisterDevice(UserSettings.getOldUserId());
                }
                var urlRegisterAPI = membershipServiceUrl + "RegisterDevice";
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    // Trace: currentTokenFCM is A and Firebase returns B.
                    // startRegisterDeviceWhenLogin(A, url, B) calls postRegisterDeviceWhenLogin(B,
                    // A, url), so the request carries B as its token and A in the fourth slot, and
                    // B is stored as the device token.
                    handleRegisterTaskWhenLogin(currentTokenFCM, urlRegisterAPI, task);
                });
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "NotificationService sendRegisterDeviceWhenLogin");

        }
    }

    /**
     * Gửi và bỏ đăng ký thiết bị khi đăng xuất để không nhận thông báo
     */
    public void sendUnRegisterDevice(String currentTokenFCM) {
        try {
            if (CommonUtils.isNetworkConnected()) {
                var urlUnRegisterAPI = membershipServiceUrl + "UnRegisterDevice";
                // A stored device token skips the Firebase fetch. Either way startUnRegisterDevice
                // gets currentTokenFCM first and the device token last.
                if (!CommonUtils.isNullOrEmpty(UserSettings.getDeviceToken())) {
                    startUnRegisterDevice(currentTokenFCM, urlUnRegisterAPI, UserSettings.getDeviceToken());
                } else {
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                        handleUnRegisterTask(currentTokenFCM, urlUnRegisterAPI, task);
                    });
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "NotificationService sendUnRegisterDevice");

        }
    }

    /**
     * Bắt đầu Post Đăng ký
     */
    public final void startRegisterDevice(String urlRegisterAPI, String token) {
        // This try covers only creating and starting the thread, here and in the two start methods
        // below. Errors in the post call are caught inside the post method on the worker thread.
        try {
            new Thread(() -> {
                postRegisterDevice(token, urlRegisterAPI);
            }).start();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "NotificationService postRegisterDevice");
        }
    }

    /**
     * Bắt đầu Post Đăng ký khi login
     */
    public final void startRegisterDeviceWhenLogin(String token, String urlRegisterAPI, String tokenFCM) {
        try {
            new Thread(() -> {
                postRegisterDeviceWhenLogin(tokenFCM, token, urlRegisterAPI);
            }).start();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "NotificationService postRegisterDeviceWhenLogin");
        }
    }

    /**
     * Bắt đầu Post bỏ đăng ký
     */
    public final void startUnRegisterDevice(String token, String urlRegisterAPI, String tokenFCM) {
        try {
            // This method takes (token, url, tokenFCM) but passes (token, tokenFCM, url) to
            // postUnRegisterDevice, so keep both orders in step when editing.
            new Thread(() -> {
                postUnRegisterDevice(token, tokenFCM, urlRegisterAPI);
            }).start();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "NotificationService postUnRegisterDevice");

        }
    }

    /**
     * Postdata gọi API đăng ký
     */
    private void postRegisterDevice(String token, String urlRegisterAPI) {
        // The request holds the current user id, the Firebase token, the fixed value 1, null and
        // an empty string.
        RegisterDeviceRequest registerDeviceRequest = new RegisterDeviceRequest(UserSettings.getUserId(), token, 1, null, "");
        String jsonBody = CommonUtils.getGson().toJson(registerDeviceRequest);
        try {

            new StringBuilder().append("NotificationService postRegisterDevice :").append(SettingsCache.getInstance().getString("KEY_ACCESS_TOKEN"));
            String result = postJson(urlRegisterAPI, jsonBody);
            ResponseServiceResult resultRegisterDevice = CommonUtils.getGson().fromJson(result, ResponseServiceResult.class);
            if (resultRegisterDevice != null) {
                if (!TextUtils.isEmpty(resultRegisterDevice.getResultMessage()) && TextUtils.equals(resultRegisterDevice.getResultMessage(), "Success")) {

                    // The flag becomes true only when the result message is exactly "Success".
                    UserSettings.setFlag("KEY_IS_REGISTER_DEVICE", true);
                }
            }
            // The token is stored whenever postJson returns and parsing does not throw, even when
            // the server did not report success; an exception skips it.
            UserSettings.setDeviceToken(token);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "NotificationService postRegisterDevice");

        }
    }

    /**
     * Postdata gọi API đăng ký khi login
     */
    private void postRegisterDeviceWhenLogin(String token, String tokenFCM, String urlRegisterAPI) {
        RegisterDeviceRequest registerDeviceRequest = new RegisterDeviceRequest(UserSettings.getUserId(), token, 1, tokenFCM, "");
        String jsonBody = CommonUtils.getGson().toJson(registerDeviceRequest);
        try {

            new StringBuilder().append("NotificationService postRegisterDevice :").append(SettingsCache.getInstance().getString("KEY_ACCESS_TOKEN"));
            String result = postJson(urlRegisterAPI, jsonBody);
            ResponseServiceResult resultRegisterDevice = CommonUtils.getGson().fromJson(result, ResponseServiceResult.class);
            if (resultRegisterDevice != null) {
                // TextUtils.equals treats a null message as unequal, so a null result message
                // leaves the flag unchanged.
                if (TextUtils.equals(resultRegisterDevice.getResultMessage(), "Success")) {
                    UserSettings.setFlag("KEY_IS_REGISTER_DEVICE", true);
                }
            }
            // As in postRegisterDevice, this runs after any call that does not throw; here token
            // is the Firebase-fetched value.
            UserSettings.setDeviceToken(token);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "NotificationService run");

        }
    }

    /**
     * Postdata gọi API bỏ đăng ký
     */
    private void postUnRegisterDevice(String token, String tokenFCM, String urlUnRegisterAPI) {

        // Sends both tokens and the fixed value 1; no user id is included.
        UnRegisterDeviceRequest unRegisterDeviceRequest = new UnRegisterDeviceRequest(token, tokenFCM, 1);
        String jsonBody = CommonUtils.getGson().toJson(unRegisterDeviceRequest);
        try {
            String result = postJson(urlUnRegisterAPI, jsonBody);
            ResponseServiceResult resultUnRegisterDevice = CommonUtils.getGson().fromJson(result, ResponseServiceResult.class);
            if (resultUnRegisterDevice != null) {
                if (TextUtils.equals(resultUnRegisterDevice.getResultMessage(), "Success")) {
                    UserSettings.setFlag("KEY_IS_REGISTER_DEVICE", false);
                }
            }
            // Clears the stored token after any call that does not throw, while the flag drops to
            // false only on "Success". With the token cleared, the next sendUnRegisterDevice
            // fetches a token from Firebase.
            UserSettings.setDeviceToken("");

        } catch (Exception ex) {
            CommonUtils.logException(ex, "NotificationService run");

        }
    }

    /**
     * Lấy mã thiết bị đăng ký để đẩy thông báo qua firebase
     */
    private void handleRegisterTask(String urlRegisterAPI, Task<String> task) {
        // A failed token fetch ends the flow here and in the two handlers below, leaving the flag
        // and the stored token unchanged.
        if (!task.isSuccessful()) {
            return;
        }

        // Get new FCM registration token
        String token = task.getResult();

        // Argument order (url, token) matches startRegisterDevice, which passes them to
        // postRegisterDevice as (token, url).
        startRegisterDevice(urlRegisterAPI, token);
    }

    /**
     * Lấy mã thiết bị đăng ký khi login để đẩy thông báo qua firebase
     */
    private void handleRegisterTaskWhenLogin(String token, String urlRegisterAPI, Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }

        // Get new FCM registration token
        String tokenFCM = task.getResult();
        startRegisterDeviceWhenLogin(token, urlRegisterAPI, tokenFCM);
    }

    /**
     * Lấy mã thiết bị bỏ đăng ký để đẩy thông báo qua firebase
     */
    private void handleUnRegisterTask(String token, String urlUnRegisterAPI, Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }
        // Get new FCM registration token
        String tokenFCM = task.getResult();
        startUnRegisterDevice(token, urlUnRegisterAPI, tokenFCM);
    }

}
