package unnamed;

import android.graphics.Typeface;

/**
 * A listener that listens for changes to the app font and textSizeSetting
 */
public abstract class FontChangeListener {

    /**
     * Receives the new text size setting.
     */
    public abstract void onSizeChanged(int newSize);

    /**
     * Receives the new typeface; isCustomFont flags a user-chosen font.
     */
    public abstract void onFontChanged(Typeface fontTypeface, boolean isCustomFont);
}
