/*
 * Callback interface that receives a Rect through onRect.
 */
package unnamed;

import android.graphics.Rect;

public interface RectListener {
    void onRect(Rect rect);
}
