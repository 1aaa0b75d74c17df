/*
 * A drawable that paints a filled triangle. The path is rebuilt from the bounds each time they
 * change, and draw fills it with one anti-aliased paint in the colour given at construction.
 * setAlpha and setColorFilter act on that paint, not on the ColorDrawable colour.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

/**
 * A filled triangle in the tooltip's colour, its tip toward the side the direction names.
 */
public class ArrowDrawable extends ColorDrawable {
    /**
     * Any direction other than LEFT, RIGHT or BOTTOM, TOP included, falls to the default case and
     * gives the upward triangle.
     */
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int direction;
    private Path path;

    public ArrowDrawable(int color, int direction) {
        this.direction = direction;
        paint.setColor(color);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        path = new Path();
        // Each case puts the base along one edge and the tip at the middle of the opposite edge.
        // Example: LEFT with bounds 0,0,20,10 runs from (20,0) to (0,5) to (20,10).
        switch (direction) {
            case LEFT:
                path.moveTo(bounds.right, bounds.top);
                path.lineTo(bounds.left, bounds.exactCenterY());
                path.lineTo(bounds.right, bounds.bottom);
                break;
            case RIGHT:
                path.moveTo(bounds.left, bounds.top);
                path.lineTo(bounds.right, bounds.exactCenterY());
                path.lineTo(bounds.left, bounds.bottom);
                break;
            case BOTTOM:
                path.moveTo(bounds.left, bounds.top);
                path.lineTo(bounds.exactCenterX(), bounds.bottom);
                path.lineTo(bounds.right, bounds.top);
                break;
            default:
                path.moveTo(bounds.left, bounds.bottom);
                path.lineTo(bounds.exactCenterX(), bounds.top);
                path.lineTo(bounds.right, bounds.bottom);
                break;
        }
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // If draw runs before any bounds change, the path is built from the current bounds first.
        if (path == null) {
            onBoundsChange(getBounds());
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the triangle is painted and the rest of the bounds
        // stays clear.
        return PixelFormat.TRANSLUCENT;
    }
}
