/*
 * Switches an activity between a transparent status bar with the layout drawn beneath it and an
 * opaque status bar coloured from the theme, and keeps the content's bottom padding matched to the
 * soft keyboard. makeStatusBarTranslucent sets the window flags and colour and stops the first
 * content child from fitting system windows. It then registers a global layout listener that calls
 * applyKeyboardPadding. That method pads by calculateKeyboardHeight only in translucent mode and
 * otherwise clears the padding.
 */
package unnamed;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import androidx.core.view.ViewCompat;

import com.cyretro.finance.common.CommonUtils;

public class StatusBarCompat {
    public static int calculateKeyboardHeight(View decorView, Activity activity) {
        try {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int screenHeight = decorView.getRootView().getHeight();
            int keyboardHeight;

            // The keyboard height is the space below the visible frame, less the navigation bar
            // when something covers the bottom: a root height of 2000, a visible bottom of 1100
            // and a navigation bar of 100 give 800; a frame reaching the bottom gives 0.
            if (screenHeight > r.bottom) {
                int navigationBarHeight = CommonUtils.getNavigationBarHeight(activity);
                keyboardHeight = screenHeight - navigationBarHeight - r.bottom;
            } else {
                keyboardHeight = screenHeight - r.bottom;
            }
            return keyboardHeight;
        } catch (Exception e) {
            CommonUtils.logException(e, "StatusBarCompatLollipop calculateKeyboardHeight");
            // On any error the height is 0, so the padding is cleared rather than left stale.
            return 0;
        }
    }

    public static void applyKeyboardPadding(boolean translucentStatusBar, ViewGroup decorView, Activity activity, View paddingView) {
        if (translucentStatusBar) {
            int keyboardHeight = calculateKeyboardHeight(decorView, activity);
            if (paddingView != null) {
                // Sets only the bottom padding and resets left, top and right to 0.
                paddingView.setPadding(0, 0, 0, keyboardHeight);
            }
        } else if (paddingView != null) {
            paddingView.setPadding(0, 0, 0, 0);
        }
    }

    public static void makeStatusBarTranslucent(Activity activity, boolean translucentStatusBar) {
        try {
            Window window = activity.getWindow();
            // This flag is needed for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (translucentStatusBar) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);

                // LAYOUT_FULLSCREEN lets the content draw under the transparent status bar, while
                // LAYOUT_STABLE keeps the insets fixed as system bars change.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{2130968697});
                // Reads the colour attribute from the theme, falls back to a resource colour, and
                // recycles the TypedArray once the value is read.
                int color = array.getColor(0, activity.getResources().getColor(2131100828));
                array.recycle();
                activity.getWindow().setStatusBarColor(color);
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            ViewGroup decorView = window.findViewById(android.R.id.content);

            View paddingView = decorView.getChildAt(0);
            if (paddingView != null) {
                // With fitsSystemWindows off, no system-inset padding is applied to the view, so
                // the keyboard padding set by the listener is the only bottom padding.
                ViewCompat.setFitsSystemWindows(paddingView, false);
                ViewCompat.requestApplyInsets(paddingView);
            }

            // Runs after every layout of the content view tree, reusing the mode and paddingView
            // captured in this call.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> applyKeyboardPadding(translucentStatusBar, decorView, activity, paddingView));


        } catch (Exception e) {
            CommonUtils.logException(e, "StatusBarCompatLollipop translucentStatusBar");
        }
    }

}
