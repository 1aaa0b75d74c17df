/*
 * Links a social identity (email, social id, social type) to an account through
 * CommonUtils.linkUnlinkAccount off the UI thread. It then stores the user name and reloads user
 * info before reporting to a LinkAccountCallback. CheckNewPasswordTask starts it after a
 * successful login and passes its own callback through. A non-Success reply or any exception
 * yields false, which shows an error toast and calls onFailure; otherwise onSuccess is called.
 */
package v2.mvp.ui.login;

import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.LinkAccount;
import vn.com.cyretro.misafinancialbook.R;

public class LinkAccountTask extends AsyncTask<Void, Void, Boolean> {
    public String email;
    public String socialId;
    public String socialType;
    public Context context;
    public String userName;
    public LinkAccountCallback callback;

    public LinkAccountTask(Context context, String email, String socialId, String socialType, String userName, LinkAccountCallback callback) {
        this.context = context;
        this.email = email;
        this.userName = userName;
        this.socialId = socialId;
        this.socialType = socialType;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            // The trailing 1 is passed unchanged into the LinkAccount model together with the
            // social fields.
            LinkAccount linkAccount = new LinkAccount(email, socialId, socialType, 1);
            String result = CommonUtils.linkUnlinkAccount(linkAccount);
            // The comparison ignores case, and a null reply counts as failure because
            // equalsIgnoreCase returns false for null.
            if (!"Success".equalsIgnoreCase(result)) {
                return false;
            }
            // Errors while storing the user name or loading user info are only printed; the link
            // has already succeeded, so the task still returns true.
            try {
                String userNameCrypt = CommonUtils.encodeBase64(userName);
                UserSettings.setUserNameCrypt(userNameCrypt);
                CommonUtils.getUserInfoOnLogin(context);
            } catch (Exception e) {
                e.printStackTrace();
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
            try {
                if (callback != null) {
                    callback.onSuccess();
                }
            } catch (Exception ex) {
                // An exception thrown by onSuccess is logged and swallowed, so it does not escape
                // onPostExecute.
                CommonUtils.logStcException(ex);
            }
        } else {
            CommonUtils.showToastError(context, context.getString(R.string.txt_connection_validate));
            if (callback != null) {
                callback.onFailure();
            }
        }

    }

    public interface LinkAccountCallback {
        void onFailure();

        void onSuccess();
    }
}
