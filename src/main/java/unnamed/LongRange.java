/*
 * Models an inclusive range of long values with step 1. contains checks both ends, and a range is
 * empty when its first value exceeds its last, as in EMPTY, which runs from 1 to 0. Every empty
 * range equals every other empty range and hashes to -1.
 */
package unnamed;

public final class LongRange extends LongProgression {
    public static final Companion companion = new Companion(null);
    public static final LongRange EMPTY = new LongRange(1, 0);

    public boolean contains(long value) {
        return getFirst() <= value && value <= getLast();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof LongRange) {
            return !isEmpty() || !((LongRange) other).isEmpty() ? getFirst() == ((LongRange) other).getFirst() && getLast() == ((LongRange) other).getLast() : true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, the range 1..3 hashes to 1 * 31 + 3 = 34.
        return isEmpty() ? -1 : (int) ((((getFirst() >>> 32) ^ getFirst()) * 31) + ((getLast() >>> 32) ^ getLast()));
    }

    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        return "" + getFirst() + ".." + getLast();
    }

    public LongRange(long j, long j2) {
        super(j, j2, 1L);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(KotlinDefaultMarker kotlinDefaultMarker) {
            this();
        }
    }
}
