/*
 * Runs the GetAccountShareInfoByLink service call off the main thread and reports the outcome to
 * the callback on the main thread. Any exception becomes a null result, including a params array
 * shorter than two.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.shareaccount.AccountShareInforResponse;
import com.cyretro.finance.service.MembershipService;

/**
 * Reads the shared account that a share link names. Params: user id, then the link's code. No
 * answer (or one without an account) goes to onFailure.
 */
public class GetAccountShareInfoTask extends AsyncTask<String, Void, AccountShareInforResponse> {
    public Context context;
    public AccountShareInfoCallback callback;

    public GetAccountShareInfoTask(Context context, AccountShareInfoCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public AccountShareInforResponse doInBackground(String... params) {
        try {
            // Errors are logged here and turned into null so that onPostExecute routes them to
            // onFailure.
            return new ImageUploader().call("GetAccountShareInfoByLink",
                    MembershipService.params("userId", params[0], "shareCode", params[1]), AccountShareInforResponse.class);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GetAccountShareInfoTask doInBackground");
            return null;
        }
    }

    @Override
    public void onPostExecute(AccountShareInforResponse response) {
        // A reply that arrived but holds no account counts as a failure, just like no reply. The
        // callback is called without a null check, so it must be set.
        if (response != null && response.getAccountShare() != null) {
            callback.onSuccess(response);
        } else {
            callback.onFailure();
        }
    }
}
