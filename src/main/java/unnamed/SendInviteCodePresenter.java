/*
 * Drives the invite screen. Email and user-id lookups go to the model, and each result comes back
 * through a lambda that turns it into an InviteSharingCode for the view. addMemberFromUserInfo
 * refuses a user already in the view's list. sendInvites turns the chosen entries into JSON
 * request parameters and hands them to shareAccount, whose callback shows either a confirmation
 * dialog or an error.
 */
package unnamed;

import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.InviteSharingCode;
import com.cyretro.finance.model.ShareAccountUserParam;
import com.cyretro.finance.model.serviceresult.UserInfoResult;
import com.cyretro.finance.model.shareaccount.IniteFriendParamObject;

import java.util.ArrayList;
import java.util.List;

public class SendInviteCodePresenter extends BasePresenter<SendShareCodeView, SendInviteCodeModel> {

    /**
     * Hàm thêm thành viên vào danh sách từ thông tin người dùng
     */
    private void addMemberFromUserInfo(UserInfoResult userInfoResult) {
        try {
            if (userInfoResult != null) {

                // Each existing entry is compared by its share email when set, otherwise by its
                // login email, against the result's email. The loop breaks on the first match, so
                // a later mismatch cannot clear the flag.
                List<InviteSharingCode> listCode = view.getSharingCodeList();
                boolean isExist = false;
                for (int i = 0; i < listCode.size(); i++) {
                    InviteSharingCode object = listCode.get(i);
                    if (CommonUtils.isNullOrEmpty(object.getShareEmail()))
                        isExist = object.getShareUserEmailLogin().equals(userInfoResult.getEmail());
                    else
                        isExist = object.getShareEmail().equals(userInfoResult.getEmail());
                    if (isExist)
                        break;
                }
                if (isExist) {
                    view.showMessage(this.context.getString(R.string.login_msg_exist_user));
                    view.onLoadStarted();
                } else {
                    InviteSharingCode inviteSharingCode = new InviteSharingCode();
                    inviteSharingCode.setShareUserID(userInfoResult.getUserId());
                    inviteSharingCode.setShareUserAvatarName(userInfoResult.getAvatarName());
                    // The login field gets the user name when the account has a password set, and
                    // the full name otherwise.
                    if (userInfoResult.isAlreadySetPassword())
                        inviteSharingCode.setShareUserEmailLogin(userInfoResult.getUserName());
                    else
                        inviteSharingCode.setShareUserEmailLogin(userInfoResult.getFullName());
                    view.onSharingCodeAdded(inviteSharingCode);
                }
                // Loading is hidden after either outcome, and also when the lookup returned null.
                view.hideLoading();
            } else view.hideLoading();
        } catch (Exception e) {
            CommonUtils.logException(e, " AddMemberSharePresenter getUserInforByUserId");
        }
    }


    public SendInviteCodePresenter(SendShareCodeView view) {
        super(view);
    }

    @Override
    public SendInviteCodeModel createModel() {
        return new SendInviteCodeModel();
    }

    /**
     * Hàm gọi api tìm kiếm người dùng theo email
     **/
    public void findUserByEmail(String email) {
        // The email is captured in the lambda so addInviteCode can still build an entry from it
        // when no user is found.
        model.findUserByEmail(email,(userInfoResult) -> addInviteCode(email,userInfoResult));
    }

    private void addInviteCode(String email, UserInfoResult o) {
        try {
            InviteSharingCode inviteSharingCode = new InviteSharingCode();
            // A null result means no account matched. The entry then keeps the raw email with an
            // empty user id; a found user gets the id and an empty share email. sendInvites relies
            // on exactly this split.
            if (o == null) {
                inviteSharingCode.setShareEmail(email);
                inviteSharingCode.setShareUserID("");
                inviteSharingCode.setShareUserEmailLogin(email);
                inviteSharingCode.setShareUserAvatarName("");
            } else {
                inviteSharingCode.setShareUserID(o.getUserId());
                inviteSharingCode.setShareEmail("");
                inviteSharingCode.setShareUserEmailLogin(o.getUserName());
                inviteSharingCode.setShareUserAvatarName(o.getAvatarName());
            }
            view.onSharingCodeAdded(inviteSharingCode);


        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    /**
     * Hàm gọi api lấy thông tin người dùng theo mã người dùng
     **/
    public void getUserInfoByUserId(String userId,String userMisaId) {
        model.getUserInfoByUserId(userId,userMisaId, (userInfoResult) -> addMemberFromUserInfo(userInfoResult));
    }


    public void shareAccount(IniteFriendParamObject param) {
        try {
            // The anonymous callback maps the two outcomes onto the view: success opens the
            // confirm dialog and failure shows an error.
            model.shareAccount(param, new SendInviteCodeModel.ShareAccountCallback() {
                @Override
                public void onShareSuccess() {
                    view.showShareConfirmDialog();
                }

                @Override
                public void onShareFailed() {
                    view.showErrorMessage();
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "SendInviteCodePresenter onShareAccount");
        }
    }

    public void sendInvites(List<InviteSharingCode> listShareInfo) {
        try {
            List<ShareAccountUserParam> listUserShare = new ArrayList<>();
            for (InviteSharingCode shareInfo
                    : listShareInfo) {
                // Entries without a user id are sent by email, and the rest by user id; the other
                // field of each parameter is the empty string. An entry with an email and id ""
                // becomes (email, "").
                if (CommonUtils.isNullOrEmpty(shareInfo.getShareUserID())) {
                    ShareAccountUserParam shareAccountUserParam = new ShareAccountUserParam(shareInfo.getShareEmail(), "");
                    listUserShare.add(shareAccountUserParam);
                } else {
                    ShareAccountUserParam shareAccountUserParam = new ShareAccountUserParam("", shareInfo.getShareUserID());
                    listUserShare.add(shareAccountUserParam);
                }
            }
            Gson jsonParser = new Gson();
            // The parameter list is sent as one JSON string, along with the current user's two IDs
            // read from UserSettings.
            String strLstMember = jsonParser.toJson(listUserShare);
            IniteFriendParamObject param = new IniteFriendParamObject(
                    UserSettings.getUser().getUserId()
                    , UserSettings.getUser().getUserInfo().getMisaUserID()
                    , strLstMember);

            shareAccount(param);
        } catch (Exception e) {
            CommonUtils.logException(e, "SendInviteCodePresenter onClickShareAccount");
        }
    }

}
