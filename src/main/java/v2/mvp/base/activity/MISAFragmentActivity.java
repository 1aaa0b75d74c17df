/*
 * Base activity that hosts fragments in one container view and gives subclasses a shared setup,
 * back handling, fragment navigation and runtime-permission flow. onCreate applies the theme and
 * status bar, inflates getLayoutId(), wires an optional back button and then calls initViews().
 * putContentToFragment stacks fragments in getContainerId(). Back presses first close the money
 * calculator, then pop the fragment back stack, then hand off to the parent or finish. A
 * PermissionRequestCallback is kept in a field between requestPermissions and the system result,
 * so reset() can run once access is granted.
 */
package v2.mvp.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import java.util.List;

import unnamed.BaseFragment;
import pub.devrel.easypermissions.EasyPermissions;
import unnamed.PermissionRequestCallback;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.ui.more.generalsettings.securitycode.SecurityCodeActivity;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

public abstract class MISAFragmentActivity extends AppCompatActivity {

    public View backButton;
    public PermissionRequestCallback permissionRequest;
    public long lastClickTime = 0;
    /**
     * Attached to the back button in onCreate; routes taps through onBack so the calculator flag
     * is cleared first.
     */
    public View.OnClickListener backClickListener = this::handleBackClick;

    private void handleBackClick(View view) {
        try {
            onBack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void popBackFragment() {
        try {
            FragmentManager mFragmentManager = getSupportFragmentManager();
            if (mFragmentManager != null) {
                // popBackStack is asynchronous and reverses the last back-stacked transaction from
                // putContentToFragment, removing the added fragment and showing the hidden one
                // again.
                mFragmentManager.popBackStack();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISAFragmentActivity.java popBackFragment");
        }
    }

    /**
     * With no flag or false, the add is animated, put on the back stack under the fragment's class
     * name, and the current fragment is hidden. With true, the fragment is added with no animation
     * and no back-stack entry, and the current fragment stays beneath it, so a back press will not
     * remove it.
     */
    public void putContentToFragment(Fragment fragmentDisplay, boolean... withoutAnimation) {
        try {
            // Prevents a spam click
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
            lastClickTime = SystemClock.elapsedRealtime();
            Fragment mFragmentCurrent = getCurrentFragment();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            // Check animation type
            boolean noAnimation = withoutAnimation != null && withoutAnimation.length > 0 && withoutAnimation[0];
            if (!noAnimation) {
                if (fragmentDisplay instanceof BaseFragment) {
                    ((BaseFragment) fragmentDisplay).setWasHidden(true);
                }
                // Custom animations apply only to operations added after this call, so they must
                // precede add(); the last two run when the back stack pops this transaction.
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
            }
            fragmentTransaction.add(getContainerId(), fragmentDisplay);
            if (!noAnimation) {
                fragmentTransaction.addToBackStack(fragmentDisplay.getClass().getName());
                if (mFragmentCurrent != null) {
                    fragmentTransaction.hide(mFragmentCurrent);
                }
            }
            fragmentTransaction.commit();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISAFragmentActivity putContentToFragment");
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    public abstract int getContainerId();

    /**
     * Clearing the calculator flag before onBackPressed means back via this method always skips
     * the calculator branch and goes straight to the back stack or finish; a hardware back press
     * keeps the flag and closes the calculator first.
     */
    public void onBack() {
        try {
            CustomEditTextMoneyV2.calculatorShowing = false;
            onBackPressed();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISAFragmentActivity  onBack");
        }
    }

    @CallSuper
    public void requestPermissions(PermissionRequestCallback _permissionRequest) {
        try {
            permissionRequest = _permissionRequest;
            String label = _permissionRequest.getLabel();
            if (CommonUtils.isNullOrEmpty(label)) label = getResources().getString(R.string.dialog_root);
            String[] permissions = _permissionRequest.getPermissions();
            if (EasyPermissions.hasPermissions(this, permissions)) {
                permissionRequest.reset();
            } else EasyPermissions.requestPermissions(this, label, _permissionRequest.getRequestCode(), permissions);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISAFragmentActivity  requestPermissions");
        }
    }

    public abstract void initViews();

    public abstract String getScreenTag();

    /**
     * Open runs from onCreate and close from finish. Subclasses choose the left_to_right set by
     * overriding shouldUseCustomTransition; otherwise the slide set is used.
     */
    public final void applyTransition(boolean open) {
        // Show animations
        if (open) {
            if (shouldUseCustomTransition()) {
                overridePendingTransition(R.anim.left_to_right, R.anim.left_to_right_back);
            } else {
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
            // Hide animations
        } else if (shouldUseCustomTransition()) {
            overridePendingTransition(R.anim.left_to_right_back, R.anim.right_to_left);
        } else {
            overridePendingTransition(R.anim.slide_up_dialog_32, R.anim.slide_down_dialog);
        }
    }

    public boolean shouldUseCustomTransition() {
        return false;
    }

    @Override
    public void finish() {
        // overridePendingTransition only takes effect when called right after finish, hence after
        // super.finish().
        super.finish();
        applyTransition(false);
    }

    @Override
    public void onBackPressed() {
        // An open calculator is closed through an EventBus event and the press is consumed. Only
        // then are back-stacked fragments popped, and with none left the parent activity handles
        // the press or this activity finishes.
        if (CustomEditTextMoneyV2.calculatorShowing){
            EventBus.getDefault().post(new CustomEditTextMoneyV2.HideCalculatorEvent());
        } else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            if (supportFragmentManager != null && supportFragmentManager.getBackStackEntryCount() >= 1) {
                popBackFragment();
            } else {
                try {
                    if (getParent() != null) {
                        getParent().onBackPressed();
                    } else {
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            int theme = AppConstants.dialogThemeResId;
            // The theme must be set before the attribute lookup, super.onCreate and
            // setContentView, so that they all use it.
            setTheme(theme);
            TypedArray a = obtainStyledAttributes(new int[]{R.attr.background});
            // The status bar takes the theme's background attribute, or white if it is unset.
            int backgroundColor = a.getColor(0, Color.WHITE);
            getWindow().setStatusBarColor(backgroundColor);
            CommonUtils.setLightStatusBar(this);
            super.onCreate(savedInstanceState);
            applyTransition(true);
            setContentView(getLayoutId());
            // The layout may lack a view with this id; in that case no back listener is attached.
            backButton = findViewById(R.id.backButton);
            if (backButton != null) backButton.setOnClickListener(backClickListener);
            // Runs last so subclasses can find views in the inflated layout; an exception it
            // throws is logged by the catch rather than propagated.
            initViews();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISAFragmentActivity.java  onCreate");
        }

    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with the language from UserSettings, so this activity's resources
        // resolve in that language.
        super.attachBaseContext(CommonUtils.changeLanguage(base, UserSettings.getLanguage()));
    }

    public Fragment getCurrentFragment() {
        // Used by putContentToFragment to find the fragment to hide; null when the container holds
        // none.
        return getSupportFragmentManager().findFragmentById(getContainerId());
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!TextUtils.isEmpty(getScreenTag()))
                CommonUtils.logScreenFirebase(this, getClass().getSimpleName(), getScreenTag());
            // On every resume while passcode use is on and the session flag is set, the passcode
            // screen opens in FromSplash mode on top of this activity.
            if (UserSettings.isUsePasscode() && SecurityCodeActivity.sessionActive) {
                Intent intent = new Intent(this, SecurityCodeActivity.class);
                intent.putExtra("PassCodeType", CommonEnum.EntryEditAction.FromSplash.getValue());
                startActivity(intent);
            }
            TypedArray a = obtainStyledAttributes(new int[]{R.attr.background});
            // Re-applies the status bar color on each resume, here falling back to
            // primary_material_light instead of white.
            int bgColor = a.getColor(0, getResources().getColor(R.color.primary_material_light));
            a.recycle();
            getWindow().setStatusBarColor(bgColor);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISAFragmentActivity onResume");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Emptying the bundle after super has filled it means a recreated activity gets no saved
        // view or fragment state back.
        outState.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied according to the outcome.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new EasyPermissions.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                try {
                    // Only the request stored by requestPermissions is completed; other request
                    // codes are ignored, and so are denials.
                    if (permissionRequest != null)
                        if (requestCode == permissionRequest.getRequestCode()) {
                            permissionRequest.reset();
                        }
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "MaintabActivity onPermissionsGranted");
                }
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
            }
        });
    }
}
