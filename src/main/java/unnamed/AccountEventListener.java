package unnamed;

/**
 * Rule an account row asks before it reacts to a tap: a disabled row is shown but cannot be
 * checked.
 */
public interface AccountEventListener {
    boolean isDisabled();
}
