package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;

/**
 * Helper for accessing features in {@link MenuItem}
 */
public final class MenuItemHelper {

    /**
     * Sets an action provider on the menu item if it is a {@link tp6}; otherwise logs a
     * warning and leaves the item unchanged.
     *
     * @param item           the menu item to set the ActionProvider on.
     * @param actionProvider the ActionProvider to set on the menu item.
     * @return The menuItem that the ActionProvider was set to (not necessarily the same object
     * as the item passed into this method).
     */
    public static MenuItem setActionProvider(MenuItem item, c6 actionProvider) {
        if (item instanceof tp6) {
            return ((tp6) item).a(actionProvider);
        }
        Log.w("MenuItemCompat", "setActionProvider: item does not implement SupportMenuItem; "
                + "ignoring");
        return item;
    }

    /**
     * Change the alphabetic shortcut associated with this item.
     *
     * @param alphaChar The new character shortcut
     * @param alphaModifiers The new modifier bitmask for the primary shortcut key.
     */
    public static void setAlphabeticShortcut2(MenuItem item, char alphaChar, int alphaModifiers) {
        if (item instanceof tp6) {
            ((tp6) item).setAlphabeticShortcut(alphaChar, alphaModifiers);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Api26Helper.setAlphabeticShortcut3(item, alphaChar, alphaModifiers);
        }
    }

    /**
     * Sets the content description.
     *
     * @param contentDescription The content description.
     */
    public static void setContentDescription2(MenuItem item, CharSequence contentDescription) {
        if (item instanceof tp6) {
            ((tp6) item).setContentDescription(contentDescription);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Api26Helper.setContentDescription3(item, contentDescription);
        }
    }

    /**
     * Sets the icon tint list.
     *
     * @param iconTintList The icon tint list.
     */
    public static void setIconTintList2(MenuItem item, ColorStateList iconTintList) {
        if (item instanceof tp6) {
            ((tp6) item).setIconTintList(iconTintList);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Api26Helper.setIconTintList3(item, iconTintList);
        }
    }

    /**
     * Specifies the blending mode used to apply the icon tint list to the menu item's icon.
     *
     * @param iconTintMode the blending mode used to apply the tint
     */
    public static void setIconTintMode2(MenuItem item, PorterDuff.Mode iconTintMode) {
        if (item instanceof tp6) {
            ((tp6) item).setIconTintMode(iconTintMode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Api26Helper.setIconTintMode3(item, iconTintMode);
        }
    }

    /**
     * Change the numeric shortcut associated with this item.
     *
     * @param numericChar The new numeric shortcut character.
     * @param numericModifiers The new modifier bitmask for the primary shortcut key.
     */
    public static void setNumericShortcut2(MenuItem item, char numericChar, int numericModifiers) {
        if (item instanceof tp6) {
            ((tp6) item).setNumericShortcut(numericChar, numericModifiers);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Api26Helper.setNumericShortcut3(item, numericChar, numericModifiers);
        }
    }

    /**
     * Sets the tooltip text.
     *
     * @param tooltipText The tooltip text.
     */
    public static void setTooltipText2(MenuItem item, CharSequence tooltipText) {
        if (item instanceof tp6) {
            ((tp6) item).setTooltipText(tooltipText);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Api26Helper.setTooltipText3(item, tooltipText);
        }
    }

    public static class Api26Helper {

        public static int getAlphabeticModifiers(MenuItem item) {
            return item.getAlphabeticModifiers();
        }

        public static CharSequence getContentDescription(MenuItem item) {
            return item.getContentDescription();
        }

        public static ColorStateList getIconTintList(MenuItem item) {
            return item.getIconTintList();
        }

        public static PorterDuff.Mode getIconTintMode(MenuItem item) {
            return item.getIconTintMode();
        }

        public static int getNumericModifiers(MenuItem item) {
            return item.getNumericModifiers();
        }

        public static CharSequence getTooltipText(MenuItem item) {
            return item.getTooltipText();
        }

        public static MenuItem setAlphabeticShortcut3(MenuItem item, char alphaChar, int alphaModifiers) {
            return item.setAlphabeticShortcut(alphaChar, alphaModifiers);
        }

        public static MenuItem setContentDescription3(MenuItem item, CharSequence contentDescription) {
            return item.setContentDescription(contentDescription);
        }

        public static MenuItem setIconTintList3(MenuItem item, ColorStateList iconTintList) {
            return item.setIconTintList(iconTintList);
        }

        public static MenuItem setIconTintMode3(MenuItem item, PorterDuff.Mode iconTintMode) {
            return item.setIconTintMode(iconTintMode);
        }

        public static MenuItem setNumericShortcut3(MenuItem item, char numericChar, int numericModifiers) {
            return item.setNumericShortcut(numericChar, numericModifiers);
        }

        public static MenuItem setShortcut(MenuItem item, char alphaChar, char numericChar,
                int alphaModifiers, int numericModifiers) {
            return item.setShortcut(alphaChar, numericChar, alphaModifiers, numericModifiers);
        }

        public static MenuItem setTooltipText3(MenuItem item, CharSequence tooltipText) {
            return item.setTooltipText(tooltipText);
        }
    }
}
