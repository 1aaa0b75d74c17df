/*
 * Receives the sync outcome for a CustomViewNotifySynchronized banner. On failure it stops the
 * spinner and shows the sync text again; on either outcome it starts the two CommonUtils
 * background tasks with the owner's context.
 */
package v2.mvp.customview;

import android.view.View;

import com.cyretro.finance.common.CommonUtils;

public class SyncResultCallback implements unnamed.SyncCallback {
    public final CustomViewNotifySynchronized owner;

    public SyncResultCallback(CustomViewNotifySynchronized owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success) {
        try {
            // On success the spinning icon is left as it is here.
            if (!success) {
                CustomViewNotifySynchronized.getSyncIcon(owner).clearAnimation();
                CustomViewNotifySynchronized.getSyncIcon(owner).setVisibility(View.GONE);
                CustomViewNotifySynchronized.getSyncText(owner).setVisibility(View.VISIBLE);
            }
            CommonUtils.initializeInBackground(owner.getContext());
            CommonUtils.refreshInBackground(owner.getContext());
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 onCallBack");
        }

    }
}
