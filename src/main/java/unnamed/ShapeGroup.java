/*
 * Named list of ContentFactory children that is itself a ContentFactory, so groups can nest.
 * createNode wraps this group in a ShapeNodeImpl for the given drawable and layer.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * A group of shape items.
 */

public class ShapeGroup implements ContentFactory {
  public final String name;
  public final List<ContentFactory> shapes;

  public ShapeGroup(String name, List<ContentFactory> shapes) {
    this.name = name;
    // The list is kept as passed, so later changes by the caller show through getShapes.
    this.shapes = shapes;
  }

  @Override public Content createNode(LottieDrawable drawable, BaseLayer layer) {
    return new ShapeNodeImpl(drawable, layer, this);
  }

  public List<ContentFactory> getShapes() {
    return shapes;
  }

  public String getName() {
    return name;
  }

  @Override public String toString() {
    return "ShapeGroup{" +
        "name='" + name + '\'' +
        " Shapes: " + Arrays.toString(shapes.toArray()) +
        '}';
  }
}
