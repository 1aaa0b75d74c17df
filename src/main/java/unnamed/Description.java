package unnamed;

import android.graphics.Paint;

/**
 * Description text component for a chart. It starts with placeholder text, right alignment and an
 * 8dp text size.
 */
public class Description extends ComponentBase {

    /**
     * the text used in the description
     */
    public String text = "Description Label";

    /**
     * Custom position for the description text
     */
    public MPPointF typeface = null;

    /**
     * the alignment of the description text
     */
    public Paint.Align textAlign = Paint.Align.RIGHT;

    public Description() {

        super();

        // default size
        mTextSize = Utils.convertDpToPixel(8f);
    }

    /**
     * Returns the customized position of the description in pixels.
     */
    public MPPointF getTypeface() {
        // This can be null, because the field's default value is null.
        return typeface;
    }

    /**
     * Returns the description text.
     */
    public String getText() {
        return text;
    }

    /**
     * Returns the text alignment of the description.
     */
    public Paint.Align getTextAlign() {
        return textAlign;
    }
}
