package unnamed;

/**
 * Priority levels, from highest to lowest.
 */
public enum Priority {

    /**
     * The highest priority.
     */
    IMMEDIATE,

    /**
     * Lower than {@link #IMMEDIATE}, higher than {@link #NORMAL}.
     */
    HIGH,

    /**
     * Lower than {@link #HIGH}, higher than {@link #LOW}.
     */
    NORMAL,

    /**
     * The lowest priority.
     */
    LOW,
}
