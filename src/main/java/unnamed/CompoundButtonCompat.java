package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.CompoundButton;

import java.lang.reflect.Field;

/**
 * Helper for accessing features in {@link CompoundButton}.
 *
 */
public final class CompoundButtonCompat {

    public static Field sButtonDrawableField;
    public static boolean sButtonDrawableFieldFetched;

    /**
     * Return the drawable used as the compound button image.
     * Below API 23 it is read through reflection and may be null.
     *
     * @param  button The button from which to get the drawable.
     * @return The compound button drawable.
     */
    public static Drawable getButtonDrawable(CompoundButton button) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Api23Impl.getButtonDrawable(button);
        }

        if (!sButtonDrawableFieldFetched) {
            try {
                sButtonDrawableField = CompoundButton.class.getDeclaredField("mButtonDrawable");
                sButtonDrawableField.setAccessible(true);
            } catch (NoSuchFieldException e) {
            }
            sButtonDrawableFieldFetched = true;
        }

        if (sButtonDrawableField != null) {
            try {
                return (Drawable) sButtonDrawableField.get(button);
            } catch (IllegalAccessException e) {
                sButtonDrawableField = null;
            }
        }
        return null;
    }

    /**
     * Sets the tint mode of the compound button drawable.
     *
     * @param button The button on which to set the compound button tint mode.
     * @param mode The tint mode.
     */
    public static void setButtonTintMode(CompoundButton button, PorterDuff.Mode mode) {
        Api21Impl.setButtonTintMode(button, mode);
    }

    /**
     * @param button The button from which to get the mode.
     * @return Returns the tint mode for the compound button drawable.
     */
    public static PorterDuff.Mode getButtonTintMode(CompoundButton button) {
        return Api21Impl.getButtonTintMode(button);
    }

    /**
     * Applies the specified tint to the compound button drawable.
     *
     * @param button The button on which to set the compound button tint list.
     * @param tint The tint to apply.
     */
    public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
        Api21Impl.setButtonTintList(button, tint);
    }

    /**
     * @param button The button from which to get the tint list.
     * @return Returns the tint applied to the compound button drawable.
     */
    public static ColorStateList getButtonTintList(CompoundButton button) {
        return Api21Impl.getButtonTintList(button);
    }

    public static class Api23Impl {

        public static Drawable getButtonDrawable(CompoundButton compoundButton) {
            return compoundButton.getButtonDrawable();
        }
    }

    public static class Api21Impl {

        public static void setButtonTintMode(CompoundButton compoundButton, PorterDuff.Mode mode) {
            compoundButton.setButtonTintMode(mode);
        }

        public static PorterDuff.Mode getButtonTintMode(CompoundButton compoundButton) {
            return compoundButton.getButtonTintMode();
        }

        public static void setButtonTintList(CompoundButton compoundButton, ColorStateList tintList) {
            compoundButton.setButtonTintList(tintList);
        }

        public static ColorStateList getButtonTintList(CompoundButton compoundButton) {
            return compoundButton.getButtonTintList();
        }
    }
}
