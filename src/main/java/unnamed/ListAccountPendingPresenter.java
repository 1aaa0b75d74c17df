/*
 * Presenter for share invitations that still wait for the user's answer. onShareCancelled sets a
 * load listener on the model that keeps only shares whose state is Waiting, hands them to the view
 * and then starts the load. onShareSettingUpdated sends an Accepted confirmation and
 * onShareSettingAdded a Reject confirmation, both built by buildConfirmParam. Success in either
 * case reloads the list through onShareCancelled; failure goes to onProcessError or
 * onProcessFailed respectively.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.shareaccount.ConfirmShareAccountParamObject;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.dialog.recordshareaccount.ShareAccountModel;

/**
 * Presenter of the pending account shares: onShareCancelled loads the shares still waiting for the
 * user's answer, onShareSettingUpdated accepts one and onShareSettingAdded rejects one; the list
 * is loaded again after each answer.
 */
public class ListAccountPendingPresenter extends BasePresenter<ListAccountPendingView, ShareAccountModel> implements ShareSettingListener {

    public ListAccountPendingPresenter(ListAccountPendingView view) {
        super(view);
    }

    @Override
    public ShareAccountModel createModel() {
        return new ShareAccountModel();
    }

    @Override
    public void onShareCancelled() {
        // Set before loadListAccountShare so the loaded list reaches this filter. A null list
        // gives the view an empty list, never null.
        model.setLoadListener(shareSettings -> {
            List<AccountShareSetting> pending = new ArrayList<>();
            if (shareSettings != null) {
                for (AccountShareSetting setting : shareSettings) {
                    if (setting.getShareState() == CommonEnum.InvitationStatus.Waiting.getValue()) {
                        pending.add(setting);
                    }
                }
            }
            view.showPendingAccounts(pending);
        });
        model.loadListAccountShare();
    }

    @Override
    public void onShareSettingUpdated(AccountShareSetting updatedSetting) {
        model.agreeShareAccount(buildConfirmParam(updatedSetting, CommonEnum.InvitationStatus.Accepted.getValue()), new ShareAccountModel.AgreeCallback() {
            @Override
            public void onSuccess() {
                // Reloading after the answer lets the view show the list as the model now returns
                // it.
                onShareCancelled();
            }

            @Override
            public void onFailure() {
                view.onProcessError();
            }
        });
    }

    @Override
    public void onShareSettingAdded(AccountShareSetting addedSetting) {
        model.noAgreeShareAccount(buildConfirmParam(addedSetting, CommonEnum.InvitationStatus.Reject.getValue()), new ShareAccountModel.NoAgreeCallback() {
            @Override
            public void onSuccess() {
                onShareCancelled();
            }

            @Override
            public void onFailure() {
                view.onProcessFailed();
            }
        });
    }

    /**
     * Builds the confirmation from the signed-in user's id and the share's account and admin ids.
     * confirmType is the Accepted or Reject value of InvitationStatus.
     */
    private ConfirmShareAccountParamObject buildConfirmParam(AccountShareSetting item, int confirmType) {
        ConfirmShareAccountParamObject obj = new ConfirmShareAccountParamObject();
        obj.setUserID(UserSettings.getUser().getUserId());
        obj.setAccountID(item.getAccountID());
        obj.setAdminID(item.getAdminID());
        obj.setConfirmType(confirmType);
        return obj;
    }
}
