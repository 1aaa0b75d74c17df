/*
 * Supplies top and bottom padding amounts as floats.
 */
package unnamed;

public interface PaddingProvider {
    float getPaddingTop();
    float getPaddingBottom();
}
