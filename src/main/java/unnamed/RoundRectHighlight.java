/*
 * Draws a rounded rectangle that grows and fades between states. onInsetsChanged sets the
 * full-size rectangle, covering both the content bounds and the animator bounds plus text padding,
 * and takes its center from the animator bounds. drawAt fades the paint and rescales into bounds;
 * draw paints bounds, and hitTest checks against it. onStateChanged sets the color and keeps its
 * alpha as the ceiling for fading.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundRectHighlight extends Highlighter {
    public Paint paint;
    public int alpha;
    public RectF bounds, outerBounds;
    public PointF center;
    public float cornerRadiusX, cornerRadiusY;

    public RoundRectHighlight() {
        paint = new Paint();
        paint.setAntiAlias(true);

        bounds = new RectF();
        outerBounds = new RectF();
        center = new PointF();
        // Corner radius is 2 density units in pixels, using the system display density; at density
        // 3 that is 6 px.
        cornerRadiusX = cornerRadiusY = 2 * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadiusX, cornerRadiusY, paint);
    }

    @Override
    public void drawAt(PromptBuilder builder, float value, float alphaFraction) {
        // Fades relative to the color's own alpha: alpha 200 at a fraction of 0.5 gives 100.
        paint.setAlpha((int) (alpha * alphaFraction));

        // No other code here writes bounds, so draw and hitTest use whatever this call leaves in
        // it.
        TextLayoutUtils.scaleRect(center, outerBounds, bounds, value, false);
    }

    @Override
    public void onStateChanged(int state) {
        paint.setColor(state);

        // Color's 0–255 alpha, kept as the full-opacity value that drawAt scales down.
        alpha = Color.alpha(state);
        paint.setAlpha(alpha);
    }

    @Override
    public void onInsetsChanged(PromptBuilder builder, boolean translucentNavBar, Rect insets) {
        RectF defocalBounds = builder.getAnimator().getBounds();
        RectF focalBounds = builder.getAnimationOptions().getContentBounds();

        float padding = builder.getTextPadding();

        float top, bottom;

        // Whichever rectangle sits higher supplies the top, and the other supplies the bottom.
        // Content top 100 with animator top 300, bottom 500 and padding 20 gives top 80 and bottom
        // 520.
        if (focalBounds.top < defocalBounds.top) {
            top = focalBounds.top - padding;
            bottom = defocalBounds.bottom + padding;
        } else {
            top = defocalBounds.top - padding;
            bottom = focalBounds.bottom + padding;
        }

        // Horizontally the rectangle takes the wider extent of the two, padded on both sides.
        float left = Math.min(focalBounds.left - padding, defocalBounds.left - padding);
        float right = Math.max(focalBounds.right + padding, defocalBounds.right + padding);

        outerBounds.set(left, top, right, bottom);

        center.x = defocalBounds.centerX();
        center.y = defocalBounds.centerY();
    }

    @Override
    public boolean hitTest(float x, float y) {
        return bounds.contains(x, y);
    }
}
