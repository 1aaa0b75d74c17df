/*
 * Runs a remove-account request off the main thread, then reports success or failure to a callback
 * on the main thread. The callback's start runs for any non-null result; stop runs for null, which
 * includes every exception thrown in the background step.
 */
package unnamed;

import android.os.AsyncTask;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

/**
 * remove of update xoa trong group
 */
public class RemoveShareAccountTask extends AsyncTask<String, String, ResponseServiceResult> {
    public Controller callback;

    public RemoveShareAccountTask(Controller callback) {
        this.callback = callback;
    }

    @Override
    public ResponseServiceResult doInBackground(String... params) {


        try {
            // Needs at least three params in this order; fewer raise an exception that is caught
            // below and ends in stop.
            String userId = params[0];
            String refID = params[1];
            String data = params[2];
            ImageUploader uploader = new ImageUploader();

            return uploader.removeAccount(userId, refID, data);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "removeAccount RemoveShareAccountAsync");
            ex.printStackTrace();

            return null;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(ResponseServiceResult result) {
        try {
            if (result != null) {

                callback.start();

            } else {

                callback.stop();
            }
        } catch (Exception ex) {
            // Exceptions from the callback are logged and not rethrown.
            CommonUtils.logException(ex, " ShareAccountAsync onPostExecute");

        }
    }
}
