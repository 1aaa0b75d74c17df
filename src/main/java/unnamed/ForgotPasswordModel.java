/*
 * Runs a password reset request off the main thread and reports the outcome through EventBus.
 * resetPassword starts a ResetPasswordTask, whose background step calls MembershipService and
 * stores a success flag and a message in the model's fields. onPostExecute then posts both as a
 * ResetPasswordResult.
 */
package unnamed;

import android.os.AsyncTask;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.service.MembershipService;
import org.greenrobot.eventbus.EventBus;

public class ForgotPasswordModel extends BaseModel {
    public String resultMessage;
    public boolean success;

    public void resetPassword(String username) {
        new ResetPasswordTask().execute(username);
    }

    public static class ResetPasswordResult {

        public ResetPasswordResult(String result, boolean success) {
            this.isSuccessful = success;
            this.message = result;
        }

        public boolean isSuccessful;
        public String message;
    }

    public class ResetPasswordTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... params) {
            try {
                String username = params[0];
                String apiResult = new MembershipService().resetPassword(username);

                // "Success" and "Failed" map to their own messages, and any other reply counts as
                // failure with a third message. A null reply makes the switch throw, which ends in
                // the catch.
                switch (apiResult) {
                    case "Success":
                        success = true;
                        resultMessage = context.getString(2131886609);
                        break;
                    case "Failed":
                        success = false;
                        resultMessage = context.getString(2131886608);
                        break;
                    default:
                        success = false;
                        resultMessage = context.getString(2131886282);
                        break;
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "ForgetPassWord ResetPassWord");
                ex.printStackTrace();
                resultMessage = context.getString(2131886608);
            }
            return resultMessage;
        }

        @Override
        public void onPostExecute(String s) {
            // Reads the model fields rather than the returned string. It runs on the main thread
            // after doInBackground has set them.
            EventBus.getDefault().post(new ResetPasswordResult(resultMessage, success));
        }
    }
}
