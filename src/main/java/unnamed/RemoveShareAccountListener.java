package unnamed;

import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

/**
 * Hears the two ends of DisableShareLinkTask: before the call, and after it with the server's
 * answer (null when the call failed).
 */
public interface RemoveShareAccountListener {
    void onPreExecute();

    void onPostExecute(ResponseServiceResult responseServiceResult);
}
