package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.model.serviceresult.UserInfoResult;
import com.cyretro.finance.model.shareaccount.IniteFriendParamObject;
import com.cyretro.finance.service.MembershipService;

/**
 * Model of the share-code invitation screen: finds invitees and sends the invitation. Requests run
 * off the main thread and answer on it; user look-ups by id come from AddMemberShareModel.
 */
public class SendInviteCodeModel extends AddMemberShareModel {

    public SendInviteCodeModel() {
        super(null);
    }

    /**
     * The user with this email, or null when nobody has it.
     */
    public void findUserByEmail(String email, UserInfoCallback callback) {
        new Thread(() -> {
            UserInfoResult result = null;
            try {
                result = new MembershipService().getUserInfoByEmail(UserSettings.getUserId(), email);
                // A reply without a user (NotExist) is an address that no one has signed up with: invited by email.
                if (result != null && CommonUtils.isNullOrEmpty(result.getUserId())) {
                    result = null;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SendInviteCodeModel findUserByEmail");
            }
            UserInfoResult found = result;
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(found));
        }).start();
    }

    /**
     * Sends the invitation of the users in param's list with the sender's share code.
     */
    public void shareAccount(IniteFriendParamObject param, ShareAccountCallback callback) {
        new Thread(() -> {
            boolean success = false;
            try {
                ResponseServiceResult result = new MembershipService().call("InviteFriend", param, ResponseServiceResult.class);
                success = result != null && result.isSuccess();
            } catch (Exception e) {
                CommonUtils.logException(e, "SendInviteCodeModel shareAccount");
            }
            boolean shared = success;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (shared) {
                    callback.onShareSuccess();
                } else {
                    callback.onShareFailed();
                }
            });
        }).start();
    }
}
