/*
 * Receives the result of the CheckNewPasswordTask started in confirmSocialAccount. On success it
 * hands control to loginSocialAndMerge, which runs the data sync and navigation.
 */
package v2.mvp.ui.register.misaid;

import v2.mvp.ui.login.LinkAccountTask;

public class SocialMergeListener implements LinkAccountTask.LinkAccountCallback {

    private final RegisterMISAIDActivity activity;

    public SocialMergeListener( RegisterMISAIDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.loginSocialAndMerge();
    }

    @Override
    public void onFailure() {
    }
}
