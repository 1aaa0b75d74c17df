/*
 * Draws a shape with one rectangle cut out of it. The state pairs a ShapeModel with a RectF, and
 * every factory here builds the ClipOutDrawable subclass. Its drawShape removes the rectangle from
 * the canvas clip before drawing. Moving the rectangle goes through updateRect, which redraws only
 * when a coordinate changes; an empty rectangle draws the whole shape.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ClipRectDrawable extends ShapedDrawable {

    public ClipRectState drawableState;

    public ClipRectDrawable(ClipRectState lhs) {
        super(lhs);
        drawableState = lhs;
    }


    public static ClipRectDrawable createFrom(ShapeModel shape) {
        // A null shape gets a default ShapeModel, and the cut-out starts as an empty RectF, so
        // nothing is cut until setRect.
        ClipRectState state = new ClipRectState(shape == null ? new ShapeModel() : shape, new RectF());
        return ClipRectDrawable.newInstance(state);
    }

    public static ClipRectDrawable wrap(ClipRectState clipRectState) {
        return newInstance(clipRectState);
    }

    public static ClipRectDrawable newInstance(ClipRectState clipRectState) {
        return new ClipRectDrawable.ClipOutDrawable(clipRectState);
    }


    /**
     * Gives this drawable its own state object, but the copy constructor keeps the same RectF
     * instance, so the cut-out rectangle stays shared with the state it came from.
     */
    @Override
    public Drawable mutate() {
        this.drawableState = new ClipRectState(this.drawableState);
        return this;
    }


    public boolean isClipEmpty() {
        return !ClipRectState.getRect(this.drawableState).isEmpty();
    }

    /**
     * All-zero coordinates make RectF.isEmpty true, so drawShape then paints the full shape.
     */
    public void clearClipRect() {
        this.updateRect(0f, 0f, 0f, 0f);
    }

    public void setRect(RectF rectF) {
        this.updateRect(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    public void updateRect(float left, float top, float right, float bottom) {
        // Compares field by field to skip invalidateSelf when nothing moved; setRect with the
        // current bounds causes no redraw.
        if (left != ClipRectState.getRect(this.drawableState).left ||
                top != ClipRectState.getRect(this.drawableState).top ||
                right != ClipRectState.getRect(this.drawableState).right ||
                bottom != ClipRectState.getRect(this.drawableState).bottom) {
            ClipRectState.getRect(this.drawableState).set(left, top, right, bottom);
            invalidateSelf();
        }
    }

    public static class ClipOutDrawable extends ClipRectDrawable {

        public ClipOutDrawable(ClipRectState state) {
            super(state);
        }

        @Override
        public void drawShape(Canvas canvas) {
            // RectF.isEmpty is true when the width or height is zero or negative, and then no clip
            // is applied.
            if (ClipRectState.getRect(this.drawableState).isEmpty()) {
                super.drawShape(canvas);
            } else {
                // save and restore bracket the clip so it does not carry over into drawing done
                // after this shape.
                canvas.save();
                // clipOutRect exists from API 26; older versions get the same difference clip
                // through Region.Op.DIFFERENCE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipOutRect(ClipRectState.getRect(this.drawableState));
                } else {
                    canvas.clipRect(ClipRectState.getRect(this.drawableState), Region.Op.DIFFERENCE);
                }
                super.drawShape(canvas);
                canvas.restore();
            }
        }
    }

    public static final class ClipRectState extends ShapedDrawable.DrawableState {

        public final RectF bounds;

        public ClipRectState(ShapeModel shape, RectF bounds) {
            super(shape, null);
            this.bounds = bounds;
        }

        public ClipRectState(ClipRectState state) {
            super(state);
            this.bounds = state.bounds;
        }

        public static RectF getRect(ClipRectState state) {
            return state.bounds;
        }

        /**
         * Drawables made from the state wrap this same state instance rather than a copy.
         */
        @Override
        public Drawable newDrawable() {
            ClipRectDrawable clipRectDrawable = ClipRectDrawable.wrap(this);
            clipRectDrawable.invalidateSelf();
            return clipRectDrawable;
        }
    }
}
