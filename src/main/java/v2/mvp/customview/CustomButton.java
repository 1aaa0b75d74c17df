/*
 * Text view drawn in the bundled Roboto_Regular.ttf asset font, set by both constructors.
 */
package v2.mvp.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Title: Custom button
 */
public class CustomButton extends androidx.appcompat.widget.AppCompatTextView {
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Skipped in the layout editor's edit mode; each instance loads the asset font again.
     */
    private void applyFont() {
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto_Regular.ttf"));
        }
    }
}
