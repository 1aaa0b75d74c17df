/*
 * Creates text or shape content from the given data, optionally keeping exact colours.
 */
package unnamed;

public interface ContentFactory2 {

    TextContent createTextContent(BufferedByteSource data, boolean useExactColors);

    ShapeContent createShapeContent(BufferSink data, boolean useExactColors);
}
