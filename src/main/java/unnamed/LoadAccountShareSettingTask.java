/*
 * Sends a request in the background through ImageUploader and hands the parsed share-setting
 * response to an AccountShareView on the main thread. params[0] is the endpoint and params[1] the
 * request body. Any exception during the upload is logged and yields null, which onPostExecute
 * reports as an error after hiding the loading indicator.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.shareaccount.AccountShareSettingResponse;

public class LoadAccountShareSettingTask extends AsyncTask<String, String, AccountShareSettingResponse> {
    public Context mContext;
    /**
     * Receives hideLoading and then either the result or the error.
     */
    public AccountShareView callback;

    public LoadAccountShareSettingTask(Context context, AccountShareView cb) {
        mContext = context;
        callback = cb;
    }

    @Override
    public AccountShareSettingResponse doInBackground(String... params) {
        AccountShareSettingResponse result = null;
        try {
            // Fewer than two params throw here; the catch turns that into a null result.
            String endUrl = params[0];
            String jRequest = params[1];

            ImageUploader uploader = new ImageUploader();
            result = uploader.upload(endUrl, jRequest);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "removeAccount RemoveShareAccountAsync");
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPostExecute(AccountShareSettingResponse result) {
        // The loading indicator ends first. A null result (no answer) is reported as an error.
        try {
            callback.hideLoading();
            if (result != null) {
                callback.onShareSettingLoaded(result);
            } else {
                callback.onShareError();
            }
        } catch (Exception ex) {
            // Exceptions thrown by the callback are logged and not rethrown.
            CommonUtils.logException(ex, " ShareAccountAsync onPostExecute");
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
