/*
 * Callbacks a presenter gets while it loads, updates and removes account share settings, plus
 * loading and progress toggles and error or message display.
 */
package unnamed;

import com.cyretro.finance.model.AccountShareSetting;

import java.util.List;

public interface IAddMemberSharePresenter {
    void onShareSettingsLoaded(List<AccountShareSetting> settings);

    void setLoading(boolean loading);

    void showShareError(String title, String description);

    void hideProgress();

    void onShareUpdated(String description);

    void showMessage(String message);

    void onShareRemoved(String type);

    void onResultReceived(AccountShareHolder result);
}
