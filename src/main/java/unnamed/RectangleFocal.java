/*
 * Draws a rounded-rectangle focus area for a prompt, sized either from an anchor view's bounds or
 * from a fixed size around a centre point, and grown by padding on every side. centerOnView or
 * setCenter fills outerRect and center. start then scales outerRect into focusRect and builds the
 * path that draw paints and that contains tests against. setProgress scales outerRect into
 * innerRect and sets the ripple alpha that draw uses. start must run before draw, because path
 * stays null until then.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

public class RectangleFocal extends AnimatedShape {
    public Paint paint = new Paint();
    public Path path;
    public float cornerRadiusX;
    public float cornerRadiusY;
    public RectF focusRect = new RectF();
    public PointF size; // may be  null
    public RectF outerRect = new RectF();
    public PointF center = new PointF();
    public float padding;

    public int alphaValue; // calculated during animation
    public int backgroundAlpha; // alpha component of promptBackground
    public RectF innerRect = new RectF();

    public RectangleFocal() {
        paint.setAntiAlias(true);
        // Corner radii of 2 dp and padding of 8 dp are converted to pixels with the system
        // density; at density 3 that gives radii of 6 px and padding of 24 px.
        float dm = Resources.getSystem().getDisplayMetrics().density;
        cornerRadiusX = 2 * dm;
        cornerRadiusY = 2 * dm;
        padding = 8 * dm;
    }

    @Override
    public void start(PromptBuilder prompt, float adjustX, float adjustY) {
        TextLayoutUtils.scaleRect(center, outerRect, focusRect, adjustX, true);
        // Builds a new path on every call, so a later start replaces the old outline.
        path = new Path();
        path.addRoundRect(focusRect, cornerRadiusX, cornerRadiusY, Path.Direction.CW);


    }

    @Override
    public void draw(Canvas canvas) {
        if (this.rippleEnabled) {
            // Saves the paint's colour and alpha, draws the ripple in white when the colour is 0
            // and always with alphaValue, then restores both.
            int tmpA = paint.getAlpha();
            int color = paint.getColor();
            if (color == 0) {
                paint.setColor(0xFFFFFFFF);
            }
            paint.setAlpha(alphaValue);
            canvas.drawRoundRect(innerRect, cornerRadiusX, cornerRadiusY, paint);
            paint.setColor(color);
            paint.setAlpha(tmpA);
        }
        // Drawn whether or not the ripple is enabled, and with the restored paint.
        canvas.drawPath(getPath(), paint);
    }

    @Override
    public void setCenter(PromptBuilder prompt, float x, float y) {
        // setCenter needs an explicit size. centerOnView calls it only when size is set.
        if (size == null) {
            throw new UnsupportedOperationException("RectanglePromptFocal size must be set using setSize(PointF)");
        } else {
            // The rectangle is size plus padding on each side: centre (100,50), size (40,20) and
            // padding 8 give left 72, top 32, right 128 and bottom 68.
            float left = x - size.x / 2 - padding;
            float top = y - size.y / 2 - padding;
            float right = x + size.x / 2 + padding;
            float bottom = y + size.y / 2 + padding;
            outerRect.left = left;
            outerRect.top = top;
            outerRect.right = right;
            outerRect.bottom = bottom;
            center.x = x;
            center.y = y;
        }

    }

    @Override
    public void centerOnView(PromptBuilder prompt, View view, int[] promptViewLocation) {

        int[] anchorViewLocation = new int[2];
        view.getLocationInWindow(anchorViewLocation);
        // Turns the anchor's window position into coordinates relative to the prompt view by
        // subtracting the prompt's own window location.
        float offsetLeft = anchorViewLocation[0] - promptViewLocation[0];
        float offsetTop = anchorViewLocation[1] - promptViewLocation[1];
        int width = view.getWidth();
        int height = view.getHeight();

        if (size == null) {
            outerRect.left = offsetLeft - padding;
            outerRect.top = offsetTop - padding;
            outerRect.right = offsetLeft + width + padding;
            outerRect.bottom = offsetTop + height + padding;
            // width / 2 is integer division, so an odd width loses half a pixel from the centre.
            center.x = offsetLeft + width / 2;
            center.y = offsetTop + height / 2;
        } else {
            // override target to view match prompt view
            setCenter(prompt, offsetLeft + width / 2, offsetTop + height / 2);
        }
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
        backgroundAlpha = Color.alpha(color);
        paint.setAlpha(backgroundAlpha);
    }

    @Override
    public void setProgress(float adjustX, float progressPercent) {
        TextLayoutUtils.scaleRect(center, outerRect, innerRect, adjustX, true);
        // For example, rippleAlpha 200 at progress 0.25 gives 50. The cast truncates any fraction.
        alphaValue = (int) (rippleAlpha * progressPercent);
    }

    @Override
    public boolean contains(float x, float y) {
        return focusRect.contains(x, y);
    }

    @Override
    public RectF getBounds() {
        return outerRect;
    }

    @Override
    public Path getPath() {
        return path;
    }
}
