/*
 * Creates a PropertyValuesHolder that moves a PointF property along the points of a Path.
 */
package unnamed;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

public class PathAnimatorHelper {
   public static PropertyValuesHolder createPathValuesHolder(Property<?, PointF> propName, Path path) {
      // With a null converter, the property must accept PointF values directly.
      return PropertyValuesHolder.ofObject(propName, null, path);
   }
}
