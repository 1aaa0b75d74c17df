/*
 * Callbacks a view gets over an account share's life: start, success, error, cancel, refresh and
 * loaded settings.
 */
package unnamed;

import com.cyretro.finance.model.shareaccount.AccountShareSettingResponse;

public interface AccountShareView extends BaseListener {
    void onShareStart();
    void onShareSuccess();
    void onShareError();
    void onShareSettingLoaded(AccountShareSettingResponse data);
    void onShareCancelled();
    void onShareRefresh();
}
