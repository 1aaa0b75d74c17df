/*
 * Callback that receives an account share setting to apply.
 */
package unnamed;

import com.cyretro.finance.model.AccountShareSetting;

public interface ShareSettingCheckListener {
    void applyShareSetting(AccountShareSetting data);
}
