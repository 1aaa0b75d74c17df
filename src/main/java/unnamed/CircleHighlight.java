/*
 * Computes and draws a filled circle that animates outward from a target's bounds. onInsetsChanged
 * works out the final centre (target) and final radius (fullRadius) from the target bounds, the
 * text content bounds and the paddings supplied by PromptBuilder. drawAt then interpolates the
 * live centre, radius and paint alpha from those values and the two progress values.
 * onStateChanged sets the colour and the base alpha. hitTest and draw read the current center and
 * radius, so they follow whatever drawAt last set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Circle highlight that grows out of the target and covers its text.
 */
public class CircleHighlight extends Highlighter {
    /**
     * Live radius: fullRadius times the last outerProgress passed to drawAt.
     */
    public float radius;
    /**
     * Final radius, set by onInsetsChanged.
     */
    public float fullRadius;
    /**
     * Alpha of the last colour; drawAt scales it by innerProgress.
     */
    public int alpha;
    public Paint paint;
    /**
     * Live centre, moved by drawAt from the target-bounds centre toward target.
     */
    public PointF center;
    /**
     * Final centre, set by onInsetsChanged.
     */
    public PointF target;

    public CircleHighlight() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        center = new PointF();
        target = new PointF();
    }

    @Override
    public void drawAt(PromptBuilder range, float outerProgress, float innerProgress) {
        final RectF rect = range.getAnimator().getBounds();
        final float tx = rect.centerX();
        final float ty = rect.centerY();
        // Radius and centre scale with outerProgress, while alpha scales with innerProgress. For
        // example, a bounds centre of (100,100), a target of (200,300) and outerProgress 0.5 give
        // a centre of (150,200). An alpha of 255 with innerProgress 0.5 gives 127.
        radius = fullRadius * outerProgress;
        paint.setAlpha((int) (alpha * innerProgress));
        center.set(
                tx + (target.x - tx) * outerProgress,
                ty + (target.y - ty) * outerProgress);
    }

    @Override
    public void onInsetsChanged(PromptBuilder range, boolean hasTouch, Rect bounds) {
        final AnimationOptions textLayout = range.getAnimationOptions();
        final RectF rect = range.getAnimator().getBounds();
        float tcx = rect.centerX();
        final float tcy = rect.centerY();
        final float selectionMargin = range.getFocalToTextPadding();
        final RectF textRect = textLayout.getContentBounds();
        final float margin = range.getTextPadding();

        // Shrink the bounds to test whether the target lies in the central band
        final RectF boundsTest = new RectF(bounds);
        // 88 dp converted to pixels. The target counts as central when its centre lies
        // horizontally or vertically inside the bounds shrunk by this amount on every side.
        final float inset = range.getHost().getResources().getDisplayMetrics().density * 88.0f;
        boundsTest.inset(inset, inset);

        if ((tcx > boundsTest.left && tcx < boundsTest.right) ||
                (tcy > boundsTest.top && tcy < boundsTest.bottom)) {
            // Get the point from the textLayout margin
            float textEdge = textRect.top;
            // When the text's top lies above the target's top, the third point goes below the
            // target and the circle uses the text's top edge. Otherwise it uses the text's bottom
            // edge and a point above the target, past the focal padding.
            final boolean above = textEdge < rect.top;
            float toTarget = textRect.left - margin;
            final float toMargin;
            if (above) {
                toMargin = rect.bottom + margin;
            } else {
                textEdge = textRect.bottom;
                toMargin = rect.top - (selectionMargin + margin);
            }

            float viewPoint = textLayout.getContentBounds().right + margin;
            final float left = rect.left - selectionMargin;
            final float right = rect.right + selectionMargin;
            // If a text-side x falls inside the target's span widened by the focal padding, a
            // point is pushed sideways. When the text is above, the target-side x moves to the
            // left or right padded edge. When it is below, the text point shifts outward by half
            // the target width, adjusted by the padding.
            if (toTarget > left && toTarget < right) {
                if (above) {
                    tcx = rect.left - selectionMargin;
                } else {
                    toTarget -= rect.width() / 2.0f - selectionMargin;
                }
            } else if (viewPoint > left && viewPoint < right) {
                if (above) {
                    tcx = rect.right + selectionMargin;
                } else {
                    viewPoint += rect.width() / 2.0f + selectionMargin;
                }
            }

            // Centre of the circle through the two text corners and the point beside the target
            final double firstSquare = Math.pow(toTarget, 2.0) + Math.pow(textEdge, 2.0);
            final double secondTerm = (Math.pow(tcx, 2.0) + Math.pow(toMargin, 2.0) - firstSquare) / 2.0;
            final double thirdTerm = (firstSquare - Math.pow(viewPoint, 2.0) - Math.pow(textEdge, 2.0)) / 2.0;
            final float dx1 = tcx - toTarget;
            final float dy1 = textEdge - textEdge;
            final float dx2 = toTarget - viewPoint;
            final float dy2 = toMargin - textEdge;
            // Determinant of the 2x2 linear system for the centre. The two lines below solve it by
            // Cramer's rule, and the radius is the distance from that centre to the first text
            // point.
            final double inverseDeterminant = 1.0 / (dx1 * dy1 - dx2 * dy2);

            target.set((float) ((dy1 * secondTerm - dy2 * thirdTerm) * inverseDeterminant),
                    (float) ((thirdTerm * dx1 - secondTerm * dx2) * inverseDeterminant));
            fullRadius = (float) Math.sqrt(Math.pow(toTarget - target.x, 2.0) +
                    Math.pow(textEdge - target.y, 2.0));
        } else {
            // Target near a corner: the circle stays centred on the target and reaches past the
            // text. For example, tcx 100 and x 40 give xDiff 60. A height of 40, selectionMargin
            // 10 and text height 50 give yDiff 20+10+50=80, so the radius is 100.
            target.set(tcx, tcy);

            // Get the point from the margin
            final float x;
            if (textRect.left < rect.left) {
                x = textRect.left - margin;
            } else {
                x = textRect.right + margin;
            }
            final float xDiff = Math.abs(x - tcx);
            final float yDiff = rect.height() / 2.0f + selectionMargin + textRect.height();
            fullRadius = (float) Math.sqrt(Math.pow(xDiff, 2) + Math.pow(yDiff, 2));
        }
        // The centre starts at its final position so the circle is placed correctly even before
        // drawAt runs.
        center.set(target);
    }

    @Override
    public void onStateChanged(int color) {
        // Alpha is taken from the colour and re-applied after paint.setColor.
        paint.setColor(color);
        // Kept as the base that drawAt multiplies by innerProgress.
        alpha = Color.alpha(color);
        paint.setAlpha(alpha);
    }

    @Override
    public boolean hitTest(float x, float y) {
        // Uses the animated radius, so touches match the circle as currently drawn.
        return TextLayoutUtils.isInsideCircle(x, y, center, radius);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, radius, paint);
    }
}
