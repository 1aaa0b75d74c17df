package unnamed;

import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.model.shareaccount.AccountShareSettingResponse;

/**
 * Callbacks for the account sharing screen: progress, loaded settings, and share outcome.
 */
public interface AccountShareView2 extends BaseListener {

    public void showProgress();
    public void hideProgress();
    public void onAccountShareSettingLoaded(AccountShareSettingResponse accountShareSetting);
    public void onServiceError(ResponseServiceResult error);
    public void onShareSuccess();
    public void onShareFailed();
}
