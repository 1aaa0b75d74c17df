/*
 * A mutable point with double coordinates, reused through a shared pool. obtain fills a pooled
 * instance and recycle hands it back; the pool creates fresh instances through a().
 */
package unnamed;

public class PointD extends wk4.a
{
    public double x;
    public double y;
    /**
     * Built in the static block with 64 and a zeroed prototype.
     */
    public static wk4<PointD> pool;
    
    static {
        (PointD.pool = wk4.a(64, new PointD(0.0, 0.0))).g(0.5f);
    }
    
    public PointD(final double x, final double y) {
        super();
        this.x = x;
        this.y = y;
    }
    
    /**
     * Both coordinates are overwritten, so values left from a previous use never leak to the
     * caller.
     */
    public static PointD obtain(final double x, final double y) {
        final PointD point = PointD.pool.b();
        point.x = x;
        point.y = y;
        return point;
    }
    
    public static void recycle(final PointD pointD) {
        PointD.pool.c(pointD);
    }
    
    /**
     * The factory the pool uses to create a new zeroed point.
     */
    @Override
    public wk4.a a() {
        return new PointD(0.0, 0.0);
    }
    
    @Override
    public String toString() {
        return "MPPointD, x: " + this.x + ", y: " + this.y;
    }
}
