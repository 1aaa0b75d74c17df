/*
 * An ImageView that takes a borderless selectable background from the theme, drops to 10% opacity
 * when disabled, and tints its image by drawing the colour over the drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.widget.ImageView;

public class SelectableImageView extends ImageView {
    public SelectableImageView(Context context) {
        super(context);
        setBackgroundResource(getSelectableBackgroundResId(context));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.1f);
    }

    public void setIconTint(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static int getSelectableBackgroundResId(Context context) {
        // Looks the attribute up by name in the app's own package first, so an app-defined
        // attribute wins over the framework one.
        int attrId = context.getResources().getIdentifier(
                "selectableItemBackgroundBorderless",
                "attr",
                context.getPackageName()
        );
        // Falls back to the framework attribute when the app does not define one
        if (attrId == 0) {
            attrId = android.R.attr.selectableItemBackgroundBorderless;
        }

        TypedValue outValue = new TypedValue();
        // With resolveRefs true, attribute references are followed down to the final resource id.
        context.getTheme().resolveAttribute(attrId, outValue, true);
        return outValue.resourceId;
    }
}
