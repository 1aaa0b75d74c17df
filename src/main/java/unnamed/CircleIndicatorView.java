package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A {@link CircleIndicatorView} draws a filled circle with a small dot at its centre.
 */
public class CircleIndicatorView extends View {
    /**
     * Routine paint object.
     */
    public final Paint paint = new Paint();
    /**
     * Radius of the circle.
     */
    public int radius;
    /**
     * When false, the circle is moved up by half of its inner radius.
     */
    public boolean centered;
    /**
     * Centre coordinates of the circle.
     */
    public int centerX, centerY;
    /**
     * Color of the filled circle.
     */
    public int fillColor;
    /**
     * Color of the centre dot.
     */
    public int dotColor;
    /**
     * Ratio of the circle's radius in proportion to half the smaller view dimension.
     */
    public float radiusRatio;
    /**
     * Ratio of the inner circle's radius in proportion to the circle's radius.
     */
    public float innerRatio;
    /**
     * Set once the geometry is cached; it is never reset, so a size change after the first draw
     * keeps the old centre and radius.
     */
    public boolean sizeComputed;

    /**
     * Whether the view may be drawn.
     */
    public boolean ready;

    /**
     * Builds the view and loads its colors.
     *
     * @param context Current context used for get the resources.
     */
    public CircleIndicatorView(final Context context) {
        super(context);

        final Resources res = context.getResources();

        fillColor = res.getColor(android.R.color.white);
        dotColor = res.getColor(PickerColors.numbers_text_color);

        paint.setAntiAlias(true);
        // Nothing is drawn until a caller sets ready to true.
        ready = false;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        final int width = getWidth();

        // A width of 0 means the view has not been laid out yet, so sizes cannot be worked out.
        if (width == 0 || !ready) {
            return;
        }

        if (!sizeComputed) {
            centerX = (getWidth()) / 2;
            centerY = getHeight() / 2;
            // For example, a 200 by 100 view with radiusRatio 0.8 gives centre (100, 50) and
            // radius 40.
            radius = (int) (Math.min(centerX, centerY) * radiusRatio);

            if (!centered) {
                final int interRadius = (int) (radius * innerRatio);
                // With radius 40 and innerRatio 0.5 the inner radius is 20, so the centre moves up
                // by 10.
                centerY = centerY - (interRadius / 2);
            }

            sizeComputed = true;
        }


        paint.setColor(fillColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setColor(dotColor);
        // The dot has a fixed radius of 2 px, whatever the view size.
        canvas.drawCircle(centerX, centerY, 2, paint);
    }
}
