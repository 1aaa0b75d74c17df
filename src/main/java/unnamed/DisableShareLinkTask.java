/*
 * Runs a share-account removal off the main thread. onPreExecute and onPostExecute forward to the
 * RemoveShareAccountListener on the UI thread, while doInBackground calls
 * ImageUploader.removeShareAccount with the first two string arguments.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

public class DisableShareLinkTask extends AsyncTask<String, String, ResponseServiceResult> {
    public Context context;
    public RemoveShareAccountListener callback;
    public DisableShareLinkTask(Context contextShare, RemoveShareAccountListener callBack) {
        this.context = contextShare;
        this.callback = callBack;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        callback.onPreExecute();
    }

    @Override
    public ResponseServiceResult doInBackground(String... data) {
        ResponseServiceResult responseServiceResult = null;
        try {
            String accountShare = data[0];
            String pathImage = data[1];
            ImageUploader imageUtil = new ImageUploader();
            responseServiceResult = imageUtil.removeShareAccount(accountShare, pathImage);
        } catch (Exception e) {
            CommonUtils.logException(e, "removeAccount RemoveShareAccountAsync");
            e.printStackTrace();
        }
        return responseServiceResult;
    }

    @Override
    public void onPostExecute(ResponseServiceResult responseServiceResult) {
        // Exceptions thrown by the callback are logged here instead of propagating onto the main
        // thread.
        try {
            callback.onPostExecute(responseServiceResult);

        } catch (Exception e) {
            CommonUtils.logException(e, " ShareAccountAsync onPostExecute");
        }
    }
}
