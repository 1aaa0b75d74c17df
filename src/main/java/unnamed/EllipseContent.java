/*
 * Builds an ellipse outline as an Android Path and caches it, with size and position coming from
 * two keyframe animations that the owning layer holds. Any change in those animations, or in an
 * attached trim content, clears pathValid and asks the drawable to redraw. getPath then rebuilds
 * the path on its next call. trimPath stays null until setContents finds a matching trim among the
 * earlier contents, so only paths built after that call are trimmed. Value callbacks can override
 * the size or position values, and key path resolution is handed to MiscUtils.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

public class EllipseContent implements PathContent, BaseKeyframeAnimation.AnimationListener, KeyPathElement {
    public final Path path = new Path();
    public final LottieDrawable drawable;
    public final BaseKeyframeAnimation<?, PointF> size;
    public final BaseKeyframeAnimation<?, PointF> position;
    public final String name;

    /**
     * Cache flag that is true while path matches the current size, position and trim values;
     * invalidate clears it and getPath sets it again.
     */
    public boolean pathValid;
    public final RectangleShape shapeData;
    /**
     * Holds the last Simultaneously-type DashPatternContent found before this content, or null if
     * there is none.
     */
    public DashPatternContent trimPath;

    public EllipseContent(LottieDrawable lottieDrawable, BaseLayer layer, RectangleShape ellipseShape) {
        name = ellipseShape.getName();
        drawable = lottieDrawable;
        size = ellipseShape.getSize().createAnimation();
        position = ellipseShape.getPosition().createAnimation();
        shapeData = ellipseShape;

        // Both animations are added to the layer and report every change back to this object
        // through onValueChanged.
        layer.addAnimation(size);
        layer.addAnimation(position);
        size.addUpdateListener(this);
        position.addUpdateListener(this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    /**
     * Only marks the cached path stale and requests a redraw; the rebuild itself waits until
     * getPath is called.
     */
    public final void invalidate() {
        pathValid = false;
        drawable.invalidateSelf();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Only earlier contents are scanned; if several simultaneous trims come before this
        // ellipse, each one gets this object as a listener but the last one found is kept.
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof DashPatternContent) {
                DashPatternContent trimPath = (DashPatternContent) content;
                if (trimPath.getType() == ShapeStroke.Type.Simultaneously) {
                    this.trimPath = trimPath;
                    this.trimPath.addUpdateListener(this);
                }
            }
        }
    }

    @Override
    public Path getPath() {
        if (pathValid) {
            return path;
        }

        path.reset();
        // A hidden shape gives an empty path that is still cached as valid, so repeated calls skip
        // the rebuild until something invalidates it.
        if (shapeData.isHidden()) {
            pathValid = true;
            return path;
        }

        // The outline is built around the origin from half the animated size; for example, size
        // (100, 60) gives halfWidth 50 and halfHeight 30, so the path starts at (0, -30).
        PointF s = size.getValue();
        float halfWidth = s.x / 2f;
        float halfHeight = s.y / 2f;

        // bezier control point factor for approximating a quarter ellipse
        float magic = 0.55228f * halfWidth;
        float magic2 = 0.55228f * halfHeight;
        path.reset();
        // Both branches start at the top point and draw four cubic quarters; the reversed branch
        // goes top, left, bottom, right, and the normal branch goes top, right, bottom, left.
        if (shapeData.isReversed()) {
            path.moveTo(0, -halfHeight);
            path.cubicTo(0 - magic, -halfHeight, -halfWidth, 0 - magic2, -halfWidth, 0);
            path.cubicTo(-halfWidth, 0 + magic2, 0 - magic, halfHeight, 0, halfHeight);
            path.cubicTo(0 + magic, halfHeight, halfWidth, 0 + magic2, halfWidth, 0);
            path.cubicTo(halfWidth, 0 - magic2, 0 + magic, -halfHeight, 0, -halfHeight);
        } else {
            path.moveTo(0, -halfHeight);
            path.cubicTo(0 + magic, -halfHeight, halfWidth, 0 - magic2, halfWidth, 0);
            path.cubicTo(halfWidth, 0 + magic2, 0 + magic, halfHeight, 0, halfHeight);
            path.cubicTo(0 - magic, halfHeight, -halfWidth, 0 + magic2, -halfWidth, 0);
            path.cubicTo(-halfWidth, 0 - magic2, 0 - magic, -halfHeight, 0, -halfHeight);
        }
         // The centered outline is then shifted so its center sits at the animated position; for
         // example, position (200, 100) moves the start point from (0, -30) to (200, 70).
         PointF p = position.getValue();
        path.offset(p.x, p.y);
        path.close();
        // Trimming runs last, on the shifted and closed path.
        Utils.applyTrimPathIfNeeded(path, trimPath);

        pathValid = true;
        return path;
    }


    @Override
    public <T> void addValueCallback(final T property, final LottieValueCallback<T> callback) {
        // Properties are matched by identity against ChartDefaults.pointThree and pointFour, and
        // any other property is ignored; the unchecked casts rely on the callback producing PointF
        // values.
        if (property == ChartDefaults.pointThree) {
            size.setValueCallback((LottieValueCallback<PointF>) callback);
        } else if (property == ChartDefaults.pointFour) {
            position.setValueCallback((LottieValueCallback<PointF>) callback);
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }
}
