/*
 * Abstract base holding a PixelSource and exposing its width and height. Subclasses build a
 * BitMatrix, fill a BitArray for index i and return an instance for another source.
 */
package unnamed;

public abstract class ShapeBase {
    public final PixelSource source;

    public ShapeBase(PixelSource source) {
        this.source = source;
    }

    public abstract BitMatrix createBuilder();

    public abstract BitArray setElement(int i, BitArray bitArray);

    public abstract ShapeBase withContext(PixelSource vectorizedSurfaceContext);

    public final int getWidth() {
        return this.source.getWidth();
    }

    public final PixelSource getSource() {
        return this.source;
    }

    public final int getHeight() {
        return this.source.getHeight();
    }
}
