/*
 * Creates a StringBuilder sized at eight times the estimate, capped at 2^30 characters; a negative
 * estimate is rejected.
 */
package unnamed;

public final class StringBuilderFactory {

    public static StringBuilder createStringBuilder(
            final int estimatedMaxLength
    ) {
        Preconditions.checkNonNegative(
                estimatedMaxLength, "size"
        );
        // The long multiply avoids int overflow: 200,000,000 * 8 = 1,600,000,000, which the cap
        // cuts to 1,073,741,824.
        final var initialCapacity = Math.min(
                estimatedMaxLength * 8L, 1073741824L
        );
        return new StringBuilder(
                (int) initialCapacity
        );
    }

}
