/*
 * Button drawn in the bundled Roboto_Medium.ttf asset font, set by both constructors.
 */
package v2.mvp.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Title: Custom button
 */
public class CustomButtonV2 extends androidx.appcompat.widget.AppCompatButton {
    public CustomButtonV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomButtonV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Public, so it can be called again after construction; skipped in edit mode, and each call
     * reloads the asset.
     */
    public void applyFont() {
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto_Medium.ttf"));
        }
    }
}
