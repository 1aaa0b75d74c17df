/*
 * Draws a solid triangle that fills the drawable's bounds over a transparent fill, pointing left,
 * up, right or down according to the direction given at construction. The Path is rebuilt on every
 * bounds change, and draw builds it from getBounds() if it does not exist yet. Color, alpha and
 * color filter all go to one Paint, and getOpacity is derived from that Paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

public class TriangleDrawable extends ColorDrawable {

    public final int backgroundColor;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final int direction;

    public Path path;

    public TriangleDrawable(int trianglecolor, int direction) {
        backgroundColor = Color.TRANSPARENT;
        paint.setColor(trianglecolor);
        this.direction = direction;
    }

    // direction: 0 = tip left, 1 = tip up, 2 = tip right, 3 = tip down
    public final synchronized void updatePath(Rect bounds) {
        // Points use only the width and height, measured from (0,0). Direction 2 in a 20x10 box
        // gives (0,0), (20,5), (0,10); integer division means a height of 11 still puts the tip at
        // y 5. A direction outside 0 to 3 leaves the path empty, so nothing is drawn.
        path = new Path();
        switch (this.direction) {
            case 2:
                path.moveTo(0, 0);
                path.lineTo(bounds.width(), bounds.height() / 2);
                path.lineTo(0, bounds.height());
                path.lineTo(0, 0);
                break;
            case 1:
                path.moveTo(0, bounds.height());
                path.lineTo(bounds.width() / 2, 0);
                path.lineTo(bounds.width(), bounds.height());
                path.lineTo(0, bounds.height());
                break;
            case 3:
                path.moveTo(0, 0);
                path.lineTo(bounds.width() / 2, bounds.height());
                path.lineTo(bounds.width(), 0);
                path.lineTo(0, 0);
                break;
            case 0:
                path.moveTo(bounds.width(), bounds.height());
                path.lineTo(0, bounds.height() / 2);
                path.lineTo(bounds.width(), 0);
                path.lineTo(bounds.width(), bounds.height());
                break;
        }
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(backgroundColor);

        // Covers a draw that happens before any bounds change has built the path.
        if (path == null) {
            updatePath(getBounds());
        }

        canvas.drawPath(path, paint);
    }

    @Override
    public int getOpacity() {
        if (paint.getColorFilter() != null) {
            return PixelFormat.TRANSLUCENT;
        } else {
            // The top byte of the ARGB color is its alpha: 0x80FF0000 gives 128, which is reported
            // as translucent.
            switch (paint.getColor() >>> 24) {
                case 255:
                    return PixelFormat.OPAQUE;
                case 0:
                    return PixelFormat.TRANSPARENT;
                default:
                    return PixelFormat.TRANSLUCENT;
            }
        }
    }

    @Override
    public void setAlpha(int paramInt) {
        paint.setAlpha(paramInt);
    }

    @Override
    public void setColor(int paramInt) {
        paint.setColor(paramInt);
    }

    @Override
    public void setColorFilter(ColorFilter paramColorFilter) {
        paint.setColorFilter(paramColorFilter);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Rebuilding here keeps the triangle spanning the current size after each resize.
        this.updatePath(bounds);
    }
}
