package unnamed;

import android.graphics.Rect;

/**
 * Provides the rect in which an item view is laid out.
 */
public interface ItemRectProvider {

    /**
     * Calculates an item rect.
     */
    Rect computeRect(int totalItemCount, int itemPosition, Rect viewRect);
}
