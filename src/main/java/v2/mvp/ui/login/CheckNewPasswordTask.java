/*
 * Checks a password against the membership service off the UI thread. On a successful login it
 * hands off to LinkAccountTask to link a social identity to that account. onPreExecute seeds
 * resultCode, doInBackground replaces it with the service's answer and stores the credentials in
 * UserSettings, and onPostExecute either starts the link task with the same callback or shows a
 * warning and reports failure. On the failure path the context must be an Activity, because it is
 * cast for the warning dialog.
 */
package v2.mvp.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.service.MembershipService;
import vn.com.cyretro.misafinancialbook.R;

public class CheckNewPasswordTask extends AsyncTask<Void, Void, Boolean> {

    public String userName;
    public String email;
    public String password;
    /**
     * The email, socialId and socialType fields are only forwarded to LinkAccountTask.
     */
    public String socialId;
    public String socialType;
    public Context context;
    public LinkAccountTask.LinkAccountCallback callback;
    /**
     * Written in onPreExecute and doInBackground, then read in onPostExecute to choose the warning
     * text.
     */
    public Integer resultCode;

    public CheckNewPasswordTask(String password, String userName, Context context, String email, String socialId, String socialType, LinkAccountTask.LinkAccountCallback callback) {
        this.password = password;
        this.userName = userName;
        this.context = context;
        this.email = email;
        this.socialId = socialId;
        this.socialType = socialType;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        // This is the default for the case where login throws before returning, so the warning
        // falls back to the connection-error text.
        resultCode = CommonEnum.LoginResultCode.LessConnection.getValue();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            MembershipService membershipService = new MembershipService();
            // The empty string and 0 are passed unchanged, and only the Success code lets the task
            // continue.
            resultCode = membershipService.login(userName, password, "", 0);
            if (resultCode != CommonEnum.LoginResultCode.Success.getValue()) {
                return false;
            }
            //lưu lại thông tin đăng nhập lần cuối
            try {
                String passwordCrypt = CommonUtils.encodeBase64(password);
                UserSettings.setPasswordCrypt(passwordCrypt);
                UserSettings.setUserNameCrypt(CommonUtils.encodeBase64(userName));
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingSync setPasswordCrypt");
            }
            return true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginActivitty CheckNewPassWordTask");
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (result) {
            // The callback is not called here; LinkAccountTask reports onSuccess or onFailure
            // through it.
            new LinkAccountTask(context, email,socialId,socialType,  userName,callback).execute();
        } else {
            // Only UserPassIncorrect maps to password_wrong. Every other code, including the
            // LessConnection default, shows error_connect_service.
            CommonUtils.showWarningDialog((Activity) context, context.getString(resultCode == CommonEnum.LoginResultCode.UserPassIncorrect.getValue() ? R.string.password_wrong : R.string.error_connect_service));
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

}
