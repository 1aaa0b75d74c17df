/*
 * Reads one JSON object describing a font into a FontData, keeping its family, name, style and
 * ascent and skipping any other keys. The reader must sit at the object's start, and on return it
 * has consumed the whole object.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;

public class FontMetricsReader {
    public static FontData readFont(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        String family = null;
        String name = null;
        String style = null;
        float ascent = 0.0f;
        while (jsonReader.hasNext()) {
            // Keys may come in any order. A repeated key keeps its last value, and missing keys
            // leave null strings and an ascent of 0.
            switch (jsonReader.nextName()) {
                case "fName":
                    name = jsonReader.nextString();
                    break;
                case "ascent":
                    ascent = (float) jsonReader.nextDouble();
                    break;
                case "fFamily":
                    family = jsonReader.nextString();
                    break;
                case "fStyle":
                    style = jsonReader.nextString();
                    break;
                default:
                    // skipValue consumes a whole value, nested objects or arrays included, so
                    // unknown fields do not upset the loop.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return new FontData(family, name, style, ascent);
    }
}
