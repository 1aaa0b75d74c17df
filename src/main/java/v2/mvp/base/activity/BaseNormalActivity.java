/*
 * Root activity for the screens. onCreate applies the theme and status bar colour, sets the layout
 * from getLayoutId, and then calls initViews, setupToolbar and initData in that order. Slide
 * animations play on entry and finish unless useCustomTransition is false. onResume manages the ad
 * view, logs the screen name and opens the passcode screen when required. Also provides the
 * loading dialog, back handling that hides the money calculator first, and permission requests
 * through EasyPermissions with a stored callback.
 */
package v2.mvp.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import java.util.List;

import unnamed.BaseListener;
import unnamed.LoadingDialog;
import unnamed.NoOpLogger;
import pub.devrel.easypermissions.EasyPermissions;
import unnamed.PermissionRequestCallback;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewGoogleAdMob;
import v2.mvp.ui.more.generalsettings.securitycode.SecurityCodeActivity;
import v2.mvp.ui.splash.SplashActivity;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

public abstract class BaseNormalActivity extends AppCompatActivity implements BaseListener {

    /**
     * Last view inflated through onCreateView; onBack uses it to hide the soft keyboard.
     */
    public View currentView;
    public CustomToolbarV2 toolbar;

    public CustomViewGoogleAdMob adView;
    public LoadingDialog loadingDialog;
    /**
     * preInit runs before the enter transition, so a subclass can turn this off there.
     */
    public boolean useCustomTransition = true;

    public void preInit() {
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped with the user's chosen language so resources resolve in that
        // language.
        super.attachBaseContext(CommonUtils.changeLanguage(newBase, UserSettings.getLanguage()));
    }

    @Override
    public void finish() {
        super.finish();

        // Applied after super.finish so it sets the closing animation.
        if (useCustomTransition) {
            overrideTransition(false);
        }
    }

    @Override
    public void onBackPressed() {
        // While the calculator is showing, back only posts an event to hide it and does not leave
        // the screen.
        if (CustomEditTextMoneyV2.calculatorShowing) {
            EventBus.getDefault().post(new CustomEditTextMoneyV2.HideCalculatorEvent());
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the theme applies to the views the activity creates.
        setTheme(AppConstants.dialogThemeResId);

        // status bar color taken from a theme attribute
        TypedArray typedArray = obtainStyledAttributes(new int[]{2130968697});
        // Falls back to white when the theme lacks the attribute.
        int colorDrawable = typedArray.getColor(0, Color.WHITE);

        getWindow().setStatusBarColor(colorDrawable);

        CommonUtils.setLightStatusBar(this);

        try {
            // Must precede setContentView; a failure is logged and setup continues.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }

        super.onCreate(savedInstanceState);

        // Runs after the superclass setup but before the transition and layout are applied.
        preInit();

        if (useCustomTransition) {
            overrideTransition(true);
        }

        setContentView(getLayoutId());

        // The toolbar is looked up before initViews, but setupToolbar runs only after initViews.
        toolbar = findViewById(2131296746);
        initViews();

        if (toolbar != null) {
            setupToolbar(toolbar);
        }

        // Runs last, when the layout, views and toolbar are ready.
        initData();
        NoOpLogger.logWarning("CurrentScreen", getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroyAd();
        }
        // Dismisses any loading dialog so it does not stay attached to a destroyed activity.
        hideDialogLoading();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        clearFocusView();
        if (adView != null) {
            adView.pauseAd();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resumeAd();
        }
        super.onResume();
        try {
            // Screen logging happens only when the subclass returns a non-empty screen name.
            if (!TextUtils.isEmpty(getScreenName())) {
                CommonUtils.logScreenFirebase(this, getClass().getSimpleName(), getScreenName());
            }

            // The passcode and splash screens are excluded; otherwise the passcode screen would
            // start itself again from its own onResume.
            if (!(this instanceof SecurityCodeActivity) && !(this instanceof SplashActivity)) {
                if (UserSettings.isUsePasscode() && SecurityCodeActivity.sessionActive) {
                    Intent intent = new Intent(this, SecurityCodeActivity.class);
                    intent.putExtra("PassCodeType", CommonEnum.EntryEditAction.FromSplash.getValue());
                    startActivity(intent);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNorMalActivity onResume");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards everything saved, including the framework's view state, so
        // a recreated activity gets an empty bundle.
        outState.clear();
    }

    public boolean isReverseTransition() {
        return false;
    }

    // enter/exit animations, mirrored when isReverseTransition() is true
    public final void overrideTransition(boolean isEnter) {
        // Exit uses the mirror of the enter pair, and isReverseTransition swaps both pairs.
        if (isEnter) {
            if (isReverseTransition()) {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else {
            if (isReverseTransition()) {
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }

    }

    public abstract void initData();

    public void clearFocusView() {
        try {
            //clear current focus view
            View currentView = getCurrentFocus();
            if (currentView != null) {
                currentView.clearFocus();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNormalActivity  clearFocusView");
        }
    }


    public void initViews() {

    }

    public void setupToolbar(CustomToolbarV2 toolbar) {
        // The toolbar's left button leads to onBack.
        toolbar.setOnclickLeftButton(v -> onBackClicked(v));
    }

    public abstract String getScreenName();

    public abstract int getLayoutId();

    public void onBack() {
        try {
            if (currentView != null) {
                CommonUtils.hideSoftKeyboard(currentView);
            }
            // Reset first so the onBackPressed below leaves the screen instead of only posting the
            // hide event.
            CustomEditTextMoneyV2.calculatorShowing = false;
            onBackPressed();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNormalActivity  onBack");
        }
    }

    private void onBackClicked(View v) {
        try {
            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "onBackPressed");
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        currentView = super.onCreateView(name, context, attrs);
        return currentView;
    }


    public PermissionRequestCallback permissionRequest;

    public void requestPermissions(PermissionRequestCallback request) {
        try {
            // Kept so the permission result can be matched. getRequestCode gives the request code.
            this.permissionRequest = request;
            String label = request.getLabel();
            if (CommonUtils.isNullOrEmpty(label)) {
                // An empty label falls back to a default string resource.
                label = getResources().getString(2131889349);
            }

            String[] permissionNames = request.getPermissions();

            if (EasyPermissions.hasPermissions(this,
                    permissionNames)) {
                // When every permission is already held, reset runs at once and no dialog appears.
                permissionRequest.reset();
            } else {
                EasyPermissions.requestPermissions(this,
                        label,
                        request.getRequestCode(),
                        permissionNames);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNormalActivity  requestPermissions");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the latest stored request is matched, so a newer requestPermissions call replaces
        // the earlier callback.
        EasyPermissions.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults, new EasyPermissions.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        try {
                            // Only a result whose request code equals the stored getRequestCode triggers
                            // reset. Denials are ignored.
                            if (permissionRequest != null && requestCode == permissionRequest.getRequestCode()) {
                                permissionRequest.reset();
                            }
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "MaintabActivity onPermissionsGranted");
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                    }

                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

                    }
                });
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showLoading() {
        showDialogLoading();
    }

    @Override
    public void hideLoading() {
        hideDialogLoading();
    }

    public void showDialogLoading() {
        try {
            // Created once, set cancelable, and reused for later calls.
            if (loadingDialog == null) {
                loadingDialog = CommonUtils.createProgressDialog(this);
                loadingDialog.setCancelable(true);
            }
            // Guarded so repeated calls while the dialog is visible do not show it again.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNormalActivity  showDiloagLoading");
        }
    }

    public void hideDialogLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseNormalActivity  hideDialogLoading");
        }
    }

}
