package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

/**
 * Takes a member off a shared account. Params: user id, account id, the member's share user id,
 * the member's email (not sent). The view hears onShareSuccess or onShareError.
 */
public class RemoveEmailTask extends AsyncTask<String, Void, ResponseServiceResult> {
    public Context context;
    public AccountShareView callback;

    public RemoveEmailTask(Context context, AccountShareView callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public ResponseServiceResult doInBackground(String... params) {
        try {
            return new ImageUploader().removeShareAccount(params[0], params[1], params[2]);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RemoveEmailTask doInBackground");
            return null;
        }
    }

    @Override
    public void onPostExecute(ResponseServiceResult result) {
        try {
            callback.hideLoading();
            if (result != null && result.isSuccess()) {
                callback.onShareSuccess();
            } else {
                callback.onShareError();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RemoveEmailTask onPostExecute");
        }
    }
}
