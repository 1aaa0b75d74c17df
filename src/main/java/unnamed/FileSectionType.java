/*
 * Maps file section kinds to the fixed numeric codes 0 to 4, with a lookup from a code back to its
 * constant.
 */
package unnamed;

public enum FileSectionType {
    DEX_FILES(0),
    EXTRA_DESCRIPTORS(1),
    CLASSES(2),
    METHODS(3),
    AGGREGATION_COUNT(4);

    private final long mValue;

    FileSectionType(long value) {
        mValue = value;
    }

    /**
     * This is a linear scan over values(); a code with no match, such as 5, throws
     * IllegalArgumentException.
     */
    public static FileSectionType fromValue(long value) {
        FileSectionType[] types = FileSectionType.values();
        for (int i = 0; i < types.length; i++) {
            if (types[i].getValue() == value) {
                return types[i];
            }
        }
        throw new IllegalArgumentException("Unsupported FileSection Type " + value);
    }

    public long getValue() {
        return mValue;
    }
}
