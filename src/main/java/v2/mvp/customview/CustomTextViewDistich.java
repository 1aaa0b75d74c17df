/*
 * Text view that swaps its font for the haptic_cript.otf asset, while keeping any textStyle set in
 * XML.
 */
package v2.mvp.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyretro.finance.common.CommonUtils;

public class CustomTextViewDistich extends AppCompatTextView {
    public CustomTextViewDistich(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs);
    }

    public CustomTextViewDistich(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(attrs);
    }

    /**
     * Both constructors pass the XML attributes. A missing android:textStyle reads as 0, so the
     * plain face is used, and italic gives 2, the italic variant. Font loading is skipped in the
     * layout preview, and failures are logged with the default font kept.
     */
    public final void applyTypeface(AttributeSet attrs) {
        try {
            if (!this.isInEditMode()) {
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "haptic_cript.otf");
                if (attrs != null) {
                    int style = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
                    this.setTypeface(font, style);
                } else {
                    this.setTypeface(font);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomTextView  init");
        }
    }
}
