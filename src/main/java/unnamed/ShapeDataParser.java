/*
 * Reads one shape object, with keys c (closed), v (vertices), i (in tangents) and o (out
 * tangents), into ShapeData. The object may be wrapped in an array. Each pair of adjacent vertices
 * becomes one cubic segment. Its first control point is the earlier vertex plus that vertex's out
 * tangent. Its second control point is the later vertex plus that vertex's in tangent. A closed
 * shape gets one more segment from the last vertex back to the first.
 */
package unnamed;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeDataParser implements ValueParser<ShapeData> {
    public static final ShapeDataParser INSTANCE = new ShapeDataParser();

    @Override
    public ShapeData parse(JsonReader reader, float scale) throws IOException {
        // The array wrapper is optional; it is consumed here and at the end only when present.
        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
        }

        List<PointF> points = null;
        List<PointF> inTangents = null;
        List<PointF> outTangents = null;
        boolean closed = false;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "c":
                    closed = reader.nextBoolean();
                    break;
                case "v":
                    points = JsonUtils.jsonToPoints(reader, scale);
                    break;
                case "i":
                    inTangents = JsonUtils.jsonToPoints(reader, scale);
                    break;
                case "o":
                    outTangents = JsonUtils.jsonToPoints(reader, scale);
                    break;
                default:
                    // Unknown keys are skipped so that extra fields don't break parsing.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        if (reader.peek() == JsonToken.END_ARRAY) {
            reader.endArray();
        }

        // All three lists are required, even when the shape has no vertices.
        if (points == null || inTangents == null || outTangents == null) {
            throw new IllegalArgumentException("Shape data was missing information.");
        }

        // With no vertices the result starts at the origin, is open and has no segments, even if c
        // was true.
        if (points.isEmpty()) {
            return new ShapeData(new PointF(), false, Collections.<CubicCurveData>emptyList());
        }
        int length = points.size();
        PointF vertex = points.get(0);
        List<CubicCurveData> pointList = new ArrayList<>(length);
        // Both tangent lists must be at least as long as the vertex list, or indexing throws.
        // Example: vertices (0,0) and (10,0), out[0] = (2,0) and in[1] = (-2,0) give control
        // points (2,0) and (8,0) and end point (10,0).
        for (int i = 1; i < length; i++) {
            PointF point = points.get(i);
            PointF prevPoint = points.get(i - 1);
            PointF cp1 = outTangents.get(i - 1);
            PointF cp2 = inTangents.get(i);
            PointF shapeCp1 = MiscUtils.addPoints(prevPoint, cp1);
            PointF shapeCp2 = MiscUtils.addPoints(point, cp2);
            pointList.add(new CubicCurveData(shapeCp1, shapeCp2, point));
        }

        // The closing segment uses the last vertex's out tangent and the first vertex's in
        // tangent.
        if (closed) {
            PointF point = points.get(0);
            PointF prevPoint = points.get(length - 1);
            PointF cp1 = outTangents.get(length - 1);
            PointF cp2 = inTangents.get(0);
            PointF shapeCp1 = MiscUtils.addPoints(prevPoint, cp1);
            PointF shapeCp2 = MiscUtils.addPoints(point, cp2);
            pointList.add(new CubicCurveData(shapeCp1, shapeCp2, point));
        }

        return new ShapeData(vertex, closed, pointList);
    }
}
