/*
 * Holds an amount, a count and a TimeUnit, and combines them into a double in toSeconds.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class TimeSpan {

    public long amount;
    public long count;
    public TimeUnit unit;

    public TimeSpan(long amount, long count, TimeUnit unit) {
        this.amount = amount;
        this.count = count;
        this.unit = unit;
    }

    public double toSeconds() {
        // Sub-second units divide amount by count and scale by units per second; coarser ones
        // divide by count in seconds, e.g. MINUTES, amount 120, count 2 gives 1.0.
        switch (unit) {
            case NANOSECONDS:
                return ((double) amount / count) * TimeUnit.SECONDS.toNanos(1);
            case MICROSECONDS:
                return ((double) amount / count) * TimeUnit.SECONDS.toMicros(1);
            case MILLISECONDS:
                return ((double) amount / count) * TimeUnit.SECONDS.toMillis(1);
            default:
                return (double) amount / unit.toSeconds(count);
        }
    }
}
