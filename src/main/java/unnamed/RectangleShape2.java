/*
 * Describes a rounded rectangle shape by its name, position source, size and roundness, all fixed
 * in the constructor. createContent turns this description into a RoundedRectangleContent tied to
 * the given drawable host and render layer. It passes itself along so that the content can read
 * these values.
 */
package unnamed;

import android.graphics.PointF;

public class RectangleShape2 implements ContentFactory {

    public final String name;
    public final CacheProvider<PointF, PointF> position;
    public final FloatAnimatable size;
    public final FloatAnimatable2 roundness;


    public RectangleShape2(String name, CacheProvider<PointF, PointF> position, FloatAnimatable size, FloatAnimatable2 roundness) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.roundness = roundness;
    }

    @Override
    public RenderContent createContent(DrawableHost drawable, RenderLayer layer) {
        return new RoundedRectangleContent(drawable, layer, this);
    }

    public FloatAnimatable2 getRoundness() {
        return roundness;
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

    @Override
    public String toString() {
        // Leaves out name and roundness, so two shapes that differ only in those fields print the
        // same.
        return "RectangleShape{" +
                "position=" + position +
                ", size=" + size +
                '}';
    }
}
