/*
 * Four outcome codes; their ordinals follow declaration order, with SUCCESSFUL at 0.
 */
package unnamed;

public enum ShareResultCode {
        SUCCESSFUL,
        REREGISTER,
        CANCELLED,
        ALREADY_SELECTED
}
