/*
 * Holds an int index plus float x and y, all final and set by the constructor.
 */
package unnamed;

/**
 * A point with an index.
 */
public class IndexedPoint {

    public final int index;
    public final float x;

    public final float y;

    public IndexedPoint(int index, float x, float y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }
}
