/*
 * Mutable 2D float point with a shared static pool. obtain takes an instance from POOL and
 * overwrites its coordinates, and recycle passes an instance back to POOL.
 */
package unnamed;

public final class FloatPoint extends ObjectPool.Poolable {
    public static ObjectPool<FloatPoint> POOL;

    static {
        // POOL is built with 256 and a template FloatPoint(0, 0), then tuned with 0.5f.
        POOL = ObjectPool.a(256, new FloatPoint(0, 0));
        POOL.g(0.5f);
    }

    public float x;

    public float y;

    public FloatPoint() {
    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * x and y are always reset here, so a reused instance never keeps the coordinates it held
     * before.
     */
    public static FloatPoint obtain(float x, float y) {
        FloatPoint result = POOL.b();
        result.x = x;
        result.y = y;
        return result;
    }

    public static void recycle(FloatPoint point) {
        POOL.c(point);
    }

    @Override
    public ObjectPool.Poolable a() {
        return new FloatPoint(0, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof FloatPoint) {
            FloatPoint other = (FloatPoint) o;
            // Exact float comparison: a point with a NaN coordinate is never equal to another
            // point.
            return this.x == other.x && y == other.y;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR makes swapped points share a hash: (1,2) and (2,1) land in the same bucket.
        return Float.floatToIntBits(x) ^ Float.floatToIntBits(y);
    }

    @Override
    public String toString() {
        // Renders as x then y joined by "x", for example "1.5x2.0".
        return x + "x" + y;
    }
}
