/*
 * Reads a color from JSON as four numbers in red, green, blue, alpha order, either wrapped in an
 * array or as bare consecutive values. It returns an ARGB int.
 */
package unnamed;

import android.graphics.Color;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/**
 * Color JSON parser.
 */
public class ColorJsonParser implements ValueParser<Integer> {
  public static final ColorJsonParser INSTANCE = new ColorJsonParser();

  @Override public Integer parse(JsonReader reader, float scale) throws IOException {
    // The brackets are optional: with no BEGIN_ARRAY token the four numbers are read directly from
    // the current position.
    boolean isArray = reader.peek() == JsonToken.BEGIN_ARRAY;
    if (isArray) {
      reader.beginArray();
    }
    double r = reader.nextDouble();
    double g = reader.nextDouble();
    double b = reader.nextDouble();
    double a = reader.nextDouble();

    if (isArray) {
      reader.endArray();
    }

    // All four values at or below 1 are treated as 0–1 fractions and scaled to 0–255; e.g. [1,
    // 0.5, 0, 1] becomes 255, 127.5, 0, 255, and the int casts below truncate 127.5 to 127.
    if (r <= 1 && g <= 1 && b <= 1 && a <= 1) {
      r *= 255;
      g *= 255;
      b *= 255;
      a *= 255;
    }

    return Color.argb((int) a, (int) r, (int) g, (int) b);
  }
}
