/*
 * Gives PopupWindow overlap-anchor and window-layout-type control across Android versions. On API
 * 23 and later it calls the public methods through PopupWindowApi23. Earlier versions reach the
 * private mOverlapAnchor field or the setWindowLayoutType method through reflection. Each
 * reflected handle is looked up once and cached in a static field, with a flag so a failed lookup
 * is not retried. Any lookup or access failure makes the call do nothing.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PopupWindowCompat {
    /**
     * A null handle means either the lookup has not run or it failed; the paired fetched flag
     * tells the two apart.
     */
    public static Method sSetWindowLayoutTypeMethod;
    public static boolean sWindowLayoutTypeMethodFetched;
    public static Field sOverlapAnchorField;
    public static boolean sOverlapAnchorFieldFetched;

    /**
     * showAsDropDown always goes through this five-argument call, with no SDK check.
     */
    public static class PopupWindowApi19 {
        public static void showAsDropDown(PopupWindow popupWindow, View view, int i, int i2, int i3) {
            popupWindow.showAsDropDown(view, i, i2, i3);
        }
    }

    public static class PopupWindowApi23 {
        public static boolean getOverlapAnchor(PopupWindow popupWindow) {
            return popupWindow.getOverlapAnchor();
        }

        public static int getWindowLayoutType(PopupWindow popupWindow) {
            return popupWindow.getWindowLayoutType();
        }

        public static void setOverlapAnchor(PopupWindow popupWindow, boolean z) {
            popupWindow.setOverlapAnchor(z);
        }

        public static void setWindowLayoutType(PopupWindow popupWindow, int i) {
            popupWindow.setWindowLayoutType(i);
        }
    }

    public static void setOverlapAnchor(PopupWindow popupWindow, boolean z) {
        if (Build.VERSION.SDK_INT >= 23) {
            PopupWindowApi23.setOverlapAnchor(popupWindow, z);
            return;
        }
        if (!sOverlapAnchorFieldFetched) {
            try {
                // setAccessible is needed because the field is private to PopupWindow.
                sOverlapAnchorField = PopupWindow.class.getDeclaredField("mOverlapAnchor");
                sOverlapAnchorField.setAccessible(true);
            } catch (NoSuchFieldException e) {
            }
            // Set even when the lookup threw, so a missing field costs one lookup in total rather
            // than one per call.
            sOverlapAnchorFieldFetched = true;
        }
        Field field = sOverlapAnchorField;
        if (field != null) {
            try {
                // If access is refused the exception is swallowed and the popup keeps its previous
                // value.
                field.set(popupWindow, Boolean.valueOf(z));
            } catch (IllegalAccessException e) {
            }
        }
    }

    public static void setWindowLayoutType(PopupWindow popupWindow, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            PopupWindowApi23.setWindowLayoutType(popupWindow, i);
            return;
        }
        if (!sWindowLayoutTypeMethodFetched) {
            try {
                // Looks for the variant that takes one int; any exception leaves the method null.
                sSetWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", new Class[]{Integer.TYPE});
                sSetWindowLayoutTypeMethod.setAccessible(true);
            } catch (Exception e) {
            }
            sWindowLayoutTypeMethodFetched = true;
        }
        Method method = sSetWindowLayoutTypeMethod;
        if (method != null) {
            try {
                // Any exception from invoke, including one thrown inside the target method, is
                // ignored.
                method.invoke(popupWindow, new Object[]{Integer.valueOf(i)});
            } catch (Exception e) {
            }
        }
    }

    public static void showAsDropDown(PopupWindow popupWindow, View view, int i, int i2, int i3) {
        PopupWindowApi19.showAsDropDown(popupWindow, view, i, i2, i3);
    }
}
