/*
 * Wraps outbound HTTP calls and session recovery for the app's services. The GET and JSON POST
 * helpers each send one request through OkHttp or the Apache client, both wrapped by Firebase
 * performance monitoring. Each reads the whole body as text and usually returns it only when
 * CommonUtils.isValidJson accepts it; several return an empty string when offline or on failure.
 * postJson forwards to postToServerJson, and postToServerOnLogin also stores response cookies in
 * the shared SettingsCache. reLoginSocial picks a login path from cached settings and maps the
 * numeric result to a LoginResultCode, which isReLoginSuccess reduces to a boolean.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SocialSession;
import com.cyretro.finance.model.SocialSessionLite;
import com.cyretro.finance.model.misaid.LoginMISAIDObj;
import com.cyretro.finance.model.misaid.RefeshToken;
import com.cyretro.finance.service.MembershipService;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Keeps no per-call state besides appState, so one instance can serve several calls;
 * isReLoginSuccess still builds a fresh one.
 */
public class ServiceBase {
    /**
     * Taken from the SettingsCache singleton when the object is built. postToServerOnLogin writes
     * received cookies into it, and reLoginSocial reads its flags through
     * SettingsCache.getInstance() as well.
     */
    public SettingsCache appState = SettingsCache.getInstance();

    public ServiceBase()
    {
    }

    public String getDataFromUri(String requestUri)
    {
        // When offline, no request is attempted. The result is the same empty string a failed call
        // returns, so callers cannot tell the two cases apart.
        if (!CommonUtils.isNetworkConnected())
            return "";
        try {
            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            // The connect timeout and the socket read timeout are both 60000 ms, so a stalled
            // server can hold this call for up to a minute in each phase.
            int timeoutConnection = 60000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
            int timeoutSocket = 60000;
            HttpConnectionParams.setSoTimeout(params, timeoutSocket);
            HttpConnectionParams.setTcpNoDelay(params, true);
            DefaultHttpClient httpClient = new DefaultHttpClient(params);
            // Runs through FirebasePerfHttpClient so the request is traced by performance
            // monitoring. The HTTP status is not consulted, so the body is read and returned for
            // any status.
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient, new HttpGet(requestUri));

            // The body is always decoded as UTF-8, whatever charset the response declares.
            InputStreamReader is = new InputStreamReader(response.getEntity().getContent(),
                    StandardCharsets.UTF_8);
            char[] buf = new char[1024];
            int t;
            StringBuilder result = new StringBuilder();
            // Reads up to 1024 chars per pass until read returns -1. For a 2500-char body, the
            // passes append 1024, 1024 and 452 chars.
            while ((t = is.read(buf)) > 0) {
                result.append(buf, 0, t);
            }
            String dataResponse = result.toString();

            NoOpLogger.debug("Response Service", dataResponse);
            return dataResponse;
        } catch (Exception ex) {
            // Any failure, including a missing entity, is logged and leads to the empty string
            // below.
            CommonUtils.logException(ex, "getDataFromUri");
        }

        return "";
    }

    /**
     * Same contract as getDataFromUri but uses the client from ApiClientFactory.buildClient(). The
     * text is returned only if CommonUtils.isValidJson accepts it.
     */
    public String getFromServer(String requestUri)
    {
        if (!CommonUtils.isNetworkConnected())
            return "";

        String dataResponse = "";
        try {
            Response resp = FirebasePerfOkHttpClient.execute(ApiClientFactory.buildClient()
                    .newCall(new Request.Builder()
                            .url(requestUri)
                            .get()
                            .build()));
            // With no body, dataResponse stays empty and still goes through the same JSON check.
            if (resp.body() != null) {
                InputStreamReader is = new InputStreamReader(resp.body().byteStream(), "UTF-8");
                char[] buf = new char[1024];
                int t;
                StringBuilder result = new StringBuilder();
                while ((t = is.read(buf)) > 0) {
                    result.append(buf, 0, t);
                }
                dataResponse = result.toString();
            }
            NoOpLogger.debug("Response Service", dataResponse);
            if (CommonUtils.isValidJson(dataResponse))
                return dataResponse;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ServiceBase getFromServer");
        }
        return "";
    }

    /**
     * Unlike the other GET helpers, it skips the connectivity check. It lets IOException and
     * ClientProtocolException reach the caller instead of returning an empty string.
     */
    public String callUriService(String requestUrl)
            throws ClientProtocolException, IOException {
        NoOpLogger.debug("URI Call Service", requestUrl);

        Response response;

        // Adds the fixed bank-key header, which no other helper here sends.
        response = FirebasePerfOkHttpClient.execute(ApiClientFactory.buildClient()
                .newCall(new Request.Builder()
                        .url(requestUrl)
                        .get()
                        .header("bank-key", "YOUR_BANK_KEY")
                        .build()));
        InputStreamReader is = new InputStreamReader(response.body().byteStream(), "UTF-8");
        char[] buf = new char[1024];
        int t;
        StringBuilder result = new StringBuilder();
        while ((t = is.read(buf)) > 0) {
            result.append(buf, 0, t);
        }
        String dataResponse = result.toString();

        NoOpLogger.debug("Response Service", dataResponse);
        if (CommonUtils.isValidJson(dataResponse))
            return dataResponse;
        else
            return "";
    }

    /**
     * Sends only when connected. The extra string arguments are passed through unchanged to
     * postToServerJson.
     */
    public String postJson(String requestUrl, String params, String... isApiMisaIdCare) {
        if (CommonUtils.isNetworkConnected())
            return postToServerJson(requestUrl, "application/json", params, isApiMisaIdCare);
        return "";
    }

    /**
     * Does no connectivity check, and prints exceptions with printStackTrace instead of passing
     * them to CommonUtils.logException.
     */
    public String postToServerSimple(String requestUrl, String jsonRequest,
                                     String jsonRequestData) {
        Response response;
        try {
            if (!(requestUrl.startsWith("http://") || requestUrl.startsWith("https://"))) {
                requestUrl = "http://" + requestUrl;
            }
            NoOpLogger.info("URI Call Service", requestUrl);
            NoOpLogger.info("Param Call Service", jsonRequestData);
            response = FirebasePerfOkHttpClient.execute(ApiClientFactory.buildClient()
                    .newCall(new Request.Builder()
                            .url(requestUrl)
                            .post(RequestBody.create(MediaType.parse("application/json"), jsonRequestData))
                            .build()));
            // This reads the response body as a string, so the JSON check sees the body text.
            String dataResponse = response.body().string();

            NoOpLogger.info("Response Service", dataResponse);
            if (CommonUtils.isValidJson(dataResponse))
                return dataResponse;
            return "";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public String postToServerJson(String requestUrl, String jsonRequest,
                                   String jsonRequestData, String... isApiMisaIdCare) {
        String dataResponse = "";
        Response response;
        try {
            // parser request url
            if (!(requestUrl.startsWith("http://") || requestUrl.startsWith("https://"))) {
                requestUrl = "https://" + requestUrl;
            }
            response = FirebasePerfOkHttpClient.execute(ApiClientFactory.buildClient()
                    .newCall(new Request.Builder()
                            .url(requestUrl)
                            .post(RequestBody.create(MediaType.parse("application/json"), jsonRequestData))
                            .build()));

            // string() reads the whole body at once and can be called only once per response. The
            // text is kept in dataResponse so it can go both to the log and to the exception
            // message.
            dataResponse = response.body().string();

            NoOpLogger.info("Response Service", dataResponse);
            if (CommonUtils.isValidJson(dataResponse))
                return dataResponse;
            return "";
        } catch (Exception ex) {
            // dataResponse is still empty here if the request failed before the body was read.
            CommonUtils.logException(ex,
                    "ServiceBase  postToServer-----response " + dataResponse);
        }
        return "";
    }

    /**
     * Sends only when connected, and returns the raw body with no JSON check.
     */
    public String postToServerOnLogin(String requestUrl, String jsonRequestData) {
        if (CommonUtils.isNetworkConnected()) {
            Response response;
            String dataResponse = "";
            try {
                NoOpLogger.debug("URI Call Service", requestUrl);
                if (!(requestUrl.startsWith("http://") || requestUrl.startsWith("https://"))) {
                    requestUrl = "https://" + requestUrl;
                }
                response = FirebasePerfOkHttpClient.execute(ApiClientFactory.buildClient()
                        .newCall(new Request.Builder()
                                .url(requestUrl)
                                .post(RequestBody.create(MediaType.parse("application/json"), jsonRequestData)).build()));

                // Cookies are parsed and saved before the body is read, so they are kept even if
                // reading the body or the logging below fails.
                appState.saveCookies(CommonUtils.parseCookies(response));

                if (response.body() != null)
                    dataResponse = response.body().string();

                // ghi log ELK thông tin login
                try {
                    // Both suffixes are tested because a URL ending in LoginExternal does not end
                    // in Login. The request body must contain the text username before it is
                    // parsed as JSON, and any parse error is caught by the inner catch so the
                    // response is still returned.
                    if ((requestUrl.endsWith("Login") || requestUrl.endsWith("LoginExternal")) && jsonRequestData.contains("username")) {
                        JSONObject jsonObject = new JSONObject(jsonRequestData);
                        String username = jsonObject.getString("username");
                        CommonUtils.logElkInfo(CommonEnum.LogEventName.LOGIN_Fail.logName, "postToServerOnLogin", "postToServer OnLogin ", "username:" + CommonUtils.formatName(username) + "---------- hml response:" + new Gson().toJson(dataResponse), CommonEnum.LogLevel.INFO.levelName);
                    } else if (requestUrl.endsWith("LoginMISAID")) {
                        // For the third suffix, Gson parses the request body into an account
                        // object, and its user name is logged in the same formatted way.
                        LoginMISAIDObj object = new Gson().fromJson(jsonRequestData, LoginMISAIDObj.class);
                        CommonUtils.logElkInfo(CommonEnum.LogEventName.LOGIN_Fail.logName, "postToServerOnLogin", "postToServer OnLogin ", "user_name:" + CommonUtils.formatName(object.account.UserName) + "---------- hml response:" + new Gson().toJson(dataResponse), CommonEnum.LogLevel.INFO.levelName);
                    }
                } catch (Exception ex) {
                    // Logging failures are swallowed here, so they never turn a received body into
                    // an empty result.
                    CommonUtils.logException(ex, "ServiceBase  postToServerOnLogin logElk when LoginFail");
                }
                NoOpLogger.debug("Response Service", dataResponse);
                NoOpLogger.debug("TestLog", "post userID: " + UserSettings.getUserId());
                // Whatever the body holds, non-JSON text included, is returned as it is.
                return dataResponse;
            } catch (Exception ex) {
                CommonUtils.logException(ex,
                        "ServiceBase  postToServerOnLogin----response: " + dataResponse);
                return "";
            }

        }
        return "";
    }

    /**
     * Chooses one of three paths. It uses social login when IsLoginSocial is set, token refresh
     * when it is not set and the UserSettings account flag is true, and otherwise
     * username-and-password login.
     */
    public CommonEnum.LoginResultCode reLoginSocial(Activity... activity) {
        // loginState starts as the Failed code, so any path that never assigns it reaches the
        // mapping below as a failure.
        CommonEnum.LoginResultCode result = CommonEnum.LoginResultCode.Failed;
        int loginState =  result.getValue();
        String stateDes = "";
        try {
            MembershipService membershipService = new MembershipService();
            if (SettingsCache.getInstance().getBoolean("IsLoginSocial")) {
                   // If the stored session cannot be turned into an object, loginState keeps the
                   // Failed code. Because IsLoginSocial is true, the mapping then yields
                   // SocialFailed.
                   SocialSession socialSession = CommonUtils.jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
                    if (socialSession != null) {
                        loginState = membershipService.loginSocial(socialSession.getAccessToken(), socialSession.getProvider(), socialSession.getDisplayName(),
                                1, 0);
                        if ("Google".equalsIgnoreCase(socialSession.getProvider())) {
                            // A Google retry happens only when the first attempt returned neither
                            // Success nor NotExist and refreshGoogleAccessToken returns true. The
                            // session is then read again from SettingsCache, and the retry's
                            // result replaces the first one.
                            if (loginState != CommonEnum.LoginResultCode.Success.getValue() && loginState != CommonEnum.LoginResultCode.NotExist.getValue()) {
                                if (CommonUtils.refreshGoogleAccessToken(socialSession, activity)) {
                                    SocialSessionLite socialSessionLite = CommonUtils.jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
                                    if (socialSessionLite != null) {
                                        loginState = membershipService.loginSocial(socialSessionLite.getAccessToken(), socialSessionLite.getProvider(), socialSessionLite.getDisplayName(),
                                                1, 0);
                                    }
                                }
                            }
                        }
                    }
            } else if (!SettingsCache.getInstance().getBoolean("IsLoginSocial") && UserSettings.isMisaId()) {
                // Success is returned at once only when both AccessToken and RefreshToken are
                // non-empty, and that return skips the tracking log. Otherwise loginState is still
                // Failed, and with IsLoginSocial false the mapping gives NormalFailed.
                RefeshToken refeshToken = membershipService.refreshToken();
                if (refeshToken != null && !TextUtils.isEmpty(refeshToken.AccessToken) && !TextUtils.isEmpty(refeshToken.RefreshToken))
                    return CommonEnum.LoginResultCode.Success;
            } else {
                NoOpLogger.debug("TestLog", "loginState userId: " + UserSettings.getUserId());
                // The stored username and password are decrypted just before the call.
                loginState = membershipService.login(CommonUtils.decrypt(UserSettings.getUserNameCrypt()), CommonUtils.decrypt(UserSettings.getPasswordCrypt()),
                        "", 0);
            }
            // Maps the numeric state to the enum. ProviderError, AccountLinked and the
            // Failed-to-SocialFailed case apply only when IsLoginSocial is set. For a password
            // login, any code other than Success, NotExist or UserPassIncorrect therefore becomes
            // NormalFailed.
            if (loginState == CommonEnum.LoginResultCode.Success.getValue()) {
                result = CommonEnum.LoginResultCode.Success;
                stateDes = "Thành công";
            } else if (loginState == CommonEnum.LoginResultCode.NotExist.getValue()) {
                result = CommonEnum.LoginResultCode.NotExist;
                stateDes = "tài khoản bị unlink";
            } else if (loginState == CommonEnum.LoginResultCode.UserPassIncorrect.getValue()) {
                result = CommonEnum.LoginResultCode.UserPassIncorrect;
                stateDes = "tài khoản đã bị thay đổi mật khẩu";
            } else if (loginState == CommonEnum.LoginResultCode.Failed.getValue() && SettingsCache.getInstance().getBoolean("IsLoginSocial")) {
                result = CommonEnum.LoginResultCode.SocialFailed;
                stateDes = "relogin lỗi do social";
            } else {
                if (loginState == CommonEnum.LoginResultCode.ProviderError.getValue() && SettingsCache.getInstance().getBoolean("IsLoginSocial")) {
                    result = CommonEnum.LoginResultCode.ProviderError;
                    stateDes = "relogin lỗi do provider";
                } else if (loginState == CommonEnum.LoginResultCode.AccountLinked.getValue()
                        && SettingsCache.getInstance().getBoolean("IsLoginSocial")) {
                    result = CommonEnum.LoginResultCode.AccountLinked;
                    stateDes = "relogin lỗi do tài khoản đã liên kết với facebook/google khác";
                } else {
                    result = CommonEnum.LoginResultCode.NormalFailed;
                    stateDes = "relogin lỗi";
                }
            }
        } catch (Exception ex) {
            // An exception anywhere above returns the current result, which is Failed unless the
            // mapping already ran, and no tracking entry is written.
            CommonUtils.logException(ex, "ReloginTask reLoginSocial");
            return result;
        }
        try {
            String result_log = "result_log: " + stateDes;
            // Every outcome that reaches this point, success included, is logged at ERROR level
            // with its description and the raw loginState.
            CommonUtils.logElkInfo("reLoginTracking",
                    "STC",
                    "ReloginTask reLoginServer",
                    "kết quả relogin lại: " + stateDes + "=====" + "loginState: " + loginState,
                    CommonEnum.LogLevel.ERROR.levelName);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ReloginTask reLoginSocial");
        }
        return result;
    }

    /**
     * Runs reLoginSocial on a new instance and returns true only for Success. NotExist,
     * SocialFailed and every other code give false.
     */
    public boolean isReLoginSuccess(Activity... activity) {
        ServiceBase service = new ServiceBase();
        CommonEnum.LoginResultCode result = service.reLoginSocial(activity);
        return result == CommonEnum.LoginResultCode.Success;
    }
}
