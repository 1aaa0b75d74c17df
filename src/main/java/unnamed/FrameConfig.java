/*
 * Immutable set of frame settings: a millisecond timestamp, nested Size and Flags holders, column
 * and row counts, horizontal and vertical scale factors, and a speed, all fixed at construction.
 */
package unnamed;

public class FrameConfig {
    public final long timeMs;
    public final Size size;
    public final Flags flags;
    public final int columns;
    public final int rows;
    public final double scaleX;
    public final double scaleY;
    public final int speed;

    /**
     * Arguments are stored as given with no validation, so size and flags may be null.
     */
    public FrameConfig(long timeMs, Size size, Flags flags, int columns, int rows, double scaleX, double scaleY, int speed) {
        this.timeMs = timeMs;
        this.size = size;
        this.flags = flags;
        this.columns = columns;
        this.rows = rows;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.speed = speed;
    }

    /**
     * Uses a strict comparison, so a frame at exactly the given time is not before it: timeMs 100
     * against 100 gives false, and against 101 gives true.
     */
    public boolean isBefore(final long otherTimeMs) {
        return timeMs < otherTimeMs;
    }

    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class Flags {
        public final boolean enabled;
        public final boolean visible;
        public final boolean locked;

        public Flags(boolean enabled, boolean visible, boolean locked) {
            this.enabled = enabled;
            this.visible = visible;
            this.locked = locked;
        }
    }
}
