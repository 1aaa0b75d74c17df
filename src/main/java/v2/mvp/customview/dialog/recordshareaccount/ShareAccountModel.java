/*
 * Runs the account-share network calls on AsyncTasks and reports their results through listener
 * interfaces. loadListAccountShare fetches the user's share settings when the network is up and
 * passes the resulting list to loadListener on the main thread. agreeShareAccount and
 * noAgreeShareAccount both send a ConfirmShareAccountParamObject through
 * ImageUploader.confirmShareAccount. Their tasks differ only in that the agree task shows a
 * LoadingDialog; the confirm type inside the object decides between accept and reject. A result
 * equal to "Success" calls onSuccess, and any other result, including the default kept when the
 * call throws, calls onFailure.
 */
package v2.mvp.customview.dialog.recordshareaccount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.shareaccount.AccountShareSettingResponse;
import com.cyretro.finance.model.shareaccount.ConfirmShareAccountParamObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseModel;
import unnamed.ImageUploader;
import unnamed.LoadingDialog;

public class ShareAccountModel extends BaseModel{

    /**
     * Read in onPostExecute when the load finishes, so a listener set after the task starts still
     * receives the list; if it is null, the list is dropped.
     */
    public AccountsLoadedListener loadListener;

    public void setLoadListener(AccountsLoadedListener Listener) {
        this.loadListener = Listener;
    }

    public interface AccountsLoadedListener {
        void onLoaded(List<AccountShareSetting> shareSettings);
    }

    @SuppressLint("StaticFieldLeak")
    public class GetAccountShareSettingTask extends AsyncTask<Void, Void, List<AccountShareSetting>> {

        @Override
        public List<AccountShareSetting> doInBackground(Void... voids) {
            // Starts as an empty list so that a null response or an exception still passes an
            // empty list to the listener.
            List<AccountShareSetting> shareSettings = new ArrayList<>();
            try {
                new ShareAccountModel().setContext(context);
                AccountShareSettingResponse response = new ImageUploader().getAccountShareSettingByUserId(UserSettings.getUserId());
                if (response != null) {
                    shareSettings = response.getShareSettingList();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "GetAccountShareSettingByUserIDAsync  doInBackground");
            }
            return shareSettings;
        }

        @Override
        public void onPostExecute(List<AccountShareSetting> shareSettings) {
            try {
                // Runs on the main thread, so the listener may update views; an exception it
                // throws is caught and logged.
                super.onPostExecute(shareSettings);
                if (loadListener != null) {
                    loadListener.onLoaded(shareSettings);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, " GoalSavingAccountPresenter onPostExecute");
            }
        }
    }

    public void loadListAccountShare() {
        try {
            // Offline, no task starts and loadListener is not called at all.
            if(CommonUtils.isNetworkConnected())
            {
                new GetAccountShareSettingTask().execute();
            }
        }catch (Exception ex){
            CommonUtils.logException(ex," ShareAccountModel buildListAccountShare");
        }
    }

    public void agreeShareAccount(ConfirmShareAccountParamObject obj, AgreeCallback callback) {
        try {
            // The task keeps the context only through a WeakReference and uses it for its loading
            // dialog.
            new AgreeShareAccountTask(callback,context).execute(obj);
        }catch (Exception ex){
            CommonUtils.logException(ex, " ShareAccountModel agreeShareAccount");
        }
    }


    public void noAgreeShareAccount(ConfirmShareAccountParamObject obj, NoAgreeCallback callback) {
        try {
            new NoAgreeShareAccountTask(callback).execute(obj);
        }catch (Exception ex){
            CommonUtils.logException(ex, " ShareAccountModel noAgreeShareAccount");
        }
    }

    public interface AgreeCallback {
        void onSuccess();
        void onFailure();
    }

    public static class AgreeShareAccountTask extends AsyncTask<ConfirmShareAccountParamObject, String, String>
    {
        public WeakReference<Context> contextRef;
        public LoadingDialog progressDialog;
        public AgreeCallback callback;

        public AgreeShareAccountTask(AgreeCallback callback, Context context){
            this.callback = callback;
            contextRef = new WeakReference<>(context);
        }

        @Override
        public String doInBackground(ConfirmShareAccountParamObject... obj) {
            // Stays at this default if the upload call throws, which onPostExecute then reports as
            // a failure.
            String result = "";
            try
            {
                ImageUploader uploader = new ImageUploader();
                result = uploader.confirmShareAccount(obj[0]);
            }
            catch (Exception ex)
            {
                CommonUtils.logException(ex, " AgreeShareAccountAsync doInBackground");
            }
            return result;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the main thread before doInBackground starts, and a touch
            // outside does not close it.
            progressDialog = new LoadingDialog(contextRef.get());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the exact string "Success" counts as success, and the callback runs before the
            // loading dialog is dismissed.
            if(result.equals("Success")) {
                callback.onSuccess();
            }
            else {
                callback.onFailure();
            }
            if(progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    public interface NoAgreeCallback {
        void onSuccess();
        void onFailure();
    }

    public static class NoAgreeShareAccountTask extends AsyncTask<ConfirmShareAccountParamObject, String, String>
    {
        /**
         * Unlike the agree task, this task holds no context and shows no progress dialog.
         */
        public NoAgreeCallback callback;

        public NoAgreeShareAccountTask(NoAgreeCallback callback){
            this.callback = callback;
        }

        @Override
        public String doInBackground(ConfirmShareAccountParamObject... obj) {
            String result = "";
            try
            {
                ImageUploader uploader = new ImageUploader();
                result = uploader.confirmShareAccount(obj[0]);
            }
            catch (Exception ex)
            {
                CommonUtils.logException(ex, " AgreeShareAccountAsync doInBackground");
            }
            return result;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Same "Success" check as the agree task.
            if(result.equals("Success")) {
                callback.onSuccess();
            }
            else {
                callback.onFailure();
            }
        }
    }
}
