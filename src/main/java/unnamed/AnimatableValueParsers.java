/*
 * Reads an animated property from a JsonReader as a keyframe list and wraps it in the matching
 * animatable type. Every parser ends in KeyframeParser.parse, either directly or through
 * parseKeyframes or parseKeyframesDefaultScale. Each call passes the composition along unchanged,
 * together with a value parser that decodes each keyframe value. The methods differ only in the
 * scale factor handed to KeyframeParser and in the wrapper class they build.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

public class AnimatableValueParsers {

  public static FloatAnimatable2 parseFloat(JsonReader reader, com.airbnb.lottie.a composition, boolean isDp)
      throws IOException {
    // With isDp true the scale passed on is the device dp factor; false keeps scale 1 so values
    // stay raw.
    float scale = isDp ? ScaleUtils.dpScale() : 1f;
    return new FloatAnimatable2(parseKeyframes(
        reader, scale, composition,
        FloatParser.INSTANCE));
  }

  public static ReportRenderer parseInteger(JsonReader reader, com.airbnb.lottie.a composition, int def)
      throws IOException {
    // The default goes to IntegerValueParser, and scale stays 1, so integer values are not scaled
    // by dp.
    return new ReportRenderer(parseKeyframesDefaultScale(
        reader, composition, new IntegerValueParser(def)));
  }

  public static FloatAnimatable parseColor(JsonReader reader, com.airbnb.lottie.a composition)
      throws IOException {
    // Like parseTextKeyframes, this uses the dp scale, while the wrappers built below keep scale
    // 1.
    float scale = ScaleUtils.dpScale();
    return new FloatAnimatable(parseKeyframes(
        reader, scale, composition,
        PointFParser.INSTANCE));
  }

  public static PathKeyframeAnimation parseTextKeyframes(JsonReader reader, com.airbnb.lottie.a composition)
      throws IOException {
    float scale = ScaleUtils.dpScale();
    return new PathKeyframeAnimation(parseKeyframes(
        reader, scale, composition,
        ShapeDataParser.INSTANCE));
  }

  public static <T> List<EntryWrapper<T>> parseKeyframes(
      JsonReader reader, float scale, com.airbnb.lottie.a composition,
      ValueParser<T> valueParser) throws IOException {
    return KeyframeParser.parse(reader, composition, scale, valueParser);
  }

  public static <T> List<EntryWrapper<T>> parseKeyframesDefaultScale(
      JsonReader reader, com.airbnb.lottie.a composition,
      ValueParser<T> valueParser) throws IOException {
    // Same as parseKeyframes with the scale fixed at 1.
    return KeyframeParser.parse(reader, composition, 1f, valueParser);
  }

  public static AnimatableColorValue parseGradientColor(JsonReader reader, com.airbnb.lottie.a composition)
      throws IOException {
    return new AnimatableColorValue(parseKeyframesDefaultScale(reader, composition,
        ColorJsonParser.INSTANCE));
  }

  public static ShapeAnimatable parseShape(JsonReader reader, com.airbnb.lottie.a composition)
      throws IOException {
    return new ShapeAnimatable(parseKeyframesDefaultScale(reader, composition,
        ShapeParser.INSTANCE));
  }

  public static FloatAnimatable2 parseFloat(JsonReader reader, com.airbnb.lottie.a composition)
      throws IOException {
    // The two-argument form treats values as dp-based.
    return parseFloat(reader, composition, true);
  }

  public static AnimatableFloatValue parseTransform(JsonReader reader, com.airbnb.lottie.a composition)
      throws IOException {
    return new AnimatableFloatValue(parseKeyframesDefaultScale(reader, composition,
        ScalarParser.INSTANCE));
  }

  public static ScaleAnimation parseVector(JsonReader reader, com.airbnb.lottie.a composition)
      throws IOException {
    return new ScaleAnimation(parseKeyframesDefaultScale(reader, composition, VectorParser.INSTANCE));
  }
}
