/*
 * Reads the remaining fields of a JSON object the caller has already opened: "nm" as a string,
 * "ind" as an int and "ks" through AnimatableValueParsers, skipping all other keys. It then builds
 * a ShapePath, and absent keys leave null, 0 and null.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;

public class LayerParser {
    public static ShapePath parseLayer(JsonReader reader, com.airbnb.lottie.a composition) throws IOException {
        String ref = null;
        int ind = 0;
        PathKeyframeAnimation animation = null;

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "nm":
                    ref = reader.nextString();
                    break;
                case "ind":
                    ind = reader.nextInt();
                    break;
                case "ks":
                    animation = AnimatableValueParsers.parseTextKeyframes(reader,composition);
                    break;
                default:
                    reader.skipValue();
            }
        }

        return new ShapePath(ref,ind,animation);
    }
}
