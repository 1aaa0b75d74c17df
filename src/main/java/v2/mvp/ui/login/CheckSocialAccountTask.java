/*
 * Asks the membership service whether a social login collides with an existing account and sends
 * the outcome to a CheckSocialAccountCallback. doInBackground sends the user name, the decrypted
 * stored old user name, the email and the token. onPostExecute branches on the result code.
 * DuplicateUserName, and DuplicateEmail with a non-empty user name, store the returned user id and
 * ask the callback to show a formatted message. A null result, any other code, or DuplicateEmail
 * without a user name calls onProceed instead.
 */
package v2.mvp.ui.login;

import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.CheckSocialAccountExitResult;
import com.cyretro.finance.service.MembershipService;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The execute parameters are ignored; every input comes from the constructor.
 */
public class CheckSocialAccountTask extends AsyncTask<String, String, CheckSocialAccountExitResult> {

    public CheckSocialAccountCallback callback;
    public String userName;
    public String email;
    public String token;
    public Context context;

    public CheckSocialAccountTask(String userName, String email, String token, Context context, CheckSocialAccountCallback callback) {
        this.userName = userName;
        this.email = email;
        this.token = token;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public CheckSocialAccountExitResult doInBackground(String... strings) {
        try {
            MembershipService membershipService = new MembershipService();
            String uid = UserSettings.getOldUserNameCrypt();
            // Any exception here, including one from decrypt, yields null, and onPostExecute
            // treats null like a non-duplicate result by calling onProceed.
            return membershipService.checkSocialAccountExit(userName, CommonUtils.decrypt(uid), email, token);
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty SetSocialPassWordAsync");
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(CheckSocialAccountExitResult result) {
        // onFinished is only reported for the duplicate cases and on errors
        boolean isCallBack = false;
        try {
            if (result != null) {
                // For a DuplicateUserName code, msg_email_exits is filled with the decrypted old
                // user name, the app name and the email, in that order.
                if (result.getResultCode() == CommonEnum.RegistrationResultCode.DuplicateUserName.getValue()) {
                    isCallBack = true;
                    // Stays empty if decryption fails, so the message is still shown, with a blank
                    // name.
                    String oldUserName = "";
                    try {
                        oldUserName = CommonUtils.decrypt(UserSettings.getOldUserNameCrypt());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String msg = String.format(context.getString(R.string.msg_email_exits), oldUserName, CommonUtils.getAppNameString(), email);
                    UserSettings.setUserId(result.getUserID());
                    callback.showDuplicateEmail(msg);
                }
                else if (result.getResultCode() == CommonEnum.RegistrationResultCode.DuplicateEmail.getValue()) {
                    isCallBack = true;
                    // Without a user name the msg_register_exits text cannot be filled, so the
                    // flow proceeds. onFinished still fires afterwards because isCallBack is
                    // already true.
                    if (!CommonUtils.isNullOrEmpty(userName)) {
                        String msg = String.format(context.getString(R.string.msg_register_exits), userName, CommonUtils.getAppNameString());
                        UserSettings.setUserId(result.getUserID());
                        if (callback != null) {
                            callback.showDuplicateAccount(msg);
                        }
                    } else if (callback != null) {
                        callback.onProceed();
                    }
                }
                else {
                    if (callback != null) {
                        callback.onProceed();
                    }
                }
            } else {
                if (callback != null) {
                    callback.onProceed();
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CheckSocialAccountExitAsync onPostExecute");
            // Any exception thrown while branching, including one from a callback method, still
            // ends with onFinished when a callback exists.
            isCallBack = true;
        } finally {
            // In the duplicate cases this runs after the show call, so the listener always sees
            // the message request before onFinished.
            if (isCallBack && callback != null) {
                callback.onFinished();
            }
        }
    }

    /**
     * The showDuplicate methods receive a message that is already formatted, and onProceed
     * continues the normal login flow.
     */
    public interface CheckSocialAccountCallback {
        void showDuplicateEmail(String msg);
        void showDuplicateAccount(String msg);
        void onProceed();
        void onFinished();
    }
}
