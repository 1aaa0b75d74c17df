/*
 * Contract for a view whose padding and background image can be set and which reports whether it
 * has a background.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface PaddedBackgroundView {
    void setPadding(int left, int top, int right, int bottom);

    void setBackgroundImage(Drawable backgroundImage);

    boolean hasBackground();
}
