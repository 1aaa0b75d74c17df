/*
 * Holds one shape path's name, index and AnimatableShape. createPath turns it into a
 * ShapePathContent bound to the given drawable and layer. toString shows only the name and index.
 */
package unnamed;

public class ShapePath implements ContentFactory {
    public final String name;
    public final int index;
    public final AnimatableShape edge;

    public ShapePath(String name, int index, AnimatableShape edge) {
        this.name = name;
        this.index = index;
        this.edge = edge;
    }

    @Override
    public Content createPath(LottieDrawable drawable, BaseLayer layer) {
        return new ShapePathContent(drawable, layer, this);
    }

    public String getName() {
        return name;
    }

    public AnimatableShape getEdge() {
        return edge;
    }

    @Override
    public String toString() {
        return "ShapePath{" +
                "name=" + this.name +
                ", index=" + this.index +
                '}';
    }

}
