/*
 * Static helpers for the start and end margins and the layout direction of
 * ViewGroup.MarginLayoutParams. The outer methods delegate to the nested Api17Impl, which makes
 * the direct platform calls. Api17Impl has eight such methods, and the outer class exposes four of
 * them.
 */
package unnamed;

import android.view.ViewGroup;

public final class ViewGroupMarginCompat {
    /**
     * Each method is a single call on the given params object with no null check, so a null
     * argument throws NullPointerException.
     */
    public static class Api17Impl {

        public static int getLayoutDirection(ViewGroup.MarginLayoutParams mlp) {
            return mlp.getLayoutDirection();
        }

        public static int getMarginEnd(ViewGroup.MarginLayoutParams mlp) {
            return mlp.getMarginEnd();
        }

        public static int getMarginStart(ViewGroup.MarginLayoutParams mlp) {
            return mlp.getMarginStart();
        }

        public static boolean isMarginRelative(ViewGroup.MarginLayoutParams mlp) {
            return mlp.isMarginRelative();
        }

        public static void resolveLayoutDirection(ViewGroup.MarginLayoutParams mlp, int layoutDirection) {
            mlp.resolveLayoutDirection(layoutDirection);
        }

        public static void setLayoutDirection(ViewGroup.MarginLayoutParams mlp, int layoutDirection) {
            mlp.setLayoutDirection(layoutDirection);
        }

        public static void setMarginEnd(ViewGroup.MarginLayoutParams mlp, int end) {
            mlp.setMarginEnd(end);
        }

        public static void setMarginStart(ViewGroup.MarginLayoutParams mlp, int start) {
            mlp.setMarginStart(start);
        }
    }

    public static int getLayoutDirection(ViewGroup.MarginLayoutParams lp) {
        return Api17Impl.getLayoutDirection(lp);
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams lp) {
        return Api17Impl.getMarginEnd(lp);
    }

    /**
     * Sets the end margin, which the platform maps to left or right once the params resolve their
     * layout direction.
     */
    public static void setMarginEnd(ViewGroup.MarginLayoutParams lp, int marginEnd) {
        Api17Impl.setMarginEnd(lp, marginEnd);
    }

    public static void setMarginStart(ViewGroup.MarginLayoutParams lp, int marginStart) {
        Api17Impl.setMarginStart(lp, marginStart);
    }
}
