/*
 * Reads one shape object's fields from a JSON stream into a ShapeModel: the name, position
 * keyframes, size keyframes and a hidden flag. The caller must already have opened the object, and
 * any key not listed here is skipped.
 */
package unnamed;

import android.graphics.PointF;
import android.util.JsonReader;

import java.io.IOException;

public class ShapeContentParser {

  public static ShapeModel parse(
      JsonReader reader, com.airbnb.lottie.a composition, int format) throws IOException {
    String name = null;
    PathKeyframes<PointF, PointF> position = null;
    ScaleKeyframes size = null;
    // Format 3 starts the shape hidden. A "d" key replaces this, and the shape stays hidden only
    // if its value is 3.
    boolean hidden = format == 3;

    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "nm":
          name = reader.nextString();
          break;
        case "p":
          position = PointParser.parsePosition(reader, composition);
          break;
        case "s":
          size = AnimatableValueParsers.parsePoint(reader, composition);
          break;
        case "d":
          hidden = reader.nextInt() == 3;
          break;
        default:
          reader.skipValue();
      }
    }

    return new ShapeModel(name, position, size, hidden);
  }
}
