/*
 * Wraps each server method of the membership service in a typed Java call. The two call overloads
 * send the body and parse the reply, params builds the ordered name/value maps most methods send,
 * and isSuccess and misaId narrow the reply to a flag or a MISAIDRes. Login calls take a separate
 * path and decode only the LoginResult number. Some calls also leave state behind: refreshToken,
 * checkWebAccountStatus and loadBannerPopup write to SettingsCache, and getConfigApi sets the
 * static ApiConstants.shareServerDown.
 */
package com.cyretro.finance.service;

import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AcctiveWebAccountStateRes;
import com.cyretro.finance.model.AnalysisReportSettingRequest;
import com.cyretro.finance.model.BankMessage;
import com.cyretro.finance.model.CheckSocialAccountExitResult;
import com.cyretro.finance.model.EventStatusRequest;
import com.cyretro.finance.model.EventUpdateStatus;
import com.cyretro.finance.model.ListResultEntity;
import com.cyretro.finance.model.ObjectResultEntity;
import com.cyretro.finance.model.Predict.PredictCategoryParam;
import com.cyretro.finance.model.Predict.PredictCategoryResponse;
import com.cyretro.finance.model.RequestScanMessage;
import com.cyretro.finance.model.ResponseBankScanMessage;
import com.cyretro.finance.model.ResponseConfigCoin;
import com.cyretro.finance.model.ResponseEventStatusData;
import com.cyretro.finance.model.ResponseNotification;
import com.cyretro.finance.model.StatusConvertDataWebAccountRes;
import com.cyretro.finance.model.TextToTransactionParam;
import com.cyretro.finance.model.TextToTransactionRes;
import com.cyretro.finance.model.UpdatePremiumParam;
import com.cyretro.finance.model.User;
import com.cyretro.finance.model.ResponseTransactionCoin;
import com.cyretro.finance.model.ResponseUpgradeByCoin;
import com.cyretro.finance.model.UserCoin;
import com.cyretro.finance.model.bank.AcctiveWebAccountReq;
import com.cyretro.finance.model.bank.BankResponse;
import com.cyretro.finance.model.bank.BankTransactionHistory;
import com.cyretro.finance.model.banks.BankConfigRequest;
import com.cyretro.finance.model.banks.BankConfigResponse;
import com.cyretro.finance.model.banks.SupportedBanksResponse;
import com.cyretro.finance.model.elk.ElkResponse;
import com.cyretro.finance.model.entity.ExportParamaterService;
import com.cyretro.finance.model.licenseagreement.v2.AgrementInfoRequest;
import com.cyretro.finance.model.licenseagreement.v2.ConfirmAgrementReq;
import com.cyretro.finance.model.licenseagreement.v2.TermsOfServiceDto;
import com.cyretro.finance.model.misaid.AccountActiveObj;
import com.cyretro.finance.model.misaid.LoginMISAIDObj;
import com.cyretro.finance.model.misaid.MISAIDRes;
import com.cyretro.finance.model.misaid.RefeshToken;
import com.cyretro.finance.model.purchase.GetAppPurchaseResponse;
import com.cyretro.finance.model.purchase.PurchaseInfo;
import com.cyretro.finance.model.region.Region;
import com.cyretro.finance.model.serviceresult.BannerPopupItem;
import com.cyretro.finance.model.serviceresult.CheckForeUpdateRes;
import com.cyretro.finance.model.serviceresult.CreateUserResult;
import com.cyretro.finance.model.serviceresult.ExportParamaterServiceRes;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.model.serviceresult.UserInfoResult;
import com.cyretro.finance.model.voucher.VoucherParam;
import com.cyretro.finance.model.voucher.VoucherResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BankInfo;
import unnamed.ApiCallback;
import unnamed.ApiConstants;
import unnamed.ServiceBase;
import vn.com.cyretro.misafinancialbook.MISAApplication;

/**
 * Client of the server's membership service: every call POSTs a JSON body to
 * NotificationService.membershipServiceUrl + the method name (baseUrl + "/mobile/Services/
 * MembershipService.svc/json/...") and parses the JSON reply into the model the caller reads, both
 * with the app's own mapper (CommonUtils.createJsonMapper), so dates keep the app's form.
 * Blocking: run it off the main thread. No reply (offline, HTTP failure, a body that is not JSON)
 * gives null, false or "", and login gives LoginResultCode.Failed; an answer of the server that
 * reports an error comes back as the parsed result, with its message or error code.
 */
public class MembershipService extends ServiceBase {
    /**
     * One mapper serves both directions, so request dates and reply dates use the same format;
     * being static, it is shared by every instance.
     */
    public static final Gson gson = CommonUtils.createJsonMapper();

    /**
     * POSTs the JSON of body to the named method; the reply body, or "" when there is none.
     */
    public String call(String method, Object body) {
        // A String body is sent unchanged, because Gson would otherwise write it as a quoted JSON
        // string literal; getLegalDocument relies on this to send JSON it built itself. Any other
        // object, including a params map, is serialized to JSON.
        String json = body instanceof String ? (String) body : gson.toJson(body);
        return postJson(NotificationService.membershipServiceUrl + method, json);
    }

    public <T> T call(String method, Object body, Type type) {
        String json = call(method, body);
        // An empty or null reply becomes null without parsing. Otherwise the text is parsed into
        // type, which may be a TypeToken type, so generic results such as
        // ObjectResultEntity<UserCoin> keep their type argument.
        return CommonUtils.isNullOrEmpty(json) ? null : gson.fromJson(json, type);
    }

    /**
     * A JSON object of name/value pairs, for the calls that take plain values.
     */
    public static Map<String, Object> params(Object... pairs) {
        // LinkedHashMap keeps the pairs in the order given, so the JSON fields come out in that
        // order; a repeated name keeps its first position but takes the later value.
        Map<String, Object> map = new LinkedHashMap<>();
        // Even positions are names and odd positions are values. An odd count drops the last name,
        // so params("a", 1, "b") gives {"a":1}, and no arguments give an empty object. A name that
        // is not a String throws ClassCastException.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    public boolean isSuccess(String method, Object body) {
        ResponseServiceResult result = call(method, body, ResponseServiceResult.class);
        // No reply counts as failure, so false can mean either a refusal by the server or no
        // answer at all.
        return result != null && result.isSuccess();
    }

    /**
     * Login calls go through postToServerOnLogin, which keeps the session cookie of the reply.
     */
    public int loginCall(String method, Map<String, Object> body) {
        String json = postToServerOnLogin(NotificationService.membershipServiceUrl + method, gson.toJson(body));
        // An unusable reply maps to the Failed code rather than throwing, so the caller gets a
        // code back instead of an exception.
        if (!CommonUtils.isValidJson(json)) {
            return CommonEnum.LoginResultCode.Failed.getValue();
        }
        // A valid reply without a LoginResult field is also Failed; otherwise its integer is
        // returned as is, for the caller to compare with the CommonEnum.LoginResultCode values.
        JsonObject reply = gson.fromJson(json, JsonObject.class);
        return reply.has("LoginResult") ? reply.get("LoginResult").getAsInt() : CommonEnum.LoginResultCode.Failed.getValue();
    }

    public int login(String userName, String password, String captcha, int isPersistent) {
        // isPersistent is sent as a number, not as a JSON boolean.
        return loginCall("Login", params("username", userName, "password", password, "captcha", captcha, "isPersistent", isPersistent));
    }

    public int loginSocial(String accessToken, String provider, String displayName, int autoLogin, int isLink) {
        // displayName is sent under the username key, next to the provider's access token.
        return loginCall("LoginExternal", params("username", displayName, "accessToken", accessToken, "provider", provider, "autoLogin", autoLogin, "isLink", isLink));
    }

    public int authenSocial(String accessToken, String provider, String displayName, int autoLogin, int isLink) {
        // Sends the same request as loginSocial, so both names reach LoginExternal.
        return loginSocial(accessToken, provider, displayName, autoLogin, isLink);
    }

    public MISAIDRes loginWithAccount(LoginMISAIDObj loginObj) {
        // Unlike loginCall, this parses the whole reply so the caller can read the MISAIDRes
        // fields; a reply that is not valid JSON gives null.
        String json = postToServerOnLogin(NotificationService.membershipServiceUrl + "LoginMISAID", gson.toJson(loginObj));
        return CommonUtils.isValidJson(json) ? gson.fromJson(json, MISAIDRes.class) : null;
    }

    /**
     * Renews the stored token pair with the stored refresh token; null when the server refuses it.
     */
    public RefeshToken refreshToken() {
        // The refresh token is read from SettingsCache, so it must already have been saved by an
        // earlier login or refresh.
        RefeshToken token = call("RefreshToken", params("refreshToken", SettingsCache.getInstance().getString("KEY_REFRESH_TOKEN")), RefeshToken.class);
        // The two tokens are saved only when both came back non-empty, so a partial reply never
        // overwrites the stored pair with one empty half. The parsed object is returned even when
        // nothing was saved.
        if (token != null && !TextUtils.isEmpty(token.AccessToken) && !TextUtils.isEmpty(token.RefreshToken)) {
            SettingsCache.getInstance().saveString("KEY_ACCESS_TOKEN", token.AccessToken);
            SettingsCache.getInstance().saveString("KEY_REFRESH_TOKEN", token.RefreshToken);
        }
        return token;
    }

    public void loginMisaId() {
        // The returned token is dropped; only the side effect of saving a renewed pair to
        // SettingsCache remains.
        refreshToken();
    }

    public CreateUserResult createUser(String userName, String password) {
        // The device id from CommonUtils.getDeviceId is sent along with the new credentials.
        return call("CreateUser", params("userName", userName, "password", password, "deviceId", CommonUtils.getDeviceId()), CreateUserResult.class);
    }

    public UserInfoResult getUserInfo(String userName) {
        // The three GetUserInfo overloads call the same server method and differ only in the keys
        // they send: userName, userId with tenantId, or userId alone.
        return call("GetUserInfo", params("userName", userName), UserInfoResult.class);
    }

    public UserInfoResult getUserInfo(String userId, String tenantId) {
        return call("GetUserInfo", params("userId", userId, "tenantId", tenantId), UserInfoResult.class);
    }

    public UserInfoResult getUserInfoById(String userId) {
        return call("GetUserInfo", params("userId", userId), UserInfoResult.class);
    }

    public UserInfoResult getUserInfoByEmail(String userId, String email) {
        return call("GetUserInfoByEmail", params("userId", userId, "email", email), UserInfoResult.class);
    }

    public boolean updateUser(User user) {
        return isSuccess("UpdateUser", user);
    }

    /**
     * Sends a queued user-info row (its JSON as stored in the upload queue).
     */
    public boolean syncUserInfo(String userInfoJson) {
        // userInfoJson is sent as a string value inside the object, so it arrives as escaped JSON
        // text and not as a nested object.
        return isSuccess("SyncUserInfo", params("userId", UserSettings.getUserId(), "userInfo", userInfoJson));
    }

    public boolean changePassword(String userName, String oldPassword, String newPassword) {
        return isSuccess("ChangePassword", params("userName", userName, "oldPassword", oldPassword, "newPassword", newPassword));
    }

    /**
     * The server's result message ("Success" or why not); null without a reply.
     */
    public String setSocialPassword(String userId, String password) {
        ResponseServiceResult result = call("SetSocialPassword", params("userId", userId, "password", password), ResponseServiceResult.class);
        // Unlike isSuccess, this passes back the reply's message whatever its success flag, so the
        // caller decides from the text.
        return result == null ? null : result.getResultMessage();
    }

    public String resetPassword(String userName) {
        // Follows the same pattern as setSocialPassword: the server's message text, or null when
        // no reply came.
        ResponseServiceResult result = call("ResetPassword", params("userName", userName), ResponseServiceResult.class);
        return result == null ? null : result.getResultMessage();
    }

    public AcctiveWebAccountStateRes checkActiveWebAccountState(String userName) {
        return call("CheckActiveWebAccountState", params("userName", userName), AcctiveWebAccountStateRes.class);
    }

    public AcctiveWebAccountStateRes getWebAccountState(String userName) {
        // Alias of checkActiveWebAccountState; both send the same request.
        return checkActiveWebAccountState(userName);
    }

    /**
     * Keeps the account state reply as KEY_ACTIVE_ACCOUNT_WEB_RES, which ActiveWebActivity reads.
     */
    public void checkWebAccountStatus(String userId) {
        // The raw reply text is stored as it came, without being parsed.
        String json = call("CheckWebAccountStatus", params("userId", userId));
        // An empty reply leaves the earlier stored state in place instead of blanking it.
        if (!CommonUtils.isNullOrEmpty(json)) {
            SettingsCache.getInstance().saveString("KEY_ACTIVE_ACCOUNT_WEB_RES", json);
        }
    }

    public void getWebAccountStatus(ApiCallback<StatusConvertDataWebAccountRes> callback) {
        // The callback runs on the calling thread before this method returns, and exactly one of
        // onFailure or onResult is invoked.
        StatusConvertDataWebAccountRes result = call("GetWebAccountStatus", params("userId", UserSettings.getUserId()), StatusConvertDataWebAccountRes.class);
        if (result == null) {
            callback.onFailure();
        } else {
            callback.onResult(result);
        }
    }

    /**
     * The server's message when the account was activated, "" otherwise.
     */
    public String activateWebAccount(AcctiveWebAccountReq request) {
        ResponseServiceResult result = call("ActiveWebAccount", request, ResponseServiceResult.class);
        // No reply and a refusal both give "", so the caller cannot tell them apart; on success
        // the message is returned as the server sent it.
        return result != null && result.isSuccess() ? result.getResultMessage() : "";
    }

    public CheckSocialAccountExitResult checkSocialAccountExit(String userName, String uid, String email, String token) {
        // The server method is CheckSocialAccountExist, spelled differently from this Java method
        // and from its result type.
        return call("CheckSocialAccountExist", params("userName", userName, "uid", uid, "email", email, "token", token), CheckSocialAccountExitResult.class);
    }

    public MISAIDRes misaId(String method, Object request) {
        // Shared by the MISA ID account calls below: the method name picks the server operation,
        // and the reply is parsed as MISAIDRes, or is null without a reply.
        return call(method, request, MISAIDRes.class);
    }

    public MISAIDRes registerMisaId(AccountActiveObj request) {
        return misaId("RegisterMISAID", request);
    }

    public MISAIDRes activateMisaIdAccount(AccountActiveObj request) {
        return misaId("ActiveMISAIDAccount", request);
    }

    public MISAIDRes activeAccount(AccountActiveObj request) {
        return misaId("ActiveAccount", request);
    }

    public MISAIDRes activeAccountEmail(AccountActiveObj request) {
        return misaId("ActiveAccountEmail", request);
    }

    public MISAIDRes changeEmail(AccountActiveObj request) {
        return misaId("ChangeEmail", request);
    }

    public MISAIDRes verifyChangeEmail(AccountActiveObj request) {
        return misaId("VerifyChangeEmail", request);
    }

    public MISAIDRes changeMobile(AccountActiveObj request) {
        return misaId("ChangeMobile", request);
    }

    public MISAIDRes verifyChangeMobile(AccountActiveObj request) {
        return misaId("VerifyChangeMobile", request);
    }

    public MISAIDRes changePasswordMisaId(AccountActiveObj request) {
        return misaId("ChangePasswordMISAID", request);
    }

    public MISAIDRes confirmPasswordV2(AccountActiveObj request) {
        return misaId("ConfirmPasswordV2", request);
    }

    public MISAIDRes setPasswordV2(AccountActiveObj request) {
        return misaId("SetPasswordV2", request);
    }

    public MISAIDRes verifyForgotPassword(AccountActiveObj request) {
        return misaId("VerifyForgotPassword", request);
    }

    public MISAIDRes resetForgotPassword(AccountActiveObj request) {
        return misaId("ResetForgotPassword", request);
    }

    public MISAIDRes confirmAndMigrateMisaId(AccountActiveObj request) {
        return misaId("ConfirmAndMigrateMISAID", request);
    }

    public MISAIDRes verifyMigrateMisaId(AccountActiveObj request) {
        return misaId("VerifyMigrateMISAID", request);
    }

    public MISAIDRes sendOtp(AccountActiveObj request) {
        return misaId("SendOTP", request);
    }

    public MISAIDRes sendOtpMisaId(AccountActiveObj request) {
        return misaId("SendOTPMISAID", request);
    }

    public MISAIDRes sendOtpStc(AccountActiveObj request) {
        return misaId("SendOTPSTC", request);
    }

    public MISAIDRes sendTwoFactorCode(AccountActiveObj request) {
        return misaId("SendTwoFactorCode", request);
    }

    public MISAIDRes verifyTwoFactorCode(AccountActiveObj request) {
        return misaId("VerifyTwoFactorCode", request);
    }

    public MISAIDRes verifyTwoFactorApp(AccountActiveObj request) {
        return misaId("VerifyTwoFactorApp", request);
    }

    public MISAIDRes getMisaId() {
        // Unlike the calls above it, this one sends a params map holding UserSettings.getUserId()
        // instead of an AccountActiveObj.
        return misaId("GetMISAID", params("userId", UserSettings.getUserId()));
    }

    public void updateRegion(Region region) {
        // The reply is returned by call but ignored here, so the caller learns nothing about
        // whether the region was stored.
        call("UpdateRegion", region);
    }

    public void trackUserSession() {
        // Like updateRegion, this discards the reply; only the request matters.
        call("TrackUserSession", params("userId", UserSettings.getUserId(), "deviceId", CommonUtils.getDeviceId()));
    }

    public void sendLog(String message) {
        call("SendLog", params("userId", UserSettings.getUserId(), "deviceId", CommonUtils.getDeviceId(), "message", message));
    }

    /**
     * Applies the server's switches; for now whether account sharing is down.
     */
    public void getConfigApi(String userId) {
        // The reply is parsed as a loose JsonObject, so keys other than ShareServerDown are
        // ignored.
        JsonObject config = call("GetConfigApi", params("userId", userId), JsonObject.class);
        // The flag changes only when the key is present. No reply, or a reply without the key,
        // keeps the value set earlier, and because the field is static that value is shared across
        // the process.
        if (config != null && config.has("ShareServerDown")) {
            ApiConstants.shareServerDown = config.get("ShareServerDown").getAsBoolean();
        }
    }

    public ElkResponse getConfigElk(String userId) {
        return call("GetConfigElk", params("userId", userId), ElkResponse.class);
    }

    public CheckForeUpdateRes checkForceUpdate() {
        // Sends the installed app version, read through the application context.
        return call("CheckForceUpdate", params("appVersion", CommonUtils.getApplicationVersion(MISAApplication.getAppContext())), CheckForeUpdateRes.class);
    }

    public void loadBannerPopup() {
        BannerPopupItem banner = call("GetBannerPopup", params("userId", UserSettings.getUserId()), BannerPopupItem.class);
        // Without a reply, the banner cached earlier stays in place.
        if (banner != null) {
            SettingsCache.getInstance().savePopupBanner(banner);
        }
    }

    public TermsOfServiceDto getLatestTermsOfService(AgrementInfoRequest request) {
        return call("GetLatestTermsOfService", request, TermsOfServiceDto.class);
    }

    public TermsOfServiceDto getLegalDocument(int documentType, ConfirmAgrementReq request) {
        // The request is turned into a JSON tree so that documentType can be added beside its
        // fields. request must not be null, because a null tree is not an object and
        // getAsJsonObject throws.
        JsonObject body = gson.toJsonTree(request).getAsJsonObject();
        body.addProperty("documentType", documentType);
        // toString gives the JSON text, which call sends unchanged because it is a String.
        return call("GetLegalDocument", body.toString(), TermsOfServiceDto.class);
    }

    public boolean confirmAgreement(ConfirmAgrementReq request) {
        // Returns true only when a reply came back and reported success.
        return isSuccess("ConfirmAgreement", request);
    }

    public ResponseServiceResult updateEventStatus(EventUpdateStatus status) {
        return call("UpdateEventStatus", status, ResponseServiceResult.class);
    }

    public ResponseEventStatusData getEventStatus(EventStatusRequest request) {
        return call("GetEventStatus", request, ResponseEventStatusData.class);
    }

    public ResponseServiceResult syncAnalysisReportSetting(AnalysisReportSettingRequest request) {
        return call("SyncAnalysisReportSetting", request, ResponseServiceResult.class);
    }

    public ExportParamaterServiceRes exportData(ExportParamaterService request) {
        return call("ExportData", request, ExportParamaterServiceRes.class);
    }

    public List<GetAppPurchaseResponse> getAppPurchases() {
        // params() sends an empty object, and the TypeToken keeps List<GetAppPurchaseResponse>, so
        // Gson builds typed elements.
        return call("GetAppPurchases", params(), new TypeToken<List<GetAppPurchaseResponse>>() { }.getType());
    }

    /**
     * The server checks the purchase with the store before it records premium.
     */
    public boolean updatePremiumPurchase(PurchaseInfo purchaseInfo) {
        return isSuccess("UpdatePremiumPurchase", purchaseInfo);
    }

    public ExportParamaterServiceRes updatePremium(UpdatePremiumParam request) {
        // Shares ExportParamaterServiceRes with exportData, so the caller reads Success, ErrorCode
        // and Message.
        return call("UpdatePremium", request, ExportParamaterServiceRes.class);
    }

    public VoucherResponse applyVoucher(VoucherParam request) {
        return call("ApplyVoucher", request, VoucherResponse.class);
    }

    /**
     * Data is the JSON of a NotifyConfirmCode when someone has used this user's share code.
     */
    public ObjectResultEntity getConfirmCode(String userId) {
        return call("GetConfirmCode", params("userId", userId), ObjectResultEntity.class);
    }

    public ObjectResultEntity confirmShareCode(String userId, String shareCode, String deviceId) {
        // Here the caller passes deviceId in, unlike createUser, which reads it itself.
        return call("ConfirmShareCode", params("userId", userId, "shareCode", shareCode, "deviceId", deviceId), ObjectResultEntity.class);
    }

    public ResponseConfigCoin getConfigCoin() {
        return call("GetConfigCoin", params(), ResponseConfigCoin.class);
    }

    /**
     * One page of the user's coin transactions, newest first: paymentFilter is a
     * CommonEnum.PaymentFilter value, and the page starts after lastCoinId (-1 for the first page).
     */
    public ResponseTransactionCoin getTransactionCoins(String userId, int paymentFilter, int pageSize, int lastCoinId) {
        // For the first page of 20, pass pageSize 20 and lastCoinId -1; for the next page, pass
        // the id of the last coin row received.
        return call("GetTransactionCoin", params("userId", userId, "paymentFilter", paymentFilter, "pageSize", pageSize,
                "lastCoinId", lastCoinId), ResponseTransactionCoin.class);
    }

    public ObjectResultEntity<UserCoin> getUserCoin(String userId) {
        // The anonymous TypeToken subclass carries the generic argument past erasure, so Gson
        // knows the result holds a UserCoin.
        return call("GetUserCoin", params("userId", userId), new TypeToken<ObjectResultEntity<UserCoin>>() { }.getType());
    }

    /**
     * Claims today's check-in coins; Data is the user's coins after the claim.
     */
    public ObjectResultEntity<UserCoin> attendance(String userId) {
        // Uses the same reply type as getUserCoin and parses it the same way.
        return call("Attendance", params("userId", userId), new TypeToken<ObjectResultEntity<UserCoin>>() { }.getType());
    }

    /**
     * Pays coin coins for the premium package itemId (a SubscriptionPeriod value).
     */
    public ResponseUpgradeByCoin upgradeByCoin(String userId, String itemId, int coin) {
        // coin is sent as a number alongside itemId, and the reply type is specific to this call.
        return call("UpgradeByCoin", params("userId", userId, "itemId", itemId, "coin", coin), ResponseUpgradeByCoin.class);
    }

    public ResponseNotification getCountNotificationUnRead(String userId, String token) {
        return call("GetCountNotificationUnRead", params("userId", userId, "token", token), ResponseNotification.class);
    }

    public void checkUnreadNotify(int notifyId, String userId) {
        // The reply is discarded, and the caller supplies userId, whereas markNotifyRead uses
        // UserSettings.getUserId().
        call("CheckUnreadNotify", params("notifyId", notifyId, "userId", userId));
    }

    public void markNotifyRead(int notifyId) {
        call("MarkNotifyRead", params("notifyId", notifyId, "userId", UserSettings.getUserId()));
    }

    public BankResponse getBanks() {
        return call("GetBanks", params(), BankResponse.class);
    }

    public SupportedBanksResponse getSupportedBanks() {
        return call("GetSupportedBanks", params("userId", UserSettings.getUserId()), SupportedBanksResponse.class);
    }

    public BankConfigResponse updateBankConfig(BankConfigRequest request) {
        return call("UpdateBankConfig", request, BankConfigResponse.class);
    }

    /**
     * The banks the user can link, each with its linked accounts.
     */
    public ObjectResultEntity<List<BankInfo>> getLinkBanks(String userId) {
        // The nested generic type reaches Gson through the TypeToken, so the list elements are
        // built as BankInfo.
        return call("GetLinkBanks", params("userId", userId), new TypeToken<ObjectResultEntity<List<BankInfo>>>() { }.getType());
    }

    /**
     * Data is the address of the bank's page where the user approves the link.
     */
    public ObjectResultEntity<String> getBankLinkUrl(String userId, String bankCode) {
        return call("GetBankLinkUrl", params("userId", userId, "bankCode", bankCode), new TypeToken<ObjectResultEntity<String>>() { }.getType());
    }

    /**
     * Data is the address of the bank's page where the user approves unlinking that account.
     */
    public ObjectResultEntity<String> getBankDisconnectUrl(String userId, String bankId, String accountNumber) {
        return call("GetBankDisconnectUrl", params("userId", userId, "bankId", bankId, "accountNumber", accountNumber), new TypeToken<ObjectResultEntity<String>>() { }.getType());
    }

    /**
     * Data is the address of the bank's page where the user approves the link again, for the
     * linked account that feeds the app account accountId.
     */
    public ObjectResultEntity<String> getBankConnectUrl(String userId, String accountId) {
        return call("GetBankConnectUrl", params("userId", userId, "accountId", accountId), new TypeToken<ObjectResultEntity<String>>() { }.getType());
    }

    /**
     * Removes the user's link to that bank account, once the bank's page approved unlinking it.
     */
    public boolean deleteBankLink(String userId, String bankId, String fullName, String email, String mobile, String accountNumber) {
        // The caller's mobile goes out under the phoneNumber key, and the result tells only
        // success or not.
        return isSuccess("DeleteBankLink", params("userId", userId, "bankId", bankId, "fullName", fullName, "email", email,
                "phoneNumber", mobile, "accountNumber", accountNumber));
    }

    /**
     * Empty bankCode, fromDate and toDate leave that filter out.
     */
    public ObjectResultEntity<BankTransactionHistory> getBankTransactionHistory(String userId, String bankCode, String fromDate, String toDate, int pageIndex, int pageSize) {
        // pageIndex and pageSize select the page, and the dates go out as strings in whatever form
        // the caller formats them.
        return call("GetBankTransactionHistory", params("userId", userId, "bankCode", bankCode, "fromDate", fromDate, "toDate", toDate,
                "pageIndex", pageIndex, "pageSize", pageSize), new TypeToken<ObjectResultEntity<BankTransactionHistory>>() { }.getType());
    }

    public ResponseBankScanMessage getBankScanMessages() {
        return call("GetBankScanMessages", params(), ResponseBankScanMessage.class);
    }

    public ListResultEntity<BankMessage> scanBankMessages(RequestScanMessage request) {
        // The RequestScanMessage is serialized as is, and the reply's list is parsed as
        // BankMessage items through ListResultEntity.
        return call("ScanBankMessages", request, new TypeToken<ListResultEntity<BankMessage>>() { }.getType());
    }

    public TextToTransactionRes textToTransaction(TextToTransactionParam request) {
        // Like predictCategory below, this sends the caller's object and returns the parsed reply,
        // or null without a reply.
        return call("TextToTransaction", request, TextToTransactionRes.class);
    }

    public PredictCategoryResponse predictCategory(PredictCategoryParam request) {
        return call("PredictCategory", request, PredictCategoryResponse.class);
    }
}
