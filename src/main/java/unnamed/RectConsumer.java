package unnamed;

import android.graphics.RectF;

/**
 * Receives a rectangle.
 */
public interface RectConsumer {

    /**
     * Consumes the given rectangle.
     *
     * @param bounds The rectangle bounds.
     */
    void accept(RectF bounds);
}
