package unnamed;

import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.model.shareaccount.AccountShareSettingResponse;
import com.cyretro.finance.model.shareaccount.GenerateLinkShareResponse;

import static com.cyretro.finance.service.MembershipService.params;

/**
 * Server calls of the account sharing screen. Each call blocks, so callers run it off the main
 * thread.
 */
public class SyncModel extends BaseModel {

    /**
     * The sharing settings of the account, as seen by the user.
     */
    public AccountShareSettingResponse loadShareSetting(String userId, String accountId) {
        return new ImageUploader().upload(accountId, userId);
    }

    /**
     * Makes a new share link for the account. The link is the result message of the returned
     * result; null when the server gave no answer.
     */
    public ResponseServiceResult generateShareLink(String userId, String accountId) {
        GenerateLinkShareResponse response = new ImageUploader().call("GenerateLinkShare",
                params("userId", userId, "accountId", accountId), GenerateLinkShareResponse.class);
        return response == null ? null : response.getResponseResult();
    }
}
