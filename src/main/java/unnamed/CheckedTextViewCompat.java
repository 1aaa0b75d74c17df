package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckedTextView;

/**
 * Helper for accessing features in {@link CheckedTextView}.
 */
public final class CheckedTextViewCompat {

    /**
     * Returns the Drawable used to show checked states on the CheckedTextView.
     */
    public static Drawable getCheckMarkDrawable(CheckedTextView checkedTextView) {
            // Delegates straight to the platform getter through the nested holder.
            return CheckMarkDrawableGetter.get(checkedTextView);
    }

    /**
     * Applies a tint list to the check mark drawable.
     */
    public static void setCheckMarkTintList(CheckedTextView view, ColorStateList tintList) {
            // The tint list applies only to the check mark drawable, not to the text.
            CheckMarkTintSetter.setTintList(view, tintList);
    }

    /**
     * Specifies the blending mode used to apply the tint specified by
     * {@link #setCheckMarkTintList(CheckedTextView, ColorStateList)} to the check mark
     * drawable.
     */
    public static void setCheckMarkTintMode(CheckedTextView view, PorterDuff.Mode mode) {
            // The mode takes effect together with the tint list set above.
            CheckMarkTintSetter.setTintMode(view, mode);
    }

    /**
     * Each holder calls CheckedTextView directly without any version check.
     */
    public static class CheckMarkDrawableGetter {
        public static Drawable get(CheckedTextView textView) {
            return textView.getCheckMarkDrawable();
        }
    }

    public static class CheckMarkTintSetter {
        public static void setTintList(CheckedTextView textView, ColorStateList tintList) {
            textView.setCheckMarkTintList(tintList);
        }
        public static void setTintMode(CheckedTextView textView, PorterDuff.Mode mode) {
            textView.setCheckMarkTintMode(mode);
        }
    }
}
