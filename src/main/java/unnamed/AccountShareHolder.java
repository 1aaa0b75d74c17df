/*
 * Bundles a primary and a secondary list of account share settings; the constructor stores the
 * given list references unchanged, and the public fields and getters expose those same lists.
 */
package unnamed;

import com.cyretro.finance.model.AccountShareSetting;

import java.util.List;

public class AccountShareHolder {
    public List<AccountShareSetting> primaryShares;
    public List<AccountShareSetting> secondaryShares;

    public AccountShareHolder(List<AccountShareSetting> primaryShares, List<AccountShareSetting> secondaryShares) {
        this.primaryShares = primaryShares;
        this.secondaryShares = secondaryShares;
    }

    public List<AccountShareSetting> getPrimaryShares() {
        return primaryShares;
    }

    public List<AccountShareSetting> getSecondaryShares() {
        return secondaryShares;
    }
}
