/*
 * Sends a remove-share-account request off the main thread and reports the outcome to an
 * AccountShareView. doInBackground reads user id, account id and key from its first three
 * parameters and returns null if anything throws; onPostExecute hides the loading state, then
 * reports an error for null and success for any other response, whatever it contains.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

/**
 * task thưcj hiện việc huy chia sẽ tài khoản
 */
public class ReInviteShareMemberTask extends AsyncTask<String, String, ResponseServiceResult>
{
    public Context context;
    public AccountShareView callback;
    
    public ReInviteShareMemberTask(Context context, AccountShareView callback)
    {
        this.context = context;
        this.callback = callback;
    }
    
    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
    }
    
    @Override
    public ResponseServiceResult doInBackground(String... params)
    {
        ResponseServiceResult response = null;
        
        try
        {
            // Fewer than three parameters throws inside the try, so the result is null and the
            // callback gets onShareError.
            String idUser = params[0];
            String accountID = params[1];
            String key = params[2];
            
            ImageUploader client;
            client = new ImageUploader();
            response = client.removeShareAccount(idUser, accountID,key);
        }
        catch (Exception ex)
        {
            CommonUtils.logException(ex, "removeAccount RemoveShareAccountAsync");
            ex.printStackTrace();
        }
        
        return response;
    }
    
    @Override
    public void onPostExecute(ResponseServiceResult result)
    {
        try
        {
            callback.hideLoading();
            
            if (result == null)
            {
                this.callback.onShareError();
            }
            else
            {
                this.callback.onShareSuccess();
            }
        }
        catch (Exception ex)
        {
            // Callback failures, including a null callback, are logged and not rethrown.
            CommonUtils.logException(ex,  " ShareAccountAsync onPostExecute");
        }
    }
}
