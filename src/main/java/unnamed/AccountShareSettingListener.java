/*
 * Callback that receives the loaded list of account share settings.
 */
package unnamed;

import com.cyretro.finance.model.AccountShareSetting;

import java.util.List;

public interface AccountShareSettingListener {
    void onAccountSharesLoaded(List<AccountShareSetting> accountShares);
}
