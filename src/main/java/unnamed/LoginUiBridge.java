/*
 * Turns ProgressView callbacks into AutoLoginCallback calls and posts each one to the activity's
 * UI thread. onStart marks credentials as validated before it posts success. setProgress forwards
 * its int unchanged as an error code to onLoginError, and showError forwards its string to
 * onUserNameError. The loading and empty hooks do nothing.
 */
package unnamed;

import android.app.Activity;

import com.cyretro.finance.common.UserSettings;

public class LoginUiBridge implements ProgressView {
    public final SocialLoginCallback owner;
    public final Activity activity;
    public final AutoLoginCallback listener;

    @Override
    public void onStart() {
        // The flag is set synchronously on the calling thread, so it is already true when
        // onLoginSuccess later runs on the UI thread.
        UserSettings.setCredentialsValidated(true);
        activity.runOnUiThread(listener::onLoginSuccess);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void setProgress(int progress) {
        // The progress value is not translated; for example setProgress(3) results in
        // onLoginError(3).
        activity.runOnUiThread(() -> dispatchProgress(listener, progress));
    }

    public static void dispatchProgress(AutoLoginCallback listener, int errorCode) {
        listener.onLoginError(errorCode);
    }

    @Override
    public void showError(String userName) {
        activity.runOnUiThread(() -> {
            dispatchError(listener, userName);
        });
    }

    public static void dispatchError(AutoLoginCallback listener, String userName) {
        listener.onUserNameError(userName);
    }

    public LoginUiBridge(SocialLoginCallback owner,
                         Activity activity,
                         AutoLoginCallback listener) {
        this.owner = owner;
        this.activity = activity;
        this.listener = listener;
    }
}
