/*
 * Removes the sharing of an account on a background thread and reports the outcome to an
 * AccountShareStateView. onPostExecute hides the loading state, then calls the success callback
 * when a result came back and the failure callback when it is null.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.shareaccount.RemoveShareAccountParamObject;

public class UnfollowShareAccountTask extends AsyncTask<String, String, String> {
	public Context context;
	public AccountShareStateView callback;


	public UnfollowShareAccountTask(Context context, AccountShareStateView callback) {
		super();
		this.context = context;
		this.callback = callback;
	}

	@Override
	public String doInBackground(String... params) {
		try {

			// Callers pass the remove-all flag, then the account id; with fewer than two strings
			// the index throws, is logged, and the task reports failure.
			String isRemoveAllSerialNumber = params[0];
			String accountId = params[1];

			RemoveShareAccountParamObject multiPartParams = new RemoveShareAccountParamObject(isRemoveAllSerialNumber, accountId);
			ImageUploader uploader = new ImageUploader();
			return uploader.removeShareAccount(multiPartParams);
		} catch (Exception e) {
			CommonUtils.logException(e, "removeAccount RemoveShareAccountAsync");
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	public void onPostExecute(String result) {
		try {
			callback.hideLoading();
			if (result != null)
				callback.onUnFollowSuccess();
			else
				callback.onShareFailed();
		} catch (Exception e) {
			CommonUtils.logException(e, " ShareAccountAsync onPostExecute");
		}
	}

}
