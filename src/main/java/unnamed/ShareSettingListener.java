package unnamed;

import com.cyretro.finance.model.AccountShareSetting;

/**
 * Listener khi thêm sửa share setting
 *
 */
public interface ShareSettingListener {
    void onShareSettingUpdated(AccountShareSetting updatedSetting);

    void onShareSettingAdded(AccountShareSetting addedSetting);

    /**
     * Called when sharing is cancelled instead of added or updated.
     */
    void onShareCancelled();


}
