/*
 * Reads a shape's name, merge mode, and start, end and offset float values from the current JSON
 * object into a ShapeStroke.
 */
package unnamed;

import android.util.JsonReader;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;

public class ShapeModifierParser {

  public static ShapeStroke parse(JsonReader reader, LottieComposition composition) throws IOException {
    String name = null;
    ShapeStroke.MergeMode mode = null;
    FloatAnimatable2 offset = null;
    FloatAnimatable2 start = null;
    FloatAnimatable2 end = null;

    // The caller must already have entered the object; the loop stops at its end without consuming
    // the closing brace, and any key not listed is skipped.
    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "nm":
          name = reader.nextString();
          break;
        case "m":
          mode = mode.forId(reader.nextInt());
          break;
        case "e":
          end = AnimatableValueParsers.parseFloat(reader, composition, false);
          break;
        case "o":
          offset = AnimatableValueParsers.parseFloat(reader, composition, false);
          break;
        case "s":
          start = AnimatableValueParsers.parseFloat(reader, composition, false);
          break;
        default:
          reader.skipValue();
      }
    }
    // Keys absent from the JSON leave their values null.
    return new ShapeStroke(name, mode, start, end, offset);
  }
}
