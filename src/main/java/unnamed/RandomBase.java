package unnamed;

import java.util.Random;

/**
 * Common base class for the <code>RandomGenerator</code> implementations that delegate to a {@link Random}.
 */
public abstract class RandomBase extends RandomGenerator {

    /**
     * Reduces the next random {@code int} of the delegate to {@code n} bits.
     */
    @Override
    public int nextIntMixed(int n) {
        // One delegate nextInt() call per result, reduced to n bits by RandomUtils.takeUpperBits.
        return RandomUtils.takeUpperBits(getRandom().nextInt(), n);
    }

    /**
     * Returns the next random {@code double} as if by <code>getRandom().nextDouble()</code>.
     */
    @Override
    public double nextDouble2() {
        return getRandom().nextDouble();
    }

    /**
     * Returns the next random {@code int} as if by <code>getRandom().nextInt()</code>.
     */
    @Override
    public int nextInt2() {
        // Covers the full int range, negative values included.
        return getRandom().nextInt();
    }

    /**
     * Returns the next random {@code int} in {@code [0, n)} as if by
     * <code>getRandom().nextInt(n)</code>.
     */
    @Override
    public int nextIntBounded(int n) {
        // Random.nextInt(n) throws IllegalArgumentException when n is zero or negative.
        return getRandom().nextInt(n);
    }

    /**
     * Returns the {@link Random} instance to delegate to.
     */
    public abstract Random getRandom();
}
