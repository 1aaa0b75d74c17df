/*
 * Runs two password operations against MembershipService on AsyncTask background threads and
 * reports each outcome by posting an event on the default EventBus. Callers return at once and
 * must subscribe to SuccessEvent or MessageEvent to see the result. checkPassword verifies a
 * password by logging in with the decrypted stored user name, and setSocialPassword sends a new
 * password for the stored user id. Each call creates a fresh task because an AsyncTask instance
 * can execute only once.
 */
package unnamed;

import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.service.MembershipService;
import org.greenrobot.eventbus.EventBus;

public class ConfirmResetData extends BaseModel {

    public void checkPassword(String password) {
        new CheckPasswordTask().execute(password);
    }

    public static class CheckPasswordTask extends AsyncTask<String, Void, Boolean> {

        public Integer result;


        @Override
        public Boolean doInBackground(String... params) {
            String password = params[0];
            try {
                MembershipService proxy = new MembershipService();
                try {
                    // Any exception from decrypting the stored name or from the login call ends as
                    // false, so a failing call and a wrong password look the same to subscribers.
                    result = proxy.login(CommonUtils.decrypt(UserSettings.getUserNameCrypt()), password, "", 0);
                } catch (Exception e) {
                    // a failed login call counts as a wrong password
                    return false;
                }

                return result == CommonEnum.LoginResultCode.Success.getValue();
            } catch (RuntimeException r) {
                // Runtime failures outside the inner try, such as constructing the service or the
                // result comparison, are logged and also yield false.
                CommonUtils.logException(r, "ConfirmResetData CheckPassWordTask");
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean success) {
            if(success != null)
                EventBus.getDefault().post(new SuccessEvent(success));
        }
    }

    public void setSocialPassword(String password) {
        new SetSocialPasswordTask().execute(password);
    }

    public static class SetSocialPasswordTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... parameters) {
            // If the service call throws, this initial value is returned and still posted, so
            // subscribers get a MessageEvent on failure too.
            String message = "";
            try {
                String password = parameters[0];
                MembershipService MembershipService = new MembershipService();
                message = MembershipService.setSocialPassword(UserSettings.getUserId(), password);
            } catch (Exception e) {
                CommonUtils.logException(e, "SetSocialPassWor ChangeUserNameAsync");
                e.printStackTrace();
            }
            return message;
        }

        @Override
        public void onPostExecute(String message) {
            EventBus.getDefault().post(new MessageEvent(message));
        }
    }

    public static class SuccessEvent {

        public boolean success;

        public SuccessEvent(boolean success) {
            this.success = success;
        }
    }

    public static class MessageEvent {

        public String message;

        public MessageEvent(String message) {
            this.message = message;
        }
    }
}
