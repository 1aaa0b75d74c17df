/*
 * Float helpers for distances, linear interpolation, the farthest corner of a rectangle from a
 * point, and a simple reach test against a bound.
 */
package unnamed;

public final class GeometryUtils {
    
    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.hypot(dx, dy);
    }
    
    /**
     * A fraction of 0 gives start and 1 gives stop, while values outside 0..1 extrapolate; for
     * example, lerp(10, 20, 0.25) = 12.5.
     */
    public static float lerp(float start, float stop, float fraction) {
        return (1f - fraction) * start + fraction * stop;
    }
    
    // Largest distance from (x, y) to one of the four corners of the given bounds.
    public static float maxSideLength(float x, float y, float left, float top, 
                                      float right, float bottom) {
        // For (30, 40) in bounds 0, 0, 100, 100 the corner distances are 50, about 80.6, about
        // 92.2 and about 67.1, so about 92.2 is returned.
        float topLeft = distance(x, y, left, top);
        float topRight = distance(x, y, right, top);
        float bottomRight = distance(x, y, right, bottom);
        float bottomLeft = distance(x, y, left, bottom);
        return maxOfFour(topLeft, topRight, bottomRight, bottomLeft);
    }
    
    /**
     * Ties fall through to later branches, which still return the tied maximum; for example,
     * maxOfFour(5, 5, 1, 1) returns b, which is 5.
     */
    public static float maxOfFour(float a, float b, float c, float d) {
        float maxVal = a;
        if (a > b && a > c && a > d) {
            maxVal = a;
        } else if (b > c && b > d) {
            maxVal = b;
        } else if (c > d) {
            maxVal = c;
        } else {
            maxVal = d;
        }
        return maxVal;
    }
    
    /**
     * True when margin plus space reaches bound; margin 8 with space 4 and bound 10 gives true.
     */
    public static boolean isWithinRange(float margin, float bound, float space) {
        return margin + space >= bound;
    }
}
