/*
 * Presents the splash screen by joining a SplashView to a SplashModel that it creates itself.
 * startComponent asks the model to run its execution thread for a target class, and when the model
 * reports the class and splash time, the view is told to navigate there. When a context is
 * attached and the network is up, a separate thread renews the Facebook access token if the stored
 * login is a Facebook social login. Failures in these paths are logged rather than rethrown.
 */
package v2.mvp.ui.splash;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.SocialSessionLite;

import unnamed.BasePresenter;
import unnamed.ComponentLauncher;
import unnamed.SplashView;
import org.greenrobot.eventbus.Subscribe;

public class SplashPresenter extends BasePresenter<SplashView, SplashModel> implements ComponentLauncher {

    public SplashPresenter(SplashView view) {
        super(view);
    }

    @Subscribe
    public void doHandleView(SplashModel.SplashState state) {
        SplashView splashView = view;
        throw null;
    }

    /**
     * Does nothing unless the "IsLoginSocial" setting is true and the stored "SocialSession" JSON
     * yields a session whose provider equals "Facebook" ignoring case. The SDK is initialized
     * before the refresh call, and any exception, including a parse failure, is logged and
     * swallowed.
     */
    public static void renewFacebookToken(Context ctx) {
        try {
            boolean isLoginBySocial = SettingsCache.getInstance().getBoolean("IsLoginSocial");

            if (isLoginBySocial) {

                FacebookSdk.sdkInitialize(ctx);
                String socialSessionStr = SettingsCache.getInstance().getString("SocialSession");
                SocialSessionLite socialSession = CommonUtils.jsonToSocialSession(socialSessionStr);
                if (socialSession != null && socialSession.getProvider().equalsIgnoreCase("Facebook")) {
                    AccessToken.refreshCurrentAccessTokenAsync();
                }

            }
        } catch(Exception e) {
            CommonUtils.logException(e, "MainTabActivity callRenewTokenFacebook");
        }
    }


    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void startComponent(Context ctx, Class<?> clazz){

        // Navigation errors inside the finish callback are logged, so a failing navigateTo does
        // not escape back into the model's caller.
        model.startExecuteThread(ctx, new SplashModel.OnSplashFinishedListener() {
            @Override
            public void onSplashFinished(Class<?> clazz, long splashTime) {
                try {
                    view.navigateTo(clazz, splashTime);
                } catch (Exception ex) {
                    CommonUtils.logStcException(ex);
                }
            }
        }, clazz);
    }

    @Override
    public SplashModel createModel() {
        return new SplashModel();
    }

    @Override
    public void onContextAttached(Context ctx) {
        try{
            boolean hasNet = CommonUtils.isNetworkConnected();

            if (hasNet) {
                // Renewal runs on its own thread so attaching does not wait for it, and it is
                // skipped entirely when no network is reported.
                Thread t = new Thread(() -> renewFacebookToken(ctx));
                t.start();
            }
        } catch (Exception e){
            CommonUtils.logException(e, "MainTabActivity callRenewTokenFacebook");
        }
    }
}
