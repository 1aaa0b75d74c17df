package unnamed;

import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.model.shareaccount.AccountShareSettingResponse;

/**
 * Callbacks for the account sharing screen: progress, loaded settings, share and unfollow outcome.
 */
public interface AccountShareStateView extends BaseListener {

    public void showProgress();
    public void onUnFollowSuccess();
    public void onAccountShareSettingLoaded(AccountShareSettingResponse accountShareSetting);
    public void onServiceError(ResponseServiceResult error);
    public void onShareSuccess();
    public void onShareFailed();
}
