/*
 * Each server method is wrapped in a single call. call posts a JSON body to syncServiceUrl plus
 * the method name through ServiceBase.postJson and parses the reply with Gson into the requested
 * type. isSuccess builds on call for methods that answer with a ResponseServiceResult. Bodies come
 * from MembershipService.params, from a request object serialised by Gson, or from a JsonObject
 * assembled here when a field already holds JSON text. Images are compressed by ImageUtils and
 * sent as Base64 text.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Base64;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ExchangeRateWrapper;
import com.cyretro.finance.model.ResponseBillScanObject;
import com.cyretro.finance.model.serviceresult.ImageUploadResult;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.model.serviceresult.SynchronizeQueueResult;
import com.cyretro.finance.model.shareaccount.AccountShareDetailResponse;
import com.cyretro.finance.model.shareaccount.AccountShareResponse;
import com.cyretro.finance.model.shareaccount.AccountShareSettingResponse;
import com.cyretro.finance.model.shareaccount.ConfirmShareAccountParamObject;
import com.cyretro.finance.model.shareaccount.RemoveShareAccountParamObject;
import com.cyretro.finance.model.shareaccount.ShareAccountParamObject;
import com.cyretro.finance.model.supplier.ProviderResponse;
import com.cyretro.finance.service.NotificationService;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;

import static com.cyretro.finance.service.MembershipService.gson;
import static com.cyretro.finance.service.MembershipService.params;

/**
 * Client of the server's synchronize service (the data sync up and down, exchange rates, shared
 * accounts, bill scans) and of its image uploads: JSON POSTs to baseUrl + "/mobile/Services/
 * SynchronizeService.svc/json/" + the method name, replies parsed as in MembershipService (no reply
 * gives null or false). Uploaded images are served back by the handlers that ImageUtils names.
 */
public class ImageUploader extends ServiceBase {
    /**
     * Built once when the class loads, from ApiConstants.baseUrl and
     * NotificationService.mobilePathPrefix. It ends with a slash, so a method name appends
     * directly, as in ".../json/GetSyncData". The field is public and not final, so assigning it
     * changes the address for every later call.
     */
    public static String syncServiceUrl = ApiConstants.baseUrl + NotificationService.mobilePathPrefix
            + "/Services/SynchronizeService.svc/json/";

    public <T> T call(String method, Object body, Type type) {
        // A String body is sent as is, since it is already JSON, while any other object goes
        // through Gson. This lets pushSyncData pass a JsonObject's text without Gson quoting it
        // again as a JSON string.
        String json = postJson(syncServiceUrl + method, body instanceof String ? (String) body : gson.toJson(body));
        // A null or empty reply gives null for any type. A reply that is not valid JSON for the
        // type throws from Gson and is not caught here.
        return CommonUtils.isNullOrEmpty(json) ? null : gson.fromJson(json, type);
    }

    public boolean isSuccess(String method, Object body) {
        ResponseServiceResult result = call(method, body, ResponseServiceResult.class);
        // A missing reply counts as failure, the same as a reply whose isSuccess is false.
        return result != null && result.isSuccess();
    }

    /**
     * Rows changed since lastSyncDate by other devices than deviceID (all rows when it is null).
     */
    public SynchronizeQueueResult getSyncData(String userID, String lastSyncDate, String deviceID, int syncMode) {
        // syncMode goes to the server unchanged, and its values are not checked here.
        return call("GetSyncData", params("userId", userID, "lastSyncDate", lastSyncDate, "deviceId", deviceID, "syncMode", syncMode), SynchronizeQueueResult.class);
    }

    /**
     * Sends one upload batch, the JSON of a SynchronizeQueue.
     */
    public boolean pushSyncData(String userID, String deviceID, String synchronizeQueueJson) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userID);
        body.addProperty("deviceId", deviceID);
        // The queue text is parsed and embedded as a JSON value rather than a string. Text that is
        // not valid JSON throws here, before anything is sent.
        body.add("synchronizeQueue", com.google.gson.JsonParser.parseString(synchronizeQueueJson));
        return isSuccess("PushSyncData", body.toString());
    }

    public void uploadExchangeRates(String exchangeRatesJson, boolean isSetCurrency) {
        JsonObject body = new JsonObject();
        // The user comes from UserSettings at call time, not from a parameter as in
        // fetchExchangeRates.
        body.addProperty("userId", com.cyretro.finance.common.UserSettings.getUserId());
        body.addProperty("isSetCurrency", isSetCurrency);
        body.add("exchangeRates", com.google.gson.JsonParser.parseString(exchangeRatesJson));
        // The result of isSuccess is not returned, so the caller learns nothing of the outcome.
        isSuccess("UploadExchangeRates", body.toString());
    }

    public ExchangeRateWrapper fetchExchangeRates(String userId, String lastSyncDate, String deviceId, String currencyCode,
                                                  int isSetCurrency, int isGetAll, boolean isChanged) {
        // isSetCurrency and isGetAll are sent as integers and isChanged as a boolean, exactly as
        // the caller gives them.
        return call("GetExchangeRates", params("userId", userId, "lastSyncDate", lastSyncDate, "deviceId", deviceId, "currencyCode", currencyCode,
                "isSetCurrency", isSetCurrency, "isGetAll", isGetAll, "isChanged", isChanged), ExchangeRateWrapper.class);
    }

    /**
     * Uploads the bitmap as JPEG; the reply names the stored image.
     */
    public ImageUploadResult uploadImage(String accountId, String userId, Bitmap bitmap, int imageSource) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageUtils.compressWithConfigQuality(bitmap, out);
        // NO_WRAP keeps the Base64 text on one line, so it forms a single JSON string value.
        return call("UploadImage", params("accountId", accountId, "userId", userId, "imageSource", imageSource,
                "image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)), ImageUploadResult.class);
    }

    public ImageUploadResult uploadImage(String userId, Bitmap bitmap, int imageSource) {
        // Delegates to the four-argument uploadImage with a null accountId.
        return uploadImage(null, userId, bitmap, imageSource);
    }

    public ImageUploadResult upload(String userId, Bitmap bitmap, int imageSource) {
        // Sends the same request as the three-argument uploadImage, since both delegate with a
        // null accountId.
        return uploadImage(null, userId, bitmap, imageSource);
    }

    /**
     * The share settings of one shared account for one member.
     */
    public AccountShareSettingResponse upload(String accountId, String shareUserId) {
        // This overload sends no image. It posts GetAccountShareSetting with the account and
        // member IDs.
        return call("GetAccountShareSetting", params("accountId", accountId, "shareUserId", shareUserId), AccountShareSettingResponse.class);
    }

    public AccountShareSettingResponse getAccountShareSettingByUserId(String userId) {
        // Posts the same method as upload(accountId, shareUserId), with only userId in the body.
        return call("GetAccountShareSetting", params("userId", userId), AccountShareSettingResponse.class);
    }

    public ResponseBillScanObject scanBillImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageUtils.compressWithConfigQuality(bitmap, out);
        // The user ID is read from UserSettings at call time, alongside the encoded image.
        return call("ScanBill", params("userId", com.cyretro.finance.common.UserSettings.getUserId(),
                "image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)), ResponseBillScanObject.class);
    }

    public void saveScanResult(ResponseBillScanObject scanResult) {
        // The whole ResponseBillScanObject is serialised by Gson as the body, and the success flag
        // is dropped.
        isSuccess("SaveScanResult", scanResult);
    }

    /**
     * The server's result message for the invitation ("Success" or why not).
     */
    public String share(ShareAccountParamObject request) {
        ResponseServiceResult result = call("ShareAccount", request, ResponseServiceResult.class);
        // No reply gives an empty string, so a caller comparing against a success message sees a
        // failure rather than a null.
        return result == null ? "" : result.getResultMessage();
    }

    public String confirmShareAccount(ConfirmShareAccountParamObject request) {
        ResponseServiceResult result = call("ConfirmShareAccount", request, ResponseServiceResult.class);
        // Follows the same empty-string rule as share when there is no reply.
        return result == null ? "" : result.getResultMessage();
    }

    public AccountShareResponse getAccountShares(String userId) {
        return call("GetAccountShares", params("userId", userId), AccountShareResponse.class);
    }

    public AccountShareDetailResponse getAccountShareDetail(String accountId, String userId, String lastDateGetData) {
        return call("GetAccountShareDetail", params("accountId", accountId, "userId", userId, "lastDateGetData", lastDateGetData), AccountShareDetailResponse.class);
    }

    public ResponseServiceResult removeAccount(String userId, String refId, String data) {
        // Returns the raw ResponseServiceResult, or null when there was no reply, and leaves the
        // success check to the caller.
        return call("RemoveAccount", params("userId", userId, "refId", refId, "data", data), ResponseServiceResult.class);
    }

    public ResponseServiceResult removeShareAccount(String userId, String accountId, String key) {
        return call("RemoveShareAccount", params("userId", userId, "accountId", accountId, "key", key), ResponseServiceResult.class);
    }

    public ResponseServiceResult removeShareAccount(String accountShare, String pathImage) {
        // This overload posts the same RemoveShareAccount method, with the user taken from
        // UserSettings and the account share and image path as fields.
        return call("RemoveShareAccount", params("userId", com.cyretro.finance.common.UserSettings.getUserId(), "accountShare", accountShare, "pathImage", pathImage), ResponseServiceResult.class);
    }

    public String removeShareAccount(RemoveShareAccountParamObject request) {
        ResponseServiceResult result = call("RemoveShareAccount", request, ResponseServiceResult.class);
        // Unlike share, no reply gives null here, not an empty string.
        return result == null ? null : result.getResultMessage();
    }

    public ProviderResponse getProviders() {
        // The body is built from params() with no key-value pairs.
        return call("GetProviders", params(), ProviderResponse.class);
    }
}
