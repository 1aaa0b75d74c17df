/*
 * Builds a ShapeFill from the fields of the JSON object the reader is currently inside. It does
 * not call beginObject or endObject; it reads names until the object runs out. Known keys are read
 * and any other value is skipped. A missing key leaves its default: null name, fill disabled,
 * winding fill type, and null colour and opacity.
 */
package unnamed;

import android.graphics.Path;
import android.util.JsonReader;

import java.io.IOException;

public class ShapeFillParser {

    public static ShapeFill parse(JsonReader reader, com.airbnb.lottie.a composition) throws IOException {
        String name = null;
        boolean fillEnabled = false;

        // Starts at 1 so a fill with no "r" key maps to WINDING below.
        int fillType = 1;

        AnimatableColorValue color = null;
        AnimatableFloatValue opacity = null;

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "nm":
                    name = reader.nextString();
                    break;
                case "fillEnabled":
                    fillEnabled = reader.nextBoolean();
                    break;
                case "r":
                    fillType = reader.nextInt();
                    break;
                case "c":
                    color = AnimatableValueParsers.parseGradientColor(reader, composition);
                    break;
                case "o":
                    opacity = AnimatableValueParsers.parseTransform(reader, composition);
                    break;
                default:
                    // skipValue consumes the whole value, nested objects and arrays included, so
                    // the next nextName lands on the following key.
                    reader.skipValue();
                    break;
            }
        }
        // Only 1 maps to WINDING; any other value becomes EVEN_ODD. For example, "r": 2 gives
        // EVEN_ODD.
        return new ShapeFill(name, fillEnabled, fillType == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD, color, opacity);
    }
}
