/*
 * Handles the end of a social login page flow. onFinished reads the stored user id and passes it
 * to LoginUtil.checkMapping with the outer helper, login info and session. When that check passes,
 * the social login runs on a new background thread through loginManager, and a LoginUiBridge
 * carries its results back to the UI thread. Otherwise the listener is told that login is
 * required. onPageChanged forwards its int straight to onAuthenFailed.
 */
package unnamed;

import android.app.Activity;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SocialSession;
import com.cyretro.finance.model.UserLoginInfo;

public class SocialLoginCallback implements PageCallback {
    @Override
    public void onPageChanged(int resultLogin) {
        listener.onAuthenFailed(resultLogin);
    }

    @Override
    public void onFinished() {
        String userId = UserSettings.getUserId();
        // The mapping check uses the outer field while the login uses loginManager, so the two
        // steps can run on different LoginUtil instances.
        if (LoginUtil.checkMapping(outer, info, session, userId))
            new Thread(() -> socialLogin(loginManager, activity, session, listener)).start();
        else {
            listener.onRequireLogin();
        }
    }

    private void socialLogin(LoginUtil outer, Activity activity, SocialSession socialInfo, AutoLoginCallback
            listener) {
        // Any exception from loginSocial is logged and swallowed, so this method sends no callback
        // to the listener in that case.
        try {
            // The bridge holds this callback, the activity and the listener, so the results reach
            // the same listener that started the flow.
            outer.loginSocial(activity, socialInfo, true, new LoginUiBridge(this, activity, listener));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil  onSuccess");
        }

    }


    public final LoginUtil outer;
    public final UserLoginInfo info;
    public final SocialSession session;
    public final LoginUtil loginManager;
    public final Activity activity;
    public final AutoLoginCallback listener;


    public SocialLoginCallback(LoginUtil outer,
                               UserLoginInfo info,
                               SocialSession session,
                               LoginUtil loginManager,
                               Activity activity,
                               AutoLoginCallback listener) {
        this.outer = outer;
        this.info = info;
        this.session = session;
        this.loginManager = loginManager;
        this.activity = activity;
        this.listener = listener;
    }
}
