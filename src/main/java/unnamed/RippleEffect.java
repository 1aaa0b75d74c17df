/*
 * Draws a circular highlight: setProgress sizes and fades a filled circle from maxRadius and the
 * inherited rippleAlpha, while start builds a circle path whose alpha is scaled from the colour's
 * alpha. setCenter fixes the centre and square bounds from maxRadius, so withMaxRadius must be
 * called first. draw paints the fill circle, when ripples are enabled, and then the path.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

public class RippleEffect extends AnimatedShape
{
    public RectF bounds;
    public Path path;
    public Paint paint;

    public float radius;
    public float maxRadius;
    public float fillRadius;

    public PointF center;

    public int alpha;
    public int fillAlpha;

    public RippleEffect()
    {
        paint = new Paint();
        paint.setAntiAlias(true);

        center = new PointF();
        bounds = new RectF();
    }

    public RippleEffect withMaxRadius(float radius)
    {
        maxRadius = radius;
        return this;
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (rippleEnabled)
        {
            // Colour and alpha are saved and restored so the fill circle's settings do not carry
            // over to drawPath below.
            int previousAlpha = paint.getAlpha();
            int previousColor = paint.getColor();

            // A colour of 0, fully transparent, is drawn as white.
            if (previousColor == 0)
            {
                paint.setColor(Color.WHITE);
            }

            paint.setAlpha(this.alpha);
            canvas.drawCircle(center.x, center.y, fillRadius, paint);
            paint.setColor(previousColor);
            paint.setAlpha(previousAlpha);
        }

        canvas.drawPath(getPath(), paint);
    }

    @Override
    public RectF getBounds()
    {
        return bounds;
    }

    @Override
    public Path getPath()
    {
        return path;
    }

    @Override
    public boolean contains(float x, float y)
    {
        // Hit-tests against radius from start, not fillRadius.
        return TextLayoutUtils.isInsideCircle(x, y, center, radius);
    }

    @Override
    public void start(PromptBuilder builder, float percentComplete, float percentMainComplete)
    {
        // Example: a colour alpha of 200 at percentMainComplete 0.5 gives paint alpha 100.
        paint.setAlpha((int) (fillAlpha * percentMainComplete));
        radius = maxRadius * percentComplete;

        path = new Path();
        path.addCircle(center.x, center.y, radius, Path.Direction.CW);
    }

    @Override
    public void setCenter(PromptBuilder builder, float x, float y)
    {
        center.x = x;
        center.y = y;
        bounds.left = x - maxRadius;
        bounds.top = y - maxRadius;
        bounds.right = x + maxRadius;
        bounds.bottom = y + maxRadius;
    }

    @Override
    public void setColor(int color)
    {
        paint.setColor(color);
        // Kept so start can scale it by progress.
        fillAlpha = Color.alpha(color);
        paint.setAlpha(fillAlpha);
    }

    @Override
    public void setProgress(float percentComplete, float percentMainComplete)
    {
        fillRadius = maxRadius * percentComplete;
        alpha = (int) (rippleAlpha * percentMainComplete);
    }

    @Override
    public void centerOnView(PromptBuilder builder, View view, int[] startLocation)
    {
        int[] l = new int[2];
        view.getLocationInWindow(l);
        // Centres on the view relative to startLocation; a view at (100, 200), 40 by 20, with
        // startLocation (0, 50) gives (120, 160).
        setCenter(builder, l[0] - startLocation[0] + (view.getWidth() / 2), l[1] - startLocation[1] + (view.getHeight() / 2));
    }
}
