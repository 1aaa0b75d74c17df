/*
 * Wraps Canvas.saveLayerAlpha behind one signature for all API levels, and declares a callback for
 * drawing onto a canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.os.Build;

public class CanvasCompat {

    public static int saveLayerAlphaCompat(Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        // Above API 21 the overload without flags is used; on 21 and below the overload taking
        // save flags is called.
        if (Build.VERSION.SDK_INT > 21) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        } else {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha, 31);
        }
    }

    public interface CanvasDrawer {
        void draw(Canvas canvas);
    }
}
