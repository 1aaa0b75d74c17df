/*
 * Runs the account-sharing screen's three network steps off the main thread and reports each
 * outcome through a callback interface. checkEmail, getUserInfoByUserId and shareAccount each
 * start a fresh AsyncTask: doInBackground calls MembershipService or ImageUploader, and
 * onPostExecute hands the result to the caller's callback on the main thread. The email check and
 * the share show a LoadingDialog that touches outside do not close, from onPreExecute until
 * onPostExecute; the user lookup shows none. Failures are logged through CommonUtils.logException
 * rather than thrown, so a caller sees them only as a null result, as onShareFailed, or as no
 * callback at all.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.serviceresult.UserInfoResult;
import com.cyretro.finance.model.shareaccount.ShareAccountParamObject;
import com.cyretro.finance.service.MembershipService;

import java.lang.ref.WeakReference;

public class AddMemberShareModel extends BaseModel {

    public AddMemberView view;

    public AddMemberShareModel(AddMemberView view) {
        this.view = view;
    }

    public interface AddMemberView{

    }

    /**
     * Starts a CheckEmailAsync with the inherited context, since this class declares none itself;
     * the callback later receives the matching user or null. An exception raised while creating or
     * starting the task is only logged, and then the callback is never called.
     */
    public void checkEmail(String email, CheckEmailCallback callback){
        try {
            new CheckEmailAsync(callback, context).execute(email);
        } catch (Exception e) {
            CommonUtils.logException(e, " AddMemberShareModel checkEmail");
        }
    }

    /**
     * Passes userId and userName as the two task parameters. GetUserInfoAsync reads the second one
     * as tenantId, so userName reaches MembershipService.getUserInfo as its second argument.
     */
    public void getUserInfoByUserId(String userId, String userName, UserInfoCallback callback){
        try {
            new GetUserInfoAsync(callback).execute(userId, userName);
        } catch (Exception e) {
            CommonUtils.logException(e, " AddMemberShareModel getUserInforByUserId");
        }
    }


    /**
     * Hands obj to ShareAccountAsync, which uploads it through ImageUploader.share and reports
     * only success or failure, never the reply text.
     */
    public void shareAccount(ShareAccountParamObject obj, ShareAccountCallback callback){
        try {
            new ShareAccountAsync(callback, context).execute(obj);
        } catch (Exception e) {
            CommonUtils.logException(e, " AddMemberShareModel shareAccount");
        }
    }

    /**
     * Type parameters are one ShareAccountParamObject in, String progress and a String result. The
     * context is held through a WeakReference, so the running task does not keep it reachable on
     * its own.
     */
    public static class ShareAccountAsync extends AsyncTask<ShareAccountParamObject, String, String> {
        public ShareAccountCallback callback;
        public LoadingDialog progressDialog;
        public WeakReference<Context> contextRef;

        public ShareAccountAsync(ShareAccountCallback callback, Context context) {
            this.callback = callback;
            contextRef = new WeakReference<>(context);
        }

        /**
         * Runs on a worker thread and uses only params[0]. If anything throws, result stays the
         * empty string, which onPostExecute treats as a failure.
         */
        @Override
        public String doInBackground(ShareAccountParamObject... params) {
            String result = "";
            try {
                ShareAccountParamObject obj = params[0];
                result = new ImageUploader().share(obj);
            } catch (Exception e) {
                CommonUtils.logException(e, "shareAccount ShareAccountAsync");
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the main thread after doInBackground. Only the exact, case-sensitive string
         * "Success" calls onShareSuccess; "" or any other reply calls onShareFailed. The callback
         * runs before the dismiss inside one catch that only logs, and a null result would throw
         * on equals and reach neither callback.
         */
        @Override
        public void onPostExecute(String result)
        {
            try {
                if(result.equals("Success")){
                    callback.onShareSuccess();
                }
                else {
                    callback.onShareFailed();
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }catch (Exception e){
                CommonUtils.logException(e, " ShareAccountAsync onPostExecute");
            }
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is showing before the
         * upload starts. It is built from whatever the weak reference still holds at this moment.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(contextRef.get());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public interface ShareAccountCallback{
        void onShareSuccess();
        void onShareFailed();
    }

    public interface CheckEmailCallback{
        void onResult(UserInfoResult userInfoResult);
    }

    /**
     * Unlike ShareAccountAsync, this task keeps a direct reference to its Context rather than a
     * WeakReference.
     */
    public static class CheckEmailAsync extends AsyncTask<String, UserInfoResult, UserInfoResult> {
        public CheckEmailCallback callback;
        public LoadingDialog progressDialog;
        public Context context;

        public CheckEmailAsync(CheckEmailCallback callback, Context context) {
            this.callback = callback;
            this.context = context;
        }

        /**
         * Looks the address up on behalf of the signed-in user, whose id comes from
         * UserSettings.getUserId(). The result is null when the call throws, when the service
         * returns null, or after the check below, so a caller only needs a null test.
         */
        @Override
        public UserInfoResult doInBackground(String... params) {
            UserInfoResult result = null;
            try {
                String email = params[0];
                result = new MembershipService().getUserInfoByEmail(UserSettings.getUserId(), email);
                // A reply without a user (NotExist) is an address that no one has signed up with: shared by email.
                if (result != null && CommonUtils.isNullOrEmpty(result.getUserId())) {
                    result = null;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "removeAccount RemoveShareAccountAsync");
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Delivers the possibly null result to the callback first, then dismisses the dialog; both
         * steps share one catch that only logs.
         */
        @Override
        public void onPostExecute(UserInfoResult result)
        {
            try {
                callback.onResult(result);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }catch (Exception e){
                CommonUtils.logException(e, " ShareAccountAsync onPostExecute");
            }
        }

        /**
         * Shows the dialog with the constructor's Context; it stays up until onPostExecute
         * dismisses it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Receives null when the lookup throws; otherwise it receives whatever getUserInfo returned.
     */
    public interface UserInfoCallback{
        void onResult(UserInfoResult userInfoResult);
    }

    public static class GetUserInfoAsync extends AsyncTask<String, UserInfoResult, UserInfoResult> {
        public UserInfoCallback callback;

        public GetUserInfoAsync(UserInfoCallback callback) {
            this.callback = callback;
        }

        /**
         * params[0] is the user id and params[1] is the value the model passed as userName.
         */
        @Override
        public UserInfoResult doInBackground(String... params) {
            UserInfoResult result = null;
            try {
                String userId = params[0];
                String tenantId = params[1];
                result = new MembershipService().getUserInfo(userId, tenantId);
                String debugText = tenantId + "userId: " + UserSettings.getUserId();
            } catch (Exception e) {
                CommonUtils.logException(e, "removeAccount RemoveShareAccountAsync");
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Delivers the result on the main thread; there is no dialog to dismiss, and exceptions
         * from the callback are only logged.
         */
        @Override
        public void onPostExecute(UserInfoResult result)
        {
            try {
                callback.onResult(result);
            }catch (Exception e){
                CommonUtils.logException(e, " ShareAccountAsync onPostExecute");
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

}
