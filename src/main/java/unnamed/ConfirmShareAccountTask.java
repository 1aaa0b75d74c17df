/*
 * Sends the share confirmation off the main thread and reports the outcome to its callback once
 * the request finishes.
 */
package unnamed;

import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.shareaccount.ConfirmShareAccountParamObject;

/**
 * Accepts a shared account on the user's behalf. Params: user id, account id, admin id. Only the
 * server's "Success" counts as success.
 */
public class ConfirmShareAccountTask extends AsyncTask<String, Void, String> {
    public ConfirmShareCallback callback;

    public ConfirmShareAccountTask(ConfirmShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public String doInBackground(String... params) {
        try {
            // Sends the acceptance with Accepted status. Fewer than three params throw and end up
            // in the catch.
            return new ImageUploader().confirmShareAccount(new ConfirmShareAccountParamObject(params[0], params[1], params[2],
                    CommonEnum.InvitationStatus.Accepted.getValue()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ConfirmShareAccountTask doInBackground");
            // onPostExecute treats this empty reply as a failure.
            return "";
        }
    }

    @Override
    public void onPostExecute(String result) {
        // Runs on the main thread once the request ends; a null reply or any reply other than
        // "Success" goes to onFailure.
        if ("Success".equals(result)) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
