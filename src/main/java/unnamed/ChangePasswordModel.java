/*
 * Changes the signed-in user's password on a worker thread and announces the outcome as a
 * ChangePasswordResult posted to the default EventBus. ChangePasswordTask first fetches the
 * account state for the decrypted stored user name. It then picks one of two MembershipService
 * calls by login provider, and on success it rewrites both stored password settings.
 * changePassword returns nothing, so a screen must be registered with EventBus to learn the
 * result.
 */
package unnamed;

import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AcctiveWebAccountStateRes;
import com.cyretro.finance.model.misaid.Account;
import com.cyretro.finance.model.misaid.AccountActiveObj;
import com.cyretro.finance.model.misaid.MISAIDRes;
import com.cyretro.finance.service.MembershipService;
import org.greenrobot.eventbus.EventBus;

public class ChangePasswordModel extends BaseModel {

    /**
     * Argument order matters: the task reads strings[0] as the new password, strings[1] as the
     * confirmation and strings[2] as the old password.
     */
    public void changePassword(String newPassword, String confirmPassword, String oldPassword) {
        new ChangePasswordTask().execute(newPassword, confirmPassword, oldPassword);

    }

    public static class ChangePasswordTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Returns false when the account state is null, when the change call reports failure, or
         * when something throws before result is set. Only the MISAID provider goes through
         * changePasswordMisaId with the full Account object, including the confirmation. Every
         * other provider, and -1, uses changePassword, which never receives confirmPassword.
         */
        @Override
        public Boolean doInBackground(String... strings) {
            MembershipService service = new MembershipService();
            Boolean result = false;
            try {
                String newPassword = strings[0];
                String confirmPassword = strings[1];
                String oldPassword = strings[2];
                AcctiveWebAccountStateRes acctState = new MembershipService().getWebAccountState(CommonUtils.decrypt(UserSettings.getUserNameCrypt()));
                // Without the account state the provider is unknown, so no change is attempted.
                if (acctState == null) {
                    return result;
                }
                if (acctState.getLoginProvider() == -1 || acctState.getLoginProvider() != CommonEnum.LoginProvider.MISAID.value) {
                    result = service.changePassword(CommonUtils.decrypt(UserSettings.getUserNameCrypt()), oldPassword, newPassword);
                } else {
                    AccountActiveObj accountActiveObj = new AccountActiveObj();
                    accountActiveObj.account = new Account();
                    accountActiveObj.account.UserName = CommonUtils.decrypt(UserSettings.getUserNameCrypt());
                    accountActiveObj.account.OldPassword = oldPassword;
                    accountActiveObj.account.UserId = UserSettings.getUserId();
                    accountActiveObj.account.Password = newPassword;
                    accountActiveObj.account.ConfirmPassword = confirmPassword;
                    MISAIDRes misaidRes = service.changePasswordMisaId(accountActiveObj);
                    // A null response leaves result at false.
                    if (misaidRes != null)
                        result = misaidRes.Success;
                }
                // Both stored values become CommonUtils.encodeBase64(newPassword) only after the
                // change is accepted, so a failed attempt leaves them untouched. If either setter
                // throws, result is already true and stays true.
                if (result) {
                    UserSettings.setOldPasswordCrypt(CommonUtils.encodeBase64(newPassword));
                    UserSettings.setPasswordCrypt(CommonUtils.encodeBase64(newPassword));
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ChangePasswordModel ChangePassword");
            }
            return result;
        }

        /**
         * Runs on the main thread; the Boolean is unboxed into the event's primitive field, and
         * any exception from posting is only logged.
         */
        @Override
        public void onPostExecute(Boolean result) {
            try {
                EventBus.getDefault().post(new ChangePasswordResult(result));
            } catch (Exception ex) {
                CommonUtils.logException(ex, "ChangePassAsync onPostExecute");
            }
        }
    }

    /**
     * Event payload whose success flag mirrors the value doInBackground returned.
     */
    public static class ChangePasswordResult {
        public boolean success;

        public ChangePasswordResult(boolean success) {
            this.success = success;
        }
    }
}
