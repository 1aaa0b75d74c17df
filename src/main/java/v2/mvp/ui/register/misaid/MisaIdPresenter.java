/*
 * Runs account actions against MembershipService: registration, OTP and two-factor checks,
 * password set and reset, email and mobile changes, and migration. Each action runs on a new
 * thread started by a request method. The static workers hand the service's MISAIDRes error code
 * to a caller-supplied callback, and most of them report -1 for a null result. The
 * onSuccess/onError callbacks are split on the SUCCSESS code. The registration and two-factor
 * instance methods instead report to the inherited view and finish sign-in through LoginUtil,
 * passing one of this package's ProgressView adapters. In those flows and in migration, a response
 * that carries both tokens replaces the stored access and refresh tokens.
 */
package v2.mvp.ui.register.misaid;

import android.app.Activity;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.misaid.AccountActiveObj;
import com.cyretro.finance.model.misaid.MISAIDRes;
import com.cyretro.finance.model.serviceresult.UserInfoResult;
import com.cyretro.finance.service.MembershipService;

import unnamed.BasePresenter;
import unnamed.RegisterModel;
import unnamed.MisaIdView;
import unnamed.LoginUtil;
import unnamed.UserUpdatedEvent;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;

/**
 * view and context come from BasePresenter. doRegister and both two-factor handlers cast context
 * to Activity for LoginUtil, so a non-Activity context makes the cast throw, and the surrounding
 * catch then takes over.
 */
public class MisaIdPresenter extends BasePresenter<MisaIdView, RegisterModel> implements ResetPasswordPresenter {

    /**
     * Receives the raw service code, success included, together with the account id from the
     * response Data.
     */
    public interface ForgotPasswordCallback {
        void onResult(int errorCode, String id);
    }

    /**
     * Receives the raw code, success included; resetForgotPassword passes -1 when the service
     * returns null.
     */
    public interface ResetPasswordCallback {
        void onResult(int errorCode);
    }

    /**
     * Receives the raw code from the STC send, success included; -1 stands for a null service
     * result.
     */
    public interface OtpSendCallback {
        void onResult(int errorCode);
    }

    /**
     * Receives setPassword's raw service code, with no split into success and failure.
     */
    public interface SetPasswordCallback {
        void onResult(int errorCode);
    }

    /**
     * Calls the callback with the service's error code, or with -1 when the result is null or the
     * call throws.
     */
    public static void confirmPassword(AccountActiveObj data, ConfirmPasswordCallback callback) {
        try {
            // The service call returns its result directly, so this blocks; requestConfirmPassword
            // runs it on a worker thread, and the callback fires on that thread.
            MISAIDRes result = new MembershipService().confirmPasswordV2(data);
            if (result != null) {
                if (callback != null) {
                    callback.onResult(result.ErrorCode);
                }
            } else {
                if (callback != null) {
                    callback.onResult(-1);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAIDPresenter  ConfirmPasswordV2");
            if (callback != null) {
                callback.onResult(-1);
            }
        }
    }

    public static void changeEmail(AccountActiveObj data, ChangeCallback callback) {
        try {
            MISAIDRes result = new MembershipService().changeEmail(data);
            // On the success code, the email saved locally is the one from the request, since the
            // response Data is not read.
            if (result != null && result.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                UserSettings.setEmail(data.account.Email);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (result != null) {
                if (callback != null) {
                    callback.onError(result.ErrorCode);
                }
            } else {
                if (callback != null) {
                    callback.onError(-1);
                }
            }
        } catch (Exception e) {
                CommonUtils.logException(e, "MISAIDPresenter  ChangeEmail");
        }
    }

    public static void verifyForgotPassword(AccountActiveObj data, ForgotPasswordCallback callback) {
        try {
            MISAIDRes result = new MembershipService().verifyForgotPassword(data);
            if (result != null) {
                if (callback != null) {
                    // A result without Data is reported with a null id.
                    callback.onResult(result.ErrorCode, result.Data != null ? result.Data.Id : null);
                }
            } else {
                if (callback != null) {
                    callback.onResult(-1, null);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAIDPresenter  VerifyForgotPassword");
        }
    }

    public static void activateEmail(AccountActiveObj data, ActionCallback callback) {
        try {
            // The callback is chosen by the SUCCSESS code; any other code from a non-null result
            // goes to onError unchanged.
            MISAIDRes result = new MembershipService().activeAccountEmail(data);
            if (result != null && result.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (result != null) {
                if (callback != null) {
                    callback.onError(result.ErrorCode);
                }
            }
        } catch (Exception e) {
            callback.onError(-1);
            CommonUtils.logException(e, "MISAIDPresenter  accountActiveEmail");
        }
    }

    public static void sendTwoFactorCode(AccountActiveObj data, ActionCallback callback) {
        try {
            MISAIDRes result = new MembershipService().sendTwoFactorCode(data);
            if (result != null && result.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (result != null) {
                if (callback != null) {
                    callback.onError(result.ErrorCode);
                }
            } else {
                if (callback != null) {
                    callback.onError(-1);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAIDPresenter  sendTwoFactorCode");
        }
    }

    /**
     * Verifies a two-factor code, stores the user id and tokens, then finishes sign-in through
     * LoginUtil with TwoFactorCodeCallback reporting to the view.
     */
    private void handleTwoFactorCode(AccountActiveObj obj) {
        try {
            MISAIDRes result = new MembershipService().verifyTwoFactorCode(obj);
            // OTP_FAIL is tested first, so a wrong code reaches the view with its own code rather
            // than the -1 used for other non-success results.
            if (result != null && result.ErrorCode == CommonEnum.TwoFactorResultCode.OTP_FAIL.getValue()) {
                view.onConfirmFailed(result.ErrorCode);
            } else if (result != null && result.Data != null && result.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                // The user id is saved before the user-info fetch, whether or not tokens came
                // back.
                UserSettings.setUserId(result.Data.UserId);
                // Tokens are replaced only when both are non-empty. KEY_CHECKACCOUNT is set to 1
                // and the MISA ID flag is set alongside them, and the old keys are removed before
                // the new values are written.
                if (!TextUtils.isEmpty(result.Data.AccessToken) && !TextUtils.isEmpty(result.Data.RefreshToken)) {
                    SettingsCache.getInstance().saveInt("KEY_CHECKACCOUNT", 1);
                    UserSettings.setMisaIdFlag(true);
                    SettingsCache.getInstance().removeKeyAsync("KEY_REFRESH_TOKEN");
                    SettingsCache.getInstance().removeKeyAsync("KEY_ACCESS_TOKEN");
                    SettingsCache.getInstance().saveStringAsync("KEY_ACCESS_TOKEN", result.Data.AccessToken);
                    SettingsCache.getInstance().saveStringAsync("KEY_REFRESH_TOKEN", result.Data.RefreshToken);
                }
                // User info is fetched with the response's user id; a null result skips LoginUtil
                // and reports to the view instead.
                UserInfoResult userInfoResult = new MembershipService().getUserInfo(result.Data.UserId);
                if (userInfoResult != null) {
                    // handleLoginSuccess gets the typed username and password plus a
                    // TwoFactorCodeCallback, which routes its onStart, setProgress and showError
                    // calls to this presenter's view.
                    LoginUtil.getInstance((Activity) context).handleLoginSuccess(userInfoResult, obj.account.UserName, obj.account.Password, null, new TwoFactorCodeCallback(this));
                } else {
                    view.onConfirmFailed(result.ErrorCode);
                }
            } else {
                view.onConfirmFailed(-1);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "MISAIDPresenter  towfactor");
        }
    }

    public static void resetForgotPassword(AccountActiveObj data, ResetPasswordCallback callback) {
        try {
            // Any non-null result's code is passed on as is, success included, so the caller
            // decides what counts as done.
            MISAIDRes result = new MembershipService().resetForgotPassword(data);
            if (result != null) {
                if (callback != null) {
                    callback.onResult(result.ErrorCode);
                }
            } else {
                if (callback != null) {
                    callback.onResult(-1);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAIDPresenter  ResetForgotPassword");
        }
    }

    public static void confirmAndMigrate(AccountActiveObj data, MigrateCallback callback) {
        try {
            MISAIDRes result = new MembershipService().confirmAndMigrateMisaId(data);
            // A success whose Data holds both tokens also marks the account as migrated. A success
            // without them still calls onSuccess and leaves stored tokens untouched.
            if (result != null && result.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                if (result.Data != null) {
                    if (!TextUtils.isEmpty(result.Data.AccessToken) && !TextUtils.isEmpty(result.Data.RefreshToken)) {
                        SettingsCache.getInstance().saveInt("KEY_CHECKACCOUNT", 1);
                        UserSettings.setMigrated(true);
                        UserSettings.setMisaIdFlag(true);
                        SettingsCache.getInstance().removeKeyAsync("KEY_REFRESH_TOKEN");
                        SettingsCache.getInstance().removeKeyAsync("KEY_ACCESS_TOKEN");
                        SettingsCache.getInstance().saveStringAsync("KEY_ACCESS_TOKEN", result.Data.AccessToken);
                        SettingsCache.getInstance().saveStringAsync("KEY_REFRESH_TOKEN", result.Data.RefreshToken);
                    }
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (result != null) {
                // The whole failing response is serialized with Gson into the log entry before
                // onError receives its code.
                CommonUtils.logErrorAndInfo("mirgrate MisaID", "ConfirmAndMigrateMISAID", "Mirgrate thất bại! " + new Gson().toJson(result), "INFO");
                if (callback != null) {
                    callback.onError(result.ErrorCode);
                }
            } else {
                CommonUtils.logErrorAndInfo("mirgrate MisaID", "ConfirmAndMigrateMISAID", "Mirgrate thất bại! ", "INFO");
                if (callback != null) {
                    callback.onError(-1);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAIDPresenter  ConfirmAndMigrateMISAID");
        }
    }

    public static void verifyMigrate(AccountActiveObj data, VerifyMigrateCallback callback) {
        try {
            MISAIDRes result = new MembershipService().verifyMigrateMisaId(data);
            if (result != null && result.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (result != null) {
                if (callback != null) {
                    callback.onError(result.ErrorCode);
                }
            } else {
                if (callback != null) {
                    callback.onError(-1);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAIDPresenter  VerifyMigrateMISAID");
        }
    }

    public static void verifyChangeEmail(AccountActiveObj data, ActionCallback callback) {
        try {
            MISAIDRes result = new MembershipService().verifyChangeEmail(data);
            if (result != null && result.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                // Besides saving the request's email as changeEmail does, this posts a
                // UserUpdatedEvent on the default EventBus so that subscribers learn of the
                // change.
                UserSettings.setEmail(data.account.Email);
                EventBus.getDefault().post(new UserUpdatedEvent());
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (result != null) {
                if (callback != null) {
                    callback.onError(result.ErrorCode);
                }
            } else {
                if (callback != null) {
                    callback.onError(-1);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAIDPresenter  VerifyChangeMobile");
        }
    }

    public static void verifyChangeMobile(AccountActiveObj data, ActionCallback callback) {
        try {
            MISAIDRes result = new MembershipService().verifyChangeMobile(data);
            if (result != null && result.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                // The stored mobile comes from the response Data here, while changeMobile takes it
                // from the request.
                UserSettings.setMobile(result.Data.PhoneNumber);
                EventBus.getDefault().post(new UserUpdatedEvent());
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (result != null) {
                if (callback != null) {
                    callback.onError(result.ErrorCode);
                }
            } else {
                if (callback != null) {
                    callback.onError(-1);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAIDPresenter  VerifyChangeMobile");
        }
    }

    public static void changeMobile(AccountActiveObj data, ChangeCallback callback) {
        try {
            MISAIDRes result = new MembershipService().changeMobile(data);
            if (result != null && result.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                // The new number is taken from the request object, not from the response.
                UserSettings.setMobile(data.account.PhoneNumber);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (result != null) {
                if (result.ErrorCode == CommonEnum.TwoFactorResultCode.TOKEN_FAIL.getValue()) {
                }
                if (callback != null) {
                    callback.onError(result.ErrorCode);
                }
            } else {
                if (callback != null) {
                    callback.onError(-1);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAIDPresenter  ChangeMobile");
        }
    }

    public interface ConfirmPasswordCallback {
        void onResult(int errorCode);
    }

    public static void setPassword(AccountActiveObj data, SetPasswordCallback callback) {
        try {
            MISAIDRes result = new MembershipService().setPasswordV2(data);
            if (result != null) {
                if (callback != null) {
                    callback.onResult(result.ErrorCode);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SetPasswordPresenter  SetPasswordV2");
        }
    }

    public static void sendOtp(AccountActiveObj data, ActionCallback callback) {
        try {
            MISAIDRes result = null;
            MembershipService membershipService = new MembershipService();
            // Read before the branch, but it only matters for non-social logins, where it can
            // select the MISA ID endpoint.
            int checkAccount = SettingsCache.getInstance().getIntOrMinusOne("KEY_CHECKACCOUNT");
            // Social logins use the STC endpoint. Before the call, an empty username is filled
            // from the decrypted stored one and the full name is copied in, which changes the
            // caller's AccountActiveObj.
            if (SettingsCache.getInstance().getBoolean("IsLoginSocial")) {
                if (TextUtils.isEmpty(data.account.UserName)) {
                    data.account.UserName = CommonUtils.decrypt(UserSettings.getUserNameCrypt());
                }
                data.account.FullName = UserSettings.getFullName();
                result = membershipService.sendOtpStc(data);
            } else {
                // Example: with IsLoginSocial false, the MISA ID flag unset and KEY_CHECKACCOUNT
                // equal to AuthType.MISAID, sendOtpMisaId is called with data unchanged. With none
                // of the three conditions true, the STC path runs with the same field filling as
                // for social logins.
                if (UserSettings.isMisaId() || checkAccount == CommonEnum.AuthType.misaId.getValue() || checkAccount == CommonEnum.AuthType.MISAID.getValue()) {
                    result = membershipService.sendOtpMisaId(data);
                } else {
                    if (TextUtils.isEmpty(data.account.UserName)) {
                        data.account.UserName = CommonUtils.decrypt(UserSettings.getUserNameCrypt());
                    }
                    data.account.FullName = UserSettings.getFullName();
                    result = membershipService.sendOtpStc(data);
                }
            }
            // Every endpoint's result is judged the same way: the SUCCSESS code gives onSuccess,
            // another code gives onError with that code, and null gives -1.
            if (result != null && result.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (result != null) {
                if (callback != null) {
                    callback.onError(result.ErrorCode);
                }
            } else {
                if (callback != null) {
                    callback.onError(-1);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAIDPresenter  SendOTPMISAID");
        }
    }

    public static void sendOtpStc(AccountActiveObj data, OtpSendCallback callback) {
        try {
            // Unlike sendOtp, no username or full name is filled in, so the caller must supply
            // them in data.
            MISAIDRes result = new MembershipService().sendOtpStc(data);
            if (result != null) {
                if (callback != null) {
                    callback.onResult(result.ErrorCode);
                }
            } else {
                if (callback != null) {
                    callback.onResult(-1);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAIDPresenter  SendOTPSTC");
        }
    }

    private void handleTwoFactorApp(AccountActiveObj obj) {
        try {
            // Follows handleTwoFactorCode but verifies through verifyTwoFactorApp, saves the user
            // id only under the checks below, and hands LoginUtil a TwoFactorAppCallback.
            MISAIDRes result = new MembershipService().verifyTwoFactorApp(obj);
            if (result != null && result.ErrorCode == CommonEnum.TwoFactorResultCode.OTP_FAIL.getValue()) {
                view.onConfirmFailed(result.ErrorCode);
            } else if (result != null && result.Data != null && result.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                // An empty UserId leaves the stored id as it was, though getUserInfo below is
                // still called with it.
                if (!CommonUtils.isNullOrEmpty(result.Data.UserId)) {
                    if (!result.Data.UserId.equals("00000000-0000-0000-0000-000000000000")) {
                        UserSettings.setUserId(result.Data.UserId);
                    }
                }
                // Same token rule as the other flows: both values must be non-empty before
                // anything is replaced.
                if (!TextUtils.isEmpty(result.Data.AccessToken) && !TextUtils.isEmpty(result.Data.RefreshToken)) {
                    SettingsCache.getInstance().saveInt("KEY_CHECKACCOUNT", 1);
                    UserSettings.setMisaIdFlag(true);
                    SettingsCache.getInstance().removeKeyAsync("KEY_REFRESH_TOKEN");
                    SettingsCache.getInstance().removeKeyAsync("KEY_ACCESS_TOKEN");
                    SettingsCache.getInstance().saveStringAsync("KEY_ACCESS_TOKEN", result.Data.AccessToken);
                    SettingsCache.getInstance().saveStringAsync("KEY_REFRESH_TOKEN", result.Data.RefreshToken);
                }
                UserInfoResult userInfoResult = new MembershipService().getUserInfo(result.Data.UserId);
                if (userInfoResult != null) {
                    LoginUtil.getInstance((Activity) context).handleLoginSuccess(userInfoResult, obj.account.UserName, obj.account.Password, null, new TwoFactorAppCallback(this));
                } else {
                    view.onConfirmFailed(-result.ErrorCode);
                }
            } else {
                view.onConfirmFailed(-1);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAIDPresenter  twoFactorApp");
        }
    }


    public MisaIdPresenter(MisaIdView registerView) {
        super(registerView);
    }

    // Lets the login callbacks in this package reach the inherited view.
    MisaIdView getRegisterView() {
        return view;
    }

    /**
     * Registers the account, then either logs in through LoginUtil or, with useEmailPhone
     * or no user info, sets the user id and shows success directly.
     */
    private void doRegister(AccountActiveObj accountActiveObj, boolean useEmailPhone) {
        try {
            // The registration call blocks, so this runs on the thread from requestDoRegister, and
            // every view call below happens on that thread too.
            MISAIDRes misaidRes = new MembershipService().registerMisaId(accountActiveObj);
            if (misaidRes != null && misaidRes.Data != null && misaidRes.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                // Tokens are stored as in the two-factor handlers, and only when both are present.
                if (!TextUtils.isEmpty(misaidRes.Data.AccessToken) && !TextUtils.isEmpty(misaidRes.Data.RefreshToken)) {
                    SettingsCache.getInstance().saveInt("KEY_CHECKACCOUNT", 1);
                    UserSettings.setMisaIdFlag(true);
                    SettingsCache.getInstance().removeKeyAsync("KEY_REFRESH_TOKEN");
                    SettingsCache.getInstance().removeKeyAsync("KEY_ACCESS_TOKEN");
                    SettingsCache.getInstance().saveStringAsync("KEY_ACCESS_TOKEN", misaidRes.Data.AccessToken);
                    SettingsCache.getInstance().saveStringAsync("KEY_REFRESH_TOKEN", misaidRes.Data.RefreshToken);
                }
                UserInfoResult infoResult = new MembershipService().getUserInfo(misaidRes.Data.UserId);
                // These three settings are written for every successful registration, before the
                // user-id comparison: password marked as set, social login cleared and credentials
                // validated.
                UserSettings.setAlreadySetPassword(true);
                SettingsCache.getInstance().saveBoolean("IsLoginSocial", false);
                UserSettings.setCredentialsValidated(true);
                // Registering the previously stored user keeps that id and refreshes user info
                // only when the response message contains Success. A different id is saved, its
                // info is stored when present, and CommonUtils.onRegisterSuccess runs.
                if (TextUtils.equals(misaidRes.Data.UserId, UserSettings.getOldUserId())) {
                    if (infoResult != null && infoResult.getResponseResult().getResultMessage().contains("Success")) {
                        UserSettings.setUserInfo(infoResult, false);
                    }
                } else {
                    UserSettings.setUserId(misaidRes.Data.UserId);
                    if (infoResult != null) {
                        UserSettings.setUserInfo(infoResult, false);
                    }
                    CommonUtils.onRegisterSuccess(context);
                }
                // The username is saved through setUserNameCrypt after encoding with encodeBase64,
                // whether or not login follows.
                UserSettings.setUserNameCrypt(CommonUtils.encodeBase64(accountActiveObj.account.UserName));
                // Example: with useEmailPhone false and user info fetched, login goes through
                // LoginUtil with a RegisterOtpCallback. With useEmailPhone true, or a null info
                // result, the id is saved and success is broadcast straight to the view.
                if (!useEmailPhone && infoResult != null) {
                    LoginUtil.getInstance((Activity) context).handleLoginSuccess(infoResult, accountActiveObj.account.UserName, accountActiveObj.account.Password, null, new RegisterOtpCallback(this));

                } else {
                    UserSettings.setUserId(misaidRes.Data.UserId);

                    view.onLoginSuccessBroadcast();
                }
            } else {
                // A null response becomes -1; a response without Data, or with a non-success code,
                // passes its own code.
                if (misaidRes != null) {
                    view.onLoginFailed(misaidRes.ErrorCode);
                } else view.onLoginFailed(-1);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterPresenter  doRegisterMISAID");
            // An exception, including a failed Activity cast, is reported to the view as -1 after
            // logging.
            view.onLoginFailed(-1);
        }
    }


    @Override
    public RegisterModel createModel() {
        return new RegisterModel();
    }

    @Override
    public void requestDoRegister(AccountActiveObj accountActiveObj, boolean useEmailPhone) {
        // Each request method starts its own unpooled thread per call, so concurrent requests run
        // in parallel with no ordering between them, and their callbacks run on those worker
        // threads.
        new Thread(() -> doRegister(accountActiveObj, useEmailPhone)).start();
    }

    @Override
    public void requestChangeEmail(AccountActiveObj accountActiveObj, ChangeCallback callback) {
        new Thread(() -> changeEmail(accountActiveObj, callback)).start();
    }

    @Override
    public void requestVerifyForgotPassword(AccountActiveObj accountActiveObj, ForgotPasswordCallback callback) {
        new Thread(() -> verifyForgotPassword(accountActiveObj, callback)).start();
    }

    @Override
    public void requestVerifyChangeEmail(AccountActiveObj accountActiveObj, ActionCallback actionCallback) {
        new Thread(() -> verifyChangeEmail(accountActiveObj, actionCallback)).start();

    }

    @Override
    public void requestVerifyChangeMobile(AccountActiveObj accountActiveObj, ActionCallback actionCallback) {
        new Thread(() -> verifyChangeMobile(accountActiveObj, actionCallback)).start();
    }

    @Override
    public void requestActivateEmail(AccountActiveObj accountActiveObj, ActionCallback actionCallback) {
        new Thread(() -> activateEmail(accountActiveObj, actionCallback)).start();
    }

    @Override
    public void requestHandleTwoFactorCode(AccountActiveObj obj) {
        new Thread(() -> handleTwoFactorCode(obj)).start();
    }

    @Override
    public void requestConfirmAndMigrate(AccountActiveObj accountActiveObj, MigrateCallback migrateCallback) {
        new Thread(() -> confirmAndMigrate(accountActiveObj, migrateCallback)).start();
    }

    @Override
    public void requestSendOtp(AccountActiveObj accountActiveObj, ActionCallback actionCallback) {
        new Thread(() -> sendOtp(accountActiveObj, actionCallback)).start();
    }

    @Override
    public void requestSendTwoFactorCode(AccountActiveObj obj, ActionCallback actionCallback) {
        new Thread(() -> sendTwoFactorCode(obj, actionCallback)).start();
    }

    @Override
    public void requestResetForgotPassword(AccountActiveObj accountActiveObj, ResetPasswordCallback resetPasswordCallback) {
        new Thread(() -> resetForgotPassword(accountActiveObj, resetPasswordCallback)).start();
    }

    @Override
    public void requestSetPassword(AccountActiveObj accountActiveObj, SetPasswordCallback setPasswordCallback) {
        new Thread(() -> setPassword(accountActiveObj, setPasswordCallback)).start();
    }

    @Override
    public void requestSendOtpStc(AccountActiveObj accountActiveObj, OtpSendCallback otpSendCallback) {
        new Thread(() -> sendOtpStc(accountActiveObj, otpSendCallback)).start();
    }

    @Override
    public void requestConfirmPassword(AccountActiveObj accountActiveObj, ConfirmPasswordCallback confirmPasswordCallback) {
        new Thread(() -> confirmPassword(accountActiveObj, confirmPasswordCallback)).start();
    }

    @Override
    public void requestVerifyMigrate(AccountActiveObj accountActiveObj, VerifyMigrateCallback verifyMigrateCallback) {
        new Thread(() -> verifyMigrate(accountActiveObj, verifyMigrateCallback)).start();
    }

    @Override
    public void requestTwoFactorApp(AccountActiveObj accountActiveObj) {
        new Thread(() -> handleTwoFactorApp(accountActiveObj)).start();
    }

    @Override
    public void requestChangeMobile(AccountActiveObj accountActiveObj, ChangeCallback changeCallback) {
        new Thread(() -> changeMobile(accountActiveObj, changeCallback)).start();
    }

    /**
     * onSuccess follows a SUCCSESS result after the new value is saved locally; onError gets the
     * service code, or -1 for a null result.
     */
    public interface ChangeCallback {
        void onSuccess();

        void onError(int errorCode);
    }

    /**
     * Shared by the OTP, two-factor send, activation and verify-change workers; onError carries
     * the service code or -1.
     */
    public interface ActionCallback {
        void onSuccess();

        void onError(int errorCode);
    }

    public interface VerifyMigrateCallback {
        void onSuccess();

        void onError(int errorCode);
    }

    /**
     * onSuccess may fire even when no tokens were stored; see confirmAndMigrate.
     */
    public interface MigrateCallback {
        void onSuccess();

        void onError(int errorCode);
    }

}
