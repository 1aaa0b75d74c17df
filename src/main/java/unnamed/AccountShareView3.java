package unnamed;

import com.cyretro.finance.model.AccountShareSetting;

/**
 * Receives an account's share settings for the view to apply.
 */
public interface AccountShareView3 {
    void applyShareSetting(AccountShareSetting data);
}
