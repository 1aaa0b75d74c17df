/*
 * Holds a shape layer's name, animated position, animated size, and reversed and hidden flags, all
 * in final fields. toContent turns this description into drawable content by creating an
 * EllipseContent bound to the drawable, the layer and this object.
 */
package unnamed;

import android.graphics.PointF;

public class RectangleShape implements ContentFactory {
    public final String name;
    public final CacheProvider<PointF, PointF> position;
    public final FloatAnimatable size;
    public final boolean reversed;
    public final boolean hidden;

    public RectangleShape(String name, CacheProvider<PointF, PointF> position, FloatAnimatable size, boolean reversed, boolean hidden) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.reversed = reversed;
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public CacheProvider<PointF, PointF> getPosition() {
        return position;
    }

    public FloatAnimatable getSize() {
        return size;
    }

    public boolean isReversed() {
        return reversed;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public Content toContent(LottieDrawable drawable, BaseLayer layer) {
        return new EllipseContent(drawable, layer, this);
    }
}
