/*
 * Tick source that reads System.nanoTime, shared through one singleton instance.
 */
package unnamed;

public final class NanoClock extends TickSource {
    public static final NanoClock INSTANCE = new NanoClock();

    @Override
    public long read() {
        return System.nanoTime();
    }
}
