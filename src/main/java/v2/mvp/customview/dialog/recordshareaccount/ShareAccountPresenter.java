/*
 * Presenter for RecordShareAccountView that creates its own ShareAccountModel and can send a
 * reject confirmation for one share entry. buildConfirmParam combines the user ID from
 * UserSettings with the item's account and admin IDs and the given confirm type.
 * rejectShareAccount sends that object through the model's no-agree task, so no loading dialog is
 * shown.
 */
package v2.mvp.customview.dialog.recordshareaccount;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.shareaccount.ConfirmShareAccountParamObject;

import unnamed.BasePresenter;
import unnamed.RecordShareAccountView;

public class ShareAccountPresenter extends BasePresenter<RecordShareAccountView, ShareAccountModel>
{
    public ShareAccountPresenter(RecordShareAccountView view)
    {
        super(view);
    }

    @Override
    public ShareAccountModel createModel()
    {
        return new ShareAccountModel();
    }

    public ConfirmShareAccountParamObject buildConfirmParam(AccountShareSetting item, int confirmType) {
        ConfirmShareAccountParamObject obj = new ConfirmShareAccountParamObject();
        obj.setUserID(UserSettings.getUser().getUserId());
        obj.setAccountID(item.getAccountID());
        obj.setAdminID(item.getAdminID());
        obj.setConfirmType(confirmType);
        return obj;
    }

    public void rejectShareAccount(AccountShareSetting item)
    {
        // Uses InvitationStatus.Reject as the confirm type, the same value the dialog sends from a
        // row's cancel button.
        ConfirmShareAccountParamObject obj = buildConfirmParam(item, CommonEnum.InvitationStatus.Reject.getValue());
        model.noAgreeShareAccount(obj, new ShareAccountModel.NoAgreeCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });

    }
}
