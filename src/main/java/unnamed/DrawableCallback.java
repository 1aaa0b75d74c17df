/*
 * Declares two callbacks, each handed a Drawable: one at start, one at end.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onStartDrawable(Drawable drawable);

    void onEndDrawable(Drawable drawable);
}
