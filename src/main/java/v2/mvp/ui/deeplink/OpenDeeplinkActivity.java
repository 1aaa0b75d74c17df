package v2.mvp.ui.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.ui.splash.SplashActivity;

/**
 * Opened by an account share link: keeps the link's code (its last path segment) for the account
 * list, which offers to join the account and then clears it, and starts the app.
 */
public class OpenDeeplinkActivity extends Activity {

    public static String shareLinkCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Uri data = getIntent().getData();
            if (data != null && data.getLastPathSegment() != null) {
                shareLinkCode = data.getLastPathSegment();
            }
            startActivity(new Intent(this, SplashActivity.class));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "OpenDeeplinkActivity onCreate");
        }
        finish();
    }
}
